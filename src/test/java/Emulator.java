import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real MIDlet in MicroEmulator headless in the test JVM and plays keys on its canvas,
 * with the key codes the emulator gives. Each test class runs in a JVM of its own.
 */
public class Emulator {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static roadracer app;
    static RoadRacerCanvas game;

    static void start() {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "roadracer"});
        app = (roadracer) MIDletBridge.getCurrentMIDlet();
        game = app.game;
    }

    static int key(int gameAction) {
        return game.getKeyCode(gameAction);
    }

    /** Presses and releases a key, then lets the emulator's hide/show notifications settle. */
    static void press(int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
        sleep(400);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); sleep(20)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** From a fresh start through the logo screens and the splash to the main menu. */
    static void toMenu() {
        waitFor("the splash", () -> game.paintState == game.stateSplash);
        press(Canvas.KEY_NUM5);
    }
}
