/*
 * Builds a new game's hero on top of GameWorld and counts down the revival grace each frame. The
 * constructor fills both heroes' stat tables and starts the active stats as a copy of hero one's.
 * It then gives 1000 gold, four pieces of equipment, seven items, two stacks of materials and two
 * companions for each hero. update ticks reviveTimer down to zero before it runs the GameWorld
 * update.
 */
package unnamed;

import game.Item;

public final class Player extends GameWorld {
    // Frames left of the grace after a revival; the hero blinks meanwhile
    public int reviveTimer;

    // A new game's hero: spare equipment, items to use and sell, upgrade materials and food
    public Player() {
        super(0);
        heroOneStats = new short[]{300, 300, 100, 100, 20, 10, 5, 0, 0, 0, 0, 150, 0, 0, 0, 0, 0, 0, 0, 1,
                -1, -1, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 45, 20, 0};
        heroTwoStats = new short[]{400, 400, 60, 60, 24, 16, 2, 0, 0, 0, 0, 150, 0, 0, 0, 0, 0, 0, 0, 1,
                -1, -1, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 45, 20, 1};
        // A separate array rather than the same one, so later changes to stats leave heroOneStats
        // untouched.
        stats = new short[heroOneStats.length];
        System.arraycopy(heroOneStats, 0, stats, 0, stats.length);
        gold = 1000;
        short[] equipment = {1, 2, 4, 7};
        for (int i = 0; i < equipment.length; i++) {
            addEquipment(Item.create((short) 0, equipment[i]));
        }
        short[] items = {10, 10, 10, 29, 14, 14, 17};
        for (int i = 0; i < items.length; i++) {
            addItem(Item.create((short) 1, items[i]));
        }
        // Materials for ids 0 and 1, keyed by id | 4096
        Item material = Item.create((short) 0, (short) 0);
        // The tests read data[2] back as the stack's count: this stack starts at 5 and drops to 4
        // after one upgrade, and 4097's 12 drops to 2 after an exchange of ten.
        material.data[2] = 5;
        materials.put("4096", material);
        material = Item.create((short) 0, (short) 1);
        material.data[2] = 12;
        materials.put("4097", material);
        heroOneCompanions = new Item[]{Item.create((short) 2, (short) 20), Item.create((short) 2, (short) 22)};
        heroTwoCompanions = new Item[]{Item.create((short) 2, (short) 24), Item.create((short) 2, (short) 22)};
    }

    public void update() {
        if (reviveTimer > 0) {
            // The timer stops at 0; GameFlowTest checks that it is positive just after a revival.
            reviveTimer--;
        }
        super.update();
    }
}
