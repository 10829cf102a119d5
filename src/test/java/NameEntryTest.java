/*
 * Tests the name entry keyboard after two game overs. The first game over comes from refusing a
 * retry; one typed letter shows up, and cancelling adds no score. The second comes from running
 * out on the third attempt. There the cursor reaches the clear, shift and delete keys, and a
 * capital is typed first with small letters after it. An empty name cannot be submitted, and
 * submitting "S" puts 1234 into the easy table and shows the high scores.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * key5 checks that KEY_NUM5 moves from the game over screen to name entry with the final score
 * 1234.
 */
public class NameEntryTest extends Emulator {

    static void key5() {
        press(Canvas.KEY_NUM5);
        assertEquals(game.stateTextInput, game.paintState);
        assertEquals(1234, game.finalScore);
    }

    @Test
    public void theKeyboardTypesShiftsDeletesClearsAndSubmitsOrCancels() {
        start();
        toMenu();
        race(false);
        game.score = 1234;
        retryDialog();
        press(RIGHT_SOFT);
        key5();
        // blinkTick is saved here so the test can show that typing a letter changes it.
        int blink = game.blinkTick;
        press(key(FIRE));
        assertEquals("A", game.enteredName);
        assertNotEquals("the typed letter is drawn", blink, game.blinkTick);
        press(RIGHT_SOFT);
        assertEquals(game.stateMenu, game.paintState);
        assertNull("cancel adds no score", app.scores.easyNames[0]);

        // a race that ends on its third attempt
        race(false);
        game.score = 1234;
        // With three attempts already used, running out of fuel ends the game without the retry
        // dialog.
        game.attempts = 3;
        runOutOfFuel();
        waitFor("game over", () -> game.gameOver);
        key5();
        // Two downs and eight rights from the starting key reach the clear key, so pressing it
        // leaves the name empty.
        presses(DOWN, 2);
        presses(RIGHT, 8);
        press(key(FIRE));
        assertEquals("clear", "", game.enteredName);
        // Up and fire type "S", then right and fire type "t": the first letter is a capital and
        // the ones after it are small.
        press(key(UP));
        press(key(FIRE));
        press(key(RIGHT));
        press(key(FIRE));
        assertEquals("a capital first, then small letters", "St", game.enteredName);
        // Three lefts and a down reach the shift key, and shift makes the letter typed six keys to
        // the left a capital "U".
        presses(LEFT, 3);
        press(key(DOWN));
        press(key(FIRE));
        assertTrue("shift", game.shiftOn);
        presses(LEFT, 6);
        press(key(FIRE));
        assertEquals("StU", game.enteredName);
        // Seven rights from there reach delete, which takes off the last letter; the key right of
        // delete is clear.
        presses(RIGHT, 7);
        press(key(FIRE));
        assertEquals("delete", "St", game.enteredName);
        press(key(RIGHT));
        press(key(FIRE));
        assertEquals("clear", "", game.enteredName);
        // The left soft key submits, and with an empty name the screen stays on name entry with no
        // score stored.
        press(LEFT_SOFT);
        assertEquals("an empty name is not submitted", game.stateTextInput, game.paintState);
        assertNull(app.scores.easyNames[0]);

        press(key(UP));
        press(key(FIRE));
        press(LEFT_SOFT);
        assertEquals("S", app.scores.easyNames[0]);
        assertEquals(1234, app.scores.easyScores[0]);
        assertEquals(game.stateHighScore, game.paintState);
    }
}
