import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs MainMidlet headless in MicroEmulator, as the README's start command does in a
 * window, and presses keys as a player would. Each test class runs in a JVM of its own.
 */
final class Phone {
    /**
     * Key codes the game reacts to. Bootstrap reads -5, -6 and -7 the same way.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static MainMidlet midlet;

    private Phone() {
    }

    static MainMidlet start() {
        // 240x320 is the size the game draws for. The system class loader makes the Game statics
        // the tests read the MIDlet's own.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "MainMidlet"});
        midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Starts the game and goes through the splash, the sound prompt and the cutscene to the menu. */
    static MainMidlet toMenu() {
        start();
        waitState(12);
        // LSK on the sound prompt keeps the music on; RSK would turn it off.
        press(LEFT_SOFT);
        waitState(4);
        press(FIRE);
        waitState(5);
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key; the emulator hands key events on asynchronously. */
    static void press(int key) {
        // Each event is followed by 80 ms, so the game sees it before the next one.
        hold(key);
        release(key);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    static void hold(int key) {
        display().keyPressed(key);
        sleep(80);
    }

    static void release(int key) {
        display().keyReleased(key);
        sleep(80);
    }

    /** Presses until the screen changes (a screen's first press may only arm its input latch). */
    static void pressUntil(int key, int state) {
        // Gives up after 10 s, and then waitState reports the state it stuck in.
        long end = System.currentTimeMillis() + 10000;
        while (Game.state != state && System.currentTimeMillis() < end) {
            press(key);
            sleep(100);
        }
        waitState(state);
    }

    /** From the menu, entry 0 (item race) or 1 (speed race), through a new or continued game to the ready screen (21). */
    static void toReady(int entry) {
        // cursor is a Byte field. RIGHT is pressed until it shows the entry.
        while ((Byte) get("cursor") != entry) {
            press(RIGHT);
        }
        press(FIRE);
        long end = System.currentTimeMillis() + 30000;
        while (Game.state != 21) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("stuck in state " + Game.state);
            }
            // A FIRE moves one step of a screen's latch, arm and confirm. In the garage (17), LSK
            // goes on to the map.
            if (Game.state == 15 || Game.state == 16 || Game.state == 18) {
                press(FIRE);
            } else if (Game.state == 17) {
                press(LEFT_SOFT);
            }
            sleep(50);
        }
    }

    /** From the menu to a race of the chosen entry, on map 0 at difficulty 0, once the lights are over. */
    static void toRace(int entry) {
        toReady(entry);
        press(RIGHT_SOFT);
        // The item race runs in state 10, the speed race in 9.
        waitState(entry == 0 ? 10 : 9);
        waitRacing();
    }

    /** Quits a race through the race menu: LSK, cursor up wraps to "main menu", FIRE. */
    static void quitRace() {
        press(LEFT_SOFT);
        waitState(13);
        press(UP);
        press(FIRE);
        waitState(5);
    }

    /** Keys count in a race once the start lights are over. */
    static void waitRacing() {
        waitFor("racing", () -> ((RaceScene) get("world")).racing);
    }

    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        // 10 s here, shorter than waitState's 30 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what);
            }
            sleep(20);
        }
    }

    static void waitState(int state) {
        long end = System.currentTimeMillis() + 30000;
        while (Game.state != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + Game.state + ", expected " + state);
            }
            sleep(20);
        }
        // The extra 100 ms gives the new screen time to settle before the next key.
        sleep(100);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads a field of the game canvas by name, private ones too.
     */
    static Object get(String name) {
        return get(midlet.canvas, name);
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String name, Object value) {
        set(midlet.canvas, name, value);
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Calls one of Game's own methods, found by name. */
    static Object call(String name, Object... args) {
        try {
            // The first method with that name and argument count is used. Overloads with the same
            // count are not told apart.
            for (Method m : Game.class.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(midlet.canvas, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Unwrapped, so the test sees the game's own exception.
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Paints one frame and returns the strings drawn, in order. */
    static List<String> painted() {
        // Only drawString is recorded. Images still go to a real off-screen 240x320 Graphics.
        // Clip, colour, fill and font calls are dropped.
        final List<String> seen = new ArrayList<String>();
        final Graphics real = Image.createImage(240, 320).getGraphics();
        midlet.canvas.paint(new Graphics() {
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
            public void fillRect(int x, int y, int w, int h) {
            }
            public void setFont(Font f) {
            }
        });
        return seen;
    }

    /** A player's step: keep the accelerator on and head for the next ball's lane, or the middle. */
    static void steer(RaceScene world, boolean chase) {
        // Without chase, the kart only heads for the middle.
        SpriteAnimator kart = Game.players[Game.kartIndex];
        // UP is pressed only while Game.accelerating is false.
        if (!Game.accelerating) {
            press(UP);
        }
        // x 120 is the middle of the 240 px screen.
        int target = 120;
        int nearest = 0;
        for (int i = 0; chase && i < Game.pickups.size(); i++) {
            SpriteAnimator ball = (SpriteAnimator) Game.pickups.elementAt(i);
            // Takes the lowest ball still above y 262, the nearest one not yet passed.
            if (ball.screenY > nearest && ball.screenY < 262) {
                nearest = ball.screenY;
                // Row 65 of the road tables gives the lane offsets. clipY below 10 uses 2/3 of
                // halfWidth, 10 the full halfWidth, above 10 3/2 of it. With halfWidth 60 that is
                // 40, 60 and 90.
                int lane = ball.clipY < 10 ? 2 * world.halfWidth[65] / 3
                        : ball.clipY == 10 ? world.halfWidth[65] : 3 * world.halfWidth[65] / 2;
                target = world.roadLeftX[65] + lane;
            }
        }
        // A 6 px dead zone keeps the kart from swaying around the target.
        int key = target > kart.screenX + 6 ? RIGHT : target < kart.screenX - 6 ? LEFT : 0;
        if (key != 0) {
            hold(key);
            release(key);
        } else {
            sleep(40);
        }
    }
}
