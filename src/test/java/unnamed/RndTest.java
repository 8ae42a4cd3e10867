/*
 * Exercises Rnd's record store with its high-byte-first number packing, its level loader and its
 * bounded random numbers.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Save records, level files and bounds of Rnd.nextInt. */
public class RndTest {

    @BeforeClass
    public static void device() throws Exception {
        game.Emu.init();
    }

    @Test
    public void recordIsReadBackAfterTheExistenceCheck() {
        assertFalse(Rnd.recordExists("playerInfoTest"));
        Rnd.writeRecord("playerInfoTest", new byte[] {0, 0, 0, 1, 0, 0}, true);
        byte[] saved = new byte[6];
        System.arraycopy(Rnd.intToBytes(100000), 0, saved, 0, 4);
        System.arraycopy(Rnd.shortToBytes((short) -40), 0, saved, 4, 2);
        Rnd.writeRecord("playerInfoTest", saved, false);
        assertTrue(Rnd.recordExists("playerInfoTest"));
        // The null name reads back the record just checked, as the test name says; its bytes are
        // those of the second write.
        byte[] read = Rnd.readRecord(null);
        // 100000 is 0x000186A0, giving 0, 1, -122, -96, and -40 as a short is 0xFFD8, giving -1,
        // -40, high byte first.
        assertArrayEquals(new byte[] {0, 1, -122, -96, -1, -40}, read);
        assertEquals(100000, Rnd.readInt(read, 0));
        assertEquals(-40, Rnd.readShort(read, 4));
    }

    @Test
    public void levelFileIsReadIntoGroups() {
        short[][][] level = Rnd.loadLevel("/unnamed/level.mid");
        assertEquals(2, level.length);
        assertEquals(2, level[0].length);
        assertEquals(0, level[1].length);
        // The level holds two groups, the second empty; the first group's second entry has these
        // seven shorts.
        assertArrayEquals(new short[] {4, 2, -1, -30, 195, 50, 80}, level[0][1]);
    }

    @Test
    public void nextIntWithBoundZeroOrLessGivesZero() {
        assertEquals(0, Rnd.nextInt(0));
        assertEquals(0, Rnd.nextInt(-3));
        assertEquals(0, Rnd.nextInt(-3, 7L));
        for (int i = 0; i < 100; i++) {
            int v = Rnd.nextInt(3, i);
            assertTrue(v >= 0 && v < 3);
        }
    }
}
