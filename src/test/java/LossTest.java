import static org.junit.Assert.*;

import org.junit.Test;

/** Loss: the item race at no HP, the speed race past the finish outside the top 3; back to the menu. */
public class LossTest {
    @Test
    public void lossesShowTheMessageAndReturnToTheMenuWithoutPay() {
        Phone.toMenu();
        toRace(0);
        int coins = (Integer) Phone.get("coins2");
        Game.players[Game.currentIndex].speed = 0; // HP
        waitMessage();
        Phone.waitState(5);
        assertEquals(coins, Phone.get("coins2"));

        toRace(1);
        RaceScene world = (RaceScene) Phone.get("world");
        for (int i = 0; i < Game.enemies.size(); i++) {
            ((SpriteAnimator) Game.enemies.elementAt(i)).repeatCount = 2 * world.finishDistance;
        }
        world.distanceTravelled = world.finishDistance - 100;
        Phone.hold(Phone.UP);
        waitMessage();
        Phone.waitState(5);
        Phone.release(Phone.UP);
        assertEquals(coins, Phone.get("coins2"));
    }

    private static void waitMessage() {
        long end = System.currentTimeMillis() + 10000;
        while (Game.message == null) {
            assertTrue("no message", System.currentTimeMillis() < end);
            Phone.sleep(20);
        }
    }

    /** From the main menu, starts entry 0 (item race) or 1 (speed race) with the first choices. */
    private static void toRace(int entry) {
        while ((Byte) Phone.get("cursor") != entry) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.FIRE);
        long end = System.currentTimeMillis() + 30000;
        while (Game.state != 9 && Game.state != 10) {
            assertTrue("stuck in state " + Game.state, System.currentTimeMillis() < end);
            switch (Game.state) {
            case 15: case 16: case 18: Phone.press(Phone.FIRE); break; // the first key only latches
            case 17: Phone.press(Phone.LEFT_SOFT); break;
            case 21: Phone.press(Phone.RIGHT_SOFT); break;
            default: Phone.sleep(50);
            }
        }
        while (!((RaceScene) Phone.get("world")).racing) {
            Phone.sleep(50);
        }
    }
}
