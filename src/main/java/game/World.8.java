/*
 * Builds the state of a stage one step at a time: initStage runs only the setup step whose number
 * is in inventory[0], and step values with no case here do nothing. The steps depend on each other
 * and must run in ascending order. Step 1 loads levelData and creates players[0], which steps 5, 7
 * and 10 read. Step 7 fills the sprites rows that step 5 sized, and step 11 reads one of them.
 * Step 28 uses the dialog built in step 3. Later steps reset per-run counters, load images and
 * record the start time.
 */
package game;
import javax.microedition.lcdui.Image;
import unnamed.Component;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.ResourceLoader;
import unnamed.Rnd;
import unnamed.Sprite;

public final class World extends GameConfig implements Drawable {
    /**
     * Four rows of NPCs, one per row of levelData; the row index is stored as each NPC's side, and
     * an NPC in one row may name a parent in the row before it.
     */
    Npc[][] sprites = new Npc[4][];
    Cannon dialog;
    Player[] players;
    /**
     * Eleven item slots: slot 0 is set per level in step 10, slots 1, 2 and 4 to 10 are set in
     * step 11, and slot 3 is never assigned here.
     */
    public Npc[] sprites2;
    private NpcController effectPlayer;
    /**
     * For each of the player's first two animation sets, four ints per frame, allocated and zeroed
     * in step 1.
     */
    public int[][][] animFrames;
    int[][][] mapCells;
    private int[] cellIndex;
    int[][] gridCells;
    boolean paused;
    int cameraX2;
    int cameraY;
    private int phase;
    int[] flags;
    public Component downIcon;
    boolean[] dirtyFlags;
    boolean loading;
    int mapX;
    public int playerId;
    int killGoal;
    private int spriteIndex;
    int bonus;
    int budget;
    private int ammo2;
    boolean damaged;
    int coinCount2;
    Npc[] birds;
    Npc[] enemies;
    private int[] buttonXs;
    int colCount;
    private int comboHits;
    boolean bonusActive;
    private int comboTimer;
    int coins;
    /**
     * One row of records per sprites row; step 7 reads record fields as [0] image index, [1] kind,
     * [2] parent index in the previous row, [3] x, [4] y, [5] left reach and [6] right reach, with
     * negative values meaning a default.
     */
    public short[][][] levelData;
    /**
     * Twenty pairs that step 7 fills with -1.
     */
    private int[][] hitMap;
    private int delay;
    boolean exitRequested;
    int damageTaken;
    private boolean loaded;
    int lastAction;
    private int energy;

    // Runs one step of the stage setup, selected by inventory[0].
    private void initStage() {
        // Steps 2, 4, 6, 8, 12, 16, 18 to 26 and anything above 29 reach default and do nothing,
        // as do 0 and 27.
        switch (inventory[0]) {
            case 0:
                return;
            case 1:
                this.players = new Player[1];
                // The level file path is built from the weapon type's base path, the difficulty
                // number and a fixed suffix, so difficulty 3 gives a name ending in
                // "npcData3.mid".
                this.levelData = Rnd.loadLevel(new StringBuffer().append(topPaths[weaponType]).append("npcData").append(difficulty).append(".mid").toString());
                this.players[0] = new Player(topPaths[weaponType], difficulty, topImages[weaponType], mapRegions[mapType][0], mapRegions[mapType][1]);
                // The play-field width is the difficulty's first npcStats value minus 10, so 500
                // gives 490; the player starts at half that width (245), and later steps use it to
                // clamp and place NPCs.
                this.players[0].width = npcStats[difficulty][0] - 10;
                this.players[0].setLayer(14);
                this.players[0].setBounds(0, -80, this.players[0].width, 325);
                this.players[0].setPosition(this.players[0].width >> 1, 0);
                // Only rows 0 and 1 are allocated, so animFrames must already have at least two
                // rows before this step runs.
                for (int i2 = 0; i2 < 2; i2++) {
                    this.animFrames[i2] = new int[this.players[0].frames[i2].length][];
                    for (int i3 = 0; i3 < this.players[0].frames[i2].length; i3++) {
                        this.animFrames[i2][i3] = new int[4];
                    }
                }
                Rnd.fill(this.animFrames, 0);
                return;
            case 3:
                this.dialog = new Cannon(vehicleImages, vehiclePaths[0], false);
                this.dialog.setPosition(120, 210);
                this.dialog.setBounds(0, 190, 240, 320);
                this.dialog.setLayer(14);
                // A saveBuffer[86] value of 2 or more replaces the inherited upper and lower
                // limits with 199 and 99; otherwise they are left as they were.
                if (saveBuffer[86] >= 2) {
                    upperLimit = 199;
                    lowerLimit = 99;
                }
                this.effectPlayer.spawnEffect(0);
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
                for (int i4 = 0; i4 < this.sprites.length; i4++) {
                    for (int i5 = 0; i5 < this.sprites[i4].length; i5++) {
                        // One exception applies: on level 6, the first NPC of row 1 always uses
                        // image 25 and kind 7, and levelData is not read for its image or kind.
                        if (level != 6 || i4 != 1 || i5 != 0) {
                            // For kinds 1 to 3, the image index is raised by score, but score 2
                            // only adds 1, so score 0, 1 and 2 give offsets 0, 1 and 1. Kinds 6 to
                            // 10 use the base index with no offset. All other kinds add the full
                            // score, so base 4 with score 2 gives image 6.
                            if (this.levelData[i4][i5][1] == 1 || this.levelData[i4][i5][1] == 2 || this.levelData[i4][i5][1] == 3) {
                                this.sprites[i4][i5] = new Npc(npcImages[this.levelData[i4][i5][0] + score + (score == 2 ? -1 : 0)], npcPaths[this.levelData[i4][i5][0] + score + (score == 2 ? -1 : 0)], true, bulletImages);
                            } else if (this.levelData[i4][i5][1] == 6 || this.levelData[i4][i5][1] == 7 || this.levelData[i4][i5][1] == 8 || this.levelData[i4][i5][1] == 9 || this.levelData[i4][i5][1] == 10) {
                                this.sprites[i4][i5] = new Npc(npcImages[this.levelData[i4][i5][0]], npcPaths[this.levelData[i4][i5][0]], true, bulletImages);
                            } else {
                                this.sprites[i4][i5] = new Npc(npcImages[this.levelData[i4][i5][0] + score], npcPaths[this.levelData[i4][i5][0] + score], true, bulletImages);
                            }
                            this.sprites[i4][i5].kind = this.levelData[i4][i5][1];
                        } else {
                            this.sprites[i4][i5] = new Npc(npcImages[25], npcPaths[25], true, bulletImages);
                            this.sprites[i4][i5].kind = 7;
                        }
                        this.sprites[i4][i5].side = i4;
                        // Damage and range come from the tables only when the kind is a valid row
                        // index; otherwise the Npc keeps its own values. baseDamage then takes a
                        // copy either way.
                        if (this.sprites[i4][i5].kind >= 0 && this.sprites[i4][i5].kind < weaponDamage.length) {
                            this.sprites[i4][i5].damage = weaponDamage[this.sprites[i4][i5].kind][score];
                            this.sprites[i4][i5].range = weaponRange[this.sprites[i4][i5].kind][score];
                        }
                        this.sprites[i4][i5].baseDamage = this.sprites[i4][i5].damage;
                        // Kinds 8 to 10 on side 2 are drawn at two thirds of their table size, so
                        // 60 by 45 becomes 40 by 30, and use animation 7 for kind 9 or 3 for the
                        // others. On other sides they use full size with animation 6 or 0.
                        if (this.sprites[i4][i5].kind == 8 || this.sprites[i4][i5].kind == 9 || this.sprites[i4][i5].kind == 10) {
                            if (this.sprites[i4][i5].side == 2) {
                                this.sprites[i4][i5].frame = 0;
                                this.sprites[i4][i5].setAnim(this.sprites[i4][i5].kind == 9 ? 7 : 3, 0);
                                this.sprites[i4][i5].setSize((npcSizes[this.levelData[i4][i5][0]][0] << 1) / 3, (npcSizes[this.levelData[i4][i5][0]][1] << 1) / 3);
                            } else {
                                this.sprites[i4][i5].frame = 0;
                                this.sprites[i4][i5].setAnim(this.sprites[i4][i5].kind == 9 ? 6 : 0, 0);
                                this.sprites[i4][i5].setSize(npcSizes[this.levelData[i4][i5][0]][0], npcSizes[this.levelData[i4][i5][0]][1]);
                            }
                        } else {
                            this.sprites[i4][i5].setSize(npcSizes[this.levelData[i4][i5][0]][0], npcSizes[this.levelData[i4][i5][0]][1]);
                        }
                        this.sprites[i4][i5].setLayer(0);
                        // Kind 0 is worth 100 points and kinds 5 and 7 are worth 300; other kinds
                        // keep whatever points the Npc already has.
                        if (this.sprites[i4][i5].kind == 0) {
                            this.sprites[i4][i5].points = 100;
                        } else if (this.sprites[i4][i5].kind == 5 || this.sprites[i4][i5].kind == 7) {
                            this.sprites[i4][i5].points = 300;
                        }
                        Rnd.fill(this.sprites[i4][i5].trail, 0);
                        // A negative left reach gives a left limit of 0. A negative right reach
                        // gives the play-field width minus the sprite width. Otherwise both are
                        // offsets from x: for x 300, left reach 50 and right reach 80, the
                        // arguments are 250 and 380.
                        this.sprites[i4][i5].setBounds(this.levelData[i4][i5][5] < 0 ? 0 : this.levelData[i4][i5][3] - this.levelData[i4][i5][5], 0, this.levelData[i4][i5][6] < 0 ? this.players[0].width - this.sprites[i4][i5].spriteWidth : this.levelData[i4][i5][3] + this.levelData[i4][i5][6], 320);
                        // A negative x picks one of buttonXs through Rnd.next with the entry
                        // index, and a negative y defaults to 195.
                        this.sprites[i4][i5].place(this.levelData[i4][i5][3] < 0 ? this.buttonXs[Rnd.next(this.buttonXs.length, i5)] : (int) this.levelData[i4][i5][3], this.levelData[i4][i5][4] < 0 ? 195 : (int) this.levelData[i4][i5][4], this.players[0]);
                        // A parent index refers to the row above, so row 0 records must carry a
                        // negative value here or the lookup would use row -1.
                        if (this.levelData[i4][i5][2] >= 0) {
                            this.sprites[i4][i5].parentIndex = -1;
                            this.sprites[i4][i5].parent = this.sprites[i4 - 1][this.levelData[i4][i5][2]];
                        }
                        // Rows 1 and 3 also keep the raw record coordinates, which can still be
                        // negative here, even though placement used the defaults.
                        if (i4 == 1 || i4 == 3) {
                            this.sprites[i4][i5].posX = this.levelData[i4][i5][3];
                            this.sprites[i4][i5].posY = this.levelData[i4][i5][4];
                        }
                        // On level 4, every NPC in row 1 is hidden, set to auto-fire and state 9,
                        // and moved to 50 pixels left of the field's right edge (440 for width
                        // 490), using the same default y of 195.
                        if (level == 4 && i4 == 1) {
                            this.sprites[i4][i5].visible = false;
                            this.sprites[i4][i5].autoFire = true;
                            this.sprites[i4][i5].state = 9;
                            this.sprites[i4][i5].posX = this.players[0].width - 50;
                            this.sprites[i4][i5].posY = this.levelData[i4][i5][4] < 0 ? 195 : (int) this.levelData[i4][i5][4];
                            this.sprites[i4][i5].place(this.players[0].width - 50, this.levelData[i4][i5][4] < 0 ? 195 : (int) this.levelData[i4][i5][4], this.players[0]);
                        }
                    }
                }
                this.hitMap = new int[20][2];
                Rnd.fill(this.hitMap, -1);
                return;
            case 9:
                // These caches are only reset here, never allocated, so they must already exist;
                // -1 marks an empty cell.
                Rnd.fill(this.mapCells, -1);
                Rnd.fill(this.cellIndex, 0);
                Rnd.fill(this.gridCells, -1);
                return;
            case 10:
                this.sprites2 = new Npc[11];
                // Each level sets its own goal. Levels above 5 set nothing, and levels 1 and 2
                // leave slot 0 empty.
                switch (level) {
                    case 0:
                        // The wave time grows by 60 per score step, so score 1 gives 110 plus the
                        // Rnd.next(10) result. The invisible slot-0 marker is kept 60 pixels in
                        // from each edge.
                        this.waveTimer = 50 + (score * 60) + Rnd.next(10);
                        this.spriteIndex = 1;
                        this.sprites2[0] = new Npc();
                        this.sprites2[0].place(Rnd.next(this.players[0].width - 120) + 60, 250, this.players[0]);
                        this.sprites2[0].setSize(itemParams[this.spriteIndex][0], itemParams[this.spriteIndex][1]);
                        this.sprites2[0].visible = false;
                        return;
                    case 1:
                        this.waveTimer = 60 + (score * 60);
                        return;
                    case 2:
                        // The kill goal grows by 20 per score step: 12, 32, 52.
                        this.killGoal = 12 + (score * 20);
                        return;
                    case 3:
                        // The shift multiplies score by four, giving goals of 4, 8 and 12 for
                        // scores 0 to 2.
                        this.killGoal = 4 + (score << 2);
                        this.coinCount2 = 0;
                        this.spriteIndex = 1;
                        this.sprites2[0] = new Npc();
                        this.sprites2[0].place(Rnd.next(this.players[0].width - 240) + 60, 150, this.players[0]);
                        this.sprites2[0].setSize(itemParams[this.spriteIndex][0], itemParams[this.spriteIndex][1]);
                        this.sprites2[0].visible = false;
                        return;
                    case 4:
                        // Each row holds energy, lastAction and wave time for one score value, so
                        // score must be 0, 1 or 2 on this level.
                        int[][] tierParams = {{8, 8, 60}, {6, 8, 150}, {4, 10, 300}};
                        this.energy = tierParams[score][0];
                        this.lastAction = tierParams[score][1];
                        this.waveTimer = tierParams[score][2];
                        this.spriteIndex = 0;
                        this.sprites2[0] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], true, bulletImages);
                        this.sprites2[0].place(50, 200, this.players[0]);
                        this.sprites2[0].setSize(itemParams[this.spriteIndex][0], itemParams[this.spriteIndex][1]);
                        this.sprites2[0].setAnim(0, 0);
                        // The slot-0 item's range grows with score: 400, 700, 1000.
                        this.sprites2[0].range = 400 + (300 * score);
                        return;
                    case 5:
                        // Spawn position per difficulty; empty entries are never used.
                        short[][] sArr2 = {new short[0], new short[0], new short[0], new short[0], new short[0],
                                {740, 143}, {1124, 132}, {430, 123}, {574, 130}, {434, 122}, new short[0],
                                {49, 172}, {125, 95}, {139, 136}, {739, 91}, new short[0], {519, 129}, {1215, 143},
                                {180, 154}};
                        this.spriteIndex = 8;
                        this.sprites2[0] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], true, bulletImages);
                        // The spawn point is chosen by difficulty, not by score.
                        this.sprites2[0].place(sArr2[difficulty][0], sArr2[difficulty][1], this.players[0]);
                        this.sprites2[0].setSize(itemParams[this.spriteIndex][0], itemParams[this.spriteIndex][1]);
                        this.sprites2[0].setAnim(0, 0);
                        this.sprites2[0].visible = false;
                        // The kill goal grows by 14 per score step, so score 1 gives 22.
                        this.killGoal = 8 + (score * 14);
                        return;
                    default:
                        return;
                }
            case 11:
                // The threshold list is reset to a single 0, which also chooses weapon image 0 for
                // the two weapon sprites.
                levelThresholds = new int[1];
                levelThresholds[0] = 0;
                this.sprites2[1] = new Npc(weaponImages[levelThresholds[0]], weaponPaths[levelThresholds[0]], false, bulletImages);
                // Slot 1 starts at x 250, just past the 240-wide view, and moves left 6 per step.
                // Slot 2 is a copy that starts at x 120 and falls 6 per step.
                this.sprites2[1].setPosition(250, 20);
                this.sprites2[1].speedX = -6;
                this.sprites2[1].setBounds(0, 0, 240, 280);
                this.sprites2[1].setAnim(0, 0);
                this.sprites2[1].visible = false;
                this.sprites2[2] = new Npc(this.sprites2[1]);
                this.sprites2[2].setPosition(120, 20);
                this.sprites2[2].speedY = 6;
                this.sprites2[2].setSize(35, 50);
                this.sprites2[2].setAnim(9, 0);
                this.sprites2[2].visible = false;
                this.delay = Rnd.next(10) + 40;
                this.spriteIndex = 4;
                this.sprites2[4] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], true, bulletImages);
                this.sprites2[4].setPosition(120, 120);
                this.sprites2[4].setAnim(1, 0);
                this.sprites2[4].visible = false;
                this.spriteIndex = 5;
                this.sprites2[5] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], false, bulletImages);
                this.sprites2[5].setPosition(120, 190);
                this.sprites2[5].visible = false;
                this.sprites2[6] = new Npc(itemImages[6], itemPaths[6], true, bulletImages);
                // Uses the height of the first row-1 NPC, so step 7 must have run and row 1 must
                // not be empty.
                this.sprites2[6].setPosition(240, this.sprites[1][0].height);
                this.sprites2[6].setAnim(0, 0);
                this.sprites2[6].setLayer(16);
                // depth is set through a Sprite reference to the same object, so slot 6 itself is
                // changed.
                Sprite layerSprite = this.sprites2[6];
                layerSprite.depth = 4;
                this.sprites2[6].visible = false;
                // Slot 6 may range one screen width to either side of the 240-wide view.
                this.sprites2[6].setBounds(-240, 0, 480, 320);
                this.sprites2[7] = new Npc(itemImages[6], itemPaths[6], false, bulletImages);
                this.sprites2[7].setPosition(200, 80);
                this.sprites2[7].setAnim(3, 0);
                this.sprites2[7].visible = false;
                this.sprites2[8] = new Npc(itemImages[7], itemPaths[7], false, bulletImages);
                this.sprites2[8].setPosition(200, 80);
                this.sprites2[8].setAnim(0, 0);
                this.sprites2[8].visible = false;
                this.sprites2[9] = new Npc(itemImages[9], itemPaths[9], false, bulletImages);
                this.sprites2[9].setPosition(120, 160);
                this.sprites2[9].visible = false;
                this.sprites2[10] = new Npc(itemImages[6], itemPaths[6], false, bulletImages);
                this.sprites2[10].setPosition(200, 80);
                this.sprites2[10].setAnim(4, 0);
                this.sprites2[10].visible = false;
                return;
            case 13:
                // Ammo is 1000, plus 100 per unit of saveBuffer[18], plus 500 if saveBuffer[17] is
                // positive; values 3 and 1 give 1800. budget starts equal to it.
                this.ammo2 = 1000 + (saveBuffer[18] * 100) + (saveBuffer[17] > 0 ? 500 : 0);
                this.budget = this.ammo2;
                return;
            case 14:
                // Entry 0 is a template parked off-screen at -100,-100. The others are hidden
                // copies with their animation set to (0, 2), so the enemies array must already
                // hold at least one slot.
                this.enemies[0] = new Npc(itemImages[4], itemPaths[4], true, bulletImages);
                this.enemies[0].setSize(itemParams[4][0], itemParams[4][1]);
                this.enemies[0].setPosition(-100, -100);
                this.enemies[0].setAnim(0, 0);
                for (int i6 = 1; i6 < this.enemies.length; i6++) {
                    this.enemies[i6] = new Npc(this.enemies[0]);
                    this.enemies[i6].setAnim(0, 2);
                    this.enemies[i6].setPosition(-100, -100);
                    this.enemies[i6].visible = false;
                    this.enemies[i6].setSize(itemParams[4][0], itemParams[4][1]);
                }
                return;
            case 15:
                this.spriteIndex = 2;
                // Bird 0 is the visible template; the copies are hidden with zero size until they
                // are used.
                this.birds[0] = new Npc(itemImages[this.spriteIndex], itemPaths[this.spriteIndex], false, bulletImages);
                for (int i7 = 1; i7 < this.birds.length; i7++) {
                    this.birds[i7] = new Npc(this.birds[0]);
                    this.birds[i7].visible = false;
                    this.birds[i7].setSize(0, 0);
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
                this.exitRequested = false;
                this.damaged = false;
                this.loaded = false;
                this.damageTaken = 0;
                this.dirtyFlags[0] = true;
                // Phase 1 is the default. A playerState of 0 pauses the stage, clears the flags to
                // -1, returns the dialog to its home height and uses phase 2. Level 6 forces phase
                // 2 whatever the playerState.
                this.phase = 1;
                if (playerState == 0) {
                    this.paused = true;
                    Rnd.fill(this.flags, -1);
                    // dialog is only created in step 3, so that step must run before this one.
                    this.dialog.targetY = this.dialog.homeY;
                    this.phase = 2;
                }
                if (level == 6) {
                    this.phase = 2;
                }
                this.cameraX2 = 0;
                this.cameraY = 0;
                this.downIcon = ResourceLoader.forScreen(this).loadImage("/jiaoxue.uid");
                return;
            case 29:
                this.bonus = 0;
                timer = 0;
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
                // The wall-clock start time is recorded here, and the timer and frame counter are
                // zeroed, so elapsed time is measured from the end of this step.
                start = System.currentTimeMillis();
                this.loading = true;
                this.dirtyFlags[1] = true;
                this.mapX = 0;
                frameCounter = 0;
                return;
            default:
                return;
        }
    }

}
