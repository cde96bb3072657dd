// Stand-in for the J2ME-on-Android host com.cn.framework.core.JoyLibActivity: starts the MIDlet named by
// the string resource g_class_name through MicroEmulator in this JVM (headless, 400x240), passes the
// D-pad to it as device keys and the back key to showExit().
package com.cn.framework.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public abstract class JoyLibActivity extends Activity {

    public abstract void showExit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("g_class_name", "string", getPackageName());
        JavaApplicationManager.getInstance().start(getString(id));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExit();
            return true;
        }
        DisplayAccess display = displayFor(keyCode);
        if (display == null) {
            return super.onKeyDown(keyCode, event);
        }
        display.keyPressed(deviceKey(keyCode));
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DisplayAccess display = displayFor(keyCode);
        if (display == null) {
            return super.onKeyUp(keyCode, event);
        }
        display.keyReleased(deviceKey(keyCode));
        return true;
    }

    private static DisplayAccess displayFor(int keyCode) {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return deviceKey(keyCode) == 0 || access == null ? null : access.getDisplayAccess();
    }

    /** MIDP device key for a D-pad key: up -1, down -2, left -3, right -4, centre -5; else 0. */
    private static int deviceKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: return -1;
            case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
            case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
            case KeyEvent.KEYCODE_DPAD_CENTER: return -5;
            default: return 0;
        }
    }
}
