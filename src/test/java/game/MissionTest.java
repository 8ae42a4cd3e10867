package game;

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

    static void dump(World w) {
        StringBuilder b = new StringBuilder("fc " + w.frameCounter + " ms " + w.menuState + " cam " + w.players[0].posX + "," + w.players[0].posY + " mapW " + w.players[0].mapWidth
            + " gun " + w.dialog.x + "," + w.dialog.y + " ammo " + w.dialog.ammo + "/" + w.dialog.reserve + " kind " + w.dialog.kind + " budget " + w.budget + " kills " + w.killCount + "/" + w.killGoal + " timer " + w.timer + " hp " + w.hp + "\n");
        for (int r = 0; r < 4; r++) {
            for (int i = 0; i < w.sprites[r].length; i++) {
                Npc n = w.sprites[r][i];
                b.append(" [" + r + "][" + i + "] t" + n.type + " st" + n.npcState + " a" + n.active + " d" + n.isDead + " p" + n.posX + "," + n.posY + " g" + n.onGroundX + "," + n.onGroundY + " hp" + n.health + " an" + n.actorIndex + "\n");
            }
        }
        for (int i = 0; i < w.sprites2.length; i++) {
            Npc n = w.sprites2[i];
            if (n != null) b.append(" s2[" + i + "] a" + n.active + " p" + n.posX + "," + n.posY + " g" + n.onGroundX + "," + n.onGroundY + " an" + n.actorIndex + " f" + n.finished + "\n");
        }
        System.out.print(b);
    }

    /** From a fresh save to play (state 20, tutorial closed) of mission id, picked from the mission list by keys. */
    static void start(int id) throws Exception {
        Emu.wipe();
        c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        w = c.engine;
        if (id > 0) {
            w.ammo = 45;
            w.shortBuffer[85] = 2;
            w.shortBuffer[33] = 1;
        }
        Emu.press(c, -5);
        Emu.press(c, -5);
        Thread.sleep(300);
        for (int i = 0; i < id / 7; i++) {
            Emu.press(c, -4);
        }
        for (int i = 0; i < id % 7; i++) {
            Emu.press(c, -2);
        }
        Emu.press(c, -5);
        Thread.sleep(300);
        System.out.println("picked cx " + w.cursorX + " mp " + w.level + " tier " + w.score + " map " + w.difficulty + " id " + w.playerState + " fee " + w.mode);
        Emu.press(c, -5);
        if (w.menuState == 14) {
            Emu.press(c, -5);
        }
        assertTrue(Emu.await(c, 20, 5000));
        for (int i = 0; i < 12 && (w.frameCounter == 0 || w.menuState == 15); i++) {
            Emu.press(c, -6);
        }
    }

    @Test
    public void explore() throws Exception {
        start(Integer.getInteger("mid", 3));
        w.players[0].posX = w.sprites[1][0].onGroundX - 100;
        for (int i = 0; i < 8; i++) {
            Npc n = w.sprites[1][0];
            System.out.println("boss t" + n.type + " st" + n.npcState + " a" + n.active + " d" + n.isDead + " p" + n.posX + "," + n.posY + " g" + n.onGroundX + " hp" + n.health + "/" + n.maxHealth + " an" + n.actorIndex + " budget " + w.budget + " timer " + w.timer + " en " + n.isEnraged + " c0 " + n.enemyStateCounter[0]);
            Thread.sleep(1000);
        }
        c.keyPressed(-5);
        for (int i = 0; i < 300 && w.timer == 0; i++) {
            Npc n = w.sprites[1][0];
            w.dialog.x = n.posX + 10 - w.dialog.width; w.dialog.y = n.posY + 10 - w.dialog.height;
            Thread.sleep(40);
            if (i % 25 == 0) System.out.println("boss st" + n.npcState + " d" + n.isDead + " p" + n.posX + "," + n.posY + " hp" + n.health + " an" + n.actorIndex + " f" + n.finished + " budget " + w.budget + " timer " + w.timer + " ammo " + w.dialog.ammo + "/" + w.dialog.reserve + " ms " + w.menuState);
        }
        c.keyReleased(-5);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            System.out.println("s " + w.selectedItem + " cx " + w.cursorX + " fc " + w.frameCounter + " ms " + w.menuState + " timer " + w.timer + " money " + w.shotCount);
        }
    }
}
