/*
 * The MIDlet. It shows the one GameCanvas, whose own thread runs the game; when that loop ends,
 * the canvas calls destroyApp, which stops the loop and tells the device the MIDlet is done.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class QCSMIDlet extends MIDlet {

    private GameCanvas canvas;

    // Built once: the GameCanvas constructor starts the game thread, so a resume only shows it.
    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    // The emulator pauses the MIDlet without hiding the canvas, so pause play and sounds as a hide does.
    protected void pauseApp() {
        canvas.hideNotify();
    }

    // Declares no checked exception, because GameCanvas.run calls it outside any try.
    protected void destroyApp(boolean unconditional) {
        canvas.stopped = true;
        notifyDestroyed();
    }
}
