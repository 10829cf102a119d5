/*
 * Stand-in for the Nokia UI API's DirectUtils, a phone maker's device API that no registry serves:
 * gives a DirectGraphics that draws through MIDP 2's Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                // Other manipulations draw unflipped here, unlike Nokia's.
                int transform = manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
                g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
