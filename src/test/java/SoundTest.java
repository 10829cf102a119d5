/*
 * Switches the sound off with the menu's sound item and back on with fire, and checks soundOn, the
 * setting stored in SaveData, the menu theme player and which sound item is shown. Only one of the
 * two items at 3 and 4 can be reached at a time, and left skips the hidden one. With all four
 * players set to null, an easy race is still expected to start.
 */
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.*;

public class SoundTest extends Emulator {

    @Test
    public void theSoundItemSwitchesOffAndOnAndSaveDataKeepsTheSetting() {
        start();
        toMenu();
        assertTrue(game.soundOn);
        assertEquals(Player.STARTED, app.menu_theme.getState());

        // Three rights reach item 3, which reads sound on; choosing it stores 1, moves the
        // selection to item 4, which reads sound off, and stops the theme.
        presses(RIGHT, 3);
        assertEquals("sound on", 3, game.menuSelection);
        press(LEFT_SOFT);
        assertFalse(game.soundOn);
        assertEquals(1, app.scores.soundSetting);
        assertEquals("now the item reads sound off", 4, game.menuSelection);
        assertNotEquals(Player.STARTED, app.menu_theme.getState());

        // Left from 4 skips the hidden item 3 and lands on 2.
        press(key(LEFT));
        assertEquals("the hidden sound on item is skipped", 2, game.menuSelection);
        press(key(RIGHT));
        assertEquals(4, game.menuSelection);

        press(key(FIRE));
        assertTrue(game.soundOn);
        assertEquals(0, app.scores.soundSetting);
        assertEquals(3, game.menuSelection);
        assertEquals(Player.STARTED, app.menu_theme.getState());

        // the sounds could not be loaded: the race starts without them
        app.stopMusic();
        // With every player null, starting the race must not need any of them; three lefts from 3
        // lead back to Play at 0.
        app.menu_theme = app.Lose = app.Win = app.ingame = null;
        presses(LEFT, 3);
        race(false);
        assertEquals(game.stateGame, game.paintState);
    }
}
