import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The SMS purchase screen (state 23), reached with the purchase gate opened as only a test may:
 * the billing stand-in answers unpaid unless the test tells it to answer sent.
 */
public class PurchaseTest {
    /** Menu entry 0 with the gate open asks for the full game; from the garage, '0' opens the shop. */
    static void toShop() {
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(15);
        Phone.press(Phone.LEFT_SOFT, 3);
        Phone.waitState(16);
        Phone.press(Phone.LEFT_SOFT, 3);
        Phone.waitState(17);
        Phone.press(Phone.LEFT_SOFT);
        Game.paused = true;
        Phone.press('0');
        Phone.waitState(24);
    }

    @Test
    public void unpaidPurchasesChangeNothing() {
        Phone.toMenu();
        Game.paused = true;
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(23);
        // With an unpaid answer the screen stays on 23 and nothing is recorded.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(23, Game.state);
        assertEquals(0, Bootstrap.purchaseState[0]);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(5);

        Game.paused = false;
        toShop();
        int coins = Game.money;
        // Try all three shop items, backing out of each unpaid attempt with the right soft key to
        // the shop, 24.
        for (int item = 0; item < 3; item++) {
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitState(23);
            Phone.press(Phone.FIRE);
            Phone.press(Phone.RIGHT_SOFT);
            Phone.waitState(24);
            // DOWN moves the shop cursor to the next item.
            Phone.press(Phone.DOWN);
        }
        // After three unpaid attempts, the coins and both flags are unchanged.
        assertEquals(coins, Game.money);
        assertFalse(Game.statCaps80);
        assertFalse(Game.luckyDouble);
    }
}
