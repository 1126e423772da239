/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.DirectUtils, written for this project
 * because no package registry serves the Nokia UI API. It holds only what the game uses:
 * getDirectGraphics, whose drawImage draws through MIDP 2.0's Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {

    private DirectUtils() {
    }

    /** Returns a DirectGraphics that draws on g. */
    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new RegionGraphics(g);
    }

    /**
     * The MIDP transform (a Sprite.TRANS_ constant) that draws what a Nokia manipulation asks
     * for.
     *
     * Rotations are counter-clockwise. When a flip and a rotation are combined, the image is
     * turned first and the flip is applied to the turned image. That is the order the game's
     * Game.drawTransformed relies on: it draws MIDP's TRANS_MIRROR_ROT270 (the transpose) with
     * FLIP_HORIZONTAL + ROTATE_270, and TRANS_MIRROR_ROT90 with FLIP_HORIZONTAL + ROTATE_90.
     *
     * MIDP's TRANS_MIRROR_ROTn mirrors first and then turns n degrees clockwise. Turning a
     * degrees counter-clockwise and then mirroring left to right is the same as mirroring and
     * then turning a degrees clockwise; a vertical flip is a horizontal one plus half a turn,
     * and both flips together are half a turn.
     */
    static int transformFor(int manipulation) {
        boolean flipH = (manipulation & DirectGraphics.FLIP_HORIZONTAL) != 0;
        boolean flipV = (manipulation & DirectGraphics.FLIP_VERTICAL) != 0;
        int rotation = manipulation & ~(DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL);
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            throw new IllegalArgumentException("manipulation " + manipulation);
        }
        boolean mirror;
        int clockwise;
        if (flipH && flipV) {
            mirror = false;
            clockwise = 180 - rotation;
        } else if (flipH) {
            mirror = true;
            clockwise = rotation;
        } else if (flipV) {
            mirror = true;
            clockwise = rotation + 180;
        } else {
            mirror = false;
            clockwise = -rotation;
        }
        clockwise = ((clockwise % 360) + 360) % 360;
        switch (clockwise) {
        case 90:
            return mirror ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT90;
        case 180:
            return mirror ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
        case 270:
            return mirror ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270;
        default:
            return mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        }
    }

    private static final class RegionGraphics implements DirectGraphics {

        private final Graphics g;

        RegionGraphics(Graphics g) {
            this.g = g;
        }

        public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
            if (anchor == 0) {
                anchor = Graphics.TOP | Graphics.LEFT;
            }
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transformFor(manipulation), x, y, anchor);
        }
    }
}
