import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/** Pause: the right soft key in a race, or the phone hiding the game, pauses; the right soft key resumes. */
public class PauseTest {
    @Test
    public void pauseFreezesTheRaceAndResumesWhereItCameFrom() {
        Phone.toMenu();
        toRace(1);
        RaceScene world = (RaceScene) Phone.get("world");
        Phone.hold(Phone.UP);
        Phone.sleep(1000);
        Phone.release(Phone.UP);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(14);
        int distance = world.distanceTravelled;
        Phone.sleep(500);
        assertEquals("nothing moves while paused", distance, world.distanceTravelled);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(9);
        assertEquals(Player.STARTED, ((MidiPlayer) Phone.get("camera")).players[0].getState());
        Phone.sleep(300);
        assertTrue("the race goes on", world.distanceTravelled > distance);

        // another screen takes the display, as an incoming call would
        Display display = Display.getDisplay(Phone.midlet);
        display.setCurrent(new Form("call"));
        Phone.waitState(14);
        display.setCurrent(Phone.midlet.canvas);
        Phone.sleep(300);
        assertEquals(14, Game.state);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(9);

        // hidden while the race menu is open: resuming goes back to the race menu
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(13);
        Phone.midlet.canvas.hideNotify();
        assertEquals(14, Game.state);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(13);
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
