/*
 * The input methods are synchronized, so the event thread and the game loop don't interleave their
 * updates. Presses collect in next until the loop calls nextFrame, so a tap shorter than a frame
 * still shows as pressed for exactly one frame. held follows the key's physical state and is
 * cleared by release.
 */
package unnamed;

/**
 * Key state as bit masks: 1 up, 2 down, 4 left, 8 right, 16 the '0' key, 4096 left soft, 8192
 * right soft, 16384 select. The canvas feeds press and release from its key events; nextFrame
 * makes the presses since the last frame the ones isPressed sees.
 */
public final class KeyInput {
    private static int held;
    private static int pressed;
    private static int next;
    /**
     * True when the last frame had any key; used to detect the frame where input stops.
     */
    private static boolean busy;
    private static boolean idle;

    public static synchronized void press(int mask) {
        held |= mask;
        // Release doesn't touch next, so a press and release within one frame still arrives.
        next |= mask;
    }

    public static synchronized void release(int mask) {
        held &= ~mask;
    }

    public static synchronized void nextFrame() {
        pressed = next;
        next = 0;
        // Idle holds for the first frame without keys after one with keys
        idle = held == 0 && pressed == 0 && busy;
        busy = held != 0 || pressed != 0;
    }

    public static boolean isPressed(int mask) {
        // Reads only the snapshot taken by nextFrame, so it stays the same for the whole frame.
        return (pressed & mask) != 0;
    }

    // A key pressed this frame counts as held, even if it was released before the frame began
    public static boolean isHeld(int mask) {
        return ((held | pressed) & mask) != 0;
    }

    public static boolean isIdle() {
        return idle;
    }

    public static synchronized void reset() {
        // Clearing next too drops presses that were waiting for the next frame.
        held = 0;
        pressed = 0;
        next = 0;
    }
}
