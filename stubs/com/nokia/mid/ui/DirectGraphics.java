/*
 * Stand-in for the Nokia UI API interface com.nokia.mid.ui.DirectGraphics, written for this
 * project because no package registry serves the Nokia UI API. It holds only what the game
 * uses: drawing an image flipped and/or turned. The game passes the manipulation values as
 * plain numbers (8192, 16384, 90, 180, 270 and their sums); the constants name them.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    /** Mirror the image left to right. */
    int FLIP_HORIZONTAL = 8192;

    /** Mirror the image top to bottom. */
    int FLIP_VERTICAL = 16384;

    /** Turn the image a quarter turn counter-clockwise. */
    int ROTATE_90 = 90;

    /** Turn the image half a turn. */
    int ROTATE_180 = 180;

    /** Turn the image three quarter turns counter-clockwise (a quarter turn clockwise). */
    int ROTATE_270 = 270;

    /**
     * Draws the whole image, transformed by manipulation (0, or a sum of at most one rotation
     * and any of the flips), with the transformed image placed at x, y by anchor as in
     * Graphics.drawImage. An anchor of 0 means TOP | LEFT.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
