import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Save: leaving the result screen (19) with the left soft key saves; the right one does not. */
public class SaveTest {
    @Test
    public void leftSoftKeyOnTheResultSavesForTheNextStart() throws Exception {
        Phone.toMenu();
        Phone.press(Phone.FIRE); // item race, new game
        Phone.waitState(15);
        Phone.press(Phone.FIRE, 3);
        Phone.waitState(16);
        Phone.press(Phone.FIRE, 3); // kart 0
        Phone.waitState(17);
        Phone.press(Phone.RIGHT); // dismisses the intro panel
        Phone.press(Phone.RIGHT); // attack
        Phone.press(Phone.FIRE, 2);
        // Attack raised to 20 before any race; after the save is loaded it must be 20 again.
        assertEquals(20, Game.players[0].sequenceCount);

        winARace();
        Phone.pressUntil(Phone.RIGHT_SOFT, 16);
        // Leaving the result with the right soft key writes no record to store f1.
        assertEquals("nothing saved", 0, RecordStore.openRecordStore("f1", true).getNumRecords());

        Phone.press(Phone.FIRE, 3); // kart 0 again
        Phone.waitState(17);
        winARace();
        Phone.pressUntil(Phone.LEFT_SOFT, 16);
        int coins = Game.money;
        assertTrue(coins > 0);

        // Cleared in memory, so only loading the save can restore the coins and the map 2 unlock.
        Game.money = 0;
        Game.unlocked[2][0] = false;
        Phone.pressUntil(Phone.RIGHT_SOFT, 5);
        Phone.press(Phone.FIRE); // item race again: continues
        Phone.waitState(16);
        assertEquals(coins, Game.money);
        assertEquals(20, Game.players[0].sequenceCount);
        assertTrue(Game.players[0].frameDone);
        assertTrue("map 2 opened by the win on map 0", Game.unlocked[2][0]);
    }

    /** From the garage: map 0, difficulty 0, no tutorial, then the game's own win path. */
    private static void winARace() {
        Phone.pressUntil(Phone.LEFT_SOFT, 18);
        Phone.pressUntil(Phone.FIRE, 21);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        // The win is called directly rather than raced; the game then shows the result screen, 19.
        Game.onWin();
        Phone.waitState(19);
    }
}
