package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_3218;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;

/**
 * Stand-in for the host: loads the mod as Fabric does, starts a server on the folder world and
 * reads standard input: "/command" runs a command as the player, "tick n" runs n ticks, "sleep"
 * sleeps to the next morning. The first argument is the player's permission level (4 if absent).
 */
public class Main {
    public static void main(String[] args) throws Exception {
        String entrypoint;
        try(Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            // Loads only the first main entrypoint of this one fabric.mod.json; Fabric runs every
            // main entrypoint of every mod.
            entrypoint = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        }
        ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);

        class_3218 world = server.method_30002();
        class_1657 player = new class_1657(server, System.out::println);
        class_2168 source = new class_2168(System.out::println, args.length > 0 ? Integer.parseInt(args[0]) : 4, world);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if(line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), source);
                } catch(CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            } else if(line.startsWith("tick ")) {
                for(int i = Integer.parseInt(line.substring(5).trim()); i > 0; i--) server.tick();
            } else if(line.equals("sleep")) {
                world.method_29199((world.method_8532() / 24000 + 1) * 24000);
                // Passes null as the sleeping position; Fabric gives the bed's block position.
                EntitySleepEvents.STOP_SLEEPING.invoker().onStopSleeping(player, null);
                server.tick();
            }
        }
    }
}
