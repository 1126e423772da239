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
        Phone.toReady(0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        RaceScene world = (RaceScene) Phone.get("world");
        // Keys count only once the start lights are over.
        while (!world.racing) {
            Phone.sleep(20);
        }
        // One 90 s budget covers both loops.
        long end = System.currentTimeMillis() + 90000;
        int balls = 0;
        while (Game.heldItems.size() < 2) {
            assertTrue("two items from the balls collected, " + balls + " balls", System.currentTimeMillis() < end);
            assertEquals(10, Game.state);
            // collected empties when three balls make a combo, so the largest size seen is kept.
            balls = Math.max(balls, ((java.util.Vector) Phone.get("collected")).size());
            Phone.steer(world, true);
        }
        assertTrue("balls are counted until a combo", balls > 0);

        // depthBand 2 is taken as the enemy being within item range.
        while (Game.enemies.size() == 0 || ((SpriteAnimator) Game.enemies.elementAt(0)).depthBand != 2) {
            assertTrue("the enemy comes in range", System.currentTimeMillis() < end);
            Phone.steer(world, false);
        }
        // Held items are in pick-up order, so element 0 is the oldest.
        Powerup oldest = (Powerup) Game.heldItems.elementAt(0);
        Powerup newest = (Powerup) Game.heldItems.elementAt(1);
        Phone.press(Phone.FIRE);
        assertFalse("FIRE uses the oldest item", Game.heldItems.contains(oldest));
        assertTrue("and keeps the other", Game.heldItems.contains(newest));
    }
}
