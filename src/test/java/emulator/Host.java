package emulator;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts a MIDlet in MicroEmulator as its host does, in this JVM, and talks to it the way the host
 * does: keys, touches and the picture on the screen. One MIDlet per JVM.
 */
public final class Host {
    public static final long TIMEOUT = 60000;

    public interface Condition {
        boolean holds() throws Exception;
    }

    private Host() {
    }

    public static MIDlet start(String midletClass) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", midletClass});
        final Class<?> type = Class.forName(midletClass);
        waitFor("the MIDlet to start", () -> type.isInstance(MIDletBridge.getCurrentMIDlet()));
        return MIDletBridge.getCurrentMIDlet();
    }

    public static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    private static DisplayAccess display(MIDlet midlet) {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** A key pressed and released through the host, as a tap on the phone's keypad. */
    public static void key(MIDlet midlet, int keyCode) {
        DisplayAccess display = display(midlet);
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    /** A key held down until {@code until} holds, then released. */
    public static void hold(MIDlet midlet, int keyCode, String what, Condition until) throws Exception {
        DisplayAccess display = display(midlet);
        display.keyPressed(keyCode);
        try {
            waitFor(what, until);
        } finally {
            display.keyReleased(keyCode);
        }
    }

    /** True once the emulator has let the MIDlet go, as after notifyDestroyed. */
    public static boolean destroyed(MIDlet midlet) {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    public static void touch(MIDlet midlet, int x, int y) {
        DisplayAccess display = display(midlet);
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    /** Reads a private field of the program. */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Sets a private field of the program. */
    public static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** The screen as the player sees it, as 0xRRGGBB pixels. */
    public static int[] screen(MIDlet midlet, int width, int height) {
        Image image = Image.createImage(width, height);
        display(midlet).paint(image.getGraphics());
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    public static int count(int[] pixels, int rgb) {
        int n = 0;
        for (int p : pixels) {
            if (p == rgb) {
                n++;
            }
        }
        return n;
    }

    /** A menu screen: black, with its title in shades of {@code title}, as anti-aliased text. */
    public static boolean menuShown(MIDlet midlet, int title) {
        int[] pixels = screen(midlet, 176, 220);
        int shades = 0;
        for (int p : pixels) {
            if (p != 0 && (p & title) == p) {
                shades++;
            }
        }
        return count(pixels, 0) > 20000 && shades > 100;
    }
}
