/*
 * Holds the game's world state and builds its runtime objects. The constructor wires up an
 * NpcController and a Dialog that both receive this World, then sizes the per-category image
 * arrays inherited from GameConfig from their id tables. It then seeds fixed counter slots and
 * finally registers both this World and a new WorldTask with ResourceLoader. loadImage keeps a
 * path-to-image cache in two parallel arrays, so each image file is created at most once while it
 * loads successfully.
 *
 * The methods after them follow the order of the game's parts: the per-frame screen flow
 * (update), key input (processInput), menu commands (handleCommand), drawing (paint), saving and the
 * menu panels, list input, the set-up and update steps of each kind of round, and the shop and
 * list screens.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.KeyState;
import unnamed.ResourceLoader;
import unnamed.Rnd;

public final class World extends GameConfig implements Drawable {

    Rnd frameTimer = new Rnd();
    /**
     * 怪物组
     * Four rows whose inner arrays start null and get their lengths from the setup steps. Each row
     * is one NPC group, one per row of levelData; the row index is stored as each NPC's side, and
     * an NPC in one row may name a parent in the row before it. setupSniperScene sizes all four rows
     * from levelData, and the other scenes use only row 0, which the cursorX 4 setup allocates on
     * its first frame.
     *
     * Groups 0 and 2 go through updateSpecialNpc and checkCollision; groups 1 and 3 are also
     * aim-tested against the crosshair each frame. processInput uses sprites[0][0] as the controlled
     * sprite in stages 1, 3 and 4 and launches sprites[0][1] in stage 4. Rows are indexed by
     * activeSpriteRow in the cursorX 6 round, whose scene draws sprites[activeSpriteRow][0], so
     * that row must be filled before play reaches state 20. In the shop, sprites[0][7] is the
     * sprite whose direction follows the player's input.
     */
    Npc[][] sprites = new Npc[4][];
    /**
     * 炮台
     * The Cannon: crosshair and weapon, steered and fired in stages 0, 2 and 6. Its kind (0, 1 or
     * 2) selects the weapon, and its ammo and cooldown counters decide whether a press of key 5
     * fires. Any frame where cannon.index equals cannon.count - 2 is the shot frame: only then are
     * effectPos filled, collisions checked, kills scored and hitMap damage applied; the cursorX 6
     * hit test also runs then, from its position and hot-spot offset. When non-null, its kind
     * decides which effect plays after a purchase. setupSniperScene builds and places it in its step 1.
     */
    Cannon cannon;
    /**
     * 玩家
     * Only players[0] is used. It is paired with cannon to decide which of the two takes the
     * movement for a held direction.
     */
    Player[] players;
    /**
     * 特效与结果显示
     * Fixed slots in play: slot 0 is the stage target, 1 a flyer that drops slot 2's pickup, 4 an
     * effect that sets finishing, 5 a companion of slot 0, 6 and 7 the combo-bonus sequence, 8 the
     * kill effect and 9 the win or loss banner. initStage makes eleven item slots: slot 0 is set
     * per level in step 10, slots 1, 2 and 4 to 10 in step 11, and slot 3 is never assigned there.
     * Key 14 launches slot 4, key 23 checks the position of slot 0, and state 23 can replace slot 0
     * with a new Npc.
     *
     * Outside play it holds one overlay sprite. It is rebuilt in state 33 and in the cursorX 4
     * setup, released in state 13, and animated by the menuState 9/10 branch and by phase 2 of the
     * rounds, so it must be non-null whenever those paths run.
     */
    public Npc[] effectSprites;
    /**
     * Shop entries, one row per tab of currentPanel: the selected tab picks the row, and
     * choiceIndex plus the tab's selected row picks the entry. Screen 44 picks rows by
     * currentPanel.selectedIndex and columns by choiceIndex; each Cell supplies value, type and
     * max.
     */
    Cell[][] branchTable;
    /**
     * Scroll offset into the current branchTable row; the visible row index inside the tab is added
     * to it to reach the entry. Screen 44 lists up to three consecutive entries starting here.
     */
    byte choiceIndex;
    /**
     * Units to buy in the shop's second step; reset to 1 whenever that step opens. The quantity
     * field keeps it between 1 and the cap computed in handleMarketInput, wrapping at both ends.
     */
    private int quantity;
    /**
     * Every screen after the two overlays dereferences this, so it must be non-null before paint
     * reaches the selectedItem switch; nearly all the state the screens show comes from
     * canvas.engine, not from this object's fields. Its stopped flag is set, ending the game, when
     * prompt 21 or 23 is cancelled with key 7.
     */
    private GameCanvas canvas;
    /**
     * Receives the side effects of play: effects and music cues with numeric arguments, shots
     * through playSound, weapon changes and bullets through equipWeapon and addBullets, slot resets,
     * scroll adjustment and the spawn queue update. The update methods also reach sprites, bullets
     * and hit flags through its world field, so it must be set before any update runs.
     */
    private NpcController npcController;
    /**
     * Copied from Rnd.offset once, when the object is built, so later changes to Rnd.offset do not
     * move the SMS line; a larger value lifts that line up from y 315.
     */
    private int layoutOffset = Rnd.offset;
    /**
     * For each of the player's first two animation sets, four ints per frame, allocated and zeroed
     * in step 1.
     */
    public int[][][] animFrames = new int[2][][];
    int[][][] bulletHoles = new int[2][50][2];
    /**
     * Two counters, one per element of the two-element arrays such as scrollOffsets and
     * dirtyFlags.
     */
    private int[] nextHole = new int[]{0, 0};
    /**
     * The save slot in use. It is the suffix appended to the record keys built in state 17, so each
     * slot keeps its own saved progress.
     */
    private int saveSlot;
    /**
     * Record store key for the current slot: "playerInfo" plus saveSlot, built in state 17 and
     * used to test for and read the saved progress record.
     */
    private String playerInfoKey;
    /**
     * Built with playerInfoKey when prompt 6 confirms a slot. For slot 1 the two keys are
     * "playerInfo1" and "missionInfo1".
     */
    private String missionInfoKey;
    /**
     * Shot slots: element 0 below zero marks a free slot, and elements 1 to 6 hold x, y and the
     * three motion values written when updateDodgeScene claims a slot for a type-2 hit.
     */
    int[][] scorePopups = new int[15][7];
    /**
     * 不消耗弹药
     * When true, firing leaves ammoA and ammoB untouched and key 14 does not spend shortBuffer[29].
     * It also lets the end of the stage 0 pages open tip prompt 15.
     */
    boolean tutorial;
    /**
     * The page index for tip prompt 15: the menuState 15 popup shows killTexts or
     * guideTexts[cursorX] at this index. It is reset to 0 when a cursorX 4 round starts, and stage
     * 4 also counts it up.
     */
    int guidePage;
    /**
     * Counts the intro pages turned with key 6 in stage 0 and stops at introPageCount - 1. updateGame picks
     * the tutorial image by it.
     */
    int introPage;
    /**
     * Upper bound for introPage. With introPageCount 3, key 6 turns pages 0 to 1 to 2, and the next press
     * moves roundPhase to 1.
     */
    private int introPageCount;
    int[] lessonFlags = new int[8];
    /**
     * The main screen panel. Each loading state nulls it and replaces it, and the following state
     * calls update() on it. Most menu states send key codes to it; its selected index gives the
     * chosen slot or entry.
     */
    public Component currentPanel;
    public Component previewPanel;
    /**
     * Loaded in state 43 and nulled in state 17. The shop label animation calls find() on it, so
     * that animation must only match states reached after state 43.
     */
    public Component buyPanel;
    /**
     * Popup filled with promptTexts[menuState] for any positive menuState not handled by an
     * earlier branch; loaded in state 13.
     */
    public Component dialogPanel;
    /**
     * Popup used for menuState 6, 7, 8, 14, 18, 21 and 23, whose two option labels are swapped for
     * 21 and 23; loaded in state 13.
     */
    public Component confirmPopup;
    public Component infoMenu;
    public Component guidePopup;
    /**
     * Overlay loaded by states 51 and 55, which also set overlayOpen. It receives key codes only in
     * states 52 and 56.
     */
    public Component overlayPanel;
    /**
     * Mode-specific play panel, loaded on the first setup frame of state 19 for cursorX 0 to 3 and
     * nulled on entry to 22 or 24.
     */
    public Component gamePanel;
    /**
     * 教学界面
     * Popup for menuState 11, 12, 13, 16, 17 and 22. Its text is cleared when play starts.
     */
    public Component tutorialPopup;
    public Component introPanel;
    public Component okPanel;
    public Component loadingPanel;
    /**
     * Six images loaded in state 17. Index 2 is the image swapped into the state 56 overlay.
     */
    Image[] uiIcons = new Image[10];
    /**
     * Indexed by the number of the state being entered: states 14, 18 and 42 keep the
     * currentPanel.selectedIndex confirmed there with key 5, giving the selectedIndex the new panel
     * starts with, and slots 39, 43 and 45 hold the list selections restored when the list screens
     * open, so the buffer must hold at least 46 bytes. showPlayTime fills it with zeros. It hides
     * GameConfig's 10-byte flagBuffer, the "sms" record, which is reached as super.flagBuffer.
     */
    private byte[] savedSelections = new byte[50];
    private Image[] bannerImages = new Image[20];
    boolean soundOn = true;
    /**
     * A byte, so the += 10 in state 17 narrows back to byte and wraps past 127 after enough loads.
     * It widens the mode-1 overlap box around effectSprites[2] by hitMargin on every side; with
     * hitMargin 3 the 10x10 box grows to 16x16.
     */
    byte hitMargin = 30;
    /**
     * Paths fill from slot 0 upward with no gaps, so the first null slot marks the end of the used
     * part.
     */
    private String[] imagePaths = new String[200];
    /**
     * Same length as imagePaths, so a slot index found for a path also indexes its cached image.
     */
    private Image[] cachedImages = new Image[imagePaths.length];
    int[] scrollOffsets = {240, 240};
    boolean[] dirtyFlags = new boolean[]{true, true};
    /**
     * While true, scrollOffsets[1] drops by scrollSpeed every frame that reaches the label animation
     * block.
     */
    boolean warningShown;
    int warningTicks;
    /**
     * Consumed by states 22 and 24: when set, it is cleared and the result music (and, on state 24,
     * the follow-up popup) is skipped. While set, stepping back from branch 1 first restores
     * listState from savedUpgradeLevels[0] and savedUpgradeLevels[1].
     */
    private boolean gameOver;
    /**
     * Keeps listState[0] and listState[1] as they were just before prompts 9 and 10 reset
     * both to 1.
     */
    private int[] savedUpgradeLevels = new int[]{0, 0};
    /**
     * The shop tab for prompt 18. Set in state 24 from cursorX: 0 or 4 at random for cursorX 0, 3
     * for cursorX 1, and 5 for cursorX 4 to 6. Copied, as a byte, into currentPanel.selectedIndex
     * when prompt 18 is confirmed.
     */
    private int shopTab;
    /**
     * Cycles 0..counters[18] independently of the menu, one step per call to update().
     */
    private int animTick;
    /**
     * Selects the KeyState instance that update() drives and commits and whose key state is read.
     * State 58 sets it to 1 or 3.
     */
    public int playerId = 0;
    /**
     * Set to true in state 33 when a saved "playerInfo0" or "playerInfo1" record exists, and never
     * cleared. It must be true for key 14 to move state 34 on to state 13, and while it is true
     * screen 34 also draws the skip hint near the bottom.
     */
    boolean hasSave;
    /**
     * Index into creditsText used by state 50 to choose the text it shows. State 50 keeps it
     * between 0 and creditsText.length - 1.
     */
    private int creditsIndex = 0;
    /**
     * Set by states 51 and 55 when their overlay is loaded, and cleared by leaveMenu when it
     * closes. While it is set, Back from the screens opened from the overlay returns to it.
     */
    public boolean overlayOpen;
    private boolean confirmed;
    /**
     * Index into characterDialogs; it cycles through every row and wraps at both ends.
     */
    private int characterIndex = 0;
    /**
     * 过关所需击杀数
     * The kill or coin goal of a round, set per level by initStage and by the cursorX 1 setup.
     */
    int killGoal;
    /**
     * Chooses the image and path for the Npc built in state 23; it is set to 10 there.
     */
    private int spriteIndex = 1;
    /**
     * Lowered by finished enemies and by effectSprites[0] hits, and always clamped at 0. Raised by
     * regeneration and pickups but never above budgetMax. When it reaches 0 the stage is lost. In the
     * falling-item scene it is the spending pool: set to 500 at setup, reduced by hits, clamped at
     * 0, and the scene is lost once it is no longer positive.
     */
    int budget;
    private int budgetMax;
    boolean damaged;
    int dropCount;
    Npc[] drops = new Npc[8];
    Npc[] blasts = new Npc[5];
    private int[] buttonXs = {95, 323, 582, 741};
    int colCount;
    /**
     * Kills counted toward the combo; it resets to 0 when the bonus starts at 5.
     */
    private int comboHits;
    boolean bonusActive;
    /**
     * Counts the frames of an active bonus; the bonus ends at 100.
     */
    private int comboTimer;
    int coins;
    /**
     * One row of records per sprites row; step 7 reads record fields as [0] image index, [1] kind,
     * [2] parent index in the previous row, [3] x, [4] y, [5] left reach and [6] right reach, with
     * negative values meaning a default.
     */
    public short[][][] levelData;
    /**
     * 开炮时的震动偏移
     * Vertical recoil offset that was added to players[0].posY last frame. It is subtracted before
     * the new value is applied, so the offsets never pile up.
     */
    private int recoilOffset = 0;
    /**
     * Twenty pairs that initStage step 7 fills with -1. They get hit points from addPoint during
     * the kill checks, and applyDamage reads them at the end of a shot frame.
     */
    private int[][] hitMap;
    /**
     * Per-shot world positions, filled only on shot frames and passed with shotCount to
     * recordBulletHoles.
     */
    private int[][] effectPos = new int[9][2];
    /**
     * Set only when a kill happens in this frame's aim loops. The combo check at the top of the
     * next frame reads it.
     */
    boolean comboReady = false;
    /**
     * Whole second, counted from startTime, at which effectSprites[1] is switched on.
     */
    private int delay;
    /**
     * Recomputed every frame. It is true only while effectSprites[4] shows pattern 8, and during that
     * time on-screen kind-6 NPCs are killed.
     */
    boolean finishing;
    /**
     * While set, the shake block jitters players[0]. It is cleared when the shake counter runs
     * out.
     */
    boolean shaking;
    /**
     * 装填计时
     * Counts reload wait frames. It is only used by the reload block.
     */
    int reloadTimer;
    /**
     * 正在装填
     * True from the first reload wait frame until the refill happens. While it is true, firing an
     * empty weapon opens no notice, and the refill and swap keys are ignored.
     */
    private boolean loaded;
    int runnerSpeed = 0;
    /**
     * Set per score by initStage for level 4: 8, 6 or 4. It must be nonzero while level is 4,
     * because countdown % spawnInterval is taken every frame in that mode.
     */
    private int spawnInterval = 0;
    int flashTimer = 24;
    /**
     * Set in phase one when a row-0 bullet hits an enemy, after effectSprites[2] is moved to the impact
     * point. Cleared in setup step 3.
     */
    boolean enemyHit;
    /**
     * Set when a row-1 bullet hits sprites[0][0], after effectSprites[3] is moved to the impact point.
     */
    boolean playerHit;
    /**
     * 子弹数据：[组][序号][状态, x, y, 速度x, 速度y, 延时]
     *
     * The bullet cache passed with every bullet that stage 1 spawns through addBullets.
     */
    int[][][] bullets = new int[2][20][7];
    Image[] flyingImages;
    private short[][] flyingSizes;
    /**
     * One row per falling item: element 0 is its type and indexes flyingSizes, element 2 its fall
     * speed, element 4 its x and element 5 its y.
     */
    int[][] flyingItems = new int[5][6];
    /**
     * Compared with choice in stage 4 to decide between outcome 1 and outcome -1.
     */
    int targetLane;
    /**
     * Derived in stage 4 from counters[1] / 4, taken modulo 3, 4 or 7 according to score.
     */
    int choice;
    /**
     * Lane offsets read by the cursorX 4 round. Depending on score, the index is 2*choice+1,
     * 2*choice or choice.
     */
    int[] laneOffsets = new int[]{78, 92, 106, 120, 134, 148, 162};
    private int keyRepeat = 0;
    /**
     * Gets counters[1] when stage 4 is left with key 6 or key 7; leaveMenu puts it back for
     * cursorX 4.
     */
    private byte savedInventory1 = 0;
    /**
     * First codeCount rows hold target key sequences and the next rows hold the keys entered so
     * far, with -1 marking an empty place.
     */
    int[][] codeRows;
    /**
     * Ten x,y pairs.
     */
    int[][] keypadPositions = new int[][]{{140, 118}, {140, 41}, {166, 41}, {192, 41}, {140, 67}, {166, 67},
            {192, 67}, {140, 92}, {166, 92}, {192, 92}};
    boolean digitEntered = false;
    int digit;
    int codeIndex;
    private int codeLength = 0;
    int codeCount = 0;
    /**
     * Row of sprites that the cursorX 6 round moves, tests for hits and draws. The scene draws that
     * row with the npcImages row 2 when it is 1 and row 13 otherwise.
     */
    int activeSpriteRow;
    /**
     * Twelve entries of four ints each. Each row is a rectangle as x, y, width, height, tested
     * against the cursor sprite in updateDiceScene phase 3.
     */
    public int[][] buttonRects = new int[][]{{8, 9, 94, 67}, {134, 9, 94, 67}, {8, 76, 94, 67}, {134, 76, 94, 67},
            {7, 175, 71, 33}, {78, 174, 78, 33}, {156, 174, 75, 33}, {8, 208, 71, 33}, {78, 208, 78, 33},
            {156, 208, 75, 33}, {8, 240, 111, 34}, {120, 240, 111, 34}};
    public int[][] buttonCenters = new int[][]{{44, 22}, {176, 22}, {44, 89}, {176, 89}, {44, 186}, {114, 186},
            {194, 186}, {44, 218}, {115, 218}, {194, 218}};
    /**
     * One counter per entry, ten in all, matching the ten pairs in keypadPositions and buttonCenters:
     * the units in the basket, each already paid for at 100 shots. Read at indices 0 to 3 for the
     * two pair-bets and at rollResult + 3 for the exact result.
     */
    int[] bets = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int hitIndex;
    boolean onButton;
    private boolean hasBonus;
    int payout;
    int betTotal;
    private int rollResult = 0;
    private int shakeShift;
    /**
     * Index of the first unit on the visible page of the mission list; the digit commands (0 to 6)
     * are added to it to index missions. It starts at 0 and moves only by pageSize, to a
     * last-page start or to the page of findFirstOpenEntry, so it stays a multiple of pageSize.
     */
    private int chapterBase = 0;
    /**
     * The page offset for the story list, whose entry count is ammo; it
     * is kept the same way as chapterBase, and the digit command is added to it to form storyIndex.
     */
    private int storyBase = 0;
    private int bonusTimer;
    int stateCode = 0;
    private int tutorialIndex = 0;
    /**
     * Rows per list page; refreshListPanel fills children 0 to pageSize-1. It must be nonzero,
     * because every paging test divides by it.
     */
    private byte pageSize = 7;
    /**
     * While true, processInput only waits for key 5, 6 or 7 to clear it and ignores everything else, and
     * paint draws only the purchase prompt and returns, so neither the selected screen nor
     * drawDialog runs.
     */
    public boolean showPurchase = false;
    /**
     * While it is showing, update() skips all menu and state work and only ticks idleTick and
     * commits input, processInput gives it the frame and blocks all other input, and paint draws only
     * this dialog. Its open mode is 1 when money is short, 2 when the weapon is empty, and 0 when
     * opened from key 5; state 24 shows it when shortBuffer[85] is at least 2.
     */
    Dialog audioController;
    public int gameMode;
    /**
     * Counts frames while audioController is showing: it reaches 91, then resets to 0, so it
     * cycles every 91 frames.
     */
    private int idleTick;
    int timeTier;
    /**
     * RSOFT and LSOFT are matched exactly against the command; RSOFT generally steps back and
     * LSOFT confirms.
     */
    private static final String RSOFT="RSOFT";
    private static final String LSOFT="LSOFT";
    /**
     * Prefix joined to a number from the animation table to build a child name, so 7 looks up
     * "label7".
     */
    private static final String LABEL="label";
    int storyIndex;
    int listStart;
    int listEnd;
    int x;
    int bonusKills;
    int scrollStop;
    int scrollLimit;
    int originX;
    public int originY;
    /** 玩家生命 */
    int playerHp;
    /** 之间的间隔 */
    int interval;
    int viewIndex;
    int areaX;
    int areaY;
    int areaWidth;
    int areaHeight;
    int scrollX;
    int scrollY;
    int tickCount;
    int stepDelay;
    int animTimer;
    /**
     * Read and written only by GameCanvas and NpcController: the pause request of hideNotify, the
     * tutorial lesson, the speed of the player's pattern-0 shots and the free bullet count.
     */
    boolean pauseRequested;
    int lesson;
    int shotSpeed = 8;
    int freeCount;

    World(GameCanvas canvas) {
        this.canvas = canvas;
        this.npcController = new NpcController(this);
        this.audioController = new Dialog(this);
        // Sets the inherited selectedItem field before any resources are registered.
        this.selectedItem = 3;
        for (int i = 0; i < gunIds.length; i++) {
            gunImages[i] = new Image[gunIds[i]];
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
        // Seeds counter slots 13 to 19 with fixed starting values; the other slots keep what
        // GameConfig gives them.
        this.counters[13] = 6;
        this.counters[14] = 90;
        this.counters[15] = 10;
        this.counters[16] = 10;
        this.counters[17] = 17;
        this.counters[18] = 59;
        this.counters[19] = 20;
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
            if (this.cachedImages[index] == null) {
                // If createImage throws, the path stays recorded but the image slot stays null, so
                // a later call for that path tries to load it again.
                this.cachedImages[index] = Image.createImage(path);
            }
            return this.cachedImages[index];
        } catch (Exception e) {
            e.printStackTrace();
            // Logs a fixed message followed by the path that failed.
            System.out.println(new StringBuffer().append("UI\u8bfb\u56fe\u51fa\u9519\uff1a").append(path).toString());
            return null;
        }
    }

    /*
     * Runs one frame of the game's screen flow. update() reads input, advances frame counters kept
     * in the inherited counters array, refreshes popup text chosen by menuState and bobs or blinks
     * the labels of the current screen. It then runs one step of a state machine keyed by
     * selectedItem. Most screens come in pairs: one state loads a .uid panel through ResourceLoader
     * and jumps to the next state, which only calls update() on that panel. Play is built over
     * several frames in state 19, runs in state 20, and is scored and saved in state 22 or 24. The
     * KeyState for playerId is committed at the end of every frame.
     *
     * It shares its working state with the inherited GameConfig fields (counters, selectedItem,
     * menuState, cursorX, shortBuffer and others), so the state numbers and counter slots used
     * below must match what GameConfig and the panels expect.
     */

    /**
     * Per-frame entry point. Input is handled first so the counters and the state switch see this
     * frame's keys. Any exception is printed and ends the frame early, which also skips committing
     * the KeyState for that frame.
     */
    public final void update()
    {
        try
        {
            this.processInput();
            // animTick takes counters[18]+1 frames per cycle: with counters[18] = 5 it runs
            // 0,1,2,3,4,5,0.
            if(this.animTick == this.counters[18])
            {
                this.animTick = 0;
            }
            else
            {
                this.animTick++;
            }

            // A showing audio dialog pauses everything below, including the frame counters and the
            // selectedItem switch.
            if(this.audioController.isShowing())
            {
                this.idleTick++;
                if(this.idleTick > 90)
                {
                    this.idleTick = 0;
                }
            }
            else
            {
                // counters[8] is the shared frame counter used for label bobbing and countdown drain. It
                // stops in state 52, so those effects pause while that overlay is open.
                if(this.selectedItem != 52)
                {
                    if(this.counters[8] == this.counters[18])
                    {
                        this.counters[8] = 0;
                    }
                    else
                    {
                        // The scroll step happens only on counting frames, not on the frame that
                        // wraps counters[8], and only in a running cursorX 0 round.
                        if(this.cursorX == 0 && this.selectedItem == 20)
                        {
                            this.scrollOffsets[0] -= 4;
                        }
                        this.counters[8]++;
                    }
                }
                // Refreshes popup text every frame from menuState. Each popup is null-checked
                // because these panels are only loaded in state 13.
                if(this.menuState == 15)
                {
                    if(this.guidePopup != null)
                    {
                        // level selects between the kill text list and the per-mode tip list. guidePage
                        // is the line index, and the bound check leaves the previous text in place
                        // once it runs past the end.
                        if(this.level == 4)
                        {
                            if(this.guidePage < this.killTexts.length)
                                this.guidePopup.find("textbox0").setText(this.killTexts[this.guidePage]);
                        }
                        else
                        {
                            if(this.guidePage < this.guideTexts[this.cursorX].length)
                                this.guidePopup.find("textbox0").setText(this.guideTexts[this.cursorX][this.guidePage]);
                        }
                    }
                }
                else if(this.menuState == 14)
                {
                    // The text is built from two fixed strings with mode inserted between them.
                    if(this.confirmPopup != null)
                        this.confirmPopup.find("textbox0").setText(new StringBuffer().append("更多游戏LSOFT").append(this.mode).append("退出游戏LSOFT").toString());
                }
                else if(this.menuState == 11 || this.menuState == 12 || this.menuState == 13
                        || this.menuState == 16 || this.menuState == 17 || this.menuState == 22)
                {
                    if(this.tutorialPopup != null)
                    {
                        this.tutorialPopup.find("textbox0").setText(this.promptTexts[this.menuState]);
                    }
                    // These popups close themselves. counters[9] counts to counters[19], and
                    // then menuState drops to 0, except for 13, which only restarts the count.
                    // With counters[19] = 30, the popup resets on the 31st frame.
                    if(this.counters[9] == this.counters[19])
                    {
                        this.counters[9] = 0;
                        if(this.menuState != 13)
                            this.menuState = 0;
                    }
                    else
                    {
                        this.counters[9]++;
                    }
                }
                else if(this.menuState == 9 || this.menuState == 10)
                {
                    if(this.infoMenu != null)
                    {
                        this.infoMenu.find("label6").setText(this.promptTexts[10]);
                        this.infoMenu.find("label8").setText("Đọc");
                        this.infoMenu.find("label9").setText("");
                    }
                    // Requires effectSprites to be allocated whenever menuState is 9 or 10; a null
                    // array throws into the outer catch.
                    if(this.effectSprites[0] != null)
                        this.effectSprites[0].animate();
                }
                else if(this.menuState == 6 || this.menuState == 18 || this.menuState == 21
                        || this.menuState == 23 || this.menuState == 7 || this.menuState == 8)
                {
                    if(this.confirmPopup != null)
                    {
                        this.confirmPopup.find("textbox0").setText(this.promptTexts[this.menuState]);
                    }
                }
                else if(this.menuState > 0)
                {
                    if(this.dialogPanel != null)
                    {
                        this.dialogPanel.find("textbox0").setText(this.promptTexts[this.menuState]);
                    }
                }
                // The two option labels trade places for menuState 21 and 23 and are restored for
                // every other value.
                if(this.menuState != 21 && this.menuState != 23)
                {
                    if(this.confirmPopup != null)
                    {
                        this.confirmPopup.find("label6").setText("SMS - để mua USD");
                        this.confirmPopup.find("label7").setText("Không");
                    }
                }
                else
                {
                    if(this.confirmPopup != null)
                    {
                        this.confirmPopup.find("label6").setText("Không");
                        this.confirmPopup.find("label7").setText("SMS - để mua USD");
                    }
                }

                // While the menuState 15 text popup is open during play (state 20), the label
                // animation and the whole state switch are skipped, so the round does not advance
                // until menuState changes.
                if(this.menuState != 15 || this.selectedItem != 20)
                {
                    if(this.warningShown)
                    {
                        this.scrollOffsets[1] -= this.scrollSpeed;
                    }
                    // 当前界面的标签闪动
                    for(byte j = 0; j < this.labelAnims.length; j++)
                    {
                        // A labelAnims row applies when its first entry's first value equals the
                        // current state. Each entry holds a label number at [1] and a motion kind
                        // at [2].
                        if(this.selectedItem == this.labelAnims[j][0][0])
                        {
                            byte animRow = j;
                            // In state 44 with shopStep 1 the following row is used instead. In
                            // state 40 with listState[1] == 0 the row is shifted by
                            // listState[0].
                            if(44 == this.selectedItem)
                            {
                                if(this.shopStep == 1)
                                {
                                    animRow += 1;
                                }
                            }
                            else if(40 == this.selectedItem)
                            {
                                if(this.listState[1] == 0)
                                {
                                    animRow += this.listState[0];
                                }
                            }
                            for(int i2 = 0; i2 < this.labelAnims[animRow].length; i2++)
                            {
                                // Motion kinds 2 and 3 move the label 2 pixels each frame in
                                // opposite directions, switching every three frames of
                                // counters[8]. For counters[8] = 0,1,2 a kind 2 label moves up 6
                                // pixels, then down 6 over 3,4,5.
                                if(this.shopStep == 1)
                                {
                                    switch(this.labelAnims[animRow][i2][2])
                                    {
                                    case 2:
                                        if(this.counters[8] % 6 < 3)
                                        {
                                            this.buyPanel.find(new StringBuffer().append("label").append(this.labelAnims[animRow][i2][1]).toString()).offsetY -= 2;
                                        }
                                        else
                                        {
                                            this.buyPanel.find(new StringBuffer().append("label").append(this.labelAnims[animRow][i2][1]).toString()).offsetY += 2;
                                        }
                                        break;
                                    case 3:
                                        if(this.counters[8] % 6 < 3)
                                        {
                                            this.buyPanel.find(new StringBuffer().append("label").append(this.labelAnims[animRow][i2][1]).toString()).offsetY += 2;
                                        }
                                        else
                                        {
                                            this.buyPanel.find(new StringBuffer().append("label").append(this.labelAnims[animRow][i2][1]).toString()).offsetY -= 2;
                                        }
                                        break;
                                    }
                                }
                                // In state 40 the row labels blink only while listState[1] is
                                // 0. When both levels are 1, the storyLabelAnims row 0 labels blink
                                // instead.
                                if(40 == this.selectedItem && this.listState[1] == 0 || 40 != this.selectedItem)
                                {
                                    this.blinkLabel(this.labelAnims, animRow, i2);
                                }
                            }
                        }
                    }
                    if((40 == this.selectedItem) && (this.listState[0] == 1)
                       && (this.listState[1] == 1)
                       )
                    {
                        for(int i = 0; i < this.storyLabelAnims[0].length; i++)
                        {
                            this.blinkLabel(this.storyLabelAnims, 0, i);
                        }
                    }
                    switch(this.selectedItem)
                    {
                    // States 3 to 6 show two timed splash steps. Each loads four logo images and
                    // plays an effect, then the next state counts counters[0] up to
                    // counters[10].
                    case 3:
                        this.icons = new Image[4];
                        Rnd.loadImages(0, 4, this.icons, "/logo/logo");
                        this.npcController.resetSlot(0, 0, 30);
                        this.selectedItem = 4;
                        System.out.println("GAME_SP_INIT");
                        break;
                    case 4:
                        if(this.counters[0] == this.counters[10])
                        {
                            this.selectedItem = 5;
                        }
                        else
                        {
                            this.counters[0]++;
                        }
                        System.out.println("GAME_SP");
                        break;
                    case 5:
                        this.icons = new Image[4];
                        Rnd.loadImages(0, 4, this.icons, "/logo/logo");
                        this.npcController.resetSlot(0, 0, 10);
                        this.selectedItem = 6;
                        System.out.println("GAME_COPYRIGHT_INIT");
                        break;
                    case 6:
                        // The second splash resets counters[0] before moving to state 8, so later
                        // steps that count with counters[0] start from 0.
                        if(this.counters[0] == this.counters[10])
                        {
                            this.counters[0] = 0;
                            this.selectedItem = 8;
                        }
                        else
                        {
                            this.counters[0]++;
                        }
                        System.out.println("GAME_SP");
                        break;
                    // Loads the title panel and every popup that the menuState text refresh above
                    // writes into. Until this runs, those popups are null and their updates are
                    // skipped.
                    case 13:
                        // Play leaving a slot for the title saves the slot's time; the next slot
                        // loaded starts from its own.
                        if(this.startTime > 0L)
                        {
                            this.saveProgress();
                            this.startTime = 0L;
                        }
                        Rnd.clear(this.effectSprites);
                        this.currentPanel = ResourceLoader.getInstance(this).load("/fengmian.uid");
                        this.selectedItem = 14;
                        this.currentPanel.selectedIndex = this.savedSelections[14];
                        this.dialogPanel = ResourceLoader.getInstance(this).load("/tanchu-1.uid");
                        this.confirmPopup = ResourceLoader.getInstance(this).load("/tanchu-2.uid");
                        this.infoMenu = ResourceLoader.getInstance(this).load("/tanchu-kaiqi.uid");
                        this.guidePopup = ResourceLoader.getInstance(this).load("/tanchu-jiaoxue.uid");
                        this.loadingPanel = ResourceLoader.getInstance(this).load("/zairujiemian.uid");
                        this.icons = new Image[2];
                        break;
                    case 15:
                        this.showPlayTime();
                        break;
                    case 16:
                        this.currentPanel.update();
                        break;
                    // Loads one saved slot. The record keys are built from saveSlot,
                    // shortBuffer is read if a record exists, and values are decoded at fixed byte
                    // offsets, with non-positive values clamped to 0. saveProgress() then writes
                    // the updated counters back.
                    case 17:
                        this.clearItems();
                        this.previewPanel = null;
                        this.buyPanel = null;
                        Rnd.loadImages(0, 6, this.uiIcons, "/face/ui/");
                        this.playerInfoKey = new StringBuffer().append("playerInfo").append(this.saveSlot).toString();
                        this.missionInfoKey = new StringBuffer().append("missionInfo").append(this.saveSlot).toString();
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/zhujiemian.uid");
                        this.resetProgress();
                        if(Rnd.recordExists(this.playerInfoKey))
                        {
                            this.shortBuffer = Rnd.readRecord(this.shortBuffer);
                        }
                        else
                        {
                            this.resetProgress();
                        }
                        this.shotCount = Rnd.readInt(this.shortBuffer, 0) > 0 ? Rnd.readInt(this.shortBuffer, 0) : 0;
                        this.ammoA = Rnd.readShort(this.shortBuffer, 5) > 0 ? Rnd.readShort(this.shortBuffer, 5) : 0;
                        this.stage = Rnd.readShort(this.shortBuffer, 22) > 0 ? Rnd.readShort(this.shortBuffer, 22) : 0;
                        this.playSeconds = Rnd.readInt(this.shortBuffer, 49) > 0 ? Rnd.readInt(this.shortBuffer, 49) : 0;
                        this.ammoB = this.shortBuffer[12];
                        this.ammo = this.shortBuffer[32];
                        if(this.shortBuffer[16] > 0)
                        {
                            this.hitMargin += 10;
                        }
                        this.loadSmsState();
                        if(Rnd.recordExists(this.missionInfoKey))
                        {
                            this.missionFlags = Rnd.readRecord(this.missionFlags);
                        }
                        // Both tests read shortBuffer[47] after the first increment. When it was
                        // 100, it becomes 101 and shortBuffer[34] is left unchanged, so both stop
                        // once 101 is reached.
                        if(this.shortBuffer[47] <= 100)
                        {
                            this.shortBuffer[47]++;
                        }
                        if(this.shortBuffer[47] <= 100)
                        {
                            this.shortBuffer[34]++;
                        }
                        this.saveProgress();
                        this.listState[0] = 0;
                        this.listState[1] = 0;
                        this.npcController.playSound(0, 1);
                        this.currentPanel.selectedIndex = this.savedSelections[18];
                        this.selectedItem = 18;
                        // Start of the timing that state 15's showPlayTime() is given.
                        this.startTime = System.currentTimeMillis();
                        break;
                    case 18:
                        this.currentPanel.update();
                        break;
                    case 19:
                        // Builds a round over several frames, with counters[0] as the step
                        // counter. Step 0 frees resources and loads the mode panel, each mode's
                        // setup runs once per step, and play starts when the counter reaches
                        // counters[10].
                        try
                        {
                            // The break here leaves the selectedItem switch rather than only the
                            // try, so state 20 starts on the next frame.
                            if(this.counters[0] == this.counters[10])
                            {
                                if(this.cursorX == 0)
                                {
                                    this.gamePanel.find("label8").setImage(this.icons[7]);
                                }
                                // The key mode is switched to 2 for play in every mode except
                                // cursorX 5.
                                if(this.cursorX != 5)
                                {
                                    KeyState.forPlayer(this.playerId).setMode(2);
                                }
                                if(this.tutorialPopup != null)
                                {
                                    this.tutorialPopup.find("textbox0").setText("");
                                }
                                this.selectedItem = 20;
                                break;
                            }
                            if(this.counters[0] == 0)
                            {
                                this.releaseResources();
                                if(this.cursorX == 0)
                                {
                                    this.gamePanel = ResourceLoader.getInstance(this).load("/youxizhong-putong.uid");
                                }
                                else if(this.cursorX == 1)
                                {
                                    this.gamePanel = ResourceLoader.getInstance(this).load("/youxizhong-kongzhan.uid");
                                }
                                else if(this.cursorX == 2)
                                {
                                    this.gamePanel = ResourceLoader.getInstance(this).load("/youxizhong-qiangdafeiji.uid");
                                }
                                else if(this.cursorX == 3)
                                {
                                    this.gamePanel = ResourceLoader.getInstance(this).load("/youxizhong-duozhangai.uid");
                                }
                            }
                            switch(this.cursorX)
                            {
                            case 0:
                                this.initStage();
                                break;
                            case 1:
                                this.setupPhaseOne();
                                break;
                            case 2:
                                this.setupPhaseTwo();
                                break;
                            case 3:
                                this.setupDodgeScene();
                                break;
                            case 4:
                                // The cursorX 4 round sets itself up on specific steps. Step 1
                                // must come before step 10, which configures the sprites created
                                // in step 1, so counters[10] must be above 29 for every step to
                                // run.
                                switch(this.counters[0])
                                {
                                case 1:
                                    // Two Npc objects are built from weapon index 1 and 2, and two
                                    // copies are made of the first. sprites[0][1] is the moving
                                    // piece used by phase 1.
                                    this.weaponRows = new int[2];
                                    this.sprites[0] = new Npc[4];
                                    this.weaponRows[0] = 1;
                                    this.sprites[0][0] = new Npc(this.weaponImages[this.weaponRows[0]], this.weaponPaths[this.weaponRows[0]], false, this.bulletImages);
                                    this.weaponRows[1] = 2;
                                    this.sprites[0][1] = new Npc(this.weaponImages[this.weaponRows[1]], this.weaponPaths[this.weaponRows[1]], false, this.bulletImages);
                                    this.sprites[0][2] = new Npc(this.sprites[0][0]);
                                    this.sprites[0][3] = new Npc(this.sprites[0][0]);
                                    break;
                                case 10:
                                    this.sprites[0][0].setAnim(0, 1);
                                    this.sprites[0][0].setPosition(15, 30);
                                    this.sprites[0][1].setAnim(0, 1);
                                    // The second sprite starts 180 pixels below the first: with
                                    // posY 30 it starts at y 210, inactive until play activates
                                    // it.
                                    this.sprites[0][1].setPosition(132, this.sprites[0][0].posY + 180);
                                    this.sprites[0][1].active = false;
                                    this.sprites[0][2].setAnim(1, 0);
                                    this.sprites[0][3].setAnim(2, 0);
                                    break;
                                case 15:
                                    // Difficulty from score sets the starting countdown: 9, 8 or 5. For
                                    // score 2, targetLane is 3 plus Rnd.nextInt(4).
                                    switch(this.score)
                                    {
                                    case 0:
                                        this.countdown = 9;
                                        this.targetLane = Rnd.nextInt(3);
                                        break;
                                    case 1:
                                        this.countdown = 8;
                                        this.targetLane = Rnd.nextInt(4);
                                        break;
                                    case 2:
                                        this.countdown = 5;
                                        this.targetLane = 3 + Rnd.nextInt(4);
                                        break;
                                    }
                                    break;
                                case 20:
                                    this.npcController.resetSlot(1, 0, 90);
                                    break;
                                case 28:
                                    this.effectSprites = new Npc[1];
                                    this.effectSprites[0] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                                    this.effectSprites[0].setPosition(120, 160);
                                    this.effectSprites[0].active = false;
                                    break;
                                case 29:
                                    this.endCode = 0;
                                    this.icons = new Image[2];
                                    this.icons[0] = Rnd.loadImage("/face/0");
                                    this.icons[1] = Rnd.loadImage("/frame/bigarrow");
                                    this.choice = -1;
                                    this.outcome = 0;
                                    this.startTime = System.currentTimeMillis();
                                    this.guidePage = 0;
                                    this.level = 0;
                                    this.guidePage = 0;
                                    this.menuState = 15;
                                    this.roundPhase = 1;
                                    break;
                                }
                                break;
                            case 5:
                                this.setupPasswordScene();
                                break;
                            case 6:
                                this.setupSniperScene();
                                break;
                            case 7:
                                this.setupDiceScene();
                                break;
                            }
                            // The step counter advances only when the setup code did not throw.
                            // After an exception the same step is retried on the next frame.
                            this.counters[0]++;
                            break;
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                            break;
                        }
                    // Runs one frame of the current round, chosen by cursorX. For cursorX 4 and 6
                    // the round is a small phase machine: phase 1 plays, phase 2 shows the outcome
                    // sprite, and phase 4 waits before scoring.
                    case 20:
                        try
                        {
                            switch(this.cursorX)
                            {
                            case 0:
                                this.updateGame();
                                break;
                            case 1:
                                this.updatePhaseOne();
                                break;
                            case 2:
                                this.updatePhaseTwo();
                                break;
                            case 3:
                                this.updateDodgeScene();
                                break;
                            case 4:
                                switch(this.roundPhase)
                                {
                                case 1:
                                    // counters[1] cycles 0..counters[11]. The move step below
                                    // runs only while it is negative, and the switch to phase 2
                                    // needs it positive.
                                    if(this.counters[1] == this.counters[11])
                                    {
                                        this.counters[1] = 0;
                                    }
                                    else
                                    {
                                        this.counters[1]++;
                                    }
                                    this.lastTime = System.currentTimeMillis();
                                    // countdown drains by 1 on every tenth value of counters[8] while
                                    // sprites[0][1] is inactive. Reaching 0 sets outcome to -1 and
                                    // endCode to 2.
                                    if(!this.sprites[0][1].active && this.countdown >= 0 && this.counters[8] % 10 == 0)
                                    {
                                        this.countdown--;
                                        this.counters[4] = 0;
                                    }
                                    if(this.countdown <= 0)
                                    {
                                        this.outcome = -1;
                                        this.endCode = 2;
                                    }
                                    if(this.counters[1] < 0)
                                    {
                                        // The target lies 142 pixels below sprites[0][0], shifted
                                        // by the lane offset for choice and by -16. With score 0
                                        // and choice 2 the offset is laneOffsets[5].
                                        int targetY = this.sprites[0][0].posY + 142;
                                        int targetX = 0;
                                        switch(this.score)
                                        {
                                        case 0:
                                            targetX = this.sprites[0][0].posX + this.laneOffsets[(this.choice << 1) + 1] - 16;
                                            break;
                                        case 1:
                                            targetX = this.sprites[0][0].posX + this.laneOffsets[this.choice << 1] - 16;
                                            break;
                                        case 2:
                                            targetX = this.sprites[0][0].posX + this.laneOffsets[this.choice] - 16;
                                            break;
                                        }
                                        int dist;
                                        // Moves the sprite about four pixels along the line to the
                                        // target: (delta << 2) / dist, where the shift applies to
                                        // the whole difference. If distance returns 50 for a delta
                                        // of (30, 40), the step is (2, 3).
                                        if((dist = Rnd.distance(this.sprites[0][1].posX, this.sprites[0][1].posY, targetX, targetY)) > 3)
                                        {
                                            this.sprites[0][1].posX = this.sprites[0][1].posX + (targetX - this.sprites[0][1].posX << 2) / dist;
                                            this.sprites[0][1].posY = this.sprites[0][1].posY + (targetY - this.sprites[0][1].posY << 2) / dist;
                                            // When integer division makes the x step zero but the
                                            // target is not reached, the sprite is nudged one
                                            // pixel so it cannot stall.
                                            if((targetX - this.sprites[0][1].posX << 2) / dist == 0 && targetX != this.sprites[0][1].posX)
                                            {
                                                if(this.sprites[0][1].posX > targetX)
                                                {
                                                    this.sprites[0][1].posX--;
                                                }
                                                else
                                                {
                                                    this.sprites[0][1].posX++;
                                                }
                                            }
                                            if((targetY - this.sprites[0][1].posY << 2) / dist == 0 && targetY != this.sprites[0][1].posY)
                                            {
                                                if(this.sprites[0][1].posY > targetY)
                                                {
                                                    this.sprites[0][1].posY--;
                                                }
                                                else
                                                {
                                                    this.sprites[0][1].posY++;
                                                }
                                            }
                                        }
                                        else if(!this.sprites[0][1].arrived)
                                        {
                                            this.sprites[0][1].setAnim(0, 2);
                                            this.sprites[0][1].arrived = true;
                                        }
                                    }
                                    this.sprites[0][1].update();
                                    // The result is shown once counters[1] is positive and the
                                    // outcome is decided: outcome 1, or outcome -1 after the sprite
                                    // finishes or countdown runs out. Animation 0 of the overlay is for
                                    // outcome 1, and 1 otherwise.
                                    if((this.outcome == 1 || this.outcome == -1 && (this.sprites[0][1].finished || this.countdown <= 0)) && this.counters[1] > 0)
                                    {
                                        this.roundPhase = 2;
                                        this.npcController.resetSlot(0, 0, 20);
                                        this.effectSprites[0].active = true;
                                        this.effectSprites[0].setAnim((this.outcome == 1) ? 0 : 1, 2);
                                    }
                                    break;
                                case 2:
                                    this.counters[0]++;
                                    if(this.effectSprites[0].active)
                                    {
                                        this.effectSprites[0].animate();
                                    }
                                    // endCode picks how phase 2 ends: for 0 and 2, when counters[0]
                                    // reaches counters[10]; for 1, when countdown is gone.
                                    switch(this.endCode)
                                    {
                                    case 0:
                                        if(this.counters[0] == this.counters[10])
                                        {
                                            this.roundPhase = 4;
                                            this.npcController.resetSlot(0, 0, 20);
                                        }
                                        break;
                                    case 1:
                                        if(this.countdown <= 0)
                                        {
                                            this.roundPhase = 4;
                                            this.npcController.resetSlot(0, 0, 20);
                                        }
                                        break;
                                    case 2:
                                        if(this.counters[0] == this.counters[10])
                                        {
                                            this.roundPhase = 4;
                                            this.npcController.resetSlot(0, 0, 20);
                                        }
                                        break;
                                    }
                                    break;
                                case 4:
                                    if(this.counters[0] == this.counters[10])
                                    {
                                        // Hands off to state 22 when outcome is 1 and to 24
                                        // otherwise, with the key mode set back to 1 for the
                                        // panels.
                                        this.selectedItem = (this.outcome == 1) ? 22 : 24;
                                        KeyState.forPlayer(this.playerId).setMode(1);
                                        break;
                                    }
                                    this.counters[0]++;
                                    break;
                                }
                                break;
                            case 5:
                                this.updatePasswordScene();
                                break;
                            case 6:
                                switch(this.roundPhase)
                                {
                                case 1:
                                    this.lastTime = System.currentTimeMillis();
                                    // In this round countdown drains on every tenth counters[8] value
                                    // regardless of the sprite, and running out activates the
                                    // sprite, which then keeps keyCodeState 4 until a hit stops it.
                                    if(this.countdown >= 0 && this.counters[8] % 10 == 0)
                                    {
                                        this.countdown--;
                                        this.counters[4] = 0;
                                    }
                                    if(this.countdown <= 0)
                                    {
                                        this.sprites[this.activeSpriteRow][0].active = true;
                                    }
                                    if(this.sprites[this.activeSpriteRow][0].active && this.outcome != 1)
                                    {
                                        this.sprites[this.activeSpriteRow][0].keyCodeState = 4;
                                    }
                                    // On the Cannon's shot frame, a 10 by 10 box centred on
                                    // its position plus offset is tested against the sprite
                                    // bounds. A hit stops the sprite and sets outcome to 1; a miss
                                    // sets outcome to -1.
                                    if(this.cannon.index == this.cannon.count - 2)
                                    {
                                        if(Rnd.intersects(this.cannon.x - 5 + this.cannon.width, this.cannon.y - 5 + this.cannon.height, 10, 10, this.sprites[this.activeSpriteRow][0].posX, this.sprites[this.activeSpriteRow][0].posY, this.sprites[this.activeSpriteRow][0].width, this.sprites[this.activeSpriteRow][0].height))
                                        {
                                            this.sprites[this.activeSpriteRow][0].setAnim(7, 2);
                                            this.sprites[this.activeSpriteRow][0].health = 0;
                                            this.sprites[this.activeSpriteRow][0].keyCodeState = 0;
                                            this.sprites[this.activeSpriteRow][0].acceleration = 0;
                                            this.outcome = 1;
                                        }
                                        else
                                        {
                                            this.outcome = -1;
                                        }
                                    }
                                    // A sprite that has left completely past the left edge (posX
                                    // below -width) counts as a miss.
                                    if(this.sprites[this.activeSpriteRow][0].posX < -this.sprites[this.activeSpriteRow][0].width)
                                    {
                                        this.outcome = -1;
                                    }
                                    this.cannon.update();
                                    this.sprites[this.activeSpriteRow][0].advanceMove();
                                    // The outcome is shown only after the sprite's current
                                    // animation has finished, so a hit plays the stop animation
                                    // before phase 2.
                                    if(this.outcome != 0 && this.sprites[this.activeSpriteRow][0].finished)
                                    {
                                        this.roundPhase = 2;
                                        this.npcController.resetSlot(0, 0, 20);
                                        this.effectSprites[0].active = true;
                                        this.effectSprites[0].setAnim((this.outcome == 1) ? 0 : 1, 2);
                                    }
                                    break;
                                case 2:
                                    if(this.counters[0] == this.counters[10])
                                    {
                                        this.roundPhase = 4;
                                        this.npcController.resetSlot(0, 0, 20);
                                        break;
                                    }
                                    if(this.effectSprites[0].active)
                                    {
                                        this.effectSprites[0].animate();
                                    }
                                    this.counters[0]++;
                                    break;
                                case 4:
                                    if(this.counters[0] == this.counters[10])
                                    {
                                        this.selectedItem = (this.outcome == 1) ? 22 : 24;
                                        break;
                                    }
                                    this.counters[0]++;
                                    break;
                                }
                                break;
                            case 7:
                                this.updateDiceScene();
                                break;
                            }
                            break;
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                            break;
                        }
                    // Reached when outcome is 1. Frees the play panels and loads the results panel
                    // for the mode, adds the round's earnings to shotCount, saves, and moves to
                    // state 23.
                    case 22://成功
                        this.currentPanel = null;
                        this.gamePanel = null;
                        // With playerState 0, coins and kills are dropped and a fixed 100 is used
                        // for missionReward.
                        if(this.playerState == 0)
                        {
                            this.coins = 0;
                            this.killCount = 0;
                            this.missionReward = 100;
                        }
                        if(this.cursorX == 0 || this.cursorX == 6 || this.cursorX == 5 || this.cursorX == 4)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/chenggong.uid");
                            // Earnings are (coins*10 + kills*2), multiplied by 10 when
                            // shortBuffer[89] is positive, plus missionReward, plus 1000 or score*5000
                            // when level is 6. For coins 3, kills 5, shortBuffer[89] 1, missionReward 100,
                            // level 6 and score 2, that is 400 + 100 + 10000 = 10500.
                            this.shotCount += (this.coins * 10 + (this.killCount << 1)) * ((this.shortBuffer[89] > 0) ? 10 : 1);
                            this.shotCount += this.missionReward + (this.level == 6 ? (this.score == 0 ? 1000 : this.score * 5000) : 0);
                        }
                        else if(this.cursorX == 1)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-kongzhan-1.uid");
                            this.shotCount += this.missionReward;
                        }
                        else if(this.cursorX == 3)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-duozhangai-1.uid");
                            this.shotCount += this.missionReward;
                        }
                        else if(this.cursorX == 2)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-qiangdafeiji.uid");
                            this.shotCount += this.killCount * 30;
                        }
                        // A missionFlags slot at 1 is raised to 2 once. Other values are left
                        // unchanged.
                        if(this.missionFlags[this.playerState] == 1)
                        {
                            this.missionFlags[this.playerState]++;
                        }
                        this.saveProgress();
                        this.saveFlags();
                        if(this.gameOver)
                        {
                            this.gameOver = false;
                        }
                        else
                        {
                            this.npcController.playSound(2, 1);
                        }
                        KeyState.forPlayer(this.playerId).setMode(1);
                        this.selectedItem = 23;
                        this.menuState = 0;
                        break;
                    // Reached when outcome is not 1. Only cursorX 0 and 4 to 6 add coin earnings,
                    // without the missionReward or level bonus. Unless gameOver is set, a popup (menuState
                    // 18) and shopTab are chosen before moving to state 25.
                    case 24://失败
                        KeyState.forPlayer(this.playerId).setMode(1);
                        this.currentPanel = null;
                        this.gamePanel = null;
                        if(this.cursorX == 0 || this.cursorX == 6 || this.cursorX == 5 || this.cursorX == 4)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/shibai.uid");
                            // Not again when the market (gameOver) returns here.
                            if(!this.gameOver)
                                this.shotCount += (this.coins * 10 + (this.killCount << 1)) * ((this.shortBuffer[89] > 0) ? 10 : 1);
                        }
                        else if(this.cursorX == 1 || this.cursorX == 3)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-duozhangai&kongzhan2.uid");
                        }
                        else if(this.cursorX == 2)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-qiangdafeiji.uid");
                        }
                        this.saveProgress();
                        if(this.gameOver)
                        {
                            this.gameOver = false;
                        }
                        else
                        {
                            if(this.cursorX == 0)
                            {
                                this.shopTab = Rnd.nextInt(2) == 0 ? 0 : 4;
                                this.menuState = 18;
                            }
                            else if(this.cursorX == 1)
                            {
                                this.shopTab = 3;
                                this.menuState = 18;
                            }
                            else if(this.cursorX == 4 || this.cursorX == 5 || this.cursorX == 6)
                            {
                                this.menuState = 18;
                                this.shopTab = 5;
                            }
                            this.npcController.playSound(3, 1);
                            // Showing the audio dialog here makes later frames skip the state
                            // switch until it closes.
                            if(this.shortBuffer[85] >= 2)
                            {
                                this.audioController.open(3, 0);
                            }
                        }
                        this.selectedItem = 25;
                        break;
                    case 33:
                        this.releaseResources();
                        // The frames of the intro sprite, played by state 34 and passed to the Npc
                        // together with its folder.
                        String[] introFrames =
                        {
                            "/npc/agility0/Img0",
                            "/npc/specific/Img0",
                            "/npc/startAnimation/Img0",
                            "/npc/agility1/Img0",
                            "/npc/agility2/Img0",
                            "/npc/common0/Img0",
                            "/npc/timidity0/Img0",
                            "/npc/thickSkin2/Img0",
                            "/npc/common1/Img0",
                            "/npc/thickSkin1/Img0",
                            "/npc/common2/Img0",
                            "/npc/timidity1/Img0",
                            "/npc/thickSkin0/Img0",
                            "/npc/startAnimation/Img1",
                            "/npc/boss/Img0",
                        };
                        this.effectSprites = new Npc[1];
                        this.effectSprites[0] = new Npc(introFrames, "/npc/startAnimation/");
                        this.effectSprites[0].setPosition(120, 160);
                        if(Rnd.recordExists("playerInfo0") || Rnd.recordExists("playerInfo1"))
                        {
                            this.hasSave = true;
                        }
                        this.npcController.playSound(7, 1);
                        this.selectedItem = 34;
                        break;
                    case 34:
                        // Plays the intro once, then goes to the title load in state 13.
                        this.effectSprites[0].animate();
                        if(this.effectSprites[0].finished)
                        {
                            this.selectedItem = 13;
                        }
                        break;
                    case 39:
                        this.openScreenForState();
                        break;
                    case 40:
                        this.currentPanel.update();
                        break;
                    case 41:
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/tongxinqi.uid");
                        this.selectedItem = 42;
                        this.currentPanel.selectedIndex = this.savedSelections[42];
                        break;
                    case 42:
                        this.currentPanel.update();
                        break;
                    case 43:
                        this.loadItems();
                        this.choiceIndex = 0;
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/heishiff1.uid");
                        // The new panel is fed key code 8 two times for menuState 7 or three times
                        // for 8 before its selectedIndex is read. The selected item's state is
                        // then set to 3, or to 1 for menuState 7.
                        if(this.menuState == 7)
                        {
                            this.currentPanel.pressKey(8);
                            this.currentPanel.pressKey(8);
                        }
                        else if(this.menuState == 8)
                        {
                            this.currentPanel.pressKey(8);
                            this.currentPanel.pressKey(8);
                            this.currentPanel.pressKey(8);
                        }
                        this.currentPanel.children[this.currentPanel.selectedIndex].state = 3;
                        if(this.menuState == 7)
                        {
                            this.currentPanel.children[this.currentPanel.selectedIndex].state = 1;
                        }
                        this.menuState = 0;
                        this.previewPanel = ResourceLoader.getInstance(this).load("/heishiff2.uid");
                        // Loads the panel whose labels the shop label animation moves. It must
                        // exist before state 44 runs that code.
                        this.buyPanel = ResourceLoader.getInstance(this).load("/goumaixunwen.uid");
                        this.refreshItemPreview();
                        this.selectedItem = 44;
                        break;
                    case 44:
                        this.currentPanel.update();
                        this.previewPanel.update();
                        break;
                    case 45:
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/shezhi.uid");
                        // The panel's starting selection comes from volumeLevel, narrowed to a byte.
                        this.currentPanel.selectedIndex = (byte)this.volumeLevel;
                        this.selectedItem = 46;
                        break;
                    case 46:
                        this.currentPanel.update();
                        break;
                    case 47:
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/bangzhu.uid");
                        // The panel keeps its own text when emptyTexts[0] is empty.
                        if(!this.emptyTexts[0].equals(""))
                            this.currentPanel.find("textbox0").setText(this.emptyTexts[0]);
                        this.selectedItem = 48;
                        break;
                    case 48:
                        this.currentPanel.update();
                        break;
                    case 49:
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/guanyu.uid");
                        if(!this.creditsText[this.creditsIndex].equals(""))
                            this.currentPanel.find("textbox0").setText(this.creditsText[0]);
                        // With a single credits entry, the images of the two labels are removed
                        // when those labels exist.
                        if(this.creditsText.length == 1)
                        {
                            if(this.currentPanel.find("label10") != null)
                                this.currentPanel.find("label10").setImage(null);
                            if(this.currentPanel.find("label11") != null)
                                this.currentPanel.find("label11").setImage(null);
                        }
                        this.selectedItem = 50;
                        break;
                    case 50:
                        // Rewritten every frame, so changes to creditsIndex show on the next frame
                        // unless that entry is empty.
                        if(!this.creditsText[this.creditsIndex].equals(""))
                            this.currentPanel.find("textbox0").setText(this.creditsText[this.creditsIndex]);
                        this.currentPanel.update();
                        break;
                    case 51://暂停
                        // Opens an overlay over play. closePopup() runs before the overlay is
                        // loaded, and keys go back to mode 1. While in state 52, counters[8]
                        // stops counting.
                        this.overlayOpen = true;
                        this.closePopup();
                        this.overlayPanel = ResourceLoader.getInstance(this).load("/zanting.uid");
                        KeyState.forPlayer(this.playerId).setMode(1);
                        this.selectedItem = 52;
                        break;
                    case 52:
                        this.overlayPanel.update();
                        break;
                    case 53:
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/piantou.uid");
                        this.currentPanel.find("textbox0").setText(this.storyIntro[0]);
                        this.selectedItem = 54;
                        break;
                    case 55:
                        this.overlayOpen = true;
                        this.closePopup();
                        this.overlayPanel = ResourceLoader.getInstance(this).load("/youjian-dx.uid");
                        KeyState.forPlayer(this.playerId).setMode(1);
                        this.selectedItem = 56;
                        break;
                    // Each flag in shortBuffer (85 and 86 at 2 or more, 89 above 0) swaps the
                    // matching label's image for uiIcons[2]. This relies on uiIcons having been
                    // loaded in state 17.
                    case 56:
                        this.overlayPanel.update();
                        if(this.shortBuffer[85] >= 2)
                            this.overlayPanel.find("label5").setImage(this.uiIcons[2]);
                        if(this.shortBuffer[86] >= 2)
                            this.overlayPanel.find("label7").setImage(this.uiIcons[2]);
                        if(this.shortBuffer[89] > 0)
                            this.overlayPanel.find("label8").setImage(this.uiIcons[2]);
                        break;
                    }
                }
            }
            // Commits this frame's input: update, then apply, then clear, on every frame that did
            // not throw, including frames where the audio dialog is showing.
            KeyState.forPlayer(this.playerId).update();
            KeyState.forPlayer(this.playerId).apply();
            KeyState.forPlayer(this.playerId).clear();
            return;
        }
        catch(Exception ex2)
        {
            ex2.printStackTrace();
            return;
        }
    }

    /**
     * Closes any message popup before states 51 and 55 load their overlay over play.
     */
    private void closePopup()
    {
        this.menuState = 0;
    }

    /*
     * Handles one frame of key input for the game, deciding what the keys act on by a fixed order
     * of checks. A pending notice (showPurchase) comes first, then the open Dialog, then a
     * confirmation prompt chosen by menuState, and only then the screen chosen by selectedItem.
     * Menu screens turn keys into codes passed to currentPanel or overlayPanel through pressKey. In-game
     * screens pick a stage branch by cursorX and drive the cannon, players[0] and
     * sprites, sending shots and bullets through npcController. Money (shotCount), the ammo stocks
     * ammoA and ammoB and shortBuffer are inherited from GameConfig and shared with the rest of the
     * game, and every key check reads KeyState.forPlayer(playerId), so the playerId chosen in state
     * 58 governs all later input.
     */

    /**
     * Each layer returns once it handles the frame, so one call acts on at most one of: the
     * notice, the Dialog, a prompt, or the current screen. Being synchronized, it does not run at
     * the same time as other synchronized methods of this World.
     */
    private synchronized void processInput() {
        // A pending notice is closed by any of the soft / fire keys
        if (showPurchase) {
            // Any one of the three keys clears the notice. playSound(0, 1) is sent only while
            // volumeLevel is positive.
            if (KeyState.forPlayer(playerId).isPressed(5) || KeyState.forPlayer(playerId).isPressed(6) || KeyState.forPlayer(playerId).isPressed(7)) {
                if (volumeLevel > 0) {
                    npcController.playSound(0, 1);
                }
                showPurchase = false;
            }
            return;
        }

        // Update and open are mutually exclusive in one frame, so a press that opens the Dialog is
        // not also fed to it.
        if (audioController.isShowing()) {
            audioController.update();
            return;
        }
        // Key 5 opens the Dialog in mode 0 only when shortBuffer[85] is 1 and the current screen
        // number is above 16.
        if (KeyState.forPlayer(playerId).isPressed(5) && shortBuffer[85] == 1 && selectedItem > 16) {
            audioController.open(0, 0);
            return;
        }

        // Confirmation prompts shown on top of the current screen
        if (menuState > 0 && selectedItem != 52) {
            // Cases that end in break fall through to menuState = 0 below. Default returns without
            // clearing, so prompts such as 11, 12, 13, 15, 16 and 17 stay open on key 5.
            if (KeyState.forPlayer(playerId).isPressed(5)) {
                switch (menuState) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 19:
                    case 20:
                        menuState = 0;
                        return;
                    case 6:
                        // Chooses the save slot from the panel. Progress is reset before
                        // saveProgress and saveFlags run, so the records stored under the new keys
                        // start fresh, and the slot's play time goes back to 0.
                        saveSlot = currentPanel.selectedIndex;
                        playerInfoKey = "playerInfo" + saveSlot;
                        missionInfoKey = "missionInfo" + saveSlot;
                        resetProgress();
                        startTime = 0L;
                        saveProgress();
                        saveFlags();
                        roundPhase = 0;
                        slotMinutes[saveSlot] = 0;
                        menuState = 0;
                        if (currentPanel.selectedIndex == 0) {
                            // Shows slotMinutes as minutes in a two-digit hour part and a two-digit
                            // minute part. For example, 125 gives 125 / 60 = 2, shown as "02", and
                            // 125 % 60 = 5, shown as "05". Both children get the same text, so
                            // whichever child is displayed shows the reset slot.
                            currentPanel.children[0].find("label16").setText((slotMinutes[0] / 60 < 10 ? "0" + slotMinutes[0] / 60 : slotMinutes[0] / 60 + "") + "giờ" + (slotMinutes[0] % 60 < 10 ? "0" + slotMinutes[0] % 60 : "" + slotMinutes[0] % 60) + "Minute");
                            currentPanel.children[1].find("label16").setText((slotMinutes[0] / 60 < 10 ? "0" + slotMinutes[0] / 60 : slotMinutes[0] / 60 + "") + "giờ" + (slotMinutes[0] % 60 < 10 ? "0" + slotMinutes[0] % 60 : "" + slotMinutes[0] % 60) + "Minute");
                            currentPanel.children[currentPanel.selectedIndex].selectedIndex = 0;
                            return;
                        }
                        // Any selection other than 0 updates the label17 line from slotMinutes[1].
                        currentPanel.children[0].find("label17").setText((slotMinutes[1] / 60 < 10 ? "0" + slotMinutes[1] / 60 : slotMinutes[1] / 60 + "") + "giờ" + (slotMinutes[1] % 60 < 10 ? "0" + slotMinutes[1] % 60 : "" + slotMinutes[1] % 60) + "Minute");
                        currentPanel.children[1].find("label17").setText((slotMinutes[1] / 60 < 10 ? "0" + slotMinutes[1] / 60 : slotMinutes[1] / 60 + "") + "giờ" + (slotMinutes[1] % 60 < 10 ? "0" + slotMinutes[1] % 60 : "" + slotMinutes[1] % 60) + "Minute");
                        currentPanel.children[currentPanel.selectedIndex].selectedIndex = 0;
                        return;
                    case 7:
                    case 8:
                        // Sets selectedItem to 43 directly instead of calling setState, and
                        // returns before menuState is cleared.
                        confirmed = true;
                        selectedItem = 43;
                        return;
                    case 9:
                        // Prompts 9 and 10 do the same thing: back up both upgrade levels into
                        // savedUpgradeLevels, reset them to 1, reopen the screen for the current state, and
                        // then clear the prompt.
                        gameOver = true;
                        savedUpgradeLevels[0] = listState[0];
                        savedUpgradeLevels[1] = listState[1];
                        listState[0] = 1;
                        listState[1] = 1;
                        openScreenForState();
                        break;
                    case 10:
                        gameOver = true;
                        savedUpgradeLevels[0] = listState[0];
                        savedUpgradeLevels[1] = listState[1];
                        listState[0] = 1;
                        listState[1] = 1;
                        openScreenForState();
                        break;
                    case 14:
                        // Takes mode from shotCount, calls resetSlot(0, 0, 30) on npcController, and
                        // moves to screen 19 without calling setState.
                        shotCount -= mode;
                        npcController.resetSlot(0, 0, 30);
                        selectedItem = 19;
                        break;
                    case 18:
                        // Sets gameOver, moves to screen 43 and restores the panel selection saved
                        // in shopTab.
                        gameOver = true;
                        selectedItem = 43;
                        currentPanel.selectedIndex = (byte) shopTab;
                        break;
                    case 21:
                    case 23:
                        break;
                    default:
                        return;
                }
                menuState = 0;
                return;
            }
            // Key 7 cancels a prompt. Prompts 21 and 23 set canvas.stopped, which ends the game, but
            // leave menuState as it is. Prompts 9, 10 and 15 cannot be cancelled this way.
            if (KeyState.forPlayer(playerId).isPressed(7)) {
                if (menuState == 23) {
                    canvas.stopped = true;
                    return;
                }
                if (menuState == 21) {
                    canvas.stopped = true;
                    return;
                }
                if (menuState != 9 && menuState != 10 && menuState != 15) {
                    menuState = 0;
                }
                return;
            }
            if (KeyState.forPlayer(playerId).isPressed(6)) {
                if (menuState == 15) {
                    // Key 6 steps through the pages of guideTexts[cursorX] and closes the prompt
                    // after the last one. With three pages, guidePage goes 0 to 1 to 2, and the
                    // next press closes it.
                    if (guidePage < guideTexts[cursorX].length - 1) {
                        guidePage++;
                    } else {
                        menuState = 0;
                    }
                }
                if (menuState == 1 || menuState == 21 || menuState == 23) {
                    menuState = 0;
                }
                return;
            }
            // Only prompts 11, 12, 13, 16 and 17 let other input reach the screen below. Every
            // other prompt takes the frame.
            if (menuState != 11 && menuState != 12 && menuState != 13 && menuState != 16 && menuState != 17) {
                return;
            }
        }

        // The screens listed with a bare return take no input here.
        switch (selectedItem) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return;
            case 8:
                // Key 6 sets volumeLevel to 2 and key 7 sets it to 0. Both consume key 1 and move to
                // state 33.
                if (KeyState.forPlayer(playerId).isPressed(6)) {
                    volumeLevel = 2;
                    KeyState.forPlayer(playerId).consume(1);
                    setState(33);
                    return;
                }
                if (KeyState.forPlayer(playerId).isPressed(7)) {
                    volumeLevel = 0;
                    KeyState.forPlayer(playerId).consume(1);
                    setState(33);
                }
                return;
            case 11:
            case 12:
            case 13:
                return;
            case 14:
                // Key 5 sends 32 and stores the selection in savedSelections[14]. Directions 2 and 3
                // send 4 and 8. While key 7 is pressed, no code at all is sent that frame, not
                // even -1.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.pressKey(32);
                    savedSelections[14] = currentPanel.selectedIndex;
                    return;
                }
                if (!KeyState.forPlayer(playerId).isPressed(7)) {
                    if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                        currentPanel.pressKey(4);
                        return;
                    }
                    if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                        currentPanel.pressKey(8);
                        return;
                    }
                    currentPanel.pressKey(-1);
                }
                return;
            case 16:
                // Codes sent: key 5 gives 16, key 7 gives 64, and directions 0, 1, 2 and 3 give 4,
                // 8, 1 and 2. With no key, -1 is sent.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.pressKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.pressKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    currentPanel.pressKey(4);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    currentPanel.pressKey(8);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                    currentPanel.pressKey(1);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                    currentPanel.pressKey(2);
                } else {
                    currentPanel.pressKey(-1);
                }
                return;
            case 18:
                // Like state 14, but key 7 sends 64, only directions 0 and 1 are mapped, and the
                // confirmed selection goes to savedSelections[18].
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.pressKey(32);
                    savedSelections[18] = currentPanel.selectedIndex;
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.pressKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    currentPanel.pressKey(4);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    currentPanel.pressKey(8);
                } else {
                    currentPanel.pressKey(-1);
                }
                return;
            case 20:
                // In-game input, by stage type
                switch (cursorX) {
                    case 0:
                        // The cannon and player states are cleared every frame, so movement lasts
                        // only while a direction is held.
                        if (cannon != null) {
                            cannon.direction = 0;
                            cannon.direction = 0;
                            cannon.moving = false;
                        }
                        if (players[0] != null) {
                            players[0].keyCodeState = 0;
                        }
                        if (KeyState.forPlayer(playerId).isPressed(6)) {
                            // While roundPhase is 0, key 6 turns intro pages and drops
                            // introPanel. Once roundPhase is set, the same key moves straight to
                            // screen 51.
                            if (roundPhase == 0) {
                                if (introPage < introPageCount - 1) {
                                    introPage++;
                                } else {
                                    roundPhase = 1;
                                    if (tutorial || level == 4) {
                                        menuState = 15;
                                    }
                                }
                                introPanel = null;
                            } else {
                                selectedItem = 51;
                            }
                        } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                            selectedItem = 55;
                        }
                        // When roundPhase is 2 or 4, movement, firing, refill, swap and purchase
                        // keys are all ignored.
                        if (roundPhase != 2 && roundPhase != 4) {
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                cannon.moving = true;
                                // Only one of the two moves. players[0] takes state 2 when it is
                                // at or past its limit while the cannon is at or above its own
                                // limit; otherwise the cannon takes state 2.
                                if (players[0].posY >= players[0].mapTop && cannon.y <= cannon.minY) {
                                    cannon.direction = 0;
                                    players[0].keyCodeState = 2;
                                } else {
                                    players[0].keyCodeState = 0;
                                    cannon.direction = 2;
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                cannon.moving = true;
                                if (players[0].posY <= 0 && cannon.y == cannon.minY) {
                                    cannon.direction = 0;
                                    players[0].keyCodeState = 8;
                                } else {
                                    players[0].keyCodeState = 0;
                                    cannon.direction = 8;
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                cannon.moving = true;
                                // The cannon moves instead of players[0] at either end of the map.
                                // At the left end players[0].posX is at most 0; at the right end it
                                // is at least mapWidth - 240 (for example 240 when mapWidth is
                                // 480) and the cannon's x is at least 120.
                                if (players[0].posX <= 0 && cannon.x >= 0
                                        || players[0].posX >= players[0].mapWidth - 240 && cannon.x >= 120) {
                                    cannon.direction = 4;
                                    players[0].keyCodeState = 0;
                                } else {
                                    players[0].keyCodeState = 4;
                                    cannon.direction = 0;
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                cannon.moving = true;
                                if (players[0].posX <= 0 && cannon.x <= 120
                                        || players[0].posX >= players[0].mapWidth - 240 && cannon.x <= 240) {
                                    cannon.direction = 6;
                                    players[0].keyCodeState = 0;
                                } else {
                                    players[0].keyCodeState = 6;
                                    cannon.direction = 0;
                                }
                            }
                            // Weapon 0 can fire again while cooldown is 1 or 2; it then sets cooldown
                            // to count - 1, which is one frame shorter than a shot fired at 0.
                            // With count 6, a press at cooldown 2 sets it to 5. cannon.ammo
                            // always drops, while the stored ammoA drops only outside the tutorial and
                            // shortBuffer[86] is below 2.
                            if (KeyState.forPlayer(playerId).isHeld(5)) {
                                if (cannon.kind == 0) {
                                    if (cannon.ammo > 0) {
                                        if (cannon.cooldown <= 2 && cannon.cooldown > 0) {
                                            cannon.cooldown = cannon.count - 1;
                                            cannon.ammo--;
                                            if (!tutorial && shortBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            npcController.playSound(4, 1);
                                        } else if (cannon.cooldown == 0) {
                                            cannon.cooldown = cannon.count;
                                            cannon.ammo--;
                                            if (!tutorial && shortBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            npcController.playSound(4, 1);
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                    }
                                } else if (cannon.kind == 1) {
                                    // Weapon 1 fires only when cooldown is exactly 0, and it draws
                                    // on ammoB.
                                    if (cannon.ammo > 0) {
                                        if (cannon.cooldown == 0) {
                                            cannon.cooldown = cannon.count;
                                            cannon.ammo--;
                                            if (!tutorial && shortBuffer[86] < 2) {
                                                ammoB--;
                                            }
                                            npcController.playSound(5, 1);
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                    }
                                }
                            }
                            if (KeyState.forPlayer(playerId).isPressed(14)) {
                                // Key 14 does nothing during tip prompt 15 or while roundPhase
                                // is 0. With shortBuffer[29] at 0 or below, it opens prompt 17
                                // instead. effectSprites[4] is launched only if it is not already out,
                                // and only then is the count spent.
                                if (menuState != 15 && roundPhase != 0) {
                                    if (shortBuffer[29] <= 0) {
                                        menuState = 17;
                                        return;
                                    }
                                    if (!effectSprites[4].active) {
                                        effectSprites[4].setAnim(1, 0);
                                        effectSprites[4].active = true;
                                        if (!tutorial) {
                                            shortBuffer[29]--;
                                        }
                                    }
                                }
                            } else if (KeyState.forPlayer(playerId).isPressed(15)) {
                                // Refill ammo of the current weapon
                                if (!loaded && shortBuffer[86] < 2) {
                                    // The refill price per unit is shopItems[k][1][0]. It buys
                                    // cannon.power units, or only enough to reach the cap of 299
                                    // for ammoA or 99 for ammoB. Example: with ammoA 290, power 20
                                    // and price 2, since 290 >= 279 it buys 9 units for 18 coins.
                                    // If coins fall short, the Dialog opens in mode 1 and nothing
                                    // changes. equipWeapon runs even when the weapon is already
                                    // full.
                                    switch (cannon.kind) {
                                        case 0: {
                                            int price = shopItems[0][1][0];
                                            if (ammoA < 299) {
                                                if (ammoA >= 299 - cannon.power) {
                                                    if (shotCount >= (299 - ammoA) * price) {
                                                        shotCount -= (299 - ammoA) * price;
                                                        ammoA = 299;
                                                    } else {
                                                        audioController.open(1, 0);
                                                    }
                                                } else if (shotCount >= cannon.power * price) {
                                                    shotCount -= cannon.power * price;
                                                    ammoA += cannon.power;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            }
                                            npcController.equipWeapon(0);
                                            break;
                                        }
                                        case 1: {
                                            int price = shopItems[1][1][0];
                                            if (ammoB < 99) {
                                                if (ammoB >= 99 - cannon.power) {
                                                    if (shotCount >= (99 - ammoB) * price) {
                                                        shotCount -= (99 - ammoB) * price;
                                                        ammoB = 99;
                                                    } else {
                                                        audioController.open(1, 0);
                                                    }
                                                } else if (shotCount >= cannon.power * price) {
                                                    shotCount -= cannon.power * price;
                                                    ammoB += cannon.power;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            }
                                            npcController.equipWeapon(1);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            } else if (KeyState.forPlayer(playerId).isPressed(17)) {
                                // Swap weapons
                                if (!loaded && (!tutorial || guidePage != 6)) {
                                    // Swaps between weapons 0 and 1. The swap is blocked while
                                    // reloading, and also in the tutorial when guidePage is 6. A kind 2
                                    // cannon is left as it is.
                                    switch (cannon.kind) {
                                        case 0:
                                            npcController.equipWeapon(1);
                                            break;
                                        case 1:
                                            npcController.equipWeapon(0);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                if (KeyState.forPlayer(playerId).isPressed(21)) {
                                    // Buys one unit of shortBuffer[29] at shopItems[5][3][0], up to
                                    // a limit of shopItems[5][3][2]. At the limit nothing is
                                    // charged. Either way any prompt is closed.
                                    int cost = shopItems[5][3][0];
                                    int limit = shopItems[5][3][2];
                                    if (shortBuffer[29] < limit) {
                                        if (shotCount >= cost) {
                                            shotCount -= cost;
                                            shortBuffer[29]++;
                                        } else {
                                            audioController.open(1, 0);
                                        }
                                    }
                                    menuState = 0;
                                    return;
                                }
                                if (KeyState.forPlayer(playerId).isPressed(23)) {
                                    // Key 23 acts only when level is 0, 3 or 5, effectSprites[0] is
                                    // launched and it lies fully within x 0 to 240 minus its
                                    // width. When level is 5 and the cannon is not kind 2, the first
                                    // press switches it to kind 2 and only a later press sets
                                    // outcome to 1.
                                    if (level != 0 && level != 3 && level != 5 || !effectSprites[0].active
                                            || effectSprites[0].posX < 0 || effectSprites[0].posX > 240 - effectSprites[0].width) {
                                        return;
                                    }
                                    if (level == 5 && cannon.kind != 2) {
                                        cannon.setWeapon(2, 0, 0, 0, 0, 0);
                                        return;
                                    }
                                    outcome = 1;
                                    return;
                                }
                                KeyState.forPlayer(playerId);
                            }
                        }
                        return;
                    case 1:
                        // Stage 1 reads input only while roundPhase is 1.
                        switch (roundPhase) {
                            case 1:
                                // The sprite goes back to animation 0 each frame, and a held
                                // direction 0, 1, 2 or 3 sets 2, 8, 4 or 6. Keys 6 and 7 go
                                // through setState here, unlike stage 0.
                                if (sprites[0][0] != null) {
                                    sprites[0][0].keyCodeState = 0;
                                    if (KeyState.forPlayer(playerId).isPressed(6)) {
                                        setState(51);
                                    } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                                        setState(55);
                                    }
                                    if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                        sprites[0][0].keyCodeState = 2;
                                    } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                        sprites[0][0].keyCodeState = 8;
                                    } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                        sprites[0][0].keyCodeState = 4;
                                    } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                        sprites[0][0].keyCodeState = 6;
                                    }
                                }
                                if (KeyState.forPlayer(playerId).isHeld(5)) {
                                    // With shortBuffer[26] at 0 or below, one bullet leaves from
                                    // the sprite's vertical centre. Otherwise two bullets leave 3
                                    // pixels above and below it. For y 100 and height 20, the
                                    // centre is 110 and the pair is at 107 and 113.
                                    if (shortBuffer[26] <= 0) {
                                        npcController.addBullets(bullets, 0, npcController.createSpawnPattern(sprites[0][0].posX, sprites[0][0].posY + (sprites[0][0].height >> 1), 0, 1, 0, 0));
                                        return;
                                    }
                                    npcController.addBullets(bullets, 0, npcController.createSpawnPattern(sprites[0][0].posX, sprites[0][0].posY + (sprites[0][0].height >> 1) - 3, 0, 1, 0, 0));
                                    npcController.addBullets(bullets, 0, npcController.createSpawnPattern(sprites[0][0].posX, sprites[0][0].posY + (sprites[0][0].height >> 1) + 3, 0, 1, 0, 0));
                                }
                                break;
                            default:
                                break;
                        }
                        return;
                    case 2:
                        // Stage 2 follows stage 0, but it sets animations rather than states, and
                        // directions 2 and 3 always move the cannon.
                        if (cannon != null) {
                            cannon.direction = 0;
                            cannon.direction = 0;
                        }
                        if (players[0] != null) {
                            players[0].keyCodeState = 0;
                        }
                        if (KeyState.forPlayer(playerId).isPressed(6)) {
                            setState(51);
                        } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                            setState(55);
                        }
                        if (roundPhase != 2 && roundPhase != 4) {
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                if (players[0].posY >= players[0].mapTop && cannon.y <= cannon.minY) {
                                    cannon.direction = 0;
                                    players[0].keyCodeState = 2;
                                } else {
                                    players[0].keyCodeState = 0;
                                    cannon.direction = 2;
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                if (players[0].posY <= 0 && cannon.y == cannon.minY) {
                                    cannon.direction = 0;
                                    players[0].keyCodeState = 8;
                                } else {
                                    players[0].keyCodeState = 0;
                                    cannon.direction = 8;
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                cannon.direction = 4;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                cannon.direction = 6;
                            }
                            // Each successful shot returns at once. Because refill is the else
                            // branch of the fire check, a frame with a fire press never refills.
                            if (KeyState.forPlayer(playerId).isHeld(5)) {
                                if (cannon.kind == 0) {
                                    if (cannon.ammo > 0) {
                                        if (cannon.cooldown <= 2 && cannon.cooldown > 0) {
                                            cannon.cooldown = cannon.count - 1;
                                            if (!tutorial && shortBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            cannon.ammo--;
                                            npcController.playSound(4, 1);
                                            return;
                                        }
                                        if (cannon.cooldown == 0) {
                                            cannon.cooldown = cannon.count;
                                            if (!tutorial && shortBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            cannon.ammo--;
                                            npcController.playSound(4, 1);
                                            return;
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                        return;
                                    }
                                } else if (cannon.kind == 1) {
                                    if (cannon.ammo > 0) {
                                        if (cannon.cooldown == 0) {
                                            cannon.cooldown = cannon.count;
                                            if (!tutorial && shortBuffer[86] < 2) {
                                                ammoB--;
                                            }
                                            cannon.ammo--;
                                            npcController.playSound(5, 1);
                                            return;
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                        return;
                                    }
                                }
                            } else if (KeyState.forPlayer(playerId).isPressed(15) && !loaded && shortBuffer[86] < 2) {
                                switch (cannon.kind) {
                                    case 0: {
                                        int price1 = shopItems[0][1][0];
                                        if (ammoA < 299) {
                                            if (ammoA >= 299 - cannon.power) {
                                                if (shotCount >= (299 - ammoA) * price1) {
                                                    shotCount -= (299 - ammoA) * price1;
                                                    ammoA = 299;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            } else if (shotCount >= cannon.power * price1) {
                                                shotCount -= cannon.power * price1;
                                                ammoA += cannon.power;
                                            } else {
                                                audioController.open(1, 0);
                                            }
                                        }
                                        npcController.equipWeapon(0);
                                        break;
                                    }
                                    case 1: {
                                        int price2 = shopItems[1][1][0];
                                        if (ammoB < 99) {
                                            if (ammoB >= 99 - cannon.power) {
                                                if (shotCount >= (99 - ammoB) * price2) {
                                                    shotCount -= (99 - ammoB) * price2;
                                                    ammoB = 99;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            } else if (shotCount >= cannon.power * price2) {
                                                shotCount -= cannon.power * price2;
                                                ammoB += cannon.power;
                                            } else {
                                                audioController.open(1, 0);
                                            }
                                        }
                                        npcController.equipWeapon(1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        return;
                    case 3:
                        // Stage 3 only steers sprites[0][0], using the same direction-to-animation
                        // mapping as stage 1; it does not fire.
                        if (sprites[0][0] != null) {
                            sprites[0][0].keyCodeState = 0;
                            if (KeyState.forPlayer(playerId).isPressed(6)) {
                                setState(51);
                            } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                                setState(55);
                            }
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                sprites[0][0].keyCodeState = 2;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                sprites[0][0].keyCodeState = 8;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                sprites[0][0].keyCodeState = 4;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                sprites[0][0].keyCodeState = 6;
                            }
                        }
                        return;
                    case 4:
                        // Leaving stage 4 with key 6 or key 7 keeps counters[1] in savedInventory1.
                        if (KeyState.forPlayer(playerId).isPressed(6)) {
                            setState(51);
                            savedInventory1 = counters[1];
                            return;
                        }
                        if (KeyState.forPlayer(playerId).isPressed(7)) {
                            setState(55);
                            savedInventory1 = counters[1];
                            return;
                        }
                        if (KeyState.forPlayer(playerId).isPressed(5)) {
                            // A press counts only while roundPhase is 1 and outcome is 0. choice
                            // is counters[1] / 4 taken modulo 3, 4 or 7 for score 0, 1 or 2.
                            // Example: counters[1] 22 with score 1 gives 5 % 4 = 1. A match with
                            // targetLane sets outcome 1 and endCode 0; a miss sets outcome -1 and endCode 1.
                            switch (roundPhase) {
                                case 1:
                                    if (outcome == 0) {
                                        switch (score) {
                                            case 0:
                                                choice = counters[1] / 4 % 3;
                                                if (choice == targetLane) {
                                                    outcome = 1;
                                                    endCode = 0;
                                                    break;
                                                }
                                                outcome = -1;
                                                endCode = 1;
                                                break;
                                            case 1:
                                                choice = counters[1] / 4 % 4;
                                                if (choice == targetLane) {
                                                    outcome = 1;
                                                    endCode = 0;
                                                    break;
                                                }
                                                outcome = -1;
                                                endCode = 1;
                                                break;
                                            case 2:
                                                choice = counters[1] / 4 % 7;
                                                if (choice == targetLane) {
                                                    outcome = 1;
                                                    endCode = 0;
                                                    break;
                                                }
                                                outcome = -1;
                                                endCode = 1;
                                                break;
                                            default:
                                                break;
                                        }
                                        // For any score, sprites[0][1] is launched and
                                        // counters[1] is set to -20 once a press is taken.
                                        sprites[0][1].active = true;
                                        counters[1] = -20;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                        // Key 14 counts only while the held direction is neither 0 nor 1, and only
                        // while roundPhase is 0. It then counts up guidePage, sets
                        // npcController.view.mode to 1 and moves sprites[0][0] to (15, 30).
                        if (KeyState.forPlayer(playerId).heldDirection() != 0 && KeyState.forPlayer(playerId).heldDirection() != 1 && KeyState.forPlayer(playerId).isPressed(14)) {
                            switch (roundPhase) {
                                case 0:
                                    guidePage++;
                                    npcController.world.roundPhase = 1;
                                    sprites[0][0].setPosition(15, 30);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return;
                    case 5:
                        handlePasswordInput();
                        return;
                    case 6:
                        // cannon.direction is cleared each frame and set to 2, 8, 4 or 6 by the held
                        // direction. A shot needs a kind 2 cannon with ammo and cooldown 0, and it
                        // spends no stored counter.
                        if (cannon != null) {
                            cannon.direction = 0;
                            if (KeyState.forPlayer(playerId).isPressed(6)) {
                                setState(51);
                            } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                                setState(55);
                            }
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                cannon.direction = 2;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                cannon.direction = 8;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                cannon.direction = 4;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                cannon.direction = 6;
                            }
                            if (KeyState.forPlayer(playerId).isHeld(5) && cannon.ammo > 0 && cannon.kind == 2 && cannon.cooldown == 0) {
                                cannon.cooldown = cannon.count;
                                cannon.ammo--;
                                npcController.playSound(6, 1);
                            }
                        }
                        return;
                    case 7:
                        handleShopInput();
                        return;
                    default:
                        return;
                }
            case 22:
                return;
            case 23:
                // Key 5 updates the spawn queue. With prompt 9 or 10 showing, it rebuilds
                // effectSprites[0] from item 10 and centres it on label7, using half the label's width
                // and height. Otherwise it spends one listState[1] and moves to state 39.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    npcController.unlockNextStory();
                    if (menuState == 9 || menuState == 10) {
                        spriteIndex = 10;
                        effectSprites[0] = new Npc(itemImages[spriteIndex], itemPaths[spriteIndex], false, bulletImages);
                        effectSprites[0].setPosition(infoMenu.find("label7").posX + (infoMenu.find("label7").getWidth() >> 1),
                                infoMenu.find("label7").posY + (infoMenu.find("label7").getHeight() >> 1));
                        effectSprites[0].setAnim(0, 0);
                        return;
                    }
                    listState[1]--;
                    setState(39);
                }
                return;
            case 24:
                return;
            case 25:
                rewindStage();
                return;
            case 33:
                return;
            case 34:
                if (KeyState.forPlayer(playerId).isPressed(14) && hasSave) {
                    setState(13);
                }
                return;
            case 36:
                return;
            case 40:
                handleKey();
                return;
            case 42:
                // Same mapping as state 18, but the confirmed selection is kept in savedSelections[42].
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.pressKey(32);
                    savedSelections[42] = currentPanel.selectedIndex;
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.pressKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    currentPanel.pressKey(4);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    currentPanel.pressKey(8);
                } else {
                    currentPanel.pressKey(-1);
                }
                return;
            case 44:
                handleMarketInput();
                return;
            case 46:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.pressKey(32);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.pressKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                    // Left and right move volumeLevel within 0 to 5 and set it with Rnd.setVolume.
                    // Reaching 0 calls releaseSound; any other value sends playSound(6, 1). The panel
                    // gets 4 or 8 only when the value changed, so at either bound nothing is sent.
                    if (volumeLevel > 0) {
                        volumeLevel--;
                        Rnd.setVolume(Rnd.soundPlayer, volumeLevel);
                        if (volumeLevel == 0) {
                            Rnd.releaseSound(Rnd.soundPlayer);
                        } else {
                            npcController.playSound(6, 1);
                        }
                        currentPanel.pressKey(4);
                    }
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                    if (volumeLevel < 5) {
                        volumeLevel++;
                        Rnd.setVolume(Rnd.soundPlayer, volumeLevel);
                        if (volumeLevel == 0) {
                            Rnd.releaseSound(Rnd.soundPlayer);
                        } else {
                            npcController.playSound(6, 1);
                        }
                        currentPanel.pressKey(8);
                    }
                } else {
                    currentPanel.pressKey(-1);
                }
                return;
            case 48:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.pressKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.pressKey(64);
                } else {
                    currentPanel.pressKey(-1);
                }
                return;
            case 50:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.pressKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.pressKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                    // Left and right step creditsIndex within the creditsText range without sending
                    // any code to the panel.
                    if (creditsIndex > 0) {
                        creditsIndex--;
                    }
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                    if (creditsIndex < creditsText.length - 1) {
                        creditsIndex++;
                    }
                } else {
                    currentPanel.pressKey(-1);
                }
                return;
            case 52:
                // State 52 skips the prompt layer above, so it keeps its input even while
                // menuState is set. Directions 0 and 1 map to 1 and 2 for overlayPanel.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    overlayPanel.pressKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    overlayPanel.pressKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    overlayPanel.pressKey(1);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    overlayPanel.pressKey(2);
                } else {
                    overlayPanel.pressKey(-1);
                }
                return;
            case 54:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    setState(17);
                }
                return;
            case 56:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    overlayPanel.pressKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    overlayPanel.pressKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    overlayPanel.pressKey(1);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    overlayPanel.pressKey(2);
                } else {
                    overlayPanel.pressKey(-1);
                }
                return;
            case 57:
                // Takes no input. It releases resources, loads a single image from "/logo/" into
                // icons and switches to 58, so this runs once.
                releaseResources();
                icons = new Image[1];
                Rnd.loadImages(0, 1, icons, "/logo/");
                setState(58);
                return;
            case 58:
                if (KeyState.forPlayer(playerId).isPressed(6)) {
                    // Key 6 selects playerId 1 and key 7 selects 3, then the game moves to state 8
                    // and KeyState is reset before input is read under the new id.
                    playerId = 1;
                    setState(8);
                    KeyState.forPlayer(playerId);
                    KeyState.reset();
                    return;
                }
                if (KeyState.forPlayer(playerId).isPressed(7)) {
                    playerId = 3;
                    setState(8);
                    KeyState.forPlayer(playerId);
                    KeyState.reset();
                }
                return;
            case 83:
                return;
            default:
                break;
        }
    }

    /*
     * Turns soft-key and menu commands into screen changes and purchases; the shared state
     * (selectedItem, listState, shortBuffer, missions and the stock counters) comes from
     * GameConfig. handleCommand switches on selectedItem. It either writes a new selectedItem to
     * move to another screen or sets menuState to raise a popup. listState[0] picks a branch
     * and listState[1] holds the step within it. The shop screen takes two presses, the first
     * opening a quantity step and the second paying and saving. blinkLabel wobbles a named label by
     * two pixels each frame for an animation table entry.
     */

  // Dispatches a soft-key or menu command for the current screen state.
    public final void handleCommand(String command){
    // Only the case matching the current selectedItem runs. An unmatched command falls through
    // every test and leaves state as it was.
    int n;
    switch(selectedItem){
    case 40:
      // listState[0] is the branch chosen on screen 42 and listState[1] is the step within
      // it, 0 for picking and 1 for confirming.
      switch(listState[0]){
      case 0:
	switch(listState[1]){
	case 0:
	  if(command.equals(RSOFT)){
	    selectedItem=41;
	    break;
	  }
	  // Only the single digits 0 to 6 pass, so Integer.parseInt below never sees text it cannot
	  // parse.
	  if(command.equals("0")||command.equals("1")||command.equals("2")||command.equals("3")||
	     command.equals("4")||command.equals("5")||command.equals("6")){
	    n=Integer.parseInt(command);
	    score=missions[chapterBase+n].target;
	    cursorX=missions[chapterBase+n].kind;
	    level=missions[chapterBase+n].zone;
	    mapType=missions[chapterBase+n].mapType;
	    sceneType=(byte)(missions[chapterBase+n].mapType==1?1:0);
	    mapIndex=missions[chapterBase+n].level;
	    playerState=(byte)(missions[chapterBase+n].id);
	    // Splits mission ids into quarters of stageScores.length. With a length of 21, id 4 gives 0,
	    // id 9 gives 1 and id 10 gives 2.
	    if(missions[chapterBase+n].id<stageScores.length/4){
	      timeTier=0;
	    }else if(missions[chapterBase+n].id<stageScores.length/2){
	      timeTier=1;
	    }else{
	      timeTier=2;
	    }
	    if(cursorX==0||
	       cursorX==1){
	      // Integer arithmetic: a route value of 3 gives mode 30. With score 2 and time 5,
	      // 100*3*2*5/1000 is 3, so missionReward is 103*7/10 = 72.
	      mode=100*enemyRoutes[cursorX][level][score]/10;
	      missionReward=(100+100*enemyRoutes[cursorX][level][score]*stageScores[mapIndex]*stageTimes[timeTier]/1000)*7/10;
	    }else{
	      missionReward=mode=0;
	    }
	    // Level 0 overrides both values, whatever kind was chosen.
	    if(playerState==0){
	      missionReward=100;
	      mode=0;
	    }
	    // The step advances only when neither audio prompt fires. Otherwise the player stays on
	    // the picking step.
	    if(ammo>=2&&shortBuffer[85]<2){
	      audioController.open(0,0);
	    }else if(shortBuffer[89]<=0&&playerState>=9&&playerState%3==0){
	      audioController.open(4,0);
	    }else{
	      listState[1]++;
	      selectedItem=39;
	    }
	  }
	  break;
	case 1:
	  if(command.equals(RSOFT)){
	    listState[1]--;
	    selectedItem=39;
	  }else if(command.equals(LSOFT)){
	    // These gates raise popups 7 or 8 before cost is considered. The mission starts only when
	    // shotCount covers mode.
	    if(cursorX==0&&level==5&&shortBuffer[33]<=0){
	      menuState=7;
	    }else if((cursorX==3||cursorX==1)&&shortBuffer[21]<=0
		     &&playerState>=3){
	      menuState=8;
	    }else{
	      if(shotCount<mode){
		audioController.open(1,0);
	      }else{
		// A positive mode sends the player to popup 14 first, while a free mission starts straight
		// away.
		if(mode>0){
		  menuState=14;
		}else{
		  npcController.resetSlot(0,0,100*3/10);
		  selectedItem=19;
		}
	      }
	    }
	  }
	  break;
	default:
	}
	break;
      case 1:
	switch(listState[1]){
	case 0:
	  if(command.equals(RSOFT)){
	    selectedItem=41;
	    break;
	  }
	  if(command.equals("0")||command.equals("1")||command.equals("2")||command.equals("3")||
	     command.equals("4")||command.equals("5")||command.equals("6")){
	    storyIndex=storyBase+Integer.parseInt(command);
	    listState[1]++;
	    selectedItem=39;
	  }
	  break;
	case 1:
	  if(command.equals(RSOFT)){
	    // The restore happens before the decrement, so the step moves back from the restored
	    // value.
	    if(gameOver){
	      gameOver=false;
	      listState[0]=savedUpgradeLevels[0];
	      listState[1]=savedUpgradeLevels[1];
	    }
	    listState[1]--;
	    selectedItem=39;
	  }
	  break;
	default:
	}
	break;
      case 2:
	switch(listState[1]){
	case 0:
	  if(command.equals(RSOFT)){
	    selectedItem=41;
	    break;
	  }
	  if(command.equals("0")||command.equals("1")||command.equals("2")||command.equals("3")||
	     command.equals("4")||command.equals("5")||command.equals("6")){
	    n=Integer.parseInt(command);
	    listState[1]++;
	    selectedItem=39;
	    tutorialIndex=n;
	  }
	  break;
	case 1:
	  if(command.equals(RSOFT)){
	    listState[1]--;
	    selectedItem=39;
	  }
	  break;
	default:
	}
      }
      break;
    // Main-menu entries are matched on their full visible text. A command matching none of them
    // does nothing.
    case 14:
      if(command.equals("开始游戏LSOFT")){
	selectedItem=15;
      }else if(command.equals("Thiết lập trò chơi")){
	selectedItem=45;
      }else if(command.equals("Trợ giúp")){
	selectedItem=47;
      }else if(command.equals("关于LSOFT")){
	selectedItem=49;
      }else if(command.equals("Trở lại trò chơi")){
	menuState=21;
      }else if(command.equals("")){
	menuState=23;
      }else if(command.equals("QQ游戏中心LSOFT")){
	canvas.stopped=true;
      }else if(command.equals("QQ积分查询LSOFT")){

      }
      break;
    case 16:
      // Both tabs behave the same: the player slot is the tab index, and a non-positive status at
      // index 34 routes to screen 53 instead of 17.
      if(currentPanel.selectedIndex==0){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals("button0")){
	  saveSlot=currentPanel.selectedIndex;
	  if(loadPlayerStatus(saveSlot,34)<=0){
	    selectedItem=53;
	  }else{
	    selectedItem=17;
	  }
	}else if(command.equals("button1")){
	  menuState=6;
	}
      }else if(currentPanel.selectedIndex==1){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals("button0")){
	  saveSlot=currentPanel.selectedIndex;
	  if(loadPlayerStatus(saveSlot,34)<=0){
	    selectedItem=53;
	  }else{
	    selectedItem=17;
	  }
	}else if(command.equals("button1")){
	  menuState=6;
	}
      }
      break;
    case 18:
      if(currentPanel.selectedIndex==0){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals(LSOFT)){
	  selectedItem=41;
	}
      }else if(currentPanel.selectedIndex==1){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals(LSOFT)){
	  selectedItem=43;
	}
      }else if(currentPanel.selectedIndex==2){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals(LSOFT)){
	  // The third entry forces kind 7 before starting, skipping the picking steps of screen 40.
	  cursorX=7;
	  npcController.resetSlot(0,0,100*3/10);
	  selectedItem=19;
	}
      }
      break;
    case 42:
      if(command.equals(RSOFT)){
	selectedItem=17;
      }else if(command.equals(LSOFT)){
	// The chosen tab becomes the branch that screen 39's commands follow through case 40.
	listState[0]=currentPanel.selectedIndex;
	selectedItem=39;
      }
      break;
    case 44:
      // At shopStep 1, RSOFT only leaves the quantity step. At shopStep 0 it leaves the shop, and
      // the flags pick the destination screen.
      if(command.equals(RSOFT)){
	if(shopStep==0){
	  if(confirmed){
	    clearItems();
	    selectedItem=39;
	    confirmed=false;
	  }else{
	    if(gameOver){
	      clearItems();
	      selectedItem=24;
	    }else if(overlayOpen){
	      clearItems();
	      selectedItem=55;
	    }else{
	      selectedItem=17;
	    }
	  }
	}else if(shopStep==1){
	  shopStep=0;
	}
	// Exits the switch so an RSOFT press never reaches the purchase checks.
	break;
      }
      // The checks run in order and the first that fails stops the purchase: blocked item, cap
      // reached, missing required item, then funds.
      if(command.equals(LSOFT)){
	if(shortBuffer[86]>=2&&
	   (branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type==5||
	    branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type==12)){
	  menuState=20;
	}else if(shortBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type]>=
		 branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].maxAmount||
		 (branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type==5&&
		  ammoA>=branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].maxAmount)||
		 (branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type==12&&
		  ammoB>=branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].maxAmount)
		 ){
	  menuState=2;
	  return;
	}else if(currentPanel.selectedIndex!=4&&
		 branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem>0&&
		 shortBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem]<=0){
	  menuState=3;
	  return;
	}else if(currentPanel.selectedIndex==4&&
		 branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem>0&&
		 shortBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem]<=0){
	  menuState=4;
	  return;
	}else if(shotCount<branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].price){
	  audioController.open(1,0);
	  return;
	}else{
	  // The first LSOFT only opens the quantity step. Spending happens on the second press.
	  if(shopStep==0){
	    shopStep=1;
	    quantity=1;
	  }else if(shopStep==1){
	    if(quantity>0){
	      menuState=5;
	    }
	    shopStep=0;
	    // With quantity 3 and price 50, 150 is taken from shotCount.
	    shotCount-=quantity*branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].price;

	    // Items 5 and 12 go to dedicated counters, and every other id counts in shortBuffer at its
	    // own index.
	    if(branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type==5){
	      ammoA+=quantity;
	      if(cannon!=null&&cannon.kind==0){
		npcController.equipWeapon(0);
	      }
	    }else if(branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type==12){
	      ammoB+=quantity;
	      if(cannon!=null&&cannon.kind==1){
		npcController.equipWeapon(1);
	      }
	    }else{
	      shortBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].type]+=quantity;
	      if(cannon!=null){
		npcController.equipWeapon(cannon.kind);
	      }
	    }
	    // Saved right after spending, so the deduction and the added stock are stored together.
	    saveProgress();
	  }
	}
	// Refreshes the quantity and total labels only while the quantity step is open. Early returns
	// skip this.
	if(shopStep==1){
	  buyPanel.find("label14").setText(""+quantity);
	  buyPanel.find("label13").setText(""+quantity*branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].price);
	}
      }
      break;
    case 46:
      if(command.equals(RSOFT)){
	// The debug flag decides whether back returns to screen 52 or the main screen 13.
	selectedItem=overlayOpen?52:13;
      }
      break;
    case 48:
      if(command.equals(RSOFT)){
	selectedItem=overlayOpen?52:13;
      }
      break;
    case 50:
      if(command.equals(RSOFT)){
	selectedItem=13;
      }
      break;
    case 52:
      if(command.equals(RSOFT)||command.equals("thứ hai")){
	leaveMenu();
      }else if(command.equals("游戏帮助LSOFT")){
	selectedItem=45;
      }else if(command.equals("Đã mua xác nhận chính hãng")){
	selectedItem=47;
      }else if(command.equals("Từ bỏ nhiệm vụ")){
	// This always leaves tutorial false.
	tutorial=tutorial?false:tutorial;
	overlayOpen=false;
	releaseResources();
	// Abandoning also steps listState[1] back, unlike the return to the main screen below.
	listState[1]--;
	saveProgress();
	selectedItem=39;
      }else if(command.equals("Quay lại menu chính")){
	tutorial=tutorial?false:tutorial;
	overlayOpen=false;
	releaseResources();
	saveProgress();
	selectedItem=13;
      }else if(command.equals("Nhiệm vụ")){

      }
      break;
    case 54:
	break;
    case 56:
      if(command.equals(RSOFT)){
	leaveMenu();
      }else if(command.equals("Đến thị trường chợ đen")){
	selectedItem=43;
      }else if(command.equals("SMS - Không giới hạn đạn dược")){
	// Each prompt plays only while its shortBuffer flag is below its limit.
	if(shortBuffer[85]<2){
	  audioController.open(0,0);
	}
      }else if(command.equals("SMS - xác nhận chính hãng")){
	audioController.open(1,0);
      }else if(command.equals("SMS - mười lần tiền")){
	if(shortBuffer[86]<2){
	  audioController.open(2,0);
	}
      }else if(command.equals("游戏设置LSOFT")){
	if(shortBuffer[89]<=0){
	  audioController.open(4,0);
	}
      }
    }
  }

  // Nudges a label back and forth along one axis so that it appears to blink.
  private void blinkLabel(byte[][][] table,int entry,int subEntry){
	   
	// Each entry reads three bytes: [1] is the label number, [2] is the direction mode, and [3]
	// chooses where to look first. Modes 0 and 1 move vertically, modes 2 and 3 horizontally, and
	// any other value leaves the label still.
	switch (table[entry][subEntry][2]) {
		case 0:
			// With [3] equal to 0 the selected child panel is searched first. If the label is
			// missing there, currentPanel itself is tried.
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].find(LABEL + table[entry][subEntry][1]) != null) {
				// For frames 0–2 of every six the label moves −2 per call and for frames 3–5 it
				// moves +2. Called once per frame, it returns to its start every six frames.
				if (counters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetY += 2;
				}
			} else if (currentPanel.find(LABEL + table[entry][subEntry][1]) != null) {
				if (counters[8] % 6 < 3) {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				} else {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetY += 2;
				}
			}
			break;
		// Same as mode 0 but starts downward, so the label moves opposite to a mode-0 label.
		case 1:
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].find(LABEL + table[entry][subEntry][1]) != null) {
				if (counters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetY += 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				}
			} else if (currentPanel.find(LABEL + table[entry][subEntry][1]) != null) {
				if (counters[8] % 6 < 3) {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetY += 2;
				} else {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				}
			}
			break;
		// Modes 2 and 3 apply the same cycle to offsetX, leftward first and rightward first.
		case 2:
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].find(LABEL + table[entry][subEntry][1]) != null) {
				if (counters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetX += 2;
				}
			} else if (currentPanel.find(LABEL + table[entry][subEntry][1]) != null) {
				if (counters[8] % 6 < 3) {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				} else {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetX += 2;
				}
			}
			break;
		case 3:
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].find(LABEL + table[entry][subEntry][1]) != null) {
				if (counters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetX += 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.find(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				}
			} else if (currentPanel.find(LABEL + table[entry][subEntry][1]) != null) {
				if (counters[8] % 6 < 3) {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetX += 2;
				} else {
					currentPanel.find(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				}
			}
			break;
	// Any other direction value leaves the label where it is.
	default:
	  break;
	}
  }

    /*
     * Draws one frame of the game screen for the screen number held in the inherited selectedItem.
     * Two overlays come first: the purchase prompt when showPurchase is set, and the
     * audioController dialog when it is showing. Both return at once. Otherwise a switch on
     * selectedItem picks a screen. Most screens fill the background, draw a UI panel reached
     * through canvas.engine, then write numbers at the centres of named labels found with find.
     * Gameplay screens are passed to GameCanvas draw routines chosen by cursorX, and
     * canvas.drawDialog paints on top of every screen except 52.
     */

	/**
	 * Draws exactly one screen per call; the two early returns skip drawDialog, and screen 52
	 * skips it too.
	 */
	public final void paint(Graphics g)
	{
		// purchase prompt covers everything else
		if(showPurchase)
		{
			GameCanvas.fillScreen(12888936,g);
			g.setColor(4401938);
			// Anchor 33 is HCENTER|BOTTOM, so the text centres on x 120 with its bottom at y 160;
			// the SMS line uses anchor 0, which places it top-left.
			g.drawString("Quay trở lại",120,160,33);
			g.drawString("SMS - để mua USD",2,315-layoutOffset,0);
			return;
		}
		if(audioController.isShowing())
		{
			audioController.draw(g);
			return;
		}
		// Switches on the inherited selectedItem; a value with no case draws no screen here.
		switch(selectedItem)
		{
			case 4:
			GameCanvas.fillScreen(16777215,g);
			// Centres icons[0] on (120,160) by subtracting half its width and height and drawing
			// with anchor 20, TOP|LEFT.
			g.drawImage(this.icons[0],120-this.icons[0].getWidth()/2,160-this.icons[0].getHeight()/2,20);
			break;
			case 6:
			this.canvas.drawSplash(this.icons,g);
			break;
			case 8:
			GameCanvas.fillScreen(0,g);
			g.setColor(15972160);
			// Each String[][] is built anew on every frame and only one cell is used: [0][0] is
			// the question drawn centred, while [0][1] and [0][2] become the two labels passed to
			// drawLabels.
			g.drawString(new String[][]{
				   {
					"Mở âm nhạc?",
					   "Mở",
					   "Đóng"
				   }
			}[0][0]
			,120,160,33);
			GameCanvas.drawLabels(g,new String[][]{
				   {
					"Mở âm nhạc?",
					   "Mở",
					   "Đóng"
				   }
			}[0][1],new String[][]{
				   {
					"Mở âm nhạc?",
					   "Mở",
					   "Đóng"
				   }
			}[0][2],5,15972160);
			break;
			case 14:
			GameCanvas.fillScreen(0,g);
			// Screens 14, 16, 18 and 42 draw only the child of engine.currentPanel at its index,
			// so that index must lie within children.
			this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].draw(g,0,0);
			break;
			case 16:
			GameCanvas.fillScreen(4473924,g);
			g.setColor(16711680);
			this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].draw(g,0,0);
			break;
			case 18:
			GameCanvas.fillScreen(0,g);
			this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].draw(g,0,0);
			break;
			case 19:
			GameCanvas.fillScreen(9208147,g);
			String caption = "";
			// The caption cycles with counters[0] mod 4; for example 6 gives 2 and so "Xin
			// chờ..". A negative counters[0] gives a negative remainder in Java, falls to default
			// and leaves the caption empty.
			switch(this.canvas.engine.counters[0] % 4)
			{
				case 0:
				caption = "Xin chờ";
				break;
				case 1:
				caption = "Đang tải.";
				break;
				case 2:
				caption = "Xin chờ..";
				break;
				case 3:
				caption = "Loading..";
				break;
				default:
				break;
			}
			// This branch changes state: while counters[0] is zero or less, every frame rerolls
			// canvas.hintRoll with Rnd.nextInt(10).
			if(this.canvas.engine.counters[0] <= 0)
			{
				this.canvas.hintRoll = Rnd.nextInt(10);
			}
			// The hint goes into textbox0 and the caption into label2 before loadingPanel is drawn,
			// so the frame always shows the text just chosen.
			Component hintBox = this.canvas.engine.loadingPanel.find("textbox0");
			String hint = "Tất cả các nhiệm vụ có thể được thực hiện liên tục.";
			// The default hint is replaced once shotCount reaches 1000 or state is 6 or more; the
			// replacement is helpTexts[cursorX][level] when cursorX is below 5, and an empty string
			// otherwise.
			if(this.canvas.engine.shotCount >= 1000 || this.canvas.hintRoll >= 6)
			{
				hint = this.canvas.engine.cursorX < 5 ? this.canvas.engine.helpTexts[this.canvas.engine.cursorX][this.canvas.engine.level] : "";
			}
			hintBox.setText(hint);
			this.canvas.engine.loadingPanel.find("label2").setText(caption);
			this.canvas.engine.loadingPanel.draw(g,0,0);
			// progress dots: the current one is raised
			for(int i = 0; i < 15; i++)
			{
				// With counters[0] = 6, dot 3 is the raised one: it sits at x label3.posX +
				// 3*width/15 with its top on label3's top (anchor TOP|LEFT), while the others rest
				// their bottoms on label3's bottom (anchor BOTTOM|LEFT). Values of 30 or more
				// raise no dot.
				g.drawImage(this.canvas.engine.uiIcons[4],this.canvas.engine.loadingPanel.find("label3").posX + i * this.canvas.engine.loadingPanel.find("label3").getWidth() / 15,this.canvas.engine.loadingPanel.find("label3").posY + (i == this.canvas.engine.counters[0] / 2 ? 0 : this.canvas.engine.loadingPanel.find("label3").getHeight()),i == this.canvas.engine.counters[0] / 2 ? 20 : 36);
			}
			// Money is written at label5's centre: posX plus half its width, posY plus half its
			// height. Every number below uses the same centring and uiIcons[3].
			GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount + "",this.canvas.engine.loadingPanel.find("label5").posX + (this.canvas.engine.loadingPanel.find("label5").getWidth() >> 1),this.canvas.engine.loadingPanel.find("label5").posY + (this.canvas.engine.loadingPanel.find("label5").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
			break;
			case 20:
			// Uses this object's own cursorX, unlike the engine.cursorX read by screens 19, 23 and
			// 25, to pick one of eight GameCanvas draw routines; values outside 0 to 7 draw
			// nothing.
			switch(this.cursorX)
			{
				case 0:
				this.canvas.drawScene(g);
				break;
				case 1:
				this.canvas.drawMap(g);
				break;
				case 2:
				this.canvas.drawResult(g);
				break;
				case 3:
				this.canvas.drawBattle(g);
				break;
				case 4:
				this.canvas.drawMenu(g);
				break;
				case 5:
				this.canvas.drawPasswordMenu(g);
				break;
				case 6:
				// Phases 1 and 2 draw the cannon scene and phase 4 draws a progress bar driven by
				// counters[0]; any other phase leaves only what drawDialog adds.
				switch(this.canvas.engine.roundPhase)
				{
					case 1:
					case 2:
					GameCanvas.fillScreen(0,g);
					// Position slot 2 is used when activeSpriteRow is 1 and slot 13 for any other
					// row, so npcImages and npcPaths need at least 14 entries.
					this.canvas.engine.sprites[this.canvas.engine.activeSpriteRow][0].draw(this.canvas.engine.npcImages[this.canvas.engine.activeSpriteRow == 1 ? 2 : 13],this.canvas.engine.npcPaths[this.canvas.engine.activeSpriteRow == 1 ? 2 : 13],g);
					g.drawImage(this.canvas.engine.icons[0],0,0,0);
					this.canvas.engine.cannon.draw(this.canvas.engine.gunImages,this.canvas.engine.gunPaths[0],g);
					// A negative outcome hides the counter.
					if(this.canvas.engine.outcome >= 0)
					{
						GameCanvas.drawNumber(82,19,this.canvas.engine.icons[1],14,this.canvas.engine.outcome,11,g);
					}
					// The effect sprite is drawn only while visible, at slot 9 of itemImages and
					// itemPaths.
					if(this.canvas.engine.effectSprites[0].active)
					{
						this.canvas.engine.effectSprites[0].draw(this.canvas.engine.itemImages[9],this.canvas.engine.itemPaths[9],g);
					}
					break;
					case 4:
					this.canvas.drawTransition(this.canvas.engine.counters[0],g);
					break;
					default:
					break;
				}
				break;
				case 7:
				this.canvas.drawSummary(g);
				break;
			}
			break;
			case 23:
			GameCanvas.fillScreen(4473924,g);
			this.canvas.engine.currentPanel.draw(g,0,0);
			// The reward breakdown depends on engine.cursorX; cases 0, 4, 5 and 6 share the full
			// layout.
			switch(this.canvas.engine.cursorX)
			{
				case 0:
				case 4:
				case 5:
				case 6:
				GameCanvas.drawAlignedText(g,this.canvas.engine.killCount+"",this.canvas.engine.currentPanel.find("label14").posX + (this.canvas.engine.currentPanel.find("label14").getWidth() >> 1),this.canvas.engine.currentPanel.find("label14").posY + (this.canvas.engine.currentPanel.find("label14").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,this.canvas.engine.coins+"",this.canvas.engine.currentPanel.find("label16").posX + (this.canvas.engine.currentPanel.find("label16").getWidth() >> 1),this.canvas.engine.currentPanel.find("label16").posY + (this.canvas.engine.currentPanel.find("label16").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				// Kills are doubled and coins are worth ten each; both figures are multiplied by
				// ten more when shortBuffer[89] is positive.
				GameCanvas.drawAlignedText(g,""+(this.canvas.engine.killCount<<1)*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1),this.canvas.engine.currentPanel.find("label22").posX + (this.canvas.engine.currentPanel.find("label22").getWidth() >> 1),this.canvas.engine.currentPanel.find("label22").posY + (this.canvas.engine.currentPanel.find("label22").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,""+this.canvas.engine.coins*10*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1),this.canvas.engine.currentPanel.find("label23").posX + (this.canvas.engine.currentPanel.find("label23").getWidth() >> 1),this.canvas.engine.currentPanel.find("label23").posY + (this.canvas.engine.currentPanel.find("label23").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				// label24 adds 1000 to missionReward when level is 6 and score is 0, score*5000 when level is
				// 6 and score is not 0, and nothing when level is not 6.
				GameCanvas.drawAlignedText(g,this.canvas.engine.missionReward+(this.canvas.engine.level==6?this.canvas.engine.score==0?1000:this.canvas.engine.score*5000:0)+"",this.canvas.engine.currentPanel.find("label24").posX + (this.canvas.engine.currentPanel.find("label24").getWidth() >> 1),this.canvas.engine.currentPanel.find("label24").posY + (this.canvas.engine.currentPanel.find("label24").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				// label25 sums the three figures above. Example: kills 3, coins 4, shortBuffer[89]
				// 0, missionReward 200, level 6 and score 2 give 6, 40 and 10200, for a total of 10246;
				// with shortBuffer[89] at 1 the first two become 60 and 400 and the total is 10660.
				GameCanvas.drawAlignedText(g,""+(this.canvas.engine.missionReward
								+(this.canvas.engine.level==6?this.canvas.engine.score==0?1000:this.canvas.engine.score*5000:0)
								+(this.canvas.engine.killCount<<1)*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1)
								+this.canvas.engine.coins*10*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1)),this.canvas.engine.currentPanel.find("label25").posX + (this.canvas.engine.currentPanel.find("label25").getWidth() >> 1)+(this.canvas.engine.currentPanel.find("label25").getHeight() >> 1),this.canvas.engine.currentPanel.find("label25").posY + (this.canvas.engine.currentPanel.find("label25").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);

				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label27").posX + (this.canvas.engine.currentPanel.find("label27").getWidth() >> 1),this.canvas.engine.currentPanel.find("label27").posY + (this.canvas.engine.currentPanel.find("label27").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
				case 1:
				GameCanvas.drawAlignedText(g,this.canvas.engine.missionReward+"",this.canvas.engine.currentPanel.find("label12").posX + (this.canvas.engine.currentPanel.find("label12").getWidth() >> 1),this.canvas.engine.currentPanel.find("label12").posY + (this.canvas.engine.currentPanel.find("label12").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label10").posX + (this.canvas.engine.currentPanel.find("label10").getWidth() >> 1),this.canvas.engine.currentPanel.find("label10").posY + (this.canvas.engine.currentPanel.find("label10").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
				case 2:
				GameCanvas.drawAlignedText(g,this.canvas.engine.killCount+"",this.canvas.engine.currentPanel.find("label14").posX + (this.canvas.engine.currentPanel.find("label14").getWidth() >> 1),this.canvas.engine.currentPanel.find("label14").posY + (this.canvas.engine.currentPanel.find("label14").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				// This layout shows kills times 30 beside the plain kills, so 3 kills show
				// 90.
				GameCanvas.drawAlignedText(g,(this.canvas.engine.killCount * 30)+"",this.canvas.engine.currentPanel.find("label16").posX + (this.canvas.engine.currentPanel.find("label16").getWidth() >> 1),this.canvas.engine.currentPanel.find("label16").posY + (this.canvas.engine.currentPanel.find("label16").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label11").posX + (this.canvas.engine.currentPanel.find("label11").getWidth() >> 1),this.canvas.engine.currentPanel.find("label11").posY + (this.canvas.engine.currentPanel.find("label11").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
				case 3:
				GameCanvas.drawAlignedText(g,this.canvas.engine.missionReward+"",this.canvas.engine.currentPanel.find("label13").posX + (this.canvas.engine.currentPanel.find("label13").getWidth() >> 1),this.canvas.engine.currentPanel.find("label13").posY + (this.canvas.engine.currentPanel.find("label13").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label11").posX + (this.canvas.engine.currentPanel.find("label11").getWidth() >> 1),this.canvas.engine.currentPanel.find("label11").posY + (this.canvas.engine.currentPanel.find("label11").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
			}
			break;
			case 25:
			GameCanvas.fillScreen(4473924,g);
			this.canvas.engine.currentPanel.draw(g,0,0);
			// Mirrors screen 23, except that label24 is always "0" and the label25 total leaves
			// out the missionReward and score terms; kills 3 and coins 4 with no multiplier read 46.
			switch(this.canvas.engine.cursorX)
			{
				case 0:
				case 4:
				case 5:
				case 6:
				GameCanvas.drawAlignedText(g,this.canvas.engine.killCount+"",this.canvas.engine.currentPanel.find("label14").posX + (this.canvas.engine.currentPanel.find("label14").getWidth() >> 1),this.canvas.engine.currentPanel.find("label14").posY + (this.canvas.engine.currentPanel.find("label14").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,this.canvas.engine.coins+"",this.canvas.engine.currentPanel.find("label16").posX + (this.canvas.engine.currentPanel.find("label16").getWidth() >> 1),this.canvas.engine.currentPanel.find("label16").posY + (this.canvas.engine.currentPanel.find("label16").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,""+(this.canvas.engine.killCount<<1)*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1),this.canvas.engine.currentPanel.find("label22").posX + (this.canvas.engine.currentPanel.find("label22").getWidth() >> 1),this.canvas.engine.currentPanel.find("label22").posY + (this.canvas.engine.currentPanel.find("label22").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,""+this.canvas.engine.coins*10*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1),this.canvas.engine.currentPanel.find("label23").posX + (this.canvas.engine.currentPanel.find("label23").getWidth() >> 1),this.canvas.engine.currentPanel.find("label23").posY + (this.canvas.engine.currentPanel.find("label23").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,"0",this.canvas.engine.currentPanel.find("label24").posX + (this.canvas.engine.currentPanel.find("label24").getWidth() >> 1),this.canvas.engine.currentPanel.find("label24").posY + (this.canvas.engine.currentPanel.find("label24").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,""+((this.canvas.engine.killCount<<1)*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1)+this.canvas.engine.coins*10*(this.canvas.engine.shortBuffer[89] > 0 ? 10:1)),this.canvas.engine.currentPanel.find("label25").posX + (this.canvas.engine.currentPanel.find("label25").getWidth() >> 1)+(this.canvas.engine.currentPanel.find("label25").getHeight() >> 1),this.canvas.engine.currentPanel.find("label25").posY + (this.canvas.engine.currentPanel.find("label25").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label27").posX + (this.canvas.engine.currentPanel.find("label27").getWidth() >> 1),this.canvas.engine.currentPanel.find("label27").posY + (this.canvas.engine.currentPanel.find("label27").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
				case 1:
				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label10").posX + (this.canvas.engine.currentPanel.find("label10").getWidth() >> 1),this.canvas.engine.currentPanel.find("label10").posY + (this.canvas.engine.currentPanel.find("label10").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
				case 2:
				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label11").posX + (this.canvas.engine.currentPanel.find("label11").getWidth() >> 1),this.canvas.engine.currentPanel.find("label11").posY + (this.canvas.engine.currentPanel.find("label11").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
				case 3:
				GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label10").posX + (this.canvas.engine.currentPanel.find("label10").getWidth() >> 1),this.canvas.engine.currentPanel.find("label10").posY + (this.canvas.engine.currentPanel.find("label10").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				break;
			}
			break;
			case 34:
			GameCanvas.fillScreen(0,g);
			String skipHint = "Bấm 0 để bỏ qua";
			// The same hint string is passed to drawCaption and also drawn below it.
			this.canvas.engine.effectSprites[0].drawCaption(this.canvas.engine.effectSprites[0].image,skipHint,g);
			if(this.canvas.engine.hasSave)
			{
				g.setColor(16777215);
				// Anchor 65 is HCENTER|BASELINE, which centres the hint on x 120 with its baseline
				// at y 290.
				g.drawString(skipHint,120,290,65);
			}
			break;
			case 40:
			GameCanvas.fillScreen(4473924,g);
			g.fillRect(0,0,240,320);
			this.canvas.engine.currentPanel.draw(g,0,0);
			// Only listState[0] == 0 together with listState[1] == 1 adds the money figure
			// at label19; every other pair shows the panel alone.
			switch(this.canvas.engine.listState[0])
			{
				case 0:
				switch(this.canvas.engine.listState[1])
				{
					case 1:
					GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.find("label19").posX + (this.canvas.engine.currentPanel.find("label19").getWidth() >> 1),this.canvas.engine.currentPanel.find("label19").posY + (this.canvas.engine.currentPanel.find("label19").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
					break;
				}
				break;
			}
			break;
			case 42:
			GameCanvas.fillScreen(4473924,g);
			this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].draw(g,0,0);
			break;
			case 44:
			GameCanvas.fillScreen(4473924,g);
			this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].draw(g,0,0);
			this.canvas.engine.previewPanel.draw(g,0,0);
			GameCanvas.drawAlignedText(g,this.canvas.engine.shotCount+"",this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].find("label24").posX + (this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].find("label24").getWidth() >> 1),this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].find("label24").posY + (this.canvas.engine.currentPanel.children[this.canvas.engine.currentPanel.selectedIndex].find("label24").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
			// Up to three entries of branchTable[currentPanel.selectedIndex] are listed from choiceIndex
			// onward. The first is read with no bounds check, so choiceIndex must be a valid
			// column. The second and third are drawn only when choiceIndex + 1 or + 2 is below the
			// row length.
			GameCanvas.drawAlignedText(g,this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex].price+"",this.canvas.engine.previewPanel.find("label5").posX + (this.canvas.engine.previewPanel.find("label5").getWidth() >> 1),this.canvas.engine.previewPanel.find("label5").posY + (this.canvas.engine.previewPanel.find("label5").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
			if(this.canvas.engine.choiceIndex + 1 < this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex].length)
			{
				GameCanvas.drawAlignedText(g,this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 1].price+"",this.canvas.engine.previewPanel.find("label8").posX + (this.canvas.engine.previewPanel.find("label8").getWidth() >> 1),this.canvas.engine.previewPanel.find("label8").posY + (this.canvas.engine.previewPanel.find("label8").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
			}
			if(this.canvas.engine.choiceIndex + 2 < this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex].length)
			{
				GameCanvas.drawAlignedText(g,this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 2].price+"",this.canvas.engine.previewPanel.find("label11").posX + (this.canvas.engine.previewPanel.find("label11").getWidth() >> 1),this.canvas.engine.previewPanel.find("label11").posY + (this.canvas.engine.previewPanel.find("label11").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
			}
			// types 5 and 12 show a single counter instead of progress/max
			String stockText;
			if(this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex].type != 5 && this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex].type != 12)
			{
				// Other types read their progress from shortBuffer, using the cell's type as the
				// index; type 3 with shortBuffer[3] = 7 and max 10 shows "7/10".
				stockText = this.canvas.engine.shortBuffer[this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex].type]+"/"+this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex].maxAmount+"";
				GameCanvas.drawAlignedText(g,stockText,this.canvas.engine.previewPanel.find("label4").posX + (this.canvas.engine.previewPanel.find("label4").getWidth() >> 1),this.canvas.engine.previewPanel.find("label4").posY + (this.canvas.engine.previewPanel.find("label4").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
			}
			else
			{
				// Type 5 shows ammoA and type 12 shows ammoB; either is replaced by the
				// fixed string ":;" whenever shortBuffer[86] is positive.
				stockText = (this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex].type == 5 ? (this.canvas.engine.shortBuffer[86] > 0 ? ":;" : this.canvas.engine.ammoA+"") : (this.canvas.engine.shortBuffer[86] > 0 ? ":;" : this.canvas.engine.ammoB+""))+"";
				GameCanvas.drawAlignedText(g,stockText,this.canvas.engine.previewPanel.find("label4").posX + (this.canvas.engine.previewPanel.find("label4").getWidth() >> 1),this.canvas.engine.previewPanel.find("label4").posY + (this.canvas.engine.previewPanel.find("label4").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
			}
			if(this.canvas.engine.choiceIndex + 1 < this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex].length)
			{
				String stockText2;
				// The second row follows the same progress rule but writes into label7 instead of
				// label4.
				if(this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 1].type != 5 && this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 1].type != 12)
				{
					stockText2 = this.canvas.engine.shortBuffer[this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 1].type]+"/"+this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 1].maxAmount+"";
					GameCanvas.drawAlignedText(g,stockText2,this.canvas.engine.previewPanel.find("label7").posX + (this.canvas.engine.previewPanel.find("label7").getWidth() >> 1),this.canvas.engine.previewPanel.find("label7").posY + (this.canvas.engine.previewPanel.find("label7").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				}
				else
				{
					stockText2 = (this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 1].type == 5 ? (this.canvas.engine.shortBuffer[86] > 0 ? ":;" : this.canvas.engine.ammoA+"") : (this.canvas.engine.shortBuffer[86] > 0 ? ":;" : this.canvas.engine.ammoB+""))+"";
					GameCanvas.drawAlignedText(g,stockText2,this.canvas.engine.previewPanel.find("label7").posX + (this.canvas.engine.previewPanel.find("label7").getWidth() >> 1),this.canvas.engine.previewPanel.find("label7").posY + (this.canvas.engine.previewPanel.find("label7").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				}
			}
			if(this.canvas.engine.choiceIndex + 2 < this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex].length)
			{
				String stockText3;
				// The third row follows the same rule and writes into label10.
				if(this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 2].type != 5 && this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 2].type != 12)
				{
					stockText3 = this.canvas.engine.shortBuffer[this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 2].type]+"/"+this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 2].maxAmount+"";
					GameCanvas.drawAlignedText(g,stockText3,this.canvas.engine.previewPanel.find("label10").posX + (this.canvas.engine.previewPanel.find("label10").getWidth() >> 1),this.canvas.engine.previewPanel.find("label10").posY + (this.canvas.engine.previewPanel.find("label10").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				}
				else
				{
					stockText3 = (this.canvas.engine.branchTable[this.canvas.engine.currentPanel.selectedIndex][this.canvas.engine.choiceIndex + 2].type == 5 ? (this.canvas.engine.shortBuffer[86] > 0 ? ":;" : this.canvas.engine.ammoA+"") : (this.canvas.engine.shortBuffer[86] > 0 ? ":;" : this.canvas.engine.ammoB+""))+"";
					GameCanvas.drawAlignedText(g,stockText3,this.canvas.engine.previewPanel.find("label10").posX + (this.canvas.engine.previewPanel.find("label10").getWidth() >> 1),this.canvas.engine.previewPanel.find("label10").posY + (this.canvas.engine.previewPanel.find("label10").getHeight() >> 1),this.canvas.engine.uiIcons[3],13,0);
				}
			}
			// The cursor component is drawn only when engine.shopStep is 1.
			if(this.canvas.engine.shopStep == 1)
			{
				this.canvas.engine.buyPanel.draw(g,0,0);
			}
			break;
			case 46:
			GameCanvas.fillScreen(4473924,g);
			this.canvas.engine.currentPanel.draw(g,0,0);
			break;
			case 48:
			GameCanvas.fillScreen(4473924,g);
			this.canvas.engine.currentPanel.draw(g,0,0);
			break;
			case 50:
			GameCanvas.fillScreen(4473924,g);
			this.canvas.engine.currentPanel.draw(g,0,0);
			break;
			case 52:
			// Screens 52 and 56 both hand off to drawOverlay, but only 52 is left out of the
			// drawDialog pass at the end.
			this.canvas.drawOverlay(g);
			break;
			case 54:
			GameCanvas.fillScreen(9208147,g);
			this.canvas.engine.currentPanel.draw(g,0,0);
			break;
			case 56:
			this.canvas.drawOverlay(g);
			break;
			case 58:
			GameCanvas.fillScreen(16777215,g);
			// Anchor 40 is BOTTOM|RIGHT, so icons[0] is tucked into the corner at (240,320).
			g.drawImage(this.canvas.engine.icons[0],240,320,40);
			break;
		}
		// Any selectedItem not handled above still reaches this call and gets only the dialog
		// layer, with no background drawn beneath it.
		if(selectedItem != 52)
		{
			this.canvas.drawDialog(g);
		}
	}

    /*
     * Keeps a player's progress in record storage and builds the panel shown for each menu screen,
     * then drives that panel from key input. Numbers in the save record sit at fixed offsets in
     * shortBuffer, and per-entry seen flags sit in missionFlags, which is stored under
     * missionInfoKey. openScreenForState picks a panel from the two listState entries, fills
     * its labels, writes any flag it sets, and moves to state 40. handleMarketInput then routes keys
     * either to the panel or to the shop list's scrolling and quantity fields, so branchTable,
     * choiceIndex and buyPanel must be set up before it runs.
     */

    /**
     * Stores the screen state in selectedItem; this section uses 16 after the save-slot panel is
     * built and 40 after any other screen is opened.
     */
    public final void setState(int state) {
        this.selectedItem = state;
    }

    /**
     * Returns play data to a new-game baseline and puts a fresh template in shortBuffer, so the
     * next saveProgress writes this state.
     */
    private void resetProgress() {
        this.storyIndex = 0;
        this.storyBase = 0;
        this.ammo = 0;
        this.playSeconds = 0;
        this.ammoA = 40;
        this.ammoB = 20;
        // Clears every seen flag, so every list entry reads as unseen until opened again.
        for (int i = 0; i < this.missionFlags.length; ++i) {
            this.missionFlags[i] = 0;
        }
        // Drops the unit list; openScreenForState rebuilds it the next time the mission list
        // opens.
        if (this.missions != null) {
            for (int i = 0; i < this.missions.length; ++i) {
                this.missions[i] = null;
            }
            this.missions = null;
        }
        byte[] template = new byte[]{0, 1, -122, -96, 1, 0, 40, 0, 0, 0, 0, 1, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 99, 0, 0, 0, 0, 5, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.shotCount = 1000;
        // The first four bytes of the template are replaced by shotCount, so the stored amount
        // matches the field set just above.
        System.arraycopy(Rnd.intToBytes(this.shotCount), 0, template, 0, 4);
        this.shortBuffer = template;
    }

    /**
     * Folds elapsed play time into playSeconds, copies the tracked fields to their offsets in shortBuffer,
     * and writes the whole buffer under playerInfoKey.
     */
    public final void saveProgress() {
        // Only runs once a timer start is set; startTime is then moved to now, so a later call
        // adds only the seconds since this one.
        if (this.startTime > 0L) {
            this.saveTime = System.currentTimeMillis();
            long elapsed = this.saveTime - this.startTime;
            // Whole seconds are added: 125,400 ms since the last save adds 125 to playSeconds.
            this.playSeconds = (int)(this.playSeconds + elapsed / 1000L);
            this.startTime = System.currentTimeMillis();
        }
        // Fixed offsets in the save record: money, wave, stage, kills, ammo, play time.
        System.arraycopy(Rnd.intToBytes(this.shotCount), 0, this.shortBuffer, 0, 4);
        // The short-valued fields take two bytes each, so values are cut to 16 bits; ammoB and
        // ammo take one byte and keep only their low 8 bits.
        System.arraycopy(Rnd.shortToBytes((short)this.ammoA), 0, this.shortBuffer, 5, 2);
        System.arraycopy(Rnd.shortToBytes((short)this.stage), 0, this.shortBuffer, 22, 2);
        this.shortBuffer[12] = (byte)this.ammoB;
        this.shortBuffer[32] = (byte)this.ammo;
        // Offset 49 holds the play-time seconds that loadPlayTime later reads back.
        System.arraycopy(Rnd.intToBytes(this.playSeconds), 0, this.shortBuffer, 49, 4);
        // The last argument to writeRecord is true only when no record exists yet under this key.
        if (Rnd.recordExists(this.playerInfoKey)) {
            Rnd.writeRecord(this.playerInfoKey, this.shortBuffer, false);
        } else {
            Rnd.writeRecord(this.playerInfoKey, this.shortBuffer, true);
        }
    }

    /**
     * Returns the stored play time in seconds for a slot, or 0 when the slot has no record or the
     * stored value is negative.
     */
    private long loadPlayTime(int fileIndex) {
        long seconds = 0L;
        if (Rnd.recordExists("playerInfo" + fileIndex)) {
            this.shortBuffer = Rnd.readRecord(this.shortBuffer);
            // The value is read from offset 49, the same place saveProgress writes playSeconds.
            seconds = Rnd.readInt(this.shortBuffer, 49) >= 0 ? Rnd.readInt(this.shortBuffer, 49) : 0L;
        }
        return seconds;
    }

    /**
     * Returns the status byte at offset 34 of a slot's record, or 0 when that slot has no record;
     * the second parameter is not read.
     */
    private byte loadPlayerStatus(int slotIndex, int reserved) {
        byte status = 0;
        if (Rnd.recordExists("playerInfo" + slotIndex)) {
            // Replaces shortBuffer with the read record, so any unsaved changes in the buffer are
            // lost.
            this.shortBuffer = Rnd.readRecord(this.shortBuffer);
            status = this.shortBuffer[34];
        }
        return status;
    }

    /**
     * Writes missionFlags under missionInfoKey, creating the record on the first save; the
     * openScreenForState detail screens call this after marking an entry seen.
     */
    private void saveFlags() {
        System.arraycopy(this.missionFlags, 0, this.missionFlags, 0, this.missionFlags.length);
        if (Rnd.recordExists(this.missionInfoKey)) {
            Rnd.writeRecord(this.missionInfoKey, this.missionFlags, false);
        } else {
            Rnd.writeRecord(this.missionInfoKey, this.missionFlags, true);
        }
    }

    /**
     * Builds the save-slot panel showing each slot's play time as hours and minutes, then enters
     * state 16.
     */
    private void showPlayTime() {
        this.playSeconds = 0;
        // Seconds become whole minutes here; the label text then splits them again with /60 and
        // %60.
        this.slotMinutes[0] = (int)(this.loadPlayTime(0) / 60L);
        this.slotMinutes[1] = (int)(this.loadPlayTime(1) / 60L);
        System.out.println(new StringBuffer().append("sum_time[0]:").append(this.slotMinutes[0]).toString());
        System.out.println(new StringBuffer().append("sum_time[1]:").append(this.slotMinutes[1]).toString());
        this.currentPanel = null;
        this.currentPanel = ResourceLoader.getInstance(this).load("/qcs3save.uid");
        // Both children get the same two lines: label16 always shows slot 0 and label17 always
        // shows slot 1.
        for (int i2 = 0; i2 < 2; ++i2) {
            // Hours and minutes are padded to two digits: 125 minutes gives hours 2 as "02" and
            // minutes 5 as "05".
            this.currentPanel.children[i2].find("label16").setText(new StringBuffer().append(this.slotMinutes[0] / 60 < 10 ? new StringBuffer().append("0").append(this.slotMinutes[0] / 60).toString() : new StringBuffer().append(this.slotMinutes[0] / 60).append("").toString()).append("gi\u1edd").append(this.slotMinutes[0] % 60 < 10 ? new StringBuffer().append("0").append(this.slotMinutes[0] % 60).toString() : new StringBuffer().append("").append(this.slotMinutes[0] % 60).toString()).append("Minute").toString());
            this.currentPanel.children[i2].find("label17").setText(new StringBuffer().append(this.slotMinutes[1] / 60 < 10 ? new StringBuffer().append("0").append(this.slotMinutes[1] / 60).toString() : new StringBuffer().append(this.slotMinutes[1] / 60).append("").toString()).append("gi\u1edd").append(this.slotMinutes[1] % 60 < 10 ? new StringBuffer().append("0").append(this.slotMinutes[1] % 60).toString() : new StringBuffer().append("").append(this.slotMinutes[1] % 60).toString()).append("Minute").toString());
        }
        Rnd.fillBytes(this.savedSelections, 0);
        this.setState(16);
    }

    /**
     * Reads the key state for playerId once per branch; the first matching key or direction
     * handles the input and returns.
     */
    private void handleMarketInput() {
        // Keys 5 and 7 go straight to the panel as codes 32 and 64, ahead of any direction.
        if (KeyState.forPlayer(this.playerId).isPressed(5)) {
            this.currentPanel.pressKey(32);
            return;
        }
        if (KeyState.forPlayer(this.playerId).isPressed(7)) {
            this.currentPanel.pressKey(64);
            return;
        }
        // Direction 0 on the item list (shopStep 0, menuState 0) moves the selection back one
        // entry, scrolling and wrapping through the whole branchTable row; with other cursor or
        // menu values it does nothing.
        if (KeyState.forPlayer(this.playerId).pressedDirection() == 0) {
            if (this.shopStep == 0 && this.menuState == 0) {
                if (this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex == 0) {
                    // At the top visible row, the scroll offset moves back first; only at offset 0
                    // does it wrap to the end.
                    if (this.choiceIndex != 0) {
                        this.choiceIndex = (byte)(this.choiceIndex - 1);
                    } else {
                        // Wrap to the last entry: with 5 entries and 3 visible, the offset becomes
                        // 2 and the visible row 2, giving entry 4.
                        this.choiceIndex = (byte)(this.branchTable[this.currentPanel.selectedIndex].length - this.currentPanel.children[this.currentPanel.selectedIndex].selectableCount);
                        this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex = (byte)(this.currentPanel.children[this.currentPanel.selectedIndex].selectableCount - 1);
                    }
                } else {
                    this.currentPanel.pressKey(1);
                }
                this.refreshItemPreview();
                return;
            }
        } else if (KeyState.forPlayer(this.playerId).pressedDirection() == 1) {
            // Direction 1 mirrors direction 0 forward: it moves inside the visible rows, scrolls
            // at the last row, and wraps to offset 0 and row 0 after the final entry.
            if (this.shopStep == 0 && this.menuState == 0) {
                if (this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex == this.currentPanel.children[this.currentPanel.selectedIndex].selectableCount - 1) {
                    // The largest offset is row length minus selectableCount; with 5 entries and 3
                    // visible it is 2.
                    if (this.choiceIndex != this.branchTable[this.currentPanel.selectedIndex].length - this.currentPanel.children[this.currentPanel.selectedIndex].selectableCount) {
                        this.choiceIndex = (byte)(this.choiceIndex + 1);
                    } else {
                        this.choiceIndex = 0;
                        this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex = 0;
                    }
                } else {
                    this.currentPanel.pressKey(2);
                }
                this.refreshItemPreview();
                return;
            }
        } else if (KeyState.forPlayer(this.playerId).pressedDirection() == 2 && this.menuState == 0) {
            if (this.shopStep == 0) {
                // On the tab row, code 4 moves to another tab; the new tab's list is then reset to
                // its first entry.
                this.currentPanel.pressKey(4);
                this.choiceIndex = 0;
                this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex = 0;
                // Shows at most three rows, fewer when the tab's row in branchTable is shorter.
                this.currentPanel.children[this.currentPanel.selectedIndex].selectableCount = (byte)(this.branchTable[this.currentPanel.selectedIndex].length >= 3 ? 3 : this.branchTable[this.currentPanel.selectedIndex].length);
                this.refreshItemPreview();
                return;
            }
            if (this.shopStep == 1) {
                // Stock cap is the entry's maxAmount minus what is already held: ammoA for
                // type 5, otherwise the shortBuffer byte at that type.
                int stockLimit = this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].maxAmount - (this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].type == 5 ? this.ammoA : (int)this.shortBuffer[this.branchTable[this.currentPanel.selectedIndex][this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex + this.choiceIndex].type]);
                // Money cap is shotCount divided by the price, or maxAmount for a free item; with
                // shotCount 1000 and price 300 it is 3.
                int moneyLimit = this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].price == 0 ? this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].maxAmount : this.shotCount / this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].price;
                int[] limits = new int[]{stockLimit, moneyLimit};
                // The two caps are passed through Rnd.sortInts and the first element is then used
                // as the upper bound for quantity.
                Rnd.sortInts(limits);
                int maxQuantity = limits[0];
                --this.quantity;
                // Stepping down past 1 wraps to the cap; a cap of 0 or less sets quantity to that
                // cap.
                if (this.quantity <= 0) {
                    this.quantity = maxQuantity;
                }
                this.buyPanel.find("label14").setText(new StringBuffer().append("").append(this.quantity).toString());
                // label13 shows the total cost, quantity times price: 3 at price 300 shows 900.
                this.buyPanel.find("label13").setText(new StringBuffer().append("").append(this.quantity * this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].price).toString());
                return;
            }
        } else if (KeyState.forPlayer(this.playerId).pressedDirection() == 3 && this.menuState == 0) {
            // Direction 3 repeats direction 2 with code 8 for the tab change and a step up for the
            // quantity.
            if (this.shopStep == 0) {
                this.choiceIndex = 0;
                this.currentPanel.pressKey(8);
                this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex = 0;
                this.currentPanel.children[this.currentPanel.selectedIndex].selectableCount = (byte)(this.branchTable[this.currentPanel.selectedIndex].length >= 3 ? 3 : this.branchTable[this.currentPanel.selectedIndex].length);
                this.refreshItemPreview();
                return;
            }
            if (this.shopStep == 1) {
                int stockLimit = this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].maxAmount - (this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].type == 5 ? this.ammoA : (int)this.shortBuffer[this.branchTable[this.currentPanel.selectedIndex][this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex + this.choiceIndex].type]);
                int moneyLimit = this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].price == 0 ? this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].maxAmount : this.shotCount / this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].price;
                int[] limits = new int[]{stockLimit, moneyLimit};
                Rnd.sortInts(limits);
                int maxQuantity = limits[0];
                ++this.quantity;
                // Stepping above the cap wraps back to 1.
                if (this.quantity > maxQuantity) {
                    this.quantity = 1;
                }
                this.buyPanel.find("label14").setText(new StringBuffer().append("").append(this.quantity).toString());
                this.buyPanel.find("label13").setText(new StringBuffer().append("").append(this.quantity * this.branchTable[this.currentPanel.selectedIndex][this.choiceIndex + this.currentPanel.children[this.currentPanel.selectedIndex].selectedIndex].price).toString());
                return;
            }
        } else {
            // Any other input is passed to the panel as -1.
            this.currentPanel.pressKey(-1);
        }
    }

    /**
     * Loads the panel for the screen chosen by listState[0] (which list) and listState[1]
     * (0 for the list, 1 for an entry's detail), then enters state 40 in every case.
     */
    private void openScreenForState() {
        this.currentPanel = null;
        switch (this.listState[0]) {
            case 0: {
                switch (this.listState[1]) {
                    case 0: {
                        // Mission list: the number of units to build comes from storyEntries,
                        // indexed by ammo clamped to the table's last row.
                        this.currentPanel = ResourceLoader.getInstance(this).load("/renwuliebiao.uid");
                        // The row's first value is the last unit index, so a value of 7 gives 8
                        // units, each made from the matching missionData entry.
                        this.missions = new GameObject[this.storyEntries[this.ammo >= this.storyEntries.length ? this.storyEntries.length - 1 : this.ammo][0] + 1];
                        for (int i2 = 0; i2 < this.missions.length; ++i2) {
                            this.missions[i2] = new GameObject(this.missionData[i2]);
                        }
                        // When ammo is past the table's end the stored selection at savedSelections[39]
                        // is restored; otherwise the cursor goes to the first available unit.
                        if (this.ammo >= this.storyEntries.length) {
                            this.currentPanel.selectedIndex = this.savedSelections[39];
                        } else {
                            this.currentPanel.selectedIndex = (byte)(this.findFirstOpenEntry() % this.pageSize);
                            // Splits the first available index into page start and position: with
                            // pageSize 4, index 9 gives chapterBase 8 and selected row 1.
                            this.chapterBase = this.findFirstOpenEntry() / this.pageSize * this.pageSize;
                        }
                        this.refreshListPanel();
                        // Loads one banner image for every id listed in bannerIds, indexed by
                        // id, so case 1 can show one without loading.
                        for (int i2 = 0; i2 < this.bannerIds.length; ++i2) {
                            for (int j2 = 0; j2 < this.bannerIds[i2].length; ++j2) {
                                this.bannerImages[this.bannerIds[i2][j2]] = Rnd.loadImage("/frame/youxizhong/", this.bannerIds[i2][j2]);
                            }
                        }
                        break;
                    }
                    case 1: {
                        // Mission detail: the title suffix is picked by the unit's target, so
                        // target must be 0 to 2.
                        String[] suffixes = new String[]{"(1)", "(2)", "(3)"};
                        this.currentPanel = ResourceLoader.getInstance(this).load("/renwushuoming.uid");
                        // Marks this entry seen by moving its flag from 0 to 1; a flag already set
                        // is left as is.
                        if (this.missionFlags[this.playerState] == 0) {
                            this.missionFlags[this.playerState]++;
                        }
                        this.saveFlags();
                        this.npcController.playSound(1, 1);
                        // The unit is chapterBase plus the stored selection at savedSelections[39], the
                        // same index used by the list.
                        this.currentPanel.find("label16").setText(new StringBuffer().append(this.missionTitles[this.missions[this.chapterBase + this.savedSelections[39]].kind][this.missions[this.chapterBase + this.savedSelections[39]].zone]).append(suffixes[this.missions[this.chapterBase + this.savedSelections[39]].target]).toString());
                        this.currentPanel.find("label21").setText(new StringBuffer().append("").append(this.score + 1).toString());
                        this.currentPanel.find("label22").setText(new StringBuffer().append("").append(this.mode).toString());
                        this.currentPanel.find("label23").setText(new StringBuffer().append("").append(this.missionReward).toString());
                        this.currentPanel.find("label25").setImage(this.bannerImages[this.bannerIds[this.cursorX][this.level]]);
                        // The goal line depends on level: level 1 with score 2 shows 180, level 2 with
                        // score 2 shows 52, any other level uses the chapter story text.
                        if (this.level == 1) {
                            this.currentPanel.find("label26").setText(new StringBuffer().append("Stick v\u1ecb tr\u00ed").append(60 + this.score * 60).append("x\u00e1c \u0111\u1ecbnh").toString());
                        } else if (this.level == 2) {
                            this.currentPanel.find("label26").setText(new StringBuffer().append("Nhi\u1ec7m v\u1ee5 n\u00e0y s\u1ebd \u0111\u01b0\u1ee3c \u0111\u1ec3 t\u00ednh l\u1ec7 ph\u00ed").append(12 + this.score * 20).append("Enemy").toString());
                        } else {
                            this.currentPanel.find("label26").setText(this.missionBriefs[this.cursorX][this.level][0]);
                        }
                        this.currentPanel.find("textbox0").setText(this.missionBriefs[this.cursorX][this.level][1]);
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (this.listState[1]) {
                    case 0: {
                        // Story list: restores the stored selection from savedSelections[43].
                        this.currentPanel = ResourceLoader.getInstance(this).load("/juqingliebiao.uid");
                        this.currentPanel.selectedIndex = this.savedSelections[43];
                        this.refreshListPanel();
                        break;
                    }
                    case 1: {
                        // Story flags start at missionFlags offset 150, so storyIndex must stay
                        // below the next block at 250.
                        if (this.missionFlags[150 + this.storyIndex] == 0) {
                            this.missionFlags[150 + this.storyIndex]++;
                        }
                        this.currentPanel = ResourceLoader.getInstance(this).load("/juqingneirong.uid");
                        this.npcController.playSound(1, 1);
                        // An entry whose second value is 0 is narration: the last entry shows the
                        // text for characterIndex, earlier ones show storyTexts.
                        if (this.storyEntries[this.storyIndex][1] == 0) {
                            if (this.storyIndex == this.storyEntries.length - 1) {
                                this.currentPanel.find("label5").setText(this.characterDialogs[this.characterIndex][0]);
                                this.currentPanel.find("textbox0").setText(this.characterDialogs[this.characterIndex][1]);
                            } else {
                                this.currentPanel.find("label5").setText("\u0110\u1ecdc");
                                this.currentPanel.find("textbox0").setText(this.storyTexts[this.storyEntries[this.storyIndex][2]]);
                                this.currentPanel.find("label6").setImage(null);
                                this.currentPanel.find("label7").setImage(null);
                            }
                        } else {
                            // Other entries show a speaker and a line from dialogMessages, using
                            // the entry's third value as the index.
                            this.currentPanel.find("label5").setText(this.dialogMessages[this.storyEntries[this.storyIndex][2]][1]);
                            this.currentPanel.find("textbox0").setText(this.dialogMessages[this.storyEntries[this.storyIndex][2]][2]);
                            this.currentPanel.find("label6").setImage(null);
                            this.currentPanel.find("label7").setImage(null);
                        }
                        // Pick the background that matches the speaker named in label5.
                        int speakerIndex = -1;
                        // The speaker is matched by the start of label5's text; when none matches
                        // speakerIndex stays -1 and label3 keeps its image.
                        if (this.currentPanel.find("label5").text.startsWith("R\u00f5 r\u00e0ng")) {
                            speakerIndex = 0;
                        } else if (this.currentPanel.find("label5").text.startsWith("Ti\u1ebfp t\u1ee5c tr\u00f2 ch\u01a1i")) {
                            speakerIndex = 1;
                        } else if (this.currentPanel.find("label5").text.startsWith("M\u1ef9 bu\u1ed5i t\u1ed1i")) {
                            speakerIndex = 2;
                        } else if (this.currentPanel.find("label5").text.startsWith("\u0110\u1ecdc")) {
                            speakerIndex = 3;
                        }
                        String[] backgrounds = new String[]{"/frame/bjbeauty1.png", "/frame/bjbeauty2.png", "/frame/bjboss.png", "/frame/bjzhujue.png"};
                        if (speakerIndex >= 0) {
                            this.currentPanel.find("label3").setImage(this.loadImage(backgrounds[speakerIndex]));
                        }
                        this.saveFlags();
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (this.listState[1]) {
                    case 0: {
                        // Tutorial list: restores the stored selection from savedSelections[45] and
                        // resets bonusTimer.
                        this.currentPanel = ResourceLoader.getInstance(this).load("/jiaochengliebiao.uid");
                        this.currentPanel.selectedIndex = this.savedSelections[45];
                        this.bonusTimer = 0;
                        this.refreshListPanel();
                        break;
                    }
                    case 1: {
                        // Tutorial flags start at missionFlags offset 250, after the story block.
                        if (this.missionFlags[250 + this.tutorialIndex] == 0) {
                            this.missionFlags[250 + this.tutorialIndex]++;
                        }
                        this.currentPanel = ResourceLoader.getInstance(this).load("/jiaochengneirong.uid");
                        this.currentPanel.find("textbox0").setText(this.tutorialTexts[this.tutorialIndex][1]);
                        this.npcController.playSound(1, 1);
                        this.saveFlags();
                        break;
                    }
                }
                break;
            }
        }
        // Reached after every branch, including listState values with no case, where
        // currentPanel stays null.
        this.setState(40);
    }

    /*
     * Routes one player's key input to the current UI panel, choosing the behaviour from the pair
     * listState[0] and listState[1]. Most keys become numeric commands sent to
     * currentPanel. Left and right page through a list: chapterBase or storyBase moves by pageSize
     * and wraps at either end, then the panel layout is reloaded. After a command 16, the panel's
     * value is copied into savedSelections. rewindStage lowers listState[1], which switches
     * handleKey to a different case on its next call.
     */

	// Handles key input for the panel of the current tab and page.
	private void handleKey() {
        switch (listState[0]) {
			case 0:
                switch (listState[1]) {
					case 0:
						// The else-if chain acts on only the first matching input in each call.
						if (KeyState.forPlayer(playerId).isPressed(5)) {
							currentPanel.pressKey(16);
							savedSelections[39] = currentPanel.selectedIndex;
						} else if (KeyState.forPlayer(playerId).isPressed(7)) {
							currentPanel.pressKey(64);
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
							currentPanel.pressKey(4);
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
							currentPanel.pressKey(8);
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
							// A quotient above 0 means the page is not the first one. With no
							// earlier page, paging wraps to the last page, but only when there is
							// more than one page.
							if (chapterBase / pageSize > 0) {
								chapterBase -= pageSize;
								// A new panel is loaded each time, so refreshListPanel runs on the
								// fresh panel before its selection is reset to 0.
								currentPanel = ResourceLoader.getInstance(this).load("/renwuliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							} else if (missions.length > pageSize) {
								// Gives the start of the last page. With 10 units and pageSize 4,
								// 10 % 4 = 2 and 10 - 2 = 8; with 12 units, the remainder 0 is
								// replaced by 4 and 12 - 4 = 8.
								chapterBase = missions.length - (missions.length % pageSize == 0 ? (int)pageSize : missions.length % pageSize);
								currentPanel = ResourceLoader.getInstance(this).load("/renwuliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							}
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
							// (missions.length - 1) / pageSize is the last page number: 10 units with
							// pageSize 4 gives 9 / 4 = 2, so from offset 8 the list wraps to 0.
							if (chapterBase / pageSize < (missions.length - 1) / pageSize) {
								chapterBase += pageSize;
								currentPanel = ResourceLoader.getInstance(this).load("/renwuliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							} else if (missions.length > pageSize) {
								chapterBase = 0;
								currentPanel = ResourceLoader.getInstance(this).load("/renwuliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							}
						} else if (KeyState.forPlayer(playerId).isPressed(14)) {
							confirmed = true;
							selectedItem = 43;
						} else
							currentPanel.pressKey(-1);
						break;
					case 1:
						if (KeyState.forPlayer(playerId).isPressed(5)) {
							currentPanel.pressKey(32);
						} else if (KeyState.forPlayer(playerId).isPressed(7)) {
							currentPanel.pressKey(64);
						} else
							currentPanel.pressKey(-1);
						break;
				}
				break;
			case 1:
                switch (listState[1]) {
					case 0:
						if (KeyState.forPlayer(playerId).isPressed(5)) {
							System.out.println("22222222222");
							// Selection commands on this list are sent only when ammo, its entry
							// count, is above zero.
							if (ammo > 0) {
								currentPanel.pressKey(16);
								savedSelections[43] = currentPanel.selectedIndex;
							}
						} else if (KeyState.forPlayer(playerId).isPressed(7)) {
							currentPanel.pressKey(64);
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
							if (ammo > 0)
								currentPanel.pressKey(4);
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
							if (ammo > 0)
								currentPanel.pressKey(8);
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
							if (storyBase / pageSize > 0) {
								storyBase -= pageSize;
								currentPanel = ResourceLoader.getInstance(this).load("/juqingliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							} else if (ammo > pageSize) {
								storyBase = ammo - (ammo % pageSize == 0 ? (int)pageSize : ammo % pageSize);
								currentPanel = ResourceLoader.getInstance(this).load("/juqingliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							}
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
							if (storyBase / pageSize < (ammo - 1) / pageSize) {
								storyBase += pageSize;
								currentPanel = ResourceLoader.getInstance(this).load("/juqingliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							} else if (ammo > pageSize) {
								storyBase = 0;
								currentPanel = ResourceLoader.getInstance(this).load("/juqingliebiao.uid");
								refreshListPanel();
								currentPanel.selectedIndex = 0;
							}
						} else
							currentPanel.pressKey(-1);
						break;
					case 1:
						if (KeyState.forPlayer(playerId).isPressed(7)) {
							currentPanel.pressKey(64);
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
							// Browsing characterDialogs works only when storyIndex is the
							// last index of storyEntries.
							if (storyIndex == storyEntries.length - 1) {

								if (characterIndex > 0)
									--characterIndex;
								else
									characterIndex = characterDialogs.length - 1;
								// Each row supplies a title in column 0 and body text in column 1.
								currentPanel.find("label5").setText(characterDialogs[characterIndex][0]);
								currentPanel.find("textbox0").setText(characterDialogs[characterIndex][1]);

								int speakerIndex = -1;
								// The label's title prefix picks an image from frames by position.
								// If no prefix matches, index stays -1 and label3 keeps its
								// current image.
								if(currentPanel.find("label5").text.startsWith("Rõ ràng")) {
									speakerIndex = 0;
								} else if (currentPanel.find("label5").text.startsWith("Tiếp tục trò chơi")) {
									speakerIndex = 1;
								} else if (currentPanel.find("label5").text.startsWith("Mỹ buổi tối")) {
									speakerIndex = 2;
								} else if (currentPanel.find("label5").text.startsWith("Đọc")) {
									speakerIndex = 3;
								}
								final String[] backgrounds = new String[] {"/frame/bjbeauty1.png", "/frame/bjbeauty2.png", "/frame/bjboss.png", "/frame/bjzhujue.png"};
								if(speakerIndex >= 0) {
									currentPanel.find("label3").setImage(loadImage(backgrounds[speakerIndex]));
								}

								System.out.println("pageIndex2:" + characterIndex);
							}
						} else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
							if (storyIndex == storyEntries.length - 1) {

								// This steps forward and wraps from the last row to row 0, the
								// mirror of the backward branch.
								if (characterIndex < characterDialogs.length - 1)
									++characterIndex;
								else
									characterIndex = 0;

								currentPanel.find("label5").setText(characterDialogs[characterIndex][0]);
								currentPanel.find("textbox0").setText(characterDialogs[characterIndex][1]);
								System.out.println("pageIndex3:" + characterIndex);

								int speakerIndex = -1;
								if(currentPanel.find("label5").text.startsWith("Rõ ràng")) {
									speakerIndex = 0;
								} else if (currentPanel.find("label5").text.startsWith("Tiếp tục trò chơi")) {
									speakerIndex = 1;
								} else if (currentPanel.find("label5").text.startsWith("Mỹ buổi tối")) {
									speakerIndex = 2;
								} else if (currentPanel.find("label5").text.startsWith("Đọc")) {
									speakerIndex = 3;
								}
								final String[] backgrounds = new String[] {"/frame/bjbeauty1.png", "/frame/bjbeauty2.png", "/frame/bjboss.png", "/frame/bjzhujue.png"};
								if(speakerIndex >= 0) {
									currentPanel.find("label3").setImage(loadImage(backgrounds[speakerIndex]));
								}

							}
						} else
							currentPanel.pressKey(-1);
						break;
				}
				break;
			case 2:
                switch (listState[1]) {
					case 0:
						if (KeyState.forPlayer(playerId).isPressed(5)) {
							System.out.println("33333333");
							currentPanel.pressKey(16);
							savedSelections[45] = currentPanel.selectedIndex;
						} else if (KeyState.forPlayer(playerId).isPressed(7))
							currentPanel.pressKey(64);
						else if (KeyState.forPlayer(playerId).pressedDirection() == 0)
							currentPanel.pressKey(4);
						else if (KeyState.forPlayer(playerId).pressedDirection() == 1)
							currentPanel.pressKey(8);
						else if (KeyState.forPlayer(playerId).pressedDirection() != 2 && KeyState.forPlayer(playerId).pressedDirection() != 3)
							currentPanel.pressKey(-1);
						break;
					case 1:
						if (KeyState.forPlayer(playerId).isPressed(7))
							currentPanel.pressKey(64);
						else
							currentPanel.pressKey(-1);
						break;
				}
				break;
		}
	}

	// Steps back one tab on confirm.
	private void rewindStage() {
		if (KeyState.forPlayer(playerId).isPressed(5)) {
			// Nothing stops this going below 0. A value of -1 matches no inner case in handleKey,
			// so no command is sent.
			--listState[1];
			selectedItem = 39;
		}
	}

    /*
     * Builds the state of a stage one step at a time: initStage runs only the setup step whose
     * number is in counters[0], and step values with no case here do nothing. The steps depend on
     * each other and must run in ascending order. Step 1 loads levelData and creates players[0],
     * which steps 5, 7 and 10 read. Step 7 fills the sprites rows that step 5 sized, and step 11
     * reads one of them. Step 28 uses the cannon built in step 3. Later steps reset per-run
     * counters, load images and record the start time.
     */

    // Runs one step of the stage setup, selected by counters[0].
    private void initStage() {
        // Steps 2, 4, 6, 8, 12, 16, 18 to 26 and anything above 29 reach default and do nothing,
        // as do 0 and 27.
        switch (counters[0]) {
            case 0:
                return;
            case 1:
                this.players = new Player[1];
                // The level file path is built from the sceneType's base path, the mapIndex
                // number and a fixed suffix, so mapIndex 3 gives a name ending in
                // "npcData3.mid".
                this.levelData = Rnd.loadLevel(new StringBuffer().append(topPaths[sceneType]).append("npcData").append(mapIndex).append(".mid").toString());
                this.players[0] = new Player(topPaths[sceneType], mapIndex, topImages[sceneType], tileRanges[mapType][0], tileRanges[mapType][1]);
                // The play-field width is the first mapSizes value of mapIndex minus 10, so 500
                // gives 490; the player starts at half that width (245), and later steps use it to
                // clamp and place NPCs.
                this.players[0].mapWidth = mapSizes[mapIndex][0] - 10;
                this.players[0].setSpeed(14);
                this.players[0].setBounds(0, -80, this.players[0].mapWidth, 325);
                this.players[0].setPosition(this.players[0].mapWidth >> 1, 0);
                // Only rows 0 and 1 are allocated, so animFrames must already have at least two
                // rows before this step runs.
                for (int layer = 0; layer < 2; layer++) {
                    this.animFrames[layer] = new int[this.players[0].obstacleRects[layer].length][];
                    for (int rect = 0; rect < this.players[0].obstacleRects[layer].length; rect++) {
                        this.animFrames[layer][rect] = new int[4];
                    }
                }
                Rnd.fill(this.animFrames, 0);
                return;
            case 3:
                this.cannon = new Cannon(gunImages, gunPaths[0], false);
                this.cannon.setPosition(120, 210);
                this.cannon.setBounds(0, 190, 240, 320);
                this.cannon.setSpeed(14);
                // A shortBuffer[86] value of 2 or more replaces the inherited upper and lower
                // limits with 199 and 99; otherwise they are left as they were.
                if (shortBuffer[86] >= 2) {
                    ammoA = 199;
                    ammoB = 99;
                }
                this.npcController.equipWeapon(0);
                return;
            case 5:
                // The rows are sized from the levelData loaded in step 1, so that step must run
                // first, and levelData must have at least four rows.
                this.sprites[0] = new Npc[this.levelData[0].length];
                this.sprites[1] = new Npc[this.levelData[1].length];
                this.sprites[2] = new Npc[this.levelData[2].length];
                this.sprites[3] = new Npc[this.levelData[3].length];
                return;
            case 7:
                for (int row = 0; row < this.sprites.length; row++) {
                    for (int entry = 0; entry < this.sprites[row].length; entry++) {
                        // One exception applies: on level 6, the first NPC of row 1 always uses
                        // image 25 and kind 7, and levelData is not read for its image or kind.
                        if (level != 6 || row != 1 || entry != 0) {
                            // For kinds 1 to 3, the image index is raised by score, but score 2
                            // only adds 1, so score 0, 1 and 2 give offsets 0, 1 and 1. Kinds 6 to
                            // 10 use the base index with no offset. All other kinds add the full
                            // score, so base 4 with score 2 gives image 6.
                            if (this.levelData[row][entry][1] == 1 || this.levelData[row][entry][1] == 2 || this.levelData[row][entry][1] == 3) {
                                this.sprites[row][entry] = new Npc(npcImages[this.levelData[row][entry][0] + score + (score == 2 ? -1 : 0)], npcPaths[this.levelData[row][entry][0] + score + (score == 2 ? -1 : 0)], true, bulletImages);
                            } else if (this.levelData[row][entry][1] == 6 || this.levelData[row][entry][1] == 7 || this.levelData[row][entry][1] == 8 || this.levelData[row][entry][1] == 9 || this.levelData[row][entry][1] == 10) {
                                this.sprites[row][entry] = new Npc(npcImages[this.levelData[row][entry][0]], npcPaths[this.levelData[row][entry][0]], true, bulletImages);
                            } else {
                                this.sprites[row][entry] = new Npc(npcImages[this.levelData[row][entry][0] + score], npcPaths[this.levelData[row][entry][0] + score], true, bulletImages);
                            }
                            this.sprites[row][entry].type = this.levelData[row][entry][1];
                        } else {
                            this.sprites[row][entry] = new Npc(npcImages[25], npcPaths[25], true, bulletImages);
                            this.sprites[row][entry].type = 7;
                        }
                        this.sprites[row][entry].side = row;
                        // Damage and range come from the tables only when the kind is a valid row
                        // index; otherwise the Npc keeps its own values. baseDamage then takes a
                        // copy either way.
                        if (this.sprites[row][entry].type >= 0 && this.sprites[row][entry].type < npcHealth.length) {
                            this.sprites[row][entry].health = npcHealth[this.sprites[row][entry].type][score];
                            this.sprites[row][entry].power = npcPower[this.sprites[row][entry].type][score];
                        }
                        this.sprites[row][entry].maxHealth = this.sprites[row][entry].health;
                        // Kinds 8 to 10 on side 2 are drawn at two thirds of their table size, so
                        // 60 by 45 becomes 40 by 30, and use animation 7 for kind 9 or 3 for the
                        // others. On other sides they use full size with animation 6 or 0.
                        if (this.sprites[row][entry].type == 8 || this.sprites[row][entry].type == 9 || this.sprites[row][entry].type == 10) {
                            if (this.sprites[row][entry].side == 2) {
                                this.sprites[row][entry].frame = 0;
                                this.sprites[row][entry].setAnim(this.sprites[row][entry].type == 9 ? 7 : 3, 0);
                                this.sprites[row][entry].setSize((npcSizes[this.levelData[row][entry][0]][0] << 1) / 3, (npcSizes[this.levelData[row][entry][0]][1] << 1) / 3);
                            } else {
                                this.sprites[row][entry].frame = 0;
                                this.sprites[row][entry].setAnim(this.sprites[row][entry].type == 9 ? 6 : 0, 0);
                                this.sprites[row][entry].setSize(npcSizes[this.levelData[row][entry][0]][0], npcSizes[this.levelData[row][entry][0]][1]);
                            }
                        } else {
                            this.sprites[row][entry].setSize(npcSizes[this.levelData[row][entry][0]][0], npcSizes[this.levelData[row][entry][0]][1]);
                        }
                        this.sprites[row][entry].setSpeed(0);
                        // Kind 0 is worth 100 points and kinds 5 and 7 are worth 300; other kinds
                        // keep whatever points the Npc already has.
                        if (this.sprites[row][entry].type == 0) {
                            this.sprites[row][entry].points = 100;
                        } else if (this.sprites[row][entry].type == 5 || this.sprites[row][entry].type == 7) {
                            this.sprites[row][entry].points = 300;
                        }
                        Rnd.fill(this.sprites[row][entry].enemyStateCounter, 0);
                        // A negative left reach gives a left limit of 0. A negative right reach
                        // gives the play-field width minus the sprite width. Otherwise both are
                        // offsets from x: for x 300, left reach 50 and right reach 80, the
                        // arguments are 250 and 380.
                        this.sprites[row][entry].setBounds(this.levelData[row][entry][5] < 0 ? 0 : this.levelData[row][entry][3] - this.levelData[row][entry][5], 0, this.levelData[row][entry][6] < 0 ? this.players[0].mapWidth - this.sprites[row][entry].width : this.levelData[row][entry][3] + this.levelData[row][entry][6], 320);
                        // A negative x picks one of buttonXs through Rnd.nextInt with the entry
                        // index, and a negative y defaults to 195.
                        this.sprites[row][entry].place(this.levelData[row][entry][3] < 0 ? this.buttonXs[Rnd.nextInt(this.buttonXs.length, entry)] : (int) this.levelData[row][entry][3], this.levelData[row][entry][4] < 0 ? 195 : (int) this.levelData[row][entry][4], this.players[0]);
                        // A parent index refers to the row above, so row 0 records must carry a
                        // negative value here or the lookup would use row -1.
                        if (this.levelData[row][entry][2] >= 0) {
                            this.sprites[row][entry].parentIndex = -1;
                            this.sprites[row][entry].target = this.sprites[row - 1][this.levelData[row][entry][2]];
                        }
                        // Rows 1 and 3 also keep the raw record coordinates, which can still be
                        // negative here, even though placement used the defaults.
                        if (row == 1 || row == 3) {
                            this.sprites[row][entry].posX = this.levelData[row][entry][3];
                            this.sprites[row][entry].posY = this.levelData[row][entry][4];
                        }
                        // On level 4, every NPC in row 1 is hidden, set to auto-fire and state 9,
                        // and moved to 50 pixels left of the field's right edge (440 for width
                        // 490), using the same default y of 195.
                        if (level == 4 && row == 1) {
                            this.sprites[row][entry].active = false;
                            this.sprites[row][entry].isDead = true;
                            this.sprites[row][entry].autoFire = true;
                            this.sprites[row][entry].npcState = 9;
                            this.sprites[row][entry].posX = this.players[0].mapWidth - 50;
                            this.sprites[row][entry].posY = this.levelData[row][entry][4] < 0 ? 195 : (int) this.levelData[row][entry][4];
                            this.sprites[row][entry].place(this.players[0].mapWidth - 50, this.levelData[row][entry][4] < 0 ? 195 : (int) this.levelData[row][entry][4], this.players[0]);
                        }
                    }
                }
                this.hitMap = new int[20][2];
                Rnd.fill(this.hitMap, -1);
                return;
            case 9:
                // These caches are only reset here, never allocated, so they must already exist;
                // -1 marks an empty cell.
                Rnd.fill(this.bulletHoles, -1);
                Rnd.fill(this.nextHole, 0);
                Rnd.fill(this.scorePopups, -1);
                return;
            case 10:
                this.effectSprites = new Npc[11];
                // Each level sets its own goal. Levels above 5 set nothing, and levels 1 and 2
                // leave slot 0 empty.
                switch (level) {
                    case 0:
                        // The wave time grows by 60 per score step, so score 1 gives 110 plus the
                        // Rnd.nextInt(10) result. The invisible slot-0 marker is kept 60 pixels in
                        // from each edge.
                        this.countdown = 50 + (score * 60) + Rnd.nextInt(10);
                        this.spriteIndex = 1;
                        this.effectSprites[0] = new Npc();
                        this.effectSprites[0].place(Rnd.nextInt(this.players[0].mapWidth - 120) + 60, 250, this.players[0]);
                        this.effectSprites[0].setSize(itemSizes[this.spriteIndex][0], itemSizes[this.spriteIndex][1]);
                        this.effectSprites[0].active = false;
                        return;
                    case 1:
                        this.countdown = 60 + (score * 60);
                        return;
                    case 2:
                        // The kill goal grows by 20 per score step: 12, 32, 52.
                        this.killGoal = 12 + (score * 20);
                        return;
                    case 3:
                        // The shift multiplies score by four, giving goals of 4, 8 and 12 for
                        // scores 0 to 2.
                        this.killGoal = 4 + (score << 2);
                        this.dropCount = 0;
                        this.spriteIndex = 1;
                        this.effectSprites[0] = new Npc();
                        this.effectSprites[0].place(Rnd.nextInt(this.players[0].mapWidth - 240) + 60, 150, this.players[0]);
                        this.effectSprites[0].setSize(itemSizes[this.spriteIndex][0], itemSizes[this.spriteIndex][1]);
                        this.effectSprites[0].active = false;
                        return;
                    case 4:
                        // Each row holds spawnInterval, runnerSpeed and wave time for one score value, so
                        // score must be 0, 1 or 2 on this level.
                        int[][] tierParams = {{8, 8, 60}, {6, 8, 150}, {4, 10, 300}};
                        this.spawnInterval = tierParams[score][0];
                        this.runnerSpeed = tierParams[score][1];
                        this.countdown = tierParams[score][2];
                        this.spriteIndex = 0;
                        this.effectSprites[0] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], true, bulletImages);
                        this.effectSprites[0].place(50, 200, this.players[0]);
                        this.effectSprites[0].setSize(itemSizes[this.spriteIndex][0], itemSizes[this.spriteIndex][1]);
                        this.effectSprites[0].setAnim(0, 0);
                        // The slot-0 item's range grows with score: 400, 700, 1000.
                        this.effectSprites[0].power = 400 + (300 * score);
                        return;
                    case 5:
                        // Spawn position per mapIndex; empty entries are never used.
                        short[][] spawnPoints = {new short[0], new short[0], new short[0], new short[0], new short[0],
                                {740, 143}, {1124, 132}, {430, 123}, {574, 130}, {434, 122}, new short[0],
                                {49, 172}, {125, 95}, {139, 136}, {739, 91}, new short[0], {519, 129}, {1215, 143},
                                {180, 154}};
                        this.spriteIndex = 8;
                        this.effectSprites[0] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], true, bulletImages);
                        // The spawn point is chosen by mapIndex, not by score.
                        this.effectSprites[0].place(spawnPoints[mapIndex][0], spawnPoints[mapIndex][1], this.players[0]);
                        this.effectSprites[0].setSize(itemSizes[this.spriteIndex][0], itemSizes[this.spriteIndex][1]);
                        this.effectSprites[0].setAnim(0, 0);
                        this.effectSprites[0].active = false;
                        // The kill goal grows by 14 per score step, so score 1 gives 22.
                        this.killGoal = 8 + (score * 14);
                        return;
                    default:
                        return;
                }
            case 11:
                // The threshold list is reset to a single 0, which also chooses weapon image 0 for
                // the two weapon sprites.
                weaponRows = new int[1];
                weaponRows[0] = 0;
                this.effectSprites[1] = new Npc(weaponImages[weaponRows[0]], weaponPaths[weaponRows[0]], false, bulletImages);
                // Slot 1 starts at x 250, just past the 240-wide view, and moves left 6 per step.
                // Slot 2 is a copy that starts at x 120 and falls 6 per step.
                this.effectSprites[1].setPosition(250, 20);
                this.effectSprites[1].speedX = -6;
                this.effectSprites[1].setBounds(0, 0, 240, 280);
                this.effectSprites[1].setAnim(0, 0);
                this.effectSprites[1].active = false;
                this.effectSprites[2] = new Npc(this.effectSprites[1]);
                this.effectSprites[2].setPosition(120, 20);
                this.effectSprites[2].speedY = 6;
                this.effectSprites[2].setSize(35, 50);
                this.effectSprites[2].setAnim(9, 0);
                this.effectSprites[2].active = false;
                this.delay = Rnd.nextInt(10) + 40;
                this.spriteIndex = 4;
                this.effectSprites[4] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], true, bulletImages);
                this.effectSprites[4].setPosition(120, 120);
                this.effectSprites[4].setAnim(1, 0);
                this.effectSprites[4].active = false;
                this.spriteIndex = 5;
                this.effectSprites[5] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], false, bulletImages);
                this.effectSprites[5].setPosition(120, 190);
                this.effectSprites[5].active = false;
                this.effectSprites[6] = new Npc(itemImages[6], itemPaths[6], true, bulletImages);
                // Uses the height of the first row-1 NPC, so step 7 must have run and row 1 must
                // not be empty.
                this.effectSprites[6].setPosition(240, this.sprites[1][0].height);
                this.effectSprites[6].setAnim(0, 0);
                this.effectSprites[6].setSpeed(16);
                this.effectSprites[6].depth = 4;
                this.effectSprites[6].active = false;
                // Slot 6 may range one screen width to either side of the 240-wide view.
                this.effectSprites[6].setBounds(-240, 0, 480, 320);
                this.effectSprites[7] = new Npc(itemImages[6], itemPaths[6], false, bulletImages);
                this.effectSprites[7].setPosition(200, 80);
                this.effectSprites[7].setAnim(3, 0);
                this.effectSprites[7].active = false;
                this.effectSprites[8] = new Npc(itemImages[7], itemPaths[7], false, bulletImages);
                this.effectSprites[8].setPosition(200, 80);
                this.effectSprites[8].setAnim(0, 0);
                this.effectSprites[8].active = false;
                this.effectSprites[9] = new Npc(itemImages[9], itemPaths[9], false, bulletImages);
                this.effectSprites[9].setPosition(120, 160);
                this.effectSprites[9].active = false;
                this.effectSprites[10] = new Npc(itemImages[6], itemPaths[6], false, bulletImages);
                this.effectSprites[10].setPosition(200, 80);
                this.effectSprites[10].setAnim(4, 0);
                this.effectSprites[10].active = false;
                return;
            case 13:
                // Ammo is 1000, plus 100 per unit of shortBuffer[18], plus 500 if shortBuffer[17] is
                // positive; values 3 and 1 give 1800. budget starts equal to it.
                this.budgetMax = 1000 + (shortBuffer[18] * 100) + (shortBuffer[17] > 0 ? 500 : 0);
                this.budget = this.budgetMax;
                return;
            case 14:
                // Entry 0 is a template parked off-screen at -100,-100. The others are hidden
                // copies with their animation set to (0, 2), so the blasts array must already
                // hold at least one slot.
                this.blasts[0] = new Npc(itemImages[4], itemPaths[4], true, bulletImages);
                this.blasts[0].setSize(itemSizes[4][0], itemSizes[4][1]);
                this.blasts[0].setPosition(-100, -100);
                this.blasts[0].setAnim(0, 0);
                for (int i6 = 1; i6 < this.blasts.length; i6++) {
                    this.blasts[i6] = new Npc(this.blasts[0]);
                    this.blasts[i6].setAnim(0, 2);
                    this.blasts[i6].setPosition(-100, -100);
                    this.blasts[i6].active = false;
                    this.blasts[i6].setSize(itemSizes[4][0], itemSizes[4][1]);
                }
                return;
            case 15:
                this.spriteIndex = 2;
                // Bird 0 is the visible template; the copies are hidden with zero size until they
                // are used.
                this.drops[0] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], false, bulletImages);
                for (int i7 = 1; i7 < this.drops.length; i7++) {
                    this.drops[i7] = new Npc(this.drops[0]);
                    this.drops[i7].active = false;
                    this.drops[i7].setSize(0, 0);
                }
                return;
            case 17:
                // Clears the combo, coin and bonus state so that a new run starts from zero.
                this.colCount = 0;
                this.comboHits = 0;
                this.bonusActive = false;
                this.coins = 0;
                this.comboTimer = 0;
                return;
            case 27:
                return;
            case 28:
                this.shaking = false;
                this.damaged = false;
                this.loaded = false;
                this.reloadTimer = 0;
                this.dirtyFlags[0] = true;
                // Phase 1 is the default. A playerState of 0 pauses the stage, clears lessonFlags to
                // -1, returns the cannon to its home height and uses phase 2. Level 6 forces phase
                // 2 whatever the playerState.
                this.introPageCount = 1;
                if (playerState == 0) {
                    this.tutorial = true;
                    Rnd.fill(this.lessonFlags, -1);
                    // cannon is only created in step 3, so that step must run before this one.
                    this.cannon.targetY = this.cannon.homeY;
                    this.introPageCount = 2;
                }
                if (level == 6) {
                    this.introPageCount = 2;
                }
                this.guidePage = 0;
                this.introPage = 0;
                this.tutorialPopup = ResourceLoader.getInstance(this).load("/jiaoxue.uid");
                return;
            case 29:
                this.killCount = 0;
                outcome = 0;
                // Slots 0 and 1 stay null. Slot 7 depends on the level and stays null for levels
                // outside 0 to 6.
                icons = new Image[10];
                icons[2] = Rnd.loadImage("/face/2");
                icons[3] = Rnd.loadImage("/face/3");
                icons[4] = Rnd.loadImage("/face/4");
                icons[5] = Rnd.loadImage("/face/5");
                icons[6] = Rnd.loadImage("/face/8");
                switch (level) {
                    case 0:
                        icons[7] = Rnd.loadImage("/frame/youxizhong/6");
                        break;
                    case 1:
                        icons[7] = Rnd.loadImage("/frame/youxizhong/4");
                        break;
                    case 2:
                        icons[7] = Rnd.loadImage("/frame/youxizhong/3");
                        break;
                    case 3:
                        icons[7] = Rnd.loadImage("/frame/youxizhong/5");
                        break;
                    case 4:
                        icons[7] = Rnd.loadImage("/frame/youxizhong/7");
                        break;
                    case 5:
                        icons[7] = Rnd.loadImage("/frame/youxizhong/15");
                        break;
                    case 6:
                        icons[7] = Rnd.loadImage("/frame/youxizhong/16");
                        break;
                    default:
                        break;
                }
                icons[8] = Rnd.loadImage("/frame/youxizhong/6");
                icons[9] = Rnd.loadImage("/face/9");
                // The wall-clock start time is recorded here, and warningTicks and roundPhase are
                // zeroed, so elapsed time is measured from the end of this step.
                startTime = System.currentTimeMillis();
                this.warningShown = true;
                this.dirtyFlags[1] = true;
                this.warningTicks = 0;
                roundPhase = 0;
                return;
            default:
                return;
        }
    }

    /*
     * Runs one frame of a shooting stage on the World object, which holds all of the stage's state.
     * updateGame switches on the inherited roundPhase. State 0 loads a tutorial image the first
     * time it is needed. States 1 and 2 run the whole simulation: camera and shake, the reload of
     * the Cannon held in cannon, budget regeneration, the effect sprites in effectSprites, the enemies,
     * the win and loss checks, aiming and collisions for the four sprites groups, and damage. State
     * 4 waits on a counter and then picks the next screen. The NpcController in npcController works
     * on shared state through its world reference, so the order of the steps inside one frame
     * matters.
     */

    // Per-frame update for the tutorial, play and result states.
    private void updateGame() {
        // State 0 is the tutorial, 1 is play, 2 keeps simulating after the result is decided, and
        // 4 picks the next screen. Any other value does nothing.
        switch (roundPhase) {
            case 0 -> {
                // Each image is loaded only while introPanel is null, and the method returns right
                // after loading, so the load takes a frame of its own.
                if (introPage == 0) {
                    if (introPanel == null) {
                        introPanel = ResourceLoader.getInstance(this).load("/jiaoxue-baotou.uid");
                        return;
                    }
                    break;
                }
                // Step 1 chooses its image by level: value 6 gets its own image and every other value
                // shares one.
                if (introPage == 1 && introPanel == null) {
                    switch (level) {
                        case 6:
                            introPanel = ResourceLoader.getInstance(this).load("/jiaoxue-pangzi.uid");
                            return;
                        default:
                            introPanel = ResourceLoader.getInstance(this).load("/jiaoxue-jiemianshuoming.uid");
                            return;
                    }
                }
            }
            case 1, 2 -> {
                // A target dies when aimFrames * 4 is below this. aimFrames starts at 10 and drops
                // once per frame on target, so 16 needs 7 frames of steady aim (aimFrames 3) and 20
                // needs 6 (aimFrames 4).
                int threshold = !cannon.wideWindow && !tutorial ? 16 : 20;
                // This timestamp drives the budget regeneration and the second at which
                // effectSprites[1] appears.
                lastTime = System.currentTimeMillis();

                players[0].posY -= recoilOffset;
                // Recoil follows cannon.index: index 3 or 4 gives -3 or -4, and any other index
                // gives 0.
                recoilOffset = cannon.index < 5 ? -(cannon.index > 2 ? cannon.index : 0) : 0;
                players[0].posY += recoilOffset;

                // Screen shake
                NpcController controller = this.npcController;
                // The shake ends when counters[6] reaches counters[16]. The accumulated
                // shakeOffset is then taken back out of posX and the counter and flag reset.
                if (controller.world.counters[6] == controller.world.counters[16]) {
                    controller.world.players[0].posX -= controller.world.players[0].shakeOffset;
                    controller.world.players[0].shakeVel = 0;
                    controller.world.players[0].shakeOffset = 0;
                    controller.world.counters[6] = 0;
                    controller.world.shaking = false;
                } else if (controller.world.shaking) {
                    // The shake alternates direction on the parity of counters[6], with a random
                    // step size, and adds up in shakeOffset.
                    if (controller.world.counters[6] % 2 == 0) {
                        controller.world.players[0].shakeVel = Rnd.nextInt(8);
                    } else {
                        controller.world.players[0].shakeVel = -Rnd.nextInt(8);
                    }
                    controller.world.players[0].shakeOffset += controller.world.players[0].shakeVel;
                    controller.world.counters[6]++;
                }
                // Clamp: posY stays at most scrollLimit - 320. For example, with scrollLimit 800
                // posY stops at 480.
                if (players[0].posY + 320 >= players[0].scrollLimit) {
                    players[0].posY = players[0].scrollLimit - 320;
                }
                // The player moves before the cannon advances, so the screen positions below use this
                // frame's camera.
                players[0].update();
                cannon.update();

                NpcController ctrl = this.npcController;
                Npc[] dropList = this.drops;
                // A finished bird is switched off, and type 0 adds to dropCount, the level 3 goal.
                // Live drops are drawn at their world start minus the camera.
                for (int idx = 0; idx < dropList.length; idx++) {
                    if (dropList[idx].active) {
                        if (dropList[idx].finished) {
                            dropList[idx].active = false;
                            if (dropList[idx].actorIndex == 0) {
                                ctrl.world.dropCount++;
                            }
                        } else {
                            dropList[idx].setPos(ctrl.world.drops[idx].onGroundX - ctrl.world.players[0].posX, ctrl.world.drops[idx].onGroundY - ctrl.world.players[0].posY);
                            dropList[idx].animate();
                        }
                    }
                }

                // Reload
                if (cannon.ammo <= 0) {
                    // Paused play reloads even with no reserve. It always refills to full capacity
                    // and never uses reserve.
                    if (cannon.reserve > 0 || tutorial) {
                        loaded = true;
                        reloadTimer++;
                        if (reloadTimer > cannon.reloadTime) {
                            reloadTimer = 0;
                            if (cannon.reserve < cannon.magazineSize && !tutorial) {
                                cannon.ammo = cannon.reserve;
                                // With shortBuffer[86] at 2 or more, the reserve is not spent.
                                if (!tutorial && shortBuffer[86] < 2) {
                                    cannon.reserve = 0;
                                }
                            } else {
                                cannon.ammo = cannon.magazineSize;
                                if (!tutorial && shortBuffer[86] < 2) {
                                    cannon.reserve -= cannon.magazineSize;
                                }
                            }
                            loaded = false;
                        }
                    }
                } else if (menuState == 13) {
                    menuState = 0;
                }
                // Regeneration adds one budget point every (4 - shortBuffer[19]) seconds, timed
                // from lastRegenTime. With shortBuffer[19] = 1 that is every 3000 ms, and it never
                // goes past budgetMax.
                if (shortBuffer[17] > 0 && budget < budgetMax && lastTime - lastRegenTime > (4 - shortBuffer[19]) * 1000) {
                    lastRegenTime = lastTime;
                    budget++;
                }
                // Emergency refill. When budget is between 0 and 20% of budgetMax, one shortBuffer[27]
                // charge adds 60%. With budgetMax 500 the limit is 100, so 80 becomes 380. The result
                // always stays under 80% of budgetMax.
                if (outcome == 0 && budget > 0 && budget < (budgetMax << 1) / 10 && shortBuffer[27] > 0) {
                    budget += budgetMax * 6 / 10;
                    shortBuffer[27]--;
                    menuState = 16;
                }
                // Integer seconds since startTime must equal delay exactly, so the flyer starts
                // during that second only.
                if (delay == (lastTime - startTime) / 1000L) {
                    effectSprites[1].active = true;
                }
                if (effectSprites[1].active) {
                    effectSprites[1].update();
                    npcController.adjustForScroll(effectSprites[1]);
                    // The flyer switches off once it is 50 pixels past its own width off the left
                    // edge.
                    if (effectSprites[1].posX <= -effectSprites[1].width - 50) {
                        effectSprites[1].active = false;
                    }
                }
                // effectSprites[2] is dropped when the flyer crosses x = 120. With speedX -4 that happens
                // while posX is between 120 and 124.
                if (!effectSprites[2].active && effectSprites[1].posX <= 120 - effectSprites[1].speedX && effectSprites[1].posX >= 120) {
                    effectSprites[2].active = true;
                    effectSprites[2].setPos(effectSprites[1].posX, effectSprites[1].posY);
                }
                if (effectSprites[2].active) {
                    // Type 9 sways: speedX is -5 while counters[5] is below 5 and +5 after that,
                    // and the count wraps to 0 when it reaches counters[15]. A shot-frame hit on
                    // it, in mode 0 or mode 1, switches it to animation 10.
                    if (effectSprites[2].actorIndex == 9) {
                        if (counters[5] == counters[15]) {
                            counters[5] = 0;
                        } else {
                            if (counters[5] < 5) {
                                effectSprites[2].speedX = -5;
                            } else {
                                effectSprites[2].speedX = 5;
                            }
                            counters[5]++;
                        }
                        if (cannon.index == cannon.count - 2 && cannon.mode == 0 && Rnd.intersects(cannon.x - 5 + cannon.width, cannon.y - 5 + cannon.height, 10, 10, effectSprites[2].posX, effectSprites[2].posY, effectSprites[2].width, effectSprites[2].height)) {
                            effectSprites[2].setAnim(10, 2);
                        } else if (cannon.index == cannon.count - 2 && cannon.mode == 1 && Rnd.intersects(cannon.x - 5 + cannon.width - hitMargin, cannon.y - 5 + cannon.height - hitMargin, 10 + 2 * hitMargin, 10 + 2 * hitMargin, effectSprites[2].posX, effectSprites[2].posY, effectSprites[2].width, effectSprites[2].height)) {
                            effectSprites[2].setAnim(10, 2);
                        }
                        // It is lost when it leaves the vertical band from 1 to 320.
                        if (effectSprites[2].posY <= 0 || effectSprites[2].posY > 320) {
                            effectSprites[2].active = false;
                        }
                    } else if (effectSprites[2].actorIndex == 10 && effectSprites[2].finished) {
                        effectSprites[2].setAnim(15, 0);
                        effectSprites[2].speedX = -effectSprites[2].posX / 5;
                        effectSprites[2].speedY = -effectSprites[2].posY / 5;
                    } else if (effectSprites[2].actorIndex == 15 && effectSprites[2].posX < 0 && effectSprites[2].posY < 0) {
                        // On arrival it adds 200 budget, capped at budgetMax. With budgetMax 500, budget
                        // 350 becomes 500 rather than 550.
                        if (budget >= budgetMax - 200) {
                            budget = budgetMax;
                        } else {
                            budget += 200;
                        }
                        effectSprites[2].active = false;
                    }
                    effectSprites[2].update();
                    npcController.adjustForScroll(effectSprites[2]);
                }

                NpcController ctrl2 = this.npcController;
                Npc[] blastList = this.blasts;
                // A finished enemy costs its damage from budget unless the tutorial runs or
                // shortBuffer[20] is positive. It is then parked at (-100, -100). This is skipped
                // in state 2, so the frames after the result cannot hurt.
                for (int idx = 0; idx < blastList.length; idx++) {
                    if (blastList[idx].active) {
                        if (blastList[idx].finished && ctrl2.world.roundPhase != 2) {
                            blastList[idx].active = false;
                            blastList[idx].setPos(-100, -100);
                            ctrl2.world.damaged = true;
                            if (!ctrl2.world.tutorial && ctrl2.world.shortBuffer[20] <= 0) {
                                ctrl2.world.budget -= blastList[idx].power;
                                if (ctrl2.world.budget < 0) {
                                    ctrl2.world.budget = 0;
                                }
                            }
                        } else {
                            blastList[idx].setPos(blastList[idx].onGroundX - ctrl2.world.players[0].posX, blastList[idx].onGroundY - ctrl2.world.players[0].posY);
                            blastList[idx].animate();
                        }
                    }
                }
                finishing = false;
                if (effectSprites[4].active) {
                    effectSprites[4].animate();
                    if (effectSprites[4].finished) {
                        effectSprites[4].active = false;
                    } else if (effectSprites[4].frame == 8) {
                        finishing = true;
                    }
                }
                // comboReady holds the previous frame's result here, because it is reset and set
                // again further down. Five combo kills, with one kill last frame, start the
                // 100-frame bonus.
                if (comboReady && colCount > 0 && comboHits >= 5) {
                    comboHits = 0;
                    bonusActive = true;
                    effectSprites[6].active = true;
                    comboTimer = 0;
                }
                if (bonusActive) {
                    comboTimer++;
                    if (comboTimer >= 100) {
                        bonusActive = false;
                        effectSprites[7].active = false;
                        comboTimer = 0;
                    }
                }
                if (effectSprites[6].active) {
                    // effectSprites[6] plays animations 1, 2 and then 0 as each finishes, starting when
                    // it passes x = 120 within half its speedX. The last step shows effectSprites[7].
                    // Past x = -50 it is reset to x 240 at the height of sprites[1][0].
                    if (effectSprites[6].actorIndex == 0 && effectSprites[6].posX > 120 - effectSprites[6].speedX / 2 && effectSprites[6].posX <= 120 + effectSprites[6].speedX / 2) {
                        effectSprites[6].setAnim(1, 2);
                        effectSprites[6].keyCodeState = 0;
                    } else if (effectSprites[6].actorIndex == 1 && effectSprites[6].finished) {
                        effectSprites[6].setAnim(2, 2);
                        effectSprites[6].keyCodeState = 0;
                    } else if (effectSprites[6].actorIndex == 2 && effectSprites[6].finished) {
                        effectSprites[6].setAnim(0, 0);
                        effectSprites[6].keyCodeState = 4;
                        effectSprites[7].active = true;
                    } else if (effectSprites[6].actorIndex == 0 && effectSprites[6].posX < -50) {
                        effectSprites[6].active = false;
                        effectSprites[6].setPos(240, sprites[1][0].posY);
                        effectSprites[6].setAnim(0, 0);
                        effectSprites[6].keyCodeState = 4;
                    }
                    effectSprites[6].advanceMove();
                }
                if (effectSprites[7].active) {
                    effectSprites[7].animate();
                }
                if (effectSprites[8].active) {
                    effectSprites[8].animate();
                    if (effectSprites[8].finished) {
                        effectSprites[8].active = false;
                    }
                }
                if (effectSprites[9].active) {
                    effectSprites[9].animate();
                }
                // The end conditions run only in state 1. In state 2 the result is already fixed.
                if (roundPhase != 2) {
                    switch (level) {
                        case 0:
                            // countdown drops by one whenever counters[8] is a multiple of 10. In level 0,
                            // effectSprites[0] appears once countdown is at most 20 - 4*score, and menuState
                            // 11 is set only on the first appearance. With score 2 that is countdown 12.
                            // countdown below 0 is a loss here.
                            if (countdown >= 0 && counters[8] % 10 == 0) {
                                countdown--;
                                counters[4] = 0;
                            }
                            if (countdown <= 20 - (score << 2)) {
                                if (!effectSprites[0].active) {
                                    menuState = 11;
                                }
                                effectSprites[0].active = true;
                            }
                            if (effectSprites[0].active && effectSprites[0].posX >= 0 && effectSprites[0].posX <= 240 - effectSprites[0].width) {
                                effectSprites[5].animate();
                                effectSprites[5].active = true;
                            } else {
                                effectSprites[5].active = false;
                            }
                            if (countdown < 0) {
                                outcome = -1;
                            }
                            npcController.recenterNpc(effectSprites[0]);
                            break;
                        case 1:
                            // level 1 counts countdown down the same way, but running out is a win.
                            if (countdown >= 0 && counters[8] % 10 == 0) {
                                countdown--;
                                counters[4] = 0;
                            }
                            if (countdown < 0) {
                                outcome = 1;
                            }
                            break;
                        case 2:
                            if (killCount >= killGoal) {
                                outcome = 1;
                            }
                            break;
                        case 3:
                            if (dropCount >= killGoal) {
                                effectSprites[0].active = true;
                                effectSprites[5].animate();
                                outcome = 1;
                            }
                            if (effectSprites[0].active && effectSprites[0].posX >= 0 && effectSprites[0].posX <= 240 - effectSprites[0].width) {
                                effectSprites[5].animate();
                                effectSprites[5].active = true;
                            } else {
                                effectSprites[5].active = false;
                            }
                            npcController.recenterNpc(effectSprites[0]);
                            break;
                        case 4:
                            if (countdown >= 0 && counters[8] % 10 == 0) {
                                countdown--;
                                counters[4] = 0;
                            }
                            // In level 4, each frame where countdown is divisible by spawnInterval switches
                            // on the first inactive sprites[1] member, at most one per frame.
                            for (int idx = 0; idx < sprites[1].length; idx++) {
                                if (countdown % spawnInterval == 0 && !sprites[1][idx].active) {
                                    sprites[1][idx].active = true;
                                    break;
                                }
                            }
                            effectSprites[0].advanceMove();
                            npcController.recenterNpc(effectSprites[0]);
                            // A finished type-1 effectSprites[0] costs its power from budget unless
                            // shortBuffer[20] is positive, then returns to animation 0.
                            if (effectSprites[0].actorIndex == 1 && effectSprites[0].finished) {
                                if (shortBuffer[20] <= 0) {
                                    budget -= effectSprites[0].power;
                                }
                                if (budget < 0) {
                                    budget = 0;
                                }
                                damaged = true;
                                effectSprites[0].setAnim(0, 0);
                            }
                            if (countdown < 0) {
                                outcome = 1;
                            }
                            break;
                        case 5:
                            // level 5 shows effectSprites[0] once killCount reaches killGoal, and it wins
                            // when the cannon is in mode 2 and its target has finished.
                            if (killCount >= killGoal) {
                                if (!effectSprites[0].active) {
                                    menuState = 12;
                                }
                                effectSprites[0].active = true;
                            }
                            if (effectSprites[0].active && effectSprites[0].posX >= 0 && effectSprites[0].posX <= 240 - effectSprites[0].width) {
                                effectSprites[0].animate();
                                effectSprites[5].animate();
                                effectSprites[5].active = true;
                            } else {
                                effectSprites[5].active = false;
                            }
                            if (cannon.mode == 2 && cannon.scope.finished) {
                                outcome = 1;
                            }
                            npcController.recenterNpc(effectSprites[0]);
                            break;
                        case 6:
                            // level 6 wins when sprites[1][0] has no health and its animation has
                            // finished.
                            if (sprites[1][0].health <= 0 && sprites[1][0].finished) {
                                outcome = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    // Running out of budget overrides anything decided above, even a win set in
                    // this same frame.
                    if (budget <= 0) {
                        outcome = -1;
                    }
                    // Settling waits while effectSprites[4] is active. level 0, 3 and 5 get no banner; the
                    // others show animation 0 for a win and 1 for a loss. The move to state 2
                    // stops the end checks from running again.
                    if (outcome != 0 && !effectSprites[4].active) {
                        if (level != 0 && level != 3 && level != 5) {
                            effectSprites[9].active = true;
                            effectSprites[9].setAnim(outcome == 1 ? 0 : 1, 2);
                        }
                        if (tutorial) {
                            tutorial = false;
                        }
                        roundPhase = 2;
                        npcController.resetSlot(0, 0, 20);
                    }
                }

                // Shot positions for this frame
                int shotCount = 0;
                // shotCount stays 0 except on shot frames. Mode 0 makes one jittered point and
                // mode 1 fills every effectPos entry with a spread around the crosshair, all
                // turned into world positions by adding the camera.
                if (cannon.index == cannon.count - 2) {
                    switch (cannon.mode) {
                        case 0:
                            shotCount = 1;
                            effectPos[0][0] = cannon.x + cannon.width + players[0].posX + Rnd.nextInt(4);
                            effectPos[0][1] = cannon.y + cannon.height + players[0].posY + Rnd.nextInt(5);
                            break;
                        case 1:
                            shotCount = effectPos.length;
                            for (int k = 0; k < shotCount; k++) {
                                effectPos[k][0] = cannon.x + cannon.width + players[0].posX + Rnd.nextInt(30, k) - 15 + Rnd.nextInt(4, k);
                                effectPos[k][1] = cannon.y + cannon.height + players[0].posY + Rnd.nextInt(29, k) - 15 + Rnd.nextInt(5, k);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Group 0 collides with group code 0, and the negative codes -2 and -3 are used
                // for the shotOffsets[1] and shotOffsets[0] entries.
                for (int idx = 0; idx < sprites[0].length; idx++) {
                    npcController.updateSpecialNpc(sprites[0], idx);
                    if (!sprites[0][idx].isDead && cannon.index == cannon.count - 2) {
                        npcController.checkCollision(sprites, hitMap, 0, idx);
                    }
                }
                for (int idx = 0; idx < players[0].obstacleRects[1].length; idx++) {
                    if (cannon.index == cannon.count - 2) {
                        npcController.checkCollision(sprites, hitMap, -2, idx);
                    }
                }
                for (int idx = 0; idx < players[0].obstacleRects[3].length; idx++) {
                    // shotOffsets[3] is matched with layer 0 here; shotOffsets[2] is matched with
                    // layer 1 after group 2.
                    NpcController.recordBulletHoles(nextHole, bulletHoles, players[0].obstacleRects[3][idx], 0, effectPos, shotCount);
                }
                // The crosshair colour is reset each frame and switched to the other value when
                // any group 1 or 3 target is under it.
                cannon.color = 65280;
                comboReady = false;
                for (int idx = 0; idx < sprites[1].length; idx++) {
                    sprites[1][idx].hitThisFrame = false;
                    if (cannon.mode == 0) {
                        // Mode 0 aiming: each frame on target takes one from aimFrames. On the shot
                        // frame a low enough count kills at once; otherwise the hit goes into
                        // hitMap and the count starts over.
                        if (sprites[1][idx].flashFrames == 0 && !sprites[1][idx].isDead && Rnd.intersects(cannon.x - 5 + cannon.width, cannon.y - 5 + cannon.height, 10, 10, sprites[1][idx].posX, sprites[1][idx].posY, sprites[1][idx].width, sprites[1][idx].height)) {
                            cannon.color = 16711680;
                            sprites[1][idx].hitThisFrame = true;
                            // In level 6, sprites[1][0] never loses aimFrames, so it can only be hurt
                            // through hitMap.
                            if ((level != 6 || idx != 0) && sprites[1][idx].aimFrames > 0) {
                                sprites[1][idx].aimFrames--;
                            }
                            if (cannon.index == cannon.count - 2) {
                                // aimFrames must still be above 0, so aiming for 10 or more frames
                                // leads to a normal hit, not a kill.
                                if (sprites[1][idx].aimFrames << 2 < threshold && sprites[1][idx].aimFrames > 0 && sprites[1][idx].health > 0) {
                                    sprites[1][idx].health = 0;
                                    sprites[1][idx].exploded = true;
                                    sprites[1][idx].hitFlash = true;
                                    comboReady = true;
                                    effectSprites[8].active = true;
                                    colCount++;
                                    comboHits++;
                                } else {
                                    NpcController.addPoint(hitMap, 1, idx);
                                    sprites[1][idx].aimFrames = 10;
                                }
                            }
                        } else {
                            // Leaving the target resets aimFrames, so the aim must be held without
                            // a break.
                            sprites[1][idx].aimFrames = 10;
                        }
                    } else if (cannon.mode == 1) {
                        // In mode 1 the overlap only marks the target. The damage comes from
                        // checkCollision on the shot frame.
                        if (!sprites[1][idx].isDead && Rnd.intersects(cannon.x - 5 + cannon.width, cannon.y - 5 + cannon.height, 10, 10, sprites[1][idx].posX, sprites[1][idx].posY, sprites[1][idx].width, sprites[1][idx].height)) {
                            sprites[1][idx].hitThisFrame = true;
                            cannon.color = 16711680;
                        }
                        if (cannon.index == cannon.count - 2 && sprites[1][idx].flashFrames == 0 && !sprites[1][idx].isDead) {
                            npcController.checkCollision(sprites, hitMap, 1, idx);
                        }
                    }
                    // hitFlash lasts two frames. While flashFrames is nonzero, mode-0 aiming ignores
                    // this NPC.
                    if (sprites[1][idx].hitFlash) {
                        sprites[1][idx].flashFrames++;
                        if (sprites[1][idx].flashFrames > 1) {
                            sprites[1][idx].hitFlash = false;
                            sprites[1][idx].flashFrames = 0;
                        }
                    }
                    switch (sprites[1][idx].type) {
                        case 0:
                            npcController.updateNpc(sprites[1], idx);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            // A kind 1-3 NPC whose parent is destroyed is marked attached and
                            // updated with the advanced routine from then on.
                            if (!sprites[1][idx].isDead && sprites[1][idx].target != null && sprites[1][idx].target.isDead) {
                                sprites[1][idx].attached = true;
                                npcController.updateNpcAdvanced(sprites[1], idx);
                                break;
                            }
                            npcController.updateFlyingNpc(sprites[1], idx);
                            break;
                        case 4:
                            npcController.updateNpcAdvanced(sprites[1], idx);
                            break;
                        case 5:
                            npcController.updateTurretNpc(sprites[1], idx);
                            break;
                        case 6: {
                            NpcController ctrl3 = this.npcController;
                            Npc[] list3 = sprites[1];
                            int slot = idx;
                            // counters[0] counts up to counters[10] as a start delay. The state
                            // update only runs after that.
                            if (list3[slot].enemyStateCounter[0] >= list3[slot].enemyStateCounter[10]) {
                                switch (list3[slot].npcState) {
                                    case 9:
                                        // spawnType 9 brings back an NPC that is destroyed but
                                        // still active, with full health and speed runnerSpeed.
                                        if (list3[slot].isDead && list3[slot].active) {
                                            list3[slot].isDead = false;
                                            list3[slot].active = true;
                                            NpcController.setNpcState(0, list3[slot], 4, 999);
                                            list3[slot].keyCodeState = 4;
                                            list3[slot].speedX = ctrl3.world.runnerSpeed;
                                            list3[slot].health = list3[slot].maxHealth;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                ctrl3.applyNpcAnimation(list3[slot]);
                            } else {
                                list3[slot].enemyStateCounter[0]++;
                            }
                            // The NPC is kept while it is alive and either finishing is off or it
                            // is off screen, or while state is 9. Otherwise it is killed once:
                            // state 9, a bird taken from the pool, and killCount raised, plus
                            // coins while a bonus runs.
                            if (list3[slot].health > 0 && (!ctrl3.world.finishing || list3[slot].posX < -list3[slot].width || list3[slot].posX > 240)
                                    || list3[slot].npcState == 9) {
                                // A finished type 6 or 7 is destroyed and drops at its home point.
                                if ((list3[slot].actorIndex == 7 || list3[slot].actorIndex == 6) && list3[slot].finished && !list3[slot].isDead) {
                                    list3[slot].isDead = true;
                                    list3[slot].active = false;
                                    list3[slot].moveTo(list3[slot].homeX, list3[slot].homeY, ctrl3.world.players[0]);
                                }
                            } else {
                                NpcController.setNpcState(0, list3[slot], 9, 20);
                                list3[slot].health = 0;
                                ctrl3.spawnDrops(ctrl3.world.drops, list3[slot]);
                                ctrl3.applyNpcAnimation(list3[slot]);
                                ctrl3.world.killCount++;
                                if (ctrl3.world.bonusActive) {
                                    ctrl3.world.coins++;
                                }
                            }
                            // Contact uses a 2-pixel strip in the middle of effectSprites[0]. With posX
                            // 100 and width 40 that strip covers x 119 to 120.
                            if (list3[slot].npcState != 9 && Rnd.intersects(ctrl3.world.effectSprites[0].posX + (ctrl3.world.effectSprites[0].width >> 1) - 1,
                                    ctrl3.world.effectSprites[0].posY, 2, ctrl3.world.effectSprites[0].height, list3[slot].posX, list3[slot].posY, list3[slot].width,
                                    list3[slot].height)) {
                                list3[slot].isDead = true;
                                list3[slot].active = false;
                                NpcController.setNpcState(0, list3[slot], 9, 10);
                                ctrl3.world.effectSprites[0].setAnim(1, 2);
                                list3[slot].moveTo(list3[slot].homeX, list3[slot].homeY, ctrl3.world.players[0]);
                            }
                            // A shot-frame hit slows it to runnerSpeed - 5.
                            if (list3[slot].hitFlash && ctrl3.world.cannon.index == ctrl3.world.cannon.count - 2) {
                                list3[slot].speedX = ctrl3.world.runnerSpeed - 5;
                            }
                            // On every fifth counter value the speed moves toward runnerSpeed (the
                            // level 4 runner speed) by 2 to 4.
                            if (!list3[slot].isDead && list3[slot].enemyStateCounter[0] % 5 == 0) {
                                if (list3[slot].speedX <= ctrl3.world.runnerSpeed) {
                                    list3[slot].speedX += Rnd.nextInt(3, slot) + 2;
                                } else {
                                    list3[slot].speedX -= Rnd.nextInt(3, slot) + 2;
                                }
                            }
                            list3[slot].advanceMove();
                            list3[slot].setPos(list3[slot].onGroundX - ctrl3.world.players[0].posX, list3[slot].onGroundY - ctrl3.world.players[0].posY);
                            break;
                        }
                        case 7:
                            npcController.updateBossNpc(sprites[1], idx);
                            break;
                        default:
                            break;
                    }
                }
                // Group 2 mirrors group 0, using collision code 2.
                for (int idx = 0; idx < sprites[2].length; idx++) {
                    npcController.updateSpecialNpc(sprites[2], idx);
                    if (!sprites[2][idx].isDead && cannon.index == cannon.count - 2) {
                        npcController.checkCollision(sprites, hitMap, 2, idx);
                    }
                }
                for (int idx = 0; idx < players[0].obstacleRects[0].length; idx++) {
                    if (cannon.index == cannon.count - 2) {
                        npcController.checkCollision(sprites, hitMap, -3, idx);
                    }
                }
                for (int idx = 0; idx < players[0].obstacleRects[2].length; idx++) {
                    NpcController.recordBulletHoles(nextHole, bulletHoles, players[0].obstacleRects[2][idx], 1, effectPos, shotCount);
                }
                // Group 3 aims like group 1 but has no level 6 exemption and no kind 6 or 7 handling.
                for (int idx = 0; idx < sprites[3].length; idx++) {
                    sprites[3][idx].hitThisFrame = false;
                    if (cannon.mode == 0) {
                        if (sprites[3][idx].flashFrames == 0 && !sprites[3][idx].isDead && Rnd.intersects(cannon.x - 5 + cannon.width, cannon.y - 5 + cannon.height, 10, 10, sprites[3][idx].posX, sprites[3][idx].posY, sprites[3][idx].width, sprites[3][idx].height)) {
                            cannon.color = 16711680;
                            sprites[3][idx].hitThisFrame = true;
                            if (sprites[3][idx].aimFrames > 0) {
                                sprites[3][idx].aimFrames--;
                            }
                            if (cannon.index == cannon.count - 2) {
                                if (sprites[3][idx].aimFrames << 2 < threshold && sprites[3][idx].aimFrames > 0 && sprites[3][idx].health > 0) {
                                    sprites[3][idx].health = 0;
                                    sprites[3][idx].exploded = true;
                                    sprites[3][idx].hitFlash = true;
                                    comboReady = true;
                                    effectSprites[8].active = true;
                                    colCount++;
                                    comboHits++;
                                } else {
                                    NpcController.addPoint(hitMap, 3, idx);
                                    sprites[3][idx].aimFrames = 10;
                                }
                            }
                        } else {
                            sprites[3][idx].aimFrames = 10;
                        }
                    } else if (cannon.mode == 1) {
                        if (!sprites[3][idx].isDead && Rnd.intersects(cannon.x - 5 + cannon.width, cannon.y - 5 + cannon.height, 10, 10, sprites[3][idx].posX, sprites[3][idx].posY, sprites[3][idx].width, sprites[3][idx].height)) {
                            sprites[3][idx].hitThisFrame = true;
                            cannon.color = 16711680;
                        }
                        if (cannon.index == cannon.count - 2 && sprites[3][idx].flashFrames == 0 && !sprites[3][idx].isDead) {
                            npcController.checkCollision(sprites, hitMap, 3, idx);
                        }
                    }
                    if (sprites[3][idx].hitFlash) {
                        sprites[3][idx].flashFrames++;
                        if (sprites[3][idx].flashFrames > 1) {
                            sprites[3][idx].hitFlash = false;
                            sprites[3][idx].flashFrames = 0;
                        }
                    }
                    switch (sprites[3][idx].type) {
                        case 0:
                            npcController.updateNpc(sprites[3], idx);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            if (!sprites[3][idx].isDead && sprites[3][idx].target != null && sprites[3][idx].target.isDead) {
                                sprites[3][idx].attached = true;
                                npcController.updateNpcAdvanced(sprites[3], idx);
                                break;
                            }
                            npcController.updateFlyingNpc(sprites[3], idx);
                            break;
                        case 4:
                            npcController.updateNpcAdvanced(sprites[3], idx);
                            break;
                        case 5:
                            npcController.updateTurretNpc(sprites[3], idx);
                            break;
                        default:
                            break;
                    }
                }
                // advanceScorePopups runs after both recordBulletHoles passes.
                NpcController.advanceScorePopups(scorePopups);
                // applyDamage runs last, after every group has added its points to hitMap for this
                // shot frame.
                if (cannon.index == cannon.count - 2) {
                    npcController.applyDamage(hitMap);
                }
                // In state 2 counters[0] counts up to counters[10], then the state moves to 4
                // and slot 0 is reset.
                if (roundPhase == 2) {
                    if (counters[0] == counters[10]) {
                        roundPhase = 4;
                        npcController.resetSlot(0, 0, 20);
                        return;
                    }
                    counters[0]++;
                    return;
                }
                return;
            }
            case 4 -> {
                // When counters[0] equals counters[10], the next selectedItem is chosen by level
                // and outcome; until then the counter keeps rising.
                if (counters[0] == counters[10]) {
                    switch (level) {
                        case 0:
                            // level 0, 3 and 5 pair selectedItem 19 with cursorX 4, 5 or 6 on a win
                            // and use 24 on a loss. They also reset slot 0 with 30.
                            if (outcome == 1) {
                                cursorX = 4;
                                selectedItem = 19;
                            } else {
                                selectedItem = 24;
                                npcController.resetSlot(0, 0, 30);
                            }
                            npcController.resetSlot(0, 0, 30);
                            return;
                        case 1:
                        case 2:
                        case 4:
                        case 6:
                            // level 1, 2, 4 and 6 choose 22 or 24 and do not reset a slot.
                            selectedItem = outcome == 1 ? 22 : 24;
                            break;
                        case 3:
                            if (outcome == 1) {
                                cursorX = 5;
                                selectedItem = 19;
                            } else {
                                selectedItem = 24;
                            }
                            npcController.resetSlot(0, 0, 30);
                            return;
                        case 5:
                            if (outcome == 1) {
                                cursorX = 6;
                                selectedItem = 19;
                            } else {
                                selectedItem = 24;
                            }
                            npcController.resetSlot(0, 0, 30);
                            return;
                        default:
                            break;
                    }
                    return;
                }
                counters[0]++;
            }
            default -> {
            }
        }
    }

    /*
     * Runs two mini-game phases as step machines driven from outside. Each setup method handles one
     * step per call, chosen by counters[0], and its last step (29) sets roundPhase to 1. Each
     * update method then switches on roundPhase: 1 plays the round, 2 shows the win or lose
     * banner, and 4 picks selectedItem. In phase one the sprite in sprites[0][0] trades bullets
     * with enemies in sprites[0][1..]. In phase two the cannon shoots at enemies that
     * cross the screen while countdown counts down. Both phases share state through the sprites, effectSprites,
     * bullets, outcome and killCount fields.
     */

	/** 初始化第一阶段数据 */
	private void setupPhaseOne() {

		// Only the step selected by counters[0] runs on each call. Step 3 copies sprites[0][0],
		// so step 2 must have run before it.
		switch (counters[0]) {

		case 1:

			/* 设置玩家 */
			players = new Player[1];
			players[0] = new Player(topPaths[sceneType], mapIndex, topImages[sceneType], tileRanges[mapType][0], tileRanges[mapType][1]);
			players[0].mapWidth = mapSizes[mapIndex][0];
			players[0].setSpeed(14);
			// Starts at x equal to half of size, for example x 20 when size is 40.
			players[0].setPosition(players[0].mapWidth >> 1, 0);
			players[0].keyCodeState = 4;

			return;
		case 2:

			/* 设置怪物 */
			weaponRows = new int[1];
			weaponRows[0] = 0;

			// Slot 0 is the controlled sprite and the rest are enemies, so a score of 0 gives one
			// enemy.
			sprites[0] = new Npc[2 + score];
			sprites[0][0] = new Npc(weaponImages[weaponRows[0]], weaponPaths[weaponRows[0]], true, bulletImages);

			sprites[0][0].setPosition(140, 160);
			sprites[0][0].setSpeed(10);
			sprites[0][0].setBounds(0, 0, 240, 280);
			sprites[0][0].setAnim(0, 0);

			sprites[0][0].maxHealth = 500;
			sprites[0][0].health = sprites[0][0].maxHealth;
			sprites[0][0].setSize(weaponSizes[weaponRows[0]][0], weaponSizes[weaponRows[0]][1]);
			// This power is the damage each row-0 bullet deals to an enemy in the update.
			sprites[0][0].power = 100 * shortBuffer[25];

			/* 设置敌人 */
			for (int k = 1; k < sprites[0].length; k++) {

				// Each enemy starts as a copy of slot 0 and is then overridden. It waits off the
				// left edge at x -80 in state 9 until the update respawns it.
				sprites[0][k] = new Npc(sprites[0][0]);
				sprites[0][k].setAnim(3, 0);

				sprites[0][k].waiting = true;
				sprites[0][k].setPosition(-80, Rnd.nextInt(720 - 200) - 100);
				sprites[0][k].setBounds(-240, -320, 480, 640);

				NpcController.setNpcState(0, sprites[0][k], 9, 10);

				sprites[0][k].maxHealth = 300;
				sprites[0][k].health = sprites[0][k].maxHealth;
				sprites[0][k].setSize(weaponSizes[weaponRows[0]][0], weaponSizes[weaponRows[0]][1]);
				// power is the damage per row-1 bullet that hits the player, read from
				// sprites[0][1]. cost is the countdown lost when an enemy touches the player.
				sprites[0][k].power = 30;
				sprites[0][k].cost = 50;
			}

			return;
		case 3:

			// Slots whose state field is negative count as free everywhere in the update.
			Rnd.fill(bullets, -1);

			// Entries 2 and 3 are the hit sparks for enemyHit and playerHit. Entry 4 becomes the
			// result banner and stays hidden until the round ends.
			effectSprites = new Npc[5];
			for (int i = 0; i < effectSprites.length; i++)
				effectSprites[i] = new Npc(sprites[0][0]);

			effectSprites[0].setAnim(11, 0);
			effectSprites[1].setAnim(13, 0);
			effectSprites[2].setAnim(12, 0);
			effectSprites[3].setAnim(14, 0);

			enemyHit = false;
			playerHit = false;

			effectSprites[4] = new Npc(itemImages[9], itemPaths[9], false, bulletImages);
			effectSprites[4].setPosition(120, 160);
			effectSprites[4].active = false;

			return;
		case 4:

			playerHp = 500;
			return;
		case 5:

			// Kills needed to win, for example 25 when score is 1.
			killGoal = 5 + score * 20;
			return;
		case 29:
			icons = new Image[1];
			icons[0] = Rnd.loadImage("/face/3");

			killCount = 0;
			outcome = 0;
			level = 0;
			scrollStop = 0;

			menuState = 15;
			// Moves into the play case of updatePhaseOne.
			roundPhase = 1;
			break;
		default:
			break;
		}
	}

	/** 更新第一阶段 */
	private void updatePhaseOne() {

		switch (roundPhase) {

		/* 怪物移动 */
		case 1:

			/* 更新玩家 */
			players[0].update();

			effectSprites[2].animate();
			effectSprites[3].animate();

			/* 控制怪物 */
			for (int k = 1; k < sprites[0].length; k++) {

				/* 攻击间隔 */
				if (sprites[0][k].enemyStateCounter[0] > sprites[0][k].enemyStateCounter[10]) {

					switch (sprites[0][k].npcState) {

					/* 发射炮弹 */
					case 2:

						// Kind 2 fires one row-1 bullet from the enemy's right edge at mid height,
						// using a pattern picked at random.
						int pattern = Rnd.nextInt(4, k);
						npcController.addBullets(npcController.world.bullets, 1, npcController.createSpawnPattern(sprites[0][k].posX + sprites[0][k].width,
								sprites[0][k].posY + (sprites[0][k].height >> 1), pattern, npcController.world.bulletCounts[pattern], 1, k));

						// A draw of 0 sends the enemy at sprites[0][0] at speed 10 or more. Any
						// other draw sends it toward x 290 at speed 5 or more.
						int gotoRight = Rnd.nextInt(5, k), targetX, targetY;
						if (gotoRight == 0) {

							targetX = npcController.world.sprites[0][0].posX;
							targetY = npcController.world.sprites[0][0].posY;
							sprites[0][k].speedX = 10 + Rnd.nextInt(5, k);
						} else {

							targetX = 290;
							targetY = Rnd.nextInt(720 - 200) - 100;
							sprites[0][k].speedX = 5 + Rnd.nextInt(5, k);
						}

						// Scales the vertical speed so the path points at the target. For example,
						// going from (-80,100) to (290,300) at speedX 5 gives 5*200/370, which is
						// 2 after integer division.
						sprites[0][k].speedY = sprites[0][k].speedX * (targetY - sprites[0][k].posY) / (targetX - sprites[0][k].posX);
						NpcController.setNpcState(0, sprites[0][k], 12, -1);
						break;

					case 5:

						// When the enemy overlaps a narrow vertical strip near x 50, it stops its
						// frame delay and switches to state 2 after a random pause.
						if (Rnd.intersects(sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height, 50 + Rnd.nextInt(20, k), 30, 20, 240 + 20)) {

							sprites[0][k].setSpeed(0);
							NpcController.setNpcState(0, sprites[0][k], 2, Rnd.nextInt(10, k));
						}

						// Once past x 290 the enemy is flagged as waiting and returned to state 9
						// so it respawns.
						if (sprites[0][k].posX >= 290) {

							sprites[0][k].waiting = true;
							NpcController.setNpcState(0, sprites[0][k], 9, Rnd.nextInt(10, k));
						}

						break;
					case 9:

						/* 重生对象 */
						if (sprites[0][k].waiting) {

							// Respawns at the left edge with its speed aimed at sprites[0][0] and
							// its energy restored.
							sprites[0][k].setPosition(-80, Rnd.nextInt(720 - 200) - 100);
							sprites[0][k].speedX = 5 + Rnd.nextInt(5, k);
							sprites[0][k].speedY = sprites[0][k].speedX * (npcController.world.sprites[0][0].posY - sprites[0][k].posY) / (npcController.world.sprites[0][0].posX - sprites[0][k].posX);
							sprites[0][k].waiting = false;
							sprites[0][k].setAnim(3, 0);

							NpcController.setNpcState(0, sprites[0][k], 5, -1);
							sprites[0][k].health = sprites[0][k].maxHealth;

						/* 已经移出屏幕 */
						} else if (sprites[0][k].posY >= 320 + 60) {

							sprites[0][k].waiting = true;
						}
						break;
					case 12:

						if (sprites[0][k].posX >= 290) {

							sprites[0][k].waiting = true;
							NpcController.setNpcState(0, sprites[0][k], 9, Rnd.nextInt(10, k));
						}

						break;
					default:
						break;
					}

				} else {

					sprites[0][k].enemyStateCounter[0]++;
				}

				// Plays the hit animation (4) once, then returns to flight animation 3.
				if (sprites[0][k].actorIndex == 4 && sprites[0][k].finished) sprites[0][k].setAnim(3, 0);

				/* 敌机碰触子弹 */
				for (int j = 0; j < npcController.world.bullets[0].length; j++) {

					// Dead or waiting enemies (kind 9) ignore bullets. Each bullet is tested as a
					// 5x5 box and is freed on the hit.
					if (sprites[0][k].npcState != 9 && npcController.world.bullets[0][j][0] >= 0) {

						if (Rnd.intersects(npcController.world.bullets[0][j][1], npcController.world.bullets[0][j][2], 5, 5, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

							npcController.world.bullets[0][j][0] = -1;
							sprites[0][k].health = sprites[0][k].health - npcController.world.sprites[0][0].power;

							sprites[0][k].setAnim(4, 0);

							npcController.world.effectSprites[2].setPosition(npcController.world.bullets[0][j][1], npcController.world.bullets[0][j][2]);
							npcController.world.enemyHit = true;
						}
					}
				}

				/* 碰撞玩家 */
				if (sprites[0][k].health > 0) {

					// Contact costs the player this enemy's cost. The enemy loses 500, which is
					// more than its maxHealth of 300, so the death check below always triggers.
					if (Rnd.intersects(npcController.world.sprites[0][0].posX, npcController.world.sprites[0][0].posY, npcController.world.sprites[0][0].width, npcController.world.sprites[0][0].height, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

						npcController.world.playerHp = npcController.world.playerHp - sprites[0][k].cost;
						sprites[0][k].health -= 500;
						sprites[0][k].setAnim(5, 0);
					}
				}

				/* 死亡 */
				if (sprites[0][k].npcState != 9 && sprites[0][k].health <= 0) {

					NpcController.setNpcState(0, sprites[0][k], 9, -1);
					sprites[0][k].speedX = 0;
					sprites[0][k].speedY = 8;
					sprites[0][k].setAnim(5, 0);
					npcController.world.killCount++;
				}

				sprites[0][k].update();
			}

			if (sprites[0][0].actorIndex == 1 && sprites[0][0].finished) sprites[0][0].setAnim(0, 0);

			/* 更新子弹 */
			int[][][] bulletData = bullets;
			// Bullets in both rows wait out their delay, then move, and are freed once they leave
			// the 240x320 area.
			for (int i = 0; i < bulletData.length; i++) {

				for (int j = 0; j < bulletData[i].length; j++) {

					if (bulletData[i][j][0] >= 0) {

						/* 延时 */
						if (bulletData[i][j][5] > 0) {

							bulletData[i][j][5]--;
						} else {

							bulletData[i][j][1] += bulletData[i][j][3];
							bulletData[i][j][2] += bulletData[i][j][4];

							/* 销毁 */
							if (bulletData[i][j][1] < 0 || bulletData[i][j][1] > 240 || bulletData[i][j][2] < 0 || bulletData[i][j][2] > 320) {

								bulletData[i][j][0] = -1;
							}

							/* 碰撞玩家 */
							if (i == 1 && Rnd.intersects(bulletData[i][j][1], bulletData[i][j][2], 5, 5, npcController.world.sprites[0][0].posX, npcController.world.sprites[0][0].posY, npcController.world.sprites[0][0].width, npcController.world.sprites[0][0].height)) {

								bulletData[i][j][0] = -1;
								npcController.world.playerHp -= npcController.world.sprites[0][1].power;

								npcController.world.effectSprites[3].setPosition(npcController.world.bullets[i][j][1], npcController.world.bullets[i][j][2]);
								npcController.world.playerHit = true;

								if (npcController.world.playerHp <= 0) {

									npcController.world.playerHp = 0;
									npcController.world.sprites[0][0].setAnim(2, 0);
								} else {

									npcController.world.sprites[0][0].setAnim(1, 0);
								}
							}
						}
					}
				}
			}

			sprites[0][0].advanceMove();

			/* 胜利失败 */
			if (playerHp <= 0) outcome = -1;
			else if (killCount >= killGoal) outcome = 1;

			if (outcome != 0) {

				roundPhase = 2;
				npcController.resetSlot(0, 0, 20);

				effectSprites[4].active = true;
				// The banner uses animation 0 for a win and 1 for a loss.
				effectSprites[4].setAnim(outcome == 1 ? 0 : 1, 2);
				return;
			}
			return;

		/* 文字效果 */
		case 2:

			effectSprites[4].active = true;
			effectSprites[4].animate();

			// Cases 2 and 4 end in break, so counters[0]++ at the bottom advances them each pass
			// until it equals counters[10].
			if (counters[0] == counters[10]) {

				roundPhase = 4;
				npcController.resetSlot(0, 0, 20);
				return;
			}

			// Only on the pass where counters[0] is 0 does sprites[0][0] start its exit: falling
			// after a loss, or moving right after a win.
			if (counters[0] == 0) {

				if (outcome == -1) {

					sprites[0][0].setAnim(2, 0);
					sprites[0][0].keyCodeState = 8;
					sprites[0][0].speedY = 8;
					sprites[0][0].setBounds(-80, 0, 240, 320 + 40);

				} else if (outcome == 1) {

					sprites[0][0].keyCodeState = 4;
					sprites[0][0].speedX = 8;
				}
			}

			sprites[0][0].advanceMove();
			break;
		case 4:

			if (counters[0] == counters[10]) {

				// Win gives 22 and loss gives 24.
				selectedItem = outcome == 1 ? 22 : 24;
				return;
			}
			break;
		default:

			return;
		}

		counters[0]++;
	}

	/** 初始化第二阶段数据 */
	private void setupPhaseTwo() {

		switch (counters[0]) {

		/* 初始化 */
		case 1:

			/* 设置玩家 */
			players = new Player[1];
			players[0] = new Player(topPaths[sceneType], mapIndex, topImages[sceneType], tileRanges[mapType][0], tileRanges[mapType][1]);
			players[0].mapWidth = mapSizes[mapIndex][0];
			players[0].setSpeed(14);

			// Lets the player's y range from -80 down past the 240 row.
			players[0].setBounds(0, -80, players[0].mapWidth, 240 + 80 + 5);
			players[0].setPosition(players[0].mapWidth >> 1, 0);
			players[0].keyCodeState = 4;
			return;

		/* 初始化载具 */
		case 2:

			// The cannon sits at (120,210) and is held in the band below y 190.
			cannon = new Cannon(gunImages, gunPaths[0], true);
			cannon.setPosition(120, 210);
			cannon.setBounds(0, 190, 240, 320);
			cannon.setSpeed(14);

			// With shortBuffer[86] at 2 or more the cannon starts full with 99 in reserve. The same
			// flag keeps reserve from dropping when reloading.
			if (shortBuffer[86] >= 2) {

				cannon.ammo = cannon.magazineSize;
				cannon.reserve = 99;
			}

			npcController.equipWeapon(0);
			return;

		/* 初始化敌人 */
		case 3:

			weaponRows = new int[1];
			weaponRows[0] = 0;

			// Five enemies, all created as kind 9 and waiting, so the first update pass spawns
			// them.
			sprites[0] = new Npc[5];
			sprites[0][0] = new Npc(weaponImages[weaponRows[0]], weaponPaths[weaponRows[0]], true, bulletImages);

			sprites[0][0].setPosition(320, Rnd.nextInt(720 - 200) - 100);
			sprites[0][0].setSpeed(interval);
			sprites[0][0].setBounds(-240, -320, 480, 640);
			sprites[0][0].setAnim(3, 0);

			sprites[0][0].maxHealth = 100;
			sprites[0][0].health = sprites[0][0].maxHealth;
			sprites[0][0].setSize(weaponSizes[weaponRows[0]][0], weaponSizes[weaponRows[0]][1]);
			sprites[0][0].waiting = true;
			sprites[0][0].npcState = 9;

			for (int k = 1; k < sprites[0].length; k++) {

				sprites[0][k] = new Npc(sprites[0][0]);
				sprites[0][k].setAnim(3, 0);

				sprites[0][k].waiting = true;
				// Passing k to Rnd.nextInt gives each enemy its own draw.
				sprites[0][k].setPosition(-80, Rnd.nextInt(720 - 200, k) - 100);
				sprites[0][k].setBounds(-240, -320, 480, 640);

				NpcController.setNpcState(0, sprites[0][k], 9, 10);

				sprites[0][k].maxHealth = 100;
				sprites[0][k].health = sprites[0][k].maxHealth;
				sprites[0][k].setSize(weaponSizes[weaponRows[0]][0], weaponSizes[weaponRows[0]][1]);
				sprites[0][k].npcState = 9;
			}

			return;
		case 4:

			killGoal = 0;

			// Countdown length: 30 for stages below 3, otherwise 100.
			if (playerState < 3) countdown = 20 + 10;
			else countdown = 75 + 25;
			reloadTimer = 0;
			killCount = 0;
			loaded = false;
			reloadTimer = 0;
			return;
		case 5:

			tutorialPopup = ResourceLoader.getInstance(this).load("/jiaoxue.uid");
			return;
		case 28:

			effectSprites = new Npc[1];
			effectSprites[0] = new Npc(itemImages[9], itemPaths[9], false, bulletImages);
			effectSprites[0].setPosition(120, 160);
			effectSprites[0].active = false;
			return;
		case 29:

			icons = new Image[2];
			icons[0] = Rnd.loadImage("/face/3");
			icons[1] = Rnd.loadImage("/face/5");
			outcome = 0;
			roundPhase = 1;

			startTime = System.currentTimeMillis();
			level = 0;
			scrollStop = 0;

			menuState = 15;
			break;
		default:
			break;
		}
	}

	/** 更新第二段 */
	private void updatePhaseTwo() {

		switch (roundPhase) {

		/* 更新 */
		case 1:

			lastTime = System.currentTimeMillis();

			/* 开炮震动 */
			players[0].posY -= recoilOffset;
			recoilOffset = cannon.index < 5 ? -(cannon.index > 2 ? cannon.index : 0) : 0;
			players[0].posY += recoilOffset;

			/* 倒计时 */
			if (countdown >= 0 && counters[8] % 10 == 0) {

				countdown--;
				counters[4] = 0;
			}
			if (countdown < 0) outcome = 1;

			// There is no return here, so the rest of this frame still runs after the banner
			// appears.
			if (outcome != 0) {

				roundPhase = 2;
				npcController.resetSlot(0, 0, 20);
				effectSprites[0].active = true;
				effectSprites[0].setAnim(outcome == 1 ? 0 : 1, 2);
			}

			/* 装填炮弹 */
			if (cannon.ammo <= 0) {

				if (cannon.reserve > 0 || tutorial) {

					loaded = true;
					reloadTimer++;

					if (reloadTimer > cannon.reloadTime) {

						reloadTimer = 0;
						if (cannon.reserve < cannon.magazineSize && !tutorial) {

							cannon.ammo = cannon.reserve;

							if (!tutorial && shortBuffer[86] < 2) cannon.reserve = 0;
						} else {

							cannon.ammo = cannon.magazineSize;

							if (!tutorial && shortBuffer[86] < 2) cannon.reserve = cannon.reserve - cannon.magazineSize;
						}

						loaded = false;
					}
				}
			} else {

				if (menuState == 13) menuState = 0;
			}

			/* 更新敌人 */
			for (int k = 0; k < sprites[0].length; k++) {

				// Hit animations 4 and 7 return to flight animations 3 and 6, which are for
				// rightward and leftward flight.
				if (sprites[0][k].actorIndex == 4 && sprites[0][k].finished) sprites[0][k].setAnim(3, 0);
				if (sprites[0][k].actorIndex == 7 && sprites[0][k].finished) sprites[0][k].setAnim(6, 0);

				/* 间隔时间 */
				if (sprites[0][k].enemyStateCounter[0] >= sprites[0][k].enemyStateCounter[10]) {

					switch (sprites[0][k].npcState) {

					case 9:

						/* 移动 */
						if (sprites[0][k].waiting) {

							int targetX, targetY;
							// A random draw picks the side. From the left the enemy uses pose 6
							// and heads for x 290; from the right it uses pose 4 and heads for x
							// -50. Both y values are offset by -players[0].posY, so spawns follow
							// the scrolled view.
							if (Rnd.nextInt(2, k) == 1) {

								sprites[0][k].setPosition(-80, -npcController.world.players[0].posY + 50 + Rnd.nextInt(270, k));
								sprites[0][k].keyCodeState = 6;
								targetX = 290;
								targetY = -npcController.world.players[0].posY + 50 + Rnd.nextInt(270, k + 10);
								sprites[0][k].setAnim(3, 0);
								sprites[0][k].speedX = 5 + Rnd.nextInt(5, k);
							} else {

								sprites[0][k].setPosition(320, -npcController.world.players[0].posY + 50 + Rnd.nextInt(270, k));
								sprites[0][k].keyCodeState = 4;
								targetX = -50;
								targetY = -npcController.world.players[0].posY + 50 + Rnd.nextInt(270, k + 10);
								sprites[0][k].setAnim(6, 0);
								sprites[0][k].speedX = -5 - Rnd.nextInt(5, k);
							}

							sprites[0][k].speedY = sprites[0][k].speedX * (targetY - sprites[0][k].posY) / (targetX - sprites[0][k].posX);
							sprites[0][k].waiting = false;

							NpcController.setNpcState(0, sprites[0][k], 12, -1);
							sprites[0][k].health = sprites[0][k].maxHealth;

						/* 已经移出屏幕 */
						} else if (sprites[0][k].posY >= 320 + 60) {

							sprites[0][k].waiting = true;
						}

						break;
					case 12:

						// The enemy is recycled when it passes the far side for its pose or leaves
						// the y range from -320 to 640. It respawns after a pause of at least 2.
						if (sprites[0][k].posX >= 290 && sprites[0][k].keyCodeState == 6 || sprites[0][k].posX <= -50 && sprites[0][k].keyCodeState == 4 || sprites[0][k].posY > 320 * 2 || sprites[0][k].posY < -320) {

							sprites[0][k].waiting = true;
							NpcController.setNpcState(0, sprites[0][k], 9, Rnd.nextInt(10, k) + 2);
						}
						break;
					default:
						break;
					}

				} else {

					sprites[0][k].enemyStateCounter[0]++;
				}

				// Enemies here are only kind 9 while waiting or dead, so only flying enemies can
				// die and be counted.
				if (sprites[0][k].npcState != 9 && sprites[0][k].health <= 0) {

					NpcController.setNpcState(0, sprites[0][k], 9, -1);

					// The fall animation matches the direction of travel: 5 when moving right, 8
					// when moving left.
					if (sprites[0][k].speedX > 0) sprites[0][k].setAnim(5, 0);
					else sprites[0][k].setAnim(8, 0);

					sprites[0][k].speedX = 0;
					sprites[0][k].speedY = 8;
					sprites[0][k].keyCodeState = 8;

					npcController.world.killCount++;
				}

				/* 炮弹命中 */
				if (cannon.index == 3 && sprites[0][k].npcState != 9 && Rnd.intersects(cannon.x - 5 + cannon.width, cannon.y - 5 + cannon.height, 10, 10, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

					sprites[0][k].health -= 200;

					if (sprites[0][k].speedX > 0) sprites[0][k].setAnim(4, 2);
					else sprites[0][k].setAnim(7, 2);
				}

				sprites[0][k].update();

				npcController.adjustForScroll(sprites[0][k]);
			}

			/* 移动玩家 */
			players[0].update();

			/* 控制载具 */
			cannon.update();

			/* 瞄准 */
			if (cannon.direction == 0) {

				for (int k = 0; k < sprites[0].length; k++) {

					/* 有敌人 */
					if (!sprites[0][k].waiting && sprites[0][k].actorIndex != 3 && Rnd.intersects(cannon.x - 5 + cannon.width, cannon.y - 5 + cannon.height, 10, 10, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

						cannon.color = 0xff0000;
						sprites[0][k].hit = true;
						return;
					}

					cannon.color = 0x00ff00;
					sprites[0][k].hit = false;
				}
				return;

			} else if (cannon.direction == 1) {

				return;
			}
			break;

		/* 暂停显示 */
		case 2:

			// Counts passes in counters[0] until it equals counters[10], then moves to case 4.
			if (counters[0] == counters[10]) {

				roundPhase = 4;
				npcController.resetSlot(0, 0, 20);
				return;
			}

			if (effectSprites[0].active) effectSprites[0].animate();

			counters[0]++;
			return;
		case 4:
			if (counters[0] == counters[10]) {

				// Win gives 22 and loss gives 24; since phase two only sets outcome to 1, it always
				// gives 22.
				selectedItem = outcome == 1 ? 22 : 24;
				return;
			}

			counters[0]++;
			break;
		default:
			break;
		}
	}

    /*
     * Runs several small mini-game scenes on the state shared through GameConfig. One scene has
     * falling items hitting a moving sprite, one has the keyboard enter a random key sequence, and
     * one rolls a six-sided result against counts in bets; a Cannon and a level of linked
     * Npc groups are also set up here. The setup methods setupDodgeScene, setupPasswordScene, setupSniperScene and
     * setupDiceScene each switch on counters[0] and do one slice of work per value, so later steps
     * read objects built by earlier ones. The update methods switch on roundPhase as a phase and
     * record the outcome in outcome, 1 for a win and -1 for a loss. They call npcController.resetSlot
     * whenever the phase changes, and the final phase counts counters[0] up to counters[10]
     * before setting selectedItem.
     */

    /**
     * Builds one step of the falling-item scene per counters[0] value; only step 1 breaks out of
     * the switch, so the Player creation after it runs for that step alone.
     */
    private void setupDodgeScene() {
        int i = 0;
        switch (this.counters[0]) {
            case 1:
                break;
            case 2:
                // weaponRows[0] is the index into weaponImages, weaponPaths and weaponSizes
                // for both sprites made here.
                this.weaponRows = new int[1];
                this.weaponRows[0] = 0;
                this.sprites[0] = new Npc[2];
                this.sprites[0][0] = new Npc(this.weaponImages[this.weaponRows[0]], this.weaponPaths[this.weaponRows[0]], true, this.bulletImages);
                this.sprites[0][0].setPosition(140, 160);
                this.sprites[0][0].setSpeed(18);
                this.sprites[0][0].setAnim(0, 0);
                this.sprites[0][0].maxHealth = 500;
                this.sprites[0][0].health = this.sprites[0][0].maxHealth;
                this.sprites[0][0].setSize(this.weaponSizes[this.weaponRows[0]][0], this.weaponSizes[this.weaponRows[0]][1]);
                // The right edge is 240 minus the sprite's width so the whole sprite stays inside
                // a 240-wide screen.
                this.sprites[0][0].setBounds(0, 0, 240 - this.sprites[0][0].width, 280);
                // Extra copies start off the left edge at x -80 and get wide bounds of -240 to 480
                // and -320 to 640, so they can roam well outside the visible area.
                for (int i2 = 1; i2 < this.sprites[0].length; i2++) {
                    this.sprites[0][i2] = new Npc(this.sprites[0][0]);
                    this.sprites[0][i2].setAnim(5, 0);
                    this.sprites[0][i2].waiting = true;
                    this.sprites[0][i2].setPosition(-80, Rnd.nextInt(520) - 100);
                    this.sprites[0][i2].setBounds(-240, -320, 480, 640);
                    NpcController.setNpcState(0, this.sprites[0][i2], 9, 10);
                    this.sprites[0][0].maxHealth = 500;
                    this.sprites[0][i2].health = this.sprites[0][i2].maxHealth;
                    this.sprites[0][i2].setSize(this.weaponSizes[this.weaponRows[0]][0], this.weaponSizes[this.weaponRows[0]][1]);
                    this.sprites[0][i2].lifetime = 400;
                }
                return;
            case 3:
                this.flyingImages = new Image[3];
                // Two sizes per image, later used as the box of a falling item of that type in the
                // hit test of updateDodgeScene.
                this.flyingSizes = new short[this.flyingImages.length][2];
                Rnd.loadSprites(0, 1, this.flyingImages, this.flyingSizes, "/scene/duck/");
                // Type 1 takes its box from sprites[0][1], so step 2 must have run before this
                // step.
                this.flyingSizes[1][0] = (short) this.sprites[0][1].width;
                this.flyingSizes[1][1] = (short) this.sprites[0][1].height;
                this.flyingSizes[2][0] = 20;
                this.flyingSizes[2][1] = 20;
                return;
            case 4:
                this.effectSprites = new Npc[3];
                spriteIndex = 2;
                this.effectSprites[0] = new Npc(this.itemImages[spriteIndex], this.itemPaths[spriteIndex], false, this.bulletImages);
                this.effectSprites[0].setAnim(3, 0);
                spriteIndex = 4;
                this.effectSprites[1] = new Npc(this.itemImages[spriteIndex], this.itemPaths[spriteIndex], true, this.bulletImages);
                // Parked off screen and hidden; a type-0 hit moves it to the item and shows it
                // until its animation is done.
                this.effectSprites[1].setPosition(-100, -100);
                this.effectSprites[1].setAnim(0, 0);
                this.effectSprites[1].active = false;
                // Win or lose banner, hidden until updateDodgeScene sets outcome and picks animation 0
                // for a win or 1 for a loss.
                this.effectSprites[2] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                this.effectSprites[2].setPosition(120, 160);
                this.effectSprites[2].active = false;
                return;
            case 5:
                // flyingItems must already be allocated; initStar gives each row its first
                // placement, and the same call later recycles an item that lands or is hit.
                while (i < this.flyingItems.length) {
                    this.npcController.initStar(i);
                    i++;
                }
                return;
            case 6:
                // Round length: countdown counts down in updateDodgeScene, so 30 gives a much shorter round
                // than 100.
                if (this.playerState < 3) {
                    this.countdown = 30;
                } else {
                    this.countdown = 100;
                }
                this.budget = 500;
                // missionReward rises by 5 for each type-2 item caught.
                this.missionReward = 0;
                return;
            case 28:
                // Marks every shot slot free, since updateDodgeScene claims only slots whose element 0
                // is below zero.
                Rnd.fill(this.scorePopups, -1);
                return;
            case 29:
                this.icons = new Image[4];
                this.icons[1] = Rnd.loadImage("/face/5");
                this.icons[3] = Rnd.loadImage("/face/3");
                this.outcome = 0;
                this.roundPhase = 1;
                this.startTime = System.currentTimeMillis();
                this.level = 0;
                this.guidePage = 0;
                // Setting roundPhase to 1 here starts updateDodgeScene in its play phase.
                this.menuState = 15;
                return;
            default:
                return;
        }
        this.players = new Player[1];
        this.players[0] = new Player(this.topPaths[this.sceneType], this.mapIndex, this.topImages[this.sceneType], this.tileRanges[this.mapType][0], this.tileRanges[this.mapType][1]);
        this.players[0].mapWidth = this.mapSizes[this.mapIndex][0];
        this.players[0].setSpeed(14);
        this.players[0].setPosition(this.players[0].mapWidth >> 1, 0);
        this.players[0].keyCodeState = 4;
    }

    /**
     * Per-frame update of the falling-item scene, switching on roundPhase: 1 plays, 2 runs the
     * result banner, and 4 counts counters[0] up to counters[10] before setting selectedItem.
     */
    private void updateDodgeScene() {
        switch (this.roundPhase) {
            case 1:
                this.lastTime = System.currentTimeMillis();
                // countdown drops on each call in which counters[8] is a multiple of
                // 10; counters[4] is cleared at the same time.
                if (this.countdown >= 0 && this.counters[8] % 10 == 0) {
                    this.countdown--;
                    this.counters[4] = 0;
                }
                // Surviving until countdown passes below zero counts as a win.
                if (this.countdown < 0) {
                    this.outcome = 1;
                }
                // This check comes after the countdown check, so an empty budget overrides a win reached
                // in the same frame and the result is a loss.
                if (this.budget <= 0) {
                    this.outcome = -1;
                }
                // Once a result exists, play stops and the banner is shown with animation 0 for a
                // win or 1 for a loss.
                if (this.outcome != 0) {
                    this.roundPhase = 2;
                    this.npcController.resetSlot(0, 0, 20);
                    this.effectSprites[2].active = true;
                    this.effectSprites[2].setAnim(this.outcome == 1 ? 0 : 1, 2);
                }
                // Animation 1 is the hit reaction; once it finishes, the sprite returns to its
                // idle animation 0.
                if (this.sprites[0][0].actorIndex == 1 && this.sprites[0][0].finished) {
                    this.sprites[0][0].setAnim(0, 0);
                }
                for (int item = 0; item < this.flyingItems.length; item++) {
                    // Adds the current speed to y, and the speed grows by one per frame until it
                    // reaches 15; at speed 13 the item moves 13, then 14, then 15 every frame
                    // after that.
                    this.flyingItems[item][5] += this.flyingItems[item][2];
                    if (this.flyingItems[item][2] < 15) {
                        this.flyingItems[item][2]++;
                    }
                    // Items that fall below y 320 are placed again through initStar.
                    if (this.flyingItems[item][5] > 320) {
                        this.npcController.initStar(item);
                    }
                    if (Rnd.intersects(this.flyingItems[item][4], this.flyingItems[item][5], this.flyingSizes[this.flyingItems[item][0]][0], this.flyingSizes[this.flyingItems[item][0]][1], this.sprites[0][0].posX, this.sprites[0][0].posY, this.sprites[0][0].width, this.sprites[0][0].height)) {
                        // The item's type decides the effect: type 0 costs 50 and shows the splash
                        // sprite, type 1 costs 200, and type 2 fires a shot and adds 5 to missionReward.
                        switch (this.flyingItems[item][0]) {
                            case 0:
                                this.effectSprites[1].active = true;
                                this.effectSprites[1].setPosition(this.flyingItems[item][4], this.flyingItems[item][5]);
                                this.sprites[0][0].setAnim(1, 2);
                                this.budget -= 50;
                                break;
                            case 1:
                                this.sprites[0][0].setAnim(1, 2);
                                this.budget -= 200;
                                break;
                            case 2: {
                                // claim the first free shot slot at the item's position
                                int[][] shots = this.scorePopups;
                                // If every slot is in use, no shot is made, but missionReward still
                                // rises by 5.
                                int shotX = this.flyingItems[item][4];
                                int shotY = this.flyingItems[item][5];
                                for (int slot = 0; slot < shots.length; slot++) {
                                    if (shots[slot][0] < 0) {
                                        shots[slot][1] = shotX;
                                        shots[slot][2] = shotY;
                                        shots[slot][3] = 0;
                                        shots[slot][4] = -4;
                                        shots[slot][5] = 8;
                                        shots[slot][6] = 5;
                                        // Element 0 set to 0 marks the slot as taken, so the next
                                        // type-2 hit picks a later slot.
                                        shots[slot][0] = 0;
                                        break;
                                    }
                                }
                                this.missionReward += 5;
                                break;
                            }
                        }
                        // Clamps the budget at 0; with a budget of 30, a type-1 hit gives -170, it
                        // is stored as 0, and the next frame's budget check ends the scene as a
                        // loss.
                        if (this.budget < 0) {
                            this.budget = 0;
                        }
                        // Every item that hits is placed again, so one item never scores twice.
                        this.npcController.initStar(item);
                    }
                }
                if (this.effectSprites[1].active) {
                    this.effectSprites[1].update();
                    if (this.effectSprites[1].finished) {
                        this.effectSprites[1].active = false;
                    }
                }
                // Moves the live shots each frame after any new shot has been claimed above.
                NpcController.advanceScorePopups(this.scorePopups);
                this.players[0].update();
                this.sprites[0][0].advanceMove();
                this.sprites[0][1].update();
                return;
            case 2:
                // Phase 2 counts counters[0] up to counters[10], then moves to phase 4 with a
                // fresh effect slot.
                if (this.counters[0] == this.counters[10]) {
                    this.roundPhase = 4;
                    this.npcController.resetSlot(0, 0, 20);
                    return;
                }
                if (this.effectSprites[2].active) {
                    this.effectSprites[2].update();
                }
                this.counters[0]++;
                return;
            case 3:
            default:
                return;
            case 4:
                if (this.counters[0] == this.counters[10]) {
                    // selectedItem 22 follows a win and 24 follows a loss.
                    this.selectedItem = this.outcome == 1 ? 22 : 24;
                    return;
                } else {
                    this.counters[0]++;
                    return;
                }
        }
    }

    /**
     * Builds one step of the key-sequence scene per counters[0] value.
     */
    private void setupPasswordScene() {
        switch (this.counters[0]) {
            case 1:
                this.weaponRows = new int[1];
                this.sprites[0] = new Npc[2];
                // Index 3 picks the weapon image and path set used by both sprites of this scene.
                this.weaponRows[0] = 3;
                this.sprites[0][0] = new Npc(this.weaponImages[this.weaponRows[0]], this.weaponPaths[this.weaponRows[0]], false, this.bulletImages);
                this.sprites[0][1] = new Npc(this.sprites[0][0]);
                return;
            case 2:
                this.sprites[0][0].setAnim(0, 0);
                this.sprites[0][0].setPosition(0, 30);
                this.sprites[0][1].setAnim(3, 0);
                return;
            case 3:
                this.codeIndex = 0;
                // score picks the number of rounds and the sequence length: 0 gives one round of
                // 6, 1 gives two of 5, and 2 gives two of 7; any other score keeps the previous
                // values.
                switch (this.score) {
                    case 0:
                        this.codeCount = 1;
                        this.codeLength = 6;
                        break;
                    case 1:
                        this.codeCount = 2;
                        this.codeLength = 5;
                        break;
                    case 2:
                        this.codeCount = 2;
                        this.codeLength = 7;
                        break;
                }
                // Rows are doubled so each target row has a matching input row; with score 1 this
                // is 4 rows of 5, where rows 0 and 1 are targets and rows 2 and 3 take input.
                this.codeRows = new int[this.codeCount << 1][this.codeLength];
                for (int row = 0; row < this.codeCount; row++) {
                    // The loop stops one place short, so the last place of each target row keeps
                    // Java's default value 0.
                    for (int place = 0; place < this.codeRows[row].length - 1; place++) {
                        this.codeRows[row][place] = Rnd.nextInt(10, place + (row * 10));
                    }
                }
                // Input rows start full of -1, meaning no key entered yet.
                Rnd.fill(this.codeRows[this.codeCount], -1);
                if (this.codeCount == 2) {
                    Rnd.fill(this.codeRows[this.codeCount + 1], -1);
                    return;
                }
                return;
            case 4:
                return;
            case 5:
                // countdown is checked in updatePasswordScene.
                this.countdown = 99;
                return;
            case 28:
                this.effectSprites = new Npc[1];
                this.effectSprites[0] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                this.effectSprites[0].setPosition(120, 160);
                this.effectSprites[0].active = false;
                return;
            case 29:
                this.icons = new Image[3];
                this.icons[0] = Rnd.loadImage("/face/0");
                this.icons[1] = Rnd.loadImage("/face/7");
                this.icons[2] = Rnd.loadImage("/face/6");
                this.outcome = 0;
                this.level = 0;
                this.guidePage = 0;
                this.menuState = 15;
                // Phase 3 makes updatePasswordScene wait for counters[1] to reach counters[11] before
                // play starts; key mode 3 stays set until phase 4 sets mode 1 again.
                this.roundPhase = 3;
                KeyState.forPlayer(this.playerId).setMode(3);
                this.npcController.resetSlot(1, 0, 30);
                return;
            default:
                return;
        }
    }

    /**
     * Per-frame update of the key-sequence scene: 1 checks entered keys, 2 runs the result, 3
     * waits before play, and 4 leaves once counters[0] reaches counters[10].
     */
    private void updatePasswordScene() {
        switch (this.roundPhase) {
            case 1:
                if (this.countdown >= 0 && this.counters[8] % 10 == 0) {
                    this.countdown--;
                    this.counters[4] = 0;
                }
                // Unlike updateDodgeScene, running out of time here is a loss.
                if (this.countdown <= 0) {
                    this.outcome = -1;
                }
                // The input row is codeIndex + 1 with one round and codeIndex + 2 with two rounds.
                // The loop compares entered keys with the target until it meets the first -1.
                for (int place = 0; place < this.codeRows[this.codeIndex].length && this.codeRows[this.codeIndex + (this.codeCount == 1 ? 1 : 2)][place] != -1; place++) {
                    // A full correct row ends the round: in the last round it is a win, otherwise
                    // codeIndex moves on and the next target is checked against the next input
                    // row.
                    if (this.codeRows[this.codeIndex + (this.codeCount == 1 ? 1 : 2)][place] == this.codeRows[this.codeIndex][place]) {
                        if (place == this.codeRows[this.codeIndex].length - 1) {
                            if (this.codeIndex == this.codeCount - 1) {
                                this.outcome = 1;
                            } else {
                                this.codeIndex++;
                                this.sprites[0][0].setAnim(1, 2);
                            }
                        }
                    } else {
                        // Any entered key that differs from the target loses at once, even if
                        // later keys would match.
                        this.outcome = -1;
                    }
                }
                this.sprites[0][0].update();
                if (this.outcome != 0) {
                    this.roundPhase = 2;
                    this.npcController.resetSlot(1, 0, 20);
                    return;
                }
                return;
            case 2:
                // Result phase counts counters[1] up to counters[11]. The banner stays hidden
                // for the first 10 counts and appears at count 10.
                if (this.counters[1] == this.counters[11]) {
                    this.roundPhase = 4;
                    this.npcController.resetSlot(0, 0, 20);
                    return;
                }
                if (this.counters[1] < 10) {
                    this.effectSprites[0].active = false;
                } else {
                    if (this.effectSprites[0].active) {
                        this.effectSprites[0].update();
                    }
                    if (this.counters[1] == 10) {
                        this.effectSprites[0].active = true;
                        this.effectSprites[0].setAnim(this.outcome == 1 ? 0 : 1, 2);
                    }
                }
                // At count 0 the main sprite switches to animation 1 after a win or 2 after a
                // loss.
                if (this.counters[1] == 0) {
                    if (this.outcome == 1) {
                        this.sprites[0][0].setAnim(1, 0);
                    } else if (this.outcome == -1) {
                        this.sprites[0][0].setAnim(2, 0);
                    }
                }
                this.counters[1]++;
                this.sprites[0][0].update();
                return;
            case 3:
                // Delay before play: once the counter reaches counters[11], the scene enters
                // phase 1.
                if (this.counters[1] == this.counters[11]) {
                    this.roundPhase = 1;
                    return;
                } else {
                    this.counters[1]++;
                    return;
                }
            case 4:
                if (this.counters[0] == this.counters[10]) {
                    this.selectedItem = this.outcome == 1 ? 22 : 24;
                    // Restores key mode 1, undoing the mode 3 set in setupPasswordScene step 29.
                    KeyState.forPlayer(this.playerId).setMode(1);
                    return;
                } else {
                    this.counters[0]++;
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Reads keys for the key-sequence scene: keys 6 and 7 set selectedItem to 51 or 55 in any
     * phase, and keys 14 to 23 enter values 0 to 9 only while in phase 1.
     */
    private void handlePasswordInput() {
        if (KeyState.forPlayer(this.playerId).isPressed(6)) {
            this.selectedItem = 51;
        } else if (KeyState.forPlayer(this.playerId).isPressed(7)) {
            this.selectedItem = 55;
        }
        // Cleared on every call, so digitEntered means only that a value key was read on this call; if
        // several keys are down, the lowest key code wins.
        this.digitEntered = false;
        if (this.roundPhase == 1) {
            if (KeyState.forPlayer(this.playerId).isPressed(14)) {
                this.digit = 0;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(15)) {
                this.digit = 1;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(16)) {
                this.digit = 2;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(17)) {
                this.digit = 3;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(18)) {
                this.digit = 4;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(19)) {
                this.digit = 5;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(20)) {
                this.digit = 6;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(21)) {
                this.digit = 7;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(22)) {
                this.digit = 8;
                this.digitEntered = true;
            } else if (KeyState.forPlayer(this.playerId).isPressed(23)) {
                this.digit = 9;
                this.digitEntered = true;
            }
        }
        if (this.digitEntered) {
            // Writes the value into the first empty place of the current input row; if the row is
            // already full, the key is dropped.
            for (int i = 0; i < this.codeRows[this.codeIndex + (this.codeCount == 1 ? 1 : 2)].length; i++) {
                if (this.codeRows[this.codeIndex + (this.codeCount == 1 ? 1 : 2)][i] == -1) {
                    this.codeRows[this.codeIndex + (this.codeCount == 1 ? 1 : 2)][i] = this.digit;
                    return;
                }
            }
        }
    }

    /**
     * Builds one step of the Cannon and linked-NPC level per counters[0] value.
     */
    private void setupSniperScene() {
        switch (this.counters[0]) {
            case 0:
                return;
            case 1:
                this.cannon = new Cannon(this.gunImages, this.gunPaths[0], true);
                this.cannon.setPosition(120, 150);
                this.cannon.setBounds(52, 125, 172, 238);
                this.cannon.setSpeed(14);
                this.npcController.equipWeapon(2);
                this.cannon.active = true;
                this.cannon.locked = false;
                // Saves the start position as the last position, so the first movement is measured
                // from where the Cannon was placed.
                this.cannon.lastX = this.cannon.x;
                this.cannon.lastY = this.cannon.y;
                this.cannon.mode = 1;
                return;
            case 5:
                this.mapIndex = 11;
                this.sceneType = 1;
                // The data path is built as the chosen topPaths entry plus "npcData", the
                // mapIndex 11, and ".mid".
                this.levelData = Rnd.loadLevel(this.topPaths[this.sceneType] + "npcData" + this.mapIndex + ".mid");
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("npc_data.length:");
                stringBuffer.append(this.levelData.length);
                System.out.println(stringBuffer.toString());
                // levelData must hold at least four groups, and each group's length sets the size
                // of the matching sprites row.
                this.sprites[0] = new Npc[this.levelData[0].length];
                this.sprites[1] = new Npc[this.levelData[1].length];
                this.sprites[2] = new Npc[this.levelData[2].length];
                this.sprites[3] = new Npc[this.levelData[3].length];
                return;
            case 7:
                this.activeSpriteRow = 3;
                for (int row = 0; row < this.sprites.length; row++) {
                    for (int entry = 0; entry < this.sprites[row].length; entry++) {
                        // Only rows 1 and 3 get Npcs here, so the inner test on rows 1 and 3 is
                        // always true inside this block; row 1 uses image set 2 and row 3 uses
                        // image set 13.
                        if (row % 2 == 1) {
                            this.sprites[row][entry] = new Npc(this.npcImages[row == 1 ? 2 : 13], this.npcPaths[row == 1 ? 2 : 13], true, this.bulletImages);
                            this.sprites[row][entry].side = row;
                            // Each levelData entry holds the npcSizes index at 0, the kind at 1, a
                            // link index at 2, and fallback x and y at 3 and 4.
                            this.sprites[row][entry].type = this.levelData[row][entry][1];
                            // Speed is set to the maximum before setVelocity is called.
                            this.sprites[row][entry].health = this.sprites[row][entry].maxHealth;
                            this.sprites[row][entry].setSize(this.npcSizes[this.levelData[row][entry][0]][0], this.npcSizes[this.levelData[row][entry][0]][1]);
                            this.sprites[row][entry].setSpeed(8);
                            Rnd.fill(this.sprites[row][entry].enemyStateCounter, 0);
                            this.sprites[row][entry].setPosition(270, 180);
                            this.sprites[row][entry].setAnim(2, 0);
                            this.sprites[row][entry].setBounds(-80, 0, 320, 320);
                            if (row == 1 || row == 3) {
                                // A negative link index takes the link point straight from
                                // levelData; otherwise the point is copied from the indexed sprite
                                // in the row above.
                                this.sprites[row][entry].linkX = this.levelData[row][entry][2] < 0 ? (int) this.levelData[row][entry][3] : this.sprites[row - 1][this.levelData[row][entry][2]].posX;
                                this.sprites[row][entry].linkY = this.levelData[row][entry][2] < 0 ? (int) this.levelData[row][entry][4] : this.sprites[row - 1][this.levelData[row][entry][2]].posY;
                            }
                        }
                        StringBuffer stringBuffer2 = new StringBuffer();
                        stringBuffer2.append("i:");
                        stringBuffer2.append(entry);
                        System.out.println(stringBuffer2.toString());
                    }
                    StringBuffer stringBuffer3 = new StringBuffer();
                    stringBuffer3.append("j:");
                    stringBuffer3.append(row);
                    System.out.println(stringBuffer3.toString());
                }
                System.out.println("1111111111111111111111111111111:1");
                return;
            case 9:
                return;
            case 24:
                this.countdown = 5;
                return;
            case 28:
                this.effectSprites = new Npc[1];
                this.effectSprites[0] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                this.effectSprites[0].setPosition(120, 160);
                this.effectSprites[0].active = false;
                return;
            case 29:
                this.outcome = 0;
                this.icons = new Image[2];
                this.icons[0] = Rnd.loadImage("/scene/awpLevel/0");
                this.icons[1] = Rnd.loadImage("/face/7");
                this.startTime = System.currentTimeMillis();
                this.level = 0;
                this.guidePage = 0;
                this.menuState = 15;
                // Phase 1 with a fresh startTime starts this scene running straight away.
                this.roundPhase = 1;
                return;
            default:
                return;
        }
    }

    /**
     * Builds one step of the six-sided roll scene per counters[0] value; step 1 must run before
     * step 3, which reads both weaponRows entries.
     */
    private void setupDiceScene() {
        switch (this.counters[0]) {
            case 1:
                this.weaponRows = new int[2];
                this.weaponRows[0] = 4;
                this.weaponRows[1] = 5;
                return;
            case 2:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            default:
                return;
            case 3:
                this.sprites[0] = new Npc[9];
                // Slots 0 and 1 use weapon set 5; the rest copy slot 2, which uses weapon set 4.
                this.sprites[0][0] = new Npc(this.weaponImages[this.weaponRows[1]], this.weaponPaths[this.weaponRows[1]], false, this.bulletImages);
                this.sprites[0][0].setAnim(0, 2);
                this.sprites[0][0].setPosition(60, 80);
                this.sprites[0][1] = new Npc(this.sprites[0][0]);
                this.sprites[0][1].setAnim(1, 2);
                this.sprites[0][1].setPosition(60, 80);
                this.sprites[0][2] = new Npc(this.weaponImages[this.weaponRows[0]], this.weaponPaths[this.weaponRows[0]], false, this.bulletImages);
                this.sprites[0][2].setAnim(0, 2);
                int[][] spots = {new int[]{82, 191}, new int[]{91, 176}, new int[]{110, 189}, new int[]{131, 193}};
                for (int i = 3; i < 7; i++) {
                    this.sprites[0][i] = new Npc(this.sprites[0][2]);
                    // Scales points laid out on a 176 by 208 screen to 240 by 320 with integer
                    // division; 82,191 becomes 111,293.
                    this.sprites[0][i].setPosition(spots[i - 3][0] * 240 / 176, spots[i - 3][1] * 320 / 208);
                }
                this.sprites[0][3].setAnim(6, 2);
                this.sprites[0][4].setAnim(7, 2);
                this.sprites[0][5].setAnim(8, 2);
                this.sprites[0][6].setAnim(6, 2);
                this.sprites[0][7] = new Npc(this.sprites[0][2]);
                this.sprites[0][7].setAnim(9, 2);
                this.sprites[0][7].setPosition(120, 160);
                // Slot 7 is the cursor, kept within 0 to 225 and 0 to 305 and hit-tested against
                // buttonRects in updateDiceScene phase 3.
                this.sprites[0][7].setBounds(0, 0, 225, 305);
                this.sprites[0][7].setSpeed(8);
                this.sprites[0][8] = new Npc(this.sprites[0][2]);
                this.sprites[0][8].setAnim(10, 0);
                this.sprites[0][8].setPosition(106, 130);
                this.icons = new Image[2];
                this.icons[0] = Rnd.loadImage("/npc/gambling/a/", 0);
                this.icons[1] = Rnd.loadImage("/face/", 3);
                return;
            case 5:
                // Both totals only grow during a roll, so they are cleared here before each round.
                this.betTotal = 0;
                this.payout = 0;
                return;
            case 29:
                this.guidePage = 0;
                this.level = 0;
                this.menuState = 15;
                // Phase 3 starts updateDiceScene on cursor selection over buttonRects.
                this.roundPhase = 3;
                this.npcController.resetSlot(1, 0, 90);
                return;
        }
    }

    /**
     * Per-frame update of the roll scene: counters[1] counts frames and wraps to 0 when it equals
     * counters[11], phase 1 plays the roll, and phase 3 tracks the cursor.
     */
    private void updateDiceScene() {
        int shakeX;
        if (this.counters[1] == this.counters[11]) {
            this.counters[1] = 0;
        } else {
            this.counters[1]++;
        }
        switch (this.roundPhase) {
            case 0:
                return;
            case 1:
                // With hasBonus the shaking sprites move 15 further right on two of every three
                // frames.
                if (this.hasBonus) {
                    this.shakeShift = 15;
                } else {
                    this.shakeShift = 0;
                }
                // Shake x steps through three values that narrow over time: 70, 65 and 60 up to
                // frame 10, then 66, 63 and 60 up to 25, then 64, 62 and 60 up to 40, and a steady
                // 60 after that.
                if (this.counters[1] <= 10) {
                    if (this.counters[1] % 3 == 0) {
                        shakeX = 70 + this.shakeShift;
                    } else if (this.counters[1] % 3 == 1) {
                        shakeX = 65 + this.shakeShift;
                    } else {
                        shakeX = 60;
                    }
                } else if (this.counters[1] <= 25) {
                    if (this.counters[1] % 3 == 0) {
                        shakeX = 66 + this.shakeShift;
                    } else if (this.counters[1] % 3 == 1) {
                        shakeX = 63 + this.shakeShift;
                    } else {
                        shakeX = 60;
                    }
                } else if (this.counters[1] > 40) {
                    shakeX = 60;
                } else {
                    if (this.counters[1] % 3 == 0) {
                        shakeX = 64 + this.shakeShift;
                    } else if (this.counters[1] % 3 == 1) {
                        shakeX = 62 + this.shakeShift;
                    } else {
                        shakeX = 60;
                    }
                    if (this.counters[1] == 40) {
                        // Scored once, at frame 40. Each pair-bet pays double: index 0 when the
                        // result is above 3, index 1 otherwise, index 2 when it is odd and index 3
                        // when it is even.
                        this.rollResult = Rnd.nextInt(6) + 1;
                        for (int i2 = 0; i2 < this.bets.length; i2++) {
                            this.betTotal += this.bets[i2];
                        }
                        // With counts 2,0,1,0,0,0,0,3,0,0 and a result of 4, this gives 2×2 + 0 +
                        // 3×6 = 22, so shotCount rises by 2200 and betTotal by 6.
                        this.payout += (this.rollResult > 3 ? this.bets[0] : this.bets[1]) << 1;
                        this.payout += (this.rollResult % 2 == 1 ? this.bets[2] : this.bets[3]) << 1;
                        // An exact-result bet is stored at rollResult + 3 and pays six times its
                        // count.
                        this.payout += this.bets[this.rollResult + 3] * 6;
                        this.shotCount += this.payout * 100;
                        saveProgress();
                    }
                }
                if (this.counters[1] <= 40) {
                    this.sprites[0][0].setPosition(shakeX, 80);
                    this.sprites[0][1].setPosition(shakeX, 80);
                    this.sprites[0][2].setPosition(shakeX + 43, 129);
                }
                // Frames 41 to 54 show face rollResult - 1 and move sprites[0][1] by 2 right and 3
                // up each frame, 28 right and 42 up in total.
                if (this.counters[1] > 40 && this.counters[1] < 55) {
                    this.sprites[0][2].setAnim(this.rollResult - 1, 2);
                    this.sprites[0][1].posX += 2;
                    this.sprites[0][1].posY -= 3;
                }
                // After frame 85 the roll ends in phase 2 and the frame counter restarts.
                if (this.counters[1] > 85) {
                    this.roundPhase = 2;
                    this.counters[1] = 0;
                }
                if (this.counters[1] < 40) {
                    this.sprites[0][8].update();
                    return;
                }
                return;
            case 2:
            default:
                return;
            case 3:
                this.onButton = false;
                // The cursor is tested as a 10 by 10 box; if rectangles overlap, the last matching
                // one sets hitIndex, and onButton is true only while the cursor is on some button.
                for (int button = 0; button < this.buttonRects.length; button++) {
                    if (Rnd.intersects(this.sprites[0][7].posX, this.sprites[0][7].posY, 10, 10, this.buttonRects[button][0], this.buttonRects[button][1], this.buttonRects[button][2], this.buttonRects[button][3])) {
                        this.hitIndex = button;
                        this.onButton = true;
                    }
                }
                this.sprites[0][7].advanceMove();
                return;
        }
    }

    /*
     * Runs the shop, list and menu screens of the game world, handles purchased actions, and loads
     * and frees screen resources. Shop input moves a basket of units through browse, confirm and
     * refund steps, paying 100 shots per unit from the inherited shotCount. List refreshes fill
     * numbered "buttonN" and "labelN" children of currentPanel from shared inherited tables.
     * Purchased actions change shortBuffer slots and mirror some into super.flagBuffer, which is
     * stored as the "sms" record and merged back into shortBuffer on load. releaseResources and the
     * clear methods null references and request garbage collection when a screen is left.
     */

	/**
	 * Handles one frame of shop input, with roundPhase as the shop step: step 2 waits for key 14
	 * to open an empty basket, step 3 browses and buys, and confirming sends it to step 1.
	 */
	private void handleShopInput()
	{
		int total = 0;
		// Key 7 leaves the shop from any step; the basket is refunded before the screen's
		// resources are released, so paid shots are not lost.
		if(KeyState.forPlayer(playerId).isPressed(7))
		{
			// leaving the shop refunds every unit still in the basket
			for(int j1 = 0; j1 < bets.length; j1++)
				total += bets[j1];
	
			// For example, a basket holding 2 and 1 units returns 300 shots.
			shotCount += total * 100;
			for(int k1 = 0; k1 < bets.length; k1++)
				bets[k1] = 0;
	
			selectedItem = 17;
			KeyState.forPlayer(playerId).setMode(1);
			releaseResources();
			return;
		}
		if(KeyState.forPlayer(playerId).isPressed(6))
			selectedItem = 51;
		switch(roundPhase)
		{
		case 0:
			if(KeyState.forPlayer(playerId).isHeld(14))
				break;
			break;

		case 1:
			if(KeyState.forPlayer(playerId).isHeld(5))
				hasBonus = true;
			else
				hasBonus = false;
			break;

		case 2:
			if(KeyState.forPlayer(playerId).isHeld(14))
			{
				for(int l1 = 0; l1 < bets.length; l1++)
					bets[l1] = 0;

				hitIndex = 0;
				payout = 0;
				betTotal = 0;
				roundPhase = 3;
				counters[1] = 0;
			}
			break;

		case 3:
			// direction values follow the keypad layout (2 down, 8 up, 4 left, 6 right)
			if(KeyState.forPlayer(playerId).pressedDirection() == 0)
			{
				sprites[0][7].keyCodeState = 2;
				return;
			}
			if(KeyState.forPlayer(playerId).pressedDirection() == 1)
			{
				sprites[0][7].keyCodeState = 8;
				return;
			}
			if(KeyState.forPlayer(playerId).pressedDirection() == 2)
			{
				sprites[0][7].keyCodeState = 4;
				return;
			}
			if(KeyState.forPlayer(playerId).pressedDirection() == 3)
			{
				sprites[0][7].keyCodeState = 6;
				return;
			}
			// Entries 0 to 9 are buyable units, 10 confirms the basket and 11 empties it for a
			// refund.
			if(KeyState.forPlayer(playerId).isPressed(5))
			{
				sprites[0][7].keyCodeState = 0;
				if(onButton && hitIndex < 10)
				{
					// A purchase needs a full 100 shots; otherwise message 1 is shown and the
					// basket is unchanged.
					if(shotCount >= 100)
					{
						bets[hitIndex]++;
						shotCount -= 100;
					} else
					{
						audioController.open(1, 0);
					}
					return;
				}
				if(hitIndex == 10)
				{
					int selected = 0;
					for(int i2 = 0; i2 < bets.length; i2++)
						selected += bets[i2];

					// An empty basket is not confirmed; the shop stays in the browse step.
					if(selected > 0)
					{
						roundPhase = 1;
						counters[1] = 0;
					}
					return;
				}
				if(hitIndex == 11)
				{
					int refund = 0;
					for(int j2 = 0; j2 < bets.length; j2++)
						refund += bets[j2];

					shotCount += refund * 100;
					for(int l2 = 0; l2 < bets.length; l2++)
						bets[l2] = 0;

					return;
				}
			} else
			{
				sprites[0][7].keyCodeState = 0;
			}
			break;
		}
	}

	/**
	 * Applies a purchased action, saving progress and the "sms" record after each change except
	 * action 3.
	 */
	public final void handleAction(int action) {
		switch (action) {
		case 0:
			// Slot 85 is mirrored into super.flagBuffer[0], which loadSmsState copies back into slot 85.
			shortBuffer[85] += 2;
			saveProgress();
			super.flagBuffer[0] = shortBuffer[85];
			saveSmsState();
			break;
		case 1:
			if (1 == gameMode)
				shotCount = shotCount + 20000;
			else {
				// Outside mode 1, slot 87 rises by 2 and is reset to 0 once it reaches 2, so a
				// purchase starting from 0 grants 100000 shots and leaves the slot at 0.
				shortBuffer[87] = (byte) (shortBuffer[87] + 2);
				if (shortBuffer[87] == 2) {
					shotCount = shotCount + 100000;
					shortBuffer[87] = 0;
				}
			}
			saveProgress();
			saveSmsState();
			break;
		case 2:
			shortBuffer[86] = (byte) (shortBuffer[86] + 2);
			super.flagBuffer[1] = shortBuffer[86];
			// The refill happens only when slot 86 goes from 0 to 2, so only the first purchase
			// sets wave and kills to 99 and fills the cannon's ammo and clips.
			if (shortBuffer[86] == 2) {
				ammoA = 99;
				ammoB = 99;
				cannon.ammo = cannon.magazineSize;
				cannon.reserve = 99;
			}
			saveProgress();
			saveSmsState();
			break;
		case 3:
			outcome = 1;
			break;
		case 4:
			System.out.println((new StringBuffer(
					String.valueOf(String.valueOf("rms_array[RMS_10_GOLD]: ")))).append(shortBuffer[89])
					.toString());
			// Slot 89 counts purchases one by one and is mirrored into super.flagBuffer[3].
			shortBuffer[89] = (byte) (shortBuffer[89] + 1);
			super.flagBuffer[3] = shortBuffer[89];
			saveProgress();
			saveSmsState();
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the visible page of the list chosen by listState[0]: 0 units, 1 achievements, 2
	 * tutorial entries; rows past the end are blanked.
	 */
	private void refreshListPanel() {
		switch (listState[0]) {
		case 0:

			for (int row = 0; row < pageSize; row++)
				if (chapterBase + row < missions.length) {
					currentPanel
							.find((new StringBuffer("button"))
									.append(row)
									.toString())
							.setText((new StringBuffer())
									.append(missions[chapterBase + row].id + 1)
									.append(":")
									.append(missionNames[missions[chapterBase + row].id])
									.toString());
					// missionFlags holds a state per unit: 0 and 1 show uiIcons[0] or uiIcons[1]
					// with orange text, 2 shows uiIcons[2] with white text.
					if (missionFlags[chapterBase + row] == 0) {
						currentPanel.find(
								(new StringBuffer("label"))
										.append(row + 14).toString())
								.setImage(uiIcons[0]);
						currentPanel.find(
								(new StringBuffer("button")).append(row)
										.toString())
								.setColor(0xffa400);
					} else if (missionFlags[chapterBase + row] == 1) {
						currentPanel.find(
								(new StringBuffer("label"))
										.append(row + 14).toString())
								.setImage(uiIcons[1]);
						currentPanel.find(
								(new StringBuffer("button")).append(row)
										.toString())
								.setColor(0xffa400);
					} else if (missionFlags[chapterBase + row] == 2) {
						currentPanel.find(
								(new StringBuffer("label"))
										.append(row + 14).toString())
								.setImage(uiIcons[2]);
						currentPanel.find(
								(new StringBuffer("button")).append(row)
										.toString())
								.setColor(0xffffff);
					}
				} else {
					currentPanel.find((new StringBuffer("button")).append(row)
							.toString()).setText("");
					currentPanel.find(
							(new StringBuffer("label")).append(row + 14)
									.toString()).setImage(null);
				}

			// the last page may hold fewer rows
			if (chapterBase >= missions.length - missions.length % pageSize)
				currentPanel.selectableCount = (byte) (missions.length % pageSize);
			else
				currentPanel.selectableCount = pageSize;
			break;

		case 1:
			for (int row = 0; row < pageSize; row++)
				if (storyBase + row < ammo) {
					// Column 1 picks the text source, 0 a chapter title and 1 the first line of a
					// dialog message, while column 2 indexes it; icons come from missionFlags
					// starting at offset 150.
					if (storyEntries[storyBase + row][1] == 0) {
						currentPanel.find((new StringBuffer("button"))
								.append(row).toString()).setText(
								chapterTitles[storyEntries[storyBase + row][2]]);
						currentPanel
								.find((new StringBuffer("label")).append(row + 14)
										.toString()).setImage(
										uiIcons[missionFlags[storyBase + 150 + row]]);
					} else if (storyEntries[storyBase + row][1] == 1) {
						currentPanel.find((new StringBuffer("button"))
								.append(row).toString()).setText(
								dialogMessages[storyEntries[storyBase + row][2]][0]);
						currentPanel.find((new StringBuffer("label"))
								.append(row + 14).toString()).setImage(
								uiIcons[missionFlags[storyBase + 150 + row]]);
					}
				} else {
					currentPanel.find((new StringBuffer("button")).append(row)
							.toString()).setText("");
					currentPanel
							.find((new StringBuffer("label")).append(row + 14)
									.toString()).setImage(null);
				}

			// A negative scroll still shows one row.
			if (storyBase < 0)
				currentPanel.selectableCount = 1;
			else if (storyBase >= ammo - ammo % pageSize)
				currentPanel.selectableCount = (byte) (ammo % pageSize);
			else
				currentPanel.selectableCount = pageSize;
			break;

		case 2:
			for (int row = 0; row < pageSize; row++)
				if (row + 0 >= 0 && row + 0 < tutorialTexts.length) {
					currentPanel.find((new StringBuffer("button")).append(row)
							.toString()).setText(tutorialTexts[row + 0][0]);
					currentPanel
							.find((new StringBuffer("label")).append(row + 12)
									.toString()).setImage(uiIcons[missionFlags[row + 250]]);
				} else
					currentPanel.find((new StringBuffer("button")).append(row)
							.toString()).setText("");

			if (0 > tutorialTexts.length % pageSize)
				currentPanel.selectableCount = (byte) (tutorialTexts.length % pageSize);
			else
				currentPanel.selectableCount = pageSize;
			currentPanel.selectableCount = (byte) (pageSize - 1);
			break;
		}
	}

	/**
	 * Shows up to three item images of the category selected in currentPanel, starting at
	 * choiceIndex, in label3, label6 and label9; slots past the end of the category are cleared.
	 */
	private void refreshItemPreview() {
		previewPanel.find("label3").setImage(
				branchTable[currentPanel.selectedIndex][choiceIndex].image);
		if (choiceIndex + 1 < branchTable[currentPanel.selectedIndex].length)
			previewPanel.find("label6").setImage(
					branchTable[currentPanel.selectedIndex][choiceIndex + 1].image);
		else
			previewPanel.find("label6").setImage(null);
		if (choiceIndex + 2 < branchTable[currentPanel.selectedIndex].length)
			previewPanel.find("label9").setImage(
					branchTable[currentPanel.selectedIndex][choiceIndex + 2].image);
		else
			previewPanel.find("label9").setImage(null);
		// The description index adds the selected tab's own selectedIndex to choiceIndex.
		currentPanel.children[currentPanel.selectedIndex]
				.find("textbox0")
				.setText(
						itemDescriptions[currentPanel.selectedIndex][currentPanel.children[currentPanel.selectedIndex].selectedIndex
								+ choiceIndex]);
	}

	/**
	 * Builds branchTable with one row per category and one Cell per shop item, loading item images
	 * from "/prop/<category>/" in item order.
	 */
	private void loadItems() {
		Image images[][] = new Image[6][];
		for (int category = 0; category < shopItems.length; category++) {
			images[category] = new Image[shopItems[category].length];
			Rnd.loadImages(0, images[category].length, images[category],
					(new StringBuffer("/prop/")).append(category).append("/")
							.toString());
		}

		branchTable = new Cell[images.length][];
		for (int category = 0; category < branchTable.length; category++) {
			branchTable[category] = new Cell[images[category].length];
			for (int item = 0; item < branchTable[category].length; item++)
				branchTable[category][item] = new Cell(shopTabStarts[category] + item, category,
						shopItems[category][item][0], shopItems[category][item][1],
						shopItems[category][item][2], shopItems[category][item][3], "", "",
						images[category][item]);
		}
	}

	private void clearItems() {
		if (branchTable != null) {
			for (int i1 = 0; i1 < branchTable.length; i1++)
				for (int j1 = 0; j1 < branchTable[i1].length; j1++)
					branchTable[i1][j1] = null;

		}
		System.gc();
	}

	/**
	 * Drops sprites, panels and image sets when a screen is left; sprite arrays keep their length
	 * with null entries, so later code must refill them before use.
	 */
	final void releaseResources() {
		if (players != null) {
			for (int i1 = 0; i1 < players.length; i1++)
				players[i1] = null;

		}
		if (cannon != null)
			cannon = null;
		for (int j1 = 0; j1 < sprites.length; j1++)
			if (sprites[j1] != null) {
				for (int k1 = 0; k1 < sprites[j1].length; k1++)
					sprites[j1][k1] = null;

			}

		Rnd.clear(effectSprites);
		currentPanel = null;
		gamePanel = null;
		tutorialPopup = null;
		overlayPanel = null;
		gamePanel = null;
		introPanel = null;
		okPanel = null;
		Rnd.clear(bulletImages);
		Rnd.clear(topImages);
		Rnd.clear(npcImages);
		Rnd.clear(weaponImages);
		Rnd.clear(itemImages);
		Rnd.clear(gunImages);
		Rnd.clear(bannerImages);
		Rnd.clear(icons);
		clearBackgrounds();
		System.gc();
	}

	private void clearBackgrounds() {
		Rnd.clear(cachedImages);
		for (int i1 = 0; i1 < imagePaths.length; i1++)
			if (imagePaths[i1] != null)
				imagePaths[i1] = null;

	}

	/**
	 * Frees the top images and all NPC and weapon images except the first one of each.
	 */
	private void trimImages() {
		Rnd.clear(topImages);
		Rnd.clearFrom(npcImages, 1);
		Rnd.clearFrom(weaponImages, 1);
	}

	/**
	 * Closes the menu: cursorX 5 selects input mode 3 and any other value mode 2, and cursorX 4
	 * also puts savedInventory1 back into counters[1].
	 */
	private void leaveMenu() {
		overlayPanel = null;
		overlayOpen = false;
		clearBackgrounds();
		selectedItem = 20;
		if (cursorX == 5)
			KeyState.forPlayer(playerId).setMode(3);
		else
			KeyState.forPlayer(playerId).setMode(2);
		if (cursorX == 4)
			counters[1] = savedInventory1;
		System.gc();
	}

	/**
	 * Returns the first unit whose state is below 2, or 0 when every unit has state 2, so that
	 * case matches an open first entry.
	 */
	private int findFirstOpenEntry() {
		int firstOpen = 0;
		for (int j1 = 0; j1 < missions.length; j1++)
			if (missionFlags[j1] < 2) {
				firstOpen = j1;
				break;
			}

		return firstOpen;
	}

	/**
	 * The last argument is true only when no "sms" record exists yet.
	 */
	private void saveSmsState() {
		if (Rnd.recordExists("sms"))
			Rnd.writeRecord("sms", super.flagBuffer, false);
		else
			Rnd.writeRecord("sms", super.flagBuffer, true);
	}

	/**
	 * Merges the stored "sms" record into shortBuffer and lists the bought actions, with each name
	 * followed by a semicolon.
	 */
	private void loadSmsState() {
		if (Rnd.recordExists("sms"))
			super.flagBuffer = Rnd.readRecord(super.flagBuffer);
		// pairs of {sms record slot, save slot}
		int mappings[][] = { { 0, 85 }, { 1, 86 }, { 3, 89 } };
		String names[] = {
				"Giết", "Không giới hạn đạn dược mua", "Mười lần giải thưởng đã được mua" };
		// Only positive record values are copied, so a zero in the record never clears a save
		// slot.
		for (int i1 = 0; i1 < mappings.length; i1++)
			if (super.flagBuffer[mappings[i1][0]] > 0)
				shortBuffer[mappings[i1][1]] = super.flagBuffer[mappings[i1][0]];

		String text = "";
		for (int j1 = 0; j1 < mappings.length; j1++)
			if (super.flagBuffer[mappings[j1][0]] > 0)
				text = (new StringBuffer(String.valueOf(String.valueOf(text))))
						.append(names[j1]).append(";").toString();
			else
				text = (new StringBuffer(String.valueOf(String.valueOf(text))))
						.append("").toString();

		// The list is shown as shop message 19 only on screen 17, only when save slot 47 is not
		// positive, and only if something was bought.
		if (selectedItem == 17 && shortBuffer[47] <= 0 && !text.equals("")) {
			menuState = 19;
			promptTexts[menuState] = text;
		}
	}

}
