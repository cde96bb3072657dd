/*
 * Holds the rows of a PagedList in a Vector. When a row is removed, it pulls the owner's cursor or
 * page start back so the cursor stays on an existing row.
 */
package game;

import java.util.Vector;

public final class ItemBuffer {
    private final PagedList owner;
    private final Vector items = new Vector();

    public ItemBuffer(PagedList owner) {
        this.owner = owner;
    }

    public int size() {
        return items.size();
    }

    public Object get(int i) {
        return items.elementAt(i);
    }

    public void add(Item item) {
        items.addElement(item);
    }

    public void clear() {
        items.removeAllElements();
    }

    // Drops row i and steps the owner's cursor back when it was on the last row
    public static void remove(ItemBuffer buffer, int i) {
        buffer.items.removeElementAt(i);
        PagedList list = buffer.owner;
        // For example, with 5 rows, pageStart 2 and cursor 2, removing row 4 leaves 4 rows. Since
        // 2 + 2 >= 4, the cursor moves to 1. With cursor 0, the page start moves back instead.
        if (list.pageStart + list.cursor >= buffer.size()) {
            if (list.cursor > 0) {
                list.cursor--;
            } else if (list.pageStart > 0) {
                list.pageStart--;
            }
        }
    }
}
