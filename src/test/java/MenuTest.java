/*
 * Moves left and right through the seven main menu items, and left from the first item wraps to
 * the last, 6. It then opens About and Instructions in turn. In Instructions, up and down move
 * between the two help pages and stop at either end. The right soft key goes back to the menu and
 * sets the help page back to 0.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class MenuTest extends Emulator {

    @Test
    public void leftAndRightMoveThroughTheItemsAndAboutAndInstructionsGoBackToTheMenu() {
        start();
        toMenu();
        press(key(RIGHT));
        assertEquals(1, game.menuSelection);
        press(key(LEFT));
        // From 1, one left reaches 0 and the second left wraps round to 6.
        press(key(LEFT));
        assertEquals("left from the first item wraps to Exit", 6, game.menuSelection);
        press(key(RIGHT));
        assertEquals(0, game.menuSelection);

        press(key(RIGHT));
        press(LEFT_SOFT);
        assertEquals(game.stateInfo, game.paintState);
        assertEquals("abtScreen", app.currentScreen);
        press(RIGHT_SOFT);
        assertEquals(game.stateMenu, game.paintState);
        assertEquals(0, game.menuSelection);

        presses(RIGHT, 2);
        press(LEFT_SOFT);
        assertEquals(game.stateInfo, game.paintState);
        assertEquals("instScreen", app.currentScreen);
        // Two downs stop on page 1, since there are only two pages; two ups stop on page 0.
        presses(DOWN, 2);
        assertEquals("two pages", 1, game.helpPage);
        presses(UP, 2);
        assertEquals(0, game.helpPage);
        press(key(DOWN));
        press(RIGHT_SOFT);
        assertEquals(game.stateMenu, game.paintState);
        assertEquals(0, game.helpPage);
        assertTrue(game.mainMenuShown);
    }
}
