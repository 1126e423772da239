/*
 * Checks the daily bonus through Game's seven choice flags. The start-up pick must be in 1..7 with
 * only its own flag set. Called by reflection after clearing the flags, loadDailyChoice must set
 * one flag, unless record 1 of "data" holds today's day of the month.
 */
import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Daily lucky bonus: picked at start-up unless one was already used today (RMS "data"). */
public class DailyBonusTest {
    private static int pickAtStart;
    private static boolean[] flagsAtStart;

    @BeforeClass
    public static void start() {
        Phone.toMenu();
        // Captured before any test runs, since later loadDailyChoice calls change these flags.
        pickAtStart = Game.dailyPick;
        flagsAtStart = flags();
    }

    @Test
    public void startUpPicksOneOfTheSevenBonuses() {
        assertTrue("pick " + pickAtStart, pickAtStart >= 1 && pickAtStart <= 7);
        for (int i = 0; i < 7; i++) {
            assertEquals("flag of bonus " + (i + 1), i + 1 == pickAtStart, flagsAtStart[i]);
        }
    }

    @Test
    public void aBonusIsPickedUnlessTodayIsStored() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals("empty store (no result screen left yet)", 1, pickCount());
        // today % 28 + 1 always differs from today and stays in 1..28, e.g. 28 gives 1 and 5 gives
        // 6.
        storeDay(today % 28 + 1);
        assertEquals("another day", 1, pickCount());
        storeDay(today);
        assertEquals("today", 0, pickCount());
    }

    private static int pickCount() {
        // Flags are cleared first so the count shows only what this load sets.
        Game.choice1 = Game.choice2 = Game.choice3 = Game.choice4 = false;
        Game.choice5 = Game.choice6 = Game.choice7 = false;
        Phone.call("loadDailyChoice");
        int n = 0;
        for (boolean f : flags()) {
            n += f ? 1 : 0;
        }
        return n;
    }

    private static boolean[] flags() {
        return new boolean[] {Game.choice1, Game.choice2, Game.choice3, Game.choice4, Game.choice5,
                Game.choice6, Game.choice7};
    }

    private static void storeDay(int day) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("data", true);
        // The day is stored as one byte in record 1, the layout the count above depends on.
        byte[] b = {(byte) day};
        if (rs.getNumRecords() > 0) {
            rs.setRecord(1, b, 0, 1);
        } else {
            rs.addRecord(b, 0, 1);
        }
        rs.closeRecordStore();
    }
}
