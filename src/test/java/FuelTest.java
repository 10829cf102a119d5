/*
 * Runs a race out of fuel twice and answers yes each time: the attempt count goes to 2 and then 3,
 * the level stays 1, fuel refills to 100 and the countdown runs again. A third run out ends the
 * game with no dialog. A new race from the menu starts again at attempt 1, and there the right
 * soft key on the dialog ends the game.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class FuelTest extends Emulator {

    @Test
    public void outOfFuelAsksToRetryYesRestartsTheLevelNoAndTheThirdAttemptEndTheGame() {
        start();
        toMenu();
        race(false);
        for (int attempt = 2; attempt <= 3; attempt++) {
            retryDialog();
            press(LEFT_SOFT);
            assertFalse(game.askRetry);
            assertEquals(attempt, game.attempts);
            assertEquals(1, game.level);
            assertEquals(100, game.fuel);
            // The next retryDialog would read the fuel during the countdown, so the loop waits for
            // the countdown to end first.
            waitFor("the countdown", () -> !game.countingDown);
        }
        runOutOfFuel();
        waitFor("game over", () -> game.gameOver);
        assertFalse("no retry after the third attempt", game.askRetry);

        press(LEFT_SOFT);
        assertEquals(game.stateMenu, game.paintState);
        race(false);
        assertEquals(1, game.attempts);
        retryDialog();
        press(RIGHT_SOFT);
        assertTrue(game.gameOver);
        assertFalse(game.askRetry);
    }
}
