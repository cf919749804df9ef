package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's server world: its time of day and its server. */
public class class_3218 {
    private final MinecraftServer server;
    private long timeOfDay;

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public MinecraftServer method_8503() {
        return server;
    }
}
