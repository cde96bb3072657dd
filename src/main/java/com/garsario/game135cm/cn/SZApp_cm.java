/*
 * Android activity that hosts the game. On creation it sets up the charging plugin and the billing
 * interface, starts a behaviour-status thread and shows the main layout. Pause and resume are
 * passed on to the JavaApplicationManager singleton, and destroy releases the charging plugin and
 * ends the process.
 */
package com.garsario.game135cm.cn;

import android.os.Bundle;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.cn.framework.core.JavaApplicationManager;
import com.cn.framework.core.JoyLibActivity;
import com.cn.framework.plugin.cz.LTCharge;
import com.cn.pay.net.PostBehaviorStatusThread;

import lt.sms.cm.CMSMS;

public class SZApp_cm extends JoyLibActivity {
    int showExitCount = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is assigned before the charging instance is fetched, so it is already
        // set when getInstance runs.
        LTCharge.hostActivity = this;
        LTCharge.getInstance();
        GameInterface.initializeApp(this);
        new PostBehaviorStatusThread(this, 1).start();
        setContentView(R.layout.main);
    }

    protected void onResume() {
        super.onResume();
        JavaApplicationManager.getInstance().notifyResumed();
        Log.d("onResume", "onResume");
    }

    protected void onStop() {
        super.onStop();
        Log.d("onStop", "onStop");
    }

    protected void onPause() {
        super.onPause();
        JavaApplicationManager.getInstance().notifyPaused();
        Log.d("pause", "OnPause.");
    }

    protected void onDestroy() {
        Log.e("exit", "exit");
        super.onDestroy();
        LTCharge.destoryCurrency();
        finish();
        // System.exit ends the whole process after finish, so no static state from this run
        // carries into the next launch.
        System.exit(0);
    }

    @Override // com.cn.framework.core.JoyLibActivity
    public void showExit() {
        // Only every other call shows the exit dialog
        if (this.showExitCount % 2 == 0) {
            Log.e("showExit", "showExit");
            CMSMS.exitGame();
            this.showExitCount++;
            return;
        }
        this.showExitCount++;
    }
}
