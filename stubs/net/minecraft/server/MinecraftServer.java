package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_5218;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

/** Stand-in for Minecraft's server: one overworld saved in a folder, and tasks queued for after a tick. */
public class MinecraftServer {
    private final Path saveFolder;
    private final class_3218 overworld = new class_3218(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path saveFolder) {
        this.saveFolder = saveFolder;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public Path method_27050(class_5218 savePath) {
        return saveFolder;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Moves the time on by one, runs END_SERVER_TICK, then the queued tasks and those they queue. */
    public void tick() {
        overworld.method_29199(overworld.method_8532() + 1);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        for(Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
