/*
 * Sets up the shared medium system font and the fixed-point trigonometry tables once, when the
 * class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class GameData {
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Line spacing is the font height plus 2 pixels.
     */
    public static final int lineHeight = font.getHeight() + 2;
    public static final int[] tanTable = new int[33];
    public static final int[] sinTable = new int[65];
    public static final int[] cosTable = new int[65];

    static {
        // 256 units make a turn, so index i is i * 2 * PI / 256; every entry is scaled by 4096.
        for (int i = 0; i <= 64; i++) {
            double angle = i * Math.PI / 128;
            // Adding 0.5 before the cast rounds to the nearest integer. For example, i 32 is 45
            // degrees, and sin gives 0.7071 * 4096 = 2896.3, so 2896.
            sinTable[i] = (int) (Math.sin(angle) * 4096 + 0.5);
            cosTable[i] = (int) (Math.cos(angle) * 4096 + 0.5);
            if (i <= 32) {
                // Tangent covers only 0..45 degrees; at i 32 it is 4096.
                tanTable[i] = (int) (Math.tan(angle) * 4096 + 0.5);
            }
        }
    }
}
