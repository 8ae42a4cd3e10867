/*
 * Drives a GameCanvas by simulated key presses to check pausing and the in-game menu. Each test
 * enters a round through play, which starts from MarketTest.hub. pause then presses left soft
 * until World.selectedItem reads 52, the pause screen. Results are read from World fields and from
 * saved records decoded with Rnd.readInt. Each screen change is waited for with Emu.await under a
 * time limit, so a screen that never comes fails the test instead of hanging it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import unnamed.Component;
import unnamed.Rnd;

/** Pause (left soft in play, or the canvas hidden) and the in-game menu (right soft in play), by keys. */
public class PauseTest {

    @BeforeClass
    public static void setUp() throws Exception {
        Emu.init();
    }

    static GameCanvas play() throws Exception {
        GameCanvas c = MarketTest.hub();
        assertTrue(Emu.toPlay(c));
        return c;
    }

    /** Left soft, past the round's opening pages, until the pause shows. */
    static void pause(GameCanvas c) throws Exception {
        // Twelve presses bound the loop, and the check on 52 stops it as soon as the pause is up,
        // so no extra press lands on the pause screen.
        for (int i = 0; i < 12 && c.engine.selectedItem != 52; i++) {
            Emu.press(c, -6);
        }
        assertTrue(Emu.await(c, 52, 1000));
    }

    @Test
    public void pauseResumesAndComesBack() throws Exception {
        GameCanvas c = play();
        World w = c.engine;
        pause(c);
        // counters[8] is sampled before five frames run; the same value afterwards shows the
        // paused round does not advance.
        int frame = w.counters[8];
        Emu.frames(c, 5);
        assertEquals("the round stands still", frame, w.counters[8]);
        MarketTest.keys(c, -5);
        assertTrue(Emu.await(c, 20, 1000));
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // Setting another Form on the Display hides the canvas. The test waits until selectedItem
        // leaves 20 before showing the canvas again, and the game must then come back on the pause
        // screen.
        display.setCurrent(new Form(""));
        Emu.until(c, 12, () -> w.selectedItem != 20);
        display.setCurrent(c);
        assertTrue("hidden canvas pauses", Emu.await(c, 52, 1000));
        MarketTest.keys(c, -2, -5);
        assertTrue("settings", Emu.await(c, 46, 1000));
        MarketTest.keys(c, -7);
        assertTrue(Emu.await(c, 52, 1000));
        MarketTest.keys(c, -2, -5);
        assertTrue("help", Emu.await(c, 48, 1000));
        MarketTest.keys(c, -7);
        assertTrue(Emu.await(c, 52, 1000));
        // The two -1 presses step back over the rows reached by the earlier -2 presses, and the
        // resumed round must be at roundPhase 1.
        MarketTest.keys(c, -1, -1, -5);
        assertTrue("resume", Emu.await(c, 20, 1000));
        assertEquals(1, w.roundPhase);
    }

    @Test
    public void abandonAndMainMenuSave() throws Exception {
        GameCanvas c = play();
        World w = c.engine;
        // The marker value lets the test recognise the save written on leaving: the first int of
        // record playerInfo0 must equal it.
        w.shotCount = 1234;
        pause(c);
        MarketTest.keys(c, -2, -2, -2, -5);
        assertTrue("abandon: mission list", Emu.await(c, 40, 2000));
        assertEquals(0, w.listState[1]);
        assertEquals(1234, Rnd.readInt(MarketTest.record("playerInfo0"), 0));
        MarketTest.keys(c, -5, -5);
        // Two key 5 presses from the mission list start a round again, given a longer limit than
        // the other waits.
        assertTrue(Emu.await(c, 20, 15000));
        w.shotCount = 4321;
        pause(c);
        MarketTest.keys(c, -2, -2, -2, -2, -5);
        assertTrue("main menu: title", Emu.await(c, 14, 3000));
        assertEquals(4321, Rnd.readInt(MarketTest.record("playerInfo0"), 0));
    }

    @Test
    public void inGameMenu() throws Exception {
        GameCanvas c = play();
        World w = c.engine;
        int money = w.shotCount;
        MarketTest.keys(c, -7);
        assertTrue(Emu.await(c, 56, 1000));
        MarketTest.keys(c, -5);
        assertTrue("market", Emu.await(c, 44, 3000));
        MarketTest.keys(c, -7);
        assertTrue(Emu.await(c, 56, 3000));
        for (int i = 0; i < 4; i++) {
            MarketTest.keys(c, -2, -5);
            // Each of the four entries below the market opens a dialog. Answering and closing it
            // must cost no money, set none of flags 85, 86 or 89, and write no sms record.
            assertTrue("offer " + i, w.audioController.isShowing());
            MarketTest.keys(c, -5, -7);
            assertFalse(w.audioController.isShowing());
        }
        assertEquals(money, w.shotCount);
        assertEquals(0, w.shortBuffer[85] + w.shortBuffer[86] + w.shortBuffer[89]);
        assertFalse(Rnd.recordExists("sms"));
        // Flags set by hand must show after three frames as uiIcons[2] on labels 5, 7 and 8 of the
        // overlay panel. Component's private image field is read by reflection to check this.
        w.shortBuffer[85] = 2;
        w.shortBuffer[86] = 2;
        w.shortBuffer[89] = 1;
        Emu.frames(c, 3);
        Field image = Component.class.getDeclaredField("image");
        image.setAccessible(true);
        assertSame(w.uiIcons[2], image.get(w.overlayPanel.find("label5")));
        assertSame(w.uiIcons[2], image.get(w.overlayPanel.find("label7")));
        assertSame(w.uiIcons[2], image.get(w.overlayPanel.find("label8")));
        MarketTest.keys(c, -7);
        assertTrue(Emu.await(c, 20, 1000));
    }
}
