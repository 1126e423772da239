import static org.junit.Assert.*;

import org.junit.Test;

/** Garage (17): pick a stat, FIRE arms, FIRE buys +10; "too poor" when the coins fall short. */
public class GarageTest {
    @Test
    public void upgradeBuysTenAtThePriceUntilTooPoor() {
        Phone.toMenu();
        Phone.press(Phone.FIRE); // item race, new game
        Phone.waitState(15);
        Phone.press(Phone.FIRE, 3); // character 0 (speed)
        Phone.waitState(16);
        Phone.press(Phone.FIRE, 3); // kart 0
        Phone.waitState(17);
        Phone.press(Phone.LEFT); // dismisses the intro panel
        Phone.press(Phone.LEFT, 2);
        Phone.press(Phone.RIGHT, 3); // 0 -> 3 -> 2 -> 3 -> 0 -> 1: attack
        Phone.press(Phone.FIRE);
        // The first FIRE only arms.
        assertEquals("armed, nothing paid yet", 200, Game.money);
        Phone.press(Phone.FIRE);
        // Kart 0's attack starts at base 10, zero levels up, so 1 x 200 takes all 200 coins.
        assertEquals(20, Game.players[0].sequenceCount);
        assertEquals(0, Game.money);
        assertEquals(1, Game.players[0].pivotX);

        Phone.press(Phone.FIRE); // the next level costs 400
        assertFalse("too poor", (Boolean) Phone.get("affordable"));
        assertEquals(20, Game.players[0].sequenceCount);
        Phone.press(Phone.FIRE); // dismisses the panel
        assertTrue((Boolean) Phone.get("affordable"));
        // LSK leaves the garage for the map choice (18).
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(18);
    }
}
