import static org.junit.Assert.*;

import org.junit.Test;

/** Loss: the item race at no HP or at 0:00 on the clock, the speed race past the finish outside the top 3; back to the menu. */
public class LossTest {
    @Test
    public void lossesShowTheMessageAndReturnToTheMenuWithoutPay() {
        Phone.toMenu();
        Phone.toRace(0);
        // Coins before any loss. Each loss must leave them unchanged.
        int coins = (Integer) Phone.get("money");
        Game.players[Game.kartIndex].hitPoints = 0; // HP
        waitMessage();
        Phone.waitState(5);
        assertEquals(coins, Phone.get("money"));

        Phone.toRace(0);
        // HP stays above zero, so this loss comes from the clock alone.
        Game.timeLimitMinutes = 0;
        Game.timeLimitSeconds = 0; // the clock at 0:00
        waitMessage();
        assertTrue("HP left", Game.players[Game.kartIndex].hitPoints > 0);
        Phone.waitState(5);
        assertEquals(coins, Phone.get("money"));

        Phone.toRace(1);
        RaceScene world = (RaceScene) Phone.get("world");
        // Enemies are put past the finish, so the player cannot end in the top 3.
        for (int i = 0; i < Game.enemies.size(); i++) {
            ((SpriteAnimator) Game.enemies.elementAt(i)).trackDistance = 2 * world.finishDistance;
        }
        // 100 short of the finish, so holding UP carries the kart over it.
        world.distanceTravelled = world.finishDistance - 100;
        Phone.hold(Phone.UP);
        waitMessage();
        Phone.waitState(5);
        Phone.release(Phone.UP);
        assertEquals(coins, Phone.get("money"));
    }

    private static void waitMessage() {
        // The loss message gets 10 s to appear.
        long end = System.currentTimeMillis() + 10000;
        while (Game.message == null) {
            assertTrue("no message", System.currentTimeMillis() < end);
            Phone.sleep(20);
        }
    }
}
