/*
 * Base class for the game tests. Before each test it resets ShopMenu's statics, starts
 * game.CMIDlet through JavaApplicationManager and waits for state 2; after the test it stops the
 * MIDlet. The helpers send key codes and taps to the emulated display and then sleep. waitFor
 * polls a condition for up to four seconds before it asserts it.
 */
package game;

import static org.junit.Assert.assertTrue;

import com.cn.framework.core.JavaApplicationManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import unnamed.Layout;

/** Runs the MIDlet headless in MicroEmulator for each test and drives it with device keys and taps. */
public abstract class EmulatorTest {
    /**
     * Negative device key codes for the arrows, select and the soft keys, passed straight to
     * keyPressed and keyReleased.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    @Before
    public void startGame() throws ReflectiveOperationException {
        // Statics outlive a MIDlet within one JVM: give each test a device as a new one finds it.
        // Tests close the popups they open, as those stay open until closed.
        ShopMenu.slotLocked = new boolean[8];
        ShopMenu.unlocked = new boolean[]{true, true};
        ShopMenu.gemBalance = 0;
        ShopMenu.alreadyBought = false;
        Field choice = ShopMenu.class.getDeclaredField("heroChoice");
        choice.setAccessible(true);
        // heroChoice is private, so reflection resets it; the null receiver stands for the static
        // field.
        choice.setByte(null, (byte) 0);
        JavaApplicationManager.getInstance().start("game.CMIDlet");
        // Every test begins from state 2, which openTown and the tests' first keys assume.
        waitFor(() -> CGame.state == 2);
    }

    @After
    public void stopGame() throws InterruptedException {
        JavaApplicationManager.getInstance().stop();
        Thread.sleep(120);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    // Each press gets frames of its own (one every 50 ms)
    static void key(int... codes) {
        for (int code : codes) {
            display().keyPressed(code);
            display().keyReleased(code);
            sleep(160);
        }
    }

    static void tap(int form, int element) {
        short[] r = Layout.getRect(form, element);
        // Presses and releases at the centre of the element: a rect of 10, 20, 40, 16 is tapped at
        // 30, 28.
        display().pointerPressed(r[0] + r[2] / 2, r[1] + r[3] / 2);
        display().pointerReleased(r[0] + r[2] / 2, r[1] + r[3] / 2);
        sleep(160);
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 4000;
        // Polls every 10 ms. The last assertTrue checks once more, so a condition met at the
        // deadline still passes, and a timeout fails the test.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    // New game, hero one, then the town row given (0 equipment .. 7 out to play)
    static void openTown(int row) {
        // SELECT starts a new game and SOFT_LEFT leaves the hero choice with heroChoice still at
        // 0, which leads to the town, state 16.
        key(SELECT, SOFT_LEFT);
        waitFor(() -> CGame.state == 16);
        for (int i = 0; i < row; i++) {
            key(DOWN);
        }
        key(SELECT);
    }
}
