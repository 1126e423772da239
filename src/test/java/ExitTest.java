import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit: menu entry 6 ends the MIDlet through MainMidlet.quit(). */
public class ExitTest {
    @Test
    public void exitEndsTheMidletAndItsMusic() {
        Phone.toMenu();
        // Taken before exit, because the canvas is dropped on the way out.
        Player track = ((MidiPlayer) Phone.get("musicPlayer")).players[0];
        // The emulator catches what the MIDlet throws while it is destroyed and reports it on stderr.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // stderr is captured for the exit alone and restored even if a press throws.
        System.setErr(new PrintStream(log, true));
        try {
            Phone.press(Phone.LEFT);
            Phone.press(Phone.LEFT_SOFT);
            // Destruction runs asynchronously, so the test waits before checking.
            Phone.sleep(500);
        } finally {
            System.setErr(err);
        }
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
        assertNull(Phone.midlet.canvas);
        assertFalse(Game.running);
        assertEquals(Player.CLOSED, track.getState());
        // Any exception reported while the MIDlet is destroyed fails the test.
        assertFalse(log.toString(), log.toString().contains("Exception"));
    }
}
