package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Plays the main mission (stage type 0, sub-types 0..6) and its bonus rounds headless, by keys. */
public class MissionTest {

    static GameCanvas c;
    static World w;

    @BeforeClass
    public static void setUp() throws Exception {
        Emu.init();
    }

    /** Starts the MIDlet again on the saves as they stand and goes to the hub. */
    static void toHub() throws Exception {
        c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        w = c.engine;
    }

    /** From a fresh save to play (state 20, tutorial closed) of mission id, picked from the mission list by keys. */
    static void start(int id) throws Exception {
        Emu.wipe();
        toHub();
        if (id > 0) {
            w.ammo = 45;
            w.shortBuffer[85] = 2;
            w.shortBuffer[33] = 1;
        }
        Emu.press(c, -5);
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 40, 3000));
        for (int i = 0; i < id / 7; i++) {
            Emu.press(c, -4);
        }
        for (int i = 0; i < id % 7; i++) {
            Emu.press(c, -2);
        }
        Emu.press(c, -5);
        assertTrue("the mission's page", Emu.until(c, 40, () -> w.selectedItem == 40 && w.listState[1] == 1));
        Emu.press(c, -5);
        if (w.menuState == 14) {
            Emu.press(c, -5);
        }
        assertTrue(Emu.await(c, 20, 5000));
        for (int i = 0; i < 12 && (w.roundPhase == 0 || w.menuState == 15); i++) {
            Emu.press(c, -6);
        }
    }


    /** Fresh save, free mission (id 0) picked by keys; returns as soon as the start key is down (state 19 begins). */
    static void toLoading() throws Exception {
        Emu.wipe();
        toHub();
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 42, 3000));
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 40, 3000));
        Emu.press(c, -5);
        c.keyPressed(-5);
    }

    /** Draws the current frame off screen; returns its pixels (240 x 320, 0xRRGGBB). */
    static int[] frame() {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(240, 320);
        synchronized (c) {
            w.paint(img.getGraphics());
        }
        int[] rgb = new int[240 * 320];
        img.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    @Test
    public void loadingRunsThirtyStepsReadsTheLevelAndShowsItsScreen() throws Exception {
        toLoading();
        assertTrue(Emu.await(c, 19, 3000));
        c.keyReleased(-5);
        int[] shot = frame();
        assertEquals("loading background", 9208147, shot[120 * 240 + 5] & 0xffffff);
        assertTrue("caption", w.loadingPanel.find("label2").text.length() > 0);
        assertTrue("hint", w.loadingPanel.find("textbox0").text.length() > 0);
        assertTrue(Emu.await(c, 20, 5000));
        assertEquals(30, w.counters[10]);
        assertEquals(w.counters[10], w.counters[0]);
        assertTrue("HUD panel", w.gamePanel.find("label9") != null);
        assertEquals("level file: four rows", 4, w.levelData.length);
        for (int r = 0; r < 4; r++) {
            assertEquals(w.levelData[r].length, w.sprites[r].length);
        }
        assertEquals(w.mapSizes[w.mapIndex][0] - 10, w.players[0].mapWidth);
        assertEquals("the tutorial opens the round", 0, w.roundPhase);
    }

    @Test
    public void tutorialPagesWithTheLeftSoftKey() throws Exception {
        toLoading();
        assertTrue(Emu.await(c, 20, 5000));
        c.keyReleased(-5);
        Emu.frames(c, 4);
        assertEquals(0, w.roundPhase);
        assertTrue("first page", w.introPanel != null);
        Emu.press(c, -6);
        assertEquals("second page", 1, w.introPage);
        assertEquals(0, w.roundPhase);
        Emu.press(c, -6);
        assertEquals("play with tips", 1, w.roundPhase);
        assertEquals(15, w.menuState);
        for (int k = 0; k < w.guideTexts[0].length; k++) {
            assertEquals(w.guideTexts[0][k], w.guidePopup.find("textbox0").text);
            Emu.press(c, -6);
        }
        assertEquals("tips closed", 0, w.menuState);
        assertEquals(20, w.selectedItem);
    }

    @Test
    public void arrowsMoveTheSight() throws Exception {
        start(6);
        int camX = w.players[0].posX;
        c.keyPressed(-3);
        assertTrue("left scrolls the view", Emu.until(c, 8, () -> w.players[0].posX < camX));
        c.keyReleased(-3);
        Emu.frames(c, 2);
        int leftX = w.players[0].posX;
        c.keyPressed(-4);
        assertTrue("right scrolls the view", Emu.until(c, 8, () -> w.players[0].posX > leftX));
        c.keyReleased(-4);
        int y = w.cannon.y;
        c.keyPressed(-1);
        assertTrue("up raises the sight", Emu.until(c, 5, () -> w.cannon.y < y));
        c.keyReleased(-1);
    }

    @Test
    public void fiveShotsEmptyTheGunAndTheReserveReloadsIt() throws Exception {
        start(6);
        int shots = w.cannon.ammo;
        int reserve = w.cannon.reserve;
        int stock = w.ammoA;
        assertTrue(shots > 0 && reserve >= w.cannon.magazineSize);
        for (int i = 0; i < shots; i++) {
            Emu.press(c, -5);
        }
        assertEquals(0, w.cannon.ammo);
        assertEquals(stock - shots, w.ammoA);
        Emu.until(c, 40, () -> w.cannon.ammo == w.cannon.magazineSize);
        assertEquals("reloaded from the reserve", w.cannon.magazineSize, w.cannon.ammo);
        assertEquals(reserve - w.cannon.magazineSize, w.cannon.reserve);
        assertFalse(w.audioController.isShowing());
    }

    @Test
    public void keyOneBuysAmmoWithMoney() throws Exception {
        start(6);
        int money = w.shotCount;
        int stock = w.ammoA;
        int units = w.cannon.power;
        Emu.press(c, '1');
        assertEquals(stock + units, w.ammoA);
        assertEquals(money - units * w.shopItems[0][1][0], w.shotCount);
        assertEquals(w.ammoA, w.cannon.ammo + w.cannon.reserve);
        assertFalse(w.audioController.isShowing());
    }

    @Test
    public void keyThreeSwapsTheWeapon() throws Exception {
        start(6);
        assertEquals(0, w.cannon.kind);
        Emu.press(c, '3');
        assertEquals(1, w.cannon.kind);
        assertEquals(w.ammoB, w.cannon.ammo + w.cannon.reserve);
        Emu.press(c, '3');
        assertEquals(0, w.cannon.kind);
        assertEquals(w.ammoA, w.cannon.ammo + w.cannon.reserve);
    }

    /** A live enemy at least partly on screen, or null. */
    static Npc enemyInView() {
        for (int r = 0; r < 4; r++) {
            for (int i = 0; i < w.sprites[r].length; i++) {
                Npc n = w.sprites[r][i];
                if (!n.isDead && n.health > 0 && n.posX > 0 && n.posX < 200) {
                    return n;
                }
            }
        }
        return null;
    }

    @Test
    public void keyZeroThrowsAGrenadeThatClearsTheView() throws Exception {
        start(6);
        c.keyPressed(-3);
        Emu.until(c, 40, () -> enemyInView() != null);
        c.keyReleased(-3);
        assertTrue("an enemy in view", enemyInView() != null);
        int grenades = w.shortBuffer[29];
        int kills = w.killCount;
        Emu.press(c, '0');
        assertEquals(grenades - 1, w.shortBuffer[29]);
        assertTrue("grenade out", w.effectSprites[4].active);
        Emu.press(c, '0');
        assertEquals("one at a time", grenades - 1, w.shortBuffer[29]);
        assertTrue("the grenade lands", Emu.until(c, 60, () -> !w.effectSprites[4].active));
        assertTrue("the blast kills what is in view", Emu.until(c, 4, () -> w.killCount > kills));
    }

    @Test
    public void keySevenBuysAGrenadeWithMoney() throws Exception {
        start(6);
        int money = w.shotCount;
        int grenades = w.shortBuffer[29];
        Emu.press(c, '7');
        assertEquals(grenades + 1, w.shortBuffer[29]);
        assertEquals(money - w.shopItems[5][3][0], w.shotCount);
        assertFalse(w.audioController.isShowing());
    }

    @Test
    public void hudNumbersAndTheMiniMapWithItsItem() throws Exception {
        start(6);
        int[] plain = frame();
        w.shortBuffer[30] = 1;
        w.cannon.ammo = 1;
        int[] shot = frame();
        int green = 0;
        for (int x = 0; x < 100; x++) {
            if ((shot[285 * 240 + x] & 0xffffff) == 0x00ff00) green++;
            assertTrue("no mini-map without the radar", (plain[285 * 240 + x] & 0xffffff) != 0x00ff00);
        }
        assertTrue("mini-map drawn with item 30", green > 60);
        boolean changed = false;
        for (int y = 302; y < 316; y++) {
            for (int x = 4; x < 64; x++) {
                changed |= plain[y * 240 + x] != shot[y * 240 + x];
            }
        }
        assertTrue("ammo number follows the gun", changed);
    }

    /** mp 0: waits for the target, pans the camera by holding left/right until it is on screen, presses 9. */
    static void h1HitTarget() throws Exception {
        w.countdown = Math.min(w.countdown, 23); // shortens the countdown wait; the target still appears by the rule
        assertTrue(Emu.until(c, 750, () -> w.effectSprites[0].active));
        Npc target = w.effectSprites[0];
        int key = target.posX < 0 ? -3 : -4;
        c.keyPressed(key);
        Emu.until(c, 125, () -> target.posX >= 10 && target.posX + target.width <= 230);
        c.keyReleased(key);
        Emu.frames(c, 3);
        Emu.press(c, 57);
    }

    /** From mp 0 play to the bomb round (state 20, cursorX 4) with its guide closed by key 6. */
    static void h1ToBomb() throws Exception {
        h1HitTarget();
        assertEquals(1, w.outcome);
        Emu.until(c, 125, () -> w.selectedItem == 20 && w.cursorX == 4 && w.roundPhase == 1);
        assertTrue(w.selectedItem == 20 && w.cursorX == 4);
        for (int i = 0; i < 5 && w.menuState == 15; i++) {
            Emu.press(c, -6);
        }
        assertEquals(0, w.menuState);
    }

    /** Presses 5 as the arrow reaches the green wire (right) or another slot. */
    static void h1Cut(boolean right) throws Exception {
        Emu.until(c, 60, () -> w.counters[1] % 4 == 0 && (w.counters[1] / 4 % 3 == w.targetLane) == right);
        c.keyPressed(53);
        Thread.sleep(30);
        c.keyReleased(53);
        Emu.frames(c, 3);
    }

    @Test
    public void mp0TargetKey9WinsAndLeadsToBombRound() throws Exception {
        start(6);
        assertEquals(0, w.level);
        Emu.press(c, 57); // target not out yet: key 9 does nothing
        assertEquals(0, w.outcome);
        h1ToBomb();
        assertEquals(0, w.outcome);
        assertEquals(-1, w.choice);
    }

    @Test
    public void bombRoundRightWireWinsSavesAndPersists() throws Exception {
        start(6);
        int money = w.shotCount;
        h1ToBomb();
        assertEquals(1, w.missionFlags[6]);
        h1Cut(true);
        assertEquals(1, w.outcome);
        assertTrue(Emu.await(c, 23, 8000));
        int earned = w.missionReward;
        assertEquals(money + earned, w.shotCount);
        assertEquals(2, w.missionFlags[6]);
        Emu.frames(c, 4);
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 40, 3000));
        assertEquals(0, w.listState[0]);
        assertEquals(0, w.listState[1]);
        toHub();
        assertEquals(money + earned, w.shotCount);
        assertEquals(2, w.missionFlags[6]);
    }

    @Test
    public void bombRoundWrongWireLoses() throws Exception {
        start(6);
        int money = w.shotCount;
        h1ToBomb();
        h1Cut(false);
        assertEquals(-1, w.outcome);
        assertTrue(Emu.await(c, 25, 10000));
        assertEquals(money, w.shotCount);
        assertEquals(1, w.missionFlags[6]);
    }

    @Test
    public void successEarningsTimesTenWithItem89() throws Exception {
        start(6);
        int money = w.shotCount;
        h1ToBomb();
        w.shortBuffer[89] = 1;
        w.coins = 3;
        w.killCount = 5;
        h1Cut(true);
        assertTrue(Emu.await(c, 23, 8000));
        assertEquals(money + (3 * 10 + 5 * 2) * 10 + w.missionReward, w.shotCount);
    }

    @Test
    public void successUnlocksStoryEntryAndKey5OpensIt() throws Exception {
        start(6);
        w.ammo = 4; // story entry 4 needs missions 6..8 done
        w.missionFlags[7] = 2;
        w.missionFlags[8] = 2;
        h1ToBomb();
        h1Cut(true);
        assertTrue(Emu.await(c, 23, 8000));
        Emu.frames(c, 4);
        Emu.press(c, -5);
        assertEquals(9, w.menuState);
        assertEquals(4, w.storyIndex);
        assertEquals(5, w.ammo);
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 40, 3000));
        assertEquals(1, w.listState[0]);
        assertEquals(1, w.listState[1]);
        assertEquals(1, w.missionFlags[150 + 4]);
    }

    /** Aims at the first live NPC on screen, or, with none there, holds the left key to scroll. */
    static void aimOrScroll() throws InterruptedException {
        for (int r = 0; r < 4; r++) {
            for (Npc n : w.sprites[r]) {
                if (!n.isDead && n.health > 0 && n.posX > 0 && n.posX < 240) {
                    w.cannon.x = n.posX + n.width / 2 - w.cannon.width;
                    w.cannon.y = n.posY + n.height / 2 - w.cannon.height;
                    return;
                }
            }
        }
        Emu.hold(c, -3, 8);
    }

    /** Mission 17 (mp 3): shoots until the coin goal is met; the win loads the code entry round (cursorX 5), whose guide is closed with key 6. */
    static void toCodeEntry() throws Exception {
        start(17);
        for (int i = 0; i < 150 && w.selectedItem == 20 && w.outcome == 0; i++) {
            if (w.cannon.ammo == 0 && w.cannon.reserve == 0) {
                Emu.press(c, 49);
            }
            aimOrScroll();
            Emu.press(c, -5);
        }
        assertEquals(1, w.outcome);
        assertTrue(w.dropCount >= w.killGoal);
        Emu.until(c, 125, () -> w.cursorX == 5 && w.selectedItem == 20 && w.menuState == 15);
        assertEquals(15, w.menuState);
        for (int i = 0; i < 5 && w.menuState == 15; i++) {
            Emu.press(c, -6);
        }
        Emu.until(c, 60, () -> w.roundPhase == 1);
        assertEquals(1, w.roundPhase);
        assertEquals(0, w.outcome);
    }

    @Test
    public void coinsThenCodeTypedWins() throws Exception {
        toCodeEntry();
        int money = w.shotCount;
        for (int r = 0; r < w.codeCount; r++) {
            for (int d : w.codeRows[r]) {
                Emu.press(c, 48 + d);
            }
        }
        assertTrue(Emu.await(c, 23, 10000));
        assertEquals(1, w.outcome);
        assertTrue(w.shotCount > money);
        assertEquals(2, w.missionFlags[17]);
        money = w.shotCount;
        toHub();
        assertEquals(money, w.shotCount);
    }

    @Test
    public void codeEntryTimeOutLoses() throws Exception {
        toCodeEntry();
        w.countdown = 3; // the 99-tick countdown, shortened
        assertTrue(Emu.await(c, 25, 10000));
        assertEquals(-1, w.outcome);
        assertEquals(18, w.menuState);
    }

    @Test
    public void surviveCountdownWins() throws Exception {
        start(4);
        assertEquals(1, w.level);
        w.countdown = 3; // the countdown, shortened
        assertTrue(Emu.await(c, 23, 10000));
        assertEquals(1, w.outcome);
        assertEquals(2, w.missionFlags[4]);
    }

    @Test
    public void noHitPointsLosesKeepsEarningsAndSaves() throws Exception {
        start(4);
        int money = w.shotCount;
        w.shortBuffer[27] = 0;
        w.budget = 0;
        assertTrue(Emu.await(c, 25, 10000));
        assertEquals(-1, w.outcome);
        assertEquals(money + w.coins * 10 + w.killCount * 2, w.shotCount);
        assertEquals(18, w.menuState);
        if (w.audioController.isShowing()) {
            Emu.press(c, -7); // the purchase offer (shortBuffer[85] is 2), declined
        }
        Emu.press(c, -7);
        assertEquals(0, w.menuState);
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 40, 5000));
        money = w.shotCount;
        toHub();
        assertEquals(money, w.shotCount);
    }

    @Test
    public void failureOfferGoesToMarket() throws Exception {
        start(17);
        w.shortBuffer[27] = 0;
        w.budget = 0;
        assertTrue(Emu.await(c, 25, 10000));
        if (w.audioController.isShowing()) {
            Emu.press(c, -7); // the purchase offer (shortBuffer[85] is 2), declined
        }
        assertEquals(18, w.menuState);
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 44, 5000)); // 43 loads the market, then 44 shows it
    }

    @Test
    public void bonusKillsCountAsCoins() throws Exception {
        start(4);
        w.bonusActive = true;
        for (int i = 0; i < 40 && w.coins == 0; i++) {
            w.bonusActive = true;
            aimOrScroll();
            Emu.press(c, -5);
        }
        assertTrue(w.coins > 0);
        int money = w.shotCount;
        w.shortBuffer[27] = 0;
        w.budget = 0;
        assertTrue(Emu.await(c, 25, 10000));
        assertEquals(money + w.coins * 10 + w.killCount * 2, w.shotCount);
    }


    /** Byte id of the saved per-mission flags of slot 0 (missionFlags, record "missionInfo0"). */
    static int savedFlag(int id) throws Exception {
        javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore("missionInfo0", false);
        byte[] b = rs.getRecord(1);
        rs.closeRecordStore();
        return b[id];
    }

    /** Holds the crosshair's hot spot on n for the given frames, firing for two frames from frame fireAt, until the round is decided (no shot once it is). */
    static void holdAim(Npc n, int frames, int fireAt) throws InterruptedException {
        if (!Emu.until(c, fireAt, () -> aim(n))) {
            c.keyPressed(-5);
            Emu.until(c, 2, () -> aim(n));
            c.keyReleased(-5);
            Emu.until(c, frames - fireAt - 2, () -> aim(n));
        }
    }

    /** Puts the crosshair's hot spot on n while the round is undecided; says whether it is decided, so that a wait goes on aiming until then. */
    static boolean aim(Npc n) {
        if (w.outcome == 0) {
            w.cannon.x = n.posX + n.width / 2 - w.cannon.width;
            w.cannon.y = n.posY + n.height / 2 - w.cannon.height;
        }
        return w.outcome != 0;
    }

    /** mp 5 from the mission list: kills count, then (kill goal given) the target is panned into view. */
    static void mp5ToTarget() throws Exception {
        start(35);
        assertTrue(w.level == 5 && w.killGoal > 0);
        for (int i = 0; i < 80 && w.killCount == 0; i++) {
            Npc t = null;
            for (int k = 0; k < w.sprites[1].length && t == null; k++) {
                Npc n = w.sprites[1][k];
                if (!n.isDead && n.health > 0 && n.posX > 0 && n.posX < 220) t = n;
            }
            if (t != null) holdAim(t, 6, 3); else Emu.frames(c, 1);
            w.budget = 1000;
        }
        assertTrue("a kill counts in mp 5", w.killCount > 0);
        w.killCount = w.killGoal; // shortcut: the rest of the kill goal
        for (int i = 0; i < 50 && !(w.effectSprites[0].active && w.effectSprites[0].posX >= 0 && w.effectSprites[0].posX <= 240 - w.effectSprites[0].width); i++) {
            Emu.press(c, w.effectSprites[0].posX < 0 ? -3 : -4);
        }
        assertTrue("the target is shown once the kill goal is reached", w.effectSprites[0].active && w.effectSprites[0].posX >= 0);
        assertTrue(w.outcome == 0 && w.cannon.kind != 2);
    }

    @Test
    public void mp5SniperSwitchWins() throws Exception {
        mp5ToTarget();
        Emu.press(c, 57); // key 9: one press only
        assertTrue("key 9 takes the sniper rifle", w.cannon.kind == 2 && w.cannon.mode == 2 && w.cannon.scope != null);
        Emu.until(c, 40, () -> w.outcome != 0);
        assertTrue("the win follows the finished scope, without a second press", w.outcome == 1);
        Emu.until(c, 125, () -> w.selectedItem == 20 && w.cursorX == 6);
        assertTrue("the win leads to the sniper round", w.selectedItem == 20 && w.cursorX == 6);
    }

    /** From the mp 5 win into the sniper round with its tip closed, until the target walks in. */
    static Npc sniperRound() throws Exception {
        mp5ToTarget();
        Emu.press(c, 57);
        Emu.until(c, 125, () -> w.selectedItem == 20 && w.cursorX == 6 && w.menuState == 15);
        for (int i = 0; i < 12 && w.menuState == 15; i++) Emu.press(c, -6);
        assertTrue(w.selectedItem == 20 && w.cursorX == 6 && w.roundPhase == 1 && w.outcome == 0);
        Npc n = w.sprites[3][0];
        Emu.until(c, 190, () -> n.active);
        assertTrue("the sniper target walks in", n.active && w.cannon.kind == 2 && w.cannon.ammo == 5);
        return n;
    }

    @Test
    public void sniperRoundHitWins() throws Exception {
        // A hit stops the target: it must not walk on off the left edge and turn the win into a loss.
        Npc n = sniperRound();
        int money = w.shotCount;
        Emu.until(c, 100, () -> n.posX <= 80);
        holdAim(n, 25, 0);
        assertTrue("timer " + w.outcome + " ammo " + w.cannon.ammo + " x " + n.posX, w.outcome == 1);
        int x = n.posX;
        Emu.frames(c, 4);
        assertTrue("a hit target stays put", n.posX == x && n.keyCodeState == 0);
        assertTrue(Emu.await(c, 23, 10000));
        assertTrue("paid", w.shotCount > money);
        assertTrue("mission 35 marked done", w.missionFlags[35] == 2 && savedFlag(35) == 2);
    }

    @Test
    public void sniperRoundMissLoses() throws Exception {
        Npc n = sniperRound();
        Emu.until(c, 63, () -> n.posX <= 200);
        w.cannon.x = 52;
        w.cannon.y = 125; // top left of its bounds, well above the target
        Emu.press(c, -5);
        Emu.until(c, 25, () -> w.outcome != 0);
        assertTrue("a miss loses at once", w.outcome == -1 && w.cannon.ammo == 4);
        assertTrue(Emu.await(c, 25, 10000));
        assertTrue("mission 35 not marked done", w.missionFlags[35] != 2);
    }

    /** Pans the view by held left/right keys until n is on screen. */
    static void panTo(Npc n) throws InterruptedException {
        for (int i = 0; i < 6 && (n.posX < 20 || n.posX > 180); i++) {
            int key = n.posX < 20 ? -3 : -4;
            c.keyPressed(key);
            Emu.until(c, 50, () -> n.posX >= 20 && n.posX <= 180);
            c.keyReleased(key);
            Emu.frames(c, 2);
        }
    }

    @Test
    public void mp6BossWins() throws Exception {
        start(14);
        Npc boss = w.sprites[1][0];
        assertTrue(w.level == 6 && boss.type == 7 && boss.health == boss.maxHealth && boss.health > 0);
        int money = w.shotCount;
        for (int i = 0; i < 20 && boss.health == boss.maxHealth; i++) {
            panTo(boss);
            holdAim(boss, 6, 3);
            w.budget = 1000;
        }
        assertTrue("shots hurt the boss by the gun's damage", boss.maxHealth - boss.health == w.cannon.damage
                || (boss.maxHealth - boss.health) % w.cannon.damage == 0 && boss.health < boss.maxHealth);
        boss.health = 1; // shortcut: 40000 at this tier, 200 a shot
        for (int i = 0; i < 20 && w.outcome == 0; i++) {
            panTo(boss);
            holdAim(boss, 6, 3);
            w.budget = 1000;
            if (w.cannon.ammo == 0 && w.cannon.reserve == 0) w.cannon.reserve = 20;
        }
        assertTrue("win once it is dead and its death animation is over: timer " + w.outcome + " hp " + boss.health + " st " + boss.npcState, w.outcome == 1);
        assertTrue(Emu.await(c, 23, 10000));
        assertTrue("paid", w.shotCount > money);
        assertTrue("mission 14 marked done", w.missionFlags[14] == 2 && savedFlag(14) == 2);
    }


    /** First live NPC of rows 1 and 3 wholly on screen (not dying), of the given side (-1: any), or null. */
    static Npc onScreenTarget(World w, int side) {
        for (int r = 1; r < 4; r += 2) {
            for (int i = 0; i < w.sprites[r].length; i++) {
                Npc n = w.sprites[r][i];
                if (!n.isDead && n.health > 0 && n.npcState != 9 && n.posX >= 0 && n.posX + n.width <= 240 && (side < 0 || n.side == side)) {
                    return n;
                }
            }
        }
        return null;
    }

    /** Holds the crosshair on one on-screen NPC at a time and fires when its shrinking ring is small (a headshot), buying ammo (key 1) when out, until the round is decided. */
    static void shootUntilDecided(int frames) throws Exception {
        Npc n = null;
        for (int f = 0; f < frames && w.outcome == 0; f++) {
            if (n == null || n.isDead || n.health <= 0 || n.posX < 0 || n.posX + n.width > 240) {
                n = onScreenTarget(w, -1);
            }
            if (n != null) {
                w.cannon.x = n.posX + (n.width >> 1) - w.cannon.width;
                w.cannon.y = n.posY + (n.height >> 1) - w.cannon.height;
                if (w.cannon.cooldown == 0 && n.aimFrames <= 8) {
                    Emu.hold(c, -5, 1);
                }
            }
            if (w.cannon.ammo == 0 && w.cannon.reserve == 0) {
                Emu.press(c, 49);
            }
            Emu.frames(c, 1);
        }
    }

    /** Sub-type mp 2 (mission 3): scroll to the enemies, shoot them down to the kill goal; a win, saved as completed. */
    @Test
    public void killGoalWins() throws Exception {
        start(3);
        assertTrue(w.level == 2 && w.killGoal > 0 && w.killCount == 0);
        Emu.hold(c, -3, 50);
        shootUntilDecided(1500);
        assertTrue(w.outcome == 1 && w.killCount >= w.killGoal);
        assertTrue(Emu.await(c, 23, 5000));
        assertTrue(w.missionFlags[3] == 2);
    }

    /** Sub-type mp 4 (mission 20): the runners come in waves and are shot down until the countdown runs out; a win. */
    @Test
    public void defendWavesWins() throws Exception {
        start(20);
        assertTrue(w.level == 4 && w.countdown > 0);
        for (int i = 0; i < 12 && w.outcome == 0; i++) {
            w.budget = 1000; // the breaches are not what this test is about
            shootUntilDecided(125);
        }
        assertTrue(w.outcome == 1 && w.countdown < 0 && w.killCount > 0);
        assertTrue(Emu.await(c, 23, 5000));
        assertTrue(w.missionFlags[20] == 2);
    }

    /** NPC rules (mission 3): a body shot (fired at once, before the ring shrinks) takes the gun's damage off an NPC's health, the second kills it (state 9, kill counted), and a side-1 NPC comes back with full health once the camera has left it. */
    @Test
    public void shotHurtsKillsAndRespawns() throws Exception {
        start(3);
        Emu.hold(c, -3, 50);
        Npc n = null;
        int kills = w.killCount;
        boolean hurt = false;
        for (int f = 0; f < 400 && (n == null || n.health > 0); f++) {
            if (n == null || n.posX < 0 || n.posX + n.width > 240) {
                n = onScreenTarget(w, 1);
            }
            int h = n == null ? 0 : n.health;
            if (n != null && w.cannon.cooldown == 0 && n.aimFrames == 10) {
                Npc target = n;
                aim(target);
                c.keyPressed(-5);
                Emu.until(c, 6, () -> aim(target) || w.cannon.cooldown == 1);
                c.keyReleased(-5);
                assertTrue(n.health == h || n.health == Math.max(0, h - w.cannon.damage));
                hurt |= n.health > 0;
            }
            w.cannon.y = 0;
            Emu.frames(c, 1);
        }
        assertTrue(n != null && n.health == 0 && hurt);
        Npc shot = n;
        assertTrue(Emu.until(c, 3, () -> shot.npcState == 9 && w.killCount > kills));
        Emu.hold(c, -4, 38);
        Emu.until(c, 63, () -> !shot.isDead);
        assertTrue(!n.isDead && n.health == n.maxHealth && n.npcState != 9);
    }

    /** NPC rules (mission 3): an NPC's attack on screen lowers the budget by its power. */
    @Test
    public void attackLowersBudget() throws Exception {
        start(3);
        Emu.hold(c, -3, 50);
        int b0 = w.budget;
        Emu.until(c, 500, () -> w.budget != b0);
        assertTrue(b0 - w.budget == w.sprites[1][0].power && w.sprites[1][0].power > 0);
    }
}
