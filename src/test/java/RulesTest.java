/*
 * Calls submit directly to check which table a score goes into. A race that switched from easy to
 * hard scores in the easy table, even though its difficulty reads "hard", while a race started on
 * hard scores in the hard table. A fresh Runner then checks that speed rises to 3 and then 4 and
 * stops at 20.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class RulesTest extends Emulator {

    @Test
    public void scoresGoToTheTableOfTheDifficultyTheRaceStartedOnAndSpeedIsCapped() {
        start();
        toMenu();
        // The difficulty reads "hard", but switchedToHard marks a race that began on easy, so its
        // score should go in the easy table.
        game.difficulty = "hard";
        game.switchedToHard = true;
        game.score = 800;
        app.submit("EASY");
        game.switchedToHard = false;
        game.score = 900;
        app.submit("HARD");
        assertEquals("the hard levels after the easy ones count for easy", "EASY", app.scores.easyNames[0]);
        assertNull(app.scores.easyNames[1]);
        assertEquals("HARD", app.scores.hardNames[0]);
        assertEquals(game.stateHighScore, game.paintState);

        Runner car = new Runner(game);
        car.reset(85, 235);
        car.accelerate();
        assertEquals("speed rises every other tick", 3, car.speed);
        car.accelerate();
        assertEquals(4, car.speed);
        // Forty more calls would go far past 20 without a limit, so the check shows that speed is
        // capped at 20.
        for (int i = 0; i < 40; i++) {
            car.accelerate();
        }
        assertEquals(20, car.speed);
    }
}
