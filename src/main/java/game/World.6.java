/*
 * Keeps a player's progress in record storage and builds the panel shown for each menu screen,
 * then drives that panel from key input. Numbers in the save record sit at fixed offsets in
 * saveBuffer, and per-entry seen flags sit in packetBuffer, which is stored under missionInfoKey.
 * openScreenForState picks a panel from the two upgradeLevels entries, fills its labels, writes
 * any flag it sets, and moves to state 40. handleInput then routes keys either to the panel or to
 * the shop list's scrolling and quantity fields, so branchTable, choiceIndex and cursor must be
 * set up before it runs.
 */
package game;

import javax.microedition.lcdui.Image;

import unnamed.Component;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.KeyState;
import unnamed.ResourceLoader;
import unnamed.Rnd;

// This file holds one section of the World class. It covers save and load of play
// data, the flag buffer, and the screen and input handling for the current panel.
// Members used here that other sections declare:
//   Image loadImage(String path)
//   void refreshButtons()
//   void refreshProductLabels()
//   int findFirstAvailable()
public final class World extends GameConfig implements Drawable {

    /**
     * Shop entries, one row per tab of currentPanel; the selected tab picks the row, and
     * choiceIndex plus the tab's selected row picks the entry.
     */
    ShopItem[][] branchTable;
    /**
     * Scroll offset into the current branchTable row; the visible row index inside the tab is
     * added to it to reach the entry.
     */
    byte choiceIndex;
    /**
     * Amount chosen on the quantity field, kept between 1 and the cap computed in handleInput, and
     * wrapping at both ends.
     */
    private int quantity;
    private EffectPlayer effectPlayer;
    private String playerInfoKey;
    private String missionInfoKey;
    public Component currentPanel;
    public Component cursor;
    /**
     * Holds stored list selections read at indexes 39, 43 and 45 when the list screens open;
     * showPlayTime fills it with zeros.
     */
    private byte[] flagBuffer;
    private Image[] bannerImages;
    int mapX;
    public int playerId;
    private int endingIndex;
    int listStart;
    int listEnd;
    /**
     * Index of the first unit on the current page of the mission list, always a whole multiple of
     * pageSize when set from findFirstAvailable.
     */
    private int chapterBase;
    private int fadeAlpha;
    private int bonusTimer;
    int storyIndex;
    private int pendingEvent;
    private byte pageSize;

    /**
     * Stores the screen state in selectedItem; this section uses 16 after the save-slot panel is
     * built and 40 after any other screen is opened.
     */
    public final void setState(int state) {
        this.selectedItem = state;
    }

    /**
     * Returns play data to a new-game baseline and puts a fresh template in saveBuffer, so the
     * next saveProgress writes this state.
     */
    private void resetProgress() {
        this.storyIndex = 0;
        this.fadeAlpha = 0;
        this.ammo = 0;
        this.gold = 0;
        this.currentWave = 40;
        this.killCount = 20;
        // Clears every seen flag, so every list entry reads as unseen until opened again.
        for (int i = 0; i < this.packetBuffer.length; ++i) {
            this.packetBuffer[i] = 0;
        }
        // Drops the unit list; openScreenForState rebuilds it the next time the mission list
        // opens.
        if (this.units != null) {
            for (int i = 0; i < this.units.length; ++i) {
                this.units[i] = null;
            }
            this.units = null;
        }
        byte[] byArray = new byte[]{0, 1, -122, -96, 1, 0, 40, 0, 0, 0, 0, 1, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 99, 0, 0, 0, 0, 5, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.shotCount = 1000;
        // The first four bytes of the template are replaced by shotCount, so the stored amount
        // matches the field set just above.
        System.arraycopy(Rnd.intToBytes(this.shotCount), 0, byArray, 0, 4);
        this.saveBuffer = byArray;
    }

    /**
     * Folds elapsed play time into gold, copies the tracked fields to their offsets in saveBuffer,
     * and writes the whole buffer under playerInfoKey.
     */
    public final void saveProgress() {
        // Only runs once a timer start is set; elapsedTime is then moved to now, so a later call
        // adds only the seconds since this one.
        if (this.elapsedTime > 0L) {
            this.seed = System.currentTimeMillis();
            long elapsed = this.seed - this.elapsedTime;
            // Whole seconds are added: 125,400 ms since the last save adds 125 to gold.
            this.gold = (int)(this.gold + elapsed / 1000L);
            this.elapsedTime = System.currentTimeMillis();
        }
        // Fixed offsets in the save record: money, wave, stage, kills, ammo, play time.
        System.arraycopy(Rnd.intToBytes(this.shotCount), 0, this.saveBuffer, 0, 4);
        // The short-valued fields take two bytes each, so values are cut to 16 bits; killCount and
        // ammo take one byte and keep only their low 8 bits.
        System.arraycopy(Rnd.shortToBytes((short)this.currentWave), 0, this.saveBuffer, 5, 2);
        System.arraycopy(Rnd.shortToBytes((short)this.stage), 0, this.saveBuffer, 22, 2);
        this.saveBuffer[12] = (byte)this.killCount;
        this.saveBuffer[32] = (byte)this.ammo;
        // Offset 49 holds the play-time seconds that loadPlayTime later reads back.
        System.arraycopy(Rnd.intToBytes(this.gold), 0, this.saveBuffer, 49, 4);
        // The last argument to writeRecord is true only when no record exists yet under this key.
        if (Rnd.recordExists(this.playerInfoKey)) {
            Rnd.writeRecord(this.playerInfoKey, this.saveBuffer, false);
        } else {
            Rnd.writeRecord(this.playerInfoKey, this.saveBuffer, true);
        }
    }

    /**
     * Returns the stored play time in seconds for a slot, or 0 when the slot has no record or the
     * stored value is negative.
     */
    private long loadPlayTime(int fileIndex) {
        long l2 = 0L;
        if (Rnd.recordExists("playerInfo" + fileIndex)) {
            this.saveBuffer = Rnd.readRecord(this.saveBuffer);
            // The value is read from offset 49, the same place saveProgress writes gold.
            l2 = Rnd.readInt(this.saveBuffer, 49) >= 0 ? Rnd.readInt(this.saveBuffer, 49) : 0L;
        }
        return l2;
    }

    /**
     * Returns the status byte at offset 34 of a slot's record, or 0 when that slot has no record;
     * the second parameter is not read.
     */
    private byte loadPlayerStatus(int slotIndex, int reserved) {
        byte by = 0;
        if (Rnd.recordExists("playerInfo" + slotIndex)) {
            // Replaces saveBuffer with the read record, so any unsaved changes in the buffer are
            // lost.
            this.saveBuffer = Rnd.readRecord(this.saveBuffer);
            by = this.saveBuffer[34];
        }
        return by;
    }

    /**
     * Writes packetBuffer under missionInfoKey, creating the record on the first save; the
     * openScreenForState detail screens call this after marking an entry seen.
     */
    private void saveFlags() {
        System.arraycopy(this.packetBuffer, 0, this.packetBuffer, 0, this.packetBuffer.length);
        if (Rnd.recordExists(this.missionInfoKey)) {
            Rnd.writeRecord(this.missionInfoKey, this.packetBuffer, false);
        } else {
            Rnd.writeRecord(this.missionInfoKey, this.packetBuffer, true);
        }
    }

    /**
     * Builds the save-slot panel showing each slot's play time as hours and minutes, then enters
     * state 16.
     */
    private void showPlayTime() {
        this.gold = 0;
        // Seconds become whole minutes here; the label text then splits them again with /60 and
        // %60.
        this.slotLevels[0] = (int)(this.loadPlayTime(0) / 60L);
        this.slotLevels[1] = (int)(this.loadPlayTime(1) / 60L);
        System.out.println(new StringBuffer().append("sum_time[0]:").append(this.slotLevels[0]).toString());
        System.out.println(new StringBuffer().append("sum_time[1]:").append(this.slotLevels[1]).toString());
        this.currentPanel = null;
        this.currentPanel = ResourceLoader.getInstance(this).loadPanel("/qcs3save.uid");
        // Both children get the same two lines: label16 always shows slot 0 and label17 always
        // shows slot 1.
        for (int i2 = 0; i2 < 2; ++i2) {
            // Hours and minutes are padded to two digits: 125 minutes gives hours 2 as "02" and
            // minutes 5 as "05".
            this.currentPanel.children[i2].find("label16").setText(new StringBuffer().append(this.slotLevels[0] / 60 < 10 ? new StringBuffer().append("0").append(this.slotLevels[0] / 60).toString() : new StringBuffer().append(this.slotLevels[0] / 60).append("").toString()).append("gi\u1edd").append(this.slotLevels[0] % 60 < 10 ? new StringBuffer().append("0").append(this.slotLevels[0] % 60).toString() : new StringBuffer().append("").append(this.slotLevels[0] % 60).toString()).append("Minute").toString());
            this.currentPanel.children[i2].find("label17").setText(new StringBuffer().append(this.slotLevels[1] / 60 < 10 ? new StringBuffer().append("0").append(this.slotLevels[1] / 60).toString() : new StringBuffer().append(this.slotLevels[1] / 60).append("").toString()).append("gi\u1edd").append(this.slotLevels[1] % 60 < 10 ? new StringBuffer().append("0").append(this.slotLevels[1] % 60).toString() : new StringBuffer().append("").append(this.slotLevels[1] % 60).toString()).append("Minute").toString());
        }
        Rnd.fillBytes(this.flagBuffer, 0);
        this.setState(16);
    }

    /**
     * Reads the key state for playerId once per branch; the first matching key or direction
     * handles the input and returns.
     */
    private void handleInput() {
        // Keys 5 and 7 go straight to the panel as codes 32 and 64, ahead of any direction.
        if (KeyState.forPlayer(this.playerId).isPressed(5)) {
            this.currentPanel.handleKey(32);
            return;
        }
        if (KeyState.forPlayer(this.playerId).isPressed(7)) {
            this.currentPanel.handleKey(64);
            return;
        }
        // Direction 0 on the item list (cursorY 0, menuState 0) moves the selection back one
        // entry, scrolling and wrapping through the whole branchTable row; with other cursor or
        // menu values it does nothing.
        if (KeyState.forPlayer(this.playerId).getDirection() == 0) {
            if (this.cursorY == 0 && this.menuState == 0) {
                if (((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex == 0) {
                    // At the top visible row, the scroll offset moves back first; only at offset 0
                    // does it wrap to the end.
                    if (this.choiceIndex != 0) {
                        this.choiceIndex = (byte)(this.choiceIndex - 1);
                    } else {
                        // Wrap to the last entry: with 5 entries and 3 visible, the offset becomes
                        // 2 and the visible row 2, giving entry 4.
                        this.choiceIndex = (byte)(this.branchTable[((Component)this.currentPanel).selectedIndex].length - this.currentPanel.children[((Component)this.currentPanel).selectedIndex].visibleCount);
                        ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex = (byte)(this.currentPanel.children[((Component)this.currentPanel).selectedIndex].visibleCount - 1);
                    }
                } else {
                    this.currentPanel.handleKey(1);
                }
                this.refreshProductLabels();
                return;
            }
        } else if (KeyState.forPlayer(this.playerId).getDirection() == 1) {
            // Direction 1 mirrors direction 0 forward: it moves inside the visible rows, scrolls
            // at the last row, and wraps to offset 0 and row 0 after the final entry.
            if (this.cursorY == 0 && this.menuState == 0) {
                if (((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex == this.currentPanel.children[((Component)this.currentPanel).selectedIndex].visibleCount - 1) {
                    // The largest offset is row length minus visibleCount; with 5 entries and 3
                    // visible it is 2.
                    if (this.choiceIndex != this.branchTable[((Component)this.currentPanel).selectedIndex].length - this.currentPanel.children[((Component)this.currentPanel).selectedIndex].visibleCount) {
                        this.choiceIndex = (byte)(this.choiceIndex + 1);
                    } else {
                        this.choiceIndex = 0;
                        ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex = 0;
                    }
                } else {
                    this.currentPanel.handleKey(2);
                }
                this.refreshProductLabels();
                return;
            }
        } else if (KeyState.forPlayer(this.playerId).getDirection() == 2 && this.menuState == 0) {
            if (this.cursorY == 0) {
                // On the tab row, code 4 moves to another tab; the new tab's list is then reset to
                // its first entry.
                this.currentPanel.handleKey(4);
                this.choiceIndex = 0;
                ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex = 0;
                // Shows at most three rows, fewer when the tab's row in branchTable is shorter.
                this.currentPanel.children[((Component)this.currentPanel).selectedIndex].visibleCount = (byte)(this.branchTable[((Component)this.currentPanel).selectedIndex].length >= 3 ? 3 : this.branchTable[((Component)this.currentPanel).selectedIndex].length);
                this.refreshProductLabels();
                return;
            }
            if (this.cursorY == 1) {
                // Stock cap is the entry's maxAmount minus what is already held: currentWave for
                // statIndex 5, otherwise the saveBuffer byte at that statIndex.
                int stockLimit = this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].maxAmount - (this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].statIndex == 5 ? this.currentWave : (int)this.saveBuffer[this.branchTable[((Component)this.currentPanel).selectedIndex][((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex + this.choiceIndex].statIndex]);
                // Money cap is shotCount divided by the price, or maxAmount for a free item; with
                // shotCount 1000 and price 300 it is 3.
                int moneyLimit = this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].price == 0 ? this.branchTable[((Component)this.currentPanel).selectedIndex][((Component)this.currentPanel.children[this.choiceIndex + ((Component)this.currentPanel).selectedIndex]).selectedIndex].maxAmount : this.shotCount / this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].price;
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
                this.cursor.find("label14").setText(new StringBuffer().append("").append(this.quantity).toString());
                // label13 shows the total cost, quantity times price: 3 at price 300 shows 900.
                this.cursor.find("label13").setText(new StringBuffer().append("").append(this.quantity * this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].price).toString());
                return;
            }
        } else if (KeyState.forPlayer(this.playerId).getDirection() == 3 && this.menuState == 0) {
            // Direction 3 repeats direction 2 with code 8 for the tab change and a step up for the
            // quantity.
            if (this.cursorY == 0) {
                this.choiceIndex = 0;
                this.currentPanel.handleKey(8);
                ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex = 0;
                this.currentPanel.children[((Component)this.currentPanel).selectedIndex].visibleCount = (byte)(this.branchTable[((Component)this.currentPanel).selectedIndex].length >= 3 ? 3 : this.branchTable[((Component)this.currentPanel).selectedIndex].length);
                this.refreshProductLabels();
                return;
            }
            if (this.cursorY == 1) {
                int stockLimit = this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].maxAmount - (this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].statIndex == 5 ? this.currentWave : (int)this.saveBuffer[this.branchTable[((Component)this.currentPanel).selectedIndex][((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex + this.choiceIndex].statIndex]);
                int moneyLimit = this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].price == 0 ? this.branchTable[((Component)this.currentPanel).selectedIndex][((Component)this.currentPanel.children[this.choiceIndex + ((Component)this.currentPanel).selectedIndex]).selectedIndex].maxAmount : this.shotCount / this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].price;
                int[] limits = new int[]{stockLimit, moneyLimit};
                Rnd.sortInts(limits);
                int maxQuantity = limits[0];
                ++this.quantity;
                // Stepping above the cap wraps back to 1.
                if (this.quantity > maxQuantity) {
                    this.quantity = 1;
                }
                this.cursor.find("label14").setText(new StringBuffer().append("").append(this.quantity).toString());
                this.cursor.find("label13").setText(new StringBuffer().append("").append(this.quantity * this.branchTable[((Component)this.currentPanel).selectedIndex][this.choiceIndex + ((Component)this.currentPanel.children[((Component)this.currentPanel).selectedIndex]).selectedIndex].price).toString());
                return;
            }
        } else {
            // Any other input is passed to the panel as -1.
            this.currentPanel.handleKey(-1);
        }
    }

    /**
     * Loads the panel for the screen chosen by upgradeLevels[0] (which list) and upgradeLevels[1]
     * (0 for the list, 1 for an entry's detail), then enters state 40 in every case.
     */
    private void openScreenForState() {
        this.currentPanel = null;
        switch (this.upgradeLevels[0]) {
            case 0: {
                switch (this.upgradeLevels[1]) {
                    case 0: {
                        // Mission list: the number of units to build comes from achievementData,
                        // indexed by ammo clamped to the table's last row.
                        this.currentPanel = ResourceLoader.getInstance(this).loadPanel("/renwuliebiao.uid");
                        (new String[1])[0] = "11111";
                        // The row's first value is the last unit index, so a value of 7 gives 8
                        // units, each made from the matching itemData entry.
                        this.units = new Unit[this.achievementData[this.ammo >= this.achievementData.length ? this.achievementData.length - 1 : this.ammo][0] + 1];
                        for (int i2 = 0; i2 < this.units.length; ++i2) {
                            this.units[i2] = new Unit(this.itemData[i2]);
                        }
                        // When ammo is past the table's end the stored selection at flagBuffer[39]
                        // is restored; otherwise the cursor goes to the first available unit.
                        if (this.ammo >= this.achievementData.length) {
                            ((Component)this.currentPanel).selectedIndex = this.flagBuffer[39];
                        } else {
                            ((Component)this.currentPanel).selectedIndex = (byte)(this.findFirstAvailable() % this.pageSize);
                            // Splits the first available index into page start and position: with
                            // pageSize 4, index 9 gives chapterBase 8 and selected row 1.
                            this.chapterBase = this.findFirstAvailable() / this.pageSize * this.pageSize;
                        }
                        this.refreshButtons();
                        // Loads one banner image for every id listed in vehicleCosts, indexed by
                        // id, so case 1 can show one without loading.
                        for (int i2 = 0; i2 < this.vehicleCosts.length; ++i2) {
                            for (int j2 = 0; j2 < this.vehicleCosts[i2].length; ++j2) {
                                this.bannerImages[this.vehicleCosts[i2][j2]] = Rnd.loadIndexedImage("/frame/youxizhong/", this.vehicleCosts[i2][j2]);
                            }
                        }
                        break;
                    }
                    case 1: {
                        // Mission detail: the title suffix is picked by the unit's difficulty, so
                        // difficulty must be 0 to 2.
                        String[] suffixes = new String[]{"(1)", "(2)", "(3)"};
                        this.currentPanel = ResourceLoader.getInstance(this).loadPanel("/renwushuoming.uid");
                        // Marks this entry seen by moving its flag from 0 to 1; a flag already set
                        // is left as is.
                        if (this.packetBuffer[this.playerState] == 0) {
                            this.packetBuffer[this.playerState]++;
                        }
                        this.saveFlags();
                        this.effectPlayer.sendShot(1, 1);
                        // The unit is chapterBase plus the stored selection at flagBuffer[39], the
                        // same index used by the list.
                        this.currentPanel.find("label16").setText(new StringBuffer().append(this.missionTitles[this.units[this.chapterBase + this.flagBuffer[39]].category][this.units[this.chapterBase + this.flagBuffer[39]].index]).append(suffixes[this.units[this.chapterBase + this.flagBuffer[39]].difficulty]).toString());
                        this.currentPanel.find("label21").setText(new StringBuffer().append("").append(this.score + 1).toString());
                        this.currentPanel.find("label22").setText(new StringBuffer().append("").append(this.mode).toString());
                        this.currentPanel.find("label23").setText(new StringBuffer().append("").append(this.subMode).toString());
                        this.currentPanel.find("label25").setImage(this.bannerImages[this.vehicleCosts[this.cursorX][this.mp]]);
                        // The goal line depends on mp: mp 1 with score 2 shows 180, mp 2 with
                        // score 2 shows 52, any other mp uses the chapter story text.
                        if (this.mp == 1) {
                            this.currentPanel.find("label26").setText(new StringBuffer().append("Stick v\u1ecb tr\u00ed").append(60 + this.score * 60).append("x\u00e1c \u0111\u1ecbnh").toString());
                        } else if (this.mp == 2) {
                            this.currentPanel.find("label26").setText(new StringBuffer().append("Nhi\u1ec7m v\u1ee5 n\u00e0y s\u1ebd \u0111\u01b0\u1ee3c \u0111\u1ec3 t\u00ednh l\u1ec7 ph\u00ed").append(12 + this.score * 20).append("Enemy").toString());
                        } else {
                            this.currentPanel.find("label26").setText(this.chapterStories[this.cursorX][this.mp][0]);
                        }
                        this.currentPanel.find("textbox0").setText(this.chapterStories[this.cursorX][this.mp][1]);
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (this.upgradeLevels[1]) {
                    case 0: {
                        // Story list: restores the stored selection from flagBuffer[43].
                        this.currentPanel = ResourceLoader.getInstance(this).loadPanel("/juqingliebiao.uid");
                        ((Component)this.currentPanel).selectedIndex = this.flagBuffer[43];
                        this.refreshButtons();
                        break;
                    }
                    case 1: {
                        // Story flags start at packetBuffer offset 150, so storyIndex must stay
                        // below the next block at 250.
                        if (this.packetBuffer[150 + this.storyIndex] == 0) {
                            this.packetBuffer[150 + this.storyIndex]++;
                        }
                        this.currentPanel = ResourceLoader.getInstance(this).loadPanel("/juqingneirong.uid");
                        this.effectPlayer.sendShot(1, 1);
                        // An entry whose second value is 0 is narration: the last entry shows the
                        // text for endingIndex, earlier ones show storyTexts.
                        if (this.achievementData[this.storyIndex][1] == 0) {
                            if (this.storyIndex == this.achievementData.length - 1) {
                                this.currentPanel.find("label5").setText(this.characterDialogs[this.endingIndex][0]);
                                this.currentPanel.find("textbox0").setText(this.characterDialogs[this.endingIndex][1]);
                            } else {
                                this.currentPanel.find("label5").setText("\u0110\u1ecdc");
                                this.currentPanel.find("textbox0").setText(this.storyTexts[this.achievementData[this.storyIndex][2]]);
                                this.currentPanel.find("label6").setImage((Image)null);
                                this.currentPanel.find("label7").setImage((Image)null);
                            }
                        } else {
                            // Other entries show a speaker and a line from dialogMessages, using
                            // the entry's third value as the index.
                            this.currentPanel.find("label5").setText(this.dialogMessages[this.achievementData[this.storyIndex][2]][1]);
                            this.currentPanel.find("textbox0").setText(this.dialogMessages[this.achievementData[this.storyIndex][2]][2]);
                            this.currentPanel.find("label6").setImage((Image)null);
                            this.currentPanel.find("label7").setImage((Image)null);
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
                switch (this.upgradeLevels[1]) {
                    case 0: {
                        // Tutorial list: restores the stored selection from flagBuffer[45] and
                        // resets bonusTimer.
                        this.currentPanel = ResourceLoader.getInstance(this).loadPanel("/jiaochengliebiao.uid");
                        ((Component)this.currentPanel).selectedIndex = this.flagBuffer[45];
                        this.bonusTimer = 0;
                        this.refreshButtons();
                        break;
                    }
                    case 1: {
                        // Tutorial flags start at packetBuffer offset 250, after the story block.
                        if (this.packetBuffer[250 + this.pendingEvent] == 0) {
                            this.packetBuffer[250 + this.pendingEvent]++;
                        }
                        this.currentPanel = ResourceLoader.getInstance(this).loadPanel("/jiaochengneirong.uid");
                        this.currentPanel.find("textbox0").setText(this.tutorialTexts[this.pendingEvent][1]);
                        this.effectPlayer.sendShot(1, 1);
                        this.saveFlags();
                        break;
                    }
                }
                break;
            }
        }
        // Reached after every branch, including upgradeLevels values with no case, where
        // currentPanel stays null.
        this.setState(40);
    }
}
