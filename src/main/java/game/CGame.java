/*
 * Runs the game as a full-screen canvas driven by its own loop thread. Each frame, tick() reads
 * KeyInput and acts on the current state, then paint() draws that same state. Both are
 * synchronized on the canvas, so a frame is never drawn halfway through an update. Every state
 * change goes through setState, which remembers the previous state for the back key and puts the
 * hero at the town door when entering 16. Play moves the hero over the World map, changeMap steps
 * between maps or opens a stage gate, and menus are handed to ShopMenu. Key events reach KeyInput
 * as bit masks made by maskOf.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Assets;
import unnamed.GameData;
import unnamed.GameWorld;
import unnamed.KeyInput;
import unnamed.MessageBox;
import unnamed.Player;
import unnamed.Progress;
import unnamed.Quest;
import unnamed.Sound;
import unnamed.Sprite;
import unnamed.TextRenderer;
import unnamed.World;

/**
 * The game's canvas. A loop thread runs one frame every 50 ms: tick reads the keys for the
 * current state, then the frame is painted. States: 2 title, 4 play, 9 help, 16 town, 20 the
 * menu (ShopMenu), 23 death, 24 activation, 31 message box, 40 stage gate.
 */
public final class CGame extends Canvas implements Runnable {
    // The maps behind the stage gates, in the order of ShopMenu.slotLocked
    private static final int[] gateMaps = new int[]{4, 6, 8, 12, 16, 18, 21};
    // The music of maps 0..21, grouped as the settings screen plays it
    private static final byte[] mapTracks = new byte[]{1, 1, 1, 0, 2, 2, 3, 3, 1, 1, 1, 1, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1};
    /**
     * Floor colours chosen by a map's track group (mapTracks[mapId], 0..3), so maps that share
     * music also share a floor colour.
     */
    private static final int[] floorColors = new int[]{0x4A5A3A, 0x2E5D34, 0x6B5B3A, 0x3A3F5C};
    // The ShopMenu states of the town rows; the last row leads out to play
    private static final int[] townStates = new int[]{2, 4, 5, 11, 11, 13, 16};

    /**
     * The actor the loop updates and draws. It is null until resetGame builds a Player, and
     * paint's play state casts it to Player.
     */
    public static GameWorld player;
    public static Graphics graphics;
    public static boolean dirty;
    public static int state;
    /**
     * The state the back key (8192) returns to from help and the message box.
     */
    public static int prevState;
    public static int mapId;
    public static final int[] menuStates = new int[]{1, 2, 3, 4, 5, 7};
    /**
     * Two actors built with models 0 and 11, the two heroes' sprite sets.
     */
    public static GameWorld[] heroes;
    public static final int[] heroIds = new int[]{0, 1};
    public static Image heroOnePortrait = GameUtils.loadImage("portrait1");
    public static Image heroTwoPortrait = GameUtils.loadImage("portrait2");
    public static Image lockImage = GameUtils.loadImage("lock");
    public static Image popupIcon = GameUtils.loadImage("popup_icon");
    public static Image dialogBackground = GameUtils.loadImage("dialog_bg");
    public static Image softKeyImage = GameUtils.loadImage("softkey");
    public static Image scrollThumb = GameUtils.loadImage("scroll_thumb");
    public static Image exitPrompt = GameUtils.loadImage("exit_prompt");
    public static Image confirmImage = GameUtils.loadImage("confirm");
    public static Image cancelImage = GameUtils.loadImage("cancel");
    public static Image soundOnImage = GameUtils.loadImage("sound_on");
    public static Image soundOffImage = GameUtils.loadImage("sound_off");
    private static String message;
    /**
     * Time in milliseconds until which paint overlays message; 0 means no message has been shown
     * yet.
     */
    private static long messageEnd;
    /**
     * Title row under the highlight, 0 or 1, flipped by up or down.
     */
    private int titleRow;
    /**
     * Town row under the highlight, 0..7; row 7 leaves for play.
     */
    private int townRow;
    /**
     * Set while a loop thread exists, so showNotify starts at most one.
     */
    private boolean running;

    public CGame() {
        setFullScreenMode(true);
        heroes = new GameWorld[]{new GameWorld(0), new GameWorld(11)};
        for (int i = 0; i < ShopMenu.charSprites.length; i++) {
            // Two rows of stage pictures, then hero two and hero one as the stage gate shows them
            ShopMenu.charSprites[i] = new Sprite(Assets.animations[i < 14 ? 2 : (i < 21 ? 11 : 0)], 0, 0, i < 14 ? i : 0);
        }
        // The game opens on the title screen, with no player yet.
        setState(2);
    }

    protected void showNotify() {
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public void run() {
        // The loop ends once CMIDlet.game points to another canvas, and running is cleared so a
        // later showNotify may start a new thread.
        while (CMIDlet.game == this) {
            long frameStart = System.currentTimeMillis();
            tick();
            repaint();
            serviceRepaints();
            try {
                // Each frame is padded to 50 ms but sleeps at least 10 ms. For example, a 35 ms
                // frame sleeps 15 ms and a 48 ms frame sleeps 10 ms.
                Thread.sleep(Math.max(10, 50 - (System.currentTimeMillis() - frameStart)));
            } catch (InterruptedException e) {
                break;
            }
        }
        running = false;
    }

    public static void setState(int newState) {
        // The activation screen is passed through: going back never returns to it
        if (state != 24 && newState != 24) {
            // Neither entering nor leaving 24 overwrites prevState, so going back from the next
            // screen skips the activation screen.
            prevState = state;
        }
        state = newState;
        // The town's door: the hero waits at map 0's west door, in the chosen hero's model
        if (newState == 16) {
            enterMap(0);
            // Flag 23 holds the chosen hero: 0 picks model 0, anything else picks model 11.
            player.setModel(Progress.flags[23] == 0 ? 0 : 11);
            player.sprite.setPosition(24, 120);
        }
    }

    public static void resetGame(boolean clearProgress) {
        // A fresh Player replaces the old one, and ShopMenu is given the same instance.
        player = new Player();
        ShopMenu.player = player;
        if (clearProgress) {
            // A new zeroed array of the same length clears every progress flag. All quests are
            // then set back to state 1.
            Progress.flags = new short[Progress.flags.length];
            for (int i = 0; i < Quest.all.length; i++) {
                Quest.all[i].state = 1;
            }
        }
        enterMap(0);
    }

    // Shows text over the screen for the given seconds
    public static void showMessage(byte seconds, String text, short textId) {
        message = text;
        // For example, 3 seconds at time T shows the text until T + 3000 ms. textId is not used.
        messageEnd = System.currentTimeMillis() + seconds * 1000;
    }

    public static String getQuestStatus(int questId) {
        Quest quest = Quest.all[questId];
        // A quest in state 99 is done. Any other state shows the goal text followed by the quest's
        // map number.
        return quest.state == 99 ? Texts.questDone : Texts.questGoal + quest.map;
    }

    private static void enterMap(int id) {
        mapId = id;
        World.map = new World(id);
        // The map's track group is played; -1 is passed as the play count.
        Sound.play(mapTracks[id], -1);
        for (int i = 0; i < Quest.all.length; i++) {
            if (Quest.all[i].map == id) {
                // Entering a map marks every quest on that map done (99).
                Quest.all[i].state = 99;
            }
        }
    }

    private synchronized void tick() {
        KeyInput.nextFrame();
        switch (state) {
            case 2:
                // Up (1) or down (2) toggles between the two title rows.
                if (KeyInput.isPressed(1 | 2)) {
                    titleRow ^= 1;
                }
                // 20480 is select (16384) or left soft (4096). Row 0 starts a new game and opens
                // ShopMenu state 10; row 1 opens help.
                if (KeyInput.isPressed(20480)) {
                    if (titleRow == 0) {
                        resetGame(true);
                        ShopMenu.enterState(10);
                        setState(20);
                    } else {
                        setState(9);
                    }
                }
                break;
            case 4:
                updatePlay();
                break;
            case 9:
            case 31:
                // Right soft (8192) returns to the remembered state.
                if (KeyInput.isPressed(8192)) {
                    setState(prevState);
                }
                break;
            case 16:
                updateTown();
                break;
            case 20:
                ShopMenu.updateInput();
                break;
            case 23:
                ShopMenu.updateDeath();
                break;
            case 24:
                PurchaseManager.checkSmsResult();
                break;
            case 40:
                // Left or right swaps between the two heroes, but only while the character panel
                // is open.
                if (ShopMenu.charPanelOpen && KeyInput.isPressed(4 | 8)) {
                    ShopMenu.charIndex ^= 1;
                }
                ShopMenu.updateCharPanel();
                break;
        }
        // The player's sprite animates in every state once a player exists, even behind menus.
        if (player != null) {
            player.update();
        }
    }

    private void updateTown() {
        if (KeyInput.isPressed(1)) {
            // Adding 7 modulo 8 steps up with wraparound, so row 0 goes to 7.
            townRow = (townRow + 7) % 8;
        }
        if (KeyInput.isPressed(2)) {
            townRow = (townRow + 1) % 8;
        }
        if (KeyInput.isPressed(20480)) {
            if (townRow == 7) {
                setState(4);
            } else {
                // Row 3 is the weapon shop, which opens on its equipment tab
                ShopMenu.setBoardMode((byte) (townRow == 3 ? 1 : 0));
                // townStates covers rows 0..6 only; row 7 is handled above and never indexes it.
                ShopMenu.enterState(townStates[townRow]);
                setState(20);
            }
        }
    }

    private static void updatePlay() {
        Sprite hero = player.sprite;
        // 4 pixels per frame. When both are held, left wins over right and up wins over down.
        int dx = KeyInput.isHeld(4) ? -4 : (KeyInput.isHeld(8) ? 4 : 0);
        int dy = KeyInput.isHeld(1) ? -4 : (KeyInput.isHeld(2) ? 4 : 0);
        // The step is taken only when GameUtils reports a clear line to the new point, so a
        // blocked move leaves the hero in place.
        if ((dx != 0 || dy != 0) && GameUtils.hasClearLine(hero.x, hero.y, hero.x + dx, hero.y + dy)) {
            hero.setPosition(hero.x + dx, hero.y + dy);
        }
        // The map is 400 pixels wide; walking past either edge changes the map.
        if (hero.x < 0 || hero.x >= 400) {
            changeMap(hero.x < 0 ? -1 : 1);
        }
        if (KeyInput.isPressed(4096)) {
            ShopMenu.enterState(0);
            setState(20);
        }
        // Death is checked after the move, so it also catches HP lost elsewhere.
        if (player.stats[0] <= 0) {
            setState(23);
        }
    }

    // West of map 0 is the town. A gate still locked, or the world's end, sends the hero back.
    private static void changeMap(int dir) {
        Sprite hero = player.sprite;
        // Walking west of map 0 (target -1) leads to the town.
        int target = mapId + dir;
        if (target < 0) {
            setState(16);
            return;
        }
        // The hero is first pushed 8 pixels back inside, so a move that doesn't change the map
        // leaves him off the edge. For example, x 400 becomes 392.
        hero.setX(hero.x - dir * 8);
        int gate = 0;
        // Linear search for the target in gateMaps; gate ends at 7 when the target is not a gate
        // map.
        while (gate < gateMaps.length && gateMaps[gate] != target) {
            gate++;
        }
        // For example, mapId 3 moving east targets 4, which is gateMaps[0]. If slotLocked[0] is
        // false, the stage gate (40) opens with ShopMenu.kind = 4. A target of 1, which is no gate
        // map, just enters map 1.
        if (gate < gateMaps.length && !ShopMenu.slotLocked[gate]) {
            ShopMenu.kind = target;
            setState(40);
        } else if (target < mapTracks.length) {
            enterMap(target);
            // The hero enters at the far side of the new map: x 4 going east, x 396 going west.
            hero.setX(dir > 0 ? 4 : 396);
        }
    }

    protected synchronized void paint(Graphics g) {
        graphics = g;
        // Every state is drawn on a fresh black screen.
        GameUtils.clearScreen(g, 0, 0, 0);
        g.setFont(GameData.font);
        switch (state) {
            case 2:
                GameUtils.drawOutlinedString(g, Texts.gameTitle, -1, 60, 20, 0xFFD040, 0);
                drawRows(g, Texts.titleRows, titleRow, 130);
                break;
            case 4:
                drawBackground(g, 0);
                // The hero blinks while the grace after a revival lasts
                if ((((Player) player).reviveTimer & 2) == 0) {
                    drawSprite(g, player.sprite);
                }
                GameUtils.drawOutlinedString(g, Texts.area + mapId + "  " + Texts.hp + player.stats[0] + "/" + player.stats[1], 4, 2, 20, 0xFFFFFF, 0);
                break;
            case 9:
                TextRenderer.drawWrapped(g, Texts.help, 0, 20, 20, 360, 200, 17, 0xFFFFFF, 0);
                break;
            case 16:
                drawRows(g, Texts.townRows, townRow, 16);
                break;
            case 20:
                drawBackground(g, 0);
                ShopMenu.render(g);
                break;
            case 23:
                ShopMenu.renderDeath(g);
                break;
            case 24:
                drawBackground(g, 0);
                GameUtils.drawMessageBox(g, Texts.activating, null, null, 0xFFFFFF, 0);
                break;
            case 31:
                drawBackground(g, 0);
                GameUtils.drawMessageBox(g, MessageBox.text, null, Texts.back, 0xFFFFFF, 0);
                break;
            case 40:
                ShopMenu.renderCharPanel(g);
                break;
        }
        // The timed message is drawn over whatever the state painted.
        if (System.currentTimeMillis() < messageEnd) {
            GameUtils.drawMessageBox(g, message, null, null, 0xFFFFFF, 0);
        }
    }

    /**
     * Rows are 26 pixels apart, starting at top. The selected row gets a 140x24 bar at x 130, 2
     * pixels above its text. For example, title row 1 with top 130 has its text at y 156.
     */
    private static void drawRows(Graphics g, String[] rows, int selected, int top) {
        for (int i = 0; i < rows.length; i++) {
            if (i == selected) {
                g.setColor(0xC08020);
                g.fillRect(130, top + i * 26 - 2, 140, 24);
            }
            GameUtils.drawOutlinedString(g, rows[i], -1, top + i * 26, 20, 0xFFFFFF, 0);
        }
    }

    public static void drawBackground(Graphics g, int top) {
        // 25 by 15 tiles of 16 pixels fill the 400x240 screen. Tile 10 is drawn dark brown; every
        // other tile uses the map group's floor colour.
        for (int ty = 0; ty < 15; ty++) {
            for (int tx = 0; tx < 25; tx++) {
                g.setColor(World.map.tileAt(tx, ty) == 10 ? 0x3B2A1E : floorColors[mapTracks[mapId]]);
                g.fillRect(tx * 16, top + ty * 16, 16, 16);
            }
        }
    }

    public static void drawSprite(Graphics g, Sprite sprite) {
        sprite.draw(g);
    }

    protected void keyPressed(int keyCode) {
        // Codes with no mask give 0, which changes no key state.
        KeyInput.press(maskOf(keyCode));
    }

    protected void keyReleased(int keyCode) {
        KeyInput.release(maskOf(keyCode));
    }

    // Taps reach the menu only; a release lets go of the keys they pressed
    protected synchronized void pointerPressed(int x, int y) {
        if (state == 20) {
            ShopMenu.handlePointer(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        // Releasing with mask -1 clears every held bit at once, whatever the tap pressed.
        KeyInput.release(-1);
    }

    // Device codes are negative; ShopMenu sends the same codes without the sign
    private static int maskOf(int keyCode) {
        // For example, -5 and 5 both give select (16384). 48 is the '0' key, which gives 16.
        switch (keyCode < 0 ? -keyCode : keyCode) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16384;
            case 6:
                return 4096;
            case 7:
                return 8192;
            case 48:
                return 16;
        }
        return 0;
    }
}
