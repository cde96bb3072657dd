/*
 * A shared static array of images, reachable from anywhere in the program.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Renderer {
    public static Image[] images;
}
