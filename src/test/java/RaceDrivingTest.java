/*
 * Runs an item race and then a speed race through the same drive routine. The routine checks the
 * countdown, that keys wait for it, acceleration, steering, braking, and that the kart is kept
 * inside the screen. The item race runs in state 10 and the speed race in state 9, and the race
 * menu is used to quit between them. After each drive the mode's clock is compared: the item
 * race's limit must fall and the speed race's clock must rise.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Countdown and driving in both modes: four lights, then the race clock; UP accelerates, DOWN
 * brakes, LEFT/RIGHT steer, the road scrolls with the kart's speed and the kart stays on the road.
 */
public class RaceDrivingTest {
    @Test
    public void lightsThenUpDrivesDownBrakesAndArrowsSteerInBothModes() {
        Phone.toMenu();
        Phone.toReady(0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        // Time left in seconds, e.g. 1 min 30 s gives 90.
        int limit = Game.timeLimitMinutes * 60 + Game.timeLimitSeconds;
        drive();
        assertTrue("the item race's time limit counts down", Game.timeLimitMinutes * 60 + Game.timeLimitSeconds < limit);

        // Quit through the race menu, then the speed race.
        Phone.quitRace();
        Phone.toReady(1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(9);
        drive();
        assertTrue("the speed race's clock counts up", Game.raceMinutes * 60 + Game.raceSeconds > 0);
    }

    private static void drive() {
        RaceScene world = (RaceScene) Phone.get("world");
        SpriteAnimator kart = Game.players[Game.kartIndex];
        assertEquals("four lights", 4, Game.countdown);
        // Pressed during the countdown so the next line can show input is ignored until the lights
        // are out.
        Phone.press(Phone.UP);
        assertFalse("keys wait for the lights", Game.accelerating);
        // Waits for the light values 3, 2, 1, 0 in turn; next is copied because a lambda can only
        // capture an effectively final local.
        for (int light = 3; light >= 0; light--) {
            final int next = light;
            Phone.waitFor("light " + next, () -> Game.countdown == next);
        }
        assertTrue(world.racing);
        // Half a second of racing with no key must leave both speed and distance at zero.
        Phone.sleep(500);
        assertEquals("no speed before UP", 0, Game.kartSpeed);
        assertEquals(0, world.distanceTravelled);

        Phone.press(Phone.UP);
        Phone.waitFor("UP accelerates", () -> Game.kartSpeed >= 100);
        assertTrue("the road scrolls", world.distanceTravelled > 1000);

        // A steer counts only as a shift of more than 10 pixels after the key is held for 300 ms.
        int x = kart.screenX;
        Phone.hold(Phone.RIGHT);
        Phone.sleep(300);
        Phone.release(Phone.RIGHT);
        assertTrue("RIGHT steers right", kart.screenX > x + 10);
        x = kart.screenX;
        Phone.hold(Phone.LEFT);
        Phone.sleep(300);
        Phone.release(Phone.LEFT);
        assertTrue("LEFT steers left", kart.screenX < x - 10);
        int speed = Game.kartSpeed;
        Phone.hold(Phone.DOWN);
        Phone.sleep(1000);
        assertTrue("DOWN brakes", Game.kartSpeed < speed - 10);
        Phone.release(Phone.DOWN);
        assertFalse("the brake lets go with the key", Game.braking);

        // Two seconds on each arrow must still leave the kart between x 0 and 240.
        Phone.hold(Phone.LEFT);
        Phone.sleep(2000);
        assertTrue("the kart stays on the road", kart.screenX > 0);
        Phone.release(Phone.LEFT);
        Phone.hold(Phone.RIGHT);
        Phone.sleep(2000);
        assertTrue("the kart stays on the road", kart.screenX < 240);
        Phone.release(Phone.RIGHT);
    }
}
