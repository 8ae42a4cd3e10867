/*
 * Runs several small mini-game scenes on the state shared through GameConfig. One scene has
 * falling items hitting a moving sprite, one has the keyboard enter a random key sequence, and one
 * rolls a six-sided result against counts in purchaseCounts; a Cannon and a level of linked Npc
 * groups are also set up here. The setup methods initScene, loadScene, prepareScene and
 * setupTargets each switch on inventory[0] and do one slice of work per value, so later steps read
 * objects built by earlier ones. The update methods switch on frameCounter as a phase and record
 * the outcome in timer, 1 for a win and -1 for a loss. They call effectPlayer.resetSlot whenever
 * the phase changes, and the final phase counts inventory[0] up to inventory[10] before setting
 * selectedItem.
 */
package game;
import javax.microedition.lcdui.Image;

import unnamed.KeyState;
import unnamed.Drawable;
import unnamed.Rnd;
import unnamed.GameConfig;

public final class World extends GameConfig implements Drawable {

    /**
     * Four Npc groups whose row lengths are set by the setup steps; prepareScene sizes all four
     * rows from levelData, and the other scenes use only row 0.
     */
    Npc[][] sprites = new Npc[4][];
    /**
     * Built and placed only by prepareScene step 1.
     */
    Cannon dialog;
    Player[] players;
    public Npc[] sprites2;
    private NpcController effectPlayer;
    /**
     * Shot slots: element 0 below zero marks a free slot, and elements 1 to 6 hold x, y and the
     * three motion values written when updateScene claims a slot for a type-2 hit.
     */
    int[][] gridCells;
    int cameraX2;
    int cameraY;
    int mapX;
    public int playerId;
    /**
     * Spending pool for the falling-item scene: set to 500 at setup, reduced by hits, clamped at
     * 0, and the scene is lost once it is no longer positive.
     */
    int killGoal;
    private int spriteIndex;
    int bonus;
    int budget;
    public short[][][] levelData;
    Image[] bgImages;
    private short[][] collisionMap;
    /**
     * One row per falling item: element 0 is its type and indexes collisionMap, element 2 its fall
     * speed, element 4 its x and element 5 its y.
     */
    int[][] flyingItems;
    /**
     * First dialogIndex rows hold target key sequences and the next rows hold the keys entered so
     * far, with -1 marking an empty place.
     */
    int[][] enemyPaths;
    boolean inMenu;
    int page;
    int pageCount;
    private int columns;
    int dialogIndex;
    int activeSpriteRow;
    /**
     * Each row is a rectangle as x, y, width, height, tested against the cursor sprite in
     * updateFrame phase 3.
     */
    public int[][] buttonRects;
    /**
     * Read at indices 0 to 3 for the two pair-bets and at rollResult + 3 for the exact result, so
     * it needs at least ten entries.
     */
    int[] purchaseCounts;
    int hitIndex;
    boolean autoBuy;
    private boolean hasBonus;
    int comboCount;
    int maxProgress;
    private int rollResult;
    private int brightOffset;

    /**
     * Builds one step of the falling-item scene per inventory[0] value; only step 1 breaks out of
     * the switch, so the Player creation after it runs for that step alone.
     */
    private void initScene() {
        int i = 0;
        switch (this.inventory[0]) {
            case 1:
                break;
            case 2:
                // levelThresholds[0] is the index into weaponImages, weaponPaths and weaponSpread
                // for both sprites made here.
                this.levelThresholds = new int[1];
                this.levelThresholds[0] = 0;
                this.sprites[0] = new Npc[2];
                this.sprites[0][0] = new Npc(this.weaponImages[this.levelThresholds[0]], this.weaponPaths[this.levelThresholds[0]], true, this.bulletImages);
                this.sprites[0][0].setPosition(140, 160);
                this.sprites[0][0].setFrameDelay(18);
                this.sprites[0][0].setAnimation(0, 0);
                this.sprites[0][0].maxSpeed = 500;
                this.sprites[0][0].speed = this.sprites[0][0].maxSpeed;
                this.sprites[0][0].setVelocity(this.weaponSpread[this.levelThresholds[0]][0], this.weaponSpread[this.levelThresholds[0]][1]);
                // The right edge is 240 minus the sprite's width so the whole sprite stays inside
                // a 240-wide screen.
                this.sprites[0][0].setBounds(0, 0, 240 - this.sprites[0][0].width, 280);
                // Extra copies start off the left edge at x -80 and get wide bounds of -240 to 480
                // and -320 to 640, so they can roam well outside the visible area.
                for (int i2 = 1; i2 < this.sprites[0].length; i2++) {
                    this.sprites[0][i2] = new Npc(this.sprites[0][0]);
                    this.sprites[0][i2].setAnimation(5, 0);
                    this.sprites[0][i2].looping = true;
                    this.sprites[0][i2].setPosition(-80, Rnd.nextInt(520) - 100);
                    this.sprites[0][i2].setBounds(-240, -320, 480, 640);
                    NpcController.setNpcState(0, this.sprites[0][i2], 9, 10);
                    this.sprites[0][0].maxSpeed = 500;
                    this.sprites[0][i2].speed = this.sprites[0][i2].maxSpeed;
                    this.sprites[0][i2].setVelocity(this.weaponSpread[this.levelThresholds[0]][0], this.weaponSpread[this.levelThresholds[0]][1]);
                    this.sprites[0][i2].lifetime = 400;
                }
                return;
            case 3:
                this.bgImages = new Image[3];
                // Two sizes per image, later used as the box of a falling item of that type in the
                // hit test of updateScene.
                this.collisionMap = new short[this.bgImages.length][2];
                Rnd.loadSprites(0, 1, this.bgImages, this.collisionMap, "/scene/duck/");
                // Type 1 takes its box from sprites[0][1], so step 2 must have run before this
                // step.
                this.collisionMap[1][0] = (short) this.sprites[0][1].height;
                this.collisionMap[1][1] = (short) this.sprites[0][1].width;
                this.collisionMap[2][0] = 20;
                this.collisionMap[2][1] = 20;
                return;
            case 4:
                this.sprites2 = new Npc[3];
                spriteIndex = 2;
                this.sprites2[0] = new Npc(this.itemImages[spriteIndex], this.itemPaths[spriteIndex], false, this.bulletImages);
                this.sprites2[0].setAnimation(3, 0);
                spriteIndex = 4;
                this.sprites2[1] = new Npc(this.itemImages[spriteIndex], this.itemPaths[spriteIndex], true, this.bulletImages);
                // Parked off screen and hidden; a type-0 hit moves it to the item and shows it
                // until its animation is done.
                this.sprites2[1].setPosition(-100, -100);
                this.sprites2[1].setAnimation(0, 0);
                this.sprites2[1].visible = false;
                // Win or lose banner, hidden until updateScene sets timer and picks animation 0
                // for a win or 1 for a loss.
                this.sprites2[2] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                this.sprites2[2].setPosition(120, 160);
                this.sprites2[2].visible = false;
                return;
            case 5:
                // flyingItems must already be allocated; initStar gives each row its first
                // placement, and the same call later recycles an item that lands or is hit.
                while (i < this.flyingItems.length) {
                    this.effectPlayer.initStar(i);
                    i++;
                }
                return;
            case 6:
                // Round length: hp counts down in updateScene, so 30 gives a much shorter round
                // than 100.
                if (this.playerState < 3) {
                    this.hp = 30;
                } else {
                    this.hp = 100;
                }
                this.budget = 500;
                // subMode rises by 5 for each type-2 item caught.
                this.subMode = 0;
                return;
            case 28:
                // Marks every shot slot free, since updateScene claims only slots whose element 0
                // is below zero.
                Rnd.fill(this.gridCells, -1);
                return;
            case 29:
                this.icons = new Image[4];
                this.icons[1] = Rnd.loadImage("/face/5");
                this.icons[3] = Rnd.loadImage("/face/3");
                this.timer = 0;
                this.frameCounter = 1;
                this.startTime = System.currentTimeMillis();
                this.mp = 0;
                this.cameraX2 = 0;
                // Setting frameCounter to 1 here starts updateScene in its play phase.
                this.menuState = 15;
                return;
            default:
                return;
        }
        this.players = new Player[1];
        this.players[0] = new Player(this.topPaths[this.weaponType], this.difficulty, this.topImages[this.weaponType], this.mapRegions[this.mapType][0], this.mapRegions[this.mapType][1]);
        this.players[0].bodyWidth = this.npcStats[this.difficulty][0];
        this.players[0].setFrameDelay(14);
        this.players[0].setPosition(this.players[0].bodyWidth >> 1, 0);
        this.players[0].state = 4;
    }

    /**
     * Per-frame update of the falling-item scene, switching on frameCounter: 1 plays, 2 runs the
     * result banner, and 4 counts inventory[0] up to inventory[10] before setting selectedItem.
     */
    private void updateScene() {
        switch (this.frameCounter) {
            case 1:
                this.lastTime = System.currentTimeMillis();
                // hp is a countdown that drops on each call in which inventory[8] is a multiple of
                // 10; inventory[4] is cleared at the same time.
                if (this.hp >= 0 && this.inventory[8] % 10 == 0) {
                    this.hp--;
                    this.inventory[4] = 0;
                }
                // Surviving until hp passes below zero counts as a win.
                if (this.hp < 0) {
                    this.timer = 1;
                }
                // This check comes after the hp check, so an empty budget overrides a win reached
                // in the same frame and the result is a loss.
                if (this.budget <= 0) {
                    this.timer = -1;
                }
                // Once a result exists, play stops and the banner is shown with animation 0 for a
                // win or 1 for a loss.
                if (this.timer != 0) {
                    this.frameCounter = 2;
                    this.effectPlayer.resetSlot(0, 0, 20);
                    this.sprites2[2].visible = true;
                    this.sprites2[2].setAnimation(this.timer == 1 ? 0 : 1, 2);
                }
                // Animation 1 is the hit reaction; once it finishes, the sprite returns to its
                // idle animation 0.
                if (this.sprites[0][0].currentAnimation == 1 && this.sprites[0][0].done) {
                    this.sprites[0][0].setAnimation(0, 0);
                }
                for (int i2 = 0; i2 < this.flyingItems.length; i2++) {
                    int[] iArr = this.flyingItems[i2];
                    // Adds the current speed to y, and the speed grows by one per frame until it
                    // reaches 15; at speed 13 the item moves 13, then 14, then 15 every frame
                    // after that.
                    iArr[5] = iArr[5] + this.flyingItems[i2][2];
                    if (this.flyingItems[i2][2] < 15) {
                        int[] iArr2 = this.flyingItems[i2];
                        iArr2[2] = iArr2[2] + 1;
                    }
                    // Items that fall below y 320 are placed again through initStar.
                    if (this.flyingItems[i2][5] > 320) {
                        this.effectPlayer.initStar(i2);
                    }
                    if (Rnd.intersects(this.flyingItems[i2][4], this.flyingItems[i2][5], this.collisionMap[this.flyingItems[i2][0]][0], this.collisionMap[this.flyingItems[i2][0]][1], this.sprites[0][0].x, this.sprites[0][0].y, this.sprites[0][0].width, this.sprites[0][0].height)) {
                        // The item's type decides the effect: type 0 costs 50 and shows the splash
                        // sprite, type 1 costs 200, and type 2 fires a shot and adds 5 to subMode.
                        switch (this.flyingItems[i2][0]) {
                            case 0:
                                this.sprites2[1].visible = true;
                                this.sprites2[1].setPosition(this.flyingItems[i2][4], this.flyingItems[i2][5]);
                                this.sprites[0][0].setAnimation(1, 2);
                                this.budget -= 50;
                                break;
                            case 1:
                                this.sprites[0][0].setAnimation(1, 2);
                                this.budget -= 200;
                                break;
                            case 2: {
                                // claim the first free shot slot at the item's position
                                int[][] shots = this.gridCells;
                                // If every slot is in use, no shot is made, but subMode still
                                // rises by 5.
                                int shotX = this.flyingItems[i2][4];
                                int shotY = this.flyingItems[i2][5];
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
                                this.subMode += 5;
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
                        this.effectPlayer.initStar(i2);
                    }
                }
                if (this.sprites2[1].visible) {
                    this.sprites2[1].update();
                    if (this.sprites2[1].done) {
                        this.sprites2[1].visible = false;
                    }
                }
                // Moves the live shots each frame after any new shot has been claimed above.
                NpcController.advanceShots(this.gridCells);
                this.players[0].update();
                this.sprites[0][0].updateAnimation();
                this.sprites[0][1].update();
                return;
            case 2:
                // Phase 2 counts inventory[0] up to inventory[10], then moves to phase 4 with a
                // fresh effect slot.
                if (this.inventory[0] == this.inventory[10]) {
                    this.frameCounter = 4;
                    this.effectPlayer.resetSlot(0, 0, 20);
                    return;
                }
                if (this.sprites2[2].visible) {
                    this.sprites2[2].update();
                }
                this.inventory[0]++;
                return;
            case 3:
            default:
                return;
            case 4:
                if (this.inventory[0] == this.inventory[10]) {
                    // selectedItem 22 follows a win and 24 follows a loss.
                    this.selectedItem = this.timer == 1 ? 22 : 24;
                    return;
                } else {
                    this.inventory[0]++;
                    return;
                }
        }
    }

    /**
     * Builds one step of the key-sequence scene per inventory[0] value.
     */
    private void loadScene() {
        switch (this.inventory[0]) {
            case 1:
                this.levelThresholds = new int[1];
                this.sprites[0] = new Npc[2];
                // Index 3 picks the weapon image and path set used by both sprites of this scene.
                this.levelThresholds[0] = 3;
                this.sprites[0][0] = new Npc(this.weaponImages[this.levelThresholds[0]], this.weaponPaths[this.levelThresholds[0]], false, this.bulletImages);
                this.sprites[0][1] = new Npc(this.sprites[0][0]);
                return;
            case 2:
                this.sprites[0][0].setAnimation(0, 0);
                this.sprites[0][0].setPosition(0, 30);
                this.sprites[0][1].setAnimation(3, 0);
                return;
            case 3:
                this.pageCount = 0;
                // score picks the number of rounds and the sequence length: 0 gives one round of
                // 6, 1 gives two of 5, and 2 gives two of 7; any other score keeps the previous
                // values.
                switch (this.score) {
                    case 0:
                        this.dialogIndex = 1;
                        this.columns = 6;
                        break;
                    case 1:
                        this.dialogIndex = 2;
                        this.columns = 5;
                        break;
                    case 2:
                        this.dialogIndex = 2;
                        this.columns = 7;
                        break;
                }
                // Rows are doubled so each target row has a matching input row; with score 1 this
                // is 4 rows of 5, where rows 0 and 1 are targets and rows 2 and 3 take input.
                this.enemyPaths = new int[this.dialogIndex << 1][this.columns];
                for (int i2 = 0; i2 < this.dialogIndex; i2++) {
                    // The loop stops one place short, so the last place of each target row keeps
                    // Java's default value 0.
                    for (int i3 = 0; i3 < this.enemyPaths[i2].length - 1; i3++) {
                        this.enemyPaths[i2][i3] = Rnd.nextInt(10, i3 + (i2 * 10));
                    }
                }
                // Input rows start full of -1, meaning no key entered yet.
                Rnd.fill(this.enemyPaths[this.dialogIndex], -1);
                if (this.dialogIndex == 2) {
                    Rnd.fill(this.enemyPaths[this.dialogIndex + 1], -1);
                    return;
                }
                return;
            case 4:
                return;
            case 5:
                // hp is this scene's countdown, checked in updateGambling.
                this.hp = 99;
                return;
            case 28:
                this.sprites2 = new Npc[1];
                this.sprites2[0] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                this.sprites2[0].setPosition(120, 160);
                this.sprites2[0].visible = false;
                return;
            case 29:
                this.icons = new Image[3];
                this.icons[0] = Rnd.loadImage("/face/0");
                this.icons[1] = Rnd.loadImage("/face/7");
                this.icons[2] = Rnd.loadImage("/face/6");
                this.timer = 0;
                this.mp = 0;
                this.cameraX2 = 0;
                this.menuState = 15;
                // Phase 3 makes updateGambling wait for inventory[1] to reach inventory[11] before
                // play starts; key mode 3 stays set until phase 4 sets mode 1 again.
                this.frameCounter = 3;
                KeyState.playerFor(this.playerId).setMode(3);
                this.effectPlayer.resetSlot(1, 0, 30);
                return;
            default:
                return;
        }
    }

    /**
     * Per-frame update of the key-sequence scene: 1 checks entered keys, 2 runs the result, 3
     * waits before play, and 4 leaves once inventory[0] reaches inventory[10].
     */
    private void updateGambling() {
        switch (this.frameCounter) {
            case 1:
                if (this.hp >= 0 && this.inventory[8] % 10 == 0) {
                    this.hp--;
                    this.inventory[4] = 0;
                }
                // Unlike updateScene, running out of time here is a loss.
                if (this.hp <= 0) {
                    this.timer = -1;
                }
                // The input row is pageCount + 1 with one round and pageCount + 2 with two rounds.
                // The loop compares entered keys with the target until it meets the first -1.
                for (int i2 = 0; i2 < this.enemyPaths[this.pageCount].length && this.enemyPaths[this.pageCount + (this.dialogIndex == 1 ? 1 : 2)][i2] != -1; i2++) {
                    // A full correct row ends the round: in the last round it is a win, otherwise
                    // pageCount moves on and the next target is checked against the next input
                    // row.
                    if (this.enemyPaths[this.pageCount + (this.dialogIndex == 1 ? 1 : 2)][i2] == this.enemyPaths[this.pageCount][i2]) {
                        if (i2 == this.enemyPaths[this.pageCount].length - 1) {
                            if (this.pageCount == this.dialogIndex - 1) {
                                this.timer = 1;
                            } else {
                                this.pageCount++;
                                this.sprites[0][0].setAnimation(1, 2);
                            }
                        }
                    } else {
                        // Any entered key that differs from the target loses at once, even if
                        // later keys would match.
                        this.timer = -1;
                    }
                }
                this.sprites[0][0].update();
                if (this.timer != 0) {
                    this.frameCounter = 2;
                    this.effectPlayer.resetSlot(1, 0, 20);
                    return;
                }
                return;
            case 2:
                // Result phase counts inventory[1] up to inventory[11]. The banner stays hidden
                // for the first 10 counts and appears at count 10.
                if (this.inventory[1] == this.inventory[11]) {
                    this.frameCounter = 4;
                    this.effectPlayer.resetSlot(0, 0, 20);
                    return;
                }
                if (this.inventory[1] < 10) {
                    this.sprites2[0].visible = false;
                } else {
                    if (this.sprites2[0].visible) {
                        this.sprites2[0].update();
                    }
                    if (this.inventory[1] == 10) {
                        this.sprites2[0].visible = true;
                        this.sprites2[0].setAnimation(this.timer == 1 ? 0 : 1, 2);
                    }
                }
                // At count 0 the main sprite switches to animation 1 after a win or 2 after a
                // loss.
                if (this.inventory[1] == 0) {
                    if (this.timer == 1) {
                        this.sprites[0][0].setAnimation(1, 0);
                    } else if (this.timer == -1) {
                        this.sprites[0][0].setAnimation(2, 0);
                    }
                }
                this.inventory[1]++;
                this.sprites[0][0].update();
                return;
            case 3:
                // Delay before play: once the counter reaches inventory[11], the scene enters
                // phase 1.
                if (this.inventory[1] == this.inventory[11]) {
                    this.frameCounter = 1;
                    return;
                } else {
                    this.inventory[1]++;
                    return;
                }
            case 4:
                if (this.inventory[0] == this.inventory[10]) {
                    this.selectedItem = this.timer == 1 ? 22 : 24;
                    // Restores key mode 1, undoing the mode 3 set in loadScene step 29.
                    KeyState.playerFor(this.playerId).setMode(1);
                    return;
                } else {
                    this.inventory[0]++;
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
    private void handleInput2() {
        if (KeyState.playerFor(this.playerId).isPressed(6)) {
            this.selectedItem = 51;
        } else if (KeyState.playerFor(this.playerId).isPressed(7)) {
            this.selectedItem = 55;
        }
        // Cleared on every call, so inMenu means only that a value key was read on this call; if
        // several keys are down, the lowest key code wins.
        this.inMenu = false;
        if (this.frameCounter == 1) {
            if (KeyState.playerFor(this.playerId).isPressed(14)) {
                this.page = 0;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(15)) {
                this.page = 1;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(16)) {
                this.page = 2;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(17)) {
                this.page = 3;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(18)) {
                this.page = 4;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(19)) {
                this.page = 5;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(20)) {
                this.page = 6;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(21)) {
                this.page = 7;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(22)) {
                this.page = 8;
                this.inMenu = true;
            } else if (KeyState.playerFor(this.playerId).isPressed(23)) {
                this.page = 9;
                this.inMenu = true;
            }
        }
        if (this.inMenu) {
            // Writes the value into the first empty place of the current input row; if the row is
            // already full, the key is dropped.
            for (int i = 0; i < this.enemyPaths[this.pageCount + (this.dialogIndex == 1 ? 1 : 2)].length; i++) {
                if (this.enemyPaths[this.pageCount + (this.dialogIndex == 1 ? 1 : 2)][i] == -1) {
                    this.enemyPaths[this.pageCount + (this.dialogIndex == 1 ? 1 : 2)][i] = this.page;
                    return;
                }
            }
        }
    }

    /**
     * Builds one step of the Cannon and linked-NPC level per inventory[0] value.
     */
    private void prepareScene() {
        switch (this.inventory[0]) {
            case 0:
                return;
            case 1:
                this.dialog = new Cannon(this.vehicleImages, this.vehiclePaths[0], true);
                this.dialog.setPosition(120, 150);
                this.dialog.setBounds(52, 125, 172, 238);
                this.dialog.setFrameDelay(14);
                this.effectPlayer.spawnEffect(2);
                this.dialog.active = true;
                this.dialog.locked = false;
                // Saves the start position as the last position, so the first movement is measured
                // from where the Cannon was placed.
                this.dialog.lastX = this.dialog.x;
                this.dialog.lastY = this.dialog.y;
                this.dialog.mode = 1;
                return;
            case 5:
                this.difficulty = 11;
                this.weaponType = 1;
                // The data path is built as the chosen topPaths entry plus "npcData", the
                // difficulty number 11, and ".mid".
                this.levelData = Rnd.loadLevelData(this.topPaths[this.weaponType] + "npcData" + this.difficulty + ".mid");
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
                for (int i = 0; i < this.sprites.length; i++) {
                    for (int i2 = 0; i2 < this.sprites[i].length; i2++) {
                        // Only rows 1 and 3 get Npcs here, so the inner test on rows 1 and 3 is
                        // always true inside this block; row 1 uses image set 2 and row 3 uses
                        // image set 13.
                        if (i % 2 == 1) {
                            this.sprites[i][i2] = new Npc(this.npcImages[i == 1 ? 2 : 13], this.npcPaths[i == 1 ? 2 : 13], true, this.bulletImages);
                            this.sprites[i][i2].group = i;
                            // Each levelData entry holds the npcSizes index at 0, the kind at 1, a
                            // link index at 2, and fallback x and y at 3 and 4.
                            this.sprites[i][i2].kind = this.levelData[i][i2][1];
                            // Speed is set to the maximum before setVelocity is called.
                            this.sprites[i][i2].speed = this.sprites[i][i2].maxSpeed;
                            this.sprites[i][i2].setVelocity(this.npcSizes[this.levelData[i][i2][0]][0], this.npcSizes[this.levelData[i][i2][0]][1]);
                            this.sprites[i][i2].setFrameDelay(8);
                            Rnd.fill(this.sprites[i][i2].frames, 0);
                            this.sprites[i][i2].setPosition(270, 180);
                            this.sprites[i][i2].setAnimation(2, 0);
                            this.sprites[i][i2].setBounds(-80, 0, 320, 320);
                            if (i == 1 || i == 3) {
                                // A negative link index takes the link point straight from
                                // levelData; otherwise the point is copied from the indexed sprite
                                // in the row above.
                                this.sprites[i][i2].linkX = this.levelData[i][i2][2] < 0 ? (int) this.levelData[i][i2][3] : this.sprites[i - 1][this.levelData[i][i2][2]].posX;
                                this.sprites[i][i2].linkY = this.levelData[i][i2][2] < 0 ? (int) this.levelData[i][i2][4] : this.sprites[i - 1][this.levelData[i][i2][2]].posY;
                            }
                        }
                        StringBuffer stringBuffer2 = new StringBuffer();
                        stringBuffer2.append("i:");
                        stringBuffer2.append(i2);
                        System.out.println(stringBuffer2.toString());
                    }
                    StringBuffer stringBuffer3 = new StringBuffer();
                    stringBuffer3.append("j:");
                    stringBuffer3.append(i);
                    System.out.println(stringBuffer3.toString());
                }
                System.out.println("1111111111111111111111111111111:1");
                return;
            case 9:
                return;
            case 24:
                this.hp = 5;
                return;
            case 28:
                this.sprites2 = new Npc[1];
                this.sprites2[0] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                this.sprites2[0].setPosition(120, 160);
                this.sprites2[0].visible = false;
                return;
            case 29:
                this.timer = 0;
                this.icons = new Image[2];
                this.icons[0] = Rnd.loadImage("/scene/awpLevel/0");
                this.icons[1] = Rnd.loadImage("/face/7");
                this.startTime = System.currentTimeMillis();
                this.mp = 0;
                this.cameraX2 = 0;
                this.menuState = 15;
                // Phase 1 with a fresh startTime starts this scene running straight away.
                this.frameCounter = 1;
                return;
            default:
                return;
        }
    }

    /**
     * Builds one step of the six-sided roll scene per inventory[0] value; step 1 must run before
     * step 3, which reads both levelThresholds entries.
     */
    private void setupTargets() {
        switch (this.inventory[0]) {
            case 1:
                this.levelThresholds = new int[2];
                this.levelThresholds[0] = 4;
                this.levelThresholds[1] = 5;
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
                this.sprites[0][0] = new Npc(this.weaponImages[this.levelThresholds[1]], this.weaponPaths[this.levelThresholds[1]], false, this.bulletImages);
                this.sprites[0][0].setAnimation(0, 2);
                this.sprites[0][0].setPosition(60, 80);
                this.sprites[0][1] = new Npc(this.sprites[0][0]);
                this.sprites[0][1].setAnimation(1, 2);
                this.sprites[0][1].setPosition(60, 80);
                this.sprites[0][2] = new Npc(this.weaponImages[this.levelThresholds[0]], this.weaponPaths[this.levelThresholds[0]], false, this.bulletImages);
                this.sprites[0][2].setAnimation(0, 2);
                int[][] iArr = {new int[]{82, 191}, new int[]{91, 176}, new int[]{110, 189}, new int[]{131, 193}};
                for (int i = 3; i < 7; i++) {
                    this.sprites[0][i] = new Npc(this.sprites[0][2]);
                    // Scales points laid out on a 176 by 208 screen to 240 by 320 with integer
                    // division; 82,191 becomes 111,293.
                    this.sprites[0][i].setPosition(iArr[i - 3][0] * 240 / 176, iArr[i - 3][1] * 320 / 208);
                }
                this.sprites[0][3].setAnimation(6, 2);
                this.sprites[0][4].setAnimation(7, 2);
                this.sprites[0][5].setAnimation(8, 2);
                this.sprites[0][6].setAnimation(6, 2);
                this.sprites[0][7] = new Npc(this.sprites[0][2]);
                this.sprites[0][7].setAnimation(9, 2);
                this.sprites[0][7].setPosition(120, 160);
                // Slot 7 is the cursor, kept within 0 to 225 and 0 to 305 and hit-tested against
                // buttonRects in updateFrame phase 3.
                this.sprites[0][7].setBounds(0, 0, 225, 305);
                this.sprites[0][7].setFrameDelay(8);
                this.sprites[0][8] = new Npc(this.sprites[0][2]);
                this.sprites[0][8].setAnimation(10, 0);
                this.sprites[0][8].setPosition(106, 130);
                this.icons = new Image[2];
                this.icons[0] = Rnd.loadImage("/npc/gambling/a/", 0);
                this.icons[1] = Rnd.loadImage("/face/", 3);
                return;
            case 5:
                // Both totals only grow during a roll, so they are cleared here before each round.
                this.maxProgress = 0;
                this.comboCount = 0;
                return;
            case 29:
                this.cameraX2 = 0;
                this.mp = 0;
                this.menuState = 15;
                // Phase 3 starts updateFrame on cursor selection over buttonRects.
                this.frameCounter = 3;
                this.effectPlayer.resetSlot(1, 0, 90);
                return;
        }
    }

    /**
     * Per-frame update of the roll scene: inventory[1] counts frames and wraps to 0 when it equals
     * inventory[11], phase 1 plays the roll, and phase 3 tracks the cursor.
     */
    private void updateFrame() {
        int i;
        if (this.inventory[1] == this.inventory[11]) {
            this.inventory[1] = 0;
        } else {
            int[] iArr = this.inventory;
            iArr[1] = iArr[1] + 1;
        }
        switch (this.frameCounter) {
            case 0:
                return;
            case 1:
                // With hasBonus the shaking sprites move 15 further right on two of every three
                // frames.
                if (this.hasBonus) {
                    this.brightOffset = 15;
                } else {
                    this.brightOffset = 0;
                }
                // Shake x steps through three values that narrow over time: 70, 65 and 60 up to
                // frame 10, then 66, 63 and 60 up to 25, then 64, 62 and 60 up to 40, and a steady
                // 60 after that.
                if (this.inventory[1] <= 10) {
                    if (this.inventory[1] % 3 == 0) {
                        i = 70 + this.brightOffset;
                    } else if (this.inventory[1] % 3 == 1) {
                        i = 65 + this.brightOffset;
                    } else {
                        i = 60;
                    }
                } else if (this.inventory[1] <= 25) {
                    if (this.inventory[1] % 3 == 0) {
                        i = 66 + this.brightOffset;
                    } else if (this.inventory[1] % 3 == 1) {
                        i = 63 + this.brightOffset;
                    } else {
                        i = 60;
                    }
                } else if (this.inventory[1] > 40) {
                    i = 60;
                } else {
                    if (this.inventory[1] % 3 == 0) {
                        i = 64 + this.brightOffset;
                    } else if (this.inventory[1] % 3 == 1) {
                        i = 62 + this.brightOffset;
                    } else {
                        i = 60;
                    }
                    if (this.inventory[1] == 40) {
                        // Scored once, at frame 40. Each pair-bet pays double: index 0 when the
                        // result is above 3, index 1 otherwise, index 2 when it is odd and index 3
                        // when it is even.
                        this.rollResult = Rnd.nextInt(6) + 1;
                        for (int i2 = 0; i2 < this.purchaseCounts.length; i2++) {
                            this.maxProgress += this.purchaseCounts[i2];
                        }
                        // With counts 2,0,1,0,0,0,0,3,0,0 and a result of 4, this gives 2×2 + 0 +
                        // 3×6 = 22, so shotCount rises by 2200 and maxProgress by 6.
                        this.comboCount += (this.rollResult > 3 ? this.purchaseCounts[0] : this.purchaseCounts[1]) << 1;
                        this.comboCount += (this.rollResult % 2 == 1 ? this.purchaseCounts[2] : this.purchaseCounts[3]) << 1;
                        // An exact-result bet is stored at rollResult + 3 and pays six times its
                        // count.
                        this.comboCount += this.purchaseCounts[this.rollResult + 3] * 6;
                        this.shotCount += this.comboCount * 100;
                        saveProgress();
                    }
                }
                if (this.inventory[1] <= 40) {
                    this.sprites[0][0].setPosition(i, 80);
                    this.sprites[0][1].setPosition(i, 80);
                    this.sprites[0][2].setPosition(i + 43, 129);
                }
                // Frames 41 to 54 show face rollResult - 1 and move sprites[0][1] by 2 right and 3
                // up each frame, 28 right and 42 up in total.
                if (this.inventory[1] > 40 && this.inventory[1] < 55) {
                    this.sprites[0][2].setAnimation(this.rollResult - 1, 2);
                    Npc[] npcArr = this.sprites[0];
                    npcArr[1].x = npcArr[1].x + 2;
                    Npc[] npcArr2 = this.sprites[0];
                    npcArr2[1].y = npcArr2[1].y - 3;
                }
                // After frame 85 the roll ends in phase 2 and the frame counter restarts.
                if (this.inventory[1] > 85) {
                    this.frameCounter = 2;
                    this.inventory[1] = 0;
                }
                if (this.inventory[1] < 40) {
                    this.sprites[0][8].update();
                    return;
                }
                return;
            case 2:
            default:
                return;
            case 3:
                this.autoBuy = false;
                // The cursor is tested as a 10 by 10 box; if rectangles overlap, the last matching
                // one sets hitIndex, and autoBuy is true only while the cursor is on some button.
                for (int i3 = 0; i3 < this.buttonRects.length; i3++) {
                    if (Rnd.intersects(this.sprites[0][7].x, this.sprites[0][7].y, 10, 10, this.buttonRects[i3][0], this.buttonRects[i3][1], this.buttonRects[i3][2], this.buttonRects[i3][3])) {
                        this.hitIndex = i3;
                        this.autoBuy = true;
                    }
                }
                this.sprites[0][7].updateAnimation();
                return;
        }
    }
}
