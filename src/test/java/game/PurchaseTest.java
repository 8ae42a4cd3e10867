/*
 * Exercises purchase offers shown through World.audioController, a Dialog, with the static
 * Billing.paid deciding whether an answer grants anything. answer reads the text of the dialog's
 * private box by reflection, so each test can compare it with smsResultMessages. Unpaid answers
 * show index 1 and paid answers show index 2. Unpaid runs must leave the shortBuffer flags, money
 * and ammo unchanged and write no sms record. The paid run checks both the in-memory values and
 * the saved records.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.Billing;
import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Rnd;

/** Purchase offers (Dialog types 0..4): unpaid through the billing stand-in, the gates hold; paid grants and saves. */
public class PurchaseTest {

    @BeforeClass
    public static void setUp() throws Exception {
        Emu.init();
    }

    /** Answers (key 5) and closes (right soft) the offer showing now; returns the answer it showed. */
    static String answer(GameCanvas c) throws Exception {
        assertTrue("offer opened", c.engine.audioController.isShowing());
        // Reading box between the two presses captures the answer text before right soft closes
        // the dialog.
        Emu.press(c, -5);
        Field box = Dialog.class.getDeclaredField("box");
        box.setAccessible(true);
        String text = ((Component) box.get(c.engine.audioController)).text;
        Emu.press(c, -7);
        assertFalse("offer closed", c.engine.audioController.isShowing());
        return text;
    }

    @Test
    public void gatesHoldWhileUnpaid() throws Exception {
        GameCanvas c = MarketTest.hub();
        World w = c.engine;
        // With flag 85 at 1, key 5 at the hub opens an offer instead of moving on, so selectedItem
        // stays 18.
        w.shortBuffer[85] = 1;
        MarketTest.keys(c, -5);
        assertEquals(w.smsResultMessages[1], answer(c));
        assertEquals(18, w.selectedItem);
        w.shortBuffer[85] = 0;
        w.ammo = 2;
        MarketTest.keys(c, -5);
        assertTrue(Emu.await(c, 42, 3000));
        MarketTest.keys(c, -5);
        assertTrue(Emu.await(c, 40, 3000));
        MarketTest.keys(c, -5);
        assertEquals("full version offer", w.smsResultMessages[1], answer(c));
        // With ammo 2 and flag 85 at 0, picking from the list shows an offer instead, leaving
        // listState[1] at 0 and the flag unchanged.
        assertEquals(0, w.listState[1]);
        assertEquals(0, w.shortBuffer[85]);
        assertFalse(Rnd.recordExists("sms"));
        w.shortBuffer[85] = 2;
        w.ammo = 5;
        MarketTest.keys(c, -7);
        assertTrue(Emu.await(c, 42, 3000));
        MarketTest.keys(c, -5);
        assertTrue(Emu.await(c, 40, 3000));
        // One -4 and two -2 presses reach the row the message calls mission 9. With flag 85 now at
        // 2, that row still shows an offer.
        MarketTest.keys(c, -4, -2, -2, -5);
        assertEquals("x10 offer for mission 9", w.smsResultMessages[1], answer(c));
        assertEquals(0, w.listState[1]);
        w.shortBuffer[89] = 1;
        MarketTest.keys(c, -5);
        // Once flag 89 is set, the same key 5 moves listState[1] to 1. The next key 5, with
        // shotCount at 0, brings the money offer and stays on the list (40).
        assertEquals(1, w.listState[1]);
        w.shotCount = 0;
        MarketTest.keys(c, -5);
        assertEquals("money short for the mission", w.smsResultMessages[1], answer(c));
        assertEquals(40, w.selectedItem);
    }

    @Test
    public void offersInPlayStayUnpaid() throws Exception {
        GameCanvas c = MarketTest.hub();
        World w = c.engine;
        assertTrue(Emu.toPlay(c));
        // Left soft pages through the opening until roundPhase is nonzero and menuState is 0, for
        // at most twelve presses.
        for (int i = 0; i < 12 && (w.roundPhase == 0 || w.menuState != 0); i++) {
            Emu.press(c, -6);
        }
        w.shotCount = 0;
        int ammo = w.ammoA;
        int bought = w.shortBuffer[29];
        // Digit keys '1' and '7' open in-play offers. With no money and no payment, ammoA and
        // shortBuffer[29] must not change.
        MarketTest.keys(c, '1');
        assertEquals("refill, money short", w.smsResultMessages[1], answer(c));
        MarketTest.keys(c, '7');
        assertEquals(w.smsResultMessages[1], answer(c));
        assertEquals(ammo, w.ammoA);
        assertEquals(bought, w.shortBuffer[29]);
        // Turning tutorial off and emptying both cannon counts lets key 5 raise the unlimited-ammo
        // offer, which must leave flag 86 at 0.
        w.tutorial = false;
        w.cannon.reserve = 0;
        w.cannon.ammo = 0;
        MarketTest.keys(c, -5);
        assertEquals("empty weapon: unlimited ammo offer", w.smsResultMessages[1], answer(c));
        assertEquals(0, w.shortBuffer[86]);
        w.shortBuffer[85] = 2;
        // Forcing selectedItem to 24 leads to 25, where the pass offer shows. Unpaid, outcome
        // stays 0.
        w.selectedItem = 24;
        assertTrue(Emu.await(c, 25, 3000));
        assertEquals("failure: pass offer", w.smsResultMessages[1], answer(c));
        assertEquals(0, w.outcome);
        assertFalse(Rnd.recordExists("sms"));
    }

    @Test
    public void paidOffersGrantAndSave() throws Exception {
        GameCanvas c = MarketTest.hub();
        World w = c.engine;
        assertTrue(Emu.toPlay(c));
        // Billing.paid is static, so the finally block resets it even if an assertion fails,
        // keeping the other tests unpaid.
        Billing.paid = true;
        try {
            MarketTest.keys(c, -7);
            assertTrue(Emu.await(c, 56, 3000));
            for (int i = 0; i < 4; i++) {
                MarketTest.keys(c, -2, -5);
                assertEquals(w.smsResultMessages[2], answer(c));
            }
            assertEquals("full version", 2, w.shortBuffer[85]);
            // The four paid answers give flag 85 = 2, money 101000, flag 86 = 2 with ammoA 99, and
            // flag 89 = 1. Bytes 0, 1 and 3 of the sms record carry 2, 2 and 1. playerInfo0 holds
            // the money as its first int and flag 85 at byte 85.
            assertEquals("money", 101000, w.shotCount);
            assertEquals("unlimited ammo", 2, w.shortBuffer[86]);
            assertEquals(99, w.ammoA);
            assertEquals("x10", 1, w.shortBuffer[89]);
            byte[] sms = MarketTest.record("sms");
            assertEquals(2, sms[0]);
            assertEquals(2, sms[1]);
            assertEquals(1, sms[3]);
            byte[] save = MarketTest.record("playerInfo0");
            assertEquals(101000, Rnd.readInt(save, 0));
            assertEquals(2, save[85]);
            MarketTest.keys(c, -7);
            assertTrue(Emu.await(c, 20, 3000));
            // With flag 85 at 2, the same route through 24 and 25 must record outcome 1.
            w.selectedItem = 24;
            assertTrue(Emu.await(c, 25, 3000));
            answer(c);
            assertEquals("the mission counts as passed", 1, w.outcome);
        } finally {
            Billing.paid = false;
        }
    }
}
