/*
 * Checks that, with every SMS send answered as sent, buying the full game from the menu and then
 * the three shop items changes the game's state. It also checks that all of it comes back after
 * the fields are cleared and the save is loaded again. The full game needs three sends on the
 * purchase screen; each shop item needs one.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Purchases with the billing stand-in told to answer sent take effect and are read back. */
public class PurchaseSentTest {
    @Test
    public void sentPurchasesTakeEffectAndAreReadBack() {
        Phone.toMenu();
        // Set before any purchase so every send succeeds.
        org.microemu.cldc.sms.Connection.answerSent = true;
        Game.paused = true;
        Phone.press(Phone.FIRE);
        Phone.waitState(23);
        Phone.press(Phone.LEFT_SOFT, 2);
        assertEquals("one message of three is still to send", 23, Game.state);
        // The third send completes the purchase, which leads on to state 15 with the purchase
        // recorded in slot 0.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(15);
        assertEquals(1, Bootstrap.purchaseState[0]);

        Game.paused = false;
        // Two right soft presses back out to the main menu (state 5), and the shop is then opened
        // from the garage.
        Phone.press(Phone.RIGHT_SOFT, 2);
        Phone.waitState(5);
        PurchaseTest.toShop();
        int coins = Game.money;
        // Each pass buys the item under the cursor: one press opens the purchase screen, one
        // sends, the shop (24) returns, and DOWN moves to the next item.
        for (int item = 0; item < 3; item++) {
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitState(23);
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitState(24);
            Phone.press(Phone.DOWN);
        }
        assertEquals(coins + 5000, Game.money);
        assertTrue(Game.statCaps80);
        assertTrue(Game.luckyDouble);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(17);
        assertEquals("leaving the shop applies the caps", 80, Game.players[0].velocityX);

        // Clearing these in memory first means the asserts below can only pass if the values are
        // read back from storage.
        Bootstrap.purchaseState = new int[3];
        Game.statCaps80 = false;
        Game.luckyDouble = false;
        Game.money = 0;
        Bootstrap.init();
        Phone.call("loadSave");
        assertEquals(1, Bootstrap.purchaseState[0]);
        assertTrue(Game.statCaps80);
        assertTrue(Game.luckyDouble);
        assertEquals(coins + 5000, Game.money);
    }
}
