package unnamed;

import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * The game's static helpers: random numbers, rectangle tests, array helpers, image and level
 * loading, the save records, a few drawing helpers and sound.
 */
public class Rnd {

    /**
     * The text font and its metrics. charW is the width of a wide glyph, which the callers use to
     * estimate text widths; offset lifts a top-anchored line of text off the bottom edge.
     */
    public static Font   font    = Font.getDefaultFont();
    public static int    lineH   = font.getHeight();
    public static int    charW   = font.charWidth('W');
    public static int    offset  = lineH;
    /**
     * The sound player and the index of the sound loaded in it (-1 while none is).
     */
    public static Player soundPlayer;
    public static int    loadedSound = -1;

    private static Random random = new Random();
    /**
     * Volume in percent; level 4 of 0 to 5, the level GameConfig starts volumeLevel at.
     */
    private static int    volume = 80;
    /**
     * The record store named by the last recordExists call; readRecord reads from it.
     */
    private static String recordName;

    /**
     * Returns a value in [0, bound), or 0 when bound is 0 or less.
     */
    public static int nextInt(int bound) {
        return bound <= 0 ? 0 : random.nextInt(bound);
    }

    /**
     * Same as nextInt(bound), with salt mixed into the draw so that callers drawing for several
     * slots in one frame (salt = slot) get different values.
     */
    public static int nextInt(int bound, long salt) {
        return bound <= 0 ? 0 : (int) (((random.nextLong() ^ salt) >>> 1) % bound);
    }

    /**
     * True when the two rectangles (x, y, width, height) overlap.
     */
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * Same test; on overlap it also writes the overlapping rectangle {x, y, width, height} into out.
     */
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2, int[] out) {
        if (!intersects(x1, y1, w1, h1, x2, y2, w2, h2)) {
            return false;
        }
        out[0] = Math.max(x1, x2);
        out[1] = Math.max(y1, y2);
        out[2] = Math.min(x1 + w1, x2 + w2) - out[0];
        out[3] = Math.min(y1 + h1, y2 + h2) - out[1];
        return true;
    }

    /**
     * True when the box (x, y, w, h) overlaps the rectangle {x, y, width, height} in rect.
     */
    public static boolean hitsMask(int x, int y, short[] rect, int w, int h) {
        return intersects(x, y, w, h, rect[0], rect[1], rect[2], rect[3]);
    }

    /**
     * Euclidean distance, rounded down.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }

    /**
     * Sets every int of an int array of any rank (int[], int[][], int[][][] ...) to v.
     */
    public static void fill(Object a, int v) {
        if (a instanceof int[]) {
            int[] ints = (int[]) a;
            for (int i = 0; i < ints.length; i++) {
                ints[i] = v;
            }
        } else {
            Object[] rows = (Object[]) a;
            for (int i = 0; i < rows.length; i++) {
                fill(rows[i], v);
            }
        }
    }

    public static void fillBytes(byte[] a, int v) {
        for (int i = 0; i < a.length; i++) {
            a[i] = (byte) v;
        }
    }

    /**
     * Sorts ascending.
     */
    public static void sortInts(int[] a) {
        for (int i = 1; i < a.length; i++) {
            int v = a[i];
            int j = i;
            for (; j > 0 && a[j - 1] > v; j--) {
                a[j] = a[j - 1];
            }
            a[j] = v;
        }
    }

    /**
     * Nulls every element. Rows of a nested array are kept and cleared in turn, so an Image[][]
     * keeps its rows ready for the next load. A null array is left alone.
     */
    public static void clear(Object[] a) {
        if (a == null) {
            return;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] instanceof Object[]) {
                clear((Object[]) a[i]);
            } else {
                a[i] = null;
            }
        }
    }

    /**
     * Nulls the entries from index from on in each row, keeping the ones before it.
     */
    public static void clearFrom(Object[][] a, int from) {
        for (int i = 0; i < a.length; i++) {
            for (int j = from; j < a[i].length; j++) {
                a[i][j] = null;
            }
        }
    }

    /**
     * Loads path + ".png"; prints the path and returns null when it cannot be loaded.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path + ".png");
        } catch (Exception e) {
            System.out.println("loadImage: " + path);
            return null;
        }
    }

    /**
     * Loads dir + i + ".png".
     */
    public static Image loadImage(String dir, int i) {
        return loadImage(dir + i);
    }

    /**
     * dst[i] = prefix + i + ".png" for i from start to start + count - 1.
     */
    public static void loadImages(int start, int count, Image[] dst, String prefix) {
        for (int i = start; i < start + count; i++) {
            dst[i] = loadImage(prefix, i);
        }
    }

    /**
     * Same as loadImages, and also records each image's {width, height} in sizes[i].
     */
    public static void loadSprites(int start, int count, Image[] dst, short[][] sizes, String prefix) {
        for (int i = start; i < start + count; i++) {
            dst[i] = loadImage(prefix, i);
            sizes[i][0] = (short) dst[i].getWidth();
            sizes[i][1] = (short) dst[i].getHeight();
        }
    }

    /**
     * Reads a level file: whitespace-separated decimal numbers giving the group count, then for
     * each group its record count and field count followed by its records, field by field.
     * Prints the path and returns null when it cannot be read.
     */
    public static short[][][] loadLevel(String path) {
        try {
            InputStream in = Rnd.class.getResourceAsStream(path);
            short[][][] level = new short[number(in)][][];
            for (int g = 0; g < level.length; g++) {
                level[g] = new short[number(in)][number(in)];
                for (int r = 0; r < level[g].length; r++) {
                    for (int f = 0; f < level[g][r].length; f++) {
                        level[g][r][f] = (short) number(in);
                    }
                }
            }
            in.close();
            return level;
        } catch (Exception e) {
            System.out.println("loadLevel: " + path);
            return null;
        }
    }

    private static int number(InputStream in) throws java.io.IOException {
        int c = in.read();
        while (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
            c = in.read();
        }
        boolean negative = c == '-';
        if (negative) {
            c = in.read();
        }
        int v = 0;
        for (; c >= '0' && c <= '9'; c = in.read()) {
            v = v * 10 + c - '0';
        }
        return negative ? -v : v;
    }

    /**
     * True when the record store name holds a record. The name is kept for the readRecord call
     * that follows.
     */
    public static boolean recordExists(String name) {
        recordName = name;
        try {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            boolean exists = rs.getNumRecords() > 0;
            rs.closeRecordStore();
            return exists;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the record of the store named in the last recordExists call, or buf when it cannot
     * be read.
     */
    public static byte[] readRecord(byte[] buf) {
        try {
            RecordStore rs = RecordStore.openRecordStore(recordName, false);
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return buf;
        }
    }

    /**
     * Stores data as the store's only record: added when create is true (no record yet),
     * overwritten otherwise.
     */
    public static void writeRecord(String name, byte[] data, boolean create) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (create) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Big-endian int at b[off..off+3].
     */
    public static int readInt(byte[] b, int off) {
        return (b[off] << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    /**
     * Big-endian short at b[off..off+1].
     */
    public static short readShort(byte[] b, int off) {
        return (short) ((b[off] << 8) | (b[off + 1] & 0xff));
    }

    public static byte[] intToBytes(int v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static byte[] shortToBytes(short v) {
        return new byte[] {(byte) (v >> 8), (byte) v};
    }

    /**
     * Draws the region (sx, sy, w, h) of img at (dx, dy).
     */
    public static void drawRegion(Graphics g, int dx, int dy, Image img, int sx, int sy, int w, int h, int transform, int anchor) {
        g.drawRegion(img, sx, sy, w, h, transform, dx, dy, anchor);
    }

    /**
     * Draws s centred on x with its top at y, in rgb2 over a one-pixel shadow in rgb1.
     */
    public static void drawTitle(Graphics g, String s, int x, int y, int rgb1, int rgb2) {
        g.setColor(rgb1);
        g.drawString(s, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
        g.setColor(rgb2);
        g.drawString(s, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    public static void fillBar(Graphics g, int x, int y, int w, int h, int rgb) {
        g.setColor(rgb);
        g.fillRect(x, y, w, h);
    }

    /**
     * Plays sound k, the resource "/sound/k.wav", loops times at the volume level, 0 to 5; a sound
     * already loaded is restarted. Failures (no sound support) are printed and ignored.
     */
    public static void playSound(int sound, int loops, int level) {
        if (loadedSound != sound) {
            releaseSound(soundPlayer);
            try {
                soundPlayer = Manager.createPlayer(Rnd.class.getResourceAsStream("/sound/" + sound + ".wav"), "audio/x-wav");
                soundPlayer.realize();
                loadedSound = sound;
            } catch (Throwable e) {
                System.out.println("sound: " + sound);
                soundPlayer = null;
                return;
            }
        }
        playSound(soundPlayer, loops, level);
    }

    /**
     * Plays p from the start, loops times, at the volume level as setVolume sets it.
     */
    public static void playSound(Player p, int loops, int level) {
        if (p == null) {
            return;
        }
        try {
            p.stop();
            p.setMediaTime(0);
            p.setLoopCount(loops);
            setVolume(p, level);
            p.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the volume level, 0 to 5, for p and the sounds played after it.
     */
    public static void setVolume(Player p, int level) {
        volume = level * 20;
        if (p != null) {
            applyVolume(p);
        }
    }

    private static void applyVolume(Player p) {
        VolumeControl control = (VolumeControl) p.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(volume);
        }
    }

    /**
     * Stops p, e.g. while the game is hidden.
     */
    public static void pauseSound(Player p) {
        try {
            if (p != null) {
                p.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases p (sound turned off); the next playSound loads its sound again.
     */
    public static void releaseSound(Player p) {
        if (p != null) {
            p.close();
        }
        soundPlayer = null;
        loadedSound = -1;
    }
}
