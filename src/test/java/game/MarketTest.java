/*
 * Drives the black market with raw key codes on a fresh game that starts with money 1000. The
 * codes are -1 up, -2 down, -3 left, -4 right, -5 fire and -7 right soft, as MenusTest names them.
 * Each test reaches the market from the hub or the mission list, then checks World's fields, the
 * panel texts and the saved playerInfo0 record after each step.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import unnamed.Rnd;

/** The black market by keys: moves, the quantity prompt, paying and saving, its checks and where back leads. */
public class MarketTest {

    @BeforeClass
    public static void setUp() throws Exception {
        Emu.init();
    }

    /** A new game (money 1000) at the hub. */
    static GameCanvas hub() throws Exception {
        GameCanvas c = Emu.start();
        // Stores are wiped after the MIDlet starts but before the title reaches the save slots, so
        // toHub opens slot 0 as a new save.
        Emu.wipe();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        return c;
    }

    /** The market from the hub (page 1). */
    static GameCanvas market() throws Exception {
        GameCanvas c = hub();
        // Down to the hub's second item, then fire; state 44 is the market.
        Emu.press(c, -2);
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 44, 3000));
        return c;
    }

    static void keys(GameCanvas c, int... codes) throws InterruptedException {
        for (int i = 0; i < codes.length; i++) {
            Emu.press(c, codes[i]);
        }
    }

    static byte[] record(String name) {
        // recordExists must come first: readRecord reads the store named by the last recordExists
        // call, and the null passed to it comes back if that read fails.
        assertTrue(name, Rnd.recordExists(name));
        return Rnd.readRecord(null);
    }

    @Test
    public void movesBuysAndSaves() throws Exception {
        GameCanvas c = market();
        World w = c.engine;
        // After five downs choiceIndex is 3, so the list has scrolled, and the description box
        // follows the item at position 5.
        keys(c, -2, -2, -2, -2, -2);
        assertEquals(3, w.choiceIndex);
        assertEquals(w.itemDescriptions[0][5], w.currentPanel.children[0].find("textbox0").text);
        // The item's position is choiceIndex plus the panel's selectedIndex; a sixth down wraps it
        // from 5 to 0, and up wraps it back to 5.
        keys(c, -2);
        assertEquals(0, w.choiceIndex + w.currentPanel.children[0].selectedIndex);
        keys(c, -1);
        assertEquals(5, w.choiceIndex + w.currentPanel.children[0].selectedIndex);
        // Right moves to tab 1, whose own textbox shows that tab's first description.
        keys(c, -4);
        assertEquals(1, w.currentPanel.selectedIndex);
        assertEquals(w.itemDescriptions[1][0], w.currentPanel.children[1].find("textbox0").text);
        // Fire on an item opens the quantity prompt, shopStep 1.
        keys(c, -3, -2, -5);
        assertEquals(1, w.shopStep);
        keys(c, -4, -4, -3);
        // Quantity 2 costs 10, so paying leaves 1000 - 10 = 990.
        assertEquals("2", w.buyPanel.find("label14").text);
        assertEquals("10", w.buyPanel.find("label13").text);
        keys(c, -5);
        assertEquals(5, w.menuState);
        assertEquals(990, w.shotCount);
        assertEquals(42, w.ammoA);
        byte[] save = record("playerInfo0");
        // The purchase is saved at once: money sits at offset 0 of the save and the primary stock
        // at offset 5.
        assertEquals(990, Rnd.readInt(save, 0));
        assertEquals(42, Rnd.readShort(save, 5));
        keys(c, -5, -5);
        assertEquals(1, w.shopStep);
        // Back leaves the prompt, and a second back returns to the hub (state 18) without touching
        // the money.
        keys(c, -7);
        assertEquals(0, w.shopStep);
        keys(c, -7);
        assertTrue(Emu.await(c, 18, 3000));
        assertEquals(990, w.shotCount);
    }

    @Test
    public void checksRunInOrder() throws Exception {
        GameCanvas c = market();
        World w = c.engine;
        keys(c, -5);
        assertEquals("already at the maximum before money", 2, w.menuState);
        // The assertion message says slot 86 set to 2 means unlimited ammo is owned.
        w.shortBuffer[86] = 2;
        keys(c, -5, -2, -5);
        assertEquals("ammo while unlimited ammo is owned", 20, w.menuState);
        w.shortBuffer[86] = 0;
        keys(c, -5, -4, -4, -4, -2, -5);
        assertEquals("required item missing before money", 3, w.menuState);
        keys(c, -5, -4, -2, -5);
        assertEquals(4, w.menuState);
        // With money short, the purchase offer shows; two fires dismiss it, and no money or stock
        // (slot 7) changes hands.
        keys(c, -5, -3, -3, -3, -3, -2, -2, -5);
        assertTrue("money short: purchase offer", w.audioController.isShowing());
        keys(c, -5, -5);
        assertFalse(w.audioController.isShowing());
        assertEquals(0, w.shopStep);
        assertEquals(1000, w.shotCount);
        assertEquals(0, w.shortBuffer[7]);
    }

    @Test
    public void backReturnsToTheListAndTheFailureScreen() throws Exception {
        GameCanvas c = hub();
        World w = c.engine;
        keys(c, -5);
        assertTrue(Emu.await(c, 42, 3000));
        keys(c, -5);
        assertTrue(Emu.await(c, 40, 3000));
        // The '0' key on the mission list opens the market, and back returns to the list at
        // listState[1] 0.
        keys(c, '0');
        assertTrue(Emu.await(c, 44, 3000));
        keys(c, -7);
        assertTrue(Emu.await(c, 40, 3000));
        assertEquals(0, w.listState[1]);
        keys(c, -5, -5);
        assertTrue(Emu.await(c, 20, 15000));
        // The round is forced into state 24 with 3 coins; the failure screen, state 25, shows
        // menuState 18 and money 1000 + 30 = 1030.
        w.coins = 3;
        w.selectedItem = 24;
        assertTrue(Emu.await(c, 25, 3000));
        assertEquals(18, w.menuState);
        assertEquals(1030, w.shotCount);
        keys(c, -5);
        assertTrue(Emu.await(c, 44, 3000));
        // Back from the market returns to the failure screen, and the earnings are not paid a
        // second time.
        keys(c, -7);
        assertTrue(Emu.await(c, 25, 3000));
        assertEquals("earnings are not paid twice", 1030, w.shotCount);
    }
}
