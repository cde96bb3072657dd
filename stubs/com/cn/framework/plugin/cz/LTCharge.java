// Stand-in for the vendor's charging plug-in com.cn.framework.plugin.cz.LTCharge (host activity and singleton only).
package com.cn.framework.plugin.cz;

import android.app.Activity;

public class LTCharge {
    public static Activity hostActivity;
    private static LTCharge instance;

    public static synchronized LTCharge getInstance() {
        if (instance == null) {
            instance = new LTCharge();
        }
        return instance;
    }

    public static synchronized void destoryCurrency() {
        instance = null;
    }
}
