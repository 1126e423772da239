import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Tutorial: on the ready screen (21) the left soft key starts a tutorial run; its tips come up in
 * turn (state 22), FIRE dismisses each, and the last tip (12) returns to the ready screen.
 */
public class TutorialTest {
    @Test
    public void tipsComeInTurnFireDismissesThemAndTheLastReturnsToTheReadyScreen() {
        Phone.toMenu();
        Phone.toReady(0);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(10);
        assertTrue("a tutorial run", Game.tutorialRun);
        List<Integer> tips = tips();
        assertTrue("item race tips " + tips, tips.size() > 1);
        for (int tip : tips) {
            assertTrue("item race tip " + tip, tip % 2 == 0 && tip <= 16);
        }

        // The ready screen works again: the right soft key starts the real race.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        assertFalse(Game.tutorialRun);
        Phone.waitRacing();
        Phone.quitRace();

        // Index 1 gives the speed race, whose tips are read from raceTipId.
        Phone.toReady(1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(9);
        assertTrue(Game.tutorialRun);
        tips = tips();
        assertEquals("the speed race's first tip: three turbos ready", 3, (int) tips.get(0));
        for (int tip : tips) {
            // A substring match on the list: the spaces keep ids such as 23 or 34 from matching,
            // so exactly these six ids pass.
            assertTrue("speed race tip " + tip, "1 2 3 4 6 12".contains(String.valueOf(tip)));
        }
    }

    /** Dismisses each tip with FIRE until the run returns to the ready screen; the tips seen. */
    private static List<Integer> tips() {
        List<Integer> seen = new ArrayList<Integer>();
        // The loop fails after 70 s rather than hanging if the run never returns to 21.
        long end = System.currentTimeMillis() + 70000;
        while (Game.state != 21) {
            assertTrue("the tutorial ends, tips " + seen, System.currentTimeMillis() < end);
            if (Game.state == 22) {
                Phone.sleep(100);
                int tip = Game.speedRace ? Game.raceTipId : Game.itemRaceTipId;
                // A tip that FIRE failed to close is read again on the next pass and fails here.
                assertFalse("tip " + tip + " once", seen.contains(tip));
                assertTrue("tip " + tip + " pending", Game.pendingTips.contains(String.valueOf(tip)));
                seen.add(tip);
                Phone.press(Phone.FIRE);
                // Tip 12 is the last: FIRE on it ends the run, so what follows it is not checked
                // here.
                if (tip != 12) {
                    assertFalse("FIRE dismisses tip " + tip, Game.pendingTips.contains(String.valueOf(tip)));
                    assertTrue("back to the run", Game.state == 9 || Game.state == 10 || Game.state == 22);
                }
            }
            Phone.sleep(20);
        }
        assertEquals("the last tip", 12, (int) seen.get(seen.size() - 1));
        return seen;
    }
}
