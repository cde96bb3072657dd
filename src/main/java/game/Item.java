/*
 * Items are plain short records built from rows of ItemTemplates.table. create() fills a fresh
 * record from its template row, and the getters read either the record's own slots (count, level)
 * or template columns. Stats are derived from the template at the item's current level. The shops
 * list one new item per template of a type, and leveling moves data[3] toward the template's
 * maximum.
 */
package game;

import java.util.Vector;

import unnamed.ItemTemplates;

public final class Item {
    /**
     * Indexed directly by level 0..10; a level above 10 makes getSuccessRate throw.
     */
    private static final int[] successRates = new int[]{100, 100, 90, 85, 80, 75, 65, 60, 50, 40, 30};
    /**
     * 0 type, 1 template id, 2 count, 3 level (from 1), 4 times fed, 5 max level.
     */
    public short[] data;

    private Item(short[] data) {
        this.data = data;
    }

    public static Item create(short type, short template) {
        // A new item has count 1, level 1 and no feeds, and takes its maximum level from template
        // column 7.
        return new Item(new short[]{type, template, 1, 1, 0, ItemTemplates.table[template][7]});
    }

    // Every shop sells the same stock, so board does not narrow it
    public static Item[] getItemsByKind(byte board, byte type) {
        Vector found = new Vector();
        for (short i = 0; i < ItemTemplates.table.length; i++) {
            // Column 0 of a template row is the item type; each matching template yields a fresh
            // item.
            if (ItemTemplates.table[i][0] == type) {
                found.addElement(create(type, i));
            }
        }
        Item[] items = new Item[found.size()];
        found.copyInto(items);
        return items;
    }

    // The equipment, whose upgrade materials the exchange takes
    public static Item[] getAllItems() {
        // Type 0 gives every template of type 0.
        return getItemsByKind((byte) 0, (byte) 0);
    }

    private short[] getTemplateRow() {
        return ItemTemplates.table[data[1]];
    }

    public String getName() {
        return ItemTemplates.names[data[1]];
    }

    public String getDescription() {
        return ItemTemplates.descriptions[data[1]];
    }

    public short getKind() {
        return getTemplateRow()[1];
    }

    public short getEvolution() {
        return getTemplateRow()[2];
    }

    public int getIcon() {
        return getTemplateRow()[3];
    }

    // Sale fetches half the shop price
    public int getPrice(boolean sale) {
        // Integer division rounds the sale price down, so 151 sells for 75.
        return sale ? getTemplateRow()[4] / 2 : getTemplateRow()[4];
    }

    public String getCode() {
        return String.valueOf(getTemplateRow()[5]);
    }

    public int getId() {
        return data[1];
    }

    public int getTemplate() {
        return data[1];
    }

    public short getCount() {
        return data[2];
    }

    public int getLevel() {
        return data[3];
    }

    public boolean isMaxLevel() {
        // Compares the level with the maximum taken from the template at creation.
        return data[3] >= data[5];
    }

    public void levelUp() {
        data[3]++;
    }

    public int getSuccessRate(int level) {
        // Uses the level passed in, not this item's own level.
        return successRates[level];
    }

    public short[] getStats() {
        return getStatsAtLevel(data[3]);
    }

    /**
     * The template's HP, MP, attack, defence and bonus at stat indices 1, 3, 4, 5 and 6, each
     * growing by a quarter of its base per level above 1.
     */
    public short[] getStatsAtLevel(short level) {
        int[] statIndex = {1, 3, 4, 5, 6};
        short[] stats = new short[7];
        for (int i = 0; i < statIndex.length; i++) {
            // Template columns 8..12 hold the base values, in the order of statIndex.
            int base = getTemplateRow()[8 + i];
            // For example, base 20 at level 3 gives 20 + 40 / 4 = 30. Level 1 gives the base, and
            // indices 0 and 2 stay 0.
            stats[statIndex[i]] = (short) (base + base * (level - 1) / 4);
        }
        return stats;
    }
}
