/*
 * Drives the mod through the stubbed events: start writes a saved date into the test's temp world
 * and fires SERVER_STARTED, run executes a command on the shared DISPATCHER and returns the newest
 * feedback, and assertSaved reads the JSON back. start must come before run or any tick, because
 * it sets server and source.
 */
package com.example.calendarmod;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Drives the mod as the host joins it. Fabric's events are static, so the mod is initialized once
 * and each test starts a server on its own world folder and starting save.
 */
class CalendarModTest {
    /**
     * Deleted before initialization so the defaults test reads the file initialization wrote, not
     * one left by an earlier run.
     */
    private static final Path CONFIG = Path.of("config", "calendarmod.toml");
    private static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();

    @TempDir
    Path worldFolder;
    private final List<String> feedback = new ArrayList<>();
    private MinecraftServer server;
    private class_2168 source;

    @BeforeAll
    static void initialize() throws Exception {
        Files.deleteIfExists(CONFIG);
        new CalendarMod().onInitialize();
        // Fires registration once, so the commands the mod's listener adds land in DISPATCHER for
        // every test.
        CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, null);
    }

    /**
     * The config fields are static and two tests change them, so the defaults come back before
     * each test, whatever the order.
     */
    @BeforeEach
    void resetConfig() {
        CalendarConfig.textColor = "yellow";
        CalendarConfig.boldText = true;
        CalendarConfig.showOnWakeup = true;
    }

    private Path save() {
        return worldFolder.resolve("data/calendar_data.json");
    }

    private void start(int year, int month, int day) throws Exception {
        Files.createDirectories(save().getParent());
        // CalendarData takes day, month, year, the reverse of this method's order; the solstice
        // entry shows that special dates survive a rewrite.
        Files.writeString(save(), new Gson().toJson(new CalendarMod.CalendarData(day, month, year, Map.of("solstice", 172.5))));
        server = new MinecraftServer(worldFolder);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        source = new class_2168(text -> feedback.add(text.toString()), 2, server.method_30002());
    }

    /** Runs a command and returns its feedback. */
    private String run(String command) throws CommandSyntaxException {
        DISPATCHER.execute(command, source);
        // If the command sent nothing, this returns an older message, or throws
        // IndexOutOfBoundsException when none has come yet.
        return feedback.get(feedback.size() - 1);
    }

    private static String date(int year, int month, int day) {
        return "Today is Year " + year + ", Month " + month + ", Day " + day + " [YELLOW, BOLD]";
    }

    private void assertSaved(int year, int month, int day) throws Exception {
        CalendarMod.CalendarData saved = new Gson().fromJson(Files.readString(save()), CalendarMod.CalendarData.class);
        assertEquals(List.of(year, month, day, Map.of("solstice", 172.5)), List.of(saved.year, saved.month, saved.day, saved.specialDates));
    }

    @Test
    void calendarMovesOnWithTheWorldsDays() throws Exception {
        start(1, 1, 1);
        class_3218 world = server.method_30002();
        server.tick();
        world.method_29199(23999);
        // The tick before moved time from 0 to 1; this one moves 23999 to 24000, a new day index,
        // and the date becomes day 2.
        server.tick();
        assertEquals(date(1, 1, 2), run("date"));
        assertSaved(1, 1, 2);

        // Jumping three days ahead and then one back leaves day 2, but the one-day step from 72001
        // to 96001 gives day 3, so in these asserts only a step of exactly one day moves the
        // calendar.
        world.method_29199(4 * 24000);
        server.tick();
        world.method_29199(3 * 24000);
        server.tick();
        assertEquals(date(1, 1, 2), run("date"));
        world.method_29199(4 * 24000);
        server.tick();
        assertEquals(date(1, 1, 3), run("date"));
    }

    @Test
    void configIsWrittenWithDefaultsAndApplied() throws Exception {
        assertEquals("# CalendarMod Configuration\ntextColor=yellow\nboldText=true\nshowOnWakeup=true\n", Files.readString(CONFIG));
        start(1, 1, 1);
        Files.writeString(CONFIG, "textColor=red\nboldText=false\n");
        CalendarConfig.loadConfig();
        assertEquals("Today is Year 1, Month 1, Day 1 [RED]", run("date"));
        // An unknown colour name is expected to fall back to yellow.
        Files.writeString(CONFIG, "textColor=sky\n");
        CalendarConfig.loadConfig();
        assertEquals("Today is Year 1, Month 1, Day 1 [YELLOW]", run("date"));
    }

    @Test
    void savedCalendarIsLoadedOnServerStart() throws Exception {
        start(7, 6, 5);
        assertEquals(date(7, 6, 5), run("date"));
        server.tick();
        // A second server with no save, already at 23999; ticking into 24000 still shows 1, 1, 1,
        // so neither 7, 6, 5 nor that first crossing carries over.
        server = new MinecraftServer(worldFolder.resolve("new"));
        server.method_30002().method_29199(23999);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        server.tick();
        assertEquals(date(1, 1, 1), run("date"));
    }

    @Test
    void addAndRemoveChangeSaveAndShowTheDate() throws Exception {
        start(1, 1, 1);
        assertEquals(date(1, 1, 30), run("date add day 29"));
        assertSaved(1, 1, 30);
        // Day 30 minus 30 borrows back to day 30 of month 12, year 0, so months hold 30 days;
        // "Day" shows the type is matched regardless of case.
        assertEquals(date(0, 12, 30), run("date remove Day 30"));
        assertSaved(0, 12, 30);
    }

    @Test
    void datesWrapBothWaysAndYearsStayAtZeroOrMore() throws Exception {
        start(1, 11, 28);
        // Month 11 plus 3 is 14, month 2 of year 2; day 28 plus 5 is 33, day 3 of month 3; day 3
        // minus 3 borrows to day 30 of month 2; year 2 minus 5 stops at 0.
        assertEquals(date(2, 2, 28), run("date add month 3"));
        assertEquals(date(2, 3, 3), run("date add day 5"));
        assertEquals(date(2, 2, 30), run("date remove day 3"));
        assertEquals(date(0, 2, 30), run("date remove year 5"));
        // Executed directly because an unknown type returns 0 with a message instead of throwing,
        // and the date stays unchanged.
        assertEquals(0, DISPATCHER.execute("date add week 1", source));
        assertEquals("Invalid type. Use year, month, or day.", feedback.get(feedback.size() - 1));
        assertEquals(date(0, 2, 30), run("date"));
    }

    @Test
    void belowLevelTwoOnlyDateIsAllowed() throws Exception {
        start(1, 1, 1);
        source = new class_2168(text -> feedback.add(text.toString()), 1, server.method_30002());
        assertThrows(CommandSyntaxException.class, () -> run("date add day 1"));
        assertThrows(CommandSyntaxException.class, () -> run("date remove day 1"));
        assertEquals(date(1, 1, 1), run("date"));
    }

    @Test
    void wakingPlayerIsToldTheDateWhenShowOnWakeupIsOn() throws Exception {
        start(1, 1, 1);
        List<String> shown = new ArrayList<>();
        class_1657 player = new class_1657(server, text -> shown.add(text.toString()));
        server.tick();
        server.method_30002().method_29199(24000);
        // Fired before the tick that reaches day 2, yet the message shows day 2; the stub's tick
        // runs END_SERVER_TICK before queued tasks.
        EntitySleepEvents.STOP_SLEEPING.invoker().onStopSleeping(player, null);
        server.tick();
        assertEquals(List.of(date(1, 1, 2)), shown);

        // A non-player entity gets nothing and throws nothing; with showOnWakeup off, the player
        // gets nothing either.
        EntitySleepEvents.STOP_SLEEPING.invoker().onStopSleeping(new class_1309(), null);
        CalendarConfig.showOnWakeup = false;
        EntitySleepEvents.STOP_SLEEPING.invoker().onStopSleeping(player, null);
        server.tick();
        assertEquals(List.of(date(1, 1, 2)), shown);
    }
}
