package game;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Plays the main mission (stage type 0, sub-types 0..6) and its bonus rounds headless, by keys. */
public class MissionTest {

    @BeforeClass
    public static void setUp() throws Exception {
        Emu.init();
    }

    @Test
    public void explore() throws Exception {
        Emu.wipe();
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        World w = c.engine;
        Emu.press(c, -5);
        System.out.println("s " + w.selectedItem);
        Emu.press(c, -5);
        System.out.println("s " + w.selectedItem + " " + w.upgradeLevels[0]);
        Thread.sleep(300);
        Emu.press(c, -5);
        System.out.println("s " + w.selectedItem + " " + w.upgradeLevels[1] + " cx " + w.cursorX + " mp " + w.level);
        Thread.sleep(300);
        Emu.press(c, -5);
        System.out.println("s " + w.selectedItem + " " + w.upgradeLevels[1] + " cx " + w.cursorX + " mp " + w.level);
        Thread.sleep(300);
        Emu.press(c, -5);
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            System.out.println("s " + w.selectedItem + " inv0 " + w.inventory[0] + " fc " + w.frameCounter + " ms " + w.menuState);
        }
    }
}
