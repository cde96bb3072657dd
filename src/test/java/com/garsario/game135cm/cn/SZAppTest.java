/*
 * Drives the Android activity SZApp_cm under Robolectric with the J2ME runner. The launch test
 * reaches the painted first screen, the pause test keeps the same CGame, and the back test
 * finishes the host on alternate presses. press sends onKeyDown and onKeyUp to the activity, then
 * waits 160 ms for the game to react. After each test the manager stops the MIDlet.
 */
package com.garsario.game135cm.cn;

import static game.EmulatorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.cn.framework.core.JavaApplicationManager;
import com.cn.framework.plugin.cz.LTCharge;

import game.CGame;
import game.CMIDlet;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the Android app under Robolectric; the launch test leaves its screen in target/android-screen.png. */
@RunWith(J2meRobolectricRunner.class)
public class SZAppTest {
    @After
    public void stopGame() throws InterruptedException {
        // onDestroy ends the process with System.exit, so the activity is never destroyed here
        JavaApplicationManager.getInstance().stop();
        // A short pause after stopping, as EmulatorTest also takes, before the next test starts
        // another MIDlet.
        Thread.sleep(120);
    }

    private static void press(Activity activity, int keyCode) throws InterruptedException {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Thread.sleep(160);
    }

    @Test
    public void launchRunsTheGameOnItsCanvas() throws Exception {
        SZApp_cm app = Robolectric.buildActivity(SZApp_cm.class).setup().get();
        // setup() runs create, start and resume; by then the app must have made itself LTCharge's
        // host activity.
        assertSame(app, LTCharge.hostActivity);
        waitFor(() -> {
            BufferedImage screen = JavaApplicationManager.getInstance().getScreen();
            // Polls until the pixel at 140, 140 has the first screen's colour, with alpha masked
            // off, or until waitFor's four seconds run out.
            return screen != null && (screen.getRGB(140, 140) & 0xFFFFFF) == 0xC08020;
        });
        ImageIO.write(JavaApplicationManager.getInstance().getScreen(), "png", new File("target/android-screen.png"));
        // The canvas keeps the 400x240 size that the manager starts the device at.
        assertEquals(400, CMIDlet.game.getWidth());
        assertEquals(240, CMIDlet.game.getHeight());
        press(app, KeyEvent.KEYCODE_DPAD_CENTER);
        // DPAD_CENTER leads to state 20, as SELECT does from the same screen in GameFlowTest.
        waitFor(() -> CGame.state == 20);
    }

    @Test
    public void pauseAndResumeKeepTheGame() throws Exception {
        ActivityController<SZApp_cm> controller = Robolectric.buildActivity(SZApp_cm.class).setup();
        CGame game = CMIDlet.game;
        // The activity is paused and resumed, and the MIDlet's game object must survive rather
        // than be rebuilt.
        controller.pause().resume();
        assertSame(game, CMIDlet.game);
        press(controller.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        // Down and then centre reach state 9, the same path as DOWN, SELECT in GameFlowTest.
        waitFor(() -> CGame.state == 9);
    }

    @Test
    public void everyOtherBackPressEndsTheApp() throws Exception {
        SZApp_cm app = Robolectric.buildActivity(SZApp_cm.class).setup().get();
        press(app, KeyEvent.KEYCODE_BACK);
        // The first back press finishes the activity itself.
        assertTrue(app.isFinishing());
        // The app is finishing already, so fresh activities stand in as hosts for the next presses
        for (int count = 2; count <= 4; count++) {
            LTCharge.hostActivity = Robolectric.buildActivity(Activity.class).create().get();
            press(app, KeyEvent.KEYCODE_BACK);
            // The third press finishes its host and the second and fourth leave theirs open, so
            // the press count carries across hosts.
            assertEquals(count % 2 == 1, LTCharge.hostActivity.isFinishing());
        }
    }
}
