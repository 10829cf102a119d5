/*
 * Plays an easy race. It speeds up, steers to each edge of the road, brakes by holding down and
 * brakes suddenly with fire, and burns some fuel. It then forces the end of level 1 to check the
 * score sum, the reset attempt count and fuel, and the road image of level 2. Ending level 4 is
 * expected to move on to hard level 1 with switchedToHard set and no game over.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class RaceTest extends Emulator {

    @Test
    public void anEasyRaceAcceleratesSteersBrakesBurnsFuelScoresEachLevelAndGoesOnToTheHardLevels() {
        start();
        toMenu();
        // The first left soft key chooses Play and the second chooses Easy, which starts the
        // countdown.
        press(LEFT_SOFT);
        press(LEFT_SOFT);
        assertTrue(game.countingDown);
        assertEquals("easy", game.difficulty);
        assertEquals(1, game.level);
        waitFor("the countdown", () -> !game.countingDown);
        Runner car = game.playerCar;

        game.keyPressed(key(UP));
        waitFor("speed", () -> car.speed >= 10);
        game.keyReleased(key(UP));
        game.keyPressed(key(LEFT));
        waitFor("the left edge of the road", () -> car.posX == car.minX);
        game.keyReleased(key(LEFT));
        game.keyPressed(key(RIGHT));
        waitFor("the right edge of the road", () -> car.posX == car.maxX);
        game.keyReleased(key(RIGHT));
        assertEquals(170, car.maxX);

        // Holding down brakes the car to 3, and releasing it clears downHeld; fire also brakes to
        // 3 but leaves downHeld set.
        game.keyPressed(key(DOWN));
        waitFor("the brake", () -> car.speed == 3);
        game.keyReleased(key(DOWN));
        assertFalse(game.downHeld);
        game.keyPressed(key(UP));
        waitFor("speed", () -> car.speed >= 8);
        game.keyReleased(key(UP));
        press(key(FIRE));
        waitFor("the sudden brake", () -> car.speed == 3);
        assertTrue(game.downHeld);
        waitFor("fuel to run down", () -> game.fuel < 100);

        pause();
        game.score = 1000;
        game.bonusScore = 500;
        game.fuel = 40;
        game.fuelTick = 50;
        game.attempts = 2;
        car.distance = 10;
        game.timeLeft = 1;
        game.active = true;
        waitFor("the level's end", () -> game.levelComplete);
        // Each attempt is expected to take 25 off the fuel factor of 125: with 2 attempts it is
        // 75, so 40 fuel gives 3000, plus 1000 score and 500 bonus makes 4500.
        assertEquals(1000 + 500 + 40 * (125 - 25 * 2), game.score);
        waitFor("the next level", () -> game.level == 2 && game.countingDown);
        assertEquals(1, game.attempts);
        assertEquals(100, game.fuel);
        assertSame(game.roadImages[1], game.roadImage);

        // Ending easy level 4 is expected to go on to hard level 1 instead of ending the game.
        game.level = 4;
        game.timeLeft = 1;
        waitFor("the first hard level", () -> game.switchedToHard && game.level == 1);
        assertEquals("hard", game.difficulty);
        assertFalse(game.gameOver);
        assertNotNull(game.animalHazard);
    }
}
