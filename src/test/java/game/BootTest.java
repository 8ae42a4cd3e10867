package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Starts the MIDlet headless and goes from the splashes through the sound question and the intro to the title. */
public class BootTest {

    @Test
    public void bootReachesTheTitleMenu() throws Exception {
        GameCanvas canvas = Emu.start();
        assertTrue("sound question", Emu.await(canvas, 8, 15000));
        Emu.press(canvas, -6);
        assertEquals(2, canvas.engine.volumeLevel);
        assertTrue("title menu", Emu.await(canvas, 14, 30000));
        assertNotNull(canvas.engine.currentPanel.find("page0"));
        assertTrue("hub", Emu.toHub(canvas));
    }
}
