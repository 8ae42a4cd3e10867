package unnamed;

/**
 * Key input, one object per id. The canvas feeds raw MIDP key codes through press and release on
 * the UI thread; the game reads logical keys, committed once per frame by update, apply and clear,
 * so every query in a frame sees the keys as they stood at the end of the previous frame.
 *
 * Logical keys: 0 up, 1 down, 2 left, 3 right, 5 fire/OK, 6 left soft, 7 right soft, 14 to 23 the
 * digits 0 to 9. Modes: 1 menus, 2 play, 3 digit entry; outside mode 3 the keypad 2, 8, 4, 6 and 5
 * also count as up, down, left, right and fire.
 */
public class KeyState {

    /** The objects of ids 0 to 3 (the game uses 0, 1 and 3). */
    private static KeyState[] all = new KeyState[4];

    private int mode = 1;
    /** Keys down now, and keys that went down since the last commit (bit per logical key). */
    private int down;
    private int hits;
    /** The committed keys: pressed in the last frame, and held. */
    private int pressed;
    private int held;
    /** Commits still to swallow, set by consume. */
    private int skip;

    public static synchronized KeyState forPlayer(int id) {
        if (all[id] == null) {
            all[id] = new KeyState();
        }
        return all[id];
    }

    /**
     * Forgets every key of every id.
     */
    public static synchronized void reset() {
        for (int id = 0; id < all.length; id++) {
            if (all[id] != null) {
                all[id].onHide();
                all[id].onShow();
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * True when the key went down in the last frame.
     */
    public boolean isPressed(int key) {
        return (pressed & 1 << key) != 0;
    }

    /**
     * True while the key is held.
     */
    public boolean isHeld(int key) {
        return (held & 1 << key) != 0;
    }

    /**
     * The direction pressed in the last frame: 0 up, 1 down, 2 left, 3 right, -1 none.
     */
    public int pressedDirection() {
        return direction(pressed);
    }

    /**
     * The direction held: 0 up, 1 down, 2 left, 3 right, -1 none.
     */
    public int heldDirection() {
        return direction(held);
    }

    private static int direction(int keys) {
        for (int d = 0; d < 4; d++) {
            if ((keys & 1 << d) != 0) {
                return d;
            }
        }
        return -1;
    }

    /**
     * Drops the keys collected so far and those of the next `frames` commits, so a press does not
     * carry into the next screen.
     */
    public synchronized void consume(int frames) {
        skip = frames;
        hits = 0;
    }

    /**
     * The end-of-frame commit, in this order: update publishes the keys, apply drops them while
     * consume asks it to, clear starts collecting the next frame's presses.
     */
    public synchronized void update() {
        pressed = hits;
        held = down | hits;
    }

    public synchronized void apply() {
        if (skip > 0) {
            skip--;
            pressed = 0;
            held = 0;
        }
    }

    public synchronized void clear() {
        hits = 0;
    }

    public synchronized void press(int code) {
        int key = key(code);
        if (key >= 0) {
            down |= 1 << key;
            hits |= 1 << key;
        }
    }

    public synchronized void release(int code) {
        int key = key(code);
        if (key >= 0) {
            down &= ~(1 << key);
        }
    }

    /**
     * onHide forgets the keys down now, onShow the committed ones, so no key held across a hide
     * stays pressed.
     */
    public synchronized void onHide() {
        down = 0;
        hits = 0;
    }

    public void onShow() {
        pressed = 0;
        held = 0;
    }

    /**
     * Maps a raw MIDP key code (arrows -1 to -4, select -5, soft keys -6 and -7, digits '0' to
     * '9') to a logical key, or -1.
     */
    private int key(int code) {
        if (code <= -1 && code >= -7) {
            return code == -5 ? 5 : code == -6 ? 6 : code == -7 ? 7 : -1 - code;
        }
        if (code < '0' || code > '9') {
            return -1;
        }
        if (mode != 3) {
            int i = "2846".indexOf(code);
            if (i >= 0) {
                return i;
            }
            if (code == '5') {
                return 5;
            }
        }
        return 14 + code - '0';
    }
}
