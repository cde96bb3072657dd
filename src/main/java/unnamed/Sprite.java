/*
 * Draws a sprite as a rounded box in one of eight colours with a white outline. data gives its
 * width, its height, the rise from y to its top and a colour offset, and x is its horizontal
 * centre. update steps an eight-frame cycle that draw turns into a one-pixel bob, and setAnimation
 * restarts that cycle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Sprite {
    private static final int[] COLORS = {0xE04848, 0x4898E0, 0x50C050, 0xE0C040, 0xA868E0, 0xE08830, 0x40D0C8, 0xD860A8};
    private final short[] data;
    public int x;
    public int y;
    public int animation;
    private int frame;

    public Sprite(short[] data) {
        this(data, 0, 0, 0);
    }

    public Sprite(short[] data, int x, int y, int animation) {
        this.data = data;
        this.x = x;
        this.y = y;
        this.animation = animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
        frame = 0;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    // Each animation is one solid shape in its own colour; the frames bob it by a pixel
    public void draw(Graphics g) {
        int left = x - data[0] / 2;
        // frame >> 2 is 0 for frames 0..3 and 1 for frames 4..7, so the box sits one pixel lower
        // for half of each cycle.
        int top = y - data[2] + (frame >> 2);
        g.setColor(COLORS[(animation + data[3]) & 7]);
        g.fillRoundRect(left, top, data[0], data[1], 8, 8);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(left, top, data[0] - 1, data[1] - 1, 8, 8);
    }

    public void update() {
        frame = (frame + 1) & 7;
    }
}
