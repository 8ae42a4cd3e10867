/*
 * Loads each panel listed in PANELS through ResourceLoader and checks its structure against a
 * small word syntax. Each entry is a resource path followed by space-separated words. '#n' fixes
 * selectableCount, and a name with a number or range must be found with find on the panel. A
 * leading '*' repeats that lookup in each of the first selectableCount children instead. Each
 * failing assertion names the panel path and the missing child.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;
import unnamed.Component;
import unnamed.Drawable;
import unnamed.ResourceLoader;

/**
 * Every panel the game loads is in the resources with each child the code looks up in it.
 * "#n": the pages or rows the code indexes; "*name": in every one of them; "label14-20": a range.
 */
public class ResourcesTest {

    /**
     * An entry with only a path, such as /zanting.uid, checks nothing but that load returns a
     * panel.
     */
    private static final String[] PANELS = {
        "/fengmian.uid #6 *label1-2", "/tanchu-1.uid textbox0", "/tanchu-2.uid textbox0 label6-7",
        "/tanchu-kaiqi.uid label6-9", "/tanchu-jiaoxue.uid textbox0", "/zairujiemian.uid textbox0 label2-3 label5",
        "/zhujiemian.uid #3 *label4-5", "/qcs3save.uid #2 *label16-17 *button0-1", "/tongxinqi.uid #3 *label10-11",
        "/renwuliebiao.uid #7 button0-6 label14-20 label10-13",
        "/renwushuoming.uid label16 label19 label21-23 label25-26 textbox0",
        "/juqingliebiao.uid #7 button0-6 label14-20 label10-13", "/juqingneirong.uid label3 label5-7 textbox0",
        "/jiaochengliebiao.uid #7 button0-6 label12-18 label10-11", "/jiaochengneirong.uid textbox0",
        "/youxizhong-putong.uid label1 label3 label5 label7-9", "/youxizhong-kongzhan.uid label1 label3",
        "/youxizhong-qiangdafeiji.uid label1 label3 label5", "/youxizhong-duozhangai.uid label1 label3 label5",
        "/chenggong.uid label14 label16 label22-25 label27", "/tongji-kongzhan-1.uid label10 label12",
        "/tongji-duozhangai-1.uid label11 label13", "/tongji-qiangdafeiji.uid label11 label14 label16",
        "/shibai.uid label14 label16 label22-25 label27", "/tongji-duozhangai&kongzhan2.uid label10",
        "/heishiff1.uid #6 *label24 *textbox0 *label17-20 label9-10", "/heishiff2.uid label3-11",
        "/goumaixunwen.uid label9-10 label13-14", "/shezhi.uid #6 label11 label20", "/bangzhu.uid textbox0 label10-11",
        "/guanyu.uid textbox0 label10-11", "/zanting.uid", "/piantou.uid textbox0", "/youjian-dx.uid label5 label7-8 label10",
        "/jiaoxue.uid textbox0", "/jiaoxue-baotou.uid label1-3 label5 label7", "/jiaoxue-pangzi.uid label1-3 label5 label7",
        "/jiaoxue-jiemianshuoming.uid label1-3 label5 label7",
    };

    @BeforeClass
    public static void device() throws Exception {
        Emu.init();
    }

    @Test
    public void everyPanelHoldsTheChildrenTheCodeFinds() {
        // The Drawable ignores commands and actions; it only serves as the owner passed to
        // register and getInstance.
        Drawable owner = new Drawable() {
            public void handleCommand(String command) {
            }

            public void handleAction(int type) {
            }
        };
        ResourceLoader.register(owner);
        for (String entry : PANELS) {
            String[] words = entry.split(" ");
            Component panel = ResourceLoader.getInstance(owner).load(words[0]);
            assertNotNull(words[0], panel);
            for (int i = 1; i < words.length; i++) {
                String w = words[i];
                if (w.startsWith("#")) {
                    // continue skips the name parsing below, which would otherwise read '#6' as an
                    // empty name with range 6.
                    assertEquals(entry, Integer.parseInt(w.substring(1)), panel.selectableCount);
                    continue;
                }
                boolean everyPage = w.startsWith("*");
                // For '*label17-20' the name becomes 'label' and the range ['17', '20']. For
                // 'label16' the range is ['16'], so the first and last index are the same.
                String name = w.replaceAll("[*\\d-]", "");
                String[] range = w.replaceAll("[^\\d-]", "").split("-");
                for (int n = Integer.parseInt(range[0]); n <= Integer.parseInt(range[range.length - 1]); n++) {
                    // Without '*' the loop runs once, on the panel itself. With '*' it searches
                    // children[0] up to children[selectableCount - 1], so such a panel needs at
                    // least that many children.
                    for (int page = 0; page < (everyPage ? panel.selectableCount : 1); page++) {
                        Component in = everyPage ? panel.children[page] : panel;
                        assertNotNull(words[0] + " " + name + n, in.find(name + n));
                    }
                }
            }
        }
    }
}
