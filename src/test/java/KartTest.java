import static org.junit.Assert.*;

import org.junit.Test;

/** Choose a kart (16) in a new game: four karts with their own base stats; the chosen one is free. */
public class KartTest {
    @Test
    public void newGameTakesTheChosenKartFree() {
        Phone.toMenu();
        Phone.press(Phone.FIRE); // item race, new game
        Phone.waitState(15);
        Phone.press(Phone.FIRE, 3); // character 0
        Phone.waitState(16);
        Phone.press(Phone.RIGHT); // dismisses the intro panel
        // speed, attack, agility, defence of karts 0..3
        int[][] base = {{30, 10, 20, 10}, {10, 30, 10, 20}, {20, 10, 10, 30}, {10, 20, 30, 10}};
        for (int k = 0; k < 4; k++) {
            // RIGHT steps kartIndex by one, and players is indexed by kart.
            assertEquals(k, Game.kartIndex);
            SpriteAnimator kart = Game.players[Game.kartIndex];
            // Speed, attack, agility and defence are held in speedStat, sequenceCount, originY and
            // repeat.
            assertArrayEquals(base[k], new int[] {kart.speedStat, kart.sequenceCount, kart.originY, kart.repeat});
            Phone.press(Phone.RIGHT);
        }
        // The fourth RIGHT wrapped to kart 0, so LEFT wraps to 3.
        Phone.press(Phone.LEFT);
        assertEquals(3, Game.kartIndex);
        Phone.press(Phone.FIRE);
        assertEquals(16, Game.state);
        // The second FIRE takes the kart: it is owned and the coins stay at 200.
        Phone.press(Phone.FIRE);
        Phone.waitState(17);
        assertTrue(Game.players[3].frameDone);
        assertEquals(200, Game.money);
    }
}
