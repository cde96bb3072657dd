/*
 * Reads the form table once, when the class loads, then draws elements as filled rounded boxes,
 * outlines and clipped one-line labels. All drawing subtracts scrollX and scrollY, and contains()
 * adds them to a touch point, so touches and drawing share layout coordinates. A label too wide
 * for its box scrolls left by 2 pixels per frame it is drawn. Only one text scrolls at a time: the
 * one whose id is in scrollTextId.
 */
package unnamed;

import game.GameUtils;

import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen forms 0..22, read from /data/layout.txt. Each element is {x, y, width, height,
 * frame, alt frame, active frame, anchor}, and may carry a label. A frame is a solid fill from
 * frameColors (-1 draws nothing); drawElement draws the frame, then the alt frame, then the label.
 */
public final class Layout {
    /**
     * Indexed by a frame number 0..5; frame -1 draws nothing.
     */
    private static final int[] frameColors = {0x1C2A48, 0x34588C, 0xC08020, 0x0E1830, 0x505050, 0x3A2450};
    public static short[][][] forms = new short[23][][];
    private static String[][] labels = new String[23][];
    /**
     * Scroll offset of the whole layout in pixels.
     */
    public static int scrollX;
    public static int scrollY;
    // The id of the one long text that scrolls, -1 while none is chosen, and how far it has moved
    public static int scrollTextId = -1;
    public static int scrollTick;
    public static Image[] images;
    /**
     * Only one entry is defined.
     */
    public static short[][] spriteData = {{56, 56, 28, 1}};

    static {
        Vector lines = new Vector();
        try {
            InputStreamReader reader = new InputStreamReader(GameUtils.getResourceStream("/data/layout.txt"), "UTF-8");
            StringBuffer line = new StringBuffer();
            // Lines end only at '\n'. A '\r' before it stays in the line, and the trim below
            // removes it.
            for (int c = reader.read(); c >= 0; c = reader.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (Exception e) {
            // On a read error, the lines read before it are still parsed.
            System.out.println("layout.txt LOAD ERROR");
        }
        // Lines are "form element x y width height frame alt active anchor [label]"
        Vector rows = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            String text = ((String) lines.elementAt(i)).trim();
            // Blank lines and lines starting with '#' are skipped.
            if (text.length() == 0 || text.charAt(0) == '#') {
                continue;
            }
            short[] row = new short[10];
            int pos = 0;
            for (int field = 0; field < 10; field++) {
                // Fields are split on single spaces. A non-number in the first ten fields throws
                // outside the try, so loading the class fails.
                int end = text.indexOf(' ', pos);
                row[field] = Short.parseShort(text.substring(pos, end < 0 ? text.length() : end));
                pos = end < 0 ? text.length() : end + 1;
            }
            rows.addElement(row);
            // rows alternates each number row with its label (null when there is none), so the
            // pass below steps by two.
            rows.addElement(pos < text.length() ? text.substring(pos) : null);
            // This first pass only sizes each form to its highest element index; the array it
            // replaces holds nothing yet. Elements are stored in the second pass.
            if (forms[row[0]] == null || forms[row[0]].length <= row[1]) {
                forms[row[0]] = new short[row[1] + 1][];
            }
        }
        for (int i = 0; i < forms.length; i++) {
            if (forms[i] == null) {
                // A form with no lines gets an empty array rather than null, and its labels array
                // matches its size.
                forms[i] = new short[0][];
            }
            labels[i] = new String[forms[i].length];
        }
        for (int i = 0; i < rows.size(); i += 2) {
            short[] row = (short[]) rows.elementAt(i);
            short[] element = new short[8];
            // Fields 2..9 (x, y, width, height, frame, alt, active, anchor) become the element. A
            // repeated form and element keeps the later line.
            System.arraycopy(row, 2, element, 0, 8);
            forms[row[0]][row[1]] = element;
            labels[row[0]][row[1]] = (String) rows.elementAt(i + 1);
        }
    }

    public static short[] getRect(int form, int element) {
        return forms[form][element];
    }

    public static boolean contains(int form, int element, int x, int y) {
        short[] r = forms[form][element];
        x += scrollX;
        y += scrollY;
        // The rectangle is half-open. For example, x 10 with width 80 contains 10..89, not 90.
        return x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3];
    }

    public static int getAnchor(int form, int element) {
        return forms[form][element][7];
    }

    public static short getAltFrame(int form, int element) {
        return forms[form][element][5];
    }

    public static short getActiveFrame(int form, int element) {
        return forms[form][element][6];
    }

    public static void setFrame(int form, int element, short frame) {
        forms[form][element][4] = frame;
    }

    public static void setAltFrame(int form, int element, short frame) {
        forms[form][element][5] = frame;
    }

    private static void fill(Graphics g, short[] r, int frame) {
        if (frame >= 0) {
            g.setColor(frameColors[frame]);
            // Filled with a 6-pixel corner radius, then outlined 1 pixel inside the width and
            // height.
            g.fillRoundRect(r[0] - scrollX, r[1] - scrollY, r[2], r[3], 6, 6);
            g.setColor(0x8090B0);
            g.drawRoundRect(r[0] - scrollX, r[1] - scrollY, r[2] - 1, r[3] - 1, 6, 6);
        }
    }

    public static void drawElement(Graphics g, int form, int element) {
        short[] r = forms[form][element];
        if (r == null) {
            return;
        }
        // The clip is reset to the full 400x240 screen, since drawTextAt leaves it changed while
        // it draws.
        g.setClip(0, 0, 400, 240);
        fill(g, r, r[4]);
        // The alt frame is drawn over the base frame.
        fill(g, r, r[5]);
        if (labels[form][element] != null) {
            drawText(g, labels[form][element], form, element, 17, 0xFFFFFF, 0, -1);
        }
    }

    public static void drawHighlight(Graphics g, int form, int element) {
        short[] r = forms[form][element];
        g.setClip(0, 0, 400, 240);
        g.setColor(0xFFE040);
        g.drawRect(r[0] - scrollX, r[1] - scrollY, r[2] - 1, r[3] - 1);
        // Two nested rectangles give a 2-pixel yellow outline.
        g.drawRect(r[0] - scrollX + 1, r[1] - scrollY + 1, r[2] - 3, r[3] - 3);
    }

    public static void drawText(Graphics g, String text, int form, int element, int anchor, int clr, int shadowClr, int id) {
        short[] r = forms[form][element];
        drawTextAt(g, text, r[0] - scrollX, r[1] - scrollY, r[2], r[3], anchor, clr, shadowClr, id);
    }

    public static void drawTextInRect(Graphics g, String text, Rect rect, int clr, int shadowClr, int id) {
        drawTextAt(g, text, rect.x, rect.y, rect.width, rect.height, Graphics.LEFT, clr, shadowClr, id);
    }

    /**
     * Draws one line in the box, vertically centred and placed by the anchor's horizontal part. A
     * text wider than the box is clipped; it scrolls when its id is the selected one, and with
     * none selected the first long text drawn becomes it.
     */
    private static void drawTextAt(Graphics g, String text, int x, int y, int width, int height, int anchor, int clr, int shadowClr, int id) {
        if (text == null) {
            return;
        }
        int textWidth = GameData.font.stringWidth(text);
        // Only the horizontal anchor bits are kept; the text is always placed from the top.
        int h = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        int px = x;
        if (textWidth > width) {
            h = Graphics.LEFT;
            if (scrollTextId == -1) {
                selectText(id);
            }
            if (id == scrollTextId) {
                // For example, with text 180 pixels wide, tick 50 moves it 100 pixels left. The
                // offset wraps at 200, leaving a 20-pixel gap. The tick only advances while this
                // text is drawn.
                px -= scrollTick * 2 % (textWidth + 20);
                scrollTick++;
            }
        } else if (h == Graphics.HCENTER) {
            px += width / 2;
        } else if (h == Graphics.RIGHT) {
            px += width;
        } else {
            h = Graphics.LEFT;
        }
        g.setClip(x, y, width, height);
        // Vertically centred. For example, a box 24 high with a 16-pixel font puts the text 4
        // pixels down.
        GameUtils.drawOutlinedString(g, text, px, y + (height - GameData.font.getHeight()) / 2, h | Graphics.TOP, clr, shadowClr);
        g.setClip(0, 0, 400, 240);
    }

    public static void drawSprite(Graphics g, Sprite sprite, short form, short element) {
        short[] r = forms[form][element];
        // Centres the sprite's position on the element.
        sprite.setPosition(r[0] + r[2] / 2 - scrollX, r[1] + r[3] / 2 - scrollY);
        sprite.draw(g);
    }

    public static void selectText(int id) {
        scrollTextId = id;
        // Resetting the tick makes a newly chosen text start scrolling from its beginning.
        scrollTick = 0;
    }
}
