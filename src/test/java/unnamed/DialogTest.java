/*
 * Drives a Dialog through simulated select-key frames for an owner that records each action type,
 * checking that an unpaid answer closes it with no action and a paid one hands the opened type to
 * handleAction once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.Billing;
import org.junit.After;
import org.junit.Test;

public class DialogTest {

    static class Owner extends GameConfig implements Drawable {
        String actions = "";

        public void handleCommand(String command) {
        }

        public void handleAction(int type) {
            actions += type;
        }
    }

    private final Owner owner = new Owner();
    private final Dialog dialog = new Dialog(owner);

    /** One frame in which the select key (raw code -5, logical key 5) went down, then the dialog's update. */
    private void confirm() {
        KeyState keys = KeyState.forPlayer(0);
        keys.press(-5);
        keys.release(-5);
        keys.update();
        keys.apply();
        keys.clear();
        dialog.update();
    }

    @After
    public void unpaid() {
        // The flag is static, so it is reset after each test to keep a paid answer from reaching
        // the next one.
        Billing.paid = false;
    }

    @Test
    public void unpaidAnswerGrantsNothingAndCloses() {
        dialog.open(1, 0);
        confirm();
        // The first confirm leaves the dialog open; only the second closes it.
        assertTrue(dialog.isShowing());
        confirm();
        assertFalse(dialog.isShowing());
        assertEquals("", owner.actions);
    }

    @Test
    public void paidAnswerCallsHandleActionOnceWithTheType() {
        Billing.paid = true;
        dialog.open(2, 0);
        confirm();
        confirm();
        assertEquals("2", owner.actions);
        assertFalse(dialog.isShowing());
    }
}
