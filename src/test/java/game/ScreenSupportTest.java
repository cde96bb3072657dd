/*
 * Checks GameUtils' angle and fixed-point trigonometry, line-of-sight over World tiles, and tap
 * selection in a shop list.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.World;

public class ScreenSupportTest extends EmulatorTest {
    @Test
    public void anglesAndTrigonometryFromTheTables() {
        int[][] directions = {{1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}};
        for (int i = 0; i < directions.length; i++) {
            // The eight compass steps map to 0, 32, ..., 224, so a full turn is 256 units.
            assertEquals(i * 32, GameUtils.angleOf(directions[i][0] * 50, directions[i][1] * 50));
        }
        // 1697 / 4096 is about 0.414, the tangent of 22.5 degrees, which is half of 32 units, so
        // the result is 16.
        assertEquals(16, GameUtils.angleOf(4096, 1697));
        assertEquals(1000, GameUtils.cosFixed(1000, 0));
        assertEquals(0, GameUtils.cosFixed(1000, 64));
        assertEquals(-1000, GameUtils.cosFixed(1000, 128));
        // The result is scaled by the first argument: at 32 units (45 degrees) 1000 gives 707, and
        // 192 is three quarters of a turn.
        assertEquals(707, GameUtils.sinFixed(1000, 32));
        assertEquals(-1000, GameUtils.sinFixed(1000, 192));
    }

    @Test
    public void clearLinesStopAtPillarsAndWalls() {
        World.map = new World(0);
        // Row 7 (y 112..127) is free from column 1 to column 23, because pillars stand only in
        // rows 1, 6 and 11.
        assertTrue(GameUtils.hasClearLine(24, 120, 370, 120));
        // Row 6 (y 96..111) has a pillar at column 3
        assertFalse(GameUtils.hasClearLine(24, 100, 200, 100));
        // The vertical line from y 120 up to y 4 meets the wall in row 0.
        assertFalse(GameUtils.hasClearLine(100, 120, 100, 4));
    }

    @Test
    public void aTapSelectsARowAndASecondConfirmsIt() {
        openTown(4);
        waitFor(() -> ShopMenu.inventory.size() > 0);
        tap(11, 17);
        // The first tap moves the cursor to row 2. A second tap on it, then a tap on element 8 of
        // form 12, buy the item at its list price.
        waitFor(() -> ShopMenu.inventory.getCursor() == 2);
        int price = ShopMenu.inventory.getCurrent().getPrice(false);
        tap(11, 17);
        tap(12, 8);
        waitFor(() -> CGame.player.gold == 1000 - price);
        key(SOFT_RIGHT);
    }
}
