package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Stand-in for Minecraft's command source: where feedback goes, its permission level and its world. */
public class class_2168 {
    private final Consumer<class_2561> output;
    private final int permissionLevel;
    private final class_3218 world;

    public class_2168(Consumer<class_2561> output, int permissionLevel, class_3218 world) {
        this.output = output;
        this.permissionLevel = permissionLevel;
        this.world = world;
    }

    /**
     * broadcastToOps is ignored here; Minecraft also relays such feedback to other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3218 method_9225() {
        return world;
    }
}
