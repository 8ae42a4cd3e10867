package unnamed;

import billing.Billing;
import javax.microedition.lcdui.Graphics;

/**
 * The modal purchase offer. open(type, line) shows line of the owner's smsMessages[type]; key 5 or
 * the left soft key asks the billing service, the right soft key closes it. A paid answer calls the
 * owner's handleAction(type); either answer shows its result text until the next key closes it.
 */
public class Dialog {

    private final GameConfig owner;
    private final Component box = new Component(new String[] {"textbox", "", "24", "100", "192", "120", "0", "", "", ""}, null);
    private int type;
    private boolean showing;
    private boolean answered;

    /** The owner is the World: its text tables, its handleAction and player 0's keys. */
    public Dialog(GameConfig owner) {
        this.owner = owner;
    }

    public void open(int type, int line) {
        this.type = type;
        box.setText(owner.smsMessages[type][line]);
        answered = false;
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void update() {
        KeyState keys = KeyState.forPlayer(0);
        if (answered) {
            showing = !(keys.isPressed(5) || keys.isPressed(6) || keys.isPressed(7));
        } else if (keys.isPressed(5) || keys.isPressed(6)) {
            answered = true;
            if (Billing.pay()) {
                ((Drawable) owner).handleAction(type);
                box.setText(owner.smsResultMessages[2]);
            } else {
                box.setText(owner.smsResultMessages[1]);
            }
        } else if (keys.isPressed(7)) {
            showing = false;
        }
    }

    public void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(16, 92, 208, 136);
        g.setColor(0xffffff);
        g.drawRect(16, 92, 207, 135);
        box.draw(g, 0, 0);
    }
}
