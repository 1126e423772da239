import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** Music on/off: the sound prompt (12), menu entry 3, and race menu (13) entry 2. */
public class MusicTest {
    @Test
    public void musicTurnsOffAndOnFromThePromptTheMenuAndTheRaceMenu() {
        // Starts without toMenu() so the test can answer the sound prompt itself.
        Phone.start();
        Phone.waitState(12);
        // RSK on the prompt turns the music off.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(4);
        assertMusic(false);
        Phone.press(Phone.FIRE);
        Phone.waitState(5);
        // Cursor to entry 3, the music toggle.
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.FIRE);
        // On entry 3, FIRE and LSK each flip the music.
        assertMusic(true);
        Phone.press(Phone.LEFT_SOFT);
        assertMusic(false);
        Phone.press(Phone.FIRE);
        assertMusic(true);

        // Three LEFTs bring the cursor back to entry 0, the item race.
        Phone.press(Phone.LEFT, 3);
        Phone.press(Phone.FIRE); // item race
        Phone.waitState(15);
        Phone.press(Phone.FIRE, 3); // latch, arm, choose the character
        Phone.waitState(16);
        Phone.press(Phone.FIRE, 3); // latch, arm, take the kart
        Phone.waitState(17);
        Phone.press(Phone.LEFT_SOFT, 2); // latch, to the map
        Phone.waitState(18);
        Phone.press(Phone.FIRE, 2); // latch, map 0
        Phone.waitState(21);
        Phone.press(Phone.RIGHT_SOFT); // no tutorial
        Phone.waitState(10);
        long end = System.currentTimeMillis() + 30000;
        while (!(Boolean) Phone.get(Phone.get("world"), "racing")) {
            assertTrue("the race starts", System.currentTimeMillis() < end);
            Phone.sleep(50);
        }
        // The race menu is opened only once the race is running.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(13);
        // Race menu entry 2 toggles the music.
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertMusic(false);
        Phone.press(Phone.LEFT_SOFT);
        assertMusic(true);
        // RSK leaves the race menu for the race (10).
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
    }

    /** The icon follows soundToggleIndex (0 = on), and battle.mid plays only when the music is on. */
    private static void assertMusic(boolean on) {
        // The icon index and the player's state must agree.
        assertEquals(on ? 0 : 1, Phone.get("soundToggleIndex"));
        Player track = ((MidiPlayer) Phone.get("musicPlayer")).players[0];
        assertEquals(on, track.getState() == Player.STARTED);
    }
}
