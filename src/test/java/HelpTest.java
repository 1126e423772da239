import static org.junit.Assert.*;

import java.util.List;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** Help: menu entry 4 opens seven pages; LEFT/RIGHT turn them, UP/DOWN scroll, RSK goes back. */
public class HelpTest {
    @Test
    public void helpPagesTurnWrapToTheScreenScrollAndGoBack() {
        Phone.toMenu();
        // Cursor to entry 4, help.
        Phone.press(Phone.RIGHT, 4);
        Phone.press(Phone.FIRE);
        Phone.waitState(7);
        assertEquals(0, Phone.get("pageIndex"));
        assertEquals("1/7", Phone.painted().get(0));
        for (int page = 1; page <= 7; page++) {
            Phone.press(Phone.RIGHT);
            // The seventh RIGHT wraps back to page 0.
            assertEquals(page % 7, Phone.get("pageIndex"));
            List<String> shown = Phone.painted();
            // The first string drawn is the 1-based page counter.
            assertEquals((page % 7 + 1) + "/7", shown.get(0));
            Font font = (Font) Phone.get("font");
            for (String line : shown) {
                // Every wrapped line must fit in 225 px.
                assertTrue("fits: " + line, font.stringWidth(line) <= 225);
            }
        }
        Phone.press(Phone.LEFT);
        // LEFT from page 0 wraps to page 6.
        assertEquals(6, Phone.get("pageIndex"));
        Phone.press(Phone.LEFT, 3);
        assertEquals(3, Phone.get("pageIndex"));
        Phone.press(Phone.DOWN);
        assertEquals("the page fits on the screen", 0, Phone.get("scrollOffset"));
        // Every page fits with the emulator's 13 px font, so scrolling is shown on a 30-line page.
        String[] longPage = new String[30];
        java.util.Arrays.fill(longPage, "line");
        Phone.set("helpLines", longPage);
        Phone.press(Phone.DOWN, 2);
        // Each DOWN scrolls 10 px, so two give -20.
        assertEquals(-20, Phone.get("scrollOffset"));
        Phone.press(Phone.UP, 3);
        // Three UPs from -20 stop at 0.
        assertEquals(0, Phone.get("scrollOffset"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT); // a new page starts at the top
        assertEquals(0, Phone.get("scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(5);
    }
}
