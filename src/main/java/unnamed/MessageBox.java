/*
 * One static message text, shared program-wide; ShopJobsTest reads it after a repeat purchase.
 */
package unnamed;

public final class MessageBox {
    public static String text;
}
