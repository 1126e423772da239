import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Item race: balls appear on the road, three collected make an item (or a heal or shield), and
 * FIRE uses the oldest held item while the enemy is in range.
 */
public class ItemRaceTest {
    @Test
    public void ballsMakeItemsAndFireUsesTheOldestOnTheEnemyInRange() {
        Phone.toMenu();
        toReady(0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        RaceScene world = (RaceScene) Phone.get("world");
        while (!world.racing) {
            Phone.sleep(20);
        }
        long end = System.currentTimeMillis() + 90000;
        int balls = 0;
        while (Game.debris.size() < 2) {
            assertTrue("two items from the balls collected, " + balls + " balls", System.currentTimeMillis() < end);
            assertEquals(10, Game.state);
            balls = Math.max(balls, ((java.util.Vector) Phone.get("collected")).size());
            steer(world, true);
        }
        assertTrue("balls are counted until a combo", balls > 0);

        while (Game.enemies.size() == 0 || ((SpriteAnimator) Game.enemies.elementAt(0)).maxY != 2) {
            assertTrue("the enemy comes in range", System.currentTimeMillis() < end);
            steer(world, false);
        }
        Powerup oldest = (Powerup) Game.debris.elementAt(0);
        Powerup newest = (Powerup) Game.debris.elementAt(1);
        Phone.press(Phone.FIRE);
        assertFalse("FIRE uses the oldest item", Game.debris.contains(oldest));
        assertTrue("and keeps the other", Game.debris.contains(newest));
    }

    /** A player's step: keep the accelerator on and head for the next ball's lane, or the middle. */
    private static void steer(RaceScene world, boolean chase) {
        SpriteAnimator kart = Game.players[Game.currentIndex];
        if (!Game.actionDone) {
            Phone.press(Phone.UP);
        }
        int target = 120;
        int nearest = 0;
        for (int i = 0; chase && i < Game.bullets.size(); i++) {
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
