/*
 * Runs one frame of the game's screen flow. update() reads input, advances frame counters kept in
 * the inherited inventory array, refreshes popup text chosen by menuState and bobs or blinks the
 * labels of the current screen. It then runs one step of a state machine keyed by selectedItem.
 * Most screens come in pairs: one state loads a .uid panel through ResourceLoader and jumps to the
 * next state, which only calls update() on that panel. Play is built over several frames in state
 * 19, runs in state 20, and is scored and saved in state 22 or 24. The KeyState for playerId is
 * committed at the end of every frame.
 */
package game;
import javax.microedition.lcdui.Image;

import unnamed.Component;
import unnamed.Dialog;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.KeyState;
import unnamed.ResourceLoader;
import unnamed.Rnd;

/**
 * Shares its working state with the inherited GameConfig fields (inventory, selectedItem,
 * menuState, cursorX, saveBuffer and others), so the state numbers and counter slots used below
 * must match what GameConfig and the panels expect.
 */
public final class World extends GameConfig implements Drawable
{
    /**
     * Four rows whose lengths are not fixed here; row 0 is allocated only by the cursorX 4 setup
     * on its first frame. Rows are indexed by activeSpriteRow in the cursorX 6 round, so that row
     * must be filled before play reaches state 20.
     */
    Npc[][] sprites = new Npc[4][];
    /**
     * Its state, position and offset are read by the cursorX 6 hit test, which fires when state
     * equals 7.
     */
    Cannon dialog;
    /**
     * Holds one overlay sprite. It is rebuilt in state 33 and in the cursorX 4 setup, released in
     * state 13, and animated by the menuState 9/10 branch and by phase 2 of the rounds, so it must
     * be non-null whenever those paths run.
     */
    public Npc[] sprites2;
    /**
     * Plays the effects and music cues given by the numeric arguments used throughout update().
     */
    private NpcController effectPlayer;
    /**
     * Suffix appended to the record keys built in state 17, so each value keeps its own saved
     * progress.
     */
    private int currentPlayer;
    /**
     * Built as "playerInfo" plus currentPlayer in state 17, and used to test for and read the
     * saved progress record.
     */
    private String playerInfoKey;
    private String missionInfoKey;
    /**
     * Despite the name, it is used here as an index into killTexts or tipTexts by the menuState 15
     * popup, and it is reset to 0 when a cursorX 4 round starts.
     */
    int cameraX;
    int cameraY;
    /**
     * The main screen panel. Each loading state nulls it and replaces it, and the following state
     * calls update() on it.
     */
    public Component currentPanel;
    public Component helpIcon;
    /**
     * Loaded in state 43 and nulled in state 17. The shop label animation calls find() on it, so
     * that animation must only match states reached after state 43.
     */
    public Component cursor;
    /**
     * Popup filled with shopMessages[menuState] for any positive menuState not handled by an
     * earlier branch; loaded in state 13.
     */
    public Component dialogPanel;
    /**
     * Popup used for menuState 6, 7, 8, 14, 18, 21 and 23, whose two option labels are swapped for
     * 21 and 23; loaded in state 13.
     */
    public Component backIcon;
    public Component infoMenu;
    public Component prevIcon;
    /**
     * Overlay loaded by states 51 and 55. State 51 also sets overlayOpen.
     */
    public Component dialog2;
    /**
     * Mode-specific play panel, loaded on the first setup frame of state 19 for cursorX 0 to 3 and
     * nulled on entry to 22 or 24.
     */
    public Component gamePanel;
    /**
     * Popup for menuState 11, 12, 13, 16, 17 and 22. Its text is cleared when play starts.
     */
    public Component downIcon;
    public Component closeIcon;
    /**
     * Six images loaded in state 17. Index 2 is the image swapped into the state 56 overlay.
     */
    Image[] icons2;
    /**
     * Indexed by the number of the state being entered (14, 18, 42), giving the selectedIndex the
     * new panel starts with.
     */
    private byte[] flagBuffer;
    /**
     * A byte, so the += 10 in state 17 narrows back to byte and wraps past 127 after enough loads.
     */
    byte bonusScore;

    int[] scrollOffsets;//滚动

    /**
     * While true, scrollOffsets[1] drops by maxLevel every frame that reaches the label animation
     * block.
     */
    boolean scrolling;
    int mapX;
    /**
     * Consumed by states 22 and 24: when set, it is cleared and the result music (and, on state
     * 24, the follow-up popup) is skipped.
     */
    private boolean gameOver;
    /**
     * Set in state 24 from cursorX: 0 or 4 at random for cursorX 0, 3 for cursorX 1, and 5 for
     * cursorX 4 to 6.
     */
    private int pose;
    /**
     * Cycles 0..inventory[18] independently of the menu, one step per call to update().
     */
    private int animTick;
    /**
     * Selects the KeyState instance that update() drives and commits.
     */
    public int playerId;
    /**
     * Set to true in state 33 when a saved "playerInfo0" or "playerInfo1" record exists. It is
     * never cleared here.
     */
    boolean canEnter;
    /**
     * Index into creditsText used by state 50 to choose the text it shows.
     */
    private int storyIndex;
    /**
     * Set by states 51 and 55 when their overlay is loaded.
     */
    public boolean overlayOpen;
    int bonus;
    int coinCount;
    int coinCount2;
    int budget;
    int coins;
    int colCount;
    int animStep;
    int choice;
    /**
     * Lane offsets read by the cursorX 4 round. Depending on score, the index is 2*choice+1,
     * 2*choice or choice.
     */
    int[] laneOffsets;
    /**
     * Row of sprites that the cursorX 6 round moves and tests for hits.
     */
    int activeSpriteRow;
    /**
     * While it is showing, update() skips all menu and state work and only ticks idleTick and
     * commits input. State 24 shows it when saveBuffer[85] is at least 2.
     */
    Dialog audioController;
    /**
     * Counts frames while audioController is showing: it reaches 91, then resets to 0, so it
     * cycles every 91 frames.
     */
    private int idleTick;

    /**
     * Per-frame entry point. Input is handled first so the counters and the state switch see this
     * frame's keys. Any exception is printed and ends the frame early, which also skips committing
     * the KeyState for that frame.
     */
    public final void update()
    {
        try
        {
            this.handleInput();
            // animTick takes inventory[18]+1 frames per cycle: with inventory[18] = 5 it runs
            // 0,1,2,3,4,5,0.
            if(this.animTick == this.inventory[18])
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
                // inventory[8] is the shared frame counter used for label bobbing and hp drain. It
                // stops in state 52, so those effects pause while that overlay is open.
                if(this.selectedItem != 52)
                {
                    if(this.inventory[8] == this.inventory[18])
                    {
                        this.inventory[8] = 0;
                    }
                    else
                    {
                        // The scroll step happens only on counting frames, not on the frame that
                        // wraps inventory[8], and only in a running cursorX 0 round.
                        if(this.cursorX == 0 && this.selectedItem == 20)
                        {
                            this.scrollOffsets[0] -= 4;
                        }
                        this.inventory[8]++;
                    }
                }
                // Refreshes popup text every frame from menuState. Each popup is null-checked
                // because these panels are only loaded in state 13.
                if(this.menuState == 15)
                {
                    if(this.prevIcon != null)
                    {
                        // mp selects between the kill text list and the per-mode tip list. cameraX
                        // is the line index, and the bound check leaves the previous text in place
                        // once it runs past the end.
                        if(this.mp == 4)
                        {
                            if(this.cameraX < this.killTexts.length)
                                this.prevIcon.find("textbox0").setText(this.killTexts[this.cameraX]);
                        }
                        else
                        {
                            if(this.cameraX < this.tipTexts[this.cursorX].length)
                                this.prevIcon.find("textbox0").setText(this.tipTexts[this.cursorX][this.cameraX]);
                        }
                    }
                }
                else if(this.menuState == 14)
                {
                    // The text is built from two fixed strings with mode inserted between them.
                    if(this.backIcon != null)
                        this.backIcon.find("textbox0").setText(new StringBuffer().append("更多游戏LSOFT").append(this.mode).append("退出游戏LSOFT").toString());
                }
                else if(this.menuState == 11 || this.menuState == 12 || this.menuState == 13
                        || this.menuState == 16 || this.menuState == 17 || this.menuState == 22)
                {
                    if(this.downIcon != null)
                    {
                        this.downIcon.find("textbox0").setText(this.shopMessages[this.menuState]);
                    }
                    // These popups close themselves. inventory[9] counts to inventory[19], and
                    // then menuState drops to 0, except for 13, which only restarts the count.
                    // With inventory[19] = 30, the popup resets on the 31st frame.
                    if(this.inventory[9] == this.inventory[19])
                    {
                        this.inventory[9] = 0;
                        if(this.menuState != 13)
                            this.menuState = 0;
                    }
                    else
                    {
                        this.inventory[9]++;
                    }
                }
                else if(this.menuState == 9 || this.menuState == 10)
                {
                    if(this.infoMenu != null)
                    {
                        this.infoMenu.find("label6").setText(this.shopMessages[10]);
                        this.infoMenu.find("label8").setText("Đọc");
                        this.infoMenu.find("label9").setText("");
                    }
                    // Requires sprites2 to be allocated whenever menuState is 9 or 10; a null
                    // array throws into the outer catch.
                    if(this.sprites2[0] != null)
                        this.sprites2[0].animate();
                }
                else if(this.menuState == 6 || this.menuState == 18 || this.menuState == 21
                        || this.menuState == 23 || this.menuState == 7 || this.menuState == 8)
                {
                    if(this.backIcon != null)
                    {
                        this.backIcon.find("textbox0").setText(this.shopMessages[this.menuState]);
                    }
                }
                else if(this.menuState > 0)
                {
                    if(this.dialogPanel != null)
                    {
                        this.dialogPanel.find("textbox0").setText(this.shopMessages[this.menuState]);
                    }
                }
                // The two option labels trade places for menuState 21 and 23 and are restored for
                // every other value.
                if(this.menuState != 21 && this.menuState != 23)
                {
                    if(this.backIcon != null)
                    {
                        this.backIcon.find("label6").setText("SMS - để mua USD");
                        this.backIcon.find("label7").setText("Không");
                    }
                }
                else
                {
                    if(this.backIcon != null)
                    {
                        this.backIcon.find("label6").setText("Không");
                        this.backIcon.find("label7").setText("SMS - để mua USD");
                    }
                }

                // While the menuState 15 text popup is open during play (state 20), the label
                // animation and the whole state switch are skipped, so the round does not advance
                // until menuState changes.
                if(this.menuState != 15 || this.selectedItem != 20)
                {
                    if(this.scrolling)
                    {
                        this.scrollOffsets[1] -= this.maxLevel;
                    }
                    // 当前界面的标签闪动
                    for(byte j = 0; j < this.shopOffers.length; j++)
                    {
                        // A shopOffers row applies when its first entry's first value equals the
                        // current state. Each entry holds a label number at [1] and a motion kind
                        // at [2].
                        if(this.selectedItem == this.shopOffers[j][0][0])
                        {
                            byte k = j;
                            // In state 44 with cursorY 1 the following row is used instead. In
                            // state 40 with upgradeLevels[1] == 0 the row is shifted by
                            // upgradeLevels[0].
                            if(44 == this.selectedItem)
                            {
                                if(this.cursorY == 1)
                                {
                                    k += 1;
                                }
                            }
                            else if(40 == this.selectedItem)
                            {
                                if(this.upgradeLevels[1] == 0)
                                {
                                    k += this.upgradeLevels[0];
                                }
                            }
                            for(int i2 = 0; i2 < this.shopOffers[k].length; i2++)
                            {
                                // Motion kinds 2 and 3 move the label 2 pixels each frame in
                                // opposite directions, switching every three frames of
                                // inventory[8]. For inventory[8] = 0,1,2 a kind 2 label moves up 6
                                // pixels, then down 6 over 3,4,5.
                                if(this.cursorY == 1)
                                {
                                    switch(this.shopOffers[k][i2][2])
                                    {
                                    case 2:
                                        if(this.inventory[8] % 6 < 3)
                                        {
                                            this.cursor.find(new StringBuffer().append("label").append(this.shopOffers[k][i2][1]).toString()).offsetY -= 2;
                                        }
                                        else
                                        {
                                            this.cursor.find(new StringBuffer().append("label").append(this.shopOffers[k][i2][1]).toString()).offsetY += 2;
                                        }
                                        break;
                                    case 3:
                                        if(this.inventory[8] % 6 < 3)
                                        {
                                            this.cursor.find(new StringBuffer().append("label").append(this.shopOffers[k][i2][1]).toString()).offsetY += 2;
                                        }
                                        else
                                        {
                                            this.cursor.find(new StringBuffer().append("label").append(this.shopOffers[k][i2][1]).toString()).offsetY -= 2;
                                        }
                                        break;
                                    }
                                }
                                // In state 40 the row labels blink only while upgradeLevels[1] is
                                // 0. When both levels are 1, the bonusOffers row 0 labels blink
                                // instead.
                                if(40 == this.selectedItem && this.upgradeLevels[1] == 0 || 40 != this.selectedItem)
                                {
                                    this.blinkLabel(this.shopOffers, k, i2);
                                }
                            }
                        }
                    }
                    if((40 == this.selectedItem) && (this.upgradeLevels[0] == 1)
                       && (this.upgradeLevels[1] == 1)
                       )
                    {
                        for(int i = 0; i < this.bonusOffers[0].length; i++)
                        {
                            this.blinkLabel(this.bonusOffers, 0, i);
                        }
                    }
                    switch(this.selectedItem)
                    {
                    // States 3 to 6 show two timed splash steps. Each loads four logo images and
                    // plays an effect, then the next state counts inventory[0] up to
                    // inventory[10].
                    case 3:
                        this.icons = new Image[4];
                        Rnd.loadImages(0, 4, this.icons, "/logo/logo");
                        this.effectPlayer.playEffect(0, 0, 30);
                        this.selectedItem = 4;
                        System.out.println("GAME_SP_INIT");
                        break;
                    case 4:
                        if(this.inventory[0] == this.inventory[10])
                        {
                            this.selectedItem = 5;
                        }
                        else
                        {
                            this.inventory[0]++;
                        }
                        System.out.println("GAME_SP");
                        break;
                    case 5:
                        this.icons = new Image[4];
                        Rnd.loadImages(0, 4, this.icons, "/logo/logo");
                        this.effectPlayer.playEffect(0, 0, 10);
                        this.selectedItem = 6;
                        System.out.println("GAME_COPYRIGHT_INIT");
                        break;
                    case 6:
                        // The second splash resets inventory[0] before moving to state 8, so later
                        // steps that count with inventory[0] start from 0.
                        if(this.inventory[0] == this.inventory[10])
                        {
                            this.inventory[0] = 0;
                            this.selectedItem = 8;
                        }
                        else
                        {
                            this.inventory[0]++;
                        }
                        System.out.println("GAME_SP");
                        break;
                    // Loads the title panel and every popup that the menuState text refresh above
                    // writes into. Until this runs, those popups are null and their updates are
                    // skipped.
                    case 13:
                        Rnd.release(this.sprites2);
                        this.currentPanel = ResourceLoader.getInstance(this).load("/fengmian.uid");
                        this.selectedItem = 14;
                        this.currentPanel.selectedIndex = this.flagBuffer[14];
                        this.dialogPanel = ResourceLoader.getInstance(this).load("/tanchu-1.uid");
                        this.backIcon = ResourceLoader.getInstance(this).load("/tanchu-2.uid");
                        this.infoMenu = ResourceLoader.getInstance(this).load("/tanchu-kaiqi.uid");
                        this.prevIcon = ResourceLoader.getInstance(this).load("/tanchu-jiaoxue.uid");
                        this.closeIcon = ResourceLoader.getInstance(this).load("/zairujiemian.uid");
                        this.icons = new Image[2];
                        break;
                    case 15:
                        this.showPlayTime();
                        break;
                    case 16:
                        this.currentPanel.update();
                        break;
                    // Loads one saved slot. The record keys are built from currentPlayer,
                    // saveBuffer is read if a record exists, and values are decoded at fixed byte
                    // offsets, with non-positive values clamped to 0. saveProgress() then writes
                    // the updated counters back.
                    case 17:
                        this.releaseProducts();
                        this.helpIcon = null;
                        this.cursor = null;
                        Rnd.loadImages(0, 6, this.icons2, "/face/ui/");
                        this.playerInfoKey = new StringBuffer().append("playerInfo").append(this.currentPlayer).toString();
                        this.missionInfoKey = new StringBuffer().append("missionInfo").append(this.currentPlayer).toString();
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/zhujiemian.uid");
                        this.resetProgress();
                        if(Rnd.hasRecord(this.playerInfoKey))
                        {
                            this.saveBuffer = Rnd.readRecord(this.saveBuffer);
                        }
                        else
                        {
                            this.resetProgress();
                        }
                        this.shotCount = Rnd.readInt(this.saveBuffer, 0) > 0 ? Rnd.readInt(this.saveBuffer, 0) : 0;
                        this.currentWave = Rnd.readShort(this.saveBuffer, 5) > 0 ? Rnd.readShort(this.saveBuffer, 5) : 0;
                        this.stage = Rnd.readShort(this.saveBuffer, 22) > 0 ? Rnd.readShort(this.saveBuffer, 12) : 0;
                        this.gold = Rnd.readInt(this.saveBuffer, 49) > 0 ? Rnd.readInt(this.saveBuffer, 49) : 0;
                        this.killCount = this.saveBuffer[12];
                        this.ammo = this.saveBuffer[32];
                        if(this.saveBuffer[16] > 0)
                        {
                            this.bonusScore += 10;
                        }
                        this.animStep_reset();
                        if(Rnd.hasRecord(this.missionInfoKey))
                        {
                            this.packetBuffer = Rnd.readRecord(this.packetBuffer);
                        }
                        // Both tests read saveBuffer[47] after the first increment. When it was
                        // 100, it becomes 101 and saveBuffer[34] is left unchanged, so both stop
                        // once 101 is reached.
                        if(this.saveBuffer[47] <= 100)
                        {
                            this.saveBuffer[47]++;
                        }
                        if(this.saveBuffer[47] <= 100)
                        {
                            this.saveBuffer[34]++;
                        }
                        this.saveProgress();
                        this.upgradeLevels[0] = 0;
                        this.upgradeLevels[1] = 0;
                        this.effectPlayer.playMusic(0, 1);
                        this.currentPanel.selectedIndex = this.flagBuffer[18];
                        this.selectedItem = 18;
                        // Start of the timing that state 15's showPlayTime() is given.
                        this.startTime = System.currentTimeMillis();
                        break;
                    case 18:
                        this.currentPanel.update();
                        break;
                    case 19:
                        // Builds a round over several frames, with inventory[0] as the step
                        // counter. Step 0 frees resources and loads the mode panel, each mode's
                        // setup runs once per step, and play starts when the counter reaches
                        // inventory[10].
                        try
                        {
                            // The break here leaves the selectedItem switch rather than only the
                            // try, so state 20 starts on the next frame.
                            if(this.inventory[0] == this.inventory[10])
                            {
                                if(this.cursorX == 0)
                                {
                                    this.gamePanel.find("label8").setImage(this.icons[7]);
                                }
                                // The key mode is switched to 2 for play in every mode except
                                // cursorX 5.
                                if(this.cursorX != 5)
                                {
                                    KeyState.getInstance(this.playerId).setMode(2);
                                }
                                if(this.downIcon != null)
                                {
                                    this.downIcon.find("textbox0").setText("");
                                }
                                this.selectedItem = 20;
                                break;
                            }
                            if(this.inventory[0] == 0)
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
                                this.initScene();
                                break;
                            case 4:
                                // The cursorX 4 round sets itself up on specific steps. Step 1
                                // must come before step 10, which configures the sprites created
                                // in step 1, so inventory[10] must be above 29 for every step to
                                // run.
                                switch(this.inventory[0])
                                {
                                case 1:
                                    // Two Npc objects are built from weapon index 1 and 2, and two
                                    // copies are made of the first. sprites[0][1] is the moving
                                    // piece used by phase 1.
                                    this.levelThresholds = new int[2];
                                    this.sprites[0] = new Npc[4];
                                    this.levelThresholds[0] = 1;
                                    this.sprites[0][0] = new Npc(this.weaponImages[this.levelThresholds[0]], this.weaponPaths[this.levelThresholds[0]], false, this.bulletImages);
                                    this.levelThresholds[1] = 2;
                                    this.sprites[0][1] = new Npc(this.weaponImages[this.levelThresholds[1]], this.weaponPaths[this.levelThresholds[1]], false, this.bulletImages);
                                    this.sprites[0][2] = new Npc(this.sprites[0][0]);
                                    this.sprites[0][3] = new Npc(this.sprites[0][0]);
                                    break;
                                case 10:
                                    this.sprites[0][0].setAnimation(0, 1);
                                    this.sprites[0][0].setPosition(15, 30);
                                    this.sprites[0][1].setAnimation(0, 1);
                                    // The second sprite starts 180 pixels below the first: with
                                    // posY 30 it starts at y 210, inactive until play activates
                                    // it.
                                    this.sprites[0][1].setPosition(132, this.sprites[0][0].posY + 180);
                                    this.sprites[0][1].active = false;
                                    this.sprites[0][2].setAnimation(1, 0);
                                    this.sprites[0][3].setAnimation(2, 0);
                                    break;
                                case 15:
                                    // Difficulty from score sets the starting hp: 9, 8 or 5. For
                                    // score 2, animStep is 3 plus Rnd.random(4).
                                    switch(this.score)
                                    {
                                    case 0:
                                        this.hp = 9;
                                        this.animStep = Rnd.random(3);
                                        break;
                                    case 1:
                                        this.hp = 8;
                                        this.animStep = Rnd.random(4);
                                        break;
                                    case 2:
                                        this.hp = 5;
                                        this.animStep = 3 + Rnd.random(4);
                                        break;
                                    }
                                    break;
                                case 20:
                                    this.effectPlayer.playEffect(1, 0, 90);
                                    break;
                                case 28:
                                    this.sprites2 = new Npc[1];
                                    this.sprites2[0] = new Npc(this.itemImages[9], this.itemPaths[9], false, this.bulletImages);
                                    this.sprites2[0].setPosition(120, 160);
                                    this.sprites2[0].active = false;
                                    break;
                                case 29:
                                    this.lives = 0;
                                    this.icons = new Image[2];
                                    this.icons[0] = Rnd.loadImage("/face/0");
                                    this.icons[1] = Rnd.loadImage("/frame/bigarrow");
                                    this.choice = -1;
                                    this.star = 0;
                                    this.hourglass = System.currentTimeMillis();
                                    this.cameraX = 0;
                                    this.mp = 0;
                                    this.cameraX = 0;
                                    this.menuState = 15;
                                    this.phase = 1;
                                    break;
                                }
                                break;
                            case 5:
                                this.loadScene();
                                break;
                            case 6:
                                this.prepareScene();
                                break;
                            case 7:
                                this.updateGambling();
                                break;
                            }
                            // The step counter advances only when the setup code did not throw.
                            // After an exception the same step is retried on the next frame.
                            this.inventory[0]++;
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
                                this.updateStage();
                                break;
                            case 1:
                                this.updatePhaseOne();
                                break;
                            case 2:
                                this.updatePhaseTwo();
                                break;
                            case 3:
                                this.updateScene();
                                break;
                            case 4:
                                switch(this.phase)
                                {
                                case 1:
                                    // inventory[1] cycles 0..inventory[11]. The move step below
                                    // runs only while it is negative, and the switch to phase 2
                                    // needs it positive.
                                    if(this.inventory[1] == this.inventory[11])
                                    {
                                        this.inventory[1] = 0;
                                    }
                                    else
                                    {
                                        this.inventory[1]++;
                                    }
                                    this.lastTime = System.currentTimeMillis();
                                    // hp drains by 1 on every tenth value of inventory[8] while
                                    // sprites[0][1] is inactive. Reaching 0 sets star to -1 and
                                    // lives to 2.
                                    if(!this.sprites[0][1].active && this.hp >= 0 && this.inventory[8] % 10 == 0)
                                    {
                                        this.hp--;
                                        this.inventory[4] = 0;
                                    }
                                    if(this.hp <= 0)
                                    {
                                        this.star = -1;
                                        this.lives = 2;
                                    }
                                    if(this.inventory[1] < 0)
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
                                            if((116 - this.sprites[0][1].posY << 2) / dist == 0 && targetY != this.sprites[0][1].posY)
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
                                            this.sprites[0][1].setAnimation(0, 2);
                                            this.sprites[0][1].arrived = true;
                                        }
                                    }
                                    this.sprites[0][1].update();
                                    // The result is shown once inventory[1] is positive and the
                                    // outcome is decided: star 1, or star -1 after the sprite
                                    // finishes or hp runs out. Animation 0 of the overlay is for
                                    // star 1, and 1 otherwise.
                                    if((this.star == 1 || this.star == -1 && (this.sprites[0][1].finished || this.hp <= 0)) && this.inventory[1] > 0)
                                    {
                                        this.phase = 2;
                                        this.effectPlayer.playEffect(0, 0, 20);
                                        this.sprites2[0].active = true;
                                        this.sprites2[0].setAnimation((this.star == 1) ? 0 : 1, 2);
                                    }
                                    break;
                                case 2:
                                    this.inventory[0]++;
                                    if(this.sprites2[0].active)
                                    {
                                        this.sprites2[0].animate();
                                    }
                                    // lives picks how phase 2 ends: for 0 and 2, when inventory[0]
                                    // reaches inventory[10]; for 1, when hp is gone.
                                    switch(this.lives)
                                    {
                                    case 0:
                                        if(this.inventory[0] == this.inventory[10])
                                        {
                                            this.phase = 4;
                                            this.effectPlayer.playEffect(0, 0, 20);
                                        }
                                        break;
                                    case 1:
                                        if(this.hp <= 0)
                                        {
                                            this.phase = 4;
                                            this.effectPlayer.playEffect(0, 0, 20);
                                        }
                                        break;
                                    case 2:
                                        if(this.inventory[0] == this.inventory[10])
                                        {
                                            this.phase = 4;
                                            this.effectPlayer.playEffect(0, 0, 20);
                                        }
                                        break;
                                    }
                                    break;
                                case 4:
                                    if(this.inventory[0] == this.inventory[10])
                                    {
                                        // Hands off to state 22 when star is 1 and to 24
                                        // otherwise, with the key mode set back to 1 for the
                                        // panels.
                                        this.selectedItem = (this.star == 1) ? 22 : 24;
                                        KeyState.getInstance(this.playerId).setMode(1);
                                        break;
                                    }
                                    this.inventory[0]++;
                                    break;
                                }
                                break;
                            case 5:
                                this.updateLoadedScene();
                                break;
                            case 6:
                                switch(this.phase)
                                {
                                case 1:
                                    this.lastTime = System.currentTimeMillis();
                                    // In this round hp drains on every tenth inventory[8] value
                                    // regardless of the sprite, and running out activates the
                                    // sprite, which then keeps moveState 4.
                                    if(this.hp >= 0 && this.inventory[8] % 10 == 0)
                                    {
                                        this.hp--;
                                        this.inventory[4] = 0;
                                    }
                                    if(this.hp <= 0)
                                    {
                                        this.sprites[this.activeSpriteRow][0].active = true;
                                    }
                                    if(this.sprites[this.activeSpriteRow][0].active)
                                    {
                                        this.sprites[this.activeSpriteRow][0].moveState = 4;
                                    }
                                    // When the Cannon reaches state 7, a 10 by 10 box centred on
                                    // its position plus offset is tested against the sprite
                                    // bounds. A hit stops the sprite and sets star to 1; a miss
                                    // sets star to -1.
                                    if(this.dialog.state == 7)
                                    {
                                        if(Rnd.intersects(this.dialog.posX - 5 + this.dialog.offsetX, this.dialog.posY - 5 + this.dialog.offsetY, 10, 10, this.sprites[this.activeSpriteRow][0].posX, this.sprites[this.activeSpriteRow][0].posY, this.sprites[this.activeSpriteRow][0].width, this.sprites[this.activeSpriteRow][0].height))
                                        {
                                            this.sprites[this.activeSpriteRow][0].setAnimation(7, 2);
                                            this.sprites[this.activeSpriteRow][0].speed = 0;
                                            this.sprites[this.activeSpriteRow][0].moveState = 0;
                                            this.sprites[this.activeSpriteRow][0].acceleration = 0;
                                            this.star = 1;
                                        }
                                        else
                                        {
                                            this.star = -1;
                                        }
                                    }
                                    // A sprite that has left completely past the left edge (posX
                                    // below -width) counts as a miss.
                                    if(this.sprites[this.activeSpriteRow][0].posX < -this.sprites[this.activeSpriteRow][0].width)
                                    {
                                        this.star = -1;
                                    }
                                    this.dialog.update();
                                    this.sprites[this.activeSpriteRow][0].update();
                                    // The outcome is shown only after the sprite's current
                                    // animation has finished, so a hit plays the stop animation
                                    // before phase 2.
                                    if(this.star != 0 && this.sprites[this.activeSpriteRow][0].finished)
                                    {
                                        this.phase = 2;
                                        this.effectPlayer.playEffect(0, 0, 20);
                                        this.sprites2[0].active = true;
                                        this.sprites2[0].setAnimation((this.star == 1) ? 0 : 1, 2);
                                    }
                                    break;
                                case 2:
                                    if(this.inventory[0] == this.inventory[10])
                                    {
                                        this.phase = 4;
                                        this.effectPlayer.playEffect(0, 0, 20);
                                        break;
                                    }
                                    if(this.sprites2[0].active)
                                    {
                                        this.sprites2[0].animate();
                                    }
                                    this.inventory[0]++;
                                    break;
                                case 4:
                                    if(this.inventory[0] == this.inventory[10])
                                    {
                                        this.selectedItem = (this.star == 1) ? 22 : 24;
                                        break;
                                    }
                                    this.inventory[0]++;
                                    break;
                                }
                                break;
                            case 7:
                                this.updateFrame();
                                break;
                            }
                            break;
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                            break;
                        }
                    // Reached when star is 1. Frees the play panels and loads the results panel
                    // for the mode, adds the round's earnings to shotCount, saves, and moves to
                    // state 23.
                    case 22://成功
                        this.currentPanel = null;
                        this.gamePanel = null;
                        // With playerState 0, coins and bonus are dropped and a fixed 100 is used
                        // for subMode.
                        if(this.playerState == 0)
                        {
                            this.coins = 0;
                            this.bonus = 0;
                            this.subMode = 100;
                        }
                        if(this.cursorX == 0 || this.cursorX == 6 || this.cursorX == 5 || this.cursorX == 4)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/chenggong.uid");
                            // Earnings are (coins*10 + bonus*2), multiplied by 10 when
                            // saveBuffer[89] is positive, plus subMode, plus 1000 or score*5000
                            // when mp is 6. For coins 3, bonus 5, saveBuffer[89] 1, subMode 100,
                            // mp 6 and score 2, that is 400 + 100 + 10000 = 10500.
                            this.shotCount += (this.coins * 10 + (this.bonus << 1)) * ((this.saveBuffer[89] > 0) ? 10 : 1);
                            this.shotCount += this.subMode + (this.mp == 6 ? (this.score == 0 ? 1000 : this.score * 5000) : 0);
                        }
                        else if(this.cursorX == 1)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-kongzhan-1.uid");
                            this.shotCount += this.subMode;
                        }
                        else if(this.cursorX == 3)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-duozhangai-1.uid");
                            this.shotCount += this.subMode;
                        }
                        else if(this.cursorX == 2)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/tongji-qiangdafeiji.uid");
                            this.shotCount += this.bonus * 30;
                        }
                        // A packetBuffer slot at 1 is raised to 2 once. Other values are left
                        // unchanged.
                        if(this.packetBuffer[this.playerState] == 1)
                        {
                            this.packetBuffer[this.playerState]++;
                        }
                        this.saveProgress();
                        this.saveFlags();
                        if(this.gameOver)
                        {
                            this.gameOver = false;
                        }
                        else
                        {
                            this.effectPlayer.playMusic(2, 1);
                        }
                        KeyState.getInstance(this.playerId).setMode(1);
                        this.selectedItem = 23;
                        this.menuState = 0;
                        break;
                    // Reached when star is not 1. Only cursorX 0 and 4 to 6 add coin earnings,
                    // without the subMode or mp bonus. Unless gameOver is set, a popup (menuState
                    // 18) and pose are chosen before moving to state 25.
                    case 24://失败
                        KeyState.getInstance(this.playerId).setMode(1);
                        this.currentPanel = null;
                        this.gamePanel = null;
                        if(this.cursorX == 0 || this.cursorX == 6 || this.cursorX == 5 || this.cursorX == 4)
                        {
                            this.currentPanel = ResourceLoader.getInstance(this).load("/shibai.uid");
                            this.shotCount += (this.coins * 10 + (this.bonus << 1)) * ((this.saveBuffer[89] > 0) ? 10 : 1);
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
                                this.pose = Rnd.random(2) == 0 ? 0 : 4;
                                this.menuState = 18;
                            }
                            else if(this.cursorX == 1)
                            {
                                this.pose = 3;
                                this.menuState = 18;
                            }
                            else if(this.cursorX == 4 || this.cursorX == 5 || this.cursorX == 6)
                            {
                                this.menuState = 18;
                                this.pose = 5;
                            }
                            this.effectPlayer.playMusic(3, 1);
                            // Showing the audio dialog here makes later frames skip the state
                            // switch until it closes.
                            if(this.saveBuffer[85] >= 2)
                            {
                                this.audioController.show(3, 0);
                            }
                        }
                        this.selectedItem = 25;
                        break;
                    case 33:
                        this.releaseResources();
                        // The frames of the intro sprite, played by state 34 and passed to the Npc
                        // together with its folder.
                        String[] sss =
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
                        this.sprites2 = new Npc[1];
                        this.sprites2[0] = new Npc(sss, "/npc/startAnimation/");
                        this.sprites2[0].setPosition(120, 160);
                        if(Rnd.hasRecord("playerInfo0") || Rnd.hasRecord("playerInfo1"))
                        {
                            this.canEnter = true;
                        }
                        this.effectPlayer.playMusic(7, 1);
                        this.selectedItem = 34;
                        break;
                    case 34:
                        // Plays the intro once, then goes to the title load in state 13.
                        this.sprites2[0].animate();
                        if(this.sprites2[0].finished)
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
                        this.currentPanel.selectedIndex = this.flagBuffer[42];
                        break;
                    case 42:
                        this.currentPanel.update();
                        break;
                    case 43:
                        this.releaseTextures();
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/heishiff1.uid");
                        // The new panel is fed key code 8 two times for menuState 7 or three times
                        // for 8 before its selectedIndex is read. The selected item's state is
                        // then set to 3, or to 1 for menuState 7.
                        if(this.menuState == 7)
                        {
                            this.currentPanel.handleKey(8);
                            this.currentPanel.handleKey(8);
                        }
                        else if(this.menuState == 8)
                        {
                            this.currentPanel.handleKey(8);
                            this.currentPanel.handleKey(8);
                            this.currentPanel.handleKey(8);
                        }
                        this.currentPanel.items[this.currentPanel.selectedIndex].state = 3;
                        if(this.menuState == 7)
                        {
                            this.currentPanel.items[this.currentPanel.selectedIndex].state = 1;
                        }
                        this.menuState = 0;
                        this.helpIcon = ResourceLoader.getInstance(this).load("/heishiff2.uid");
                        // Loads the panel whose labels the shop label animation moves. It must
                        // exist before state 44 runs that code.
                        this.cursor = ResourceLoader.getInstance(this).load("/goumaixunwen.uid");
                        this.refreshButtons();
                        this.selectedItem = 44;
                        break;
                    case 44:
                        this.currentPanel.update();
                        this.helpIcon.update();
                        break;
                    case 45:
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/shezhi.uid");
                        // The panel's starting selection comes from maxAmmo, narrowed to a byte.
                        this.currentPanel.selectedIndex = (byte)this.maxAmmo;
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
                        if(!this.creditsText[this.storyIndex].equals(""))
                            this.currentPanel.find("textbox0").setText(this.creditsText[0]);
                        // With a single credits entry, the images of the two labels are removed
                        // when those labels exist.
                        if(this.creditsText.length == 1)
                        {
                            if(this.currentPanel.find("label10") != null)
                                this.currentPanel.find("label10").setImage((Image) null);
                            if(this.currentPanel.find("label11") != null)
                                this.currentPanel.find("label11").setImage((Image) null);
                        }
                        this.selectedItem = 50;
                        break;
                    case 50:
                        // Rewritten every frame, so changes to storyIndex show on the next frame
                        // unless that entry is empty.
                        if(!this.creditsText[this.storyIndex].equals(""))
                            this.currentPanel.find("textbox0").setText(this.creditsText[this.storyIndex]);
                        this.currentPanel.update();
                        break;
                    case 51://暂停
                        // Opens an overlay over play. releaseMessages() runs before the overlay is
                        // loaded, and keys go back to mode 1. While in state 52, inventory[8]
                        // stops counting.
                        this.overlayOpen = true;
                        this.releaseMessages();
                        this.dialog2 = ResourceLoader.getInstance(this).load("/zanting.uid");
                        KeyState.getInstance(this.playerId).setMode(1);
                        this.selectedItem = 52;
                        break;
                    case 52:
                        this.dialog2.update();
                        break;
                    case 53:
                        this.currentPanel = null;
                        this.currentPanel = ResourceLoader.getInstance(this).load("/piantou.uid");
                        this.currentPanel.find("textbox0").setText(this.storyIntro[0]);
                        this.selectedItem = 54;
                        break;
                    case 55:
                        this.overlayOpen = true;
                        this.releaseMessages();
                        this.dialog2 = ResourceLoader.getInstance(this).load("/youjian-dx.uid");
                        KeyState.getInstance(this.playerId).setMode(1);
                        this.selectedItem = 56;
                        break;
                    // Each flag in saveBuffer (85 and 86 at 2 or more, 89 above 0) swaps the
                    // matching label's image for icons2[2]. This relies on icons2 having been
                    // loaded in state 17.
                    case 56:
                        this.dialog2.update();
                        if(this.saveBuffer[85] >= 2)
                            this.dialog2.find("label5").setImage(this.icons2[2]);
                        if(this.saveBuffer[86] >= 2)
                            this.dialog2.find("label7").setImage(this.icons2[2]);
                        if(this.saveBuffer[89] > 0)
                            this.dialog2.find("label8").setImage(this.icons2[2]);
                        break;
                    }
                }
            }
            // Commits this frame's input: update, then apply, then clear, on every frame that did
            // not throw, including frames where the audio dialog is showing.
            KeyState.getInstance(this.playerId).update();
            KeyState.getInstance(this.playerId).apply();
            KeyState.getInstance(this.playerId).clear();
            return;
        }
        catch(Exception ex2)
        {
            ex2.printStackTrace();
            return;
        }
    }

}
