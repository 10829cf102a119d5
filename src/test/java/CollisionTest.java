/*
 * Drives one hard race and sets traffic, oil, sand and an animal right onto the player's car, then
 * checks what each one does to the car's jump type, speed, bonus and fuel. Each case starts with
 * clearRoad, which stops the loop and resets the car and road, and only then places the hazard.
 * The race is switched back on after the setup, so the game's loop meets the arranged state on its
 * next run. The shared car field is set once, after the race has started.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class CollisionTest extends Emulator {

    Runner car;

    /** Pauses the race and clears the road around the car, traffic far ahead. */
    void clearRoad() {
        pause();
        // Every traffic car is moved far ahead to -2000, so none of them is near the car while a
        // case is being set up.
        for (Vehicle traffic : game.trafficCars) {
            traffic.posY = -2000;
            traffic.updatePosition();
        }
        // All four hazards are switched off, so only the one a case places can act on the car.
        game.oilHazard.active = game.sandSpreader.active = game.sandHole.active = game.animalHazard.active = false;
        car.hurt = false;
        // Speed starts at 15 in each case, so the later check that speed is 0 shows that the crash
        // stopped the car.
        car.speed = 15;
    }

    @Test
    public void trafficStopsTheCarOilRefuelsSandSlowsAndAnAnimalCrashesIt() {
        start();
        toMenu();
        race(true);
        car = game.playerCar;

        // a car hit on its left side, on its right side, and one that runs into the car ahead
        int[][] hits = {{62, 192, 3}, {110, 192, 4}, {85, 167, 0}};
        // Each row holds x, y and the expected jumpType; for example, {62, 192, 3} is a hit on the
        // left side and expects jump type 3.
        Vehicle traffic = game.trafficCars[0];
        for (int[] hit : hits) {
            clearRoad();
            traffic.posX = hit[0];
            traffic.posY = hit[1];
            traffic.updatePosition();
            // The bonus starts at 100, and each crash is expected to take 25 from it, leaving 75.
            game.bonusScore = 100;
            game.active = true;
            waitFor("the crash", () -> car.hurt);
            assertEquals(hit[2], car.jumpType);
            assertEquals(0, car.speed);
            assertEquals(75, game.bonusScore);
        }
        // There is no clearRoad here, so the traffic car stays at the last row's place and hits
        // again; 20 minus 25 would be -5, and the test expects the bonus to stay at 20.
        pause();
        car.hurt = false;
        game.bonusScore = 20;
        game.active = true;
        waitFor("the crash", () -> car.hurt);
        assertEquals("the bonus does not go below nothing", 20, game.bonusScore);

        clearRoad();
        // Taking the oil is expected to add 15 fuel, from 50 to 65, and 200 bonus.
        game.fuel = 50;
        game.bonusScore = 0;
        game.oilHazard.spawn(car.x, car.y, 12, 16, 1);
        game.active = true;
        waitFor("the oil", () -> !game.oilHazard.active);
        assertEquals(65, game.fuel);
        assertEquals(200, game.bonusScore);
        pause();
        // 90 plus 15 would be 105, and the test expects it to stop at 100, while the bonus still
        // rises from 200 to 400.
        game.fuel = 90;
        game.oilHazard.spawn(car.x, car.y, 12, 16, 1);
        game.active = true;
        waitFor("the oil", () -> !game.oilHazard.active);
        assertEquals("fuel goes up to 100", 100, game.fuel);
        assertEquals(400, game.bonusScore);
        clearRoad();
        // With the car stopped and the oil 4 to the right and 10 above, the only check is that the
        // oil still gets taken when it only partly overlaps the car.
        car.speed = 0;
        game.oilHazard.spawn(car.x + 4, car.y - 10, 12, 16, 1);
        game.active = true;
        waitFor("the oil a little right of and above the car", () -> !game.oilHazard.active);

        clearRoad();
        // The spreader is expected to set the speed to 5 and the pit to 3, and neither should hurt
        // the car.
        game.sandSpreader.spawn(car.x, car.y, 48, 40, 1);
        game.active = true;
        waitFor("the sand spreader", () -> car.speed == 5);
        clearRoad();
        game.sandHole.spawn(car.x, car.y, 20, 20, 3);
        game.active = true;
        waitFor("the sand pit", () -> car.speed == 3);
        assertFalse(car.hurt);

        clearRoad();
        // Unlike traffic, an animal is expected to give jump type 1 and leave a speed of 3 instead
        // of 0.
        game.animalHazard.spawn(car.x, car.y, 14, 18, 4);
        game.active = true;
        waitFor("the animal", () -> car.hurt);
        assertEquals(1, car.jumpType);
        assertEquals(3, car.speed);
    }
}
