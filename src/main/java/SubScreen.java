import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Loading screen that MainMidlet shows while Game loads its resources (run() states 1 and 20).
 * It shows content while active, until hideSubScreen clears both and drops it.
 */
public final class SubScreen extends Canvas {
    public boolean active = true;
    public String content = "Loading...";

    public SubScreen(MainMidlet midlet) {
        // Full screen, so the black fill covers the whole display.
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // With active false or content null, only the black background is drawn.
        if (active && content != null) {
            g.setColor(0xFFFFFF);
            // The TOP anchor puts the text just below the vertical middle.
            g.drawString(content, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
