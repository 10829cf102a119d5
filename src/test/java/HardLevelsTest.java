/*
 * Starts a hard race and, for each of the four levels, pushes timeLeft until the hazard of that
 * level shows. It then ends the level by setting timeLeft to 1 and waits for the next level's
 * countdown. Once the fourth level ends, the game should be over at level 4. hazardOf maps a level
 * number to the hazards that belong to it, and level 4 or higher falls to the ice.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class HardLevelsTest extends Emulator {

    /** Whether the level's own hazard is on the road: animals, forest, rocks, ice. */
    static boolean hazardOf(int level) {
        switch (level) {
            case 1: return game.animalHazard.active;
            case 2: return game.forestLeft.active || game.forestRight.active;
            case 3: return game.rockyLeft.active || game.rockyRight.active;
            default: return game.iceLeft.active || game.iceRight.active;
        }
    }

    @Test
    public void eachHardLevelSpawnsItsOwnHazardsAndTheFourthEndsTheGame() {
        start();
        toMenu();
        race(true);
        assertEquals("hard", game.difficulty);
        for (int level = 1; ; level++) {
            int current = level;
            // hazards spawn when the level's progress passes a multiple of 80
            waitFor("the hazards of hard level " + level, () -> {
                // Whenever timeLeft is off a multiple of 80 it is set back to 81, just above 80,
                // so the countdown keeps passing 80 until the hazard appears.
                if (game.timeLeft % 80 != 0) {
                    game.timeLeft = 81;
                }
                return hazardOf(current);
            });
            // Setting timeLeft to 1 makes the level end on the next tick.
            game.timeLeft = 1;
            if (level == 4) {
                break;
            }
            waitFor("hard level " + (level + 1), () -> game.level == current + 1 && game.countingDown);
            waitFor("the countdown", () -> !game.countingDown);
        }
        waitFor("game over", () -> game.gameOver);
        assertEquals(4, game.level);
        // The race began on hard, so it never switched to hard from easy, and the flag stays
        // false.
        assertFalse(game.switchedToHard);
    }
}
