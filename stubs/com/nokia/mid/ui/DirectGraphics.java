// Stand-in for Nokia's UI API (com.nokia.mid.ui.DirectGraphics): only fillPolygon, drawn with its
// ARGB alpha through the Graphics2D under MicroEmulator's Graphics (translate and clip already applied).
package com.nokia.mid.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import javax.microedition.lcdui.Graphics;
import org.microemu.device.j2se.J2SEDisplayGraphics;

public class DirectGraphics {
    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
        int[] xs = new int[nPoints];
        int[] ys = new int[nPoints];
        for (int i = 0; i < nPoints; i++) {
            xs[i] = xPoints[xOffset + i];
            ys[i] = yPoints[yOffset + i];
        }
        // Unlike Nokia's, this works only on MicroEmulator's J2SEDisplayGraphics; any other
        // Graphics fails this cast.
        Graphics2D g2 = ((J2SEDisplayGraphics) g).getGraphics();
        Color old = g2.getColor();
        g2.setColor(new Color(argbColor, true));
        g2.fillPolygon(xs, ys, nPoints);
        g2.setColor(old);
    }
}
