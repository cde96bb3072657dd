/*
 * Static helpers for the game: random numbers, fixed-point trigonometry over 256-step angles
 * backed by GameData tables, rectangle and line-of-sight tests against World.map, binary stream
 * and byte decoding, and drawing of outlined, scrolling, wrapped and digit-image text on a 400x240
 * screen. A full turn is 256, with 64 a quarter turn. Ratios and table values are scaled by 4096
 * and shifted back by 12 bits. The scrolling text keeps its offset in static fields, so it
 * animates one string at a time across frames.
 */
package game;

import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lt.resource.GRAS;

import unnamed.GameData;
import unnamed.TextRenderer;
import unnamed.World;

public final class GameUtils {
    private static Random random = new Random();
    private static int scrollOffset = 0;
    private static String scrollText = "";

    /**
     * Range is inclusive. For example, min 3 and max 5 takes abs(next) % 3 + 3, giving 3, 4 or 5.
     */
    public static int randomInt(int min, int max) {
        return Math.abs(random.nextInt()) % (max - min + 1) + min;
    }

    // Binary search in the tangent table for the index closest to the given ratio
    private static int lookupAngleIndex(int ratio) {
        int low = 0;
        int step = 16;
        int high = 32;
        int mid = 16;
        // The step halves 8, 4, 2, 1, 0 while [low, high] narrows around ratio over indices 0..32
        // (an eighth of a turn), so the table must be ascending.
        while (step > 0) {
            step >>= 1;
            if (GameData.tanTable[mid] > ratio) {
                high = mid;
                mid -= step;
            } else {
                low = mid;
                mid += step;
            }
        }
        // Picks whichever bracket end is nearer the ratio, and low on a tie.
        return GameData.tanTable[high] - ratio >= ratio - GameData.tanTable[low] ? low : high;
    }

    /**
     * The first byte is most significant. Each byte is masked to 8 bits so its sign does not spill
     * into higher bits, then 1- and 2-byte results are sign-extended. For example, {0xFF, 0xFE}
     * with noBytes 2 builds 0xFFFE and returns -2.
     */
    public static final int readBigEndian(byte[] data, int offset, int noBytes) {
        int value = 0;
        for (int i = noBytes - 1; i >= 0; i--) {
            value |= (data[offset + i] << ((noBytes - i - 1) << 3)) & (255 << ((noBytes - i - 1) << 3));
        }
        switch (noBytes) {
            case 1:
                return (byte) value;
            case 2:
                return (short) value;
            default:
                return value;
        }
    }

    public static InputStream getResourceStream(String name) {
        return GRAS.getResourceAsStream(name);
    }

    /**
     * Replaces non-overlapping matches from left to right by consuming the text up to each match.
     * Returns null if any argument is null. old must be non-empty, because an empty pattern
     * matches at index 0 on every pass.
     */
    public static final String replaceAll(String old, String news, String textName) {
        if (textName == null || old == null || news == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        while (true) {
            int flag = textName.indexOf(old);
            if (flag != -1) {
                sb.append(textName.substring(0, flag) + news);
                textName = textName.substring(flag + old.length());
            } else {
                sb.append(textName);
                return sb.toString();
            }
        }
    }

    /**
     * For example, "hero" loads /bin/hero.png. On failure it logs and returns null, so callers
     * must handle a null image.
     */
    public static final Image loadImage(String s) {
        Image image = null;
        try {
            image = Image.createImage("/bin/" + s + ".png");
        } catch (Exception e) {
            System.out.println(s + "LOAD ERROR");
        }
        return image;
    }

    /**
     * Masking low keeps a negative low byte from overwriting the high byte. For example, high 1
     * and low -1 give 0x01FF, which is 511.
     */
    public static short toShort(byte high, byte low) {
        return (short) ((high << 8) | (low & 255));
    }

    public static void clearScreen(Graphics g, int x, int y, int color) {
        g.setClip(0, 0, 400, 240);
        g.setColor(0);
        g.fillRect(0, 0, 400, 240);
        g.setClip(0, 0, 400, 240);
    }

    /**
     * Fills the rectangle as a four-point polygon through Nokia DirectGraphics, whose colour
     * argument carries alpha in its top byte.
     */
    public static final void fillAlphaRect(Graphics g, int x, int y, int width, int height, int alpha) {
        int[] xp = {x, x + width, x + width, x};
        int[] yp = {y, y, y + height, y + height};
        DirectUtils.getDirectGraphics(g).fillPolygon(xp, 0, yp, 0, 4, alpha);
    }

    /**
     * An x of -1 centres the text across the 400-pixel width using GameData.font. A negative
     * shadowClr skips the four one-pixel offset copies that form the outline. The copies are drawn
     * first so the main text stays on top.
     */
    public static void drawOutlinedString(Graphics graphics, String text, int x, int y, int anchor, int clr, int shadowClr) {
        if (x == -1) {
            x = (400 - GameData.font.stringWidth(text)) / 2;
        }
        if (shadowClr >= 0) {
            graphics.setColor(shadowClr);
            graphics.drawString(text, x + 1, y, anchor);
            graphics.drawString(text, x - 1, y, anchor);
            graphics.drawString(text, x, y + 1, anchor);
            graphics.drawString(text, x, y - 1, anchor);
        }
        graphics.setColor(clr);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Each call draws the text shifted left by scrollOffset and then advances it 6 pixels. Once
     * the offset passes the text width it jumps to -width, so the text re-enters at the right
     * edge. For example, with width 100 and text 200 wide, the offset goes 0, 6 and on to 204,
     * then -100. A new text resets the offset to 0.
     */
    public static final void drawScrollingText(Graphics g, String text, int x, int y, int width, int height, int clr, int shadowClr) {
        if (text == null || text == "") {
            return;
        }
        if (!scrollText.equals(text)) {
            scrollOffset = 0;
            scrollText = text;
        }
        // The clip is narrowed to the box, 3 pixels short on the right, and restored to the full
        // screen afterwards.
        g.setClip(x, y, width - 3, height);
        drawOutlinedString(g, text, x - scrollOffset, y, 20, clr, shadowClr);
        scrollOffset += 6;
        if (scrollOffset > GameData.font.stringWidth(text)) {
            scrollOffset = -width;
        }
        g.setClip(0, 0, 400, 240);
    }

    public static final void drawMessageBox(Graphics graphics, String text, String optionA, String optionB, int clr, int shadowClr) {
        graphics.setClip(0, 0, 400, 240);
        fillAlphaRect(graphics, 10, 80, 380, 80, -1610612736);
        TextRenderer.drawWrapped(graphics, text, 0, 10, 90, 380, 90, 17, clr, 0);
        // Options sit on the box's lower edge at y 160. Anchor 36 is BOTTOM|LEFT at x 15 and
        // anchor 40 is BOTTOM|RIGHT at x 385.
        if (optionA != null) {
            drawOutlinedString(graphics, optionA, 15, 160, 36, clr, 0);
        }
        if (optionB != null) {
            drawOutlinedString(graphics, optionB, 385, 160, 40, clr, 0);
        }
    }

    /**
     * img is a strip of maxdigit equal-width cells. Digits use cells 0-9, and ':', '-', '/', '+',
     * '*' and '#' use cells 10-15. A space leaves an empty cell. For example, a 160-wide, 16-cell
     * strip gives w 10.
     */
    public static final void drawNumberImage(Graphics g, Image img, String s, int x, int y, int anchor, int maxdigit) {
        int w = img.getWidth() / maxdigit;
        int h = img.getHeight();
        int maxidx = s.length();
        int offset = 0;
        // RIGHT (8) shifts the string left by its full width and HCENTER (1) by half of it. For
        // example, "12" right-anchored gets an offset of -20.
        if ((anchor & 8) != 0) {
            offset = 0 - (w * maxidx);
        } else if ((anchor & 1) != 0) {
            offset = 0 - ((w * maxidx) >> 1);
        }
        for (int i = 0; i != maxidx; i++) {
            int n;
            switch (s.charAt(i)) {
                case ' ':
                    continue;
                case '#':
                    n = 15;
                    break;
                case '*':
                    n = 14;
                    break;
                case '+':
                    n = 13;
                    break;
                case '-':
                    n = 11;
                    break;
                case '/':
                    n = 12;
                    break;
                case ':':
                    n = 10;
                    break;
                default:
                    n = s.charAt(i) - '0';
                    break;
            }
            g.drawRegion(img, w * n, 0, w, h, 0, (i * w) + x + offset, y, anchor);
        }
    }

    public static void drawTextLines(String[] content, int x, int y, int color, int width, int anchor) {
        for (int i = 0; i < content.length; i++) {
            // Lines are spaced GameData.lineHeight apart starting at y and drawn on CGame.graphics
            // without an outline.
            drawOutlinedString(CGame.graphics, content[i], 200, GameData.lineHeight * i + y, anchor, color, -1);
        }
    }

    /**
     * rect is {left, top, right, bottom}. Both corners move, so the size is kept.
     */
    public static final void moveRect(short[] rect, int dx, int dy) {
        rect[0] = (short) (rect[0] + dx);
        rect[2] = (short) (rect[2] + dx);
        rect[1] = (short) (rect[1] + dy);
        rect[3] = (short) (rect[3] + dy);
    }

    /**
     * Writes a short length prefix and then each element, the layout readShortArray reads back.
     */
    public static final void writeShortArray(short[] array, DataOutputStream os) throws IOException {
        int length = array.length;
        os.writeShort(length);
        for (int i = 0; i < length; i++) {
            os.writeShort(array[i]);
        }
    }

    /**
     * Returns 0..255, with 0 along +x, 64 along +y, 128 along -x and 192 along -y. The octant test
     * keeps the ratio within 0..4096, and the steep case mirrors the angle about 64. The signs
     * then pick the quadrant: with both negative, a base angle a becomes 128 + a.
     */
    public static int angleOf(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return 0;
        }
        int absX = dx >= 0 ? dx : -dx;
        int absY = dy >= 0 ? dy : -dy;
        int angle;
        if (absX >= absY) {
            angle = lookupAngleIndex((absY << 12) / absX);
        } else {
            angle = 64 - lookupAngleIndex((absX << 12) / absY);
        }
        if (dx >= 0) {
            if (dy < 0) {
                angle = 256 - angle;
            }
        } else if (dy >= 0) {
            angle = 128 - angle;
        } else {
            angle = 128 + angle;
        }
        return angle;
    }

    /**
     * Folds angle (0..255) into 0..64 by mirroring about 128 and then about 64, so a quarter-turn
     * table is enough. The result is negated strictly between 64 and 192. For example, 160 folds
     * to 96, then to 32, and is negated.
     */
    public static int cosFixed(int radius, int angle) {
        int folded = angle;
        if (folded >= 128) {
            folded = 256 - folded;
        }
        if (folded > 64) {
            folded = 128 - folded;
        }
        int scaled = (GameData.cosTable[folded] * radius) >> 12;
        if (angle > 64 && angle < 192) {
            return -scaled;
        }
        return scaled;
    }

    /**
     * Folds the same way, but only angles above 128 are negated, since sine is negative there. For
     * example, 200 folds to 56 and is negated.
     */
    public static int sinFixed(int radius, int angle) {
        int folded = angle;
        if (folded >= 128) {
            folded = 256 - folded;
        }
        if (folded > 64) {
            folded = 128 - folded;
        }
        int scaled = (GameData.sinTable[folded] * radius) >> 12;
        if (angle > 128) {
            return -scaled;
        }
        return scaled;
    }

    // Steps along the line in tile units and fails on a blocking tile (10)
    public static boolean hasClearLine(int x1, int y1, int x2, int y2) {
        boolean ret = true;
        int dx = x2 - x1;
        int dy = y2 - y1;
        // Takes two samples per 16-pixel tile along the longer axis, with at least one sample. For
        // example, dx 64 and dy 16 give 4 tiles and 8 steps.
        int r = Math.max(Math.abs(dx / 16), Math.abs(dy / 16)) << 1;
        if (r <= 0) {
            r = 1;
        }
        // 8.8 fixed point lets fractional steps accumulate. The start point is never tested, only
        // the r points after it, ending at or near (x2, y2).
        int stepX = (dx << 8) / r;
        int stepY = (dy << 8) / r;
        int xf = x1 << 8;
        int yf = y1 << 8;
        int i = 0;
        while (true) {
            if (i >= r) {
                break;
            }
            xf += stepX;
            yf += stepY;
            if (World.map.tileAt((xf >> 8) / 16, (yf >> 8) / 16) == 10) {
                ret = false;
                break;
            }
            i++;
        }
        return ret;
    }

    /**
     * Edges are inclusive on all sides.
     */
    public static boolean containsPoint(int x, int y, short[] rect) {
        return x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3];
    }

    public static boolean intersects(short[] r1, short[] r2) {
        // Overlap is inclusive, and a rect with left equal to right never intersects anything.
        return r1[0] != r1[2] && r2[0] != r2[2] && r1[0] <= r2[2] && r1[2] >= r2[0] && r1[1] <= r2[3] && r1[3] >= r2[1];
    }

    /**
     * Estimates sqrt(x²+y²) without multiplying: the sum of magnitudes minus min/2 and min/4, plus
     * min/8. For example, (30, 40) gives 70 - 15 - 7 + 3 = 51 against a true 50.
     */
    public static int approxDistance(int x, int y) {
        int min;
        int ax = x < 0 ? -x : x;
        int ay = y < 0 ? -y : y;
        if (ax > ay) {
            min = ay;
        } else {
            min = ax;
        }
        return (((ax + ay) - (min >> 1)) - (min >> 2)) + (min >> 3);
    }

    /**
     * Wraps greedily by measured width. '|' or '&' forces a break and is dropped, and a character
     * that would overflow starts the next line. Empty lines from consecutive breaks are kept, and
     * empty text returns null rather than an empty array.
     */
    public static String[] wrapText(String text, Font font, int width) {
        String[] ret = null;
        Vector lines = new Vector(10, 5);
        StringBuffer currentLine = new StringBuffer();
        int textLength = text.length();
        int i;
        for (i = 0; i < textLength; i++) {
            char c = text.charAt(i);
            if (c == '|' || c == '&') {
                lines.addElement(currentLine.toString());
                currentLine.delete(0, currentLine.length());
            } else if (font.stringWidth(currentLine.toString()) + font.charWidth(c) <= width) {
                currentLine.append(c);
            } else {
                lines.addElement(currentLine.toString());
                currentLine.delete(0, currentLine.length());
                currentLine.append(c);
            }
        }
        if (i == textLength && currentLine.length() > 0) {
            lines.addElement(currentLine.toString());
        }
        int numLines = lines.size();
        if (numLines > 0) {
            ret = new String[numLines];
            for (int i2 = 0; i2 < numLines; i2++) {
                ret[i2] = (String) lines.elementAt(i2);
            }
        }
        return ret;
    }

    /**
     * Reads the length written by writeShortArray and then that many shorts. A negative length
     * makes the allocation throw.
     */
    public static final short[] readShortArray(DataInputStream is) throws IOException {
        short length = is.readShort();
        short[] array = new short[length];
        for (int i = 0; i < length; i++) {
            array[i] = is.readShort();
        }
        return array;
    }
}
