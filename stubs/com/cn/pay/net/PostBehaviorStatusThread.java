// Stand-in for com.cn.pay.net.PostBehaviorStatusThread, which reports to the vendor's server: sends nothing.
package com.cn.pay.net;

import android.app.Activity;

public class PostBehaviorStatusThread extends Thread {
    public PostBehaviorStatusThread(Activity activity, int status) {
    }
}
