package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Loads panels from .uid resources (format: one component per line,
 * kind|name|x|y|w|h|count|text|image|command, a "panel" line opening a container that a line "end"
 * closes). Each registered Drawable has its own loader, and the panels it loads send their
 * commands to that Drawable.
 */
public class ResourceLoader {

    private static final Hashtable loaders = new Hashtable();

    private final Drawable listener;

    private ResourceLoader(Drawable listener) {
        this.listener = listener;
    }

    public static void register(Drawable listener) {
        loaders.put(listener, new ResourceLoader(listener));
    }

    public static ResourceLoader getInstance(Drawable listener) {
        return (ResourceLoader) loaders.get(listener);
    }

    /** Returns the root panel of the .uid resource at path, or null when it cannot be read. */
    public Component load(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String s = new String(bytes.toByteArray(), "UTF-8");
            // The panels still open, each with the children read for it so far.
            Vector open = new Vector();
            Vector kids = new Vector();
            Component root = null;
            for (int pos = 0, nl; pos < s.length(); pos = nl + 1) {
                nl = s.indexOf('\n', pos);
                if (nl < 0) {
                    nl = s.length();
                }
                String line = s.substring(pos, nl).trim();
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                if (line.equals("end")) {
                    Component panel = (Component) open.lastElement();
                    Vector v = (Vector) kids.lastElement();
                    panel.children = new Component[v.size()];
                    v.copyInto(panel.children);
                    open.removeElementAt(open.size() - 1);
                    kids.removeElementAt(kids.size() - 1);
                    continue;
                }
                String[] f = new String[10];
                for (int i = 0, a = 0, b; i < 10; i++, a = b + 1) {
                    b = i < 9 ? line.indexOf('|', a) : line.length();
                    f[i] = line.substring(a, b);
                }
                Component c = new Component(f, listener);
                if (f[8].length() > 0) {
                    c.image = Image.createImage(f[8]);
                }
                if (root == null) {
                    root = c;
                } else {
                    ((Vector) kids.lastElement()).addElement(c);
                }
                if (f[0].equals("panel")) {
                    open.addElement(c);
                    kids.addElement(new Vector());
                }
            }
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(path);
            return null;
        }
    }
}
