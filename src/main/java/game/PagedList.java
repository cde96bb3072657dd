/*
 * Builds and navigates one shared, scrollable list of items whose contents depend on the current
 * mode. reload() fills the list from the player's item tables, the shop's item lists, the player's
 * companions or the full item catalogue, filtering by item kind and equipped state. pageStart and
 * cursor describe a window of pageSizes[mode] rows, and the absolute selection is their sum.
 * switchMode() stores the old mode's position in savedCursors, then restores that position or
 * resets to the top before calling reload(), which clamps the position to the new contents.
 * handleInput() moves the selection one row per key press and scrolls the window once the cursor
 * reaches a page edge.
 */
package game;

import java.util.Enumeration;

import unnamed.GameWorld;
import unnamed.KeyInput;

public final class PagedList {
    /**
     * Holds the rows of the current mode; in modes 1 to 3 the first row is always null and stands
     * for an entry with no item.
     */
    public ItemBuffer items;
    /**
     * Absolute index of the first visible row; handleInput keeps it between 0 and size minus page
     * size.
     */
    public int pageStart;
    /**
     * Offset of the selection within the visible page, from 0 to pageSizes[mode] - 1.
     */
    public int cursor;
    /**
     * Chooses both the data source in reload() and the row index into pageSizes and savedCursors,
     * so it must stay within 0 to 12.
     */
    public int mode;

    public int getIndex() {
        return pageStart + cursor;
    }

    public Item getCurrent() {
        // Uses the same sum as getIndex(); in modes 1 to 3 it can still return null when the
        // selection is on the leading placeholder row.
        return items.size() > 0 ? (Item) items.get(pageStart + cursor) : null;
    }

    public Item getItem(int i) {
        if (i < 0 || i >= items.size()) {
            System.out.println("List.elementAt(index), index illgal,index = " + i);
            return null;
        } else {
            return (Item) items.get(i);
        }
    }

    /**
     * Every case starts from an empty list; mode 11 matches no case and leaves the list empty. For
     * modes built from keys(), the row order follows that enumeration and not any sort.
     */
    public void reload() {
        items.clear();
        Item t;
        switch (mode) {
            case 0:
                // The stat value is turned into a string because the table is keyed by strings.
                t = (Item) CGame.player.itemTable.get(CGame.player.stats[20] + "");
                items.add(t);
                t = (Item) CGame.player.itemTable.get(CGame.player.stats[21] + "");
                items.add(t);
                t = (Item) CGame.player.itemTable.get(CGame.player.stats[24] + "");
                items.add(t);
                break;
            case 1:
                // The placeholder row comes before the filtered items, so real items start at
                // index 1.
                items.add(null);
                Enumeration e = CGame.player.itemTable.keys();

                Item item;
                while (e.hasMoreElements()) {
                    item = (Item) CGame.player.itemTable.get(e.nextElement());
                    if (item.getKind() == 0 && !CGame.player.isEquipped(item) && GameWorld.isAvailable(item)) {
                        items.add(item);
                        System.out.println("aaaaa");
                    }
                    System.out.println(item.getName());
                }
                break;
            case 2:
                items.add(null);
                e = CGame.player.itemTable.keys();

                while (e.hasMoreElements()) {
                    item = (Item) CGame.player.itemTable.get(e.nextElement());
                    if (item.getKind() == 1 && !CGame.player.isEquipped(item) && GameWorld.isAvailable(item)) {
                        items.add(item);
                    }
                }
                break;
            case 3:
                items.add(null);
                e = CGame.player.itemTable.keys();

                while (e.hasMoreElements()) {
                    item = (Item) CGame.player.itemTable.get(e.nextElement());
                    if (item.getKind() == 4 && !CGame.player.isEquipped(item) && GameWorld.isAvailable(item)) {
                        items.add(item);
                    }
                }
                break;
            case 4:
                e = CGame.player.ownedItems.keys();

                while (e.hasMoreElements()) {
                    item = (Item) CGame.player.ownedItems.get(e.nextElement());
                    if (item.getKind() == 0) {
                        items.add(item);
                    }
                }
                break;
            case 5:
                // Returning here also skips the clamp at the end, so pageStart and cursor keep
                // their previous values.
                if (CGame.player.itemTable == null) {
                    return;
                }

                e = CGame.player.itemTable.keys();

                while (e.hasMoreElements()) {
                    item = (Item) CGame.player.itemTable.get(e.nextElement());
                    if (!CGame.player.isEquipped(item)) {
                        items.add(item);
                    }
                }
                break;
            case 6:
                e = CGame.player.ownedItems.keys();

                while (e.hasMoreElements()) {
                    item = (Item) CGame.player.ownedItems.get(e.nextElement());
                    if (item.getKind() == 4) {
                        items.add(item);
                    }
                }
                break;
            case 7:
                e = CGame.player.ownedItems.keys();

                while (e.hasMoreElements()) {
                    item = (Item) CGame.player.ownedItems.get(e.nextElement());
                    if (item.getKind() == 1) {
                        items.add(item);
                    }
                }
                break;
            case 8:
                Item[] current = Item.getItemsByKind(ShopMenu.getBoardMode(), (byte) 0);
                int index;
                for (index = 0; index < current.length; index++) {
                    items.add(current[index]);
                }
                break;
            case 9:
                current = Item.getItemsByKind(ShopMenu.getBoardMode(), (byte) 1);
                for (index = 0; index < current.length; index++) {
                    items.add(current[index]);
                }
                break;
            case 10:
                for (int i = 0; i < CGame.player.companions.length; i++) {
                    items.add(CGame.player.companions[i]);
                }
                break;
            case 12:
                current = Item.getAllItems();
                for (index = 0; index < current.length; index++) {
                    items.add(current[index]);
                }
        }

        // Keep the cursor within the reloaded list
        if (pageStart + cursor >= items.size() - 1) {
            // When the selection is on or past the last row, the last row is placed at the bottom
            // of a full page. For example, with 10 rows in mode 4 (page of 4), pageStart becomes 6
            // and cursor becomes 3, which is index 9. With 2 rows in mode 0 (page of 3), pageStart
            // becomes 0 and cursor becomes 1. An empty list gives 0 and 0.
            pageStart = Math.max(items.size() - pageSizes[mode], 0);
            cursor = Math.max(items.size() - pageStart - 1, 0);
        }
    }

    /**
     * Accepts the new offset only if it is inside the page and points at an existing row;
     * otherwise the cursor stays unchanged.
     */
    public void setCursor(int newCursor) {
        if (newCursor >= 0 && newCursor < pageSizes[mode] && pageStart + newCursor < items.size()) {
            cursor = newCursor;
        } else {
            System.out.println("List.setCursorIndex(cursor),cursor outOfRange ,cursor = " + newCursor);
        }
    }

    public void switchMode(int newMode, boolean reset) {
        // The position is stored as bytes in the slot of the mode being left, before mode changes,
        // so returning later without reset restores it.
        savedCursors[mode][0] = (byte) pageStart;
        savedCursors[mode][1] = (byte) cursor;
        mode = (byte) newMode;

        if (reset) {
            pageStart = 0;
            cursor = 0;
        } else {
            pageStart = savedCursors[mode][0];
            cursor = savedCursors[mode][1];
        }

        // reload() runs after the position is set, so a restored position that no longer fits the
        // new contents is clamped.
        reload();
    }

    /**
     * Key 1 moves up and key 2 moves down; the page scrolls only when the cursor is already at
     * that edge. For example, with 5 rows and a page of 3, pressing down from cursor 2 at
     * pageStart 0 moves pageStart to 1 and then to 2. A third press changes nothing and returns
     * false.
     */
    public boolean handleInput() {
        boolean moved = true;
        int oldPageStart = pageStart;
        int oldCursor = cursor;

        if (KeyInput.isPressed(1)) {
            if (cursor > 0) {
                --cursor;
            } else if (pageStart > 0) {
                --pageStart;
            }
        } else if (KeyInput.isPressed(2)) {
            // Checking against size - 1 as well stops the cursor on the last row when the list is
            // shorter than a page.
            if (cursor < pageSizes[mode] - 1 && cursor < items.size() - 1) {
                ++cursor;
            } else if (pageStart < items.size() - pageSizes[mode]) {
                ++pageStart;
            }
        }

        if (oldPageStart == pageStart && oldCursor == cursor) {
            moved = false;
        }

        return moved;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void clearItems() {
        items.clear();
    }

    public void removeItem(int i) {
        // Removal is delegated to ItemBuffer and leaves pageStart and cursor untouched, so callers
        // may need to call reload() to clamp them.
        ItemBuffer.remove(items, i);
    }

    public int getCursor() {
        return cursor;
    }

    public int size() {
        return items.size();
    }

    public int getPageSize() {
        return pageSizes[mode];
    }

    private PagedList() {
        // The buffer is given this list at construction.
        items = new ItemBuffer(this);
    }

    public static PagedList instance = new PagedList();
    /**
     * Rows per page, indexed by mode; for example, modes 8, 9 and 12 show 5 rows.
     */
    public static final byte[] pageSizes = new byte[]{3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 3, 4, 5};
    /**
     * One saved pair per mode, with pageStart in [0] and cursor in [1]; its 13 rows match the
     * length of pageSizes.
     */
    private static byte[][] savedCursors = new byte[13][2];

}
