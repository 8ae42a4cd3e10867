package game;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Sets up MicroEmulator's device once, headless, so Image, Font and RecordStore work in tests, and
 * starts the game's MIDlet on it, pressing keys on its canvas as a player would. Waits count the
 * game's frames, not the clock, so a slow machine only makes them take longer.
 */
public final class Emu {

    private static Common emulator;
    private static GameCanvas last;
    /** A frame's length at full speed (GameCanvas.frameDelay), to read limits given in milliseconds. */
    private static final int FRAME_MS = 80;

    public static synchronized Common init() throws Exception {
        if (emulator == null) {
            System.setProperty("java.awt.headless", "true");
            java.lang.reflect.Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            emulator = (Common) field.get(new Headless());
            List<String> args = new ArrayList<String>();
            args.add("--rms");
            args.add("memory");
            args.add("--appclassloader");
            args.add("system");
            args.add("game.QCSMIDlet");
            emulator.initParams(args, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        }
        return emulator;
    }

    /** Starts a new QCSMIDlet (ending the one before, if any) and returns its canvas. */
    public static GameCanvas start() throws Exception {
        if (last != null) {
            last.stopped = true;
            for (Thread frameLoop : Thread.getAllStackTraces().keySet()) {
                if (Arrays.toString(frameLoop.getStackTrace()).contains("GameCanvas.run")) {
                    frameLoop.join(10000);
                }
            }
        }
        init().initMIDlet(true);
        GameCanvas canvas = null;
        for (int i = 0; i < 500 && canvas == null; i++) {
            Thread.sleep(20);
            canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        return last = canvas;
    }

    /** Deletes every record store, so the next game starts with no saves. */
    public static void wipe() throws Exception {
        String[] names = javax.microedition.rms.RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            javax.microedition.rms.RecordStore.deleteRecordStore(names[i]);
        }
    }

    /** Presses and releases a raw key code: held until three more frames have begun, so the game has read it, then two more. */
    public static void press(GameCanvas canvas, int code) throws InterruptedException {
        hold(canvas, code, 3);
        frames(canvas, 2);
    }

    /** Holds a raw key code down until n more frames have begun. */
    public static void hold(GameCanvas canvas, int code, int n) throws InterruptedException {
        canvas.keyPressed(code);
        frames(canvas, n);
        canvas.keyReleased(code);
    }

    /** Waits until n more frames have begun, so the n - 1 before the last have run whole. */
    public static void frames(GameCanvas canvas, int n) throws InterruptedException {
        until(canvas, n, () -> false);
    }

    /**
     * Waits until the condition holds, checked every few milliseconds, for at most n more frames
     * (each may take up to 10 s) while the frame loop runs; says whether it holds.
     */
    public static boolean until(GameCanvas canvas, int n, BooleanSupplier condition) throws InterruptedException {
        long frame = frameStart(canvas);
        for (int f = 0, t = 0; !condition.getAsBoolean(); t += 5) {
            if (f >= n || t > 10000 || canvas.stopped) {
                return false;
            }
            Thread.sleep(5);
            long now = frameStart(canvas);
            if (now != frame) {
                frame = now;
                f++;
                t = 0;
            }
        }
        return true;
    }

    private static long frameStart(GameCanvas canvas) {
        try {
            Field field = GameCanvas.class.getDeclaredField("frameStart");
            field.setAccessible(true);
            return field.getLong(canvas);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the World reaches the state, for as many frames as ms milliseconds hold at full speed. */
    public static boolean await(GameCanvas canvas, int state, int ms) throws InterruptedException {
        return until(canvas, ms / FRAME_MS, () -> canvas.engine.selectedItem == state);
    }

    /** From a fresh start: sound on (left soft), then waits for the title menu. */
    public static boolean toTitle(GameCanvas canvas) throws InterruptedException {
        await(canvas, 8, 15000);
        press(canvas, -6);
        return await(canvas, 14, 30000);
    }

    /** From the title: start, load slot 0 (through the opening story on a new save) to the hub. */
    public static boolean toHub(GameCanvas canvas) throws InterruptedException {
        press(canvas, -5);
        await(canvas, 16, 5000);
        press(canvas, -5);
        if (await(canvas, 54, 2000)) {
            press(canvas, -5);
        }
        return await(canvas, 18, 5000);
    }

    /** From the hub: communicator, mission list, mission 0 (free), start; waits for the round. */
    public static boolean toPlay(GameCanvas canvas) throws InterruptedException {
        press(canvas, -5);
        await(canvas, 42, 3000);
        press(canvas, -5);
        await(canvas, 40, 3000);
        press(canvas, -5);
        press(canvas, -5);
        return await(canvas, 20, 15000);
    }
}
