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

    static void dump(World w) {
        StringBuilder b = new StringBuilder("fc " + w.frameCounter + " ms " + w.menuState + " cam " + w.players[0].posX + "," + w.players[0].posY + " mapW " + w.players[0].mapWidth
            + " gun " + w.dialog.x + "," + w.dialog.y + " ammo " + w.dialog.ammo + "/" + w.dialog.reserve + " kind " + w.dialog.kind + " budget " + w.budget + " kills " + w.killCount + "/" + w.killGoal + " timer " + w.timer + " hp " + w.hp + "\n");
        for (int r = 0; r < 4; r++) {
            for (int i = 0; i < w.sprites[r].length; i++) {
                Npc n = w.sprites[r][i];
                b.append(" [" + r + "][" + i + "] t" + n.type + " st" + n.npcState + " a" + n.active + " d" + n.isDead + " p" + n.posX + "," + n.posY + " g" + n.onGroundX + "," + n.onGroundY + " hp" + n.health + " an" + n.actorIndex + "\n");
            }
        }
        System.out.print(b);
    }

    @Test
    public void explore() throws Exception {
        Emu.wipe();
        GameCanvas c = Emu.start();
        assertTrue(Emu.toTitle(c));
        assertTrue(Emu.toHub(c));
        World w = c.engine;
        Emu.press(c, -5);
        Emu.press(c, -5);
        Thread.sleep(300);
        Emu.press(c, -5);
        Thread.sleep(300);
        Emu.press(c, -5);
        assertTrue(Emu.await(c, 20, 5000));
        for (int i = 0; i < 12 && (w.frameCounter == 0 || w.menuState != 0); i++) {
            Emu.press(c, -6);
        }
        c.keyPressed(-3);
        Thread.sleep(5000);
        c.keyReleased(-3);
        for (int i = 0; i < 6; i++) {
            dump(w);
            Thread.sleep(700);
        }
    }
}
