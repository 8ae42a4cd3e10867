/*
 * Plays one Cannon shot on the headless device. setWeapon arms the cannon, and a first update
 * leaves index at count. With cooldown then set to count, twenty updates must pass index count - 2
 * exactly once and end with cooldown 0, ammo 5 and reserve 15.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Cannon's cooldown and the single damage frame of each shot. */
public class CannonTest {

    @BeforeClass
    public static void device() throws Exception {
        Emu.init();
    }

    @Test
    public void shotCoolsDownAndPassesTheDamageFrameOnce() {
        Cannon cannon = new Cannon(new Image[][] {new Image[2], new Image[1]}, "/none/", false);
        cannon.setWeapon(0, 20, 0, 0, 1, 0);
        cannon.update();
        assertEquals(cannon.count, cannon.index);
        cannon.cooldown = cannon.count;
        int damageFrames = 0;
        for (int i = 0; i < 20; i++) {
            cannon.update();
            // Counts the frames at count - 2, the damage frame; a second pass would fail the
            // assertion below.
            if (cannon.index == cannon.count - 2) {
                damageFrames++;
            }
        }
        assertEquals(1, damageFrames);
        assertEquals(0, cannon.cooldown);
        assertEquals(5, cannon.ammo);
        assertEquals(15, cannon.reserve);
    }
}
