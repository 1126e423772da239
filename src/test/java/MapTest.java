import static org.junit.Assert.*;

import org.junit.Test;

/** Choose map and difficulty (18): maps 0 and 1 open at difficulty 0; a locked pair shows the panel. */
public class MapTest {
    @Test
    public void onlyOpenPairsStartTheTutorialQuestion() {
        Phone.toMenu();
        Phone.press(Phone.FIRE); // item race, new game
        Phone.waitState(15);
        Phone.press(Phone.FIRE, 3);
        Phone.waitState(16);
        Phone.press(Phone.FIRE, 3);
        Phone.waitState(17);
        // LSK twice: latch, then leave the garage.
        Phone.press(Phone.LEFT_SOFT, 2);
        Phone.waitState(18);
        Phone.press(Phone.RIGHT); // dismisses the intro panel
        assertEquals(0, Game.mapIndex);
        assertEquals(0, Game.difficultyIndex);

        Phone.press(Phone.LEFT); // map 3, locked at difficulty 0
        Phone.press(Phone.FIRE);
        assertTrue("locked panel", (Boolean) Phone.get("lockedNoticeShown"));
        Phone.press(Phone.RIGHT); // ignored while the panel is up
        assertEquals(3, Game.mapIndex);
        // LSK closes the locked panel.
        Phone.press(Phone.LEFT_SOFT);
        assertFalse((Boolean) Phone.get("lockedNoticeShown"));

        // From map 3, two RIGHTs wrap through map 0 to map 1.
        Phone.press(Phone.RIGHT, 2); // map 1
        Phone.press(Phone.DOWN); // difficulty 1, locked
        assertEquals(1, Game.mapIndex);
        assertEquals(1, Game.difficultyIndex);
        // Trying to start a locked pair shows the panel again.
        Phone.press(Phone.LEFT_SOFT);
        assertTrue((Boolean) Phone.get("lockedNoticeShown"));
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.UP); // back to difficulty 0, open
        assertEquals(0, Game.difficultyIndex);
        assertEquals(18, Game.state);
        Phone.press(Phone.FIRE);
        // State 21 is the tutorial question, reached only from an open pair.
        Phone.waitState(21);
        assertEquals(1, Game.mapIndex);
    }
}
