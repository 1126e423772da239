/*
 * Builds the game once in its constructor, then switches the Display between the Game canvas and a
 * SubScreen. startApp and hideSubScreen put the canvas back, and each showSubScreen call makes a
 * fresh SubScreen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {
    public Game canvas;
    private Display display;
    public SubScreen subScreen;

    public MainMidlet() {
        if (display == null) {
            Bootstrap.init();
            display = Display.getDisplay(this);
            canvas = new Game(this);
        }
    }

    public void destroyApp(boolean unconditional) {
        canvas = null;
    }

    public void pauseApp() {
    }

    public void startApp() {
        display.setCurrent(canvas);
    }

    // Show the sub-screen
    public final void showSubScreen() {
        subScreen = new SubScreen(this);
        display.setCurrent(subScreen);
    }

    // Hide the sub-screen and return to the main canvas
    public final void hideSubScreen() {
        display.setCurrent(canvas);
        // Only valid after showSubScreen, since subScreen is null until then and again once this
        // returns.
        subScreen.active = false;
        subScreen.content = null;
        subScreen = null;
    }

    public final void quit() {
        // destroyApp drops the canvas reference before the platform is told the MIDlet has ended.
        destroyApp(true);
        notifyDestroyed();
    }
}
