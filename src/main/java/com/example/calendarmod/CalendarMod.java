/*
 * Keeps an in-game calendar of 30-day months and 12-month years, and exposes it through a /date
 * command with add and remove subcommands. The calendar moves forward one day whenever the world
 * value read in onServerTick, divided by 24000, steps forward by exactly one. On server start the
 * fields are reset and reloaded from data/calendar_data.json under the world save directory, and
 * each add call rewrites that file. createDateMessage styles the date with colour and bold
 * settings from CalendarConfig, which onInitialize loads before it registers any handler.
 */
package com.example.calendarmod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class CalendarMod implements ModInitializer {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "calendar_data.json";

    private int day = 1;
    private int month = 1;
    private int year = 1;

    private final Map<String, Double> specialDates = new HashMap<>();
    /**
     * -1 means no tick has been seen yet since the server started.
     */
    private long lastKnownDay = -1;

    @Override
    public void onInitialize() {
        CalendarConfig.loadConfig();
        ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // State is reset first so that a date from an earlier server run in the same JVM does
            // not carry over into a world that has no saved file.
            day = month = year = 1;
            lastKnownDay = -1;
            specialDates.clear();
            class_3218 world = server.method_30002();
            if (world != null) loadCalendar(world);
        });
        EntitySleepEvents.STOP_SLEEPING.register((entity, sleepingPosition) -> {
            // The message is sent only when method_5682 gives a non-null server and showOnWakeup
            // is on. The flag is read at each wake-up, so a config change made after registration
            // still applies.
            if (entity instanceof class_1657 player && player.method_5682() != null && CalendarConfig.showOnWakeup) {
                MinecraftServer server = player.method_5682();
                server.execute(() -> server.execute(() -> player.method_7353(createDateMessage(), false)));
            }
        });
    }

    private void onServerTick(MinecraftServer server) {
        class_3218 world = server.method_30002();
        if(world == null) return;
        // One in-game day lasts 24000 ticks
        long currentDay = world.method_8532() / 24000L;
        // The first tick after start only records the day, so a restart or a reload is never
        // counted as a day passing.
        if(lastKnownDay == -1) {
            lastKnownDay = currentDay;
            return;
        }
        // Only a step of exactly one advances the calendar. For example, going from lastKnownDay 5
        // to currentDay 6 adds a day, while a jump from 5 to 8, or back to 3, just resyncs
        // lastKnownDay and leaves the date unchanged.
        if(currentDay == lastKnownDay + 1) {
            lastKnownDay = currentDay;
            addDays(1, world);
        } else if(currentDay != lastKnownDay) {
            lastKnownDay = currentDay;
        }
    }

    private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("date")
                .executes(ctx -> {
                    ctx.getSource().method_9226(this::createDateMessage, false);
                    return 1;
                })
                .then(class_2170.method_9247("add")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            class_2168 source = ctx.getSource();
                                            String type = StringArgumentType.getString(ctx, "type");
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            class_3218 world = source.method_9225();
                                            // The type is matched without regard to case, so Day
                                            // and DAY both work. Any other word returns 0 and
                                            // leaves the date untouched.
                                            switch (type.toLowerCase()) {
                                                case "year" -> addYears(amount, world);
                                                case "month" -> addMonths(amount, world);
                                                case "day" -> addDays(amount, world);
                                                default -> {
                                                    source.method_9226(() -> class_2561.method_43470("Invalid type. Use year, month, or day."), false);
                                                    return 0;
                                                }
                                            }
                                            source.method_9226(this::createDateMessage, false);
                                            return 1;
                                        })
                                )
                        )
                )
                .then(class_2170.method_9247("remove")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            class_2168 source = ctx.getSource();
                                            String type = StringArgumentType.getString(ctx, "type");
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            class_3218 world = source.method_9225();
                                            switch (type.toLowerCase()) {
                                                // Remove reuses the add methods with the amount
                                                // negated, so remove day 5 behaves like add day -5,
                                                // and a negative amount passed to remove moves the
                                                // date forward.
                                                case "year" -> addYears(-amount, world);
                                                case "month" -> addMonths(-amount, world);
                                                case "day" -> addDays(-amount, world);
                                                default -> {
                                                    source.method_9226(() -> class_2561.method_43470("Invalid type. Use year, month, or day."), false);
                                                    return 0;
                                                }
                                            }
                                            source.method_9226(this::createDateMessage, false);
                                            return 1;
                                        })
                                )
                        )
                )
        );
    }

    /**
     * The year is clamped at 0, so subtracting past the start stops at Year 0 rather than going
     * negative, and each call saves the file.
     */
    private void addYears(int amount, class_3218 world) {
        year += amount;
        if(year < 0) year = 0;
        saveCalendar(world);
    }

    /**
     * Overflow carries into years one step at a time. Month 11 plus 3 gives 14, and one pass
     * leaves 2 and adds a year. Month 1 minus 1 gives 0, and one pass leaves 12 and removes a
     * year.
     */
    private void addMonths(int amount, class_3218 world) {
        month += amount;
        while(month > 12) {
            month -= 12;
            addYears(1, world);
        }
        while(month < 1) {
            month += 12;
            addYears(-1, world);
        }
        if(month < 1) month = 1;
        saveCalendar(world);
    }

    /**
     * Every month counts as 30 days, so day 28 plus 5 gives 33, which becomes day 3 of the next
     * month, and day 1 minus 1 becomes day 30 of the previous month. Large amounts loop once per
     * month crossed, and each nested add call saves the file again.
     */
    private void addDays(int amount, class_3218 world) {
        day += amount;
        while(day > 30) {
            day -= 30;
            addMonths(1, world);
        }
        while(day < 1) {
            day += 30;
            addMonths(-1, world);
        }
        if(day < 1) day = 1;
        saveCalendar(world);
    }

    private void saveCalendar(class_3218 world) {
        // The live specialDates map is handed to the record, so Gson writes its current contents.
        CalendarData data = new CalendarData(day, month, year, specialDates);
        try {
            // An IOException here is only printed, leaving the in-memory date changed while the
            // file keeps its previous contents.
            File folder = new File(getWorldSaveDirectory(world), "data");
            if(!folder.exists()) folder.mkdirs();
            File file = new File(folder, FILE_NAME);
            try(FileWriter fw = new FileWriter(file)) {
                GSON.toJson(data, fw);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    private void loadCalendar(class_3218 world) {
        try {
            File folder = new File(getWorldSaveDirectory(world), "data");
            File file = new File(folder, FILE_NAME);
            // A missing file keeps the reset defaults, a file that parses to null is ignored, and
            // a saved file without specialDates leaves the map empty.
            if(file.exists()) {
                try(FileReader fr = new FileReader(file)) {
                    CalendarData data = GSON.fromJson(fr, CalendarData.class);
                    if(data != null) {
                        day = data.day;
                        month = data.month;
                        year = data.year;
                        specialDates.clear();
                        if(data.specialDates != null) specialDates.putAll(data.specialDates);
                    }
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    private static File getWorldSaveDirectory(class_3218 world) {
        MinecraftServer server = world.method_8503();
        if(server != null) {
            return server.method_27050(class_5218.field_24188).toFile();
        }
        return null;
    }

    private class_2561 createDateMessage() {
        // The colour name is resolved through getColorFormatting, so an unrecognised textColor
        // still produces a styled message.
        class_124 color = getColorFormatting(CalendarConfig.textColor);
        if(CalendarConfig.boldText) {
            return class_2561.method_43470(String.format("Today is Year %d, Month %d, Day %d", year, month, day))
                    .method_27695(color, class_124.field_1067);
        } else {
            return class_2561.method_43470(String.format("Today is Year %d, Month %d, Day %d", year, month, day))
                    .method_27692(color);
        }
    }

    /**
     * The config text is matched against class_124 constant names after upper-casing, so yellow
     * matches YELLOW, and a name with no matching constant gives class_124.field_1054.
     */
    private class_124 getColorFormatting(String colorName) {
        try {
            return class_124.valueOf(colorName.toUpperCase());
        } catch(IllegalArgumentException e) {
            return class_124.field_1054;
        }
    }

    /**
     * A plain holder that Gson writes and reads, whose field names become the JSON keys day,
     * month, year and specialDates.
     */
    static class CalendarData {
        int day;
        int month;
        int year;
        Map<String, Double> specialDates;

        CalendarData(int day, int month, int year, Map<String, Double> specialDates) {
            this.day = day;
            this.month = month;
            this.year = year;
            this.specialDates = specialDates;
        }
    }
}
