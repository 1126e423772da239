/*
 * Walks the emulated phone from launch through a fixed order of game states, pressing keys where
 * the flow waits. It checks that music is playing along the way, and that loading an absent
 * animation returns null.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** Start: from the start command through splash, loading, sound prompt and cutscene to the menu. */
public class StartTest {
    @Test
    public void startReachesTheMainMenuWithMusic() {
        Phone.start();
        assertNotNull(Phone.midlet.canvas);
        Phone.waitState(2);
        Phone.waitState(12);
        assertNull("the loading screen is gone", Phone.midlet.subScreen);
        // The state 3 wait and the STARTED check after this key press show that this key leads on
        // with the first music track playing.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(3);
        Player track = ((MidiPlayer) Phone.get("musicPlayer")).players[0];
        assertEquals(Player.STARTED, track.getState());
        Phone.waitState(4);
        Phone.press(Phone.FIRE);
        Phone.waitState(5);
    }

    @Test
    public void aMissingAnimationLoadsAsNothing() {
        assertNull(FrameDataLoader.load("/missing.anim"));
    }
}
