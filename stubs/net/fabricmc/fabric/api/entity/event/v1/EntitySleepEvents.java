package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1309;

/** Stand-in for Fabric API's sleep events; the position slept at goes unused. */
public final class EntitySleepEvents {
    public static final Event<StopSleeping> STOP_SLEEPING = new Event<>(listeners -> (entity, sleepingPosition) -> {
        for(StopSleeping listener : listeners) listener.onStopSleeping(entity, sleepingPosition);
    });

    public interface StopSleeping {
        void onStopSleeping(class_1309 entity, Object sleepingPosition);
    }
}
