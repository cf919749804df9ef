/*
 * Keeps three display settings in static fields and fills them from a key=value properties file at
 * config/calendarmod.toml, relative to the working directory, writing a default file first when
 * none exists.
 */
package com.example.calendarmod;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class CalendarConfig {
    public static String textColor = "yellow";
    public static boolean boldText = true;
    public static boolean showOnWakeup = true;

    private static final String CONFIG_DIR = "config";
    private static final String CONFIG_FILE = "calendarmod.toml";

    public static void loadConfig() {
        try {
            File configDir = new File(CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            File configFile = new File(configDir, CONFIG_FILE);
            if (!configFile.exists()) {
                saveDefaultConfig(configFile);
            }
            Properties props = new Properties();
            try (FileReader reader = new FileReader(configFile)) {
                props.load(reader);
            }
            // A missing key falls back to the field's current value, and a read failure is only
            // printed, so all three fields keep the values they had.
            textColor = props.getProperty("textColor", textColor);
            // Boolean.parseBoolean gives true only for the text true in any case, so a value such
            // as yes or 1 turns the flag off instead of keeping the default.
            boldText = Boolean.parseBoolean(props.getProperty("boldText", String.valueOf(boldText)));
            showOnWakeup = Boolean.parseBoolean(props.getProperty("showOnWakeup", String.valueOf(showOnWakeup)));
        } catch (IOException e) {
            System.err.println("[CalendarMod] Failed to load config!");
            e.printStackTrace();
        }
    }

    private static void saveDefaultConfig(File configFile) throws IOException {
        try (FileWriter writer = new FileWriter(configFile)) {
            writer.write("# CalendarMod Configuration\n");
            writer.write("textColor=yellow\n");
            writer.write("boldText=true\n");
            writer.write("showOnWakeup=true\n");
        }
    }
}
