/*
 * Stand-in for the Nokia UI API's DirectGraphics, a phone maker's device API that no registry serves:
 * draws an image, mirrored left to right on FLIP_HORIZONTAL.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    int FLIP_HORIZONTAL = 1;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
