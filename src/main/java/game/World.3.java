/*
 * Handles one frame of key input for the game, deciding what the keys act on by a fixed order of
 * checks. A pending notice (showPurchase) comes first, then the open Dialog, then a confirmation
 * prompt chosen by menuState, and only then the screen chosen by selectedItem. Menu screens turn
 * keys into codes passed to currentPanel or dialog2 through setKey. In-game screens pick a stage
 * branch by cursorX and drive the Cannon in dialog, players[0] and sprites, sending shots and
 * bullets through effectPlayer. Coins, ammo counters and saveBuffer are inherited from GameConfig
 * and shared with the rest of the game, and every key check reads KeyState.forPlayer(playerId), so
 * the playerId chosen in state 58 governs all later input.
 */
package game;

import javax.microedition.lcdui.Image;

import unnamed.Component;
import unnamed.Dialog;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.KeyState;
import unnamed.Rnd;
import unnamed.Sprite;

/**
 * Holds the world state that update2 reads and changes each frame; besides its own fields it works
 * on many fields inherited from GameConfig, such as selectedItem, menuState, coins, ammoA, ammoB
 * and saveBuffer.
 */
public final class World extends GameConfig implements Drawable {

    /**
     * Four rows are allocated but each inner array starts null. update2 uses sprites[0][0] as the
     * controlled sprite in stages 1, 3 and 4, and launches sprites[0][1] in stage 4.
     */
    Npc[][] sprites = new Npc[4][];
    /**
     * The Cannon steered and fired in stages 0, 2 and 6. Its kind (0, 1 or 2) selects the weapon,
     * and its ammo and reload counters decide whether a press of key 5 fires.
     */
    Cannon dialog;
    /**
     * Only players[0] is used here. It is paired with dialog to decide which of the two takes the
     * movement for a held direction.
     */
    Player[] players;
    /**
     * Key 14 launches slot 4. Key 23 checks the position of slot 0, and state 23 can replace slot
     * 0 with a new Npc.
     */
    public Npc[] sprites2;

    /**
     * Its running flag is set back to true when prompt 21 or 23 is cancelled with key 7.
     */
    private GameCanvas controls;
    /**
     * Receives every gameplay side effect of input: shots through sendShot, weapon changes through
     * selectWeapon, bullets through addBullets and spawnEffect, and the spawn queue update.
     */
    private NpcController effectPlayer;

    // Save slot currently in use
    private int currentPlayer;

    // Record store keys for the current slot
    private String playerInfoKey;
    /**
     * Built with playerInfoKey when prompt 6 confirms a slot. For slot 1 the two keys are
     * "playerInfo1" and "missionInfo1".
     */
    private String missionInfoKey;

    /**
     * When true, firing leaves ammoA and ammoB untouched and key 14 does not spend saveBuffer[29].
     * It also lets the end of the stage 0 pages open tip prompt 15.
     */
    boolean paused;

    /**
     * cameraX2 is the page index for tip prompt 15, and stage 4 also counts it up. cameraY counts
     * pages turned with key 6 in stage 0 and stops at phase - 1.
     */
    int cameraX2, cameraY;

    /**
     * Upper bound for cameraY. With phase 3, key 6 turns pages 0 to 1 to 2, and the next press
     * moves frameCounter to 1.
     */
    private int phase;
    /**
     * The menu component that most menu states send key codes to; its selected index gives the
     * chosen slot or entry.
     */
    public Component currentPanel;
    public Component infoMenu;
    /**
     * Receives key codes only in states 52 and 56.
     */
    public Component dialog2;
    public Component bonusPanel;
    /**
     * Indexed by the state number, so states 14, 18 and 42 each keep the currentPanel.selected
     * value confirmed there with key 5.
     */
    private byte[] flagBuffer;

    int mapX;
    private boolean gameOver;
    /**
     * Keeps upgradeLevels[0] and upgradeLevels[1] as they were just before prompts 9 and 10 reset
     * both to 1.
     */
    private int[] lives2;
    /**
     * Copied, as a byte, into currentPanel.selected when prompt 18 is confirmed.
     */
    private int cameraX;

    /**
     * Selects whose key state is read. State 58 sets it to 1 or 3.
     */
    public int playerId;
    /**
     * Must be true for key 14 to move state 34 on to state 13.
     */
    boolean canEnter;
    /**
     * Index into storeItems. State 50 keeps it between 0 and storeItems.length - 1.
     */
    private int comboCount2;
    private boolean confirmed;
    int killGoal;
    /**
     * Chooses the image and path for the Npc built in state 23; it is set to 10 there.
     */
    private int spriteIndex;
    int budget;
    int damageTaken;

    /**
     * When true, firing an empty weapon opens no notice, and the refill and swap keys are ignored.
     */
    private boolean loaded;
    /**
     * Passed with every bullet that stage 1 spawns through spawnEffect.
     */
    int[][][] animData;
    /**
     * Compared with choice in stage 4 to decide between timer 1 and timer -1.
     */
    int animStep;

    /**
     * Derived in stage 4 from inventory[1] / 4, taken modulo 3, 4 or 7 according to score.
     */
    int choice;

    /**
     * Gets inventory[1] when stage 4 is left with key 6 or key 7.
     */
    private byte lastAction2;
    /**
     * While true, update2 only waits for key 5, 6 or 7 to clear it and ignores everything else.
     */
    public boolean showPurchase;
    /**
     * While open, it receives the frame's update and blocks all other input. Its open mode is 1
     * when coins are short, 2 when the weapon is empty, and 0 when opened from key 5.
     */
    Dialog audioController;

    /**
     * Each layer returns once it handles the frame, so one call acts on at most one of: the
     * notice, the Dialog, a prompt, or the current screen. Being synchronized, it does not run at
     * the same time as other synchronized methods of this World.
     */
    private synchronized void update2() {
        // A pending notice is closed by any of the soft / fire keys
        if (showPurchase) {
            // Any one of the three keys clears the notice. sendShot(0, 1) is sent only while
            // maxAmmo is positive.
            if (KeyState.forPlayer(playerId).isPressed(5) || KeyState.forPlayer(playerId).isPressed(6) || KeyState.forPlayer(playerId).isPressed(7)) {
                if (maxAmmo > 0) {
                    effectPlayer.sendShot(0, 1);
                }
                showPurchase = false;
            }
            return;
        }

        // Update and open are mutually exclusive in one frame, so a press that opens the Dialog is
        // not also fed to it.
        if (audioController.isOpen()) {
            audioController.update();
            return;
        }
        // Key 5 opens the Dialog in mode 0 only when saveBuffer[85] is 1 and the current screen
        // number is above 16.
        if (KeyState.forPlayer(playerId).isPressed(5) && saveBuffer[85] == 1 && selectedItem > 16) {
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
                        currentPlayer = currentPanel.selected;
                        playerInfoKey = "playerInfo" + currentPlayer;
                        missionInfoKey = "missionInfo" + currentPlayer;
                        resetProgress();
                        saveProgress();
                        saveFlags();
                        frameCounter = 0;
                        slotLevels[currentPlayer] = 0;
                        menuState = 0;
                        if (currentPanel.selected == 0) {
                            // Shows slotLevels as minutes in a two-digit hour part and a two-digit
                            // minute part. For example, 125 gives 125 / 60 = 2, shown as "02", and
                            // 125 % 60 = 5, shown as "05". Both children get the same text, so
                            // whichever child is displayed shows the reset slot.
                            currentPanel.children[0].find("label16").setText((slotLevels[0] / 60 < 10 ? "0" + slotLevels[0] / 60 : slotLevels[0] / 60 + "") + "giờ" + (slotLevels[0] % 60 < 10 ? "0" + slotLevels[0] % 60 : "" + slotLevels[0] % 60) + "Minute");
                            currentPanel.children[1].find("label16").setText((slotLevels[0] / 60 < 10 ? "0" + slotLevels[0] / 60 : slotLevels[0] / 60 + "") + "giờ" + (slotLevels[0] % 60 < 10 ? "0" + slotLevels[0] % 60 : "" + slotLevels[0] % 60) + "Minute");
                            ((Component) currentPanel.children[currentPanel.selected]).selected = 0;
                            return;
                        }
                        // Any selection other than 0 updates the label17 line from slotLevels[1].
                        currentPanel.children[0].find("label17").setText((slotLevels[1] / 60 < 10 ? "0" + slotLevels[1] / 60 : slotLevels[1] / 60 + "") + "giờ" + (slotLevels[1] % 60 < 10 ? "0" + slotLevels[1] % 60 : "" + slotLevels[1] % 60) + "Minute");
                        currentPanel.children[1].find("label17").setText((slotLevels[1] / 60 < 10 ? "0" + slotLevels[1] / 60 : slotLevels[1] / 60 + "") + "giờ" + (slotLevels[1] % 60 < 10 ? "0" + slotLevels[1] % 60 : "" + slotLevels[1] % 60) + "Minute");
                        ((Component) currentPanel.children[currentPanel.selected]).selected = 0;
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
                        // lives2, reset them to 1, reopen the screen for the current state, and
                        // then clear the prompt.
                        gameOver = true;
                        lives2[0] = upgradeLevels[0];
                        lives2[1] = upgradeLevels[1];
                        upgradeLevels[0] = 1;
                        upgradeLevels[1] = 1;
                        openScreenForState();
                        break;
                    case 10:
                        gameOver = true;
                        lives2[0] = upgradeLevels[0];
                        lives2[1] = upgradeLevels[1];
                        upgradeLevels[0] = 1;
                        upgradeLevels[1] = 1;
                        openScreenForState();
                        break;
                    case 14:
                        // Takes mode from coins, calls resetSlot(0, 0, 30) on effectPlayer, and
                        // moves to screen 19 without calling setState.
                        coins -= mode;
                        effectPlayer.resetSlot(0, 0, 30);
                        selectedItem = 19;
                        break;
                    case 18:
                        // Sets gameOver, moves to screen 43 and restores the panel selection saved
                        // in cameraX.
                        gameOver = true;
                        selectedItem = 43;
                        currentPanel.selected = (byte) cameraX;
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
            // Key 7 cancels a prompt. Prompts 21 and 23 set controls.running back to true but
            // leave menuState as it is. Prompts 9, 10 and 15 cannot be cancelled this way.
            if (KeyState.forPlayer(playerId).isPressed(7)) {
                if (menuState == 23) {
                    controls.running = true;
                    return;
                }
                if (menuState == 21) {
                    controls.running = true;
                    return;
                }
                if (menuState != 9 && menuState != 10 && menuState != 15) {
                    menuState = 0;
                }
                return;
            }
            if (KeyState.forPlayer(playerId).isPressed(6)) {
                if (menuState == 15) {
                    // Key 6 steps through the pages of tipTexts[cursorX] and closes the prompt
                    // after the last one. With three pages, cameraX2 goes 0 to 1 to 2, and the
                    // next press closes it.
                    if (cameraX2 < tipTexts[cursorX].length - 1) {
                        cameraX2++;
                    } else {
                        menuState = 0;
                    }
                }
                if (menuState == 1 || menuState == 21) {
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
                // Key 6 sets maxAmmo to 2 and key 7 sets it to 0. Both consume key 1 and move to
                // state 33.
                if (KeyState.forPlayer(playerId).isPressed(6)) {
                    maxAmmo = 2;
                    KeyState.forPlayer(playerId).consume(1);
                    setState(33);
                    return;
                }
                if (KeyState.forPlayer(playerId).isPressed(7)) {
                    maxAmmo = 0;
                    KeyState.forPlayer(playerId).consume(1);
                    setState(33);
                }
                return;
            case 11:
            case 12:
            case 13:
                return;
            case 14:
                // Key 5 sends 32 and stores the selection in flagBuffer[14]. Directions 2 and 3
                // send 4 and 8. While key 7 is pressed, no code at all is sent that frame, not
                // even -1.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.setKey(32);
                    flagBuffer[14] = currentPanel.selected;
                    return;
                }
                if (!KeyState.forPlayer(playerId).isPressed(7)) {
                    if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                        currentPanel.setKey(4);
                        return;
                    }
                    if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                        currentPanel.setKey(8);
                        return;
                    }
                    currentPanel.setKey(-1);
                }
                return;
            case 16:
                // Codes sent: key 5 gives 16, key 7 gives 64, and directions 0, 1, 2 and 3 give 4,
                // 8, 1 and 2. With no key, -1 is sent.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.setKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.setKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    currentPanel.setKey(4);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    currentPanel.setKey(8);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                    currentPanel.setKey(1);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                    currentPanel.setKey(2);
                } else {
                    currentPanel.setKey(-1);
                }
                return;
            case 18:
                // Like state 14, but key 7 sends 64, only directions 0 and 1 are mapped, and the
                // confirmed selection goes to flagBuffer[18].
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.setKey(32);
                    flagBuffer[18] = currentPanel.selected;
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.setKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    currentPanel.setKey(4);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    currentPanel.setKey(8);
                } else {
                    currentPanel.setKey(-1);
                }
                return;
            case 20:
                // In-game input, by stage type
                switch (cursorX) {
                    case 0:
                        // The cannon and player states are cleared every frame, so movement lasts
                        // only while a direction is held.
                        if (dialog != null) {
                            dialog.state = 0;
                            dialog.fire = 0;
                            dialog.moving = false;
                        }
                        if (players[0] != null) {
                            players[0].state = 0;
                        }
                        if (KeyState.forPlayer(playerId).isPressed(6)) {
                            // While frameCounter is 0, key 6 turns intro pages and drops
                            // bonusPanel. Once frameCounter is set, the same key moves straight to
                            // screen 51.
                            if (frameCounter == 0) {
                                if (cameraY < phase - 1) {
                                    cameraY++;
                                } else {
                                    frameCounter = 1;
                                    if (paused || mp == 4) {
                                        menuState = 15;
                                    }
                                }
                                bonusPanel = null;
                            } else {
                                selectedItem = 51;
                            }
                        } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                            selectedItem = 55;
                        }
                        // When frameCounter is 2 or 4, movement, firing, refill, swap and purchase
                        // keys are all ignored.
                        if (frameCounter != 2 && frameCounter != 4) {
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                dialog.moving = true;
                                // Only one of the two moves. players[0] takes state 2 when it is
                                // at or past its limit while the cannon is at or above its own
                                // limit; otherwise the cannon takes state 2.
                                if (players[0].y >= players[0].limit && dialog.y <= dialog.limit) {
                                    dialog.state = 0;
                                    players[0].state = 2;
                                } else {
                                    players[0].state = 0;
                                    dialog.state = 2;
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                dialog.moving = true;
                                if (players[0].y <= 0 && dialog.y == dialog.limit) {
                                    dialog.state = 0;
                                    players[0].setAnim(8);
                                } else {
                                    players[0].setAnim(0);
                                    dialog.setAnim(8);
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                dialog.moving = true;
                                // The cannon moves instead of players[0] at either end of the map.
                                // At the left end players[0].x is at most 0; at the right end it
                                // is at least mapWidth - 240 (for example 240 when mapWidth is
                                // 480) and the cannon's x is at least 120.
                                if (players[0].x <= 0 && dialog.x >= 0
                                        || players[0].x >= players[0].mapWidth - 240 && dialog.x >= 120) {
                                    dialog.setAnim(4);
                                    players[0].setAnim(0);
                                } else {
                                    players[0].setAnim(4);
                                    dialog.setAnim(0);
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                dialog.moving = true;
                                if (players[0].x <= 0 && dialog.x <= 120
                                        || players[0].x >= players[0].mapWidth - 240 && dialog.x <= 240) {
                                    dialog.setAnim(6);
                                    players[0].setAnim(0);
                                } else {
                                    players[0].setAnim(6);
                                    dialog.setAnim(0);
                                }
                            }
                            // Weapon 0 can fire again while reload is 1 or 2; it then sets reload
                            // to reloadMax - 1, which is one frame shorter than a shot fired at 0.
                            // With reloadMax 6, a press at reload 2 sets it to 5. dialog.ammo
                            // always drops, while the stored ammoA drops only when not paused and
                            // saveBuffer[86] is below 2.
                            if (KeyState.forPlayer(playerId).wasPressed(5)) {
                                if (dialog.kind == 0) {
                                    if (dialog.ammo > 0) {
                                        if (dialog.reload <= 2 && dialog.reload > 0) {
                                            dialog.reload = dialog.reloadMax - 1;
                                            dialog.ammo--;
                                            if (!paused && saveBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            effectPlayer.sendShot(4, 1);
                                        } else if (dialog.reload == 0) {
                                            dialog.reload = dialog.reloadMax;
                                            dialog.ammo--;
                                            if (!paused && saveBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            effectPlayer.sendShot(4, 1);
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                    }
                                } else if (dialog.kind == 1) {
                                    // Weapon 1 fires only when reload is exactly 0, and it draws
                                    // on ammoB.
                                    if (dialog.ammo > 0) {
                                        if (dialog.reload == 0) {
                                            dialog.reload = dialog.reloadMax;
                                            dialog.ammo--;
                                            if (!paused && saveBuffer[86] < 2) {
                                                ammoB--;
                                            }
                                            effectPlayer.sendShot(5, 1);
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                    }
                                }
                            }
                            if (KeyState.forPlayer(playerId).isPressed(14)) {
                                // Key 14 does nothing during tip prompt 15 or while frameCounter
                                // is 0. With saveBuffer[29] at 0 or below, it opens prompt 17
                                // instead. sprites2[4] is launched only if it is not already out,
                                // and only then is the count spent.
                                if (menuState != 15 && frameCounter != 0) {
                                    if (saveBuffer[29] <= 0) {
                                        menuState = 17;
                                        return;
                                    }
                                    if (!sprites2[4].launched) {
                                        sprites2[4].play(1, 0);
                                        sprites2[4].launched = true;
                                        if (!paused) {
                                            saveBuffer[29]--;
                                        }
                                    }
                                }
                            } else if (KeyState.forPlayer(playerId).isPressed(15)) {
                                // Refill ammo of the current weapon
                                if (!loaded && saveBuffer[86] < 2) {
                                    // The refill price per unit is shopItems[k][1][0]. It buys
                                    // dialog.power units, or only enough to reach the cap of 299
                                    // for ammoA or 99 for ammoB. Example: with ammoA 290, power 20
                                    // and price 2, since 290 >= 279 it buys 9 units for 18 coins.
                                    // If coins fall short, the Dialog opens in mode 1 and nothing
                                    // changes. selectWeapon runs even when the weapon is already
                                    // full.
                                    switch (dialog.kind) {
                                        case 0: {
                                            int price = shopItems[0][1][0];
                                            if (ammoA < 299) {
                                                if (ammoA >= 299 - dialog.power) {
                                                    if (coins >= (299 - ammoA) * price) {
                                                        coins -= (299 - ammoA) * price;
                                                        ammoA = 299;
                                                    } else {
                                                        audioController.open(1, 0);
                                                    }
                                                } else if (coins >= dialog.power * price) {
                                                    coins -= dialog.power * price;
                                                    ammoA += dialog.power;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            }
                                            effectPlayer.selectWeapon(0);
                                            break;
                                        }
                                        case 1: {
                                            int price = shopItems[1][1][0];
                                            if (ammoB < 99) {
                                                if (ammoB >= 99 - dialog.power) {
                                                    if (coins >= (99 - ammoB) * price) {
                                                        coins -= (99 - ammoB) * price;
                                                        ammoB = 99;
                                                    } else {
                                                        audioController.open(1, 0);
                                                    }
                                                } else if (coins >= dialog.power * price) {
                                                    coins -= dialog.power * price;
                                                    ammoB += dialog.power;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            }
                                            effectPlayer.selectWeapon(1);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            } else if (KeyState.forPlayer(playerId).isPressed(17)) {
                                // Swap weapons
                                if (!loaded && (!paused || cameraX2 != 6)) {
                                    // Swaps between weapons 0 and 1. The swap is blocked while
                                    // loaded, and also while paused when cameraX2 is 6. A kind 2
                                    // cannon is left as it is.
                                    switch (dialog.kind) {
                                        case 0:
                                            effectPlayer.selectWeapon(1);
                                            break;
                                        case 1:
                                            effectPlayer.selectWeapon(0);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                if (KeyState.forPlayer(playerId).isPressed(21)) {
                                    // Buys one unit of saveBuffer[29] at shopItems[5][3][0], up to
                                    // a limit of shopItems[5][3][2]. At the limit nothing is
                                    // charged. Either way any prompt is closed.
                                    int cost = shopItems[5][3][0];
                                    int limit = shopItems[5][3][2];
                                    if (saveBuffer[29] < limit) {
                                        if (coins >= cost) {
                                            coins -= cost;
                                            saveBuffer[29]++;
                                        } else {
                                            audioController.open(1, 0);
                                        }
                                    }
                                    menuState = 0;
                                    return;
                                }
                                if (KeyState.forPlayer(playerId).isPressed(23)) {
                                    // Key 23 acts only when mp is 0, 3 or 5, sprites2[0] is
                                    // launched and it lies fully within x 0 to 240 minus its
                                    // width. When mp is 5 and the cannon is not kind 2, the first
                                    // press switches it to kind 2 and only a later press sets
                                    // timer to 1.
                                    if (mp != 0 && mp != 3 && mp != 5 || !sprites2[0].launched
                                            || sprites2[0].x < 0 || sprites2[0].x > 240 - sprites2[0].width) {
                                        return;
                                    }
                                    if (mp == 5 && dialog.kind != 2) {
                                        dialog.setup(2, 0, 0, 0, 0, 0);
                                        return;
                                    }
                                    timer = 1;
                                    return;
                                }
                                KeyState.forPlayer(playerId);
                            }
                        }
                        return;
                    case 1:
                        // Stage 1 reads input only while frameCounter is 1.
                        switch (frameCounter) {
                            case 1:
                                // The sprite goes back to animation 0 each frame, and a held
                                // direction 0, 1, 2 or 3 sets 2, 8, 4 or 6. Keys 6 and 7 go
                                // through setState here, unlike stage 0.
                                if (sprites[0][0] != null) {
                                    sprites[0][0].setAnim(0);
                                    if (KeyState.forPlayer(playerId).isPressed(6)) {
                                        setState(51);
                                    } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                                        setState(55);
                                    }
                                    if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                        sprites[0][0].setAnim(2);
                                    } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                        sprites[0][0].setAnim(8);
                                    } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                        sprites[0][0].setAnim(4);
                                    } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                        sprites[0][0].setAnim(6);
                                    }
                                }
                                if (KeyState.forPlayer(playerId).wasPressed(5)) {
                                    // With saveBuffer[26] at 0 or below, one bullet leaves from
                                    // the sprite's vertical centre. Otherwise two bullets leave 3
                                    // pixels above and below it. For y 100 and height 20, the
                                    // centre is 110 and the pair is at 107 and 113.
                                    if (saveBuffer[26] <= 0) {
                                        effectPlayer.spawnEffect(animData, 0, effectPlayer.addBullets(sprites[0][0].x, sprites[0][0].y + (sprites[0][0].height >> 1), 0, 1, 0, 0));
                                        return;
                                    }
                                    effectPlayer.spawnEffect(animData, 0, effectPlayer.addBullets(sprites[0][0].x, sprites[0][0].y + (sprites[0][0].height >> 1) - 3, 0, 1, 0, 0));
                                    effectPlayer.spawnEffect(animData, 0, effectPlayer.addBullets(sprites[0][0].x, sprites[0][0].y + (sprites[0][0].height >> 1) + 3, 0, 1, 0, 0));
                                }
                                break;
                            default:
                                break;
                        }
                        return;
                    case 2:
                        // Stage 2 follows stage 0, but it sets animations rather than states, and
                        // directions 2 and 3 always move the cannon.
                        if (dialog != null) {
                            dialog.setAnim(0);
                            dialog.fire = 0;
                        }
                        if (players[0] != null) {
                            players[0].setAnim(0);
                        }
                        if (KeyState.forPlayer(playerId).isPressed(6)) {
                            setState(51);
                        } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                            setState(55);
                        }
                        if (frameCounter != 2 && frameCounter != 4) {
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                if (players[0].y >= players[0].limit && dialog.y <= dialog.limit) {
                                    dialog.setAnim(0);
                                    players[0].setAnim(2);
                                } else {
                                    players[0].setAnim(0);
                                    dialog.setAnim(2);
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                if (players[0].y <= 0 && dialog.y == dialog.limit) {
                                    dialog.setAnim(0);
                                    players[0].setAnim(8);
                                } else {
                                    players[0].setAnim(0);
                                    dialog.setAnim(8);
                                }
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                dialog.setAnim(4);
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                dialog.setAnim(6);
                            }
                            // Each successful shot returns at once. Because refill is the else
                            // branch of the fire check, a frame with a fire press never refills.
                            if (KeyState.forPlayer(playerId).wasPressed(5)) {
                                if (dialog.kind == 0) {
                                    if (dialog.ammo > 0) {
                                        if (dialog.reload <= 2 && dialog.reload > 0) {
                                            dialog.reload = dialog.reloadMax - 1;
                                            if (!paused && saveBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            dialog.ammo--;
                                            effectPlayer.sendShot(4, 1);
                                            return;
                                        }
                                        if (dialog.reload == 0) {
                                            dialog.reload = dialog.reloadMax;
                                            if (!paused && saveBuffer[86] < 2) {
                                                ammoA--;
                                            }
                                            dialog.ammo--;
                                            effectPlayer.sendShot(4, 1);
                                            return;
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                        return;
                                    }
                                } else if (dialog.kind == 1) {
                                    if (dialog.ammo > 0) {
                                        if (dialog.reload == 0) {
                                            dialog.reload = dialog.reloadMax;
                                            if (!paused && saveBuffer[86] < 2) {
                                                ammoB--;
                                            }
                                            dialog.ammo--;
                                            effectPlayer.sendShot(5, 1);
                                            return;
                                        }
                                    } else if (!loaded) {
                                        audioController.open(2, 0);
                                        return;
                                    }
                                }
                            } else if (KeyState.forPlayer(playerId).isPressed(15) && !loaded && saveBuffer[86] < 2) {
                                switch (dialog.kind) {
                                    case 0: {
                                        int price1 = shopItems[0][1][0];
                                        if (ammoA < 299) {
                                            if (ammoA >= 299 - dialog.power) {
                                                if (coins >= (299 - ammoA) * price1) {
                                                    coins -= (299 - ammoA) * price1;
                                                    ammoA = 299;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            } else if (coins >= dialog.power * price1) {
                                                coins -= dialog.power * price1;
                                                ammoA += dialog.power;
                                            } else {
                                                audioController.open(1, 0);
                                            }
                                        }
                                        effectPlayer.selectWeapon(0);
                                        break;
                                    }
                                    case 1: {
                                        int price2 = shopItems[1][1][0];
                                        if (ammoB < 99) {
                                            if (ammoB >= 99 - dialog.power) {
                                                if (coins >= (99 - ammoB) * price2) {
                                                    coins -= (99 - ammoB) * price2;
                                                    ammoB = 99;
                                                } else {
                                                    audioController.open(1, 0);
                                                }
                                            } else if (coins >= dialog.power * price2) {
                                                coins -= dialog.power * price2;
                                                ammoB += dialog.power;
                                            } else {
                                                audioController.open(1, 0);
                                            }
                                        }
                                        effectPlayer.selectWeapon(1);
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
                            sprites[0][0].setAnim(0);
                            if (KeyState.forPlayer(playerId).isPressed(6)) {
                                setState(51);
                            } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                                setState(55);
                            }
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                sprites[0][0].setAnim(2);
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                sprites[0][0].setAnim(8);
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                sprites[0][0].setAnim(4);
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                sprites[0][0].setAnim(6);
                            }
                        }
                        return;
                    case 4:
                        // Leaving stage 4 with key 6 or key 7 keeps inventory[1] in lastAction2.
                        if (KeyState.forPlayer(playerId).isPressed(6)) {
                            setState(51);
                            lastAction2 = inventory[1];
                            return;
                        }
                        if (KeyState.forPlayer(playerId).isPressed(7)) {
                            setState(55);
                            lastAction2 = inventory[1];
                            return;
                        }
                        if (KeyState.forPlayer(playerId).isPressed(5)) {
                            // A press counts only while frameCounter is 1 and timer is 0. choice
                            // is inventory[1] / 4 taken modulo 3, 4 or 7 for score 0, 1 or 2.
                            // Example: inventory[1] 22 with score 1 gives 5 % 4 = 1. A match with
                            // animStep sets timer 1 and lives 0; a miss sets timer -1 and lives 1.
                            switch (frameCounter) {
                                case 1:
                                    if (timer == 0) {
                                        switch (score) {
                                            case 0:
                                                choice = inventory[1] / 4 % 3;
                                                if (choice == animStep) {
                                                    timer = 1;
                                                    lives = 0;
                                                    break;
                                                }
                                                timer = -1;
                                                lives = 1;
                                                break;
                                            case 1:
                                                choice = inventory[1] / 4 % 4;
                                                if (choice == animStep) {
                                                    timer = 1;
                                                    lives = 0;
                                                    break;
                                                }
                                                timer = -1;
                                                lives = 1;
                                                break;
                                            case 2:
                                                choice = inventory[1] / 4 % 7;
                                                if (choice == animStep) {
                                                    timer = 1;
                                                    lives = 0;
                                                    break;
                                                }
                                                timer = -1;
                                                lives = 1;
                                                break;
                                            default:
                                                break;
                                        }
                                        // For any score, sprites[0][1] is launched and
                                        // inventory[1] is set to -20 once a press is taken.
                                        sprites[0][1].launched = true;
                                        inventory[1] = -20;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                        // Key 14 counts only while the held direction is neither 0 nor 1, and only
                        // while frameCounter is 0. It then counts up cameraX2, sets
                        // effectPlayer.view.mode to 1 and moves sprites[0][0] to (15, 30).
                        if (KeyState.forPlayer(playerId).heldDirection() != 0 && KeyState.forPlayer(playerId).heldDirection() != 1 && KeyState.forPlayer(playerId).isPressed(14)) {
                            switch (frameCounter) {
                                case 0:
                                    cameraX2++;
                                    effectPlayer.view.mode = 1;
                                    sprites[0][0].moveTo(15, 30);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return;
                    case 5:
                        handleStage5Input();
                        return;
                    case 6:
                        // fire is cleared each frame and set to 2, 8, 4 or 6 by the held
                        // direction. A shot needs a kind 2 cannon with ammo and reload 0, and it
                        // spends no stored counter.
                        if (dialog != null) {
                            dialog.fire = 0;
                            if (KeyState.forPlayer(playerId).isPressed(6)) {
                                setState(51);
                            } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                                setState(55);
                            }
                            if (KeyState.forPlayer(playerId).heldDirection() == 0) {
                                dialog.fire = 2;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 1) {
                                dialog.fire = 8;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 2) {
                                dialog.fire = 4;
                            } else if (KeyState.forPlayer(playerId).heldDirection() == 3) {
                                dialog.fire = 6;
                            }
                            if (KeyState.forPlayer(playerId).wasPressed(5) && dialog.ammo > 0 && dialog.kind == 2 && dialog.reload == 0) {
                                dialog.reload = dialog.reloadMax;
                                dialog.ammo--;
                                effectPlayer.sendShot(6, 1);
                            }
                        }
                        return;
                    case 7:
                        handleStage7Input();
                        return;
                    default:
                        return;
                }
            case 22:
                return;
            case 23:
                // Key 5 updates the spawn queue. With prompt 9 or 10 showing, it rebuilds
                // sprites2[0] from item 10 and centres it on label7, using half the label's width
                // and height. Otherwise it spends one upgradeLevels[1] and moves to state 39.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    effectPlayer.updateSpawnQueue();
                    if (menuState == 9 || menuState == 10) {
                        spriteIndex = 10;
                        sprites2[0] = new Npc(itemImages[spriteIndex], itemPaths[spriteIndex], false, bulletImages);
                        sprites2[0].moveTo(infoMenu.find("label7").x + (infoMenu.find("label7").width >> 1),
                                infoMenu.find("label7").y + (infoMenu.find("label7").height() >> 1));
                        sprites2[0].play(0, 0);
                        return;
                    }
                    upgradeLevels[1]--;
                    setState(39);
                }
                return;
            case 24:
                return;
            case 25:
                handleState25Input();
                return;
            case 33:
                return;
            case 34:
                if (KeyState.forPlayer(playerId).isPressed(14) && canEnter) {
                    setState(13);
                }
                return;
            case 36:
                return;
            case 40:
                handleState40Input();
                return;
            case 42:
                // Same mapping as state 18, but the confirmed selection is kept in flagBuffer[42].
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.setKey(32);
                    flagBuffer[42] = currentPanel.selected;
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.setKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    currentPanel.setKey(4);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    currentPanel.setKey(8);
                } else {
                    currentPanel.setKey(-1);
                }
                return;
            case 44:
                handleState44Input();
                return;
            case 46:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.setKey(32);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.setKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                    // Left and right move maxAmmo within 0 to 5 and store it with Rnd.store.
                    // Reaching 0 calls commit; any other value sends sendShot(6, 1). The panel
                    // gets 4 or 8 only when the value changed, so at either bound nothing is sent.
                    if (maxAmmo > 0) {
                        maxAmmo--;
                        Rnd.store(Rnd.slots, maxAmmo);
                        if (maxAmmo == 0) {
                            Rnd.commit(Rnd.slots);
                        } else {
                            effectPlayer.sendShot(6, 1);
                        }
                        currentPanel.setKey(4);
                    }
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                    if (maxAmmo < 5) {
                        maxAmmo++;
                        Rnd.store(Rnd.slots, maxAmmo);
                        if (maxAmmo == 0) {
                            Rnd.commit(Rnd.slots);
                        } else {
                            effectPlayer.sendShot(6, 1);
                        }
                        currentPanel.setKey(8);
                    }
                } else {
                    currentPanel.setKey(-1);
                }
                return;
            case 48:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.setKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.setKey(64);
                } else {
                    currentPanel.setKey(-1);
                }
                return;
            case 50:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    currentPanel.setKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    currentPanel.setKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 2) {
                    // Left and right step comboCount2 within the storeItems range without sending
                    // any code to the panel.
                    if (comboCount2 > 0) {
                        comboCount2--;
                    }
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 3) {
                    if (comboCount2 < storeItems.length - 1) {
                        comboCount2++;
                    }
                } else {
                    currentPanel.setKey(-1);
                }
                return;
            case 52:
                // State 52 skips the prompt layer above, so it keeps its input even while
                // menuState is set. Directions 0 and 1 map to 1 and 2 for dialog2.
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    dialog2.setKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    dialog2.setKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    dialog2.setKey(1);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    dialog2.setKey(2);
                } else {
                    dialog2.setKey(-1);
                }
                return;
            case 54:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    setState(17);
                }
                return;
            case 56:
                if (KeyState.forPlayer(playerId).isPressed(5)) {
                    dialog2.setKey(16);
                } else if (KeyState.forPlayer(playerId).isPressed(7)) {
                    dialog2.setKey(64);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 0) {
                    dialog2.setKey(1);
                } else if (KeyState.forPlayer(playerId).pressedDirection() == 1) {
                    dialog2.setKey(2);
                } else {
                    dialog2.setKey(-1);
                }
                return;
            case 57:
                // Takes no input. It releases resources, loads a single image from "/logo/" into
                // logo and switches to 58, so this runs once.
                releaseResources();
                logo = new Image[1];
                Rnd.loadImages(0, 1, logo, "/logo/");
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
}
