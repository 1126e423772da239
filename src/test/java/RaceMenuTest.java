import static org.junit.Assert.*;

import org.junit.Test;

/** Race menu: the left soft key in a race opens it; resume, change track, music, quit to the menu. */
public class RaceMenuTest {
    @Test
    public void raceMenuResumesChangesTrackTogglesMusicAndQuits() {
        Phone.toMenu();
        Phone.toRace(0);
        RaceScene first = (RaceScene) Phone.get("world");

        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(13);
        // The race menu first opens with its cursor on entry 0, resume.
        assertEquals("resume", 0, Phone.get("pauseCursor"));
        Phone.press(Phone.FIRE);
        Phone.waitState(10);

        // music: entry 2 turns it off, the right soft key goes back to the race
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(13);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        // soundToggleIndex 1 means music off, and the first MIDI player must no longer be started.
        assertEquals(1, Phone.get("soundToggleIndex"));
        assertNotEquals(javax.microedition.media.Player.STARTED,
                ((MidiPlayer) Phone.get("musicPlayer")).players[0].getState());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        assertTrue("the race goes on", first.racing);

        // change track: entry 1 goes to the map screen, from where a new race starts
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(13);
        // The cursor stays on entry 2 from the music step, so UP brings it to entry 1.
        Phone.press(Phone.UP);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(18);
        assertEquals("the map screen's first key dismisses its intro panel again", false, Phone.get("inputLatch"));
        Phone.pressUntil(Phone.FIRE, 21);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        // Starting from the map screen builds a new RaceScene in place of the first one.
        assertNotSame(first, Phone.get("world"));
        Phone.waitRacing();

        // quit: entry 3 goes back to the main menu
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(13);
        // The cursor is still on entry 1 from the track change, so two DOWN presses reach 3.
        Phone.press(Phone.DOWN, 2);
        assertEquals(3, Phone.get("pauseCursor"));
        Phone.press(Phone.FIRE);
        Phone.waitState(5);
    }
}
