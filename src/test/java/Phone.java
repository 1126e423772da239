import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs MainMidlet headless in MicroEmulator, as the README's start command does in a
 * window, and presses keys as a player would. Each test class runs in a JVM of its own.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static MainMidlet midlet;

    private Phone() {
    }

    static MainMidlet start() {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "MainMidlet"});
        midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Starts the game and goes through the splash, the sound prompt and the cutscene to the menu. */
    static MainMidlet toMenu() {
        start();
        waitState(12);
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

    static void waitState(int state) {
        long end = System.currentTimeMillis() + 30000;
        while (Game.state != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + Game.state + ", expected " + state);
            }
            sleep(20);
        }
        sleep(100);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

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
        try {
            field(midlet.canvas, name).set(midlet.canvas, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Calls one of Game's own methods, found by name. */
    static Object call(String name, Object... args) {
        try {
            for (Method m : Game.class.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(midlet.canvas, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
