import static org.junit.Assert.*;

import org.junit.Test;

/** Clear records: menu entry 2, three presses (RSK cancels), deletes the save; a later save is found again. */
public class ClearRecordsTest {
    @Test
    public void clearDeletesTheSaveAndALaterSaveIsFoundAgain() {
        Phone.toMenu();
        newGame(15, 200);
        saveWith(777);

        // Cursor from entry 0 to entry 2, clear records.
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE, 2);
        Phone.press(Phone.RIGHT_SOFT); // cancel
        Phone.press(Phone.FIRE, 3); // clear
        // Cursor back to entry 0, which newGame() asserts.
        Phone.press(Phone.LEFT, 2);
        // With the save deleted, entry 0 starts a new game: state 15, 200 coins.
        newGame(15, 200);

        // A save written after the clear must be found, so the game continues in state 16 with
        // 555.
        saveWith(555);
        newGame(16, 555);
    }

    /** Starts a game from menu entry 0: state 16 and the saved coins if a save is found, else 15 and 200. */
    private static void newGame(int screen, int coins) {
        assertEquals(0, ((Number) Phone.get("cursor")).intValue());
        Phone.press(Phone.FIRE);
        Phone.waitState(screen);
        assertEquals(coins, Phone.get("money"));
    }

    /** Back to the menu, then saves as the result screen's LSK does. */
    private static void saveWith(int coins) {
        Phone.press(Phone.RIGHT_SOFT, 2); // latch, back
        Phone.waitState(5);
        Phone.set("money", coins);
        Phone.call("saveGame");
    }
}
