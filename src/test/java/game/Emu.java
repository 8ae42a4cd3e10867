package game;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Sets up MicroEmulator's device once, headless, so Image, Font and RecordStore work in tests, and
 * starts the game's MIDlet on it, pressing keys on its canvas as a player would.
 */
public final class Emu {

    private static Common emulator;
    private static GameCanvas last;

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
            last.running = true;
            Thread.sleep(300);
        }
        init().initMIDlet(true);
        GameCanvas canvas = null;
        for (int i = 0; i < 100 && canvas == null; i++) {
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

    /** Presses and releases a raw key code, each held over a frame or two. */
    public static void press(GameCanvas canvas, int code) throws InterruptedException {
        canvas.keyPressed(code);
        Thread.sleep(200);
        canvas.keyReleased(code);
        Thread.sleep(200);
    }

    /** Waits up to ms milliseconds until the World reaches the state. */
    public static boolean await(GameCanvas canvas, int state, int ms) throws InterruptedException {
        for (int t = 0; t < ms && canvas.engine.selectedItem != state; t += 20) {
            Thread.sleep(20);
        }
        return canvas.engine.selectedItem == state;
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
