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
        toReady(1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(9);
        RaceScene world = (RaceScene) Phone.get("world");
        assertEquals("six rivals", 6, Game.enemies.size());
        while (!world.racing) {
            Phone.sleep(20);
        }
        Phone.press(Phone.UP);
        waitFor("full speed", () -> Game.coins >= 185);
        int startRank = Game.continues;
        assertTrue("rank " + startRank, startRank >= 1 && startRank <= 7);
        Phone.sleep(1000);
        assertTrue("top speed without turbo", Game.coins <= 191);

        assertEquals("red ready", (byte) 1, Phone.get("cooldownStepA"));
        assertEquals("yellow ready", (byte) 1, Phone.get("bombLevel"));
        assertEquals("green ready", (byte) 1, Phone.get("cooldownStepB"));
        Phone.press(Phone.FIRE);
        assertEquals("FIRE burns red", (byte) 2, Phone.get("cooldownStepA"));
        assertEquals((byte) 1, Phone.get("bombLevel"));
        waitFor("one turbo raises the top speed", () -> Game.coins > 200);
        Phone.press(Phone.FIRE);
        assertEquals("then yellow", (byte) 2, Phone.get("bombLevel"));
        Phone.press(Phone.FIRE);
        assertEquals("then green", (byte) 2, Phone.get("cooldownStepB"));
        waitFor("three turbos raise it further", () -> Game.coins > 250);
        waitFor("the rank follows the overtaking", () -> Game.continues < startRank);

        waitFor("the turbos burn out", () -> Game.attackPhase == 0);
        long end = System.currentTimeMillis() + 30000;
        while (gauges() == 0) {
            assertTrue("a ball collected fills a gauge", System.currentTimeMillis() < end);
            steer(world);
        }
    }

    private static int gauges() {
        return (Byte) Phone.get("gaugeA") + (Byte) Phone.get("gaugeB") + (Byte) Phone.get("gaugeC");
    }

    /** A player's step: keep the accelerator on and head for the next ball's lane. */
    private static void steer(RaceScene world) {
        SpriteAnimator kart = Game.players[Game.currentIndex];
        if (!Game.actionDone) {
            Phone.press(Phone.UP);
        }
        int target = 120;
        int nearest = 0;
        for (int i = 0; i < Game.bullets.size(); i++) {
            SpriteAnimator ball = (SpriteAnimator) Game.bullets.elementAt(i);
            if (ball.layer > nearest && ball.layer < 262) {
                nearest = ball.layer;
                int lane = ball.clipY < 10 ? 2 * world.halfWidth[65] / 3
                        : ball.clipY == 10 ? world.halfWidth[65] : 3 * world.halfWidth[65] / 2;
                target = world.drawX[65] + lane;
            }
        }
        int key = target > kart.spriteId + 6 ? Phone.RIGHT : target < kart.spriteId - 6 ? Phone.LEFT : 0;
        if (key != 0) {
            Phone.hold(key);
            Phone.release(key);
        } else {
            Phone.sleep(40);
        }
    }

    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Phone.sleep(20);
        }
    }

    /** From the menu, entry 0 (item race) or 1 (speed race), to the ready screen (21). */
    private static void toReady(int entry) {
        Phone.press(Phone.RIGHT, entry);
        pressUntil(Phone.FIRE, 15);
        pressUntil(Phone.FIRE, 16);
        pressUntil(Phone.FIRE, 17);
        pressUntil(Phone.LEFT_SOFT, 18);
        pressUntil(Phone.FIRE, 21);
    }

    /** Presses until the screen changes (a screen's first press may only arm its input latch). */
    private static void pressUntil(int key, int state) {
        for (int i = 0; i < 5 && Game.state != state; i++) {
            Phone.press(key);
            Phone.sleep(100);
        }
        Phone.waitState(state);
    }
}
