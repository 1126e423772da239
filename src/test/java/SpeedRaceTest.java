/*
 * Drives a speed race in real time and checks the rival count, the top speed with and without
 * turbos, the order in which the turbos fire, the rank and that a collected ball fills a gauge.
 * Each turbo state byte is 1 when ready and 2 while burning. Each FIRE press fires the next ready
 * turbo: red, then yellow, then green.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Speed race: six rivals and a live rank; FIRE fires the ready turbos (red, yellow, green), which
 * raise the top speed while they burn; balls fill the gauges again.
 */
public class SpeedRaceTest {
    @Test
    public void turbosRaiseTheTopSpeedTheRankFollowsAndBallsFillTheGauges() {
        Phone.toMenu();
        Phone.toReady(1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(9);
        RaceScene world = (RaceScene) Phone.get("world");
        assertEquals("six rivals", 6, Game.enemies.size());
        while (!world.racing) {
            Phone.sleep(20);
        }
        Phone.press(Phone.UP);
        // 185 must be reached first; a second later the speed must still be 191 or less without a
        // turbo.
        Phone.waitFor("full speed", () -> Game.kartSpeed >= 185);
        int startRank = Game.raceRank;
        assertTrue("rank " + startRank, startRank >= 1 && startRank <= 7);
        Phone.sleep(1000);
        assertTrue("top speed without turbo", Game.kartSpeed <= 191);

        assertEquals("red ready", (byte) 1, Phone.get("turboStateA"));
        assertEquals("yellow ready", (byte) 1, Phone.get("turboStateC"));
        assertEquals("green ready", (byte) 1, Phone.get("turboStateB"));
        Phone.press(Phone.FIRE);
        assertEquals("FIRE burns red", (byte) 2, Phone.get("turboStateA"));
        assertEquals((byte) 1, Phone.get("turboStateC"));
        // One turbo must lift the speed past 200, and all three past 250.
        Phone.waitFor("one turbo raises the top speed", () -> Game.kartSpeed > 200);
        Phone.press(Phone.FIRE);
        assertEquals("then yellow", (byte) 2, Phone.get("turboStateC"));
        Phone.press(Phone.FIRE);
        assertEquals("then green", (byte) 2, Phone.get("turboStateB"));
        Phone.waitFor("three turbos raise it further", () -> Game.kartSpeed > 250);
        // startRank was taken before the turbos, so a lower number shows overtaking.
        Phone.waitFor("the rank follows the overtaking", () -> Game.raceRank < startRank);

        Phone.waitFor("the turbos burn out", () -> Game.turboLevel == 0);
        long end = System.currentTimeMillis() + 30000;
        // Steers repeatedly until any gauge is non-zero, failing once 30 seconds pass with all
        // three still at zero.
        while (gauges() == 0) {
            assertTrue("a ball collected fills a gauge", System.currentTimeMillis() < end);
            Phone.steer(world, true);
        }
    }

    /**
     * Sum of the three gauge bytes; zero only while all are empty.
     */
    private static int gauges() {
        return (Byte) Phone.get("gaugeA") + (Byte) Phone.get("gaugeB") + (Byte) Phone.get("gaugeC");
    }
}
