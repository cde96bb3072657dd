/*
 * MIDlet entry point that keeps itself and one game canvas in static fields. startApp creates the
 * canvas once and shows it, and destroyApp clears both references.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet {
    public static CMIDlet midlet;
    public static CGame game;

    public CMIDlet() {
        midlet = this;
    }

    @Override // javax.microedition.midlet.MIDlet
    public void startApp() {
        // Reusing game across repeated startApp calls keeps a resumed MIDlet on the same canvas.
        if (game == null) {
            game = new CGame();
        }
        Display.getDisplay(midlet).setCurrent(game);
    }

    @Override // javax.microedition.midlet.MIDlet
    public void destroyApp(boolean unconditional) {
        midlet.notifyDestroyed();
        midlet = null;
        game = null;
    }

    @Override // javax.microedition.midlet.MIDlet
    public void pauseApp() {
    }
}
