// Stand-in for the SMS billing SDK lt.sms.cm.CMSMS: sends nothing and answers unpaid (101), unless a
// test called payNextForTest(); exitGame() is the SDK's exit prompt and finishes the host activity.
package lt.sms.cm;

import com.cn.framework.plugin.cz.LTCharge;

public class CMSMS {
    private static int pending;
    private static boolean payNext;

    public static synchronized void sendSMS(boolean a, boolean b, String code) {
        pending = payNext ? 100 : 101;
        payNext = false;
    }

    /** 0 while nothing is pending; else the answer to the last send, once. */
    public static synchronized int getSendState() {
        int state = pending;
        pending = 0;
        return state;
    }

    /** For tests only: the next send is answered paid (100). */
    public static synchronized void payNextForTest() {
        payNext = true;
    }

    public static void exitGame() {
        if (LTCharge.hostActivity != null) {
            LTCharge.hostActivity.finish();
        }
    }
}
