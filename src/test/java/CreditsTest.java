/*
 * Opens credits (state 8) from the menu and checks that the painted strings equal creditLines and
 * that scrolling stays at the top. It also checks that the right soft key returns to the menu (5).
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Credits: menu entry 5 shows creditLines, UP/DOWN scroll, RSK goes back. */
public class CreditsTest {
    @Test
    public void creditsShowScrollAndGoBack() {
        Phone.toMenu();
        Phone.press(Phone.LEFT, 2);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(8);
        assertEquals(Arrays.asList(GameTextTables.creditLines), Phone.painted());
        Phone.press(Phone.DOWN);
        assertEquals("nine lines fit on the screen", 0, Phone.get("scrollOffset"));
        // A forced offset of -30 checks that UP scrolls back and stops at 0.
        Phone.set("scrollOffset", -30);
        Phone.press(Phone.UP, 4);
        assertEquals(0, Phone.get("scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(5);
    }
}
