package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Rnd;

/** Plays the stage types 1, 2, 3 (from the mission list) and 7 (the dice game from the hub) headless, by keys. */
public class StagesTest {

    @BeforeClass
    public static void setUp() throws Exception {
        Emu.init();
    }

    static void press(GameCanvas c, int code, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Emu.press(c, code);
        }
    }

    static int savedMoney() {
        assertTrue(Rnd.recordExists("playerInfo0"));
        return Rnd.readInt(Rnd.readRecord(null), 0);
    }

    @Test
    public void diceGameBetsRollsPaysAndRefunds() throws Exception {
        Emu.wipe();
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        World w = c.engine;
        w.shotCount = 1000;
        press(c, -2, 2);
        Emu.press(c, -5);
        assertTrue("dice", Emu.await(c, 20, 5000));
        assertEquals(7, w.cursorX);
        while (w.menuState == 15) {
            Emu.press(c, -6);
        }
        // the cursor starts at 120,160 and steps 8 a press: bet on "big" (0) and on "small" (1)
        press(c, -1, 12);
        press(c, -3, 3);
        Emu.press(c, -5);
        press(c, -4, 5);
        Emu.press(c, -5);
        assertEquals(800, w.shotCount);
        // roll (slot 10): exactly one of the two bets pays double
        press(c, -2, 22);
        press(c, -3, 4);
        assertEquals(10, w.hitIndex);
        Emu.press(c, -5);
        for (int t = 0; t < 100 && w.frameCounter != 2; t++) {
            Thread.sleep(100);
        }
        assertEquals(2, w.comboCount);
        assertEquals(1000, w.shotCount);
        assertEquals(1000, savedMoney());
        // key 0: a new round; bet on 5 (slot 8), refund it with slot 11, bet again and leave: refunded
        Emu.press(c, '0');
        assertEquals(3, w.frameCounter);
        press(c, -1, 2);
        Emu.press(c, -5);
        assertEquals(900, w.shotCount);
        press(c, -2, 2);
        press(c, -4, 2);
        assertEquals(11, w.hitIndex);
        Emu.press(c, -5);
        assertEquals(1000, w.shotCount);
        press(c, -1, 2);
        Emu.press(c, -5);
        assertEquals(900, w.shotCount);
        // pause and back, then leave to the hub
        Emu.press(c, -6);
        assertTrue("pause", Emu.await(c, 52, 2000));
        Emu.press(c, -7);
        System.out.println("after rsoft " + w.selectedItem + " ms " + w.menuState + " dlg " + w.dialog2);
        assertTrue(Emu.await(c, 20, 2000));
        Emu.press(c, -7);
        assertTrue("hub", Emu.await(c, 18, 5000));
        assertEquals(1000, w.shotCount);
    }
}
