/*
 * Runs a stack of in-game menu screens: status, equipment with stat preview, bag use and selling,
 * random-chance item upgrades, companion feeding, quest list, settings, hero selection, buying,
 * material-for-gold exchange and a tabbed offer page. enterState pushes or pops the screen stack
 * and resets that screen's fields. updateInput then reads keys for the current `state`, and render
 * draws whatever screen is on top of the stack. handlePointer turns touch positions into synthetic
 * key presses through curGame or sets cursors directly. curGame and player are assigned only
 * inside enterState, so a screen must be entered before input, touch or drawing reach it. Most
 * screens share the single PagedList `inventory` and switch its mode on entry.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.Assets;
import unnamed.DrawOffset;
import unnamed.GameData;
import unnamed.GameWorld;
import unnamed.ItemTemplates;
import unnamed.KeyInput;
import unnamed.Layout;
import unnamed.MessageBox;
import unnamed.Player;
import unnamed.Progress;
import unnamed.Quest;
import unnamed.Rect;
import unnamed.Renderer;
import unnamed.Sound;
import unnamed.Sprite;
import unnamed.Stats;
import unnamed.TextRenderer;

public final class ShopMenu {
	/**
	 * Set from CMIDlet.game on every enterState; handlePointer forwards its synthetic key presses
	 * here, so touch input only works once some screen has been entered.
	 */
	private static CGame curGame;
	/**
	 * Assigned only when state 0 is entered; the equipment, bag, shop and feeding screens read
	 * gold, stats and equipment through it.
	 */
	public static GameWorld player;
	/**
	 * One sprite shared by every icon drawn in a frame: placeSelector creates it on first use,
	 * then moves it and changes its frame before each drawSprite call.
	 */
	public static Sprite selector;
	/**
	 * Upgradable items fetched on entering state 4; null makes state 4 ignore all input and draw
	 * only its form.
	 */
	private static Item[] items;
	/**
	 * Quest rows built on entering state 6, each holding {title plus suffix, description, status
	 * text}.
	 */
	private static String[][] rows;
	/**
	 * Chooses which touch layout handlePointer applies. It usually equals the entered state, but
	 * becomes 9 while the use/sell chooser is open and 12 while a quantity dialog is open, and
	 * returns to 3 or 11 when those close.
	 */
	public static int screenId;
	public static int kind;
	private static String title;
	private static String detailText;
	private static String detailValue;
	public static int pendingCount;
	private static boolean equipFailPopup;
	private static boolean maxed;
	/**
	 * Screen handled by updateInput; enterState keeps it equal to stateStack[stackTop].
	 */
	private static int state;
	/**
	 * Picks the shop's opening tab in enterState: value 1 opens tab 0 (equipment), any other value
	 * opens tab 1.
	 */
	private static byte boardMode;
	private static boolean cannotAfford;
	private static boolean upgradeDone;
	/**
	 * Index of the first visible quest row; added to listCursor to give the absolute row.
	 */
	private static int scrollOffset;
	private static boolean maxPopup;
	/**
	 * Quest cursor within the visible window, 0 to min(4, rows.length) - 1.
	 */
	private static int listCursor;
	private static boolean noMoneyPopup;
	private static int selectedItemId;
	private static boolean upgradeFailPopup;
	/**
	 * Index into items, wrapped at both ends by the cycling keys in state 4.
	 */
	private static int selItem;
	private static boolean useMenuOpen;
	/**
	 * Bag tab 0..3; each tab shows inventory mode bagTab + 4, and tabs 1..3 are the sellable ones.
	 */
	private static int bagTab;
	private static boolean quantityMode;
	/**
	 * Use/sell chooser selection: 0 uses the item, 1 opens the sell-quantity dialog.
	 */
	private static int choice;
	private static boolean sellBlocked;
	/**
	 * Sell quantity, kept between 1 and the current stack count with wraparound.
	 */
	private static int quantity;
	private static boolean confirmOpen;
	private static boolean evolvedPopup;
	private static boolean noFoodPopup;
	/**
	 * Settings row 0..3, wrapping over menuLabels.
	 */
	private static int menuIndex;
	private static boolean cannotFeedPopup;
	private static int slotIndex;
	private static boolean confirmExit;
	/**
	 * Shop tab: 0 lists with mode 8 and buys equipment, 1 lists with mode 9 and buys items.
	 */
	private static int tabIndex;
	private static boolean buyAmountMode;
	private static int buyAmount;
	private static boolean buyDonePopup;
	private static boolean notEnoughPopup;
	private static int statusIndex;
	private static boolean exchangeFailPopup;
	public static PagedList inventory;
	/**
	 * Screen stack of 15 entries; render draws its top entry and enterState pops back to an entry
	 * that is already present.
	 */
	private static int[] stateStack;
	private static int stackTop;
	/**
	 * Highlighted top-row button 0..5, drawn by every main screen as highlight element buttonIndex
	 * + 2 of form 0.
	 */
	public static int buttonIndex;
	private static final String[] itemLabels;
	private static final String emptySlotLabel;
	/**
	 * Five stat deltas of a previewed item against the equipped one, for player stat indices 1, 3,
	 * 4, 5 and 6 in that order.
	 */
	private static short[] statDiffs;
	/**
	 * True while state 2 lists candidate items for one equipment slot instead of the three slot
	 * rows.
	 */
	private static boolean previewMode;
	private static String equipFailText;
	private static String successText;
	private static String maxText;
	private static String noMoneyText;
	private static String failText;
	private static String quantityTitle;
	private static String blockedText;
	private static String confirmText;
	private static String evolvedText;
	private static String noFoodText;
	private static String cannotFeedText;
	private static int bannerPos;
	private static int altBannerPos;
	public static Sprite bannerSprite;
	public static Sprite altBannerSprite;
	private static final String[] menuLabels;
	private static String buyDoneText;
	private static String notEnoughText;
	private static boolean exchangeDonePopup;
	private static String exchangeDoneText;
	private static String exchangeLackingText;
	/**
	 * Gold granted per exchange row in state 13, indexed by absolute list position (page start
	 * plus cursor). The exchange list therefore has at most these 10 rows, and renderExchange shows
	 * the same values.
	 */
	private static final short[] exchangeGold;
	/**
	 * Material key of the exchange row drawn last, data[1] | 4096; renderExchange writes it and
	 * the state 13 confirm reads it.
	 */
	private static int selectedItemKey;
	/**
	 * Absolute screen rectangles {x, y, width, height}: group 1 holds the two quantity-dialog
	 * buttons, [3][0] is the status screen's exit button, and [4][0] is checked on every screen.
	 */
	private static final short[][][] hitBoxes;
	private static boolean emptyPopup;
	/**
	 * Per-hero ownership; the gem-spending branches in states 10 and 16 act only on an entry that
	 * is false.
	 */
	public static boolean[] unlocked;
	private static boolean unlockedPopup;
	private static boolean poorPopup;
	private static boolean upgradeNoticeA;
	private static boolean upgradeNoticeB;
	/**
	 * Item template ids for tab-1 offers: sub-offer 2 picks from entries 0..2 at random, sub-offer
	 * 3 always uses entry 3.
	 */
	public static byte[] itemIds;
	/**
	 * Makes tab-1 sub-offer 1 a one-time grant; once it is set, confirming shows a message box
	 * instead.
	 */
	public static boolean alreadyBought;
	/**
	 * Selected offer within the current tab; touching a different tab resets it to 0.
	 */
	public static byte subIndex;
	public static byte tab;
	private static String[] storyTexts;
	private static String[] shopItemNames;
	private static String[] shopDescs;
	private static String[] exchangeDoneMsg;
	private static String[] insufficientMsg;
	private static boolean lockedFlagA;
	private static boolean lockedFlagB;
	private static String[] popupTexts;
	private static Sprite[] gridSprites;
	private static int[] gridSpriteIds;
	/**
	 * Four groups of seven sprites, reached as slotIndex + 0, + 7, + 14 and + 21 by
	 * renderCharPanel.
	 */
	public static Sprite[] charSprites;
	/**
	 * Per character-panel slot; a false entry draws a lock and sends a confirm to PurchaseManager
	 * instead of opening the panel.
	 */
	public static boolean[] slotLocked;
	public static int charIndex;
	public static boolean pendingLoad;
	public static boolean pendingSave;
	public static boolean charPanelOpen;
	public static boolean notOwnedPopup;
	public static int extra;
	public static int extra2;
	private static byte heroChoice;
	/**
	 * Gems spent 5 at a time to unlock a hero; the unlock is refused with poorPopup below 5.
	 */
	public static int gemBalance;

	public static byte getBoardMode() {
		return boardMode;
	}

	/**
	 * Handles one frame of key input for the current screen. Each case checks its open popups
	 * first, so only the topmost layer reacts. The `screens` label lets nested switches end the
	 * whole dispatch while still reaching the idle check at the bottom.
	 */
	public static void updateInput() {
		screens: switch (state) {
		case 0:
			// Keys 4 and 8 step buttonIndex down or up through 0..5 with wraparound; key 20480
			// opens state buttonIndex + 1, except button 5, which opens settings (state 7). For
			// example, button 2 opens the bag, state 3.
			if (KeyInput.isPressed(4)) {
				if (buttonIndex > 0) {
					--buttonIndex;
				} else {
					buttonIndex = 5;
				}
			}
			if (KeyInput.isPressed(8)) {
				if (buttonIndex < 5) {
					++buttonIndex;
				} else {
					buttonIndex = 0;
				}
			}
			if (KeyInput.isPressed(20480)) {
				if (buttonIndex == 5) {
					enterState(7);
				} else {
					enterState(buttonIndex + 1);
				}
			}
			if (KeyInput.isPressed(8192)) {
				CGame.setState(4);
			}
			break;
		case 1:
			// State 1 has no controls of its own; either key only leaves to game state 4.
			if (KeyInput.isPressed(8192) || KeyInput.isPressed(16384)) {
				CGame.setState(4);
			}
			break;
		case 2:
			// While the equip-failure box is up, only key 8192 is read, and it just closes the
			// box.
			if (equipFailPopup) {
				if (KeyInput.isPressed(8192)) {
					equipFailPopup = false;
				}
			} else {
				// handleInput moves the list cursor; when it reports activity during preview, the
				// stat deltas are recomputed for the newly current candidate so the displayed
				// numbers follow the cursor.
				boolean cursorAction = inventory.handleInput();
				Item selected = inventory.getCurrent();
				if (cursorAction && previewMode) {
					computeStatDiffs(selected);
				}
				// Leaving preview, whether by back or by a successful equip, clears the deltas and
				// returns the list to mode 0, the three slot rows.
				if (previewMode) {
					if (KeyInput.isPressed(8192)) {
						previewMode = false;
						computeStatDiffs(null);
						inventory.switchMode(0, false);
					}
					if (KeyInput.isPressed(20480)) {
						// List index 0 is the back row drawn by renderStats, so confirming it
						// leaves preview without equipping. A failed equip on any other row shows
						// equipFailText.
						if (inventory.getIndex() != 0 && !player.equip(selected)) {
							equipFailPopup = true;
						} else {
							previewMode = false;
							computeStatDiffs(null);
							inventory.switchMode(0, false);
						}
					}
				} else {
					// Leaving returns to game state 16 when the menu was opened from states 15, 16
					// or 18, otherwise to state 4; the upgrade and feeding screens use the same
					// rule.
					if (KeyInput.isPressed(8192)) {
						if (CGame.prevState == 15 || CGame.prevState == 16 || CGame.prevState == 18) {
							CGame.setState(16);
						} else {
							CGame.setState(4);
						}
					} else if (KeyInput.isPressed(20480)) {
						// Slot rows 0, 1 and 2 open list modes 1, 2 and 3 and remember the
						// equipped id from stats 20, 21 and 24, the same indices computeStatDiffs
						// maps from item kinds 0, 1 and 4.
						previewMode = true;
						switch (inventory.getIndex()) {
						case 0:
							inventory.switchMode(1, true);
							selectedItemId = player.stats[20];
							break;
						case 1:
							inventory.switchMode(2, true);
							selectedItemId = player.stats[21];
							break;
						case 2:
							inventory.switchMode(3, true);
							selectedItemId = player.stats[24];
						}
					}
				}
			}
			break;
		case 3:
			// State 3 has five layers tested in order: sell-blocked box, use confirmation,
			// quantity dialog, use/sell chooser, and finally the list itself.
			if (sellBlocked) {
				if (KeyInput.isPressed(8192)) {
					sellBlocked = false;
				}
			} else if (confirmOpen) {
				if (KeyInput.isPressed(20480)) {
					// Accepting the confirmation uses the current item; both answers close the box
					// and restore touch layout 3.
					CGame.player.useItem(inventory.getCurrent());
					confirmOpen = false;
					screenId = 3;
				} else if (KeyInput.isPressed(8192)) {
					confirmOpen = false;
					screenId = 3;
				}
			} else if (quantityMode) {
				// Quantity wraps around: with a stack of 7, key 4 at 1 jumps to 7 and key 8 at 7
				// returns to 1.
				if (KeyInput.isPressed(4)) {
					if (quantity > 1) {
						--quantity;
					} else {
						quantity = inventory.getCurrent().getCount();
					}
				} else if (KeyInput.isPressed(8)) {
					if (quantity < inventory.getCurrent().getCount()) {
						++quantity;
					} else {
						quantity = 1;
					}
				} else if (KeyInput.isPressed(20480)) {
					// Selling removes the items through the equipment or item store depending on
					// tab, then adds price × quantity; for example a sale price of 30 with
					// quantity 4 adds 120 gold. The price is read from the current entry after
					// removal.
					switch (bagTab) {
					case 1:
						player.removeEquipment(inventory.getCurrent(), quantity);
						break;
					default:
						player.removeItems(inventory.getCurrent(), quantity);
					}
					player.gold += inventory.getCurrent().getPrice(true) * quantity;
					quantityMode = false;
					screenId = 3;
					// A stack emptied by the sale is taken out of the list so the cursor never
					// rests on a zero-count row.
					if (inventory.getCurrent().getCount() <= 0) {
						inventory.removeItem(inventory.getIndex());
					}
				} else if (KeyInput.isPressed(8192)) {
					quantityMode = false;
					screenId = 3;
				}
			} else if (useMenuOpen) {
				// Keys 1 and 2 both flip choice between 0 and 1, since the chooser has only two
				// rows.
				if (KeyInput.isPressed(1) || KeyInput.isPressed(2)) {
					choice = choice == 0 ? 1 : 0;
				}
				if (KeyInput.isPressed(20480)) {
					switch (choice) {
					case 0:
						useMenuOpen = false;
						Item item = inventory.getCurrent();
						// An item whose code parses to 5 needs the confirmation box. When
						// Progress.flags[10] is nonzero a message is shown instead and the chooser
						// stays closed, because the `break` leaves only the choice switch.
						if (Integer.parseInt(item.getCode()) == 5) {
							if (Progress.flags[10] != 0) {
								CGame.showMessage((byte) 2, Texts.itemUnavailable, (short) 402);
								break;
							}
							confirmOpen = true;
						} else {
							// Any other code is used at once; the row is dropped if that used up
							// the last one.
							CGame.player.useItem(item);
							screenId = 3;
							if (inventory.getCurrent().getCount() <= 0) {
								inventory.removeItem(inventory.getIndex());
							}
						}
						break;
					case 1:
						// Choice 1 turns the chooser into the quantity dialog starting at one
						// item.
						useMenuOpen = false;
						quantityMode = true;
						screenId = 12;
						quantity = 1;
					}
				}
				if (KeyInput.isPressed(8192)) {
					useMenuOpen = false;
					screenId = 3;
				}
			} else {
				// The list gets input first, then keys 4 and 8 cycle bagTab through 0..3. A
				// changed tab resets the scrolling text and loads list mode bagTab + 4.
				inventory.handleInput();
				int prevIndex = bagTab;
				if (KeyInput.isPressed(4)) {
					if (bagTab > 0) {
						--bagTab;
					} else {
						bagTab = 3;
					}
				}
				if (KeyInput.isPressed(8)) {
					if (bagTab < 3) {
						++bagTab;
					} else {
						bagTab = 0;
					}
				}
				if (prevIndex != bagTab) {
					Layout.scrollTextId = -1;
					switch (bagTab) {
					case 0:
						inventory.switchMode(4, true);
						break;
					case 1:
						inventory.switchMode(5, true);
						break;
					case 2:
						inventory.switchMode(6, true);
						break;
					case 3:
						inventory.switchMode(7, true);
					}
				}
				if (KeyInput.isPressed(20480)) {
					// With an empty list the plain `break` leaves state 3 for this frame, so the
					// back check below is skipped too.
					if (inventory.size() <= 0) {
						break;
					}
					Item item = inventory.getCurrent();
					switch (bagTab) {
					case 0:
						useMenuOpen = true;
						choice = 0;
						screenId = 9;
						break;
					case 1:
					case 2:
					case 3:
						// Only entries with a positive buying price can be sold; otherwise the
						// blocked box opens and `break screens` ends this frame's handling.
						if (item.getPrice(false) > 0) {
							quantityMode = true;
							screenId = 12;
							quantity = 1;
						} else {
							sellBlocked = true;
							break screens;
						}
					}
				}
				if (KeyInput.isPressed(8192)) {
					CGame.setState(4);
				}
			}
			break;
		case 4:
			// Each of the four result boxes closes with key 8192; closing a success or failure box
			// rebuilds the detail text, since the item's level or the upgrade stock may have
			// changed.
			if (items != null) {
				if (upgradeDone) {
					if (KeyInput.isPressed(8192)) {
						refreshDetail();
						upgradeDone = false;
					}
				} else if (noMoneyPopup) {
					if (KeyInput.isPressed(8192)) {
						noMoneyPopup = false;
					}
				} else if (maxPopup) {
					if (KeyInput.isPressed(8192)) {
						maxPopup = false;
					}
				} else if (upgradeFailPopup) {
					if (KeyInput.isPressed(8192)) {
						refreshDetail();
						upgradeFailPopup = false;
					}
				} else {
					if (KeyInput.isPressed(8192)) {
						if (CGame.prevState == 15 || CGame.prevState == 16 || CGame.prevState == 18) {
							CGame.setState(16);
						} else {
							CGame.setState(4);
						}
					}
					if (items != null) {
						if (KeyInput.isPressed(20480)) {
							// maxed and cannotAfford come from refreshDetail for the selected
							// item, so they are current only after it has run.
							if (maxed) {
								maxPopup = true;
							} else if (cannotAfford) {
								noMoneyPopup = true;
							} else {
								// The roll is compared with the rate for the next level: a rate of
								// 85 means rolls 1..85 succeed. Success levels the item up between
								// an unequip and an equip of it. Both outcomes consume one unit of
								// the entry id | 4096.
								int success = GameUtils.randomInt(1, 100);
								int newLevel = items[selItem].getLevel() + 1;
								if (success <= items[selItem].getSuccessRate(newLevel)) {
									CGame.player.unequip(items[selItem]);
									items[selItem].levelUp();
									CGame.player.equip(items[selItem]);
									CGame.player.consumeItem(items[selItem].getId() | 4096, 1);
									upgradeDone = true;
								} else {
									CGame.player.consumeItem(items[selItem].getId() | 4096, 1);
									upgradeFailPopup = true;
									KeyInput.reset();
								}
							}
						} else if (items.length >= 2) {
							if (KeyInput.isPressed(4)) {
								--selItem;
								if (selItem < 0) {
									selItem = items.length - 1;
								}
								refreshDetail();
							} else if (KeyInput.isPressed(8)) {
								++selItem;
								if (selItem >= items.length) {
									selItem = 0;
								}
								refreshDetail();
							}
						}
					}
				}
			}
			break;
		case 5:
			// The no-food and cannot-feed boxes take priority and close together on key 8192; the
			// evolved box also reloads the list, because the fed companion has just been replaced.
			if (!noFoodPopup && !cannotFeedPopup) {
				if (evolvedPopup) {
					if (KeyInput.isPressed(8192)) {
						cannotFeedPopup = false;
						noFoodPopup = false;
						evolvedPopup = false;
						KeyInput.reset();
						inventory.reload();
					}
					break;
				}
				inventory.handleInput();
				if (KeyInput.isPressed(8192)) {
					if (CGame.prevState == 15 || CGame.prevState == 16 || CGame.prevState == 18) {
						CGame.setState(16);
					} else {
						CGame.setState(4);
					}
					break;
				}
				// Accepting a held key as well as a fresh press lets one long press keep feeding,
				// one unit per update, until a popup stops it.
				if (!KeyInput.isPressed(20480) && !KeyInput.isHeld(20480)) {
					break;
				}
				// stats[36] is the counter spent per feed and shown by renderProgress. At zero the
				// noFoodPopup opens and nothing is spent.
				if (CGame.player.stats[36] <= 0) {
					noFoodPopup = true;
					break;
				}
				// A negative getEvolution marks a companion that cannot be fed; it raises
				// cannotFeedPopup.
				if (inventory.getCurrent().getEvolution() < 0) {
					cannotFeedPopup = true;
					break;
				}
				// The requirement comes from template column 6. The active stats copy and the
				// matching hero's own copy (chosen by Progress.flags[23]) are both decremented so
				// they stay equal.
				short required = ItemTemplates.table[inventory.getCurrent().getTemplate()][6];
				CGame.player.stats[36]--;
				if (Progress.flags[23] == 0) {
					CGame.player.heroOneStats[36]--;
				} else {
					CGame.player.heroTwoStats[36]--;
				}
				// data[4] counts feeds; with a requirement of 5, the fifth feed reaches it and
				// triggers evolution.
				inventory.getCurrent().data[4]++;
				// Once fed enough, the companion is replaced by its evolved form
				if (inventory.getCurrent().data[4] >= required) {
					// The evolved form is built from template column 2 and replaces every
					// companions slot holding this same object, compared by reference.
					Item evolved = Item.create((short) 2,
							ItemTemplates.table[inventory.getCurrent().getTemplate()][2]);
					for (int i = 0; i < CGame.player.companions.length; ++i) {
						if (CGame.player.companions[i] == inventory.getCurrent()) {
							CGame.player.companions[i] = evolved;
						}
					}
					evolvedPopup = true;
					KeyInput.reset();
				}
			} else {
				if (KeyInput.isPressed(8192)) {
					cannotFeedPopup = false;
					noFoodPopup = false;
					evolvedPopup = false;
					KeyInput.reset();
				}
			}
			break;
		case 6:
			// Back returns to settings through enterState(7), which pops back to that entry if it
			// is still on the stack.
			if (KeyInput.isPressed(8192)) {
				enterState(7);
			} else if (KeyInput.isPressed(1)) {
				// Keys 1 and 2 move the cursor inside the visible window and scroll only at its
				// edges. With 6 rows the cursor runs 0..3 and scrollOffset 0..2, showing at most
				// rows 2..5. With 4 or fewer rows, rows.length - 4 is at most 0, so scrolling
				// never starts.
				if (listCursor > 0) {
					--listCursor;
				} else if (scrollOffset > 0) {
					--scrollOffset;
				}
				Layout.selectText(listCursor + scrollOffset);
			} else if (KeyInput.isPressed(2)) {
				int visibleRows = Math.min(4, rows.length);
				if (listCursor < visibleRows - 1) {
					++listCursor;
				} else if (scrollOffset < rows.length - 4) {
					++scrollOffset;
				}
				Layout.selectText(listCursor + scrollOffset);
			}
			break;
		case 7:
			// Keys 1 and 2 wrap menuIndex over the four labels. Key 20480 while the exit prompt is
			// showing resets the game and goes to game state 2.
			if (KeyInput.isPressed(1)) {
				--menuIndex;
				if (menuIndex < 0) {
					menuIndex = menuLabels.length - 1;
				}
			} else if (KeyInput.isPressed(2)) {
				++menuIndex;
				if (menuIndex > menuLabels.length - 1) {
					menuIndex = 0;
				}
			} else if (KeyInput.isPressed(20480)) {
				if (confirmExit) {
					confirmExit = false;
					CGame.resetGame(true);
					CGame.setState(2);
					KeyInput.reset();
				} else {
					switch (menuIndex) {
					case 0:
						// Switching sound on restarts a looping track chosen by mapId: three
						// groups of maps use tracks 1, 2 and 3, and every other map uses track 0.
						Sound.enabled = !Sound.enabled;
						if (Sound.enabled) {
							int map = CGame.mapId;
							if (map == 0 || map == 1 || map == 2 || map == 8 || map == 9 || map == 10
									|| map == 11 || map == 21) {
								Sound.play(1, -1);
							} else if (map == 4 || map == 5 || map == 16 || map == 17 || map == 18
									|| map == 19 || map == 20) {
								Sound.play(2, -1);
							} else if (map == 6 || map == 7 || map == 12 || map == 13 || map == 14
									|| map == 15) {
								Sound.play(3, -1);
							} else {
								Sound.play(0, -1);
							}
						} else {
							Sound.stop();
						}
						break;
					case 1:
						CGame.setState(9);
						break;
					case 2:
						confirmExit = true;
						break;
					// The quest row pushes state 6 onto the menu stack and also moves the game to
					// state 20, which then hosts the quest screen.
					case 3:
						enterState(6);
						CGame.setState(20);
						buttonIndex = 0;
						KeyInput.reset();
					}
				}
			} else if (KeyInput.isPressed(8192) && confirmExit) {
				confirmExit = false;
			} else if (KeyInput.isPressed(8192)) {
				CGame.setState(4);
			}
			break;
		default:
			break;
		// Hero selection reacts only to key 4096. An owned hero becomes active through
		// Progress.flags[23] and stats[37] and receives a fresh item 0 of type 0, added and
		// equipped, before game state 16. A locked hero 0 shows a message box. A locked hero 1
		// costs 5 gems, or raises poorPopup.
		case 10:
			if (KeyInput.isPressed(4096)) {
				switch (heroChoice) {
				case 0:
					if (unlocked[heroChoice]) {
						Progress.flags[23] = heroChoice;
						CGame.player.stats[37] = heroChoice;
						if (Progress.flags[23] == 1) {
							CGame.player.stats = CGame.player.heroTwoStats;
						}

						Item item = Item.create((short) 0, (short) 0);
						CGame.player.addEquipment(item);
						CGame.player.equip(item);
						CGame.setState(16);
					} else {
						MessageBox.text = "激活完成后 才能购买";
						CGame.setState(31);
					}
					break;
				case 1:
					if (unlocked[heroChoice]) {
						Progress.flags[23] = heroChoice;
						CGame.player.stats[37] = heroChoice;
						if (Progress.flags[23] == 1) {
							CGame.player.stats = CGame.player.heroTwoStats;
						}
						Item item = Item.create((short) 0, (short) 0);
						CGame.player.addEquipment(item);
						CGame.player.equip(item);
						CGame.setState(16);
					} else if (gemBalance >= 5) {
						gemBalance -= 5;
						unlocked[heroChoice] = true;
						Stats.record("CL_GAME_CF", 1);
						unlockedPopup = true;
					} else {
						poorPopup = true;
					}
				}
			}
			break;
		case 11:
			// The result boxes close with key 8192. The not-enough box ignores a frame where key
			// 20480 is also down, so the buy press that raised it cannot also dismiss it.
			if (buyDonePopup) {
				if (KeyInput.isPressed(8192)) {
					buyDonePopup = false;
				}
			} else if (emptyPopup) {
				if (KeyInput.isPressed(8192)) {
					emptyPopup = false;
				}
			} else if (notEnoughPopup) {
				if (!KeyInput.isPressed(20480) && KeyInput.isPressed(8192)) {
					notEnoughPopup = false;
				}
			} else if (buyAmountMode) {
				// buyAmount cannot drop below 1 through key 4, and key 8 raises it with no cap in
				// this code. The cost check on confirm decides whether the purchase goes through.
				if (KeyInput.isPressed(4) && buyAmount > 1) {
					--buyAmount;
				}
				if (KeyInput.isPressed(8)) {
					++buyAmount;
				}
				// Cost is the buying price times the amount; for example 120 × 3 = 360 with only
				// 300 gold raises notEnoughPopup and keeps the dialog open.
				int cost = inventory.getCurrent().getPrice(false) * buyAmount;
				if (KeyInput.isPressed(20480)) {
					if (cost > player.gold) {
						notEnoughPopup = true;
					} else {
						buyAmountMode = false;
						buyDonePopup = true;
						// This screen takes gold from the player and adds buyAmount copies of the
						// current entry.
						player.addGold(-cost);
						switch (tabIndex) {
						case 0:
							// Equipment is added one copy at a time. After each copy the list
							// switches to mode 1 and back to mode 8 without resetting the cursor.
							for (int i = 0; i < buyAmount; ++i) {
								player.addEquipment(inventory.getCurrent());
								inventory.switchMode(1, true);
								inventory.switchMode(8, false);
							}
							break;
						case 1:
							for (int i = 0; i < buyAmount; ++i) {
								player.addItem(inventory.getCurrent());
							}
						}
						screenId = 11;
					}
				}
				// Cancelling sets buyAmount to 0; the next open of the dialog sets it back to 1.
				if (KeyInput.isPressed(8192)) {
					buyAmountMode = false;
					screenId = 11;
					buyAmount = 0;
				}
			} else {
				// Keys 4 and 8 both toggle between the two tabs, and the list gets input only on
				// frames without a tab switch.
				if (KeyInput.isPressed(4) || KeyInput.isPressed(8)) {
					tabIndex = tabIndex == 0 ? 1 : 0;
					inventory.switchMode(tabIndex == 0 ? 8 : 9, true);
				} else {
					inventory.handleInput();
				}
				// Leaving clears the list, then returns to game state 16 if the shop came from
				// there, otherwise to state 4.
				if (KeyInput.isPressed(8192) || KeyInput.isPressed(16)) {
					if (CGame.prevState == 16) {
						inventory.clearItems();
						CGame.setState(CGame.prevState);
					} else {
						inventory.clearItems();
						CGame.setState(4);
					}
				}
				// Key 20480 on an empty list raises emptyPopup instead of opening the amount
				// dialog.
				if (KeyInput.isPressed(20480) && inventory.getCurrent() == null) {
					emptyPopup = true;
				} else if (KeyInput.isPressed(20480)) {
					buyAmount = 1;
					buyAmountMode = true;
					screenId = 12;
				}
			}
			break;
		case 13:
			if (exchangeDonePopup || exchangeFailPopup) {
				if (KeyInput.isPressed(8192)) {
					exchangeDonePopup = false;
					exchangeFailPopup = false;
				}
			} else {
				if (KeyInput.isPressed(8192)) {
					inventory.clearItems();
					CGame.setState(CGame.prevState);
				}
				if (KeyInput.isPressed(20480)) {
					// Materials are keyed by the decimal string of selectedItemKey. renderExchange
					// sets that key each frame, so the lookup uses the row drawn last.
					Item item = (Item) CGame.player.materials.get(selectedItemKey + "");
					if (item == null) {
						exchangeFailPopup = true;
						break;
					}
					// Each exchange spends exactly 10 materials. A missing entry or fewer than 10
					// raises exchangeFailPopup.
					if (item.getCount() >= 10) {
						// The count is lowered by writing data[2] directly. The gold comes from
						// the absolute row, page start plus cursor, so page start 5 with cursor 2
						// adds exchangeGold[7] = 500.
						item.data[2] -= 10;
						CGame.player.addGold(exchangeGold[inventory.getCursor() + inventory.getPageStart()]);
						// A stack brought to zero or below is removed from materials: 10 becomes 0
						// and is removed, while 23 leaves 13 and stays.
						if (item.getCount() <= 0) {
							CGame.player.materials.remove(selectedItemKey + "");
						}
						exchangeDonePopup = true;
					} else {
						exchangeFailPopup = true;
					}
				}
				// List input runs after the confirm check, so a confirm applies to the row drawn
				// on the previous frame, which is the row selectedItemKey refers to.
				inventory.handleInput();
			}
			break;
		// The offer page reacts to key 4096 per tab. Tab 0 unlocks hero 0 at no cost or hero 1 for
		// 5 gems. Tab 1 grants 2000 gold, a one-time offer, three random items from itemIds[0..2],
		// or three of itemIds[3]. Most grants re-enter state 16 and move the game to state 20.
		case 16:
			switch (tab) {
			case 0:
				if (KeyInput.isPressed(4096)) {
					switch (subIndex) {
					case 0:
						if (!unlocked[subIndex]) {
							unlocked[subIndex] = true;
							Stats.record("CL_GAME_CF", 1);
							tab = 0;
							enterState(16);
							CGame.setState(20);
							break;
						}
						// Confirming an already unlocked hero uses `break screens`, so that frame
						// skips the back-key check below.
						break screens;
					case 1:
						if (!unlocked[subIndex]) {
							if (gemBalance >= 5) {
								gemBalance -= 5;
								unlocked[subIndex] = true;
								Stats.record("CL_GAME_CF", 1);
								unlockedPopup = true;
							} else {
								poorPopup = true;
							}
							break;
						}
						break screens;
					}
				}
				if (KeyInput.isPressed(8192)) {
					CGame.setState(4);
				}
				break;
			case 1:
				if (KeyInput.isPressed(4096)) {
					switch (subIndex) {
					case 0:
						CGame.player.gold += 2000L;
						Stats.record("CL_GAME_CF", 1);
						tab = 1;
						enterState(16);
						CGame.setState(20);
						break;
					case 1:
						if (alreadyBought) {
							MessageBox.text = "你已经购买过了";
							CGame.setState(31);
							upgradeNoticeA = false;
							upgradeNoticeB = false;
						} else {
							alreadyBought = true;
							tab = 1;
							enterState(16);
							CGame.setState(20);
							Stats.record("CL_GAME_CF", 1);
						}
						break;
					case 2:
						Item item1 = Item.create((short) 1, itemIds[GameUtils.randomInt(0, 2)]);
						Item item2 = Item.create((short) 1, itemIds[GameUtils.randomInt(0, 2)]);
						Item item3 = Item.create((short) 1, itemIds[GameUtils.randomInt(0, 2)]);
						CGame.player.addItem(item1);
						CGame.player.addItem(item2);
						CGame.player.addItem(item3);
						Stats.record("CL_GAME_CF", 1);
						tab = 1;
						enterState(16);
						CGame.setState(20);
						break;
					case 3:
						Item item4 = Item.create((short) 1, itemIds[3]);
						Item item5 = Item.create((short) 1, itemIds[3]);
						Item item6 = Item.create((short) 1, itemIds[3]);
						CGame.player.addItem(item4);
						CGame.player.addItem(item5);
						CGame.player.addItem(item6);
						Stats.record("CL_GAME_CF", 1);
						tab = 1;
						enterState(16);
						CGame.setState(20);
					}
				}
				if (KeyInput.isPressed(8192)) {
					CGame.setState(4);
				}
			}
		}
		// Any idle frame restarts the scrolling-text timer, so long text scrolls from its start
		// after the keys are released.
		if (KeyInput.isIdle()) {
			Layout.scrollTick = 0;
		}
	}

	public static void setBoardMode(byte mode) {
		boardMode = mode;
	}

	/**
	 * Switches the menu to destState and initialises that screen. Entry is the only place curGame
	 * and, for state 0, player are assigned, so every other method relies on an earlier call. For
	 * example, stack [0, 3] plus enterState(7) gives [0, 3, 7], and a later enterState(3) cuts it
	 * back to [0, 3].
	 */
	public static void enterState(int destState) {
		curGame = CMIDlet.game;
		screenId = destState;
		boolean found = false;
		// A state already on the stack is returned to, dropping everything above it
		for (int i = 0; i <= stackTop; ++i) {
			if (stateStack[i] == destState) {
				stackTop = i;
				state = stateStack[stackTop];
				found = true;
				break;
			}
		}
		if (!found) {
			state = destState;
			++stackTop;
			stateStack[stackTop] = state;
		}
		// The per-screen setup is chosen by the resolved state; when a stacked state is popped
		// back to, its fields are reset the same way as on first entry.
		switch (state) {
		case 0:
			buttonIndex = 0;
			player = CGame.player;
			break;
		default:
			break;
		case 2:
			previewMode = false;
			computeStatDiffs(null);
			inventory.switchMode(0, true);
			break;
		case 3:
			quantityMode = false;
			useMenuOpen = false;
			bagTab = 0;
			inventory.switchMode(4, true);
			break;
		case 4:
			// A null result leaves selItem and the flags untouched; state 4 then ignores input and
			// draws only its form.
			items = CGame.player.getUpgradable();
			if (items != null) {
				selItem = 0;
				cannotAfford = false;
				maxed = false;
				refreshDetail();
			}
			break;
		case 5:
			Renderer.images = Assets.defaultImages;
			// If either companion slot is empty, both are refilled from the active hero's own
			// pair, chosen by Progress.flags[23].
			if (CGame.player.companions[0] == null || CGame.player.companions[1] == null) {
				if (Progress.flags[23] == 0) {
					CGame.player.companions[0] = CGame.player.heroOneCompanions[0];
					CGame.player.companions[1] = CGame.player.heroOneCompanions[1];
				} else {
					CGame.player.companions[0] = CGame.player.heroTwoCompanions[0];
					CGame.player.companions[1] = CGame.player.heroTwoCompanions[1];
				}
			}
			// Each hero's banner sprite is created once, with animation cursor + 41, and centred
			// on form 5 element 14; renderProgress keeps that animation in step with the cursor
			// afterwards.
			if (Progress.flags[23] == 0) {
				if (bannerSprite == null) {
					bannerSprite = new Sprite(Assets.animations[0]);
					bannerPos = inventory.getCursor() + 41;
				}
				bannerSprite.setAnimation(bannerPos);
				short[] box = Layout.getRect(5, 14);
				bannerSprite.setPosition(box[0] + box[2] / 2 - Layout.scrollX,
						box[1] + box[3] / 2 - Layout.scrollY);
			}
			if (Progress.flags[23] == 1) {
				if (altBannerSprite == null) {
					altBannerSprite = new Sprite(Assets.animations[11]);
					altBannerPos = inventory.getCursor() + 41;
				}
				altBannerSprite.setAnimation(altBannerPos);
				short[] box2 = Layout.getRect(5, 14);
				altBannerSprite.setPosition(box2[0] + box2[2] / 2 - Layout.scrollX,
						box2[1] + box2[3] / 2 - Layout.scrollY);
			}
			inventory.switchMode(10, true);
			KeyInput.reset();
			break;
		case 6:
			{
				// One row per quest id: a quest whose state is 99 gets the done suffix, any other
				// the active suffix. Cursor and scroll restart at the top and the first row's text
				// is selected.
				int[] questIds = Progress.getQuestIds();
				rows = new String[questIds.length][3];
				for (int i = 0; i < questIds.length; ++i) {
					rows[i][0] = Quest.all[questIds[i]].title;
					if (Quest.all[questIds[i]].state == 99) {
						rows[i][0] = rows[i][0] + Texts.questSuffixDone;
					} else {
						rows[i][0] = rows[i][0] + Texts.questSuffixActive;
					}
					rows[i][1] = Quest.all[questIds[i]].description;
					rows[i][2] = CGame.getQuestStatus(questIds[i]);
				}
				scrollOffset = 0;
				listCursor = 0;
				Layout.scrollTextId = -1;
				Layout.selectText(0);
				break;
			}
		case 7:
			confirmExit = false;
			menuIndex = 0;
			KeyInput.reset();
			break;
		case 11:
			notEnoughPopup = false;
			buyDonePopup = false;
			buyAmount = 0;
			buyAmountMode = false;
			// Mode 8 lists equipment for tab 0 and mode 9 lists items for tab 1; updateInput and
			// handlePointer use the same mapping.
			tabIndex = boardMode != 1 ? 1 : 0;
			inventory.switchMode(tabIndex == 0 ? 8 : 9, true);
			break;
		case 13:
			inventory.switchMode(12, true);
			break;
		}
	}

	/**
	 * Maps a touch at (x, y) to actions. Form 0 elements 9 and 10 become key codes 5 and 7 on any
	 * screen. When no popup is open, the screen chosen by screenId handles the rest. While a popup
	 * is open only two fixed rectangles are tested, sending keys 6 and 7. Touching a list row that
	 * is already selected activates it, and any other row just moves the cursor there.
	 */
	public static void handlePointer(int x, int y) {
		int i = 0;
		if (state == 11) {
			// In the shop, form 0 element 9 on an empty list raises emptyPopup and returns instead
			// of sending key 5.
			if (Layout.contains(0, 9, x, y)) {
				if (inventory.getCurrent() != null) {
					curGame.keyPressed(5);
					return;
				}
				emptyPopup = true;
				return;
			}
		} else if (Layout.contains(0, 9, x, y)) {
			curGame.keyPressed(5);
		}
		if (Layout.contains(0, 10, x, y)) {
			curGame.keyPressed(7);
		}

		if (!upgradeFailPopup && !notEnoughPopup && !sellBlocked && !maxPopup && !noMoneyPopup
				&& !upgradeDone && !buyDonePopup && !confirmOpen && !exchangeFailPopup
				&& !exchangeDonePopup && !noFoodPopup && !evolvedPopup && !equipFailPopup) {
			if (screenId != 0) {
				// Screens other than 0 use layout elements 12 and 11 of form 1 for keys 7 and 6;
				// the status screen uses the fixed box hitBoxes[3][0] for key 7.
				if (ShopMenu.hitTest(x, y, Layout.getRect(1, 12), false)) {
					curGame.keyPressed(7);
					return;
				}

				if (ShopMenu.hitTest(x, y, Layout.getRect(1, 11), false)) {
					curGame.keyPressed(6);
					return;
				}
			} else {
				if (ShopMenu.hitTest(x, y, hitBoxes[3][0], true)) {
					curGame.keyPressed(7);
					return;
				}
			}

			// hitBoxes[4][0] is tested on every screen before the per-screen cases and sends key
			// code 48.
			if (ShopMenu.hitTest(x, y, hitBoxes[4][0], true)) {
				curGame.keyPressed(48);
			} else {
				switch (screenId) {
				case 0:
					// Screens 0 to 5 and 7 share the top row: touching form 0 element i + 2
					// selects button i and enters CGame.menuStates[i].
					for (i = 0; i < 6; ++i) {
						if (Layout.contains(0, i + 2, x, y)) {
							buttonIndex = i;
							enterState(CGame.menuStates[i]);
						}
					}
					if (Layout.contains(0, 9, x, y)) {
						curGame.keyPressed(5);
					}
					if (Layout.contains(0, 10, x, y)) {
						curGame.keyPressed(7);
					}
					break;
				case 1:
					for (i = 0; i < 6; ++i) {
						if (Layout.contains(0, i + 2, x, y)) {
							buttonIndex = i;
							enterState(CGame.menuStates[i]);
						}
					}
					break;
				case 2:
					for (i = 0; i < 6; ++i) {
						if (Layout.contains(0, i + 2, x, y)) {
							buttonIndex = i;
							enterState(CGame.menuStates[i]);
						}
					}
					for (i = 0; i < 3; ++i) {
						if (ShopMenu.hitTest(x, y, Layout.getRect(2, i + 15), false)) {
							if (inventory.getCursor() == i) {
								curGame.keyPressed(5);
							} else {
								inventory.setCursor(i);
							}
						}
					}
					// Deltas are recomputed for the current entry after every touch on this
					// screen, so the stat panel matches whichever row the touch selected.
					computeStatDiffs(inventory.getCurrent());
					break;
				case 3:
					for (i = 0; i < 6; ++i) {
						if (Layout.contains(0, i + 2, x, y)) {
							buttonIndex = i;
							enterState(CGame.menuStates[i]);
						}
					}
					for (i = 0; i < 4; ++i) {
						// The four tab boxes (form 3 elements 5..8) set bagTab directly and load
						// list modes 4..7, the same mapping the keys use.
						if (ShopMenu.hitTest(x, y, Layout.getRect(3, i + 5), false)) {
							bagTab = i;
							switch (i) {
							case 0:
								inventory.switchMode(4, true);
								break;
							case 1:
								inventory.switchMode(5, true);
								break;
							case 2:
								inventory.switchMode(6, true);
								break;
							case 3:
								inventory.switchMode(7, true);
							}
						}
					}
					for (i = 0; i < 4; ++i) {
						if (ShopMenu.hitTest(x, y, Layout.getRect(3, i + 19), false)) {
							if (inventory.getCursor() == i) {
								curGame.keyPressed(5);
							} else {
								inventory.setCursor(i);
							}
						}
					}
					break;
				case 4:
					for (i = 0; i < 6; ++i) {
						if (Layout.contains(0, i + 2, x, y)) {
							buttonIndex = i;
							enterState(CGame.menuStates[i]);
						}
					}
					// Form 4 element 2 sends key 4 and element 8 sends key 3 to cycle the upgrade
					// item. A touch while any result box is open also sends key 7.
					if (ShopMenu.hitTest(x, y, Layout.getRect(4, 2), false)) {
						curGame.keyPressed(4);
					} else if (ShopMenu.hitTest(x, y, Layout.getRect(4, 8), false)) {
						curGame.keyPressed(3);
					}
					if (upgradeDone || maxPopup || noMoneyPopup || upgradeFailPopup) {
						curGame.keyPressed(7);
					}
					break;
				case 5:
					for (i = 0; i < 6; ++i) {
						if (Layout.contains(0, i + 2, x, y)) {
							buttonIndex = i;
							enterState(CGame.menuStates[i]);
						}
					}
					for (i = 0; i < 2; ++i) {
						if (ShopMenu.hitTest(x, y, Layout.getRect(5, i + 9), false)) {
							if (inventory.getCursor() == i) {
								curGame.keyPressed(5);
							} else {
								inventory.setCursor(i);
							}
						}
					}
					// The scrolling description follows the absolute list index after every touch.
					Layout.selectText(inventory.getIndex());
					break;
				case 6:
					// Only the visible quest rows are hit-tested, and a touch just selects, with
					// no activation; element 7 sends key 7.
					for (i = 0; i < Math.min(4, rows.length); ++i) {
						if (ShopMenu.hitTest(x, y, Layout.getRect(6, i + 10), false)) {
							listCursor = i;
							Layout.selectText(scrollOffset + listCursor);
						}
					}
					if (ShopMenu.hitTest(x, y, Layout.getRect(6, 7), false)) {
						curGame.keyPressed(7);
					}
					break;
				case 7:
					if (confirmExit) {
						// While the exit prompt is open, fixed absolute rectangles stand for yes,
						// which resets to game state 2 directly, and no, which sends key 7.
						if (x > 15 && x < 114 && y > 88 && y < 173) {
							CGame.resetGame(true);
							CGame.setState(2);
							KeyInput.reset();
							break;
						}
						if (x > 274 && x < 400 && y > 86 && y < 179) {
							curGame.keyPressed(7);
						}
					}
					for (i = 0; i < 6; ++i) {
						if (Layout.contains(0, i + 2, x, y)) {
							buttonIndex = i;
							enterState(CGame.menuStates[i]);
						}
					}
					for (i = 0; i < 4; ++i) {
						// Settings rows are form 7 elements 4..7; a second touch on the selected
						// row sends key 6.
						if (Layout.contains(7, i + 4, x, y)) {
							if (menuIndex != i) {
								menuIndex = i;
							} else {
								curGame.keyPressed(6);
							}
						}
					}
					break;
				case 9:
					for (i = 0; i < 2; ++i) {
						if (ShopMenu.hitTest(x, y, Layout.getRect(9, i + 2), false)) {
							if (choice == i) {
								curGame.keyPressed(5);
							} else {
								choice = i;
							}
						}
					}
					if (ShopMenu.hitTest(x, y, Layout.getRect(9, 8), false)) {
						curGame.keyPressed(6);
					}
					if (ShopMenu.hitTest(x, y, Layout.getRect(9, 9), false)) {
						curGame.keyPressed(7);
					}
					break;
				case 10:
					// On hero selection, form 19 elements 2 and 3 close the unlock or no-gems box;
					// element 3 on the no-gems box also records a statistic.
					if (unlockedPopup) {
						if (Layout.contains(19, 3, x, y)) {
							unlockedPopup = false;
						}
						if (Layout.contains(19, 2, x, y)) {
							unlockedPopup = false;
						}
						break;
					}
					if (poorPopup) {
						if (Layout.contains(19, 3, x, y)) {
							Stats.record("CL_GAME_CF", 1);
							poorPopup = false;
						}
						if (Layout.contains(19, 2, x, y)) {
							poorPopup = false;
						}
						break;
					}
					for (i = 0; i < 2; ++i) {
						if (Layout.contains(10, i + 10, x, y)) {
							if (heroChoice != i) {
								heroChoice = (byte) i;
							} else {
								curGame.keyPressed(6);
							}
						}
					}
					break;
				default:
					break;
				case 11:
					// Any touch while a shop result box is open sends key 7 first; tab boxes and
					// the five list rows are then tested as usual.
					if (buyDonePopup || notEnoughPopup || emptyPopup) {
						curGame.keyPressed(7);
					}
					for (i = 0; i < 2; ++i) {
						if (ShopMenu.hitTest(x, y, Layout.getRect(11, i + 6), false)) {
							tabIndex = i;
							inventory.switchMode(tabIndex == 0 ? 8 : 9, true);
						}
					}
					for (i = 0; i < 5; ++i) {
						if (ShopMenu.hitTest(x, y, Layout.getRect(11, i + 15), false)) {
							if (inventory.getCursor() == i) {
								curGame.keyPressed(5);
							} else {
								inventory.setCursor(i);
							}
						}
					}
					break;
				case 12:
					if (buyDonePopup || notEnoughPopup) {
						curGame.keyPressed(7);
					}
					// In the quantity dialog the checks run in a fixed order and the first match
					// ends the case, so overlapping boxes favour hitBoxes group 1.
					if (ShopMenu.hitTest(x, y, hitBoxes[1][0], true)) {
						curGame.keyPressed(6);
						break;
					}
					if (ShopMenu.hitTest(x, y, hitBoxes[1][1], true)) {
						curGame.keyPressed(7);
						break;
					}
					if (ShopMenu.hitTest(x, y, Layout.getRect(12, 2), false)) {
						curGame.keyPressed(3);
						break;
					}
					if (ShopMenu.hitTest(x, y, Layout.getRect(12, 3), false)) {
						curGame.keyPressed(4);
						break;
					}
					if (ShopMenu.hitTest(x, y, Layout.getRect(12, 8), false)) {
						curGame.keyPressed(6);
						break;
					}
					if (ShopMenu.hitTest(x, y, Layout.getRect(12, 9), false)) {
						curGame.keyPressed(7);
					}
					break;
				case 13:
					for (i = 0; i < 5; ++i) {
						if (Layout.contains(13, i + 9, x, y)) {
							// The exchange list cursor field is written directly, with no setter,
							// and the second touch on a row sends key 6.
							if (inventory.cursor != i) {
								inventory.cursor = i;
							} else {
								curGame.keyPressed(6);
							}
						}
					}
					break;
				case 16:
					for (i = 0; i < 2; ++i) {
						// Touching the other tab switches to it and resets subIndex to 0, so a
						// stale offer index cannot carry over; tab 0 has two offers and tab 1 has
						// four.
						if (Layout.contains(16, i + 2, x, y) && tab != i) {
							tab = (byte) i;
							subIndex = 0;
						}
					}
					switch (tab) {
					case 0:
						if (Layout.contains(17, 10, x, y)) {
							curGame.keyPressed(7);
						}
						if (unlockedPopup) {
							if (Layout.contains(19, 3, x, y)) {
								unlockedPopup = false;
								Stats.record("CL_GAME_CF", 1);
							}
							if (Layout.contains(19, 2, x, y)) {
								unlockedPopup = false;
								Stats.record("CL_GAME_CF", 1);
							}
						} else if (poorPopup) {
							if (Layout.contains(19, 3, x, y)) {
								Stats.record("CL_GAME_CF", 1);
								poorPopup = false;
							}
							if (Layout.contains(19, 2, x, y)) {
								poorPopup = false;
							}
						} else {
							for (i = 0; i < 2; ++i) {
								if (Layout.contains(17, i + 8, x, y)) {
									if (subIndex != i) {
										subIndex = (byte) i;
									} else {
										curGame.keyPressed(6);
									}
								}
							}
						}
						break;
					case 1:
						if (Layout.contains(18, 12, x, y)) {
							curGame.keyPressed(7);
						}
						for (i = 0; i < 4; ++i) {
							if (Layout.contains(18, i + 8, x, y)) {
								if (subIndex != i) {
									subIndex = (byte) i;
									Layout.scrollTick = 0;
								} else {
									curGame.keyPressed(6);
								}
							}
						}
					}
				}
			}
		} else if (x > 8 && x < 73 && y > 124 && y < 161) {
			curGame.keyPressed(6);
		} else if (x > 332 && x < 400 && y > 124 && y < 161) {
			curGame.keyPressed(7);
		}

	}

	/**
	 * Returns whether (x, y) lies strictly inside bounds {x, y, width, height}. Layout rectangles
	 * are in scrolled coordinates, so the touch point is shifted by the scroll unless absolute is
	 * set. For a box {10, 20, 30, 40}, x 11..39 and y 21..59 match, and edges do not.
	 */
	private static boolean hitTest(int x, int y, short[] bounds, boolean absolute) {
		if (!absolute) {
			x += Layout.scrollX;
			y += Layout.scrollY;
		}
		return x > bounds[0] && x < bounds[0] + bounds[2] && y > bounds[1]
				&& y < bounds[1] + bounds[3];
	}

	/**
	 * Centres the shared selector sprite on a layout element and shows the given icon frame; frame
	 * -1 means no icon and leaves the sprite unchanged.
	 */
	private static void placeSelector(int form, int element, int frame) {
		if (frame != -1) {
			short[] box = Layout.getRect(form, element);
			int centerX = box[0] + box[2] / 2 - Layout.scrollX;
			int centerY = box[1] + box[3] / 2 - Layout.scrollY;
			if (selector == null) {
				selector = new Sprite(Assets.animations[Assets.iconAnimation], centerX,
						centerY, frame);
				Renderer.images = Assets.defaultImages;
			}
			ShopMenu.selector.setX(centerX);
			ShopMenu.selector.setY(centerY);
			ShopMenu.selector.setAnimation(frame);
		}
	}

	/**
	 * Fills statDiffs with the candidate's stats minus those of the item equipped in the same
	 * slot, or zeros when given null. Item kinds 0, 1 and 4 pick slots 20, 21 and 24. With nothing
	 * equipped, or no itemTable entry under the slot's id string, the subtrahends count as zero.
	 * For example, a candidate stats[4] of 25 against an equipped 18 gives statDiffs[2] = 7.
	 */
	private static void computeStatDiffs(Item item) {
		if (item == null) {
			for (int i = 0; i < statDiffs.length; ++i) {
				statDiffs[i] = 0;
			}
		} else {
			short[] stats = item.getStats();
			int slot = -1;
			switch (item.getKind()) {
			case 0:
				slot = 20;
				break;
			case 1:
				slot = 21;
				break;
			case 4:
				slot = 24;
			}
			short[] current = null;
			if (player.stats[slot] >= 0) {
				Item equipped = (Item) player.itemTable.get(String
						.valueOf(player.stats[slot]));
				if (equipped != null) {
					current = equipped.getStats();
				} else {
					System.out.println("------------------当前武器为空");
				}
			}
			statDiffs[0] = (short) (stats[1] - (current != null ? current[1] : 0));
			statDiffs[1] = (short) (stats[3] - (current != null ? current[3] : 0));
			statDiffs[2] = (short) (stats[4] - (current != null ? current[4] : 0));
			statDiffs[3] = (short) (stats[5] - (current != null ? current[5] : 0));
			statDiffs[4] = (short) (stats[6] - (current != null ? current[6] : 0));
		}
	}

	/**
	 * Draws the screen on top of the stack over a translucent full-screen fill. Screens 0 and 1
	 * share one status layout; the others delegate to the render helpers.
	 */
	public static void render(Graphics graphics) {
		Renderer.images = Assets.defaultImages;
		graphics.setClip(0, 0, 400, 240);
		GameUtils.fillAlphaRect(graphics, 0, 0, 400, 240, 1610612736);
		graphics.setFont(GameData.font);
		switch (stateStack[stackTop]) {
		case 0:
			drawForm(graphics, 1);
			Layout.drawText(graphics, new StringBuffer().append(CGame.player.stats[5]).append("").toString(),
					1, 14, 0, 14089984, -1, 14);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[4]).append("").toString(), 1,
					15, 0, 14089984, -1, 15);
			Layout.drawText(graphics, new StringBuffer().append(CGame.player.stats[6]).append("%").toString(),
					1, 20, 0, 14089984, -1, 20);
			Layout.drawText(graphics, new StringBuffer().append(CGame.player.stats[2]).append("/")
					.append(CGame.player.stats[3]).toString(), 1, 16, 0, 14089984, -1, 16);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[0]).append("/").append(CGame.player.stats[1])
							.toString(), 1, 17, 0, 14089984, -1, 17);
			// stats[35] is shown as a percentage of stats[11]: 450 × 100 / 1000 displays 45%.
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[35] * 100 / CGame.player.stats[11])
							.append("%").toString(), 1, 18, 0, 14089984, -1, 18);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[19]).append("").toString(), 1,
					19, 0, 14089984, -1, -1);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.gold).append("").toString(), 1,
					13, 0, 14089984, -1, -1);
			// The portrait is drawn near the centre of form 1 element 21, shifted by fixed
			// offsets, and chosen by the active hero flag.
			short[] portraitBox = Layout.getRect(1, 21);
			if (Progress.flags[23] > 0) {
				graphics.drawImage(CGame.heroTwoPortrait, portraitBox[0] + portraitBox[2] / 2 - Layout.scrollX - 60,
						portraitBox[1] + portraitBox[3] / 2 - Layout.scrollY - 80, 20);
			} else {
				graphics.drawImage(CGame.heroOnePortrait, portraitBox[0] + portraitBox[2] / 2 - Layout.scrollX - 60,
						portraitBox[1] + portraitBox[3] / 2 - Layout.scrollY - 80, 20);
			}
			Layout.drawHighlight(graphics, 0, buttonIndex + 2);
			Layout.drawElement(graphics, 0, 10);
			break;
		case 1:
			drawForm(graphics, 1);
			Layout.drawText(graphics, new StringBuffer().append(CGame.player.stats[5]).append("").toString(),
					1, 14, 0, 14089984, -1, 14);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[4]).append("").toString(), 1,
					15, 0, 14089984, -1, 15);
			Layout.drawText(graphics, new StringBuffer().append(CGame.player.stats[6]).append("%").toString(),
					1, 20, 0, 14089984, -1, 20);
			Layout.drawText(graphics, new StringBuffer().append(CGame.player.stats[2]).append("/")
					.append(CGame.player.stats[3]).toString(), 1, 16, 0, 14089984, -1, 16);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[0]).append("/").append(CGame.player.stats[1])
							.toString(), 1, 17, 0, 14089984, -1, 17);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[35] * 100 / CGame.player.stats[11])
							.append("%").toString(), 1, 18, 0, 14089984, -1, 18);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.stats[19]).append("").toString(), 1,
					19, 0, 14089984, -1, -1);
			Layout.drawText(graphics,
					new StringBuffer().append(CGame.player.gold).append("").toString(), 1,
					13, 0, 14089984, -1, -1);
			portraitBox = Layout.getRect(1, 21);
			if (Progress.flags[23] > 0) {
				graphics.drawImage(CGame.heroTwoPortrait, portraitBox[0] + portraitBox[2] / 2 - Layout.scrollX - 60,
						portraitBox[1] + portraitBox[3] / 2 - Layout.scrollY - 80, 20);
			} else {
				graphics.drawImage(CGame.heroOnePortrait, portraitBox[0] + portraitBox[2] / 2 - Layout.scrollX - 60,
						portraitBox[1] + portraitBox[3] / 2 - Layout.scrollY - 80, 20);
			}
			Layout.drawHighlight(graphics, 0, buttonIndex + 2);
			Layout.drawElement(graphics, 0, 10);
			break;
		case 2:
			ShopMenu.renderStats(graphics);
			break;
		case 3:
			ShopMenu.renderItemMenu(graphics);
			break;
		case 4:
			ShopMenu.drawForm(graphics, 4);
			if (items != null) {
				Renderer.images = Assets.defaultImages;
				// The upgrade screen draws the selected item's icon, name, wrapped detail text and
				// next-level value, all prepared by refreshDetail; each open result box is drawn
				// over them.
				ShopMenu.placeSelector(4, 10, items[selItem].getIcon());
				CGame.drawSprite(graphics, selector);
				Layout.drawText(graphics, title, 4, 9, 17, 14089984, -1, 9);
				short[] textBox = Layout.getRect(4, 12);
				TextRenderer.drawWrapped(graphics, detailText, 0, textBox[0] - Layout.scrollX,
						textBox[1] - Layout.scrollY, textBox[2], textBox[3], 17, 14089984, -1);
				Layout.drawText(graphics, detailValue, 4, 11, 17, 14089984, -1, 11);
				if (upgradeDone) {
					GameUtils.drawMessageBox(graphics, successText, null, "返回", 14089984,
							0);
				}
				if (noMoneyPopup) {
					GameUtils.drawMessageBox(graphics, noMoneyText, null, "返回", 14089984, 0);
				}
				if (maxPopup) {
					GameUtils.drawMessageBox(graphics, maxText, null, "返回", 14089984, 0);
				}
				if (upgradeFailPopup) {
					GameUtils.drawMessageBox(graphics, failText, null, "返回", 14089984, 0);
				}
				Layout.drawHighlight(graphics, 0, buttonIndex + 2);
				Layout.drawElement(graphics, 0, 9);
				Layout.drawElement(graphics, 0, 10);
			}
			break;
		case 5:
			ShopMenu.renderProgress(graphics);
			break;
		case 6:
			ShopMenu.renderQuestList(graphics);
			break;
		case 7:
			ShopMenu.renderSettings(graphics);
			break;
		default:
			break;
		case 10:
			ShopMenu.drawForm(graphics, 10);
			Layout.drawHighlight(graphics, 10, heroChoice + 10);
			Renderer.images = Assets.defaultImages;
			Layout.drawText(graphics, "莱亚德", 10, 8, 17, 14089984, -1, 5);
			Layout.drawText(graphics, "伊西丝", 10, 7, 17, 14089984, -1, 5);
			Layout.drawText(graphics, storyTexts[heroChoice], 10, 12, 17, 14089984, -1, 12);

			// Lock images at fixed positions cover heroes whose unlocked entry is false.
			if (!unlocked[0]) {
				graphics.drawImage(CGame.lockImage, 31, 68, 0);
			}
			if (!unlocked[1]) {
				graphics.drawImage(CGame.lockImage, 163, 70, 0);
			}
			// Each hero sprite is placed at the horizontal centre and bottom edge of its layout
			// box, plus DrawOffset; update() is called after draw so the animation advances once
			// per frame.
			short[] heroBox = Layout.getRect(10, 5);
			Sprite heroSprite = CGame.heroes[CGame.heroIds[0]].sprite;
			int heroX = DrawOffset.x + heroBox[0] + heroBox[2] / 2 - Layout.scrollX;
			int heroY = DrawOffset.y + heroBox[1];
			heroSprite.setPosition(heroX, heroBox[3] + heroY - Layout.scrollY);
			CGame.heroes[CGame.heroIds[0]].sprite.draw(graphics);
			CGame.heroes[CGame.heroIds[0]].update();
			heroBox = Layout.getRect(10, 6);
			heroSprite = CGame.heroes[CGame.heroIds[1]].sprite;
			heroX = DrawOffset.x + heroBox[0] + heroBox[2] / 2 - Layout.scrollX;
			heroY = DrawOffset.y + heroBox[1];
			heroSprite.setPosition(heroX, heroBox[3] + heroY - Layout.scrollY);
			CGame.heroes[CGame.heroIds[1]].sprite.draw(graphics);
			CGame.heroes[CGame.heroIds[1]].update();
			if (unlockedPopup) {
				ShopMenu.drawForm(graphics, 19);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[0]).append("")
						.toString(), 19, 4, 17, 14089984, -1, 4);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[1]).append("")
						.toString(), 19, 5, 20, 14089984, -1, 5);
				graphics.drawImage(CGame.popupIcon, 241, 80, 0);
			}
			if (poorPopup) {
				ShopMenu.drawForm(graphics, 20);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[0]).append("")
						.toString(), 20, 4, 17, 14089984, -1, 4);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[2]).append("")
						.toString(), 20, 5, 20, 14089984, -1, 5);
				graphics.drawImage(CGame.popupIcon, 241, 80, 0);
			}
			break;
		case 11:
			ShopMenu.renderShop(graphics);
			break;
		case 13:
			ShopMenu.renderExchange(graphics);
			break;
		case 16:
			ShopMenu.renderTabs(graphics);
		}

	}

	/**
	 * Draws every element of a layout form in index order, so later elements overlap earlier ones.
	 */
	private static void drawForm(Graphics graphics, int form) {
		for (int i = 0; i < Layout.forms[form].length; ++i) {
			Layout.drawElement(graphics, form, i);
		}

	}

	/**
	 * Revives on key 4096: stats 0 and 2 are refilled from stats 1 and 3, the revive timer is set
	 * to 20, the player's action is reset, and play resumes in game state 4.
	 */
	public static void updateDeath() {
		if (KeyInput.isPressed(4096)) {
			CGame.player.stats[0] = CGame.player.stats[1];
			CGame.player.stats[2] = CGame.player.stats[3];
			((Player) CGame.player).reviveTimer = 20;
			CGame.player.setAction(0, -1, true);
			CGame.setState(4);
		}

	}

	public static void renderDeath(Graphics graphics) {
		CGame.drawBackground(graphics, 0);
		graphics.drawImage(CGame.dialogBackground, 0, 0, 0);
		graphics.setColor(14089984);
		graphics.drawString("你已死亡.", 170, 70, 0);
		graphics.drawImage(CGame.softKeyImage, 0, 240, 36);
	}

	/**
	 * Back returns to the previous game state. Key 4096 opens the hero panel when the current
	 * slot's slotLocked entry is true, and calls PurchaseManager otherwise. With the panel open,
	 * key 4096 activates an owned hero by switching its model (0 or 11) and the stats array it
	 * uses.
	 */
	public static void updateCharPanel() {
		if (KeyInput.isPressed(8192)) {
			CGame.setState(CGame.prevState);
		}
		if (KeyInput.isPressed(4096)) {
			if (slotLocked[slotIndex]) {
				charPanelOpen = true;
			} else {
				PurchaseManager.activateFullVersion((byte) 6, true);
			}
		}
		if (charPanelOpen && KeyInput.isPressed(4096)) {
			if (!unlocked[charIndex]) {
				notOwnedPopup = true;
			} else {
				Progress.flags[23] = (short) charIndex;
				CGame.player.setModel(charIndex == 0 ? 0 : 11);
				CGame.player.stats = charIndex == 0 ? CGame.player.heroOneStats
						: CGame.player.heroTwoStats;
			}
		}
	}

	/**
	 * Draws the offer page for the current tab: tab 0 shows two hero entries with story text and
	 * locks, tab 1 shows four offers with descriptions. The six grid sprites are created once from
	 * Layout sprite data; tab 0 draws entries 0 and 1 and tab 1 draws entries 2..5.
	 */
	public static void renderTabs(Graphics graphics) {
		switch (tab) {
		case 0:
			drawForm(graphics, 17);
			Layout.drawHighlight(graphics, 16, tab + 2);
			Layout.drawHighlight(graphics, 17, subIndex + 8);
			Renderer.images = Assets.defaultImages;
			Layout.drawText(graphics, new StringBuffer().append(storyTexts[subIndex])
					.append("").toString(), 17, 6, 17, 14089984, -1, 6);
			for (int i = 0; i < 6; ++i) {
				Renderer.images = Layout.images;
				if (gridSprites[i] == null) {
					gridSprites[i] = new Sprite(
							Layout.spriteData[0], 0, 0, gridSpriteIds[i]);
				}
			}
			Layout.drawSprite(graphics, gridSprites[0], (short) 17, (short) 2);
			Layout.drawSprite(graphics, gridSprites[1], (short) 17, (short) 3);
			if (!unlocked[0]) {
				graphics.drawImage(CGame.lockImage, 27, 52, 0);
			}
			if (!unlocked[1]) {
				graphics.drawImage(CGame.lockImage, 141, 52, 0);
			}
			if (unlockedPopup) {
				ShopMenu.drawForm(graphics, 19);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[0]).append("")
						.toString(), 19, 4, 17, 14089984, -1, 4);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[1]).append("")
						.toString(), 19, 5, 20, 14089984, -1, 5);
				graphics.drawImage(CGame.popupIcon, 241, 80, 0);
			}
			if (poorPopup) {
				ShopMenu.drawForm(graphics, 20);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[0]).append("")
						.toString(), 20, 4, 17, 14089984, -1, 4);
				Layout.drawText(graphics, new StringBuffer().append(popupTexts[2]).append("")
						.toString(), 20, 5, 20, 14089984, -1, 5);
				graphics.drawImage(CGame.popupIcon, 241, 80, 0);
			}
			break;
		case 1:
			drawForm(graphics, 18);
			Layout.drawHighlight(graphics, 16, tab + 2);
			Layout.drawHighlight(graphics, 18, subIndex + 8);
			Layout.drawText(graphics, new StringBuffer().append(shopDescs[subIndex])
					.append("").toString(), 18, 6, 17, 14089984, -1, 6);
			for (int i = 0; i < 6; ++i) {
				Renderer.images = Layout.images;
				if (gridSprites[i] == null) {
					gridSprites[i] = new Sprite(
							Layout.spriteData[0], 0, 0, gridSpriteIds[i]);
				}
			}
			Layout.drawSprite(graphics, gridSprites[2], (short) 18, (short) 2);
			Layout.drawSprite(graphics, gridSprites[3], (short) 18, (short) 3);
			Layout.drawSprite(graphics, gridSprites[4], (short) 18, (short) 4);
			Layout.drawSprite(graphics, gridSprites[5], (short) 18, (short) 5);
		}

	}

	/**
	 * Rebuilds title, detailText and detailValue for items[selItem], and sets maxed or
	 * cannotAfford, which the state 4 confirm reads. A non-positive upgrade cost marks it
	 * unaffordable.
	 */
	private static void refreshDetail() {
		if (items != null) {
			Layout.scrollTextId = -1;
			Item item = items[selItem];
			title = item.getName();
			if (item.isMaxLevel()) {
				detailText = Texts.maxLevelText;
				detailValue = " ";
				maxed = true;
			} else {
				int nextLevel = item.getLevel() + 1;
				short statType = item.getKind();
				String statName = statType == 0 ? Texts.attackLabel
						: (statType == 1 ? Texts.defenseLabel : Texts.bonusLabel);
				int cost = CGame.player.getUpgradeCost(item);
				if (cost <= 0) {
					cannotAfford = true;
				} else {
					cannotAfford = false;
				}
				// The shown rate comes from an inline table indexed by the next level: level 3
				// shows index 4, 80%. Levels are displayed one lower than getLevel() and data[5].
				detailText = new StringBuffer().append(Texts.costLabel).append(statName)
						.append(cost).append("&").append(Texts.levelLabel)
						.append(item.getLevel() - 1).append("/")
						.append(item.data[5] - 1).append(Texts.rateLabel)
						.append(new int[] { 100, 100, 90, 85, 80, 75, 65, 60,
								50, 40, 30 }[nextLevel]).append("%").toString();
				// The value line uses the stats at the next level: kind 0 shows stats[4], kind 1
				// stats[5], and any other kind stats[6] with a percent sign.
				short[] stats = item.getStatsAtLevel((short) (item.getLevel() + 1));
				short attack = stats[4];
				short defense = stats[5];
				short bonus = stats[6];
				if (statType == 0) {
					detailValue = new StringBuffer().append("攻击力+")
							.append(attack).toString();
				} else if (statType == 1) {
					detailValue = new StringBuffer().append("防御力+")
							.append(defense).toString();
				} else {
					detailValue = new StringBuffer().append(Texts.bonusPrefix).append(bonus)
							.append("%").toString();
				}
				maxed = false;
			}
		}
	}

	/**
	 * Draws the character panel for the slot chosen by `kind`: kinds 4, 6, 8, 12, 16, 18 and 21
	 * map to slots 0..6, and any other kind keeps the previous slotIndex. Sprite groups sit seven
	 * apart in charSprites. The hero chooser overlay uses groups +14 and +21.
	 */
	public static void renderCharPanel(Graphics graphics) {
		drawForm(graphics, 21);
		short[] box = Layout.getRect(21, 2);
		Renderer.images = Assets.defaultImages;
		if (kind == 4) {
			slotIndex = 0;
		} else if (kind == 6) {
			slotIndex = 1;
		} else if (kind == 8) {
			slotIndex = 2;
		} else if (kind == 12) {
			slotIndex = 3;
		} else if (kind == 16) {
			slotIndex = 4;
		} else if (kind == 18) {
			slotIndex = 5;
		} else if (kind == 21) {
			slotIndex = 6;
		}
		charSprites[slotIndex].setPosition(box[0] + box[2] / 2 - Layout.scrollX, box[1]
				+ box[3] / 2 - Layout.scrollY);
		charSprites[slotIndex].draw(graphics);
		charSprites[slotIndex].update();
		box = Layout.getRect(21, 3);
		Renderer.images = Assets.defaultImages;
		charSprites[slotIndex + 7].setPosition(box[0] + box[2] / 2 - Layout.scrollX,
				box[1] + box[3] / 2 - Layout.scrollY);
		charSprites[slotIndex + 7].draw(graphics);
		charSprites[slotIndex + 7].update();
		// A false slotLocked entry draws the lock over the second sprite, matching the purchase
		// path in updateCharPanel.
		if (!slotLocked[slotIndex]) {
			graphics.drawImage(CGame.lockImage, box[0] + box[2] / 2, box[1], 20);
		}
		if (charPanelOpen) {
			ShopMenu.drawForm(graphics, 22);
			Layout.drawHighlight(graphics, 22, charIndex + 5);
			short[] portraitBox = Layout.getRect(22, 2);
			short[] leftBox = Layout.getRect(22, 5);
			short[] rightBox = Layout.getRect(22, 6);
			Renderer.images = Assets.defaultImages;
			charSprites[slotIndex].setPosition(portraitBox[0] + portraitBox[2] / 2 - Layout.scrollX,
					portraitBox[1] + portraitBox[3] / 2 - Layout.scrollY);
			charSprites[slotIndex].draw(graphics);
			charSprites[slotIndex].update();
			charSprites[slotIndex + 14].setPosition(rightBox[0] + rightBox[2] / 2 - Layout.scrollX,
					rightBox[1] + rightBox[3] / 2 - Layout.scrollY);
			charSprites[slotIndex + 14].draw(graphics);
			charSprites[slotIndex + 14].update();
			charSprites[slotIndex + 21].setPosition(leftBox[0] + leftBox[2] / 2 - Layout.scrollX,
					leftBox[1] + leftBox[3] / 2 - Layout.scrollY);
			charSprites[slotIndex + 21].draw(graphics);
			charSprites[slotIndex + 21].update();
			if (!unlocked[0]) {
				graphics.drawImage(CGame.lockImage, 55, 75, 0);
			}
			if (!unlocked[1]) {
				graphics.drawImage(CGame.lockImage, 205, 75, 0);
			}
			if (notOwnedPopup) {
				drawForm(graphics, 19);
				Layout.drawText(graphics, "购买人物", 19, 4, 17, 14089984, -1, 4);
				Layout.drawText(graphics, "人物未开启", 19, 5, 17, 14089984, -1, 5);
			}
		}
	}

	/**
	 * Draws the settings frame behind the quest form, the visible rows, and the selected row's
	 * description and status.
	 */
	private static void renderQuestList(Graphics g) {
		drawForm(g, 7);
		Layout.drawHighlight(g, 7, menuIndex + 4);
		drawForm(g, 6);
		if (rows.length > 0) {
			Layout.drawHighlight(g, 6, listCursor + 10);
		}
		int visibleCount = Math.min(4, rows.length);
		if (rows.length > 0 && rows.length > 4) {
			short[] scrollBox = Layout.getRect(6, 9);
			int scrollX = scrollBox[0] - Layout.scrollX;
			int scrollY = scrollBox[1] - Layout.scrollY;
			short scrollH = scrollBox[3];
			// The thumb moves through the bar height minus a thumb scaled to 4/n of it. With
			// height 100, 8 rows and scrollOffset 4: 4 × (100 − 50) / 7 = 28 pixels down.
			if (rows.length > 4) {
				scrollY += scrollOffset
						* (scrollH - scrollH * 4 / rows.length)
						/ (rows.length - 1);
			}
			g.drawImage(CGame.scrollThumb, scrollX, scrollY, 0);
		}
		for (int i = 0; i < visibleCount; ++i) {
			short[] itemBox = Layout.getRect(6, i + 14);
			Rect field = new Rect(itemBox[0]
					- Layout.scrollX, itemBox[1]
					- Layout.scrollY, itemBox[2],
					itemBox[3]);
			Layout.drawTextInRect(g, rows[scrollOffset + i][0], field, 14089984, -1, i
					+ scrollOffset);
		}
		if (listCursor + scrollOffset < rows.length) {
			Layout.drawText(g, rows[listCursor + scrollOffset][1], 6,
					8, Layout.getAnchor(6, 8), 14089984, -1, listCursor
							+ scrollOffset);
		}
		if (listCursor + scrollOffset < rows.length) {
			short[] statusBox = Layout.getRect(6, 18);
			Layout.drawTextInRect(g, rows[listCursor + scrollOffset][2],
					new Rect(
							statusBox[0]
									- Layout.scrollX,
							statusBox[1]
									- Layout.scrollY,
							statusBox[2],
							statusBox[3]), 14089984, -1, listCursor
							+ scrollOffset);
		}
	}

	/**
	 * Draws the equipment screen: each shown stat is the current value plus its delta, coloured
	 * and prefixed by the delta's sign. The first four go to elements 12 − i and 32 − i, and the
	 * fifth goes to elements 34 and 35 with a percent sign.
	 */
	private static void renderStats(Graphics g) {
		ShopMenu.drawForm(g, 2);
		for (int i = 0; i < statDiffs.length; ++i) {
			int varIdx = 0;
			switch (i) {
			case 0:
				varIdx = 1;
				break;
			case 1:
				varIdx = 3;
				break;
			case 2:
				varIdx = 4;
				break;
			case 3:
				varIdx = 5;
				break;
			case 4:
				varIdx = 6;
			}
			int color;
			String prefix;
			if (statDiffs[i] > 0) {
				color = 65280;
				prefix = Texts.statUp;
			} else if (statDiffs[i] < 0) {
				color = 16711680;
				prefix = Texts.statDown;
			} else {
				color = 14089984;
				prefix = " ";
			}
			if (i == 4) {
				Layout.drawText(
						g,
						new StringBuffer().append(
								CGame.player.stats[varIdx]
										+ statDiffs[i]).append("%")
								.toString(), 2, 34, 0, color, -1, 12 - i);
				Layout.drawText(g, prefix, 2, 35, 0, color,
						-1, 32 - i);
			} else {
				Layout.drawText(g, new StringBuffer().append(
						CGame.player.stats[varIdx] + statDiffs[i])
						.append("").toString(), 2, 12 - i, 0, color, -1, 12 - i);
				Layout.drawText(g, prefix, 2, 32 - i, 0, color,
						-1, 32 - i);
			}
		}
		if (previewMode) {
			int count = Math.min(inventory.getPageSize(), inventory.size());
			Layout.drawHighlight(g, 2, inventory.getCursor() + 15);
			for (int row = 0; row < count; ++row) {
				// In preview the absolute list index 0 is the back row, matching the input rule
				// that confirming index 0 equips nothing.
				if (inventory.getPageStart() + row == 0) {
					Layout.drawText(g, "返回", 2, 15, 0,
							14089984, -1, 15);
				} else {
					Item item = inventory.getItem(inventory.getPageStart()
							+ row);
					Layout.drawText(g, new StringBuffer().append(Texts.listBullet)
							.append(item.getName()).toString(), 2, row + 15, 0,
							14089984, -1, 15);
				}
			}
		} else {
			Layout.drawHighlight(g, 2, inventory.getCursor() + 15);
			// Outside preview each slot row uses three layout elements, num × 3 + 18 for the
			// label, + 19 for the icon and + 20 for the name, and shows emptySlotLabel when
			// nothing is there.
			for (int num = 0; num < inventory.getPageSize(); ++num) {
				Layout.drawText(g,
						itemLabels[inventory
								.getPageStart()
								+ num], 2, num * 3
								+ 18, 0, 14089984, -1, 18);
				Item item = inventory.getItem(inventory.getPageStart()
						+ num);
				if (item != null) {
					Layout.drawText(g, item.getName(), 2, num * 3 + 20, 0, 14089984, -1, 20);
					placeSelector(2, num * 3 + 19, item.getIcon());
					CGame.drawSprite(g, selector);
				} else {
					Layout.drawText(g, emptySlotLabel, 2, num
							* 3 + 20, 0, 14089984, -1, 20);
				}
			}
		}
		if (inventory.size() > 0) {
			short[] bar = Layout.getRect(2, 27);
			int barX = bar[0] + 112;
			int barY = bar[1] + 16;
			short barHeight = bar[3];
			// Thumb offset is bar height × index / size, with index 1 pinned to the top: height
			// 80, index 3 and 6 entries gives 40.
			int offset = inventory.getIndex() == 1 ? 0
					: barHeight * inventory.getIndex() / inventory.size();
			g.drawImage(CGame.scrollThumb, barX - 1, barY
					+ offset, 0);
		}
		if (inventory.getCurrent() != null) {
			Layout.drawText(
					g,
					inventory.getCurrent().getDescription(),
					2, 14, 17, 14089984, -1, inventory
							.getIndex() + 15);
		}
		if (equipFailPopup) {
			GameUtils.drawMessageBox(g, equipFailText, null, "返回", 14089984, 0);
		}
		Layout.drawHighlight(g, 0, buttonIndex + 2);
		Layout.drawElement(g, 0, 9);
		Layout.drawElement(g, 0, 10);
	}

	/**
	 * Draws the bag screen. The selected tab is highlighted by copying its alternate frame into
	 * the normal one and the active frame into the alternate, drawing the form, then setting both
	 * to -1. A null list entry returns at once, so nothing below the rows is drawn that frame.
	 */
	private static void renderItemMenu(Graphics g) {
		int id = bagTab + 5;
		Layout.setFrame(3, id, Layout.getAltFrame(3, id));
		Layout.setAltFrame(3, id, Layout.getActiveFrame(3, id));
		drawForm(g, 3);
		Layout.setFrame(3, id, (short) -1);
		Layout.setAltFrame(3, id, (short) -1);
		int count = Math.min(inventory.size(),
				inventory.getPageSize());
		Layout.drawHighlight(g, 3, inventory.getCursor() + 19);
		for (int i = 0; i < count; ++i) {
			Item item = inventory.getItem(inventory.getPageStart() + i);
			if (item == null) {
				return;
			}
			Layout.drawText(g, item.getName(), 3, i * 3 + 24, 0, 14089984, -1, 24);
			Layout.drawText(g,
					new StringBuffer().append(item.getCount()).append("").toString(), 3,
					i * 3 + 25, 0, 14089984, -1, 25);
			placeSelector(3, i * 3 + 23, item.getIcon());
			CGame.drawSprite(g, selector);
		}
		if (inventory.getCurrent() != null) {
			Layout.drawText(g, inventory.getCurrent().getDescription(), 3, 18, 17,
					14089984, -1, inventory.getIndex());
		}
		if (inventory.size() > 0) {
			short[] bar = Layout.getRect(3, 36);
			int barX = bar[0] + 112;
			int barY = bar[1] + 16;
			short barHeight = bar[3];
			int offset = inventory.getIndex() == 1 ? 0
					: barHeight * inventory.getIndex() / inventory.size();
			g.drawImage(CGame.scrollThumb, barX - 1, barY + offset, 0);
		}
		if (useMenuOpen) {
			id = choice + 2;
			Layout.setFrame(9, id, Layout.getAltFrame(9, id));
			Layout.setAltFrame(9, id, Layout.getActiveFrame(9, id));
			ShopMenu.drawForm(g, 9);
			Layout.setFrame(9, id, (short) -1);
			Layout.setAltFrame(9, id, (short) -1);
		} else if (quantityMode) {
			ShopMenu.drawForm(g, 12);
			Layout.drawText(g, quantityTitle, 12, 5, 17, 240895, -1, 5);
			Layout.drawText(g, inventory.getCurrent().getName(), 12, 7, 17, 14089984, -1, 7);
			Layout.drawText(g, new StringBuffer().append(quantity).append("").toString(), 12, 4, 17,
					14089984, -1, 4);
			// The sale total uses the same quantity × getPrice(true) that the sale adds to gold.
			Layout.drawText(g,
					new StringBuffer().append(
							quantity * inventory.getCurrent().getPrice(true)).append("")
							.toString(), 12, 6, 17, 14089984, -1, 6);
		}
		if (sellBlocked) {
			GameUtils.drawMessageBox(g, blockedText, null, "返回", 14089984, 0);
		} else if (confirmOpen) {
			GameUtils.drawMessageBox(g, confirmText, Texts.confirmYes, Texts.confirmNo, 14089984, 0);
		}
		Layout.drawHighlight(g, 0, buttonIndex + 2);
		Layout.drawElement(g, 0, 9);
		Layout.drawElement(g, 0, 10);
	}

	/**
	 * Draws the feeding screen. Each companion row gets a bar of width rowWidth × fed / required,
	 * so width 120 with 3 of 5 feeds fills 72 pixels. Rows with a zero requirement get no bar. The
	 * active hero's banner shows animation cursor + 41 and is only reset when the cursor changes.
	 */
	private static void renderProgress(Graphics g) {
		ShopMenu.drawForm(g, 5);
		Layout.drawText(
				g,
				new StringBuffer().append(player.stats[36]).append("").toString(),
				5, 13, 17, 14089984, -1, 13);
		Layout.drawHighlight(g, 5, inventory.getCursor() + 6);
		Layout.drawText(g, inventory.getCurrent().getDescription(), 5, 4,
				20, 14089984, -1, inventory.getIndex());
		for (int i = 0; i < inventory.size(); ++i) {
			short[] rowBox = Layout.getRect(5, i + 9);
			Rect rowRect = new Rect(rowBox[0]
					- Layout.scrollX, rowBox[1]
					- Layout.scrollY, rowBox[2],
					rowBox[3]);
			short required = ItemTemplates.table[inventory.getItem(
					inventory.getPageStart() + i).getTemplate()][6];
			short fed = inventory.getItem(
					inventory.getPageStart() + i).data[4];
			if (required > 0) {
				int barWidth = rowBox[2] * fed / required;
				g.setClip(0, 0, 400, 240);
				g.setColor(16763648);
				g.fillRoundRect(rowBox[0] - Layout.scrollX,
						rowBox[1] - Layout.scrollY + 1, barWidth, rowBox[3] - 2, 3,
						3);
			}

			Layout.drawTextInRect(
					g,
					new StringBuffer().append(
							inventory.getItem(
									inventory.getPageStart() + i)
									.getName()).append(" ").append(fed)
							.append("/").append(required).toString(), rowRect, 14089984,
					-1, i == inventory.getCursor() ? 0 : 1);
		}
		if (evolvedPopup) {
			GameUtils.drawMessageBox(g, evolvedText, null, "返回", 14089984, 0);
		} else if (noFoodPopup) {
			GameUtils.drawMessageBox(g, noFoodText, null, "返回", 14089984, 0);
		} else if (cannotFeedPopup) {
			GameUtils.drawMessageBox(g, cannotFeedText, null, "返回", 14089984, 0);
		}

		if (Progress.flags[23] == 0) {
			bannerPos = inventory.getCursor() + 41;
		} else {
			altBannerPos = inventory.getCursor() + 41;
		}
		if (Progress.flags[23] == 0) {
			if (bannerSprite.animation != bannerPos) {
				bannerSprite.setAnimation(bannerPos);
			}
			Renderer.images = Assets.defaultImages;
			short[] box = Layout.getRect(5, 14);
			bannerSprite.setPosition(box[0] + box[2] / 2 - Layout.scrollX,
					box[1] + box[3] / 2 - Layout.scrollY);
			bannerSprite.draw(g);
			bannerSprite.update();
		} else {
			if (altBannerSprite.animation != altBannerPos) {
				altBannerSprite.setAnimation(altBannerPos);
			}
			Renderer.images = Assets.defaultImages;
			short[] box = Layout.getRect(5, 14);
			altBannerSprite.setPosition(box[0] + box[2] / 2 - Layout.scrollX,
					box[1] + box[3] / 2 - Layout.scrollY);
			altBannerSprite.draw(g);
			altBannerSprite.update();
		}

		Layout.drawHighlight(g, 0, buttonIndex + 2);
		Layout.drawElement(g, 0, 9);
		Layout.drawElement(g, 0, 10);
	}

	/**
	 * With the exit prompt open, only the prompt images are drawn over form 7; otherwise the
	 * labels, the highlight and the sound on/off image at form 7 element 12.
	 */
	private static void renderSettings(Graphics g) {
		drawForm(g, 7);
		if (confirmExit) {
			g.setColor(14089984);
			g.drawImage(CGame.dialogBackground, 0, 0, 0);
			g.drawImage(CGame.exitPrompt, 105, 50, 0);
			g.drawImage(CGame.confirmImage, 46, 150, 36);
			g.drawImage(CGame.cancelImage, 355, 150, 40);
		} else {
			Layout.drawText(g, "- 设置 -", 7, 3, 17, 240895, 0, 0);
			Layout.drawHighlight(g, 7, menuIndex + 4);
			for (int i = 0; i < menuLabels.length; ++i) {
				Layout.drawText(g, menuLabels[i], 7, i + 8, 17, 14089984, -1, 0);
			}
			short[] soundBox = Layout.getRect(7, 12);
			if (Sound.enabled) {
				g.drawImage(CGame.soundOnImage, soundBox[0]
						+ soundBox[2] / 2 - Layout.scrollX, soundBox[1] + soundBox[3]
						/ 2 - Layout.scrollY - 5, 0);
			} else {
				g.drawImage(CGame.soundOffImage, soundBox[0]
						+ soundBox[2] / 2 - Layout.scrollX, soundBox[1] + soundBox[3]
						/ 2 - Layout.scrollY - 5, 0);
			}
			Layout.drawHighlight(g, 0, buttonIndex + 2);
			Layout.drawElement(g, 0, 9);
			Layout.drawElement(g, 0, 10);
		}
	}

	/**
	 * Draws the shop. Each row uses two layout elements, (i << 1) + 22 for the icon and + 23 for
	 * the name, plus element i + 32 for the buying price.
	 */
	private static void renderShop(Graphics g) {
		ShopMenu.drawForm(g, 11);
		Layout.drawHighlight(g, 11, tabIndex + 6);
		Layout.drawElement(g, 11, 10);
		Layout.drawElement(g, 11, 12);
		Layout.drawText(g, new StringBuffer().append(player.gold).append("").toString(),
				11, 20, 20, 14089984, -1, 20);
		int pageSize = Math.min(inventory.getPageSize(),
				inventory.size());
		Layout.drawHighlight(g, 11, inventory.getCursor() + 15);
		if (emptyPopup) {
			GameUtils.drawMessageBox(g, "当前没有道具", null, "返回", 14089984, 0);
		}
		for (int i = 0; i < pageSize; ++i) {
			Item item = inventory.getItem(inventory.getPageStart()
					+ i);
			Layout.drawText(g, item.getName(), 11, (i << 1) + 23, 0, 14089984, -1, 29);
			placeSelector(11, (i << 1) + 22, item.getIcon());
			CGame.drawSprite(g, selector);
			Layout.drawText(g,
					new StringBuffer().append(item.getPrice(false)).append("").toString(),
					11, i + 32, 0, 14089984, -1, 32);
		}
		if (inventory.getCurrent() != null) {
			Layout.drawText(g,
					inventory.getCurrent().getDescription(), 11, 14, 20, 14089984, -1, inventory
							.getIndex());
		}
		if (inventory.size() > 0) {
			short[] posInfo = Layout.getRect(11, 21);
			int screenX = posInfo[0] + 112;
			int screenY = posInfo[1] + 16;
			short scrollRange = posInfo[3];
			// Thumb offset is range × index / max(size − 1, 1), capped at 70: range 90, index 4
			// and 5 entries give 90, drawn at 70.
			int offset = inventory.getIndex() == 1 ? 0
					: scrollRange * inventory.getIndex()
							/ Math.max(inventory.size() - 1, 1);
			g.drawImage(CGame.scrollThumb, screenX - 1,
					screenY
							+ (offset > 70 ? 70 : offset),
					0);
		}
		if (buyAmountMode) {
			drawForm(g, 12);
			Layout.drawText(g, Texts.buyQuantityTitle, 12, 5, 17, 240895, -1, 5);
			Layout.drawText(g, inventory.getCurrent().getName(), 12, 7, 17, 14089984, -1, 7);
			Layout.drawText(g, new StringBuffer().append(buyAmount).append("").toString(), 12, 4, 17,
					14089984, -1, 4);
			Layout.drawText(
					g,
					new StringBuffer().append(
							inventory.getCurrent().getPrice(false) * buyAmount)
							.append("").toString(), 12, 6, 17, 14089984, -1, 6);
		}
		if (buyDonePopup) {
			GameUtils.drawMessageBox(g, buyDoneText, null, "返回", 14089984, 0);
		} else if (notEnoughPopup) {
			GameUtils.drawMessageBox(g, notEnoughText, null, "返回", 14089984, 0);
		}
	}

	/**
	 * Draws the exchange list, with every row labelled "x10" to match the ten materials each
	 * exchange spends. It also records selectedItemKey for the current row: data[1] of 7 gives key
	 * 4103, looked up as "4103" to show the owned count.
	 */
	private static void renderExchange(Graphics g) {
		ShopMenu.drawForm(g, 13);
		Layout.drawHighlight(g, 13, inventory.getCursor() + 9);
		Layout.drawElement(g, 13,
				inventory.getCursor() + 40);
		int itemCount = Math.min(inventory.getPageSize(),
				inventory.size());
		for (int i = 0; i < itemCount; ++i) {
			Item item = inventory.getItem(inventory.getPageStart()
					+ i);
			Layout.drawText(g,
					new StringBuffer().append(item.getName()).append("x10").toString(), 13, i
							+ 24, 0, 14089984, -1, -1);
			Layout.drawText(g, new StringBuffer()
					.append(exchangeGold[inventory.getPageStart()
							+ i]).append("").toString(), 13, i + 31, 0, 14089984, -1, -1);
			placeSelector(13, i + 17, item.getIcon());
			CGame.drawSprite(g, selector);
		}
		selectedItemKey = inventory.getCurrent().data[1] | 4096;
		Item material = (Item) CGame.player.materials
				.get(new StringBuffer().append(selectedItemKey).append("").toString());
		short owned = 0;
		if (material != null) {
			owned = material.getCount();
		}
		Layout.drawText(g, new StringBuffer().append(owned).append("").toString(), 13, 39, 0, 14089984, -1, -1);
		Layout.drawText(
				g,
				new StringBuffer().append(CGame.player.gold)
						.append("").toString(), 13, 38, 0, 14089984, -1, -1);
		if (inventory.size() > 0) {
			int thumbHeight = CGame.scrollThumb.getHeight();
			short[] bar = Layout.getRect(13, 6);
			int barX = bar[0] + 112;
			int barY = bar[1] + 16;
			int range = bar[3] - thumbHeight;
			// The fixed divisor 9 matches at most ten rows, so index 9 puts the thumb at the
			// bottom of its range.
			int offset = inventory.getIndex() == 1 ? 0 : range
					* inventory.getIndex() / 9;
			g.drawImage(CGame.scrollThumb, barX - 1,
					barY + offset, 0);
		}
		if (exchangeDonePopup) {
			GameUtils.drawMessageBox(g, exchangeDoneText, null, "返回", 14089984, 0);
		} else if (exchangeFailPopup) {
			GameUtils.drawMessageBox(g, exchangeLackingText, null, "返回", 14089984, 0);
		}
	}

	static {
		// All screens share the PagedList singleton. stackTop starts at -1, so the first
		// enterState pushes into slot 0.
		inventory = PagedList.instance;
		stateStack = new int[15];
		stackTop = -1;
		buttonIndex = 0;
		itemLabels = new String[] { Texts.weaponSlot, Texts.armorSlot, Texts.accessorySlot };
		emptySlotLabel = Texts.emptySlot;
		statDiffs = new short[5];
		previewMode = false;
		equipFailText = Texts.equipFailed;
		successText = Texts.upgradeSuccess;
		maxText = Texts.upgradeMaxed;
		noMoneyText = Texts.upgradeNoCost;
		failText = Texts.upgradeFailed;
		bagTab = 0;
		useMenuOpen = false;
		quantityMode = false;
		quantity = 1;
		quantityTitle = Texts.sellQuantityTitle;
		blockedText = Texts.cannotSell;
		confirmOpen = false;
		confirmText = Texts.useConfirm;
		evolvedText = Texts.feedComplete;
		noFoodText = Texts.feedNoFood;
		cannotFeedText = Texts.feedNotAllowed;
		bannerPos = 0;
		altBannerPos = 0;
		bannerSprite = null;
		altBannerSprite = null;
		menuLabels = new String[] { "音乐设置", "游戏帮助", "回主菜单", "任务" };
		confirmExit = false;
		boardMode = 0;
		tabIndex = 0;
		buyAmountMode = false;
		buyAmount = 0;
		buyDonePopup = false;
		notEnoughPopup = false;
		buyDoneText = Texts.purchaseDone;
		notEnoughText = Texts.notEnoughGold;
		exchangeDonePopup = false;
		exchangeFailPopup = false;
		exchangeDoneText = Texts.exchangeDone;
		exchangeLackingText = Texts.exchangeLacking;
		// Ten gold rewards, one per exchange row, read by both the state 13 confirm and
		// renderExchange.
		exchangeGold = new short[] { 500, 500, 400, 400, 800, 600, 600, 500, 500,
				225 };
		selectedItemKey = 0;
		// Absolute coordinates, tested by hitTest with absolute set, so they ignore Layout
		// scrolling.
		hitBoxes = new short[][][] {
				{ { 30, 215, 30, 45 }, { 58, 215, 30, 45 }, { 86, 215, 30, 45 },
						{ 114, 215, 30, 45 }, { 142, 215, 30, 45 },
						{ 170, 215, 30, 45 } },
				{ { 62, 185, 33, 22 }, { 145, 185, 33, 22 } },
				{ { 0, 190, 45, 24 }, { 195, 190, 45, 24 } },
				{ { 355, 210, 45, 30 } }, { { 70, 210, 260, 30 } } };
		emptyPopup = false;
		// Both heroes start owned; the gem-spending branches run only for an entry set to false.
		unlocked = new boolean[] { true, true };
		unlockedPopup = false;
		poorPopup = false;
		upgradeNoticeA = false;
		upgradeNoticeB = false;
		itemIds = new byte[] { 17, 18, 19, 29 };
		alreadyBought = false;
		subIndex = 0;
		tab = 0;
		storyTexts = new String[] {
				"深深爱慕莱亚德，生死之间依然是陪伴左右。手持圣洁之弓，拉弓搭弦，杀人与千里之外",
				"教会神圣骑士团团长，神器狄雷德继承者。身着紫色战甲，手握华丽之刃" };
		shopItemNames = new String[] { "功能购买", "兑换金币", "兑换双倍经验", "兑换宝石包", "兑换回归之翼" };
		shopDescs = new String[] { "兑换获得2000金币", "兑换获得双倍经验", "兑换获得宝石包", "兑换获得回归之翼*3" };
		exchangeDoneMsg = new String[] { "兑换成功，消耗5", "兑换成功，消耗5", "兑换成功，消耗5",
				"兑换成功，消耗5" };
		insufficientMsg = new String[] { "宝石不足，需消耗5", "宝石不足，需消耗5",
				"宝石不足，需消耗5", "宝石不足，需消耗5" };
		lockedFlagA = false;
		lockedFlagB = false;
		statusIndex = 0;
		popupTexts = new String[] { "主角召唤", "人物已开启，消耗5", "宝石不足，需消耗5" };
		gridSprites = new Sprite[6];
		// Frame ids for the six offer-page sprites, used when renderTabs first creates them.
		gridSpriteIds = new int[] { 4, 5, 112, 113, 114, 115 };
		charSprites = new Sprite[28];
		slotLocked = new boolean[] { false, false, false, false, false, false,
				false, false };
		charIndex = 0;
		pendingLoad = false;
		pendingSave = false;
		charPanelOpen = false;
		notOwnedPopup = false;
		extra = 0;
		extra2 = 0;
		heroChoice = 0;
		gemBalance = 0;
	}
}
