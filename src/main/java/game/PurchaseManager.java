/*
 * Handles seven kinds of paid purchase, selected by purchaseType, through a polled SMS send state.
 * activateFullVersion() selects the full-version kind, sets pending and changes the game state.
 * checkSmsResult() is polled: on the first call after pending is set it sends for kind 6 and
 * clears pending. On result 100 it marks the kind purchased, writes the purchase and shop state to
 * record 1 of the record store, grants the reward, and sets pending again. On result 101 it
 * returns to the screen that belongs to that kind without granting anything.
 */
package game;

import com.cn.framework.plugin.cz.LTCharge;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

import unnamed.Player;
import unnamed.GameWorld;
import unnamed.KeyInput;
import unnamed.Stats;

public final class PurchaseManager {
    public PurchaseManager() {
        // The instance returned here is discarded; the call is made only for its side effect.
        LTCharge.getInstance();
    }

    public static void checkSmsResult() {
        // pending makes the send happen once per request; for kinds other than 6, nothing is sent
        // from here.
        if (pending) {
            if (purchaseType == 6) {
                lt.sms.cm.CMSMS.sendSMS(true, false, "000");
            }
            pending = false;
        }

        // Only 100 and 101 are acted on; any other state leaves pending false, so later polls keep
        // reading the state without sending again.
        int result = lt.sms.cm.CMSMS.getSendState();
        if (result == 100) {
            purchased[purchaseType] = true;

            RecordStore rs = null;
            // If the store cannot be opened because it does not exist, it is created and a
            // one-byte record is added, so that record 1 exists for the setRecord call below.
            try {
                rs = RecordStore.openRecordStore(storeName, false);
            } catch (Exception e) {
            }
            if (rs == null) {
                try {
                    rs = RecordStore.openRecordStore(storeName, true);
                    rs.addRecord(new byte[]{0}, 0, 1);
                } catch (Exception e1) {
                }
            }

            CGame.dirty = false;

            // Persist the purchase state into record 1
            try {
                // Record layout, in order: 7 purchased flags, 7 counter bytes, 8 slotLocked flags,
                // 25 achievement flags, the gem balance as an int, a false flag and a zero int,
                // for 56 bytes in all. Any reader must use the same order.
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bas);

                try {
                    int i;
                    for (i = 0; i < 7; i++) {
                        dos.writeBoolean(purchased[i]);
                    }
                    for (i = 0; i < 7; i++) {
                        dos.writeByte(counters[i]);
                    }
                    for (i = 0; i < 8; i++) {
                        dos.writeBoolean(ShopMenu.slotLocked[i]);
                    }
                    for (i = 0; i < achievements.length; i++) {
                        dos.writeBoolean(achievements[i]);
                    }
                    dos.writeInt(ShopMenu.gemBalance);
                    dos.writeBoolean(false);
                    dos.writeInt(0);
                } catch (IOException ioe) {
                }

                dos.close();
                byte[] data = bas.toByteArray();
                // Overwrites record 1 in full. If rs is still null, the exception is printed by
                // the outer catch and the reward below is still granted.
                rs.setRecord(1, data, 0, data.length);
                rs.closeRecordStore();
                bas.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // The reward runs after the write, so changes it makes, such as slotLocked for kind 6,
            // are not part of this record.
            grantReward();
            pending = true;
        } else if (result == 101) {
            // Kind 0 returns to shop tab 0 and kinds 1 to 4 to tab 1; kind 5 goes to state 23 and
            // kind 6 to state 40.
            switch (purchaseType) {
                case 0:
                    ShopMenu.tab = 0;
                    ShopMenu.enterState(16);
                    CGame.setState(20);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    ShopMenu.tab = 1;
                    ShopMenu.enterState(16);
                    CGame.setState(20);
                    break;
                case 5:
                    CGame.setState(23);
                    break;
                case 6:
                    CGame.setState(40);
                    break;
            }
            KeyInput.reset();
            pending = true;
        }
    }

    /**
     * Both parameters are ignored; the kind is always 6, and the next state depends on whether
     * kind 6 was already purchased.
     */
    public static void activateFullVersion(byte type, boolean prompt) {
        purchaseType = 6;
        KeyInput.reset();
        pending = true;

        if (purchased[6]) {
            CGame.setState(31);
        } else {
            CGame.setState(24);
        }
    }

    /**
     * Applies the effect for the current purchaseType and, except for kind 5, records the
     * "CL_GAME_CF" statistic and returns to the shop or to state 40.
     */
    private static void grantReward() {
        switch (purchaseType) {
            case 0:
                ShopMenu.unlocked[ShopMenu.subIndex] = true;
                Stats.record("CL_GAME_CF", 1);
                ShopMenu.tab = 0;
                ShopMenu.enterState(16);
                CGame.setState(20);
                break;
            case 1:
                GameWorld gw = CGame.player;
                gw.gold += 2000L;
                Stats.record("CL_GAME_CF", 1);
                ShopMenu.tab = 1;
                ShopMenu.enterState(16);
                CGame.setState(20);
                break;
            case 2:
                ShopMenu.alreadyBought = true;
                ShopMenu.tab = 1;
                ShopMenu.enterState(16);
                CGame.setState(20);
                Stats.record("CL_GAME_CF", 1);
                break;
            case 3:
                // Each of the three items independently uses one of the first three itemIds
                // entries, chosen by GameUtils.randomInt(0, 2).
                Item item1 = Item.create((short) 1, (short) ShopMenu.itemIds[GameUtils.randomInt(0, 2)]);
                Item item2 = Item.create((short) 1, (short) ShopMenu.itemIds[GameUtils.randomInt(0, 2)]);
                Item item3 = Item.create((short) 1, (short) ShopMenu.itemIds[GameUtils.randomInt(0, 2)]);

                CGame.player.addItem(item1);
                CGame.player.addItem(item2);
                CGame.player.addItem(item3);

                Stats.record("CL_GAME_CF", 1);
                ShopMenu.tab = 1;
                ShopMenu.enterState(16);
                CGame.setState(20);
                break;
            case 4:
                item1 = Item.create((short) 1, (short) ShopMenu.itemIds[3]);
                item2 = Item.create((short) 1, (short) ShopMenu.itemIds[3]);
                item3 = Item.create((short) 1, (short) ShopMenu.itemIds[3]);

                CGame.player.addItem(item1);
                CGame.player.addItem(item2);
                CGame.player.addItem(item3);

                Stats.record("CL_GAME_CF", 1);
                ShopMenu.tab = 1;
                ShopMenu.enterState(16);
                CGame.setState(20);
                break;
            case 5:
                // Copies stats[1] into stats[0] and stats[3] into stats[2], then sets the revive
                // timer and returns to state 4.
                CGame.player.stats[0] = CGame.player.stats[1];
                CGame.player.stats[2] = CGame.player.stats[3];
                ((Player) CGame.player).reviveTimer = 20;
                CGame.player.setAction(0, -1, true);
                CGame.setState(4);
                break;
            case 6:
                // Sets only the first 7 of the 8 slotLocked entries; entry 7 keeps its value.
                for (int i = 0; i < 7; i++) {
                    ShopMenu.slotLocked[i] = true;
                }
                CGame.setState(40);
                Stats.record("CL_GAME_CF", 1);
        }

        KeyInput.reset();
    }

    /**
     * Index into purchased, counters and every per-kind string and flag table below, all of length
     * 7.
     */
    private static byte purchaseType = 0;
    private static boolean[] purchased = new boolean[7];
    private static boolean[] achievements = new boolean[25];
    private static boolean paid = false;
    private static byte[] counters = new byte[7];

    private static final String[] buttonLabels = new String[]{"确认", "返回"};
    /**
     * Name of the record store used by both open attempts in checkSmsResult.
     */
    private static String storeName = "LY2_GAME_FEE";
    private static int lastStatus = 0;

    private static final String[] titles = new String[]{"购买主角", "兑换金钱", "双倍经验", "购宝石包", "购回归之翼", "死亡复活", "激活游戏"};
    private static final String[] descriptions = new String[]{
            "购买其他角色，获得更多玩法。",
            "购买即可获得2000金钱。",
            "嫌升级慢？获得双倍经验让获得更多经验。",
            "购买可获得宝石包，武器附魔会体验更加爽快的战斗。",
            "购买即可获得3个回归之翼。",
            "英雄怎能半途而废？站起来你的使命还没完成。",
            "超炫丽的画面，以假乱真的魔幻场景，双角色更多选择，更多玩法，悲壮的故事剧情尽在正版游戏，一次激活开启所有关卡。"};
    private static final boolean[] requiresMsisdn = new boolean[]{true, false, true, false, false, false, true};

    /**
     * One entry per purchase kind, in purchaseType order.
     */
    private static final String[] codes = new String[]{
            "<PAY_CODE_1>",
            "<PAY_CODE_2>",
            "<PAY_CODE_3>",
            "<PAY_CODE_4>",
            "<PAY_CODE_5>",
            "<PAY_CODE_6>",
            "<PAY_CODE_7>"};

    private static final String[] successMessages = new String[]{"购买成功", "购买成功", "购买成功", "购买成功", "购买成功", "复活成功", "成功激活正版游戏"};
    /**
     * Starts true, so the first poll of checkSmsResult clears it, and also sends if the kind is 6.
     */
    private static boolean pending = true;
}
