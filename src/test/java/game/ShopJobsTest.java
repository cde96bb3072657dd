/*
 * Exercises the town's services and the bag through the emulator. It covers equipping with a stat
 * preview, using and selling, return wings, buying, upgrading, feeding a companion, the material
 * exchange, the quest list, and the gem and purchase tabs. Helpers read ShopMenu's private statics
 * by reflection, count items by id in the player's table, and replace GameUtils' random generator
 * so upgrade rolls come out fixed. Each test starts from state 2, begins a new game and closes the
 * popups it opens.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import unnamed.GameWorld;
import unnamed.MessageBox;
import unnamed.Progress;

public class ShopJobsTest extends EmulatorTest {
    /**
     * Reads a private static of ShopMenu; the null receiver works only because the fields are
     * static.
     */
    static Object privateField(String name) throws Exception {
        Field field = ShopMenu.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Wraps reflective failures as unchecked exceptions so that it can run inside waitFor's
     * lambda.
     */
    static boolean popup(String name) {
        try {
            return (Boolean) privateField(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int count(String id) {
        // ownedItems is keyed by the id as a string, and a missing id counts as 0.
        Item item = (Item) CGame.player.ownedItems.get(id);
        return item == null ? 0 : item.getCount();
    }

    // From play through the menu into the bag, on the row of the item given (a potion or the wings)
    static void openBagAt(int id) {
        // Waits for the two-row list, then steps down once unless the wanted id is already on top.
        key(SOFT_LEFT, RIGHT, RIGHT, SELECT);
        waitFor(() -> ShopMenu.inventory.size() == 2);
        if (ShopMenu.inventory.getCurrent().getId() != id) {
            key(DOWN);
        }
    }

    // Upgrade rolls come from GameUtils' Random: 0 rolls 1 (always passes), 99 rolls 100 (fails below 100%)
    static void rigRolls(int next) throws Exception {
        Field field = GameUtils.class.getDeclaredField("random");
        field.setAccessible(true);
        // An anonymous subclass whose nextInt always returns next; the other Random methods keep
        // their normal behaviour.
        field.set(null, new Random() {
            public int nextInt() {
                return next;
            }
        });
    }

    @Test
    public void equipWithStatPreview() throws Exception {
        openTown(0);
        key(SELECT, DOWN);
        // The hunting bow against the wooden sword: attack +6, bonus +2
        short[] diffs = (short[]) privateField("statDiffs");
        // The array is read once and then polled, so the preview must write into this same array.
        waitFor(() -> Arrays.equals(new short[]{0, 0, 6, 0, 2}, diffs));
        key(SELECT);
        waitFor(() -> CGame.player.stats[20] == 2);
        assertEquals(36, CGame.player.stats[4]);
        assertEquals(7, CGame.player.stats[6]);
        // Once the bow is equipped, the same array is cleared in place.
        assertArrayEquals(new short[5], diffs);
    }

    @Test
    public void useAndSellFromTheBag() {
        openTown(7);
        openBagAt(10);
        // stats[0] is set to 100 so the potion's effect shows: one use adds 100, and the stack
        // drops from 3 to 2.
        CGame.player.stats[0] = 100;
        key(SELECT, SELECT);
        waitFor(() -> count("10") == 2);
        assertEquals(200, CGame.player.stats[0]);
        // Selling the last row steps the cursor back onto the row above
        key(RIGHT, DOWN, DOWN, DOWN);
        Item sold = ShopMenu.inventory.getCurrent();
        key(SELECT, SELECT);
        // Selling pays half the list price.
        waitFor(() -> CGame.player.gold == 1000 + sold.getPrice(false) / 2);
        // The sold id leaves itemTable altogether rather than staying there at count 0.
        assertNull(CGame.player.itemTable.get(sold.getId() + ""));
        assertEquals(3, ShopMenu.inventory.size());
        assertEquals(2, ShopMenu.inventory.getCursor());
        // The gems tab, emptied by selling its one gem and opened again, keeps its cursor on the first row
        key(RIGHT, SELECT, SELECT, RIGHT, LEFT);
        waitFor(() -> ShopMenu.inventory.size() == 0);
        assertEquals(0, ShopMenu.inventory.getCursor());
    }

    @Test
    public void returnWingsTakeTheHeroBackToTown() {
        // Used on map 1: going out of the town still leads onto map 0
        openTown(7);
        // Crosses map 0's east edge first, so the wings' return is made from another map.
        CGame.player.sprite.setX(396);
        key(RIGHT);
        waitFor(() -> CGame.mapId == 1);
        openBagAt(29);
        // Flag 10 keeps them in the bag
        Progress.flags[10] = 1;
        key(SELECT, SELECT);
        // With flag 10 set the use is refused and the count stays at 1.
        assertEquals(1, count("29"));
        Progress.flags[10] = 0;
        // With the flag cleared, the wings are used up and the hero lands in the town, state 16.
        key(SELECT, SELECT, SELECT);
        waitFor(() -> CGame.state == 16);
        assertEquals(0, count("29"));
        // The town keeps its last row: out to play
        key(SELECT);
        waitFor(() -> CGame.state == 4);
        assertEquals(0, CGame.mapId);
        // Back on map 0 at the west door, at x 24 and y 120, the same start as a new game's.
        assertEquals(24, CGame.player.sprite.x);
        assertEquals(120, CGame.player.sprite.y);
    }

    @Test
    public void buyInTheShop() {
        openTown(4);
        waitFor(() -> ShopMenu.inventory.size() > 0);
        assertEquals(10, ShopMenu.inventory.getCurrent().getId());
        // Two units bought: 40 gold goes and the stack of 3 grows to 5, so each costs 20.
        key(SELECT, RIGHT, SELECT);
        waitFor(() -> CGame.player.gold == 960);
        assertEquals(5, count("10"));
        key(SOFT_RIGHT);
    }

    @Test
    public void upgradeSpendsAMaterialWhetherItSucceedsOrFails() throws Exception {
        openTown(1);
        Item sword = (Item) CGame.player.itemTable.get("0");
        Item material = (Item) CGame.player.materials.get("4096");
        try {
            // Roll 0 always passes: the sword reaches level 2, a material is spent (5 to 4) and
            // stats[4] rises to 32.
            rigRolls(0);
            key(SELECT);
            waitFor(() -> sword.getLevel() == 2);
            assertEquals(4, material.getCount());
            assertEquals(32, CGame.player.stats[4]);
            // Roll 99 fails, yet another material is spent (down to 3) while the level and
            // stats[4] stay as they were.
            rigRolls(99);
            key(SOFT_RIGHT, SELECT);
            waitFor(() -> material.getCount() == 3);
            assertEquals(2, sword.getLevel());
            assertEquals(32, CGame.player.stats[4]);
            key(SOFT_RIGHT);
        } finally {
            rigRolls(new Random().nextInt());
        }
    }

    @Test
    public void feedingEvolvesACompanion() {
        openTown(2);
        GameWorld hero = CGame.player;
        waitFor(() -> hero.companions[0] != null);
        Item fox = hero.companions[0];
        // Four SELECTs feed the fox until its data[4] reaches 4, and it is still the same
        // companion object.
        key(SELECT, SELECT, SELECT, SELECT);
        waitFor(() -> fox.data[4] == 4);
        assertSame(fox, hero.companions[0]);
        // One more SELECT evolves it into a new Item of template 21, up from 20. Stat 36 falls
        // from 20 to 15 both in heroOneStats and in the active stats.
        key(SELECT);
        waitFor(() -> hero.companions[0].getTemplate() == 21);
        assertEquals(15, hero.heroOneStats[36]);
        assertEquals(15, hero.stats[36]);
        key(SOFT_RIGHT);
    }

    @Test
    public void exchangeTakesTenMaterialsForGold() throws Exception {
        openTown(5);
        key(SELECT);
        waitFor(() -> CGame.state == 20);
        // The first row fails with exchangeFailPopup at state 20. The second row trades ten of
        // 4097's twelve for 500 gold.
        assertTrue((Boolean) privateField("exchangeFailPopup"));
        key(SOFT_RIGHT, DOWN, SELECT);
        waitFor(() -> CGame.player.gold == 1500);
        assertEquals(2, ((Item) CGame.player.materials.get("4097")).getCount());
        key(SOFT_RIGHT);
    }

    @Test
    public void questListFromTheSettings() throws Exception {
        openTown(7);
        key(SOFT_LEFT, LEFT, SELECT, UP, SELECT);
        String[][] rows = (String[][]) privateField("rows");
        waitFor(() -> rows != null && CGame.state == 20);
        // There is one row for each quest in Quest.all; column 0 holds the title with its status
        // and column 2 holds the goal map.
        assertEquals(7, rows.length);
        assertEquals("初出城门" + Texts.questSuffixActive, rows[0][0]);
        assertEquals(Texts.questGoal + 1, rows[0][2]);
        // A tap on the first row selects the first quest, not one beyond the four shown
        key(DOWN);
        tap(6, 10);
        assertEquals(0, privateField("listCursor"));
        // Confirming the exit prompt by a tap starts afresh, as the key does
        CGame.player.gold = 0;
        key(SOFT_RIGHT, DOWN, DOWN, SELECT);
        // A tap at 60, 130 confirms the exit prompt, and the game lands on state 2.
        display().pointerPressed(60, 130);
        display().pointerReleased(60, 130);
        waitFor(() -> CGame.state == 2);
        assertEquals(1000, CGame.player.gold);
    }

    @Test
    public void heroChoiceWithTheGemPurchase() {
        key(SELECT);
        waitFor(() -> CGame.state == 20);
        // Hero two is locked and no gems are held, so confirming opens poorPopup and leaves the
        // hero locked.
        ShopMenu.unlocked[1] = false;
        tap(10, 11);
        tap(10, 11);
        waitFor(() -> popup("poorPopup"));
        assertFalse(ShopMenu.unlocked[1]);
        // Element 2 of form 19 closes the popup.
        tap(19, 2);
        waitFor(() -> !popup("poorPopup"));
        // Five gems unlock hero two, and all five are spent.
        ShopMenu.gemBalance = 5;
        tap(10, 11);
        waitFor(() -> ShopMenu.unlocked[1]);
        assertEquals(0, ShopMenu.gemBalance);
        tap(19, 2);
        waitFor(() -> !popup("unlockedPopup"));
        key(SOFT_LEFT);
        waitFor(() -> CGame.state == 16);
        // Leaving with SOFT_LEFT records the choice in flag 23 and makes stats the very
        // heroTwoStats array.
        assertEquals(1, Progress.flags[23]);
        assertSame(CGame.player.heroTwoStats, CGame.player.stats);
    }

    @Test
    public void purchaseTabs() {
        openTown(6);
        tap(16, 2);
        ShopMenu.unlocked[1] = false;
        ShopMenu.gemBalance = 5;
        // The same gem unlock as in the hero choice, here from a row of the purchase tab.
        tap(17, 9);
        tap(17, 9);
        waitFor(() -> ShopMenu.unlocked[1]);
        assertEquals(0, ShopMenu.gemBalance);
        tap(19, 2);
        waitFor(() -> !popup("unlockedPopup"));
        // On tab 3, SOFT_LEFT takes a purchase that raises the gold from 1000 to 3000.
        tap(16, 3);
        key(SOFT_LEFT);
        waitFor(() -> CGame.player.gold == 3000);
        // Row 9 can be bought only once: two taps buy it and set alreadyBought, and a third tap
        // shows the message screen, state 31.
        tap(18, 9);
        tap(18, 9);
        waitFor(() -> ShopMenu.alreadyBought);
        tap(18, 9);
        waitFor(() -> CGame.state == 31);
        assertEquals("你已经购买过了", MessageBox.text);
        key(SOFT_RIGHT);
        waitFor(() -> CGame.state == 20);
        // Row 10 gives four items across ids 17, 18 and 19 together; row 11 adds three wings to
        // the one already owned, making 4.
        tap(18, 10);
        tap(18, 10);
        waitFor(() -> count("17") + count("18") + count("19") == 4);
        tap(18, 11);
        tap(18, 11);
        waitFor(() -> count("29") == 4);
    }
}
