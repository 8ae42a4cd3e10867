/*
 * A sprite of a round: an NPC, a pickup, an effect or a banner. It plays animations over the frame
 * images of its sheet (folder + index + ".png"), moves in screen and map coordinates, and carries
 * the fields that NpcController's rules and the World screens read and write.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Rnd;
import unnamed.Sprite;

public final class Npc extends Sprite {

    /**
     * Screen position (top left) and size. The screen position is the map position minus the
     * camera (Player) position; rounds without a camera keep the two equal.
     */
    int posX;
    int posY;
    int width;
    int height;
    int onGroundX;
    int onGroundY;
    /**
     * The map point place() put it at; NpcController brings it back there.
     */
    int homeX;
    int homeY;
    /**
     * Bounds of both positions while advanceMove steps.
     */
    int minX;
    int minY;
    int maxX;
    int maxY;
    /**
     * Step or velocity per frame, and the keypad direction advanceMove steps in: 2 up, 8 down,
     * 4 left, 6 right, 0 none.
     */
    int speedX;
    int speedY;
    int keyCodeState;
    /**
     * The current animation, its frame, and finished, set when a run of the animation ends. Mode
     * 0 loops; any other mode plays once and holds the last frame.
     */
    int actorIndex;
    int frame;
    boolean finished;
    private int mode;
    /**
     * Every animation of a sheet runs this many frames; no frame tables ship with the game, and
     * World waits for frame 8 of the explosion (effectSprites[4]). An image list runs once per image.
     */
    private int frameCount = 10;
    private Image[] images;
    /**
     * The image of the current frame.
     */
    Image image;
    /**
     * In play (or shown); off until a caller switches it on.
     */
    boolean active;
    /**
     * NpcController's state, its timers ([0] time in state, [10] state length, [1] hurt time,
     * [11] hurt limit), the category (levelData kind) and the row it belongs to.
     */
    int npcState;
    int[] enemyStateCounter = new int[12];
    int type;
    int side;
    boolean isDead;
    boolean isReadyFireMine;
    boolean isFireBullet;
    boolean isAttacking;
    boolean isHurt;
    boolean isEnraged;
    boolean isHit;
    boolean isHitByPlayer;
    int isRecovering;
    int attackPhase;
    int health;
    int maxHealth;
    /**
     * Damage of its attack; a boss shot carries its owner's.
     */
    int power;
    Npc target;
    /**
     * Overlap of the last hit test with the crosshair, and its area.
     */
    int[] hitRect = new int[4];
    int overlap;
    /**
     * Aiming: frames left before a headshot counts, the frames since a kill, and the marks of
     * the current frame.
     */
    int aimFrames;
    int flashFrames;
    boolean hitThisFrame;
    boolean hitFlash;
    boolean exploded;
    boolean attached;
    /**
     * Values the rounds keep on a sprite.
     */
    boolean autoFire;
    boolean waiting;
    boolean hit;
    boolean arrived;
    int points;
    int cost;
    int acceleration;
    int lifetime;
    int parentIndex;
    int linkX;
    int linkY;

    /**
     * A sprite of the sheet frames (a cache row of GameConfig, filled here from folder). Its size
     * starts as the first frame's. The flag and the bullet images are passed by every caller and
     * used by nothing.
     */
    Npc(Image[] frames, String folder, boolean flag, Image[] bulletImages) {
        load(frames, folder);
        this.images = frames;
        this.image = frames[0];
        if (frames[0] != null) {
            setSize(frames[0].getWidth(), frames[0].getHeight());
        }
    }

    /**
     * A copy sharing the frames; its state arrays are its own.
     */
    Npc(Npc npc) {
        this.images = npc.images;
        this.frameCount = npc.frameCount;
        this.image = npc.image;
        setPos(npc.posX, npc.posY);
        this.onGroundX = npc.onGroundX;
        this.onGroundY = npc.onGroundY;
        setSize(npc.width, npc.height);
        setBounds(npc.minX, npc.minY, npc.maxX, npc.maxY);
        this.speedX = npc.speedX;
        this.speedY = npc.speedY;
        this.keyCodeState = npc.keyCodeState;
        this.actorIndex = npc.actorIndex;
        this.frame = npc.frame;
        this.mode = npc.mode;
        this.finished = npc.finished;
        this.active = npc.active;
        this.type = npc.type;
        this.side = npc.side;
        this.health = npc.health;
        this.maxHealth = npc.maxHealth;
        this.power = npc.power;
    }

    /**
     * An invisible marker with no frames.
     */
    Npc() {
    }

    /**
     * A sprite of the listed image files (paths without ".png"), shown once each in turn.
     */
    Npc(String[] files, String folder) {
        this.images = new Image[files.length];
        for (int i = 0; i < files.length; i++) {
            this.images[i] = Rnd.loadImage(files[i]);
        }
        this.frameCount = files.length;
        this.image = this.images[0];
    }

    // Loads the frames missing from the cache row.
    private static void load(Image[] frames, String folder) {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null) {
                frames[i] = Rnd.loadImage(folder, i);
            }
        }
    }

    /**
     * Starts animation id from its first frame.
     */
    void setAnim(int id, int mode) {
        this.actorIndex = id;
        this.mode = mode;
        this.frame = 0;
        this.finished = false;
    }

    /**
     * Steps the animation one frame. The end of a run sets finished; a looping animation starts
     * over, the others hold their last frame.
     */
    void animate() {
        if (++this.frame >= this.frameCount) {
            this.finished = true;
            this.frame = this.mode == 0 ? 0 : this.frameCount - 1;
        }
        if (this.images != null) {
            this.image = this.images[this.frame % this.images.length];
        }
    }

    /**
     * Steps speedX or speedY in the keyCodeState direction, keeping both positions of that axis
     * within the bounds, and steps the animation.
     */
    void advanceMove() {
        if (this.keyCodeState == 4 || this.keyCodeState == 6) {
            int dx = this.keyCodeState == 4 ? -this.speedX : this.speedX;
            this.onGroundX = Math.min(Math.max(this.onGroundX + dx, this.minX), this.maxX);
            this.posX = Math.min(Math.max(this.posX + dx, this.minX), this.maxX);
        } else if (this.keyCodeState == 2 || this.keyCodeState == 8) {
            int dy = this.keyCodeState == 2 ? -this.speedY : this.speedY;
            this.onGroundY = Math.min(Math.max(this.onGroundY + dy, this.minY), this.maxY);
            this.posY = Math.min(Math.max(this.posY + dy, this.minY), this.maxY);
        }
        animate();
    }

    /**
     * Moves the screen position by the velocity (speedX, speedY) and steps the animation.
     */
    void update() {
        this.posX += this.speedX;
        this.posY += this.speedY;
        animate();
    }

    /**
     * Falls back to its home height, faster each frame; landing ends isRecovering.
     */
    void advanceFall() {
        this.onGroundY += ++this.speedY;
        if (this.onGroundY >= this.homeY) {
            this.onGroundY = this.homeY;
            this.isRecovering = 0;
        }
        animate();
    }

    /**
     * Sets the screen and the map position.
     */
    void setPosition(int x, int y) {
        this.posX = this.onGroundX = x;
        this.posY = this.onGroundY = y;
    }

    /**
     * Sets the screen position only.
     */
    void setPos(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Puts it at map point (x, y), on screen relative to the camera.
     */
    void moveTo(int x, int y, Player camera) {
        this.onGroundX = x;
        this.onGroundY = y;
        setPos(x - camera.posX, y - camera.posY);
    }

    /**
     * Puts it at map point (x, y) and makes that point its home.
     */
    void place(int x, int y, Player camera) {
        this.homeX = x;
        this.homeY = y;
        moveTo(x, y, camera);
    }

    void setBounds(int x1, int y1, int x2, int y2) {
        this.minX = x1;
        this.minY = y1;
        this.maxX = x2;
        this.maxY = y2;
    }

    void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Sets the step of both directions.
     */
    void setSpeed(int speed) {
        this.speedX = this.speedY = speed;
    }

    /**
     * Draws the current frame of the sheet at the screen position, loading it into the cache row
     * when it is missing there (GameConfig's rows are cleared between rounds).
     */
    void draw(Image[] frames, String folder, Graphics g) {
        int i = this.frame % frames.length;
        if (frames[i] == null) {
            frames[i] = Rnd.loadImage(folder, i);
        }
        if (frames[i] != null) {
            g.drawImage(frames[i], this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws img centred on the position with text under it.
     */
    void drawCaption(Image img, String text, Graphics g) {
        int h = 0;
        if (img != null) {
            g.drawImage(img, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
            h = img.getHeight() >> 1;
        }
        g.setColor(0xffffff);
        g.drawString(text, this.posX, this.posY + h, Graphics.HCENTER | Graphics.TOP);
    }
}
