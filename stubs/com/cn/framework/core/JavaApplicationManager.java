// Stand-in for the J2ME-on-Android framework's com.cn.framework.core.JavaApplicationManager: runs the
// MIDlet in this JVM through MicroEmulator, headless at 400x240, and resumes/pauses it.
package com.cn.framework.core;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

public class JavaApplicationManager {
    private static JavaApplicationManager instance;
    private NoUiDisplayComponent display;
    private J2SEInputMethod inputMethod;
    private boolean paused;

    public static synchronized JavaApplicationManager getInstance() {
        if (instance == null) {
            instance = new JavaApplicationManager();
        }
        return instance;
    }

    /** Starts the MIDlet headless at 400x240 with memory RMS; its startApp runs on this thread. */
    public void start(String midletClassName) {
        display = new NoUiDisplayComponent();
        inputMethod = new J2SEInputMethod();
        EmulatorContext context = new EmulatorContext() {
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // No launcher MIDlet after notifyDestroyed: only the MIDlet's display is cleaned.
        Common emulator = new Common(context) {
            protected void startLauncher(MIDletContext midletContext) {
                if (midletContext != null && !midletContext.isLauncher()) {
                    try {
                        midletContext.getMIDletAccess().destroyApp(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        paused = false;
        emulator.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--resizableDevice", "400", "240",
                "--appclassloader", "system", midletClassName)),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        // MicroEmulator only logs a MIDlet that failed to build or start.
        if (MIDletBridge.getCurrentMIDlet() == null
                || !MIDletBridge.getCurrentMIDlet().getClass().getName().equals(midletClassName)) {
            throw new IllegalStateException("MIDlet " + midletClassName + " did not start");
        }
    }

    /** Destroys the MIDlet (no System.exit), stops MicroEmulator's threads and clears its statics. */
    public void stop() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        if (access != null) {
            try {
                access.destroyApp(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (inputMethod != null) {
            inputMethod.dispose();
            try {
                Field f = J2SEInputMethod.class.getDeclaredField("keyReleasedDelayTimer");
                f.setAccessible(true);
                ((Timer) f.get(inputMethod)).cancel();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        MIDletBridge.clear();
        display = null;
        inputMethod = null;
    }

    public void notifyResumed() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        if (access != null && paused) {
            paused = false;
            try {
                access.startApp();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void notifyPaused() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        if (access != null && !paused) {
            paused = true;
            access.pauseApp();
        }
    }

    /** The device screen as last painted, or null before the first paint. */
    public BufferedImage getScreen() {
        J2SEMutableImage image = display == null ? null : (J2SEMutableImage) display.getDisplayImage();
        return image == null ? null : (BufferedImage) image.getImage();
    }
}
