/*
 * Draws wrapped text through GameUtils' wrapping and outlined strings, using GameData's font and
 * line height.
 */
package unnamed;

import game.GameUtils;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    /**
     * Wraps text to width and draws its lines from firstLine on, lineHeight apart, as many as fit
     * in height. HCENTER in anchor centres each line in the width.
     */
    public static void drawWrapped(Graphics g, String text, int firstLine, int x, int y, int width, int height, int anchor, int clr, int shadowClr) {
        String[] lines = GameUtils.wrapText(text, GameData.font, width);
        if (lines == null) {
            return;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x += width / 2;
        }
        // A line is drawn only if its whole height fits. With lineHeight 16 and height 40, the
        // checks give 16 and 32, so two lines show and the third (48) stops the loop.
        for (int i = firstLine; i < lines.length && (i - firstLine + 1) * GameData.lineHeight <= height; i++) {
            GameUtils.drawOutlinedString(g, lines[i], x, y + (i - firstLine) * GameData.lineHeight, anchor, clr, shadowClr);
        }
    }
}
