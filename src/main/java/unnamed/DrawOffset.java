/*
 * Holds a shared x and y offset as two static ints, with no code of its own.
 */
package unnamed;

public final class DrawOffset {
    public static int x;
    public static int y;
}
