package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.function.Consumer;

/** Stand-in for Minecraft's player: its server, and where the messages it is shown go. */
public class class_1657 extends class_1309 {
    private final MinecraftServer server;
    private final Consumer<class_2561> screen;

    public class_1657(MinecraftServer server, Consumer<class_2561> screen) {
        this.server = server;
        this.screen = screen;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        screen.accept(message);
    }
}
