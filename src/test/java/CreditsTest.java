import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Credits: menu entry 5 shows creditLines, UP/DOWN scroll, RSK goes back. */
public class CreditsTest {
    @Test
    public void creditsShowScrollAndGoBack() {
        Phone.toMenu();
        Phone.press(Phone.LEFT, 2);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(8);
        assertEquals(Arrays.asList(GameTextTables.creditLines), painted());
        Phone.press(Phone.DOWN);
        assertEquals("nine lines fit on the screen", 0, Phone.get("scrollOffset"));
        Phone.set("scrollOffset", -30);
        Phone.press(Phone.UP, 4);
        assertEquals(0, Phone.get("scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(5);
    }

    /** Paints one frame and returns the strings drawn, in order. */
    private static List<String> painted() {
        final List<String> seen = new ArrayList<String>();
        final Graphics real = Image.createImage(240, 320).getGraphics();
        Phone.midlet.canvas.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                seen.add(s);
            }
            public void drawImage(Image img, int x, int y, int anchor) {
                real.drawImage(img, x, y, anchor);
            }
            public void setClip(int x, int y, int w, int h) {
            }
            public void setColor(int c) {
            }
            public void setFont(javax.microedition.lcdui.Font f) {
            }
        });
        return seen;
    }
}
