/*
 * Pauses a running easy race with the left soft key, which opens the in-game menu with Continue
 * selected and the race stopped. Left wraps from Continue to the eighth item, and right comes back
 * to Continue. Continue returns to the game screen, but timeLeft stays still until a key is
 * pressed. Up then starts the race again.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class PauseTest extends Emulator {

    @Test
    public void theLeftSoftKeyPausesIntoTheInGameMenuAndContinueThenAKeyResumes() {
        start();
        toMenu();
        race(false);
        press(LEFT_SOFT);
        assertEquals(game.stateMenu, game.paintState);
        assertTrue(game.extendedMenu);
        assertEquals("Continue", 0, game.menuSelection);
        assertFalse(game.active);
        // The in-game menu has eight items, so left from 0 wraps to 7.
        press(key(LEFT));
        assertEquals("left wraps to Exit, the eighth item", 7, game.menuSelection);
        press(key(RIGHT));

        press(LEFT_SOFT);
        assertEquals(game.stateGame, game.paintState);
        assertFalse(game.extendedMenu);
        // timeLeft is expected to be unchanged after 500 ms, which shows the race is still stopped
        // after Continue.
        int timeLeft = game.timeLeft;
        sleep(500);
        assertEquals("still paused", timeLeft, game.timeLeft);

        press(key(UP));
        assertTrue(game.active);
        waitFor("the race to go on", () -> game.timeLeft < timeLeft);
    }
}
