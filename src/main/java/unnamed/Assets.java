/*
 * Holds the game's sprite set dimensions in a table indexed by set id. Only sets 0, 1, 2 and 11
 * are filled; the others stay null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Assets {
    public static Image[] defaultImages;
    public static final int iconAnimation = 1;
    /**
     * Sprite sets as {width, height, top above the anchor point, colour offset}: 0 and 11 the two
     * heroes (anchored at their feet), 1 the item icons, 2 the stages.
     */
    public static final short[][] animations = new short[12][];

    static {
        animations[0] = new short[]{24, 40, 40, 0};
        animations[1] = new short[]{20, 20, 10, 3};
        animations[2] = new short[]{60, 48, 24, 5};
        animations[11] = new short[]{24, 40, 40, 4};
    }
}
