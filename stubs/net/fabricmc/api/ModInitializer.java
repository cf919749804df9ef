package net.fabricmc.api;

/** Stand-in for Fabric's main entrypoint, which the loader calls once at start. */
public interface ModInitializer {
    void onInitialize();
}
