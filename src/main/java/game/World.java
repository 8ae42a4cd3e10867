/*
 * Holds the game's world state and builds its runtime objects. The constructor wires up an
 * NpcController and a Dialog that both receive this World, then sizes the per-category image
 * arrays inherited from GameConfig from their id tables. It then seeds fixed inventory slots and
 * finally registers both this World and a new WorldTask with ResourceLoader. loadImage keeps a
 * path-to-image cache in two parallel arrays, so each image file is created at most once while it
 * loads successfully.
 */
package game;

import javax.microedition.lcdui.Image;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.ResourceLoader;
import unnamed.Rnd;

public final class World extends GameConfig implements Drawable {

    Rnd frameTimer = new Rnd();
    Npc[][] sprites = new Npc[4][];
    Cannon dialog;
    Player[] players;
    public Npc[] sprites2;
    Cell[][] branchTable;
    byte choiceIndex;
    private int quantity;
    private GameCanvas controls;
    private NpcController effectPlayer;
    private int layoutOffset = Rnd.offset;
    public int[][][] animFrames = new int[2][][];
    int[][][] mapCells = new int[2][50][2];
    /**
     * Two counters, one per element of the two-element arrays such as scrollOffsets and
     * dirtyFlags.
     */
    private int[] cellIndex = new int[]{0, 0};
    private int currentPlayer;
    private String playerInfoKey;
    private String missionInfoKey;
    int[][] gridCells = new int[15][7];
    boolean paused;
    int cameraX2;
    int cameraY;
    private int phase;
    int[] flags = new int[8];
    public Component currentPanel;
    public Component helpIcon;
    public Component cursor;
    public Component dialogPanel;
    public Component backIcon;
    public Component infoMenu;
    public Component prevIcon;
    public Component dialog2;
    public Component gamePanel;
    public Component downIcon;
    public Component bonusPanel;
    public Component okPanel;
    public Component closeIcon;
    Image[] icons2 = new Image[10];
    private byte[] flagBuffer = new byte[50];
    private Image[] bannerImages = new Image[20];
    boolean soundOn = true;
    byte bonusScore = 30;
    /**
     * Paths fill from slot 0 upward with no gaps, so the first null slot marks the end of the used
     * part.
     */
    private String[] imagePaths = new String[200];
    /**
     * Same length as imagePaths, so a slot index found for a path also indexes its cached image.
     */
    private Image[] backgroundImages = new Image[imagePaths.length];
    int[] scrollOffsets = {240, 240};
    boolean[] dirtyFlags = new boolean[]{true, true};
    boolean loading;
    int mapX;
    private boolean gameOver;
    private int[] lives2 = new int[]{0, 0};
    private int cameraX;
    private int animTick;
    public int playerId = 0;
    boolean canEnter;
    private int comboCount2 = 0;
    public boolean debugMode;
    private boolean confirmed;
    private int endingIndex = 0;
    int killGoal;
    private int spriteIndex = 1;
    int bonus;
    int budget;
    private int ammo2;
    boolean damaged;
    int coinCount2;
    Npc[] birds = new Npc[8];
    Npc[] enemies = new Npc[5];
    private int[] buttonXs = {95, 323, 582, 741};
    int colCount;
    private int comboHits;
    boolean bonusActive;
    private int comboTimer;
    int coins;
    public short[][][] levelData;
    private int animFrame = 0;
    private int[][] hitMap;
    private int[][] effectPos = new int[9][2];
    boolean comboReady = false;
    private int delay;
    boolean finishing;
    boolean exitRequested;
    int damageTaken;
    private boolean loaded;
    int lastAction = 0;
    private int energy = 0;
    int flashTimer = 24;
    boolean leftHit;
    boolean rightHit;
    int[][][] animData = new int[2][20][7];
    Image[] bgImages;
    private short[][] collisionMap;
    int[][] flyingItems = new int[5][6];
    int animStep;
    int choice;
    int[] laneOffsets = new int[]{78, 92, 106, 120, 134, 148, 162};
    private int keyRepeat = 0;
    private byte lastAction2 = 0;
    int[][] enemyPaths;
    /**
     * Ten x,y pairs.
     */
    int[][] menuPositions = new int[][]{{140, 118}, {140, 41}, {166, 41}, {192, 41}, {140, 67}, {166, 67},
            {192, 67}, {140, 92}, {166, 92}, {192, 92}};
    boolean inMenu = false;
    int page;
    int pageCount;
    private int columns = 0;
    int dialogIndex = 0;
    int activeSpriteRow;
    /**
     * Twelve entries of four ints each.
     */
    public int[][] buttonRects = new int[][]{{8, 9, 94, 67}, {134, 9, 94, 67}, {8, 76, 94, 67}, {134, 76, 94, 67},
            {7, 175, 71, 33}, {78, 174, 78, 33}, {156, 174, 75, 33}, {8, 208, 71, 33}, {78, 208, 78, 33},
            {156, 208, 75, 33}, {8, 240, 111, 34}, {120, 240, 111, 34}};
    public int[][] buttonCenters = new int[][]{{44, 22}, {176, 22}, {44, 89}, {176, 89}, {44, 186}, {114, 186},
            {194, 186}, {44, 218}, {115, 218}, {194, 218}};
    /**
     * One counter per entry, ten in all, matching the ten pairs in menuPositions and
     * buttonCenters.
     */
    int[] purchaseCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int hitIndex;
    boolean autoBuy;
    private boolean hasBonus;
    int comboCount;
    int maxProgress;
    private int rollResult = 0;
    private int brightOffset;
    private int chapterBase = 0;
    private int fadeAlpha = 0;
    private int bonusTimer;
    int stateCode = 0;
    private int pendingEvent = 0;
    private byte pageSize = 7;
    public boolean showPurchase = false;
    Dialog audioController;
    public int gameMode;
    private int idleTick;

    World(GameCanvas controls) {
        // Leftover allocations; their results are not used.
        (new int[1])[0] = -layoutOffset + 5;
        byte[] unusedBytes = {0, 0};
        int[] unusedInts = {0, 0, 0, 0};
        int[] unusedPair = {-1, -1};
        this.controls = controls;
        this.effectPlayer = new NpcController(this);
        this.audioController = new Dialog(this);
        // Sets the inherited state field before any resources are registered.
        this.state = 3;
        for (int i = 0; i < vehicleIds.length; i++) {
            vehicleImages[i] = new Image[vehicleIds[i]];
        }
        for (int i = 0; i < sceneIds.length; i++) {
            topImages[i] = new Image[sceneIds[i]];
        }
        for (int i = 0; i < npcIds.length; i++) {
            // Each npc row gets one slot more than its id count, as do the weapon and item rows
            // below.
            npcImages[i] = new Image[npcIds[i] + 1];
        }
        for (int i = 0; i < weaponIds.length; i++) {
            weaponImages[i] = new Image[weaponIds[i] + 1];
        }
        // The loop is bounded by itemImages but reads itemIds, so itemIds must be at least as long
        // as itemImages.
        for (int i = 0; i < itemImages.length; i++) {
            itemImages[i] = new Image[itemIds[i] + 1];
        }
        // Seeds inventory slots 13 to 19 with fixed starting values; the other slots keep what
        // GameConfig gives them.
        this.inventory[13] = 6;
        this.inventory[14] = 90;
        this.inventory[15] = 10;
        this.inventory[16] = 10;
        this.inventory[17] = 17;
        this.inventory[18] = 59;
        this.inventory[19] = 20;
        // Registration comes last, so everything handed to ResourceLoader already has its arrays
        // and controllers allocated.
        ResourceLoader.register(this);
        ResourceLoader.register(new WorldTask(this));
    }

    // Returns the cached image for the path, loading and caching it on first use.
    final Image loadImage(String path) {
        try {
            int index = -1;

            // Linear scan. A new path claims the first free slot and a known path reuses its slot.
            // For example, "a" takes slot 0, "b" takes slot 1, and a second "a" stops at slot 0.
            for (int i = 0; i < this.imagePaths.length; i++) {
                if (this.imagePaths[i] == null) {
                    this.imagePaths[i] = path;
                    index = i;
                    break;
                }

                if (path.equals(this.imagePaths[i])) {
                    index = i;
                    break;
                }
            }

            // If every one of the 200 slots holds a different path, index is still -1 here. The
            // array access then throws, the exception is caught below, and the call returns null.
            if (this.backgroundImages[index] == null) {
                // If createImage throws, the path stays recorded but the image slot stays null, so
                // a later call for that path tries to load it again.
                this.backgroundImages[index] = Image.createImage(path);
            }
            return this.backgroundImages[index];
        } catch (Exception e) {
            e.printStackTrace();
            // Logs a fixed message followed by the path that failed.
            System.out.println(new StringBuffer().append("UI\u8bfb\u56fe\u51fa\u9519\uff1a").append(path).toString());
            return null;
        }
    }

}
