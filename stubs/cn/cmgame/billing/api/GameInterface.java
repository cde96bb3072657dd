// Stand-in for the billing SDK's cn.cmgame.billing.api.GameInterface: initialisation does nothing.
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
    public static void initializeApp(Activity activity) {
    }
}
