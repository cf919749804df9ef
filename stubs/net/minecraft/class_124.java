package net.minecraft;

/** Stand-in for Minecraft's formatting: the colours and bold, under their real names. */
public enum class_124 {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, BOLD;

    public static final class_124 field_1054 = YELLOW;
    public static final class_124 field_1067 = BOLD;
}
