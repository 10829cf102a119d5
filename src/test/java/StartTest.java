/*
 * Starts the MIDlet and waits for the splash, which is expected to be on the game's logo after
 * more than 100 ticks. KEY_NUM1 leaves it there, and KEY_NUM5 opens the main menu at item 0.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest extends Emulator {

    @Test
    public void logoScreensThenSplashThenKey5OpensTheMainMenu() {
        start();
        waitFor("the splash", () -> game.paintState == game.stateSplash);
        assertEquals("the Java logo, then the game's logo", "logo", game.splashState);
        assertTrue(game.splashTicks > 100);
        press(Canvas.KEY_NUM1);
        assertEquals(game.stateSplash, game.paintState);
        press(Canvas.KEY_NUM5);
        assertEquals(game.stateMenu, game.paintState);
        assertTrue(game.mainMenuShown);
        assertEquals(0, game.menuSelection);
    }
}
