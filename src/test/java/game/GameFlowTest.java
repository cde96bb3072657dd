/*
 * Walks the main game paths end to end in the emulator. It covers the title and its second menu
 * entry, a new game with hero two, moving from the town into play and between maps, a paid stage
 * gate, and death with revival. The tests check statics such as CGame.state, mapId and the
 * player's sprite and stats. They set positions or stats directly to skip long walks.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cn.framework.core.JavaApplicationManager;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import lt.sms.cm.CMSMS;

import org.junit.Test;

import unnamed.Assets;
import unnamed.Player;
import unnamed.Quest;
import unnamed.Sprite;

public class GameFlowTest extends EmulatorTest {
    @Test
    public void startPaintsTheTitle() {
        waitFor(() -> {
            BufferedImage screen = JavaApplicationManager.getInstance().getScreen();
            // Also confirms the device size of 400x240 that the manager starts with.
            return screen != null && screen.getWidth() == 400 && screen.getHeight() == 240
                    && (screen.getRGB(140, 140) & 0xFFFFFF) == 0xC08020;
        });
        key(DOWN, SELECT);
        // DOWN, SELECT from the title lead to state 9, and SOFT_RIGHT returns to state 2.
        waitFor(() -> CGame.state == 9);
        key(SOFT_RIGHT);
        waitFor(() -> CGame.state == 2);
    }

    @Test
    public void newGameChoosesAHeroAndReachesTown() throws ReflectiveOperationException {
        key(SELECT);
        waitFor(() -> CGame.state == 20);
        // Element 11 of form 10 is tapped twice: the first tap selects it and the second confirms
        // it.
        tap(10, 11);
        tap(10, 11);
        waitFor(() -> CGame.state == 16);
        assertEquals(0, CGame.player.stats[20]);
        assertEquals(34, CGame.player.stats[4]);
        // From the shop straight into play: hero two stands at map 0's west door and moves
        for (int i = 0; i < 6; i++) {
            key(DOWN);
        }
        key(SELECT);
        waitFor(() -> CGame.state == 20);
        key(SOFT_RIGHT);
        waitFor(() -> CGame.state == 4);
        key(RIGHT);
        // One RIGHT moves the hero 4 px, from the west door at x 24 (the middle of tile column 1)
        // to 28. y 120 is the middle of door rows 6..8, which span y 96..143.
        assertEquals(28, CGame.player.sprite.x);
        assertEquals(120, CGame.player.sprite.y);
        Field model = Sprite.class.getDeclaredField("data");
        model.setAccessible(true);
        // Sprite.data is private, so reflection reads it; hero two must be drawn with
        // animations[11].
        assertSame(Assets.animations[11], model.get(CGame.player.sprite));
    }

    @Test
    public void townLeadsToPlayTheMenuAndOtherMaps() {
        openTown(7);
        // Town row 7 leads into play on map 0.
        waitFor(() -> CGame.state == 4 && CGame.mapId == 0);
        int x = CGame.player.sprite.x;
        key(RIGHT);
        assertEquals(x + 4, CGame.player.sprite.x);
        key(SOFT_LEFT);
        waitFor(() -> CGame.state == 20);
        key(SOFT_RIGHT);
        waitFor(() -> CGame.state == 4);
        // At x 396 a single step right crosses the east edge of the 400-wide map, and the hero
        // appears at x 4 on map 1.
        CGame.player.sprite.setX(396);
        key(RIGHT);
        waitFor(() -> CGame.mapId == 1 && CGame.player.sprite.x == 4);
        // Reaching map 1 completes quest 0, whose map is 1, and sets its state to 99.
        assertEquals(99, Quest.all[0].state);
        assertEquals(Texts.questDone, CGame.getQuestStatus(0));
        // From x 4, two steps left cross the west edge back onto map 0.
        key(LEFT, LEFT);
        waitFor(() -> CGame.mapId == 0);
        // At x 2 one step left leaves map 0 through its west side into the town, state 16.
        CGame.player.sprite.setX(2);
        key(LEFT);
        waitFor(() -> CGame.state == 16);
    }

    @Test
    public void activationAtAStageGate() throws Exception {
        openTown(7);
        waitFor(() -> CGame.state == 4);
        // Setting mapId to 3 skips the walk there; that map's east edge is a gate that opens state
        // 40 with ShopMenu.kind 4.
        CGame.mapId = 3;
        CGame.player.sprite.setX(396);
        key(RIGHT);
        waitFor(() -> CGame.state == 40);
        assertEquals(4, ShopMenu.kind);
        // The SMS stand-in answers unpaid: back at the gate, still locked, and back leads to play
        key(SOFT_LEFT);
        // While unpaid, slotLocked[0] stays false; once paid, slotLocked[6] turns true and the
        // gate lets the hero through.
        waitFor(() -> CGame.state == 40);
        assertFalse(ShopMenu.slotLocked[0]);
        key(SOFT_RIGHT);
        waitFor(() -> CGame.state == 4 && CGame.mapId == 3);
        CGame.player.sprite.setX(396);
        key(RIGHT);
        waitFor(() -> CGame.state == 40);
        // Paid, every gate opens and the purchase is stored
        CMSMS.payNextForTest();
        key(SOFT_LEFT);
        waitFor(() -> ShopMenu.slotLocked[6]);
        // The purchase is stored in record store LY2_GAME_FEE, where byte 6 of record 1 becomes 1,
        // the same index as slot 6.
        RecordStore store = RecordStore.openRecordStore("LY2_GAME_FEE", false);
        assertEquals(1, store.getRecord(1)[6]);
        store.closeRecordStore();
        // SOFT_RIGHT leaves the gate screen; back in play, the east edge of map 3 now leads to map
        // 4.
        key(SOFT_RIGHT);
        CGame.player.sprite.setX(396);
        key(RIGHT);
        waitFor(() -> CGame.state == 4 && CGame.mapId == 4);
    }

    @Test
    public void deathAndRevival() {
        openTown(7);
        waitFor(() -> CGame.state == 4);
        // Zeroing stats[0] brings on state 23; SOFT_LEFT then refills it to stats[1] and starts
        // the grace timer.
        CGame.player.stats[0] = 0;
        waitFor(() -> CGame.state == 23);
        key(SOFT_LEFT);
        waitFor(() -> CGame.state == 4);
        assertEquals(CGame.player.stats[1], CGame.player.stats[0]);
        assertTrue(((Player) CGame.player).reviveTimer > 0);
        assertNotEquals(0, CGame.player.stats[0]);
    }
}
