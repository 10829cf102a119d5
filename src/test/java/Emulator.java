import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/**
 * Starts the real MIDlet in MicroEmulator headless in the test JVM and plays keys on its canvas,
 * with the key codes the emulator gives. Each test class runs in a JVM of its own.
 */
public class Emulator {

    /**
     * These are the soft key codes this emulator sends.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE;
    static roadracer app;
    static RoadRacerCanvas game;

    static void start() {
        // The system class loader lets the test share classes with the MIDlet, so the cast to
        // roadracer works. Memory RMS keeps record stores in this JVM only.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "roadracer"});
        app = (roadracer) MIDletBridge.getCurrentMIDlet();
        game = app.game;
    }

    /** Forgets the loaded high score tables, as a new start of the phone's VM does. */
    static void newVm() throws Exception {
        // This clears the cached SaveData, so the next getInstance reads the record store again.
        Field instance = SaveData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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

    static void presses(int gameAction, int times) {
        for (int i = 0; i < times; i++) {
            press(key(gameAction));
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms and fails once 30 seconds pass without the condition.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); sleep(20)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** From a fresh start through the logo screens and the splash to the main menu. */
    static void toMenu() {
        waitFor("the splash", () -> game.paintState == game.stateSplash);
        // Only key 5 leaves the splash.
        press(Canvas.KEY_NUM5);
    }

    /** From the main menu: Play, then Easy or Hard; returns once the countdown is over. */
    static void race(boolean hard) {
        // The first LEFT_SOFT picks Play. RIGHT moves to Hard. The second picks the difficulty.
        press(LEFT_SOFT);
        if (hard) {
            press(key(RIGHT));
        }
        press(LEFT_SOFT);
        waitFor("the countdown", () -> !game.countingDown);
    }

    /** Holds the race still while a test sets up a late state. */
    static void pause() {
        game.active = false;
        // Gives the game loop time to see active turn false before the test changes its state.
        sleep(400);
    }

    /** Runs the race out of fuel: the next fuel tick takes the last 5. */
    static void runOutOfFuel() {
        game.fuelTick = 1;
        game.fuel = 5;
    }

    /** Runs the race out of fuel on an attempt that may be retried: the dialog asks. */
    static void retryDialog() {
        runOutOfFuel();
        waitFor("the retry dialog", () -> game.askRetry);
        // While the dialog waits, the race is held and fuel stays at 0.
        assertFalse(game.active);
        assertFalse(game.gameOver);
        assertEquals(0, game.fuel);
    }
}
