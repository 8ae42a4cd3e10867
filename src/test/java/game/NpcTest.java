/*
 * Checks Npc's frame stepping and its copy constructor, with each test building a fresh Npc after
 * the one-time Emu.init set-up.
 */
package game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The animation player and the copy constructor of Npc. */
public class NpcTest {

    @BeforeClass
    public static void device() throws Exception {
        Emu.init();
    }

    @Test
    public void animationPlayedOnceEndsAndHolds() {
        Npc npc = new Npc();
        npc.setAnim(6, 2);
        for (int i = 0; i < 9; i++) {
            npc.animate();
        }
        // Nine steps after setAnim(6, 2) reach frame 9 without finishing. The tenth step sets
        // finished, later steps keep frame 9, and a new setAnim clears the flag and sets
        // actorIndex.
        assertFalse(npc.finished);
        assertEquals(9, npc.frame);
        npc.animate();
        assertTrue(npc.finished);
        npc.animate();
        assertEquals(9, npc.frame);
        npc.setAnim(7, 2);
        assertFalse(npc.finished);
        assertEquals(7, npc.actorIndex);
    }

    @Test
    public void loopedAnimationReportsTheEndOfItsRun() {
        Npc npc = new Npc();
        npc.setAnim(4, 0);
        for (int i = 0; i < 10; i++) {
            npc.advanceMove();
        }
        assertTrue(npc.finished);
        assertEquals(0, npc.frame);
    }

    @Test
    public void copyHasStateArraysOfItsOwn() {
        Npc npc = new Npc();
        npc.setSpeed(3);
        Npc copy = new Npc(npc);
        // Writes into the copy must leave the source's arrays at zero, while the speedX set by
        // setSpeed(3) carries over.
        copy.enemyStateCounter[0] = 5;
        copy.hitRect[2] = 7;
        assertEquals(0, npc.enemyStateCounter[0]);
        assertEquals(0, npc.hitRect[2]);
        assertEquals(3, copy.speedX);
    }
}
