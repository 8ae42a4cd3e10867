/*
 * Plays the menu flows of the headless MIDlet by keys and checks World's state, the panel texts
 * and the saved record stores after each step. Each test wipes the stores or writes its own
 * records, starts a new MIDlet, and walks through Emu's helpers to the title or the hub. Record
 * offsets checked: money at 0, primary stock at 5, secondary stock at 12, stage at 22, a played
 * flag at 34, story entries at 32, launches at 47 and seconds played at 49 in playerInfo records;
 * pages seen at 35, from 150 and from 250 in missionInfo0.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import org.junit.BeforeClass;
import org.junit.Test;
import unnamed.Rnd;

/**
 * The menu jobs of the joined game, each driven by keys on the headless MIDlet: boot, title, save slots, hub,
 * communicator lists and pages with their start checks, settings; and the save layout they rest on.
 */
public class MenusTest {

    /**
     * Raw key codes: the soft keys are -6 and -7, and fire is -5.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSOFT = -6, RSOFT = -7;

    @BeforeClass
    public static void device() throws Exception {
        Emu.init();
    }

    private static void keys(GameCanvas c, int... codes) throws InterruptedException {
        for (int code : codes) {
            Emu.press(c, code);
        }
    }

    private static byte[] record(String name) {
        // Gives null when the store holds no record, so callers can test for a missing store as
        // well as read one.
        return Rnd.recordExists(name) ? Rnd.readRecord(null) : null;
    }

    private static String text(World w, String name) {
        return w.currentPanel.find(name).text;
    }

    /** A new game on slot 0, in the hub. */
    private static GameCanvas hub() throws Exception {
        // Wiping before the start lets the new MIDlet find no save at all.
        Emu.wipe();
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        return c;
    }

    @Test
    public void bootSoundOffThenZeroSkipsTheIntroOnceASaveExists() throws Exception {
        Emu.wipe();
        // A 101-byte slot 1 record is enough for the game to see that a save exists.
        Rnd.writeRecord("playerInfo1", new byte[101], true);
        GameCanvas c = Emu.start();
        assertTrue(Emu.await(c, 8, 15000));
        // The intro music (sound 7) is taken as loaded in a player whose volume is watched.
        int[] volume = {-1};
        Rnd.loadedSound = 7;
        // The proxy is both the Player and its VolumeControl: getControl returns the proxy itself,
        // setLevel stores its level in volume[0], and methods that return long get 0, since a null
        // there could not be unboxed. Because loadedSound is already 7, playSound reuses this
        // player and loads nothing.
        Rnd.soundPlayer = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class, VolumeControl.class},
                (p, m, a) -> m.getName().equals("getControl") ? p : m.getName().equals("setLevel") ? (Object) (volume[0] = (Integer) a[0])
                        : m.getReturnType() == long.class ? (Object) 0L : null);
        // The right soft key turns sound off, so volumeLevel is 0 and setVolume passes 0 * 20 = 0
        // to setLevel.
        Emu.press(c, RSOFT);
        assertEquals(0, c.engine.volumeLevel);
        assertTrue(Emu.await(c, 34, 2000));
        assertEquals("the intro music plays silent", 0, volume[0]);
        assertTrue(c.engine.hasSave);
        // Once a save exists, '0' skips the intro (state 34) and reaches the title within 500 ms.
        Emu.press(c, '0');
        assertTrue(Emu.await(c, 14, 500));
    }

    @Test
    public void titleItemsSettingsLevelsAndTheExitPromptsQuitOrCancel() throws Exception {
        Emu.wipe();
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        World w = c.engine;
        assertFalse(text(w, "page0").endsWith("LSOFT"));
        keys(c, RIGHT, FIRE);
        assertTrue("settings", Emu.await(c, 46, 1000));
        // The settings slider opens at index 2, the volume level chosen at boot.
        assertEquals(2, w.currentPanel.selectedIndex);
        // From 2, two lefts reach 0 and the third shows that the level stays at 0.
        keys(c, LEFT, LEFT, LEFT);
        assertEquals(0, w.volumeLevel);
        // Six rights from 0 stop at 5, and the slider's selectedIndex follows the level.
        keys(c, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(5, w.volumeLevel);
        assertEquals(5, w.currentPanel.selectedIndex);
        keys(c, RSOFT);
        assertTrue(Emu.await(c, 14, 1000));
        keys(c, RIGHT, FIRE);
        assertTrue("help", Emu.await(c, 48, 1000));
        assertTrue(text(w, "textbox0").length() > 0);
        keys(c, RSOFT, RIGHT, FIRE);
        assertTrue("about", Emu.await(c, 50, 1000));
        assertEquals(w.creditsText[0], text(w, "textbox0"));
        keys(c, RSOFT);
        assertTrue(Emu.await(c, 14, 1000));
        // The exit prompt, then the one of the empty-command item.
        for (int prompt : new int[] {21, 23}) {
            keys(c, RIGHT, FIRE);
            assertEquals(prompt, w.menuState);
            // Fire closes the prompt and leaves the item selected, so the next fire opens the same
            // prompt again; the left soft key closes it too.
            keys(c, FIRE);
            assertEquals(0, w.menuState);
            keys(c, FIRE);
            assertEquals(prompt, w.menuState);
            keys(c, LSOFT);
            assertEquals(0, w.menuState);
        }
        // The prompt of the last item is opened once more, and the right soft key ends the MIDlet.
        keys(c, FIRE, RSOFT);
        assertTrue("the MIDlet ends", c.stopped);
    }

    @Test
    public void saveSlotsShowPlayTimeLoadAndReset() throws Exception {
        Emu.wipe();
        byte[] played = new byte[101];
        // Byte 34 set to 1 marks slot 1 as played, with money 777 and 3720 seconds of play.
        played[34] = 1;
        System.arraycopy(Rnd.intToBytes(777), 0, played, 0, 4);
        System.arraycopy(Rnd.intToBytes(3720), 0, played, 49, 4);
        Rnd.writeRecord("playerInfo1", played, true);
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        World w = c.engine;
        keys(c, FIRE);
        assertTrue(Emu.await(c, 16, 2000));
        assertTrue(text(w, "label16").startsWith("00"));
        // 3720 s is 1 hour and 2 minutes, so the slot shows "01" hours and "02Minute".
        assertTrue(text(w, "label17").startsWith("01") && text(w, "label17").endsWith("02Minute"));
        keys(c, DOWN, FIRE);
        assertTrue("a played slot loads into the hub", Emu.await(c, 18, 2000));
        assertEquals(777, w.shotCount);
        // Moving startTime back 60000 ms adds one minute, so the save on leaving turns 02 into 03.
        w.startTime -= 60000;
        keys(c, RSOFT, FIRE);
        assertTrue(Emu.await(c, 16, 2000));
        assertTrue("a minute played is kept in its slot", text(w, "label17").endsWith("03Minute"));
        keys(c, FIRE);
        assertTrue("a new slot opens with the story", Emu.await(c, 54, 2000));
        keys(c, FIRE);
        assertTrue(Emu.await(c, 18, 2000));
        byte[] started = record("playerInfo0");
        assertEquals(1, started[34]);
        assertTrue("the next slot starts from its own time", Rnd.readInt(started, 49) < 60);
        keys(c, RSOFT, FIRE);
        assertTrue(Emu.await(c, 16, 2000));
        // Right on slot 1 opens the reset prompt (menuState 6), and fire confirms it.
        keys(c, DOWN, RIGHT, FIRE);
        assertEquals(6, w.menuState);
        keys(c, FIRE);
        assertEquals(0, w.menuState);
        byte[] wiped = record("playerInfo1");
        // The reset slot returns to money 1000, no played flag and no time played.
        assertEquals(1000, Rnd.readInt(wiped, 0));
        assertEquals(0, wiped[34]);
        assertEquals(0, Rnd.readInt(wiped, 49));
        assertTrue(text(w, "label17").startsWith("00"));
    }

    @Test
    public void hubOpensCommunicatorMarketDiceAndTheTitle() throws Exception {
        GameCanvas c = hub();
        keys(c, FIRE);
        assertTrue("communicator", Emu.await(c, 42, 2000));
        keys(c, RSOFT);
        assertTrue(Emu.await(c, 18, 2000));
        keys(c, DOWN, FIRE);
        assertTrue("black market", Emu.await(c, 44, 2000));
        keys(c, RSOFT);
        assertTrue(Emu.await(c, 18, 2000));
        keys(c, RSOFT);
        assertTrue("title", Emu.await(c, 14, 2000));
        keys(c, FIRE, FIRE);
        assertTrue(Emu.await(c, 18, 2000));
        keys(c, DOWN, DOWN, FIRE);
        assertTrue("dice game", Emu.await(c, 20, 5000));
        // The hub's third item opens the dice game, which starts with the cursor at column 7.
        assertEquals(7, c.engine.cursorX);
    }

    /** Save layout: money @0, primary stock @5, stage @22, secondary stock @12, story entries @32, launches @47. */
    @Test
    public void progressAndTheSmsRecordSurviveARestart() throws Exception {
        Emu.wipe();
        // A prepared sms record is read at boot; the hub lists the bought actions (menuState 19)
        // and sets slot 86 to 1.
        Rnd.writeRecord("sms", new byte[] {0, 1, 0, 1, 0, 0, 0, 0, 0, 0}, true);
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        World w = c.engine;
        assertEquals("bought actions listed", 19, w.menuState);
        assertEquals(1, w.shortBuffer[86]);
        w.shotCount = 4321;
        w.ammoA = 55;
        w.ammoB = 9;
        w.stage = 3;
        w.ammo = 3;
        w.saveProgress();
        byte[] r = record("playerInfo0");
        assertEquals(4321, Rnd.readInt(r, 0));
        assertEquals(55, Rnd.readShort(r, 5));
        assertEquals(3, Rnd.readShort(r, 22));
        assertEquals(9, r[12]);
        assertEquals(3, r[32]);
        assertEquals(1, r[47]);
        // A second MIDlet on the same stores loads slot 0 with two fires from the title.
        c = Emu.start();
        w = c.engine;
        assertTrue(Emu.toTitle(c));
        keys(c, FIRE, FIRE);
        assertTrue(Emu.await(c, 18, 2000));
        assertEquals(4321, w.shotCount);
        assertEquals(55, w.ammoA);
        assertEquals(9, w.ammoB);
        assertEquals(3, w.stage);
        assertEquals(3, w.ammo);
        // The saved launch count of 1 reads back as 2 after the second start, and slot 89 holds 1
        // as the sms record gave it.
        assertEquals(2, w.shortBuffer[47]);
        assertEquals(1, w.shortBuffer[89]);
    }

    @Test
    public void missionListPagesWrapAndZeroOpensTheMarket() throws Exception {
        GameCanvas c = hub();
        World w = c.engine;
        w.ammo = 4;
        keys(c, FIRE);
        assertTrue(Emu.await(c, 42, 2000));
        keys(c, FIRE);
        assertTrue(Emu.await(c, 40, 2000));
        assertTrue(text(w, "button0").startsWith("1:"));
        // Right moves to the second page, which starts at entry 8 (seven entries per page) and has
        // two selectable buttons.
        keys(c, RIGHT);
        assertTrue(text(w, "button0").startsWith("8:"));
        assertEquals(2, w.currentPanel.selectableCount);
        keys(c, RIGHT);
        assertTrue("wraps to the first page", text(w, "button0").startsWith("1:"));
        keys(c, LEFT);
        assertTrue("wraps to the last page", text(w, "button0").startsWith("8:"));
        // '0' opens the market from the list, and back returns to the list.
        keys(c, '0');
        assertTrue(Emu.await(c, 44, 2000));
        keys(c, RSOFT);
        assertTrue("back to the list", Emu.await(c, 40, 2000));
    }

    @Test
    public void missionStartChecksItemsMoneyAndFee() throws Exception {
        GameCanvas c = hub();
        World w = c.engine;
        keys(c, DOWN, FIRE);
        assertTrue(Emu.await(c, 44, 2000));
        // Leaving the market scrolled keeps choiceIndex at 3 in the hub.
        keys(c, DOWN, DOWN, DOWN, DOWN, DOWN, RSOFT);
        assertTrue("a scrolled market visit", Emu.await(c, 18, 2000) && w.choiceIndex == 3);
        // These values are set before the list opens; slot 85 at 2 and slot 89 at 1 are the state
        // under which the requirement checks below run.
        w.ammo = 19;
        w.shortBuffer[85] = 2;
        w.shortBuffer[89] = 1;
        keys(c, UP, FIRE);
        assertTrue(Emu.await(c, 42, 2000));
        keys(c, FIRE);
        assertTrue(Emu.await(c, 40, 2000));
        // Left from the first page wraps to the last one, and fire opens mission 35's page, which
        // missionInfo0 then marks at offset 35.
        keys(c, LEFT, FIRE);
        assertEquals("mission 35's page", 35, w.playerState);
        assertEquals(1, record("missionInfo0")[35]);
        // The first check that fails sets menuState: 7 for missing item 33; fire from it opens the
        // market on that item's tab at its first entry.
        keys(c, FIRE);
        assertEquals("needs item 33", 7, w.menuState);
        keys(c, FIRE);
        assertTrue("to the market", Emu.await(c, 44, 2000));
        assertEquals("the sniper rifle's tab", 2, w.currentPanel.selectedIndex);
        assertEquals("at its first item", 0, w.choiceIndex);
        keys(c, RSOFT);
        assertTrue("back to the mission page", Emu.await(c, 40, 2000) && w.listState[1] == 1);
        keys(c, RSOFT, RIGHT, RIGHT, DOWN, FIRE, FIRE);
        assertEquals("needs item 21", 8, w.menuState);
        keys(c, RSOFT, RSOFT);
        assertTrue(Emu.await(c, 40, 2000));
        keys(c, DOWN, DOWN, DOWN);
        w.shotCount = 0;
        // With money 0, the page shows the fee (mode) and the reward, and fire brings up the
        // purchase offer instead of starting the mission.
        keys(c, FIRE);
        assertEquals("" + w.mode, text(w, "label22"));
        assertEquals("" + w.missionReward, text(w, "label23"));
        assertTrue(w.mode > 0);
        keys(c, FIRE);
        assertTrue("purchase offer", w.audioController.isShowing());
        keys(c, RSOFT);
        assertFalse(w.audioController.isShowing());
        // With money 1000 the fee is confirmed (menuState 14), and fire charges it, leaving 1000 -
        // mode.
        w.shotCount = 1000;
        keys(c, FIRE);
        assertEquals("fee confirmation", 14, w.menuState);
        keys(c, FIRE);
        assertEquals(1000 - w.mode, w.shotCount);
        assertTrue("the mission starts", Emu.await(c, 20, 5000));
    }

    @Test
    public void storyAndTutorialListsAndPagesMarkEntriesSeen() throws Exception {
        GameCanvas c = hub();
        World w = c.engine;
        // Setting ammo to the number of story entries makes the story list show all of them.
        w.ammo = w.storyEntries.length;
        keys(c, FIRE);
        assertTrue(Emu.await(c, 42, 2000));
        keys(c, DOWN, FIRE);
        assertTrue(Emu.await(c, 40, 2000));
        // Each story button shows the chapter title indexed by field 2 of its entry.
        assertEquals(w.chapterTitles[w.storyEntries[0][2]], text(w, "button0"));
        keys(c, FIRE);
        assertEquals(1, w.listState[1]);
        assertTrue(text(w, "textbox0").length() > 0);
        // Opening story entry i sets byte 150 + i of missionInfo0.
        assertEquals(1, record("missionInfo0")[150]);
        keys(c, RSOFT, LEFT);
        int last = w.storyEntries.length - 1;
        // Left wraps to the last page, and last % 7 downs reach the last entry on it.
        for (int i = 0; i < last % 7; i++) {
            keys(c, DOWN);
        }
        keys(c, FIRE);
        assertEquals(last, w.storyIndex);
        String first = text(w, "label5");
        assertEquals(w.characterDialogs[0][0], first);
        // Right and left step through the entry's dialog pages, and left brings back the first.
        keys(c, RIGHT);
        assertEquals(w.characterDialogs[1][1], text(w, "textbox0"));
        keys(c, LEFT);
        assertEquals(first, text(w, "label5"));
        assertEquals(1, record("missionInfo0")[150 + last]);
        keys(c, RSOFT, RSOFT);
        assertTrue(Emu.await(c, 42, 2000));
        keys(c, DOWN, FIRE);
        assertTrue(Emu.await(c, 40, 2000));
        assertEquals(w.tutorialTexts[0][0], text(w, "button0"));
        keys(c, DOWN, FIRE);
        assertEquals(w.tutorialTexts[1][1], text(w, "textbox0"));
        // Tutorial entry 1 is marked at offset 251 when its page opens.
        assertEquals(1, record("missionInfo0")[251]);
        keys(c, RSOFT);
        assertTrue(Emu.await(c, 40, 2000));
        // Back from a tutorial page returns to its list, at listState[1] 0.
        assertEquals("back on the tutorial list", 0, w.listState[1]);
    }
}
