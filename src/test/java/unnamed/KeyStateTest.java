/*
 * Checks that KeyState is shared per player, that a press shows only after a commit of update,
 * apply and clear, that isPressed lasts one commit and isHeld until a committed release, and that
 * hiding drops held keys.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Press, end-of-frame commit and query order of KeyState, and its reset on hide. */
public class KeyStateTest {

    private static void commit(KeyState keys) {
        keys.update();
        keys.apply();
        keys.clear();
    }

    @Test
    public void pressIsSeenAfterTheCommitOnce() {
        KeyState keys = KeyState.forPlayer(2);
        assertSame(keys, KeyState.forPlayer(2));
        keys.setMode(2);
        keys.press(-5);
        assertFalse(keys.isPressed(5));
        commit(keys);
        assertTrue(keys.isPressed(5));
        commit(keys);
        assertFalse(keys.isPressed(5));
        assertTrue(keys.isHeld(5));
        keys.release(-5);
        commit(keys);
        assertFalse(keys.isHeld(5));
        keys.press('4');
        keys.release('4');
        commit(keys);
        assertEquals(2, keys.pressedDirection());
        // Mode 3 maps the same key to no direction (-1) but to logical key 18; mode 2 gave
        // direction 2.
        keys.setMode(3);
        keys.press('4');
        commit(keys);
        assertEquals(-1, keys.pressedDirection());
        assertTrue(keys.isPressed(18));
    }

    @Test
    public void hideForgetsHeldKeys() {
        // Player 3 keeps this test apart from player 2, which the test above leaves holding a key.
        KeyState keys = KeyState.forPlayer(3);
        keys.press(-6);
        keys.press(-4);
        commit(keys);
        assertTrue(keys.isPressed(6));
        keys.onHide();
        keys.onShow();
        assertFalse(keys.isPressed(6));
        commit(keys);
        assertEquals(-1, keys.heldDirection());
        assertFalse(keys.isHeld(6));
    }
}
