/*
 * Holds an actor's stats, gold, sprite and three inventories of Items in Hashtables keyed by
 * decimal id strings. Equipping looks up the item's slot in stats, first takes off what the slot
 * held, then adds the item's stats into the actor's. Owning a duplicate raises the held item's
 * count instead of storing a second entry. Removal subtracts from the count and drops the key at
 * zero or below. Using an item heals up to the maxima, and code 5 calls back into CGame to go to
 * town.
 */
package unnamed;

import game.CGame;
import game.Item;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An actor of the game; the hero is the Player subclass. stats holds 0/1 HP and max HP, 2/3 MP
 * and max MP, 4 attack, 5 defence, 6 bonus %, 11 experience to the next level, 19 level, 20/21/24
 * the ids of the equipped weapon, armour and accessory (-1 none), 35 experience, 36 companion food
 * and 37 the chosen hero.
 */
public class GameWorld {
    /**
     * The stats indices of the weapon, armour and accessory slots.
     */
    private static final int[] equipSlots = {20, 21, 24};
    public short[] stats;
    public short[] heroOneStats;
    public short[] heroTwoStats;
    public long gold;
    // Equipment, items and upgrade materials, each keyed by the decimal item id (materials: id | 4096)
    public Hashtable itemTable = new Hashtable();
    public Hashtable ownedItems = new Hashtable();
    public Hashtable materials = new Hashtable();
    public Item[] companions = new Item[2];
    public Item[] heroOneCompanions;
    public Item[] heroTwoCompanions;
    public Sprite sprite;

    public GameWorld(int model) {
        setModel(model);
    }

    // A new model keeps the place of the old one
    public void setModel(int model) {
        // The first call builds a sprite at its default place. Later calls carry over x and y,
        // with frame 0.
        sprite = sprite == null ? new Sprite(Assets.animations[model]) : new Sprite(Assets.animations[model], sprite.x, sprite.y, 0);
    }

    public void setAction(int action, int direction, boolean loop) {
        sprite.setAnimation(action);
    }

    public void update() {
        sprite.update();
    }

    public static boolean isAvailable(Item item) {
        // Template column 13 names the hero who may use the item; a negative value allows either
        // hero.
        int hero = ItemTemplates.table[item.getTemplate()][13];
        return hero < 0 || hero == Progress.flags[23];
    }

    private static int slotOf(Item item) {
        // Kinds 0, 1 and 4 fill the weapon, armour and accessory slots. Any other kind gives -1
        // and can't be equipped.
        switch (item.getKind()) {
            case 0:
                return 20;
            case 1:
                return 21;
            case 4:
                return 24;
        }
        return -1;
    }

    public boolean isEquipped(Item item) {
        int slot = slotOf(item);
        return slot >= 0 && stats[slot] == item.getId();
    }

    // Replaces what the item's slot held and adds the item's stats to the hero's
    public boolean equip(Item item) {
        int slot = slotOf(item);
        if (slot < 0 || !isAvailable(item)) {
            return false;
        }
        // The slot's id is looked up as an equipment key. An empty slot holds -1, which matches no
        // owned item.
        Item old = (Item) itemTable.get(stats[slot] + "");
        if (old != null) {
            // Taking off the old item first removes its stats, so the net stats change is only the
            // difference between the two items.
            unequip(old);
        }
        addStats(item.getStats(), 1);
        stats[slot] = (short) item.getId();
        return true;
    }

    public void unequip(Item item) {
        if (isEquipped(item)) {
            addStats(item.getStats(), -1);
            stats[slotOf(item)] = -1;
        }
    }

    private void addStats(short[] itemStats, int sign) {
        // Index 0 (current HP) is skipped, so equipping raises max HP but not current HP.
        for (int i = 1; i < itemStats.length; i++) {
            stats[i] += sign * itemStats[i];
        }
    }

    // A second copy of something owned raises the count of the one held
    private static void add(Hashtable table, Item item) {
        Item owned = (Item) table.get(item.getId() + "");
        if (owned != null) {
            // The new instance is dropped, and the held one gains exactly one, whatever the new
            // item's count was.
            owned.data[2]++;
        } else {
            table.put(item.getId() + "", item);
        }
    }

    private static void remove(Hashtable table, String key, Item item, int count) {
        // The count is lowered on the instance passed in. The key is dropped once the count
        // reaches 0 or below.
        item.data[2] -= count;
        if (item.getCount() <= 0) {
            table.remove(key);
        }
    }

    public void addEquipment(Item item) {
        add(itemTable, item);
    }

    public void addItem(Item item) {
        add(ownedItems, item);
    }

    public void removeEquipment(Item item, int count) {
        remove(itemTable, item.getId() + "", item, count);
    }

    public void removeItems(Item item, int count) {
        remove(ownedItems, item.getId() + "", item, count);
    }

    public void consumeItem(int key, int count) {
        Item material = (Item) materials.get(key + "");
        if (material != null) {
            remove(materials, key + "", material, count);
        }
    }

    // Heals by the item's HP and MP up to the maxima; code 5 takes the hero back to town
    public void useItem(Item item) {
        short[] heal = item.getStats();
        // Uses the item's HP (index 1) and MP (index 3) at its level, capped at the maxima. For
        // example, 30/50 HP healed by 40 gives 50.
        stats[0] = (short) Math.min(stats[0] + heal[1], stats[1]);
        stats[2] = (short) Math.min(stats[2] + heal[3], stats[3]);
        if (Integer.parseInt(item.getCode()) == 5) {
            CGame.setState(16);
        }
        // One item is used up after healing, even after the state has moved to town.
        removeItems(item, 1);
    }

    public void addGold(int amount) {
        gold += amount;
    }

    // The equipped items, or null when nothing is equipped
    public Item[] getUpgradable() {
        Vector found = new Vector();
        for (int i = 0; i < equipSlots.length; i++) {
            // An empty slot (-1) and an id that isn't owned both give no entry.
            Object item = itemTable.get(stats[equipSlots[i]] + "");
            if (item != null) {
                found.addElement(item);
            }
        }
        if (found.size() == 0) {
            return null;
        }
        Item[] items = new Item[found.size()];
        found.copyInto(items);
        return items;
    }

    // The materials held for the item; each upgrade try spends one
    public int getUpgradeCost(Item item) {
        // Materials are keyed by the item id with bit 4096 set; for example, id 7 looks up "4103".
        Item material = (Item) materials.get((item.getId() | 4096) + "");
        return material == null ? 0 : material.getCount();
    }
}
