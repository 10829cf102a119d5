/*
 * Checks the high score screen reached from the menu. The left soft key opens a choice of easy or
 * hard, and the left soft key then shows the easy table. The right soft key goes back to that
 * choice, where right and the left soft key show the hard table. A last left soft key returns to
 * the main menu at item 0. shownNames reads the screen's private name array by reflection.
 */
import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.*;

public class HighScoresTest extends Emulator {

    /** The names the high score screen shows; none means "No scores exist." */
    static String[] shownNames() throws Exception {
        Field names = RoadRacerCanvas.class.getDeclaredField("highScoreNames");
        names.setAccessible(true);
        return (String[]) names.get(game);
    }

    @Test
    public void theMenuShowsTheEasyAndTheHardTableAndTheSoftKeysGoBack() throws Exception {
        start();
        toMenu();
        // Difficulty 2 puts the score in the hard table, so the easy table shown first stays
        // empty.
        app.scores.addScore("ACE", 900, 2);
        presses(RIGHT, 4);
        assertEquals("high scores, past the hidden sound off item", 5, game.menuSelection);
        press(LEFT_SOFT);
        // The first left soft key opens the choice of easy or hard, which hides the main menu.
        assertFalse(game.mainMenuShown);
        press(LEFT_SOFT);
        assertEquals(game.stateHighScore, game.paintState);
        assertNull("No scores exist.", shownNames()[0]);

        press(RIGHT_SOFT);
        assertEquals(game.stateMenu, game.paintState);
        assertFalse("back to easy or hard", game.mainMenuShown);
        press(key(RIGHT));
        press(LEFT_SOFT);
        assertEquals(game.stateHighScore, game.paintState);
        assertEquals("ACE", shownNames()[0]);

        press(LEFT_SOFT);
        assertEquals(game.stateMenu, game.paintState);
        assertTrue(game.mainMenuShown);
        assertEquals(0, game.menuSelection);
    }
}
