/*
 * Runs one frame of a shooting stage on the World object, which holds all of the stage's state.
 * updateGame switches on the inherited frameCounter. State 0 loads a tutorial image the first time
 * it is needed. States 1 and 2 run the whole simulation: camera and shake, the reload of the
 * Cannon held in dialog, budget regeneration, the effect sprites in sprites2, the enemies, the win
 * and loss checks, aiming and collisions for the four sprites groups, and damage. State 4 waits on
 * a counter and then picks the next screen. The NpcController in effectPlayer works on shared
 * state through its world reference, so the order of the steps inside one frame matters.
 */
package game;

import unnamed.Component;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.ResourceLoader;
import unnamed.Rnd;

public final class World extends GameConfig implements Drawable {
    Rnd frameTimer = new Rnd();
    /**
     * Four NPC groups. Groups 0 and 2 go through updateSpecialNpc and checkCollision. Groups 1 and
     * 3 are also aim-tested against the crosshair each frame.
     */
    Npc[][] sprites = new Npc[4][];
    /**
     * Crosshair and weapon. Any frame where dialog.index equals dialog.count - 2 is the shot
     * frame: only then are effectPos filled, collisions checked, kills scored and hitMap damage
     * applied.
     */
    Cannon dialog;
    Player[] players;
    /**
     * Fixed slots. Slot 0 is the stage target, 1 a flyer that drops slot 2's pickup, 4 an effect
     * that sets finishing, 5 a companion of slot 0, 6 and 7 the combo-bonus sequence, 8 the kill
     * effect and 9 the win or loss banner.
     */
    public Npc[] sprites2;
    private NpcController effectPlayer;
    int[][][] mapCells;
    private int[] cellIndex;
    int[][] gridCells;
    boolean paused;
    int mapX;
    int tutorialStep;
    public Component bonusPanel;
    /**
     * Widens the mode-1 overlap box around sprites2[2] by bonusScore on every side; with
     * bonusScore 3 the 10x10 box grows to 16x16.
     */
    byte bonusScore;
    int cameraY;
    public int playerId;
    int stage;
    int killCount;
    /**
     * Lowered by finished enemies and by sprites2[0] hits, and always clamped at 0. Raised by
     * regeneration and pickups but never above ammo2. When it reaches 0 the stage is lost.
     */
    int budget;
    private int ammo2;
    boolean damaged;
    int coinCount2;
    Npc[] birds;
    Npc[] enemies;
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
    int bonusKills;
    /**
     * Vertical recoil offset that was added to players[0].posY last frame. It is subtracted before
     * the new value is applied, so the offsets never pile up.
     */
    private int animFrame;
    /**
     * Gets hit points from addPoint during the kill checks, and applyDamage reads it at the end of
     * a shot frame.
     */
    private int[][] hitMap;
    /**
     * Per-shot world positions, filled only on shot frames and passed with shotCount to
     * collectFreeSlot.
     */
    private int[][] effectPos;
    /**
     * Set only when a kill happens in this frame's aim loops. The combo check at the top of the
     * next frame reads it.
     */
    boolean comboReady;
    /**
     * Whole second, counted from startTime, at which sprites2[1] is switched on.
     */
    private int delay;
    /**
     * Recomputed every frame. It is true only while sprites2[4] shows pattern 8, and during that
     * time on-screen kind-6 NPCs are killed.
     */
    boolean finishing;
    /**
     * While set, the shake block jitters players[0]. It is cleared when the shake counter runs
     * out.
     */
    boolean exitRequested;
    /**
     * Counts reload wait frames. Despite its name it is only used by the reload block.
     */
    int damageTaken;
    /**
     * True from the first reload wait frame until the refill happens.
     */
    private boolean loaded;
    /**
     * Speed that kind-6 NPCs are steered toward, and the speed given to respawned ones.
     */
    int targetX;
    /**
     * Must be nonzero while mp is 4, because hp % spawnInterval is taken every frame in that mode.
     */
    private int spawnInterval;
    int flashTimer;
    int animStep;

    // Per-frame update for the tutorial, play and result states.
    private void updateGame() {
        // State 0 is the tutorial, 1 is play, 2 keeps simulating after the result is decided, and
        // 4 picks the next screen. Any other value does nothing.
        switch (frameCounter) {
            case 0 -> {
                // Each image is loaded only while bonusPanel is null, and the method returns right
                // after loading, so the load takes a frame of its own.
                if (tutorialStep == 0) {
                    if (bonusPanel == null) {
                        bonusPanel = ResourceLoader.get(this).loadImage("/jiaoxue-baotou.uid");
                        return;
                    }
                    break;
                }
                // Step 1 chooses its image by mp: value 6 gets its own image and every other value
                // shares one.
                if (tutorialStep == 1 && bonusPanel == null) {
                    switch (mp) {
                        case 6:
                            bonusPanel = ResourceLoader.get(this).loadImage("/jiaoxue-pangzi.uid");
                            return;
                        default:
                            bonusPanel = ResourceLoader.get(this).loadImage("/jiaoxue-jiemianshuoming.uid");
                            return;
                    }
                }
            }
            case 1, 2 -> {
                // A target dies when hitCount * 4 is below this. hitCount starts at 10 and drops
                // once per frame on target, so 16 needs 7 frames of steady aim (hitCount 3) and 20
                // needs 6 (hitCount 4).
                int threshold = !dialog.charged && !paused ? 16 : 20;
                // This timestamp drives the budget regeneration and the second at which
                // sprites2[1] appears.
                lastTime = System.currentTimeMillis();

                players[0].posY -= animFrame;
                // Recoil follows dialog.index: index 3 or 4 gives -3 or -4, and any other index
                // gives 0.
                animFrame = dialog.index < 5 ? -(dialog.index > 2 ? dialog.index : 0) : 0;
                players[0].posY += animFrame;

                // Screen shake
                NpcController controller = this.effectPlayer;
                // The shake ends when inventory[6] reaches inventory[16]. The accumulated
                // shakeOffset is then taken back out of posX and the counter and flag reset.
                if (controller.world.inventory[6] == controller.world.inventory[16]) {
                    controller.world.players[0].posX -= controller.world.players[0].shakeOffset;
                    controller.world.players[0].shakeVel = 0;
                    controller.world.players[0].shakeOffset = 0;
                    controller.world.inventory[6] = 0;
                    controller.world.exitRequested = false;
                } else if (controller.world.exitRequested) {
                    // The shake alternates direction on the parity of inventory[6], with a random
                    // step size, and adds up in shakeOffset.
                    if (controller.world.inventory[6] % 2 == 0) {
                        controller.world.players[0].shakeVel = Rnd.randBelow(8);
                    } else {
                        controller.world.players[0].shakeVel = -Rnd.randBelow(8);
                    }
                    controller.world.players[0].shakeOffset += controller.world.players[0].shakeVel;
                    controller.world.inventory[6]++;
                }
                // Clamp: posY stays at most scrollLimit - 320. For example, with scrollLimit 800
                // posY stops at 480.
                if (players[0].posY + 320 >= players[0].scrollLimit) {
                    players[0].posY = players[0].scrollLimit - 320;
                }
                // The player moves before dialog advances, so the screen positions below use this
                // frame's camera.
                players[0].update();
                dialog.advance();

                NpcController ctrl = this.effectPlayer;
                Npc[] list = this.birds;
                // A finished bird is switched off, and type 0 adds to coinCount2, the mp 3 goal.
                // Live birds are drawn at their world start minus the camera.
                for (int idx = 0; idx < list.length; idx++) {
                    if (list[idx].active) {
                        if (list[idx].finished) {
                            list[idx].active = false;
                            if (list[idx].type == 0) {
                                ctrl.world.coinCount2++;
                            }
                        } else {
                            list[idx].setPos(ctrl.world.birds[idx].startX - ctrl.world.players[0].posX, ctrl.world.birds[idx].startY - ctrl.world.players[0].posY);
                            list[idx].animate();
                        }
                    }
                }

                // Reload
                if (dialog.delay <= 0) {
                    // Paused play reloads even with no reserve. It always refills to full capacity
                    // and never uses reserve.
                    if (dialog.reserve > 0 || paused) {
                        loaded = true;
                        damageTaken++;
                        if (damageTaken > dialog.interval) {
                            damageTaken = 0;
                            if (dialog.reserve < dialog.capacity && !paused) {
                                dialog.delay = dialog.reserve;
                                // With saveBuffer[86] at 2 or more, the reserve is not spent.
                                if (!paused && saveBuffer[86] < 2) {
                                    dialog.reserve = 0;
                                }
                            } else {
                                dialog.delay = dialog.capacity;
                                if (!paused && saveBuffer[86] < 2) {
                                    dialog.reserve -= dialog.capacity;
                                }
                            }
                            loaded = false;
                        }
                    }
                } else if (menuState == 13) {
                    menuState = 0;
                }
                // Regeneration adds one budget point every (4 - saveBuffer[19]) seconds, timed
                // from totalPlayTime. With saveBuffer[19] = 1 that is every 3000 ms, and it never
                // goes past ammo2.
                if (saveBuffer[17] > 0 && budget < ammo2 && lastTime - totalPlayTime > (4 - saveBuffer[19]) * 1000) {
                    totalPlayTime = lastTime;
                    budget++;
                }
                // Emergency refill. When budget is between 0 and 20% of ammo2, one saveBuffer[27]
                // charge adds 60%. With ammo2 500 the limit is 100, so 80 becomes 380. The result
                // always stays under 80% of ammo2.
                if (result == 0 && budget > 0 && budget < (ammo2 << 1) / 10 && saveBuffer[27] > 0) {
                    budget += ammo2 * 6 / 10;
                    saveBuffer[27]--;
                    menuState = 16;
                }
                // Integer seconds since startTime must equal delay exactly, so the flyer starts
                // during that second only.
                if (delay == (lastTime - startTime) / 1000L) {
                    sprites2[1].active = true;
                }
                if (sprites2[1].active) {
                    sprites2[1].move();
                    effectPlayer.adjustForScroll(sprites2[1]);
                    // The flyer switches off once it is 50 pixels past its own width off the left
                    // edge.
                    if (sprites2[1].posX <= -sprites2[1].width - 50) {
                        sprites2[1].active = false;
                    }
                }
                // sprites2[2] is dropped when the flyer crosses x = 120. With velX -4 that happens
                // while posX is between 120 and 124.
                if (!sprites2[2].active && sprites2[1].posX <= 120 - sprites2[1].velX && sprites2[1].posX >= 120) {
                    sprites2[2].active = true;
                    sprites2[2].setPos(sprites2[1].posX, sprites2[1].posY);
                }
                if (sprites2[2].active) {
                    // Type 9 sways: velX is -5 while inventory[5] is below 5 and +5 after that,
                    // and the count wraps to 0 when it reaches inventory[15]. A shot-frame hit on
                    // it, in mode 0 or mode 1, switches it to animation 10.
                    if (sprites2[2].type == 9) {
                        if (inventory[5] == inventory[15]) {
                            inventory[5] = 0;
                        } else {
                            if (inventory[5] < 5) {
                                sprites2[2].velX = -5;
                            } else {
                                sprites2[2].velX = 5;
                            }
                            inventory[5]++;
                        }
                        if (dialog.index == dialog.count - 2 && dialog.mode == 0 && Rnd.overlaps(dialog.x - 5 + dialog.width, dialog.y - 5 + dialog.height, 10, 10, sprites2[2].posX, sprites2[2].posY, sprites2[2].width, sprites2[2].height)) {
                            sprites2[2].setAnim(10, 2);
                        } else if (dialog.index == dialog.count - 1 && dialog.mode == 1 && Rnd.overlaps(dialog.x - 5 + dialog.width - bonusScore, dialog.y - 5 + dialog.height - bonusScore, 10 + 2 * bonusScore, 10 + 2 * bonusScore, sprites2[2].posX, sprites2[2].posY, sprites2[2].width, sprites2[2].height)) {
                            sprites2[2].setAnim(10, 2);
                        }
                        // It is lost when it leaves the vertical band from 1 to 320.
                        if (sprites2[2].posY <= 0 || sprites2[2].posY > 320) {
                            sprites2[2].active = false;
                        }
                    } else if (sprites2[2].type == 10 && sprites2[2].finished) {
                        sprites2[2].setAnim(15, 0);
                        sprites2[2].velX = -sprites2[2].posX / 5;
                        sprites2[2].velY = -sprites2[2].posY / 5;
                    } else if (sprites2[2].type == 15 && sprites2[2].posX < 0 && sprites2[2].posY < 0) {
                        // On arrival it adds 200 budget, capped at ammo2. With ammo2 500, budget
                        // 350 becomes 500 rather than 550.
                        if (budget >= ammo2 - 200) {
                            budget = ammo2;
                        } else {
                            budget += 200;
                        }
                        sprites2[2].active = false;
                    }
                    sprites2[2].move();
                    effectPlayer.adjustForScroll(sprites2[2]);
                }

                NpcController ctrl2 = this.effectPlayer;
                Npc[] list2 = this.enemies;
                // A finished enemy costs its damage from budget unless play is paused or
                // saveBuffer[20] is positive. It is then parked at (-100, -100). This is skipped
                // in state 2, so the frames after the result cannot hurt.
                for (int idx = 0; idx < list2.length; idx++) {
                    if (list2[idx].active) {
                        if (list2[idx].finished && ctrl2.world.frameCounter != 2) {
                            list2[idx].active = false;
                            list2[idx].setPos(-100, -100);
                            ctrl2.world.damaged = true;
                            if (!ctrl2.world.paused && ctrl2.world.saveBuffer[20] <= 0) {
                                ctrl2.world.budget -= list2[idx].damage;
                                if (ctrl2.world.budget < 0) {
                                    ctrl2.world.budget = 0;
                                }
                            }
                        } else {
                            list2[idx].setPos(list2[idx].startX - ctrl2.world.players[0].posX, list2[idx].startY - ctrl2.world.players[0].posY);
                            list2[idx].animate();
                        }
                    }
                }
                finishing = false;
                if (sprites2[4].active) {
                    sprites2[4].animate();
                    if (sprites2[4].finished) {
                        sprites2[4].active = false;
                    } else if (sprites2[4].pattern == 8) {
                        finishing = true;
                    }
                }
                // comboReady holds the previous frame's result here, because it is reset and set
                // again further down. Five combo kills, with one kill last frame, start the
                // 100-frame bonus.
                if (comboReady && colCount > 0 && comboHits >= 5) {
                    comboHits = 0;
                    bonusActive = true;
                    sprites2[6].active = true;
                    comboTimer = 0;
                }
                if (bonusActive) {
                    comboTimer++;
                    if (comboTimer >= 100) {
                        bonusActive = false;
                        sprites2[7].active = false;
                        comboTimer = 0;
                    }
                }
                if (sprites2[6].active) {
                    // sprites2[6] plays animations 1, 2 and then 0 as each finishes, starting when
                    // it passes x = 120 within half its velX. The last step shows sprites2[7].
                    // Past x = -50 it is reset to x 240 at the height of sprites[1][0].
                    if (sprites2[6].type == 0 && sprites2[6].posX > 120 - sprites2[6].velX / 2 && sprites2[6].posX <= 120 + sprites2[6].velX / 2) {
                        sprites2[6].setAnim(1, 2);
                        sprites2[6].phase = 0;
                    } else if (sprites2[6].type == 1 && sprites2[6].finished) {
                        sprites2[6].setAnim(2, 2);
                        sprites2[6].phase = 0;
                    } else if (sprites2[6].type == 2 && sprites2[6].finished) {
                        sprites2[6].setAnim(0, 0);
                        sprites2[6].phase = 4;
                        sprites2[7].active = true;
                    } else if (sprites2[6].type == 0 && sprites2[6].posX < -50) {
                        sprites2[6].active = false;
                        sprites2[6].setPos(240, sprites[1][0].posY);
                        sprites2[6].setAnim(0, 0);
                        sprites2[6].phase = 4;
                    }
                    sprites2[6].advance();
                }
                if (sprites2[7].active) {
                    sprites2[7].animate();
                }
                if (sprites2[8].active) {
                    sprites2[8].animate();
                    if (sprites2[8].finished) {
                        sprites2[8].active = false;
                    }
                }
                if (sprites2[9].active) {
                    sprites2[9].animate();
                }
                // The end conditions run only in state 1. In state 2 the result is already fixed.
                if (frameCounter != 2) {
                    switch (mp) {
                        case 0:
                            // hp drops by one whenever inventory[8] is a multiple of 10. In mp 0,
                            // sprites2[0] appears once hp is at most 20 - 4*score, and menuState
                            // 11 is set only on the first appearance. With score 2 that is hp 12.
                            // hp below 0 is a loss here.
                            if (hp >= 0 && inventory[8] % 10 == 0) {
                                hp--;
                                inventory[4] = 0;
                            }
                            if (hp <= 20 - (score << 2)) {
                                if (!sprites2[0].active) {
                                    menuState = 11;
                                }
                                sprites2[0].active = true;
                            }
                            if (sprites2[0].active && sprites2[0].posX >= 0 && sprites2[0].posX <= 240 - sprites2[0].width) {
                                sprites2[5].animate();
                                sprites2[5].active = true;
                            } else {
                                sprites2[5].active = false;
                            }
                            if (hp < 0) {
                                result = -1;
                            }
                            effectPlayer.recenterNpc(sprites2[0]);
                            break;
                        case 1:
                            // mp 1 counts hp down the same way, but running out is a win.
                            if (hp >= 0 && inventory[8] % 10 == 0) {
                                hp--;
                                inventory[4] = 0;
                            }
                            if (hp < 0) {
                                result = 1;
                            }
                            break;
                        case 2:
                            if (killCount >= stage) {
                                result = 1;
                            }
                            break;
                        case 3:
                            if (coinCount2 >= stage) {
                                sprites2[0].active = true;
                                sprites2[5].animate();
                                result = 1;
                            }
                            if (sprites2[0].active && sprites2[0].posX >= 0 && sprites2[0].posX <= 240 - sprites2[0].width) {
                                sprites2[5].animate();
                                sprites2[5].active = true;
                            } else {
                                sprites2[5].active = false;
                            }
                            effectPlayer.recenterNpc(sprites2[0]);
                            break;
                        case 4:
                            if (hp >= 0 && inventory[8] % 10 == 0) {
                                hp--;
                                inventory[4] = 0;
                            }
                            // In mp 4, each frame where hp is divisible by spawnInterval switches
                            // on the first inactive sprites[1] member, at most one per frame.
                            for (int idx = 0; idx < sprites[1].length; idx++) {
                                if (hp % spawnInterval == 0 && !sprites[1][idx].active) {
                                    sprites[1][idx].active = true;
                                    break;
                                }
                            }
                            sprites2[0].shoot();
                            effectPlayer.recenterNpc(sprites2[0]);
                            // A finished type-1 sprites2[0] costs its power from budget unless
                            // saveBuffer[20] is positive, then returns to animation 0.
                            if (sprites2[0].type == 1 && sprites2[0].finished) {
                                if (saveBuffer[20] <= 0) {
                                    budget -= sprites2[0].power;
                                }
                                if (budget < 0) {
                                    budget = 0;
                                }
                                damaged = true;
                                sprites2[0].setAnim(0, 0);
                            }
                            if (hp < 0) {
                                result = 1;
                            }
                            break;
                        case 5:
                            // mp 5 shows sprites2[0] once killCount reaches stage, and it wins
                            // when dialog is in mode 2 and its target has finished.
                            if (killCount >= stage) {
                                if (!sprites2[0].active) {
                                    menuState = 12;
                                }
                                sprites2[0].active = true;
                            }
                            if (sprites2[0].active && sprites2[0].posX >= 0 && sprites2[0].posX <= 240 - sprites2[0].width) {
                                sprites2[0].animate();
                                sprites2[5].animate();
                                sprites2[5].active = true;
                            } else {
                                sprites2[5].active = false;
                            }
                            if (dialog.mode == 2 && dialog.target.finished) {
                                result = 1;
                            }
                            effectPlayer.recenterNpc(sprites2[0]);
                            break;
                        case 6:
                            // mp 6 wins when sprites[1][0] has no health and its animation has
                            // finished.
                            if (sprites[1][0].health <= 0 && sprites[1][0].finished) {
                                result = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    // Running out of budget overrides anything decided above, even a win set in
                    // this same frame.
                    if (budget <= 0) {
                        result = -1;
                    }
                    // Settling waits while sprites2[4] is active. mp 0, 3 and 5 get no banner; the
                    // others show animation 0 for a win and 1 for a loss. The move to state 2
                    // stops the end checks from running again.
                    if (result != 0 && !sprites2[4].active) {
                        if (mp != 0 && mp != 3 && mp != 5) {
                            sprites2[9].active = true;
                            sprites2[9].setAnim(result == 1 ? 0 : 1, 2);
                        }
                        if (paused) {
                            paused = false;
                        }
                        frameCounter = 2;
                        effectPlayer.resetSlot(0, 0, 20);
                    }
                }

                // Shot positions for this frame
                int shotCount = 0;
                // shotCount stays 0 except on shot frames. Mode 0 makes one jittered point and
                // mode 1 fills every effectPos entry with a spread around the crosshair, all
                // turned into world positions by adding the camera.
                if (dialog.index == dialog.count - 2) {
                    switch (dialog.mode) {
                        case 0:
                            shotCount = 1;
                            effectPos[0][0] = dialog.x + dialog.width + players[0].posX + Rnd.rand(4);
                            effectPos[0][1] = dialog.y + dialog.height + players[0].posY + Rnd.rand(5);
                            break;
                        case 1:
                            shotCount = effectPos.length;
                            for (int k = 0; k < shotCount; k++) {
                                effectPos[k][0] = dialog.x + dialog.width + players[0].posX + Rnd.randBelow(30, k) - 15 + Rnd.rand(4, k);
                                effectPos[k][1] = dialog.y + dialog.height + players[0].posY + Rnd.randBelow(29, k) - 15 + Rnd.rand(5, k);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Group 0 collides with group code 0, and the negative codes -2 and -3 are used
                // for the shotOffsets[1] and shotOffsets[0] entries.
                for (int idx = 0; idx < sprites[0].length; idx++) {
                    effectPlayer.updateSpecialNpc(sprites[0], idx);
                    if (!sprites[0][idx].destroyed && dialog.index == dialog.count - 2) {
                        effectPlayer.checkCollision(sprites, hitMap, 0, idx);
                    }
                }
                for (int idx = 0; idx < players[0].shotOffsets[1].length; idx++) {
                    if (dialog.index == dialog.count - 2) {
                        effectPlayer.checkCollision(sprites, hitMap, -2, idx);
                    }
                }
                for (int idx = 0; idx < players[0].shotOffsets[3].length; idx++) {
                    // shotOffsets[3] is matched with layer 0 here; shotOffsets[2] is matched with
                    // layer 1 after group 2.
                    NpcController.collectFreeSlot(cellIndex, mapCells, players[0].shotOffsets[3][idx], 0, effectPos, shotCount);
                }
                // The crosshair colour is reset each frame and switched to the other value when
                // any group 1 or 3 target is under it.
                dialog.color = 65280;
                comboReady = false;
                for (int idx = 0; idx < sprites[1].length; idx++) {
                    sprites[1][idx].hitThisFrame = false;
                    if (dialog.mode == 0) {
                        // Mode 0 aiming: each frame on target takes one from hitCount. On the shot
                        // frame a low enough count kills at once; otherwise the hit goes into
                        // hitMap and the count starts over.
                        if (sprites[1][idx].stepCount == 0 && !sprites[1][idx].destroyed && Rnd.overlaps(dialog.x - 5 + dialog.width, dialog.y - 5 + dialog.height, 10, 10, sprites[1][idx].posX, sprites[1][idx].posY, sprites[1][idx].width, sprites[1][idx].height)) {
                            dialog.color = 16711680;
                            sprites[1][idx].hitThisFrame = true;
                            // In mp 6, sprites[1][0] never loses hitCount, so it can only be hurt
                            // through hitMap.
                            if ((mp != 6 || idx != 0) && sprites[1][idx].hitCount > 0) {
                                sprites[1][idx].hitCount--;
                            }
                            if (dialog.index == dialog.count - 2) {
                                // hitCount must still be above 0, so aiming for 10 or more frames
                                // leads to a normal hit, not a kill.
                                if (sprites[1][idx].hitCount << 2 < threshold && sprites[1][idx].hitCount > 0 && sprites[1][idx].health > 0) {
                                    sprites[1][idx].health = 0;
                                    sprites[1][idx].exploded = true;
                                    sprites[1][idx].hitFlash = true;
                                    comboReady = true;
                                    sprites2[8].active = true;
                                    colCount++;
                                    comboHits++;
                                } else {
                                    NpcController.addPoint(hitMap, 1, idx);
                                    sprites[1][idx].hitCount = 10;
                                }
                            }
                        } else {
                            // Leaving the target resets hitCount, so the aim must be held without
                            // a break.
                            sprites[1][idx].hitCount = 10;
                        }
                    } else if (dialog.mode == 1) {
                        // In mode 1 the overlap only marks the target. The damage comes from
                        // checkCollision on the shot frame.
                        if (!sprites[1][idx].destroyed && Rnd.overlaps(dialog.x - 5 + dialog.width, dialog.y - 5 + dialog.height, 10, 10, sprites[1][idx].posX, sprites[1][idx].posY, sprites[1][idx].width, sprites[1][idx].height)) {
                            sprites[1][idx].hitThisFrame = true;
                            dialog.color = 16711680;
                        }
                        if (dialog.index == dialog.count - 2 && sprites[1][idx].stepCount == 0 && !sprites[1][idx].destroyed) {
                            effectPlayer.checkCollision(sprites, hitMap, 1, idx);
                        }
                    }
                    // hitFlash lasts two frames. While stepCount is nonzero, mode-0 aiming ignores
                    // this NPC.
                    if (sprites[1][idx].hitFlash) {
                        sprites[1][idx].stepCount++;
                        if (sprites[1][idx].stepCount > 1) {
                            sprites[1][idx].hitFlash = false;
                            sprites[1][idx].stepCount = 0;
                        }
                    }
                    switch (sprites[1][idx].kind) {
                        case 0:
                            effectPlayer.updateNpc(sprites[1], idx);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            // A kind 1-3 NPC whose parent is destroyed is marked attached and
                            // updated with the advanced routine from then on.
                            if (!sprites[1][idx].destroyed && sprites[1][idx].parent != null && sprites[1][idx].parent.destroyed) {
                                sprites[1][idx].attached = true;
                                effectPlayer.updateNpcAdvanced(sprites[1], idx);
                                break;
                            }
                            effectPlayer.updateFlyingNpc(sprites[1], idx);
                            break;
                        case 4:
                            effectPlayer.updateNpcAdvanced(sprites[1], idx);
                            break;
                        case 5:
                            effectPlayer.updateTurretNpc(sprites[1], idx);
                            break;
                        case 6: {
                            NpcController ctrl3 = this.effectPlayer;
                            Npc[] list3 = sprites[1];
                            int slot = idx;
                            // counters[0] counts up to counters[10] as a start delay. The state
                            // update only runs after that.
                            if (list3[slot].counters[0] >= list3[slot].counters[10]) {
                                switch (list3[slot].spawnType) {
                                    case 9:
                                        // spawnType 9 brings back an NPC that is destroyed but
                                        // still active, with full health and speed targetX.
                                        if (list3[slot].destroyed && list3[slot].active) {
                                            list3[slot].destroyed = false;
                                            list3[slot].active = true;
                                            NpcController.setAnimState(0, list3[slot], 4, 999);
                                            list3[slot].phase = 4;
                                            list3[slot].velX = ctrl3.world.targetX;
                                            list3[slot].health = list3[slot].maxHealth;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                ctrl3.updateNpcState(list3[slot]);
                            } else {
                                list3[slot].counters[0]++;
                            }
                            // The NPC is kept while it is alive and either finishing is off or it
                            // is off screen, or while state is 9. Otherwise it is killed once:
                            // state 9, a bird taken from the pool, and killCount raised, plus
                            // bonusKills while a bonus runs.
                            if (list3[slot].health > 0 && (!ctrl3.world.finishing || list3[slot].posX < -list3[slot].width || list3[slot].posX > 240)
                                    || list3[slot].state == 9) {
                                // A finished type 6 or 7 is destroyed and drops at its home point.
                                if ((list3[slot].type == 7 || list3[slot].type == 6) && list3[slot].finished && !list3[slot].destroyed) {
                                    list3[slot].destroyed = true;
                                    list3[slot].active = false;
                                    list3[slot].drop(list3[slot].homeX, list3[slot].homeY, ctrl3.world.players[0]);
                                }
                            } else {
                                NpcController.setAnimState(0, list3[slot], 9, 20);
                                list3[slot].health = 0;
                                ctrl3.spawnFromPool(ctrl3.world.birds, list3[slot]);
                                ctrl3.updateNpcState(list3[slot]);
                                ctrl3.world.killCount++;
                                if (ctrl3.world.bonusActive) {
                                    ctrl3.world.bonusKills++;
                                }
                            }
                            // Contact uses a 2-pixel strip in the middle of sprites2[0]. With posX
                            // 100 and width 40 that strip covers x 119 to 120.
                            if (list3[slot].state != 9 && Rnd.overlaps(ctrl3.world.sprites2[0].posX + (ctrl3.world.sprites2[0].width >> 1) - 1,
                                    ctrl3.world.sprites2[0].posY, 2, ctrl3.world.sprites2[0].height, list3[slot].posX, list3[slot].posY, list3[slot].width,
                                    list3[slot].height)) {
                                list3[slot].destroyed = true;
                                list3[slot].active = false;
                                NpcController.setAnimState(0, list3[slot], 9, 10);
                                ctrl3.world.sprites2[0].setAnim(1, 2);
                                list3[slot].drop(list3[slot].homeX, list3[slot].homeY, ctrl3.world.players[0]);
                            }
                            // A shot-frame hit slows it to targetX - 5.
                            if (list3[slot].hitFlash && ctrl3.world.dialog.index == ctrl3.world.dialog.count - 2) {
                                list3[slot].velX = ctrl3.world.targetX - 5;
                            }
                            // On every fifth counter value the speed moves toward targetX by 2 to
                            // 4.
                            if (!list3[slot].destroyed && list3[slot].counters[0] % 5 == 0) {
                                if (list3[slot].velX <= ctrl3.world.targetX) {
                                    list3[slot].velX += Rnd.randBelow(3, slot) + 2;
                                } else {
                                    list3[slot].velX -= Rnd.randBelow(3, slot) + 2;
                                }
                            }
                            list3[slot].shoot();
                            list3[slot].setPos(list3[slot].startX - ctrl3.world.players[0].posX, list3[slot].startY - ctrl3.world.players[0].posY);
                            break;
                        }
                        case 7:
                            effectPlayer.updateNpcWithDebug(sprites[1], idx);
                            break;
                        default:
                            break;
                    }
                }
                // Group 2 mirrors group 0, using collision code 2.
                for (int idx = 0; idx < sprites[2].length; idx++) {
                    effectPlayer.updateSpecialNpc(sprites[2], idx);
                    if (!sprites[2][idx].destroyed && dialog.index == dialog.count - 2) {
                        effectPlayer.checkCollision(sprites, hitMap, 2, idx);
                    }
                }
                for (int idx = 0; idx < players[0].shotOffsets[0].length; idx++) {
                    if (dialog.index == dialog.count - 2) {
                        effectPlayer.checkCollision(sprites, hitMap, -3, idx);
                    }
                }
                for (int idx = 0; idx < players[0].shotOffsets[2].length; idx++) {
                    NpcController.collectFreeSlot(cellIndex, mapCells, players[0].shotOffsets[2][idx], 1, effectPos, shotCount);
                }
                // Group 3 aims like group 1 but has no mp 6 exemption and no kind 6 or 7 handling.
                for (int idx = 0; idx < sprites[3].length; idx++) {
                    sprites[3][idx].hitThisFrame = false;
                    if (dialog.mode == 0) {
                        if (sprites[3][idx].stepCount == 0 && !sprites[3][idx].destroyed && Rnd.overlaps(dialog.x - 5 + dialog.width, dialog.y - 5 + dialog.height, 10, 10, sprites[3][idx].posX, sprites[3][idx].posY, sprites[3][idx].width, sprites[3][idx].height)) {
                            dialog.color = 16711680;
                            sprites[3][idx].hitThisFrame = true;
                            if (sprites[3][idx].hitCount > 0) {
                                sprites[3][idx].hitCount--;
                            }
                            if (dialog.index == dialog.count - 2) {
                                if (sprites[3][idx].hitCount << 2 < threshold && sprites[3][idx].hitCount > 0 && sprites[3][idx].health > 0) {
                                    sprites[3][idx].health = 0;
                                    sprites[3][idx].exploded = true;
                                    sprites[3][idx].hitFlash = true;
                                    comboReady = true;
                                    sprites2[8].active = true;
                                    colCount++;
                                    comboHits++;
                                } else {
                                    NpcController.addPoint(hitMap, 3, idx);
                                    sprites[3][idx].hitCount = 10;
                                }
                            }
                        } else {
                            sprites[3][idx].hitCount = 10;
                        }
                    } else if (dialog.mode == 1) {
                        if (!sprites[3][idx].destroyed && Rnd.overlaps(dialog.x - 5 + dialog.width, dialog.y - 5 + dialog.height, 10, 10, sprites[3][idx].posX, sprites[3][idx].posY, sprites[3][idx].width, sprites[3][idx].height)) {
                            sprites[3][idx].hitThisFrame = true;
                            dialog.color = 16711680;
                        }
                        if (dialog.index == dialog.count - 2 && sprites[3][idx].stepCount == 0 && !sprites[3][idx].destroyed) {
                            effectPlayer.checkCollision(sprites, hitMap, 3, idx);
                        }
                    }
                    if (sprites[3][idx].hitFlash) {
                        sprites[3][idx].stepCount++;
                        if (sprites[3][idx].stepCount > 1) {
                            sprites[3][idx].hitFlash = false;
                            sprites[3][idx].stepCount = 0;
                        }
                    }
                    switch (sprites[3][idx].kind) {
                        case 0:
                            effectPlayer.updateNpc(sprites[3], idx);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            if (!sprites[3][idx].destroyed && sprites[3][idx].parent != null && sprites[3][idx].parent.destroyed) {
                                sprites[3][idx].attached = true;
                                effectPlayer.updateNpcAdvanced(sprites[3], idx);
                                break;
                            }
                            effectPlayer.updateFlyingNpc(sprites[3], idx);
                            break;
                        case 4:
                            effectPlayer.updateNpcAdvanced(sprites[3], idx);
                            break;
                        case 5:
                            effectPlayer.updateTurretNpc(sprites[3], idx);
                            break;
                        default:
                            break;
                    }
                }
                // advanceShots runs after both collectFreeSlot passes.
                NpcController.advanceShots(gridCells);
                // applyDamage runs last, after every group has added its points to hitMap for this
                // shot frame.
                if (dialog.index == dialog.count - 2) {
                    effectPlayer.applyDamage(hitMap);
                }
                // In state 2 inventory[0] counts up to inventory[10], then the state moves to 4
                // and slot 0 is reset.
                if (frameCounter == 2) {
                    if (inventory[0] == inventory[10]) {
                        frameCounter = 4;
                        effectPlayer.resetSlot(0, 0, 20);
                        return;
                    }
                    inventory[0]++;
                    return;
                }
                return;
            }
            case 4 -> {
                // When inventory[0] equals inventory[10], the next selectedItem is chosen by mp
                // and result; until then the counter keeps rising.
                if (inventory[0] == inventory[10]) {
                    switch (mp) {
                        case 0:
                            // mp 0, 3 and 5 pair selectedItem 19 with cursorX 4, 5 or 6 on a win
                            // and use 24 on a loss. They also reset slot 0 with 30.
                            if (result == 1) {
                                cursorX = 4;
                                selectedItem = 19;
                            } else {
                                selectedItem = 24;
                                effectPlayer.resetSlot(0, 0, 30);
                            }
                            effectPlayer.resetSlot(0, 0, 30);
                            return;
                        case 1:
                        case 2:
                        case 4:
                        case 6:
                            // mp 1, 2, 4 and 6 choose 22 or 24 and do not reset a slot.
                            selectedItem = result == 1 ? 22 : 24;
                            break;
                        case 3:
                            if (result == 1) {
                                cursorX = 5;
                                selectedItem = 19;
                            } else {
                                selectedItem = 24;
                            }
                            effectPlayer.resetSlot(0, 0, 30);
                            return;
                        case 5:
                            if (result == 1) {
                                cursorX = 6;
                                selectedItem = 19;
                            } else {
                                selectedItem = 24;
                            }
                            effectPlayer.resetSlot(0, 0, 30);
                            return;
                        default:
                            break;
                    }
                    return;
                }
                inventory[0]++;
            }
            default -> {
            }
        }
    }
}
