package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Rnd;

/**
 * Plays the stage types 1 (air battle), 2 (shooting down planes), 3 (dodging falling items), started from the
 * mission list, and 7 (the dice game), started from the hub, headless by keys.
 */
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

    /** A new game at the hub, with the story progress (mission list length) set to ammo. */
    static GameCanvas hub(int ammo) throws Exception {
        Emu.wipe();
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        c.engine.ammo = ammo;
        return c;
    }

    /** From the hub (communicator, tasks) or the list: the mission at row `down` of the page `left` presses away. */
    static void pickMission(GameCanvas c, int left, int down) throws InterruptedException {
        if (c.engine.selectedItem == 18) {
            Emu.press(c, -5);
            Emu.press(c, -5);
        }
        assertTrue("mission list", Emu.await(c, 40, 3000));
        press(c, -3, left);
        press(c, -2, down);
        Emu.press(c, -5);
        Emu.press(c, -5);
    }

    /** Waits for play and pages through the tip popup with the left soft key. */
    static void closeTip(GameCanvas c) throws InterruptedException {
        assertTrue("play", Emu.await(c, 20, 5000));
        while (c.engine.menuState == 15) {
            Emu.press(c, -6);
        }
    }

    /** Puts the waiting/flying enemy e at (x, y), standing still, in flight state 12. */
    static void place(Npc e, int x, int y) {
        e.speedX = e.speedY = 0;
        e.setPosition(x, y);
        e.waiting = false;
        e.npcState = 12;
        e.health = e.maxHealth;
    }

    @Test
    public void airBattleWinsAtTheKillGoalAndLosesAtZeroHitPoints() throws Exception {
        GameCanvas c = hub(17);
        World w = c.engine;
        // the helicopter (21), bought damage 5 (25) and the double-shot item (26); tests may set paid (85, 89)
        w.shortBuffer[21] = 1;
        w.shortBuffer[25] = 5;
        w.shortBuffer[26] = 1;
        w.shortBuffer[85] = 2;
        w.shortBuffer[89] = 1;
        pickMission(c, 1, 5);
        assertEquals(1, w.cursorX);
        assertEquals(14, w.menuState);
        Emu.press(c, -5);
        closeTip(c);
        assertEquals(1000 - 180, w.shotCount);
        Npc plane = w.sprites[0][0];
        Emu.press(c, -3);
        assertTrue("steers left", plane.posX < 140);
        // fire: the double shot leaves 3 pixels above and below the plane's middle
        Emu.press(c, -5);
        int shots = 0;
        for (int j = 0; j < w.bullets[0].length; j++) {
            if (w.bullets[0][j][0] >= 0) {
                shots++;
                assertEquals(3, Math.abs(w.bullets[0][j][2] - plane.posY - (plane.height >> 1)));
            }
        }
        assertTrue(shots >= 2);
        // one kill short of the goal, an enemy in the line of fire
        assertEquals(5, w.killGoal);
        w.killCount = 4;
        place(w.sprites[0][1], plane.posX - 60, plane.posY);
        Emu.press(c, -5);
        assertTrue("win", Emu.await(c, 23, 8000));
        assertEquals(1000 - 180 + 448, w.shotCount);
        assertEquals(w.shotCount, savedMoney());
        Emu.press(c, -5);
        // again, and an enemy rams the plane at its last 50 hit points
        pickMission(c, 1, 5);
        Emu.press(c, -5);
        closeTip(c);
        w.playerHp = 50;
        place(w.sprites[0][1], w.sprites[0][0].posX, w.sprites[0][0].posY);
        assertTrue("loss", Emu.await(c, 25, 8000));
        assertEquals(0, w.playerHp);
        assertEquals(1268 - 180, w.shotCount);
        assertEquals(w.shotCount, savedMoney());
        Emu.press(c, -7);
        Emu.press(c, -7);
        Emu.press(c, -5);
        assertTrue("list", Emu.await(c, 40, 3000));
    }

    @Test
    public void planesShotDownPayThirtyEachWhenTheCountdownEnds() throws Exception {
        GameCanvas c = hub(1);
        World w = c.engine;
        pickMission(c, 0, 2);
        assertEquals(2, w.cursorX);
        closeTip(c);
        Cannon gun = w.cannon;
        int x = gun.x;
        Emu.press(c, -3);
        assertTrue("the cannon moves", gun.x < x);
        Npc plane = w.sprites[0][0];
        place(plane, gun.x + gun.width - 15, gun.y + gun.height - 15);
        Emu.press(c, -5);
        assertTrue("shot down", Emu.until(c, 60, () -> w.killCount >= 1));
        int hp = w.countdown;
        assertTrue("counts down", Emu.until(c, 50, () -> w.countdown < hp));
        w.countdown = 0;
        assertTrue("the countdown ends in a win", Emu.await(c, 23, 5000));
        assertEquals(1000 + 30 * w.killCount, w.shotCount);
        assertEquals(w.shotCount, savedMoney());
        Emu.press(c, -5);
        assertTrue("list", Emu.await(c, 40, 3000));
    }

    @Test
    public void dodgingSurvivesTheCountdownOrLosesItsBudget() throws Exception {
        GameCanvas c = hub(1);
        World w = c.engine;
        pickMission(c, 0, 1);
        assertEquals(3, w.cursorX);
        closeTip(c);
        Npc plane = w.sprites[0][0];
        Emu.press(c, -3);
        assertTrue("steers left", plane.posX < 140);
        // a coin (type 2, +5) and a bomb (type 1, -200) fall onto the plane
        w.flyingItems[0] = new int[] {2, 0, 0, plane.posX, plane.posX, plane.posY};
        assertTrue(Emu.until(c, 8, () -> w.missionReward >= 5));
        w.flyingItems[1] = new int[] {1, 0, 0, plane.posX, plane.posX, plane.posY};
        assertTrue(Emu.until(c, 8, () -> w.budget <= 300));
        // a bomb's box is the plane's size: one just left of it misses
        for (int i = 0; i < w.flyingItems.length; i++) {
            w.flyingItems[i][5] = -10000;
        }
        int budget = w.budget;
        w.flyingItems[1] = new int[] {1, 0, 0, plane.posX - plane.width, plane.posX - plane.width, plane.posY};
        Emu.frames(c, 3);
        assertEquals(budget, w.budget);
        w.countdown = 0;
        assertTrue("survived", Emu.await(c, 23, 5000));
        assertEquals(1000 + w.missionReward, w.shotCount);
        assertEquals(w.shotCount, savedMoney());
        int money = w.shotCount;
        Emu.press(c, -5);
        pickMission(c, 0, 1);
        closeTip(c);
        w.budget = 200;
        w.flyingItems[1] = new int[] {1, 0, 0, w.sprites[0][0].posX, w.sprites[0][0].posX, w.sprites[0][0].posY};
        assertTrue("budget spent", Emu.await(c, 25, 5000));
        assertEquals(money, w.shotCount);
        Emu.press(c, -5);
        assertTrue("list", Emu.await(c, 40, 3000));
    }

    /** Presses 5 on the roll slot and waits for the summary (dice phase 2). */
    static void roll(GameCanvas c) throws InterruptedException {
        Emu.press(c, -5);
        Emu.until(c, 125, () -> c.engine.roundPhase == 2);
    }

    @Test
    public void diceGameBetsRollsPaysAndRefunds() throws Exception {
        GameCanvas c = hub(0);
        World w = c.engine;
        press(c, -2, 2);
        Emu.press(c, -5);
        closeTip(c);
        assertEquals(7, w.cursorX);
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
        roll(c);
        assertEquals(2, w.payout);
        assertEquals(1000, w.shotCount);
        assertEquals(1000, savedMoney());
        // key 0: a new round. One unit on each of the ten bets pays 2 + 2 + 6 whatever the roll
        Emu.press(c, '0');
        java.util.Arrays.fill(w.bets, 1);
        roll(c);
        assertEquals(10, w.payout);
        assertEquals(2000, savedMoney());
        // a new round: bet on 5 (slot 8), refund it with slot 11, bet again and leave: refunded
        Emu.press(c, '0');
        assertEquals(3, w.roundPhase);
        press(c, -1, 2);
        Emu.press(c, -5);
        assertEquals(1900, w.shotCount);
        press(c, -2, 2);
        press(c, -4, 2);
        assertEquals(11, w.hitIndex);
        Emu.press(c, -5);
        assertEquals(2000, w.shotCount);
        press(c, -1, 2);
        Emu.press(c, -5);
        assertEquals(1900, w.shotCount);
        // pause and back, then leave to the hub
        Emu.press(c, -6);
        assertTrue("pause", Emu.await(c, 52, 2000));
        Emu.press(c, -7);
        assertTrue(Emu.await(c, 20, 2000));
        Emu.press(c, -7);
        assertTrue("hub", Emu.await(c, 18, 5000));
        assertEquals(2000, w.shotCount);
    }
}
