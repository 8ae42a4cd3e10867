/*
 * The player's gun and crosshair: position and hot spot, the weapon (kind 0 and 1 the two guns,
 * kind 2 the sniper rifle) with its shot mode, damage, magazine and reserve, and the cooldown of a
 * shot, whose firing frame index runs from 0 to count once per shot. World applies a shot's
 * damage on the frame where index is count - 2.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Rnd;

public final class Cannon {

    /**
     * Top left corner; the crosshair's hot spot is at (x + width, y + height).
     */
    int x;
    int y;
    int width;
    int height;
    /**
     * Top of the bounds (setBounds); the others and the step are the Cannon's own.
     */
    int minY;
    private int minX;
    private int maxX;
    private int maxY;
    private int step;
    /**
     * Keypad direction it moves in: 2 up, 8 down, 4 left, 6 right, 0 none.
     */
    int direction;
    /**
     * Weapon kind and shot mode (0 one point, 1 an area, 2 the sniper's aim), damage per shot,
     * magazine, its size, the reserve, the frames a reload of the magazine takes, and the units
     * one ammunition purchase buys.
     */
    int kind;
    int mode;
    int damage;
    int ammo;
    int magazineSize;
    int reserve;
    int reloadTime;
    int power;
    /**
     * Frames until the next shot (set to count, or count - 1, by a shot), and the frame of the
     * shot, count - cooldown: count while no shot runs.
     */
    int cooldown;
    int count;
    int index;
    /**
     * The bigger kill window (20 px instead of 16) and the crosshair colour.
     */
    boolean wideWindow;
    int color;
    /**
     * The sniper rifle's scope, shown once when kind 2 is taken; World waits for it to finish.
     */
    Npc scope;
    /**
     * Values the rounds keep on the Cannon.
     */
    boolean active;
    boolean locked;
    boolean moving;
    int lastX;
    int lastY;
    int homeY;
    int targetY;

    /**
     * A Cannon drawn from sheets (GameConfig's gunImages) in folder; the images are numbered
     * through the sheets, and the hot spot is the middle of the first. The flag is passed by every
     * caller and used by nothing.
     */
    Cannon(Image[][] sheets, String folder, boolean flag) {
        load(sheets, folder);
        if (sheets[0][0] != null) {
            this.width = sheets[0][0].getWidth() >> 1;
            this.height = sheets[0][0].getHeight() >> 1;
        }
    }

    // Loads the images missing from the cache rows.
    private static void load(Image[][] sheets, String folder) {
        int n = 0;
        for (int s = 0; s < sheets.length; s++) {
            for (int i = 0; i < sheets[s].length; i++, n++) {
                if (sheets[s][i] == null) {
                    sheets[s][i] = Rnd.loadImage(folder, n);
                }
            }
        }
    }

    /**
     * Takes weapon kind with stock rounds in all. Guns 0 and 1 take their stats from their four
     * upgrade levels (damage, magazine, cooldown, the bigger kill window); the sniper rifle has no
     * upgrades (its callers pass no levels) and comes loaded.
     */
    void setWeapon(int kind, int stock, int damageLevel, int magazineLevel, int speedLevel, int windowLevel) {
        this.kind = kind;
        this.mode = kind;
        this.reloadTime = 20;
        if (kind == 2) {
            this.magazineSize = this.power = this.ammo = 5;
            this.reserve = 0;
            this.count = 7;
            this.scope = new Npc();
            this.scope.setAnim(0, 2);
            return;
        }
        this.damage = 200 + 100 * damageLevel;
        this.magazineSize = this.power = 5 + magazineLevel;
        this.ammo = Math.min(stock, this.magazineSize);
        this.reserve = stock - this.ammo;
        this.count = 7 - speedLevel;
        this.wideWindow = windowLevel > 0;
    }

    void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    void setBounds(int x1, int y1, int x2, int y2) {
        this.minX = x1;
        this.minY = y1;
        this.maxX = x2;
        this.maxY = y2;
    }

    void setSpeed(int step) {
        this.step = step;
    }

    /**
     * Moves one step in its direction within the bounds, counts the cooldown down and
     * steps the shot and the scope.
     */
    void update() {
        if (this.direction == 4) {
            this.x = Math.max(this.x - this.step, this.minX);
        } else if (this.direction == 6) {
            this.x = Math.min(this.x + this.step, this.maxX);
        } else if (this.direction == 2) {
            this.y = Math.max(this.y - this.step, this.minY);
        } else if (this.direction == 8) {
            this.y = Math.min(this.y + this.step, this.maxY);
        }
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        this.index = this.count - this.cooldown;
        if (this.scope != null) {
            this.scope.animate();
        }
    }

    /**
     * Draws the gun (its second image while a shot runs, the scope in mode 2) and the hit box of
     * the crosshair in its colour.
     */
    void draw(Image[][] sheets, String folder, Graphics g) {
        load(sheets, folder);
        Image img = this.mode == 2 ? sheets[1][0] : sheets[0][this.index < this.count ? 1 : 0];
        if (img != null) {
            g.drawImage(img, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(this.color);
        g.drawRect(this.x + this.width - 5, this.y + this.height - 5, 10, 10);
    }
}
