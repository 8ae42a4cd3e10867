package game;

import java.util.ArrayList;
import java.util.List;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Sets up MicroEmulator's device once, headless, so Image, Font and RecordStore work in tests. */
public final class Emu {

    private static Common emulator;

    public static synchronized Common init() throws Exception {
        if (emulator == null) {
            System.setProperty("java.awt.headless", "true");
            java.lang.reflect.Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            emulator = (Common) field.get(new Headless());
            List<String> args = new ArrayList<String>();
            args.add("--rms");
            args.add("memory");
            emulator.initParams(args, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        }
        return emulator;
    }
}
