/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, written for this project
 * because no package registry serves the Nokia UI API. It holds only what the game uses: a
 * MIDP Canvas that covers the whole screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, addCommand here doesn't throw IllegalStateException.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
