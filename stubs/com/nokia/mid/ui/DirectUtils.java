// Stand-in for Nokia's UI API (com.nokia.mid.ui.DirectUtils), which MicroEmulator does not provide.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Nokia's class also offers createImage; this stub has none.
 */
public class DirectUtils {
    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
