package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One element of a panel loaded from a .uid file by ResourceLoader: a panel holding children, a
 * label, a button or a text box. Positions are absolute screen pixels. A panel selects among its
 * first selectableCount children; pressKey moves that selection or sends the selected command to the
 * Drawable the panel was loaded for.
 */
public class Component {

    public int posX;
    public int posY;
    /** Added to the position when drawing; World moves labels with them to make them bob. */
    public int offsetX;
    public int offsetY;
    public String text;
    public Component[] children;
    public byte selectedIndex;
    /** How many of the first children can be selected. */
    public byte selectableCount;
    /** Set by World on the selected shop tab; the panel does not read it. */
    public int state;

    String kind;
    String name;
    String command;
    Image image;
    int color = 0xffffff;
    private int width;
    private int height;
    private final Drawable listener;

    /** Builds a component from the fields of a .uid line but its image: kind|name|x|y|w|h|count|text|image|command. */
    Component(String[] f, Drawable listener) {
        kind = f[0];
        name = f[1];
        posX = Integer.parseInt(f[2]);
        posY = Integer.parseInt(f[3]);
        width = Integer.parseInt(f[4]);
        height = Integer.parseInt(f[5]);
        selectableCount = Byte.parseByte(f[6]);
        text = f[7];
        // An empty field sends nothing; a field of two double quotes sends the empty command.
        command = f[9].equals("\"\"") ? "" : f[9].length() > 0 ? f[9] : null;
        this.listener = listener;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Returns this component or the first descendant with that name, or null. */
    public Component find(String name) {
        if (name.equals(this.name)) {
            return this;
        }
        for (int i = 0; children != null && i < children.length; i++) {
            Component c = children[i].find(name);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    /**
     * Acts on a key code at once: 4/8 select the previous/next child, 1/2 do so inside the selected
     * child, 16 and 32 send the command of the selected child (followed down while it has a
     * selection of its own), 64 sends "RSOFT" and -1 does nothing.
     */
    public void pressKey(int code) {
        if (code == 4 || code == 8) {
            step(code == 8 ? 1 : -1);
        } else if (code == 1 || code == 2) {
            children[selectedIndex].step(code == 2 ? 1 : -1);
        } else if (code == 16 || code == 32) {
            Component c = this;
            while (c.selectableCount > 0) {
                c = c.children[c.selectedIndex];
            }
            if (c.command != null) {
                listener.handleCommand(c.command);
            }
        } else if (code == 64) {
            listener.handleCommand("RSOFT");
        }
    }

    private void step(int d) {
        if (selectableCount > 0) {
            selectedIndex = (byte) ((selectedIndex + d + selectableCount) % selectableCount);
        }
    }

    /** Called once a frame for the shown panel; keys act in pressKey, so nothing is left to do. */
    public void update() {
    }

    /** Draws the image, the text, the children and a frame around the selected child. */
    public void draw(Graphics g, int dx, int dy) {
        int x = posX + offsetX + dx;
        int y = posY + offsetY + dy;
        if (image != null) {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (text != null && text.length() > 0) {
            g.setColor(color);
            Font font = g.getFont();
            if (kind.equals("textbox")) {
                // Wraps at the box width, after a space when the line has one.
                for (int start = 0, end; start < text.length(); start = end, y += font.getHeight()) {
                    end = start + 1;
                    while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= width) {
                        end++;
                    }
                    if (end < text.length() && text.lastIndexOf(' ', end) > start) {
                        end = text.lastIndexOf(' ', end) + 1;
                    }
                    g.drawString(text.substring(start, end), x, y, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.drawString(text, x + width / 2, y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
        for (int i = 0; children != null && i < children.length; i++) {
            children[i].draw(g, dx, dy);
        }
        if (selectableCount > 0) {
            Component c = children[selectedIndex];
            g.setColor(0xffff00);
            g.drawRect(c.posX + c.offsetX + dx, c.posY + c.offsetY + dy, c.width - 1, c.height - 1);
        }
    }
}
