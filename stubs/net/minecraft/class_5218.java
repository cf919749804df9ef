package net.minecraft;

/** Stand-in for Minecraft's world save paths: only the root, the world folder itself. */
public enum class_5218 {
    field_24188
}
