/*
 * Loads a panel from a resource file for an owner that records each command it gets, presses a
 * fixed series of key codes, checks the exact command sequence, then draws the panel off-screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class ComponentTest {

    @BeforeClass
    public static void device() throws Exception {
        game.Emu.init();
    }

    @Test
    public void keysMoveTheSelectionAndSendCommands() {
        final StringBuffer sent = new StringBuffer();
        Drawable owner = new Drawable() {
            public void handleCommand(String command) {
                sent.append(command).append(';');
            }

            public void handleAction(int type) {
            }
        };
        ResourceLoader.register(owner);
        Component panel = ResourceLoader.getInstance(owner).load("/test-panel.uid");
        int[] keys = {2, 16, -1, 1, 16, 8, 32, 64, 8, 32};
        for (int i = 0; i < keys.length; i++) {
            panel.pressKey(keys[i]);
        }
        // Commands arrive in press order, each ended by a semicolon; presses that send no command
        // add nothing.
        assertEquals("button1;button0;LSOFT;RSOFT;button0;", sent.toString());
        panel.draw(Image.createImage(240, 320).getGraphics(), 0, 0);
    }
}
