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
        Phone.toRace(1);
        RaceScene world = (RaceScene) Phone.get("world");
        // Drive first, so that an unchanged distance proves the race is frozen.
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
        // Resuming starts the music again.
        assertEquals(Player.STARTED, ((MidiPlayer) Phone.get("musicPlayer")).players[0].getState());
        Phone.sleep(300);
        assertTrue("the race goes on", world.distanceTravelled > distance);

        // another screen takes the display, as an incoming call would
        Display display = Display.getDisplay(Phone.midlet);
        display.setCurrent(new Form("call"));
        Phone.waitState(14);
        display.setCurrent(Phone.midlet.canvas);
        Phone.sleep(300);
        // Getting the display back does not resume; only RSK does.
        assertEquals(14, Game.state);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(9);

        // hidden while the race menu is open: resuming goes back to the race menu
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(13);
        // Called directly, as the phone does when it hides the game.
        Phone.midlet.canvas.hideNotify();
        assertEquals(14, Game.state);
        Phone.press(Phone.RIGHT_SOFT);
        // Resuming returns to the screen that was paused, 13 here, not the race.
        Phone.waitState(13);
    }
}
