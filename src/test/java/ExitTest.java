/*
 * Switches the sound off and adds a score, then goes through Exit. The right soft key opens a
 * confirm, a second right soft key closes it back to a working menu, and the left soft key ends
 * the MIDlet. Next, newVm drops the cached SaveData and the emulator starts the MIDlet again,
 * which should bring back the score and the sound setting from the in-memory record store.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import static org.junit.Assert.*;

public class ExitTest extends Emulator {

    @Test
    public void exitAsksNoKeepsTheMenuYesSavesAndEndsAndANewStartLoadsItAll() throws Exception {
        start();
        toMenu();
        // Three rights land on the sound item at index 3, and choosing it switches the sound off.
        presses(RIGHT, 3);
        press(LEFT_SOFT);
        assertFalse(game.soundOn);
        app.scores.addScore("ACE", 700, 1);

        press(RIGHT_SOFT);
        assertTrue(game.exitConfirmShown);
        press(RIGHT_SOFT);
        assertFalse(game.exitConfirmShown);
        assertEquals(game.stateMenu, game.paintState);
        press(key(RIGHT));
        // After the sound is switched off the selection sits on 4, so one right is expected to
        // give 5.
        assertEquals("the menu still moves", 5, game.menuSelection);

        press(RIGHT_SOFT);
        press(LEFT_SOFT);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != app);
        assertFalse(game.running);

        // Without clearing the cached instance, the new MIDlet would reuse the old tables and
        // never read the record store.
        newVm();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        roadracer again = (roadracer) MIDletBridge.getCurrentMIDlet();
        assertNotSame(app, again);
        assertEquals("ACE", again.scores.easyNames[0]);
        assertEquals(700, again.scores.easyScores[0]);
        assertFalse("the sound setting comes back", again.game.soundOn);
    }
}
