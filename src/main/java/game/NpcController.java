/*
 * Runs the per-tick behaviour of several kinds of NPC, plus cannon hits, drops and score popups,
 * all in the World it holds. Each update method gates a state machine on enemyStateCounter[0]
 * passing enemyStateCounter[10], which setNpcState resets together. applyNpcAnimation then turns
 * the chosen npcState into an action and speeds, and for state 2 into damage to world.budget.
 * Death, recovery and patrol checks follow, then advanceMove or advanceFall, then screen placement
 * at map position minus the player's. Hits go into a shared table that checkCollision fills
 * through addPoint and applyDamage empties back to -1, and kills call spawnDrops, which queues
 * popups for advanceScorePopups.
 */
package game;

import unnamed.Rnd;

// Xử lý thực thể và va chạm.
public final class NpcController {
	// world: Tập trung toàn bộ trạng thái của một trận chơi, gồm người chơi, nhân vật NPC, hiệu ứng, điểm số và cấu hình màn chơi.
	World	        world;
	
	/**
	 * Stores the World. The class has no other field, so every instance method acts on that
	 * object's arrays, pools and flags.
	 */
	NpcController(World world)	{
		this.world = world;
	}
	
	/**
	 * Zeroes counters[counter] and writes limit, cast to byte, ten slots further on. This is the
	 * same counter-and-limit pairing that setNpcState uses at indexes 0 and 10 of an NPC. The cast
	 * wraps values past 127, so a limit of 200 is stored as -56. key is not read.
	 */
	final void resetSlot(int counter, int key, int limit) {

        this.world.counters[counter] = 0;
        this.world.counters[counter + 10] = (byte)limit;
    }
	
    /**
     * When sound is not the one named by Rnd.loadedSound it is played directly; otherwise
     * Rnd.soundPlayer is passed instead. Both calls use the second argument 1 and
     * world.volumeLevel; lim is not read.
     */
    final void playSound(int sound, int lim) {
        if (Rnd.loadedSound != sound) {
            Rnd.playSound(sound, 1, this.world.volumeLevel);
        }
        else {
            Rnd.playSound(Rnd.soundPlayer, 1, this.world.volumeLevel);
        }
    }
	
    /**
     * Kind 0 takes ammoA and the four shortBuffer values starting at 7, and kind 1 takes ammoB and
     * the four starting at 13. Any other kind keeps upgradeSlot 0 and stock 0, so setWeapon then
     * receives shortBuffer[0] to [3] and no stock.
     */
    public final void equipWeapon(final int kind) {
        int upgradeSlot = 0;
        int stock = 0;
        switch (kind) {
            case 0: {
                upgradeSlot = 7;
                stock = this.world.ammoA;
                break;
            }
            case 1: {
                upgradeSlot = 13;
                stock = this.world.ammoB;
                break;
            }
        }
        this.world.cannon.setWeapon(kind, stock, this.world.shortBuffer[upgradeSlot], this.world.shortBuffer[upgradeSlot + 1], this.world.shortBuffer[upgradeSlot + 2], this.world.shortBuffer[upgradeSlot + 3]);
    }
	
	/**
	 * One tick for a walking NPC at npcs[slot]: a timed state decision, then the kill, recovery
	 * and action-9 blast checks, side-3 patrol turns, movement and screen placement, in that
	 * order. A later step overwrites a state chosen earlier in the same tick, so a patrol turn
	 * wins over a walk just picked. slot is passed to most Rnd.nextInt calls as their second
	 * argument.
	 */
	final void updateNpc(Npc[] npcs, int slot) {
        // Higher difficulty makes attacks more frequent: difficulty 0 gives a 1-in-15 chance per
        // decision and difficulty 2 gives 1-in-9. The difficulty is the tier (score 0 to 2), not
        // the map number.
        int rate = 15 - this.world.score * 3;
        // A rolled attack becomes a mine when a second draw of mineRate gives 0. That bound is 5
        // at difficulty 0, 4 at 1 and 3 at 2, so mines get likelier with the tier just as attacks
        // do.
        int mineRate = 5 - this.world.score;
        // Until the counter passes the stored interval, the else branch only counts up. A state
        // therefore stays put for its whole interval, and applyNpcAnimation is not re-run for it.
        if (npcs[slot].enemyStateCounter[0] > npcs[slot].enemyStateCounter[10]) {
            switch (npcs[slot].npcState) {
                case 0: {
                    // From idle, an attack roll moves to state 1, the pre-shot state: it is held
                    // 15 ticks when it will lay a mine and 10 for a plain shot. Otherwise a coin
                    // flip walks left (state 4, keyCodeState 4) or right (state 5, keyCodeState
                    // 6). The speed is one above a draw of 4, so 1 to 4 with draws below the
                    // bound, as the difficulty comment assumes.
                    if (Rnd.nextInt(rate, slot) == 0) {
                        if (Rnd.nextInt(mineRate, 100 + slot) == 0) {
                            // The flag carries the mine choice into case 1, which reads it when
                            // the pre-shot interval ends.
                            npcs[slot].isReadyFireMine = true;
                            setNpcState(0, npcs[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, npcs[slot], 1, 10);
                        break;
                    }
                    else if (Rnd.nextInt(2, slot) == 0) {
                        setNpcState(0, npcs[slot], 4, 10);
                        npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
						npcs[slot].keyCodeState = 4;
                        break;
                    }
                    setNpcState(0, npcs[slot], 5, 10);
                    npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                    npcs[slot].keyCodeState = 6;
                    break;
                }
                case 1: {
                    // After the pre-shot interval, a pending mine becomes state 10 and the flag is
                    // cleared. Otherwise state 2 takes the shot, and applyNpcAnimation deals its
                    // damage on this same tick.
                    if (npcs[slot].isReadyFireMine) {
                        setNpcState(0, npcs[slot], 10, 15);
                        npcs[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, npcs[slot], 2, 5);
                    break;
                }
                // The shot (state 2) and the mine (state 10) both fall back to idle after 5 ticks.
                case 2:
                case 10: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
                case 4:
                case 5: {
                    // Walkers re-decide by which half of the 240 px view they are on. Left of x
                    // 120, a non-attack pick goes left only on a 1-in-5 draw and right otherwise.
                    // On the right half the 1-in-5 pick is right, so walkers drift back toward the
                    // middle.
                    if (npcs[slot].posX < 120) {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(mineRate, 100 + slot) == 0) {
                                npcs[slot].isReadyFireMine = true;
                                setNpcState(0, npcs[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, npcs[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, slot) == 0) {
                            setNpcState(0, npcs[slot], 4, 10);
                            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                            npcs[slot].keyCodeState = 4;
                            break;
                        }
                        setNpcState(0, npcs[slot], 5, 10);
                        npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                        npcs[slot].keyCodeState = 6;
                        break;
                    }
                    else {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(mineRate, 100 + slot) == 0) {
                                npcs[slot].isReadyFireMine = true;
                                setNpcState(0, npcs[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, npcs[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, 0L) == 0) {
                            setNpcState(0, npcs[slot], 5, 10);
                            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                            npcs[slot].keyCodeState = 6;
                            break;
                        }
                        setNpcState(0, npcs[slot], 4, 10);
                        npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                        npcs[slot].keyCodeState = 4;
                        break;
                    }
                }
                // Dead state. Side 1 is respawned somewhere else, side 3 waits out of view and
                // then returns home, and other sides simply stay in state 9.
                case 9: {
                    // Set before the side tests, so in this method the side-3 branch below always
                    // passes its isDead test when it is reached.
                    npcs[slot].isDead = true;
                    if (npcs[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            // While the player is in the left half of the map, the new x lies
                            // ahead of the view. Example: with mapWidth 1000 and player posX 300,
                            // the bound is 240 + 300 plus a draw below 260, and moveTo gets a draw
                            // below that bound. With posX 240 or less, the bound is 240 plus a
                            // draw below 500.
                            npcs[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), npcs[slot].homeY, this.world.players[0]);
                        }
                        else {
                            // In the right half, the bound is the player's x minus a draw below
                            // half the map width, minus 50. The chosen map x therefore lies more
                            // than 50 px left of the view.
                            npcs[slot].moveTo(Rnd.nextInt(this.world.players[0].posX - Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot) - 50, slot), npcs[slot].homeY, this.world.players[0]);
                        }
                        // The revive waits until posX, as moveTo leaves it, is more than 100 px
                        // left of the screen or beyond 276. Only then is the NPC reset to full
                        // health and idle with its flags cleared; otherwise it stays in state 9
                        // and is moved again at the next decision.
                        if (npcs[slot].posX < -100 || npcs[slot].posX > 276) {
                            npcs[slot].isDead = false;
                            npcs[slot].isReadyFireMine = false;
                            npcs[slot].isAttacking = false;
                            npcs[slot].isHit = false;
                            npcs[slot].isRecovering = 0;
                            npcs[slot].health = npcs[slot].maxHealth;
                            setNpcState(0, npcs[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        // Side 3 revives only when its homeX is outside the player's x minus 50 to
                        // x plus 290, which is the 240 px view widened by 50 on each side.
                        // Example: with the player at 400, homes from 350 to 690 stay dead, while
                        // a home at 700 is restored there at full health.
                        if (npcs[slot].side != 3 || !npcs[slot].isDead) {
                            break;
                        }
                        if (npcs[slot].homeX >= this.world.players[0].posX - 50 && npcs[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        npcs[slot].isDead = false;
                        npcs[slot].isReadyFireMine = false;
                        npcs[slot].isAttacking = false;
                        npcs[slot].isHit = false;
                        npcs[slot].isRecovering = 0;
                        npcs[slot].health = npcs[slot].maxHealth;
                        npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY, this.world.players[0]);
                        setNpcState(0, npcs[slot], 0, 5);
                        break;
                    }
                }
                // State 11 is the one-tick recovery set further down when isRecovering is 1; its
                // next decision returns the NPC to idle.
                case 11: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
            }
            // Runs after each decision even when the state is unchanged, so the action and speeds
            // are re-applied. Entering state 2 here is what deals the shot's damage.
            this.applyNpcAnimation(npcs[slot]);
        }
        else {
            // Counts the ticks spent in the current state.
            ++npcs[slot].enemyStateCounter[0];
        }
        // Checked every tick, whether or not a decision was made. Health of 0 or less kills the
        // NPC, and so does world.finishing while any part of it is on the view (posX from -width
        // to 240). Excluding state 9 means the drops, killCount and coin are given once per death.
        if ((npcs[slot].health <= 0 || (this.world.finishing && npcs[slot].posX >= -npcs[slot].width && npcs[slot].posX <= 240)) && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 9, 20);
            // Clamps overkill so every later health test sees exactly 0.
            npcs[slot].health = 0;
            this.spawnDrops(this.world.drops, npcs[slot]);
            ++this.world.killCount;
            // During a bonus round, each kill also adds one coin.
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(npcs[slot]);
            // The death cancels a planned mine.
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        else if ((npcs[slot].actorIndex == 7 || npcs[slot].actorIndex == 6) && npcs[slot].finished && !npcs[slot].isDead) {
            // Actions 6 and 7 are the two that applyNpcAnimation gives state 9. Once either has
            // finished playing, the NPC is flagged dead.
            npcs[slot].isDead = true;
        }
        else if (npcs[slot].isRecovering == 1 && npcs[slot].health > 0) {
            // A live NPC with isRecovering 1 is put in state 11 with a one-tick interval, and any
            // planned mine is cancelled.
            setNpcState(0, npcs[slot], 11, 1);
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        // Action 9 is what state 10, the mine, shows for NPCs other than type 7. When it finishes,
        // the NPC goes idle. If it sits wholly inside the view (posX 0 to 240 - width), the screen
        // shakes and a blast is spawned from the blasts pool at its map position.
        if (npcs[slot].actorIndex == 9 && npcs[slot].finished) {
            setNpcState(0, npcs[slot], 0, 5);
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].posX >= 0 && npcs[slot].posX <= 240 - npcs[slot].width) {
                this.world.shaking = true;
                spawnChild(this.world.blasts, npcs[slot], 0, 0);
            }
        }
        // Side-3 NPCs patrol between minX and maxX in map x. At or below minX they turn to walk
        // right, and at or above maxX to walk left, each time with a new speed and any planned
        // mine cancelled. Dead NPCs are left alone.
        if (npcs[slot].side == 3 && npcs[slot].onGroundX <= npcs[slot].minX && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 5, 10);
            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
            npcs[slot].keyCodeState = 6;
            npcs[slot].isReadyFireMine = false;
            this.applyNpcAnimation(npcs[slot]);
        }
        else if (npcs[slot].side == 3 && npcs[slot].onGroundX >= npcs[slot].maxX && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 4, 10);
            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
            npcs[slot].keyCodeState = 4;
            npcs[slot].isReadyFireMine = false;
            this.applyNpcAnimation(npcs[slot]);
        }
        // isRecovering 1 selects the fall step instead of the walk step. This runs after all state
        // changes, so the speeds set this tick are the ones used.
        if (npcs[slot].isRecovering == 0) {
            npcs[slot].advanceMove();
        }
        else {
            npcs[slot].advanceFall();
        }
        // Screen x and y are the map position minus the player's position. The view tests earlier
        // in the method read posX before this line, so they see last tick's placement.
        npcs[slot].setPos(npcs[slot].onGroundX - this.world.players[0].posX, npcs[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * Same update as updateNpc, with a dash/knockback state 8, a hurt timer, and a special case
	 * for the level 6 slot-0 side-1 NPC.
	 */
	final void updateNpcAdvanced(final Npc[] npcs, final int slot) {
        int rate = 15 - this.world.score * 3;
        int mineRate = 5 - this.world.score;
        // Type 7 attacks more often: 1-in-10 at difficulty 0 instead of 1-in-15. mineRate is the same
        // value either way.
        if (npcs[slot].type == 7) {
            rate = 10 - this.world.score * 3;
            mineRate = 5 - this.world.score;
        }
        // Same gate as updateNpc. This machine adds state 8, a 10-tick dash that also starts a
        // 30-tick hurt timer.
        if (npcs[slot].enemyStateCounter[0] > npcs[slot].enemyStateCounter[10]) {
            stateSwitch:
            switch (npcs[slot].npcState) {
                case 0:
                    // Type 1 fails this test whatever the draw, so from idle or a walk it only
                    // walks or dashes. A mine also needs type 7, so in this method only type 7
                    // plans mines.
                    if (Rnd.nextInt(rate, slot) == 0 && npcs[slot].type != 1) {
                        if (npcs[slot].type == 7 && Rnd.nextInt(mineRate, 100 + slot) == 0) {
                            npcs[slot].isReadyFireMine = true;
                            setNpcState(0, npcs[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, npcs[slot], 1, 10);
                        break;
                    }
                    else {
                        // A hurt NPC draws from 2 (walk left or walk right), while a healthy one
                        // draws from 3, where 2 is the dash. No new dash is picked until the hurt
                        // timer ends.
                        int nextAction = 0;
                        if (npcs[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, npcs[slot], 4, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
								npcs[slot].keyCodeState = 4;
                                // break stateSwitch leaves both switches, skipping the
                                // keyCodeState = 6 that follows them.
                                break stateSwitch;
                            case 1:
                                setNpcState(0, npcs[slot], 5, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                // This break leaves only the inner switch, so the shared line
                                // after it sets keyCodeState 6 for the right walk.
                                break;
                            case 2:
                                // Dash: state 8 for 10 ticks with a 30-tick hurt timer. A draw of
                                // 0 faces it left and leaves at once; any other draw falls through
                                // to keyCodeState 6. applyNpcAnimation then gives it speedX 12 and
                                // sets isHurt.
                                setNpcState(0, npcs[slot], 8, 10);
                                startHurtTimer(1, npcs[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    npcs[slot].keyCodeState = 4;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        npcs[slot].keyCodeState = 6;
						break;
                    }
                case 1: {
                    if (npcs[slot].isReadyFireMine) {
                        setNpcState(0, npcs[slot], 10, 15);
                        npcs[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, npcs[slot], 2, 5);
                    break;
                }
                // State 10 has no case here and, in this method, is reached only by type 7. It
                // ends through the action-11 check further down rather than through a decision.
                case 2: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
                case 4:
                case 5: {
                    // Walking NPCs re-decide exactly as they do from idle, with no screen-half
                    // bias.
                    if (Rnd.nextInt(rate, slot) == 0 && npcs[slot].type != 1) {
                        if (npcs[slot].type == 7 && Rnd.nextInt(mineRate, 100 + slot) == 0) {
                            npcs[slot].isReadyFireMine = true;
                            setNpcState(0, npcs[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, npcs[slot], 1, 10);
                        break;
                    }
                    else {
                        int nextAction = 0;
                        if (npcs[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, npcs[slot], 4, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                npcs[slot].keyCodeState = 4;
                                break stateSwitch;
                            case 1:
                                setNpcState(0, npcs[slot], 5, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                break;
                            case 2:
                                setNpcState(0, npcs[slot], 8, 10);
                                startHurtTimer(1, npcs[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    npcs[slot].keyCodeState = 4;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        npcs[slot].keyCodeState = 6;
						break;
                    }
                }
                // A dash ends in idle after its interval. The hurt timer runs on its own counter
                // and can outlast the dash.
                case 8: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
                // Same respawn rules as updateNpc, but isDead is not set here and a planned mine
                // is not cleared. Side 3 therefore waits for the finished-death check below to set
                // isDead first.
                case 9: {
                    if (npcs[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            npcs[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), npcs[slot].homeY, this.world.players[0]);
                        }
                        else {
							npcs[slot].moveTo(Rnd.nextInt(this.world.players[0].posX - Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot) - 50, slot), npcs[slot].homeY, this.world.players[0]);
                        }
                        if (npcs[slot].posX < -100 || npcs[slot].posX > 276) {
                            npcs[slot].isDead = false;
                            npcs[slot].isAttacking = false;
                            npcs[slot].isHit = false;
                            npcs[slot].isRecovering = 0;
                            npcs[slot].health = npcs[slot].maxHealth;
                            setNpcState(0, npcs[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        if (npcs[slot].side != 3 || !npcs[slot].isDead) {
                            break;
                        }
                        if (npcs[slot].homeX >= this.world.players[0].posX - 50 && npcs[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        npcs[slot].isDead = false;
                        npcs[slot].isAttacking = false;
                        npcs[slot].isHit = false;
                        npcs[slot].isRecovering = 0;
                        npcs[slot].health = npcs[slot].maxHealth;
                        npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY, this.world.players[0]);
                        setNpcState(0, npcs[slot], 0, 5);
                        break;
                    }
                }
                case 11: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
            }
            this.applyNpcAnimation(npcs[slot]);
        }
        else {
            ++npcs[slot].enemyStateCounter[0];
        }
        // The level 6 side-1 NPC in slot 0 is left out of the on-screen boss kill; it loses
        // health step by step below instead.
        if ((npcs[slot].health <= 0 || (this.world.finishing && ((npcs[slot].side != 1 || slot != 0 || this.world.level != 6) && npcs[slot].posX >= -npcs[slot].width && npcs[slot].posX <= 240))) && npcs[slot].npcState != 9) {
            // Health reaching 0 still kills the level-6 slot-0 side-1 NPC through this branch, on
            // the tick after the drain below empties it.
            setNpcState(0, npcs[slot], 9, 20);
            npcs[slot].health = 0;
            this.spawnDrops(this.world.drops, npcs[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        else if (npcs[slot].npcState == 9 && npcs[slot].finished && !npcs[slot].isDead) {
            // In this method, any finished action in state 9 flags the NPC dead, not only actions
            // 6 and 7.
            npcs[slot].isDead = true;
        }
        else if (this.world.finishing && npcs[slot].side == 1 && slot == 0 && this.world.level == 6 && npcs[slot].posX >= -npcs[slot].width && npcs[slot].posX <= 240) {
            // Each finishing tick with the NPC on view takes 500 health, floored at 0. Example:
            // 1800 health goes 1300, 800, 300, 0 over four ticks, and the fifth tick's death
            // branch kills it.
            npcs[slot].health -= 500;
            if (npcs[slot].health < 0) {
                npcs[slot].health = 0;
            }
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        // Dodge check. A 10x10 box centred on the cannon's corner at (x + width, y + height) is
        // tested against the NPC's box grown by 10 px on every side. An NPC that overlaps it
        // dashes off in state 8 with a random facing, unless it is planning a mine, shooting,
        // laying a mine, dead, recovering or already hurt.
        if (!npcs[slot].isReadyFireMine && npcs[slot].npcState != 2 && npcs[slot].npcState != 10 && npcs[slot].npcState != 9 && npcs[slot].npcState != 11 && !npcs[slot].isHurt && Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, npcs[slot].posX - 10, npcs[slot].posY - 10, npcs[slot].width + 20, npcs[slot].height + 20)) {
            setNpcState(0, npcs[slot], 8, 10);
            startHurtTimer(1, npcs[slot], 30);
            if (Rnd.nextInt(2, slot) == 0) {
                npcs[slot].keyCodeState = 4;
            }
            else {
                npcs[slot].keyCodeState = 6;
            }
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        else if (npcs[slot].actorIndex != 9 && npcs[slot].actorIndex != 10 && npcs[slot].isRecovering == 1 && npcs[slot].health > 0 && (npcs[slot].side != 1 || slot != 0 || this.world.level != 6)) {
            // Recovery is skipped while action 9 or 10 plays (the two state-8 dash actions) and
            // for the level-6 boss slot. A planned mine is not cancelled here.
            setNpcState(0, npcs[slot], 11, 1);
            this.applyNpcAnimation(npcs[slot]);
        }
        // Here the finished action that triggers the blast is 11, the action type 7 shows in state
        // 10.
        if (npcs[slot].actorIndex == 11 && npcs[slot].finished) {
            setNpcState(0, npcs[slot], 0, 5);
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].posX >= 0 && npcs[slot].posX <= 240 - npcs[slot].width) {
                this.world.shaking = true;
                spawnChild(this.world.blasts, npcs[slot], 0, 0);
            }
        }
        // Same patrol turns as updateNpc, except that a planned mine survives them.
        if (npcs[slot].side == 3 && npcs[slot].onGroundX <= npcs[slot].minX && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 5, 10);
            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
            npcs[slot].keyCodeState = 6;
            this.applyNpcAnimation(npcs[slot]);
        }
        else if (npcs[slot].side == 3 && npcs[slot].onGroundX >= npcs[slot].maxX && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 4, 10);
            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
            npcs[slot].keyCodeState = 4;
            this.applyNpcAnimation(npcs[slot]);
        }
        // Counts hurt time in enemyStateCounter[1] up to the limit that startHurtTimer put in
        // [11]. Reaching it clears isHurt, which re-enables the dodge above and the dash pick.
        if (npcs[slot].isHurt) {
            ++npcs[slot].enemyStateCounter[1];
            if (npcs[slot].enemyStateCounter[1] >= npcs[slot].enemyStateCounter[11]) {
                npcs[slot].isHurt = false;
            }
        }
        if (npcs[slot].isRecovering == 0) {
            npcs[slot].advanceMove();
        }
        else {
            npcs[slot].advanceFall();
        }
        npcs[slot].setPos(npcs[slot].onGroundX - this.world.players[0].posX, npcs[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * Boss version of updateNpcAdvanced. It prints a block of its fields on each call, lets type 7
	 * choose between a bullet and a mine by remaining health, and adds state 15 for an enraged
	 * pause. Action 12 spawns three blasts. Being enraged doubles the level-6 finishing drain here
	 * and some of the cannon damage in applyDamage.
	 */
	final void updateBossNpc(final Npc[] npcs, final int slot) {
        final Npc npc = npcs[slot];
        // Writes one labelled line per field to standard output, ending with a rule line.
        System.out.println(new StringBuffer().append("npc.npcState:").append(npc.npcState).toString());
        System.out.println(new StringBuffer().append("npc.isReadyFireMine:").append(npc.isReadyFireMine).toString());
        System.out.println(new StringBuffer().append("npc.ACTOR_INDEX:").append(npc.actorIndex).toString());
        System.out.println(new StringBuffer().append("npc.keyCodeState:").append(npc.keyCodeState).toString());
        System.out.println(new StringBuffer().append("npc.SPEEDX:").append(npc.speedX).toString());
        System.out.println(new StringBuffer().append("npc.SPEEDY:").append(npc.speedY).toString());
        System.out.println(new StringBuffer().append("npc.posX:").append(npc.posX).toString());
        System.out.println(new StringBuffer().append("npc.posY:").append(npc.posY).toString());
        System.out.println(new StringBuffer().append("npc.onGroundX").append(npc.onGroundX).toString());
        System.out.println(new StringBuffer().append("npc.onGroundY").append(npc.onGroundY).toString());
        System.out.println(new StringBuffer().append("npc.enemyStateCounter[0]:").append(npc.enemyStateCounter[0]).toString());
        System.out.println(new StringBuffer().append("npc.enemyStateCounter[10]:").append(npc.enemyStateCounter[10]).toString());
        System.out.println(new StringBuffer().append("npc.isDead:").append(npc.isDead).toString());
        System.out.println(new StringBuffer().append("npc.isActive:").append(npc.active).toString());
        System.out.println(new StringBuffer().append("___________________________________________").toString());
        int rate = 15 - this.world.score * 3;
        int mineRate = 5 - this.world.score;
        int bulletChance = 0;
        if (npcs[slot].type == 7) {
            rate = 10 - this.world.score * 3;
            mineRate = 5 - this.world.score;
        }
        // bulletChance is how many of the ten values of the later draw pick a bullet over a mine.
        // It rises as health falls and is 0 from 70000 up, so a healthy boss lays only mines.
        // Example: health 30000 is under 35000 but not 18000, so it gives 5, an even split.
        if (npcs[slot].health < 10000) {
            bulletChance = 9;
        } else if (npcs[slot].health < 18000) {
            bulletChance = 7;
        } else if (npcs[slot].health < 35000) {
            bulletChance = 5;
        } else if (npcs[slot].health < 50000) {
            bulletChance = 4;
        } else if (npcs[slot].health < 60000) {
            bulletChance = 3;
        } else if (npcs[slot].health < 70000) {
            bulletChance = 1;
        }
        if (npcs[slot].enemyStateCounter[0] > npcs[slot].enemyStateCounter[10]) {
            stateSwitch:
            switch (npcs[slot].npcState) {
                case 0:
                    if (Rnd.nextInt(rate, slot) == 0 && npcs[slot].type != 1) {
                        if (npcs[slot].type == 7 && Rnd.nextInt(mineRate, 100 + slot) == 0) {
                            // Either way the plan is stored in a flag for case 1: a bullet waits
                            // 20 ticks in the pre-shot state, a mine 15.
                            if (Rnd.nextInt(10, 10 + slot) < bulletChance) {
                                npcs[slot].isFireBullet = true;
                                setNpcState(0, npcs[slot], 1, 20);
                            } else {
                                npcs[slot].isReadyFireMine = true;
                                setNpcState(0, npcs[slot], 1, 15);
                            }
                            break;
                        }
                        setNpcState(0, npcs[slot], 1, 10);
                        break;
                    }
                    else {
                        int nextAction = 0;
                        if (npcs[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, npcs[slot], 4, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
								npcs[slot].keyCodeState = 4;
                                break stateSwitch;
                            case 1:
                                setNpcState(0, npcs[slot], 5, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                break;
                            case 2:
                                setNpcState(0, npcs[slot], 8, 10);
                                startHurtTimer(1, npcs[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    npcs[slot].keyCodeState = 4;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        npcs[slot].keyCodeState = 6;
						break;
                    }
                case 1: {
                    // A bullet also goes to state 10. isFireBullet stays set until
                    // applyNpcAnimation shows action 12 for it and clears the flag there.
                    if (npcs[slot].isFireBullet) {
                        setNpcState(0, npcs[slot], 10, 15);
                        break;
                    }
                    if (npcs[slot].isReadyFireMine) {
                        setNpcState(0, npcs[slot], 10, 15);
                        npcs[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, npcs[slot], 2, 5);
                    break;
                }
                // As in updateNpcAdvanced, state 10 has no case; the check on actions 11 and 12
                // below returns it to idle.
                case 2: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
                case 4:
                case 5: {
                    if (Rnd.nextInt(rate, slot) == 0 && npcs[slot].type != 1) {
                        if (npcs[slot].type == 7 && Rnd.nextInt(mineRate, 100 + slot) == 0) {
                            if (Rnd.nextInt(10, 10 + slot) < bulletChance) {
                                npcs[slot].isFireBullet = true;
                                setNpcState(0, npcs[slot], 1, 20);
                            } else {
                                npcs[slot].isReadyFireMine = true;
                                setNpcState(0, npcs[slot], 1, 15);
                            }
                            break;
                        }
                        setNpcState(0, npcs[slot], 1, 10);
                        break;
                    }
                    else {
                        int nextAction = 0;
                        if (npcs[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, npcs[slot], 4, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                npcs[slot].keyCodeState = 4;
                                break stateSwitch;
                            case 1:
                                setNpcState(0, npcs[slot], 5, 10);
                                npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                break;
                            case 2:
                                setNpcState(0, npcs[slot], 8, 10);
                                startHurtTimer(1, npcs[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    npcs[slot].keyCodeState = 4;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        npcs[slot].keyCodeState = 6;
                        break;
                    }
                }
                case 8: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
                case 9: {
                    if (npcs[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            npcs[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), npcs[slot].homeY, this.world.players[0]);
                        } else {
							npcs[slot].moveTo(Rnd.nextInt(this.world.players[0].posX - Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot) - 50, slot), npcs[slot].homeY, this.world.players[0]);
                        }
                        if (npcs[slot].posX < -100 || npcs[slot].posX > 276) {
                            npcs[slot].isDead = false;
                            npcs[slot].isAttacking = false;
                            npcs[slot].isHit = false;
                            npcs[slot].isRecovering = 0;
                            npcs[slot].health = npcs[slot].maxHealth;
                            setNpcState(0, npcs[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        if (npcs[slot].side != 3 || !npcs[slot].isDead) {
                            break;
                        }
                        if (npcs[slot].homeX >= this.world.players[0].posX - 50 && npcs[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        npcs[slot].isDead = false;
                        npcs[slot].isAttacking = false;
                        npcs[slot].isHit = false;
                        npcs[slot].isRecovering = 0;
                        npcs[slot].health = npcs[slot].maxHealth;
                        npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY, this.world.players[0]);
                        setNpcState(0, npcs[slot], 0, 5);
                        break;
                    }
                }
                case 11: {
                    setNpcState(0, npcs[slot], 0, 5);
                    break;
                }
                // The enraged pause is over. isEnraged is cleared and the boss dashes in state 8
                // for 25 ticks toward the middle of the map: left from the right half, right from
                // the left half. The speed drawn here is replaced with 12 by applyNpcAnimation,
                // and no hurt timer starts.
                case 15: {
                    npcs[slot].isEnraged = false;
                    if (npcs[slot].onGroundX >= this.world.players[0].mapWidth >> 1) {
                        setNpcState(0, npcs[slot], 8, 25);
                        npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                        npcs[slot].keyCodeState = 4;
                        break;
                    }
                    setNpcState(0, npcs[slot], 8, 25);
                    npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
                    npcs[slot].keyCodeState = 6;
                    break;
                }
            }
            this.applyNpcAnimation(npcs[slot]);
        }
        else {
            ++npcs[slot].enemyStateCounter[0];
        }
        if ((npcs[slot].health <= 0 || (this.world.finishing && ((npcs[slot].side != 1 || slot != 0 || this.world.level != 6) && npcs[slot].posX >= -npcs[slot].width && npcs[slot].posX <= 240))) && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 9, 20);
            npcs[slot].health = 0;
            this.spawnDrops(this.world.drops, npcs[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        else if (npcs[slot].npcState == 9 && npcs[slot].finished && !npcs[slot].isDead) {
            npcs[slot].isDead = true;
        }
        else if (this.world.finishing && npcs[slot].side == 1 && slot == 0 && this.world.level == 6 && npcs[slot].posX >= -npcs[slot].width && npcs[slot].posX <= 240) {
            // Being enraged doubles the drain to 1000 a tick; for example, 2500 health goes 1500,
            // 500, 0.
            npcs[slot].health -= 500 * (npcs[slot].isEnraged ? 2 : 1);
            if (npcs[slot].health < 0) {
                npcs[slot].health = 0;
            }
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        else if (npcs[slot].npcState != 9 && (npcs[slot].isEnraged && npcs[slot].actorIndex != 13)) {
            // An enraged boss that is not already showing action 13 (the state-15 action) pauses
            // in state 15 for 25 ticks. Case 15 clears isEnraged when the pause ends, so one
            // enrage gives one pause until applyDamage sets the flag again.
            setNpcState(0, npcs[slot], 15, 25);
            this.applyNpcAnimation(npcs[slot]);
        }
        // Unlike updateNpcAdvanced, a planned mine is cancelled on recovery even for the level-6
        // boss slot, which still skips state 11.
        if (npcs[slot].actorIndex != 9 && npcs[slot].actorIndex != 10 && npcs[slot].isRecovering == 1 && npcs[slot].health > 0) {
            if (npcs[slot].side != 1 || slot != 0 || this.world.level != 6) {
                setNpcState(0, npcs[slot], 11, 1);
                this.applyNpcAnimation(npcs[slot]);
            }
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        // Actions 11 and 12 are the mine and bullet actions of type 7 in state 10. A blast is
        // spawned only when the boss is wholly inside the view. Action 12 spawns three, at x
        // offsets 0, 40 and 125 from the boss, each further shifted by the blast's own width in
        // spawnChild.
        if ((npcs[slot].actorIndex == 11 || npcs[slot].actorIndex == 12) && npcs[slot].finished) {
            setNpcState(0, npcs[slot], 0, 5);
            if (npcs[slot].posX >= 0 && npcs[slot].posX <= 240 - npcs[slot].width) {
                this.world.shaking = true;
                if (npcs[slot].actorIndex == 11) {
                    spawnChild(this.world.blasts, npcs[slot], 0, 0);
                }
                else {
                    spawnChild(this.world.blasts, npcs[slot], 0, 0);
                    spawnChild(this.world.blasts, npcs[slot], 40, 0);
                    spawnChild(this.world.blasts, npcs[slot], 125, 0);
                }
            }
            this.applyNpcAnimation(npcs[slot]);
        }
        if (npcs[slot].side == 3 && npcs[slot].onGroundX <= npcs[slot].minX && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 5, 10);
            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
            npcs[slot].keyCodeState = 6;
            this.applyNpcAnimation(npcs[slot]);
        }
        else if (npcs[slot].side == 3 && npcs[slot].onGroundX >= npcs[slot].maxX && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 4, 10);
            npcs[slot].speedX = Rnd.nextInt(4, slot) + 1;
            npcs[slot].keyCodeState = 4;
            this.applyNpcAnimation(npcs[slot]);
        }
        // Same hurt timer as updateNpcAdvanced. Here it only limits the dash pick, as this method
        // has no dodge.
        if (npcs[slot].isHurt) {
            ++npcs[slot].enemyStateCounter[1];
            if (npcs[slot].enemyStateCounter[1] >= npcs[slot].enemyStateCounter[11]) {
                npcs[slot].isHurt = false;
            }
        }
        if (npcs[slot].isRecovering == 0) {
            npcs[slot].advanceMove();
        }
        else {
            npcs[slot].advanceFall();
        }
        npcs[slot].setPos(npcs[slot].onGroundX - this.world.players[0].posX, npcs[slot].onGroundY - this.world.players[0].posY);
    }
	
	 /**
	  * One tick for a flying NPC. Type 1 climbs and drops back vertically, type 2 flies left and
	  * back, and type 3 flies right and back. attackPhase marks the pass: 0 while flying out, 1
	  * once the pre-shot state is set, 2 on the way back and -1 at rest. Only an idle roll starts
	  * a pass.
	  */
	 final void updateFlyingNpc(final Npc[] npcs, final int slot) {
        // Only the difficulty rate is used, as flyers plan no mines.
        final int rate = 15 - this.world.score * 3;
        int triggerDistance = 0;
        int climbHeight = 0;
        // triggerDistance is the horizontal trigger distance to the target. climbHeight is how far type 1 climbs above
        // home: 27 for side 1 and 15 for side 3.
        if (npcs[slot].side == 1) {
            triggerDistance = 50;
            climbHeight = 27;
        }
        else if (npcs[slot].side == 3) {
            triggerDistance = 50;
            climbHeight = 15;
        }
        if (npcs[slot].enemyStateCounter[0] > npcs[slot].enemyStateCounter[10]) {
            switch (npcs[slot].npcState) {
                case 0: {
                    // A type other than 1 to 3 keeps its state but still gets attackPhase 0.
                    if (Rnd.nextInt(rate, slot) == 0) {
                        switch (npcs[slot].type) {
                            case 1: {
                                setNpcState(0, npcs[slot], 6, 10);
                                npcs[slot].speedY = 2;
								npcs[slot].keyCodeState = 2;
                                break;
                            }
                            case 2: {
                                setNpcState(0, npcs[slot], 4, 20);
                                npcs[slot].speedX = 2;
                                npcs[slot].keyCodeState = 4;
                                break;
                            }
                            case 3: {
                                setNpcState(0, npcs[slot], 5, 20);
                                npcs[slot].speedX = 2;
                                npcs[slot].keyCodeState = 6;
                                break;
                            }
                        }
                        npcs[slot].attackPhase = 0;
                        break;
                    }
                    break;
                }
                case 1: {
                    setNpcState(0, npcs[slot], 2, 5);
                    break;
                }
                case 2: {
                    // After the shot the flyer turns back. Type 1 drops at speedY 2 (keyCodeState
                    // 8), while type 2 flies right and type 3 flies left at speed 4. With the
                    // 999-tick interval and the counter frozen in states 4 to 7, only the home
                    // check near the end finishes the return.
                    npcs[slot].attackPhase = 2;
                    switch (npcs[slot].type) {
                        case 1: {
                            setNpcState(0, npcs[slot], 7, 999);
                            npcs[slot].speedY = 2;
                            npcs[slot].keyCodeState = 8;
                            break;
                        }
                        case 2: {
                            setNpcState(0, npcs[slot], 5, 999);
                            npcs[slot].speedX = 4;
                            npcs[slot].keyCodeState = 6;
                            break;
                        }
                        case 3: {
                            setNpcState(0, npcs[slot], 4, 999);
                            npcs[slot].speedX = 4;
                            npcs[slot].keyCodeState = 4;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 9: {
                    // A dead flyer revives when posX is below -50 or above 270, it is already
                    // flagged dead, and it has no target or a live one. It returns to idle at full
                    // health with attackPhase -1.
                    if ((npcs[slot].posX < -50 || npcs[slot].posX > 270) && npcs[slot].isDead && (npcs[slot].target == null || !npcs[slot].target.isDead)) {
                        npcs[slot].health = npcs[slot].maxHealth;
                        npcs[slot].isAttacking = false;
                        setNpcState(0, npcs[slot], 0, 5);
                        npcs[slot].attackPhase = -1;
                        npcs[slot].isDead = false;
                        break;
                    }
                    break;
                }
                case 11: {
                    // After a hit's one-tick recovery, the flyer goes straight onto its return
                    // leg, just as after a shot.
                    npcs[slot].attackPhase = 2;
                    switch (npcs[slot].type) {
                        case 1: {
                            setNpcState(0, npcs[slot], 7, 999);
                            npcs[slot].speedY = 2;
                            npcs[slot].keyCodeState = 8;
                            break;
                        }
                        case 2: {
                            setNpcState(0, npcs[slot], 5, 999);
                            npcs[slot].speedX = 4;
                            npcs[slot].keyCodeState = 6;
                            break;
                        }
                        case 3: {
                            setNpcState(0, npcs[slot], 4, 999);
                            npcs[slot].speedX = 4;
                            npcs[slot].keyCodeState = 4;
                            break;
                        }
                    }
                    break;
                }
            }
            this.applyNpcAnimation(npcs[slot]);
        }
        else if (npcs[slot].npcState != 7 && npcs[slot].npcState != 6 && npcs[slot].npcState != 4 && npcs[slot].npcState != 5) {
            // The timer does not run in states 4 to 7, so the outbound and return legs end only
            // through the position checks below.
            ++npcs[slot].enemyStateCounter[0];
        }
        if ((npcs[slot].health <= 0 || (this.world.finishing && npcs[slot].posX >= -npcs[slot].width && npcs[slot].posX <= 240)) && npcs[slot].npcState != 9) {
            // Flyers hold the death state for 30 ticks rather than 20.
            setNpcState(0, npcs[slot], 9, 30);
            npcs[slot].health = 0;
            this.spawnDrops(this.world.drops, npcs[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(npcs[slot]);
            // A killed type 1 is moved to 10 px below its firing height, homeY - climbHeight + 10.
            // That is homeY - 17 for side 1 and homeY - 5 for side 3.
            if (npcs[slot].type == 1) {
                npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY - climbHeight + 10, this.world.players[0]);
            }
        }
        else if ((npcs[slot].actorIndex == 7 || npcs[slot].actorIndex == 6) && npcs[slot].finished && !npcs[slot].isDead) {
            // When the death action finishes, the flyer is flagged dead and moved back to its home
            // spot, where case 9 waits to revive it.
            npcs[slot].isDead = true;
            npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY, this.world.players[0]);
        }
        else if (npcs[slot].isRecovering == 1 && npcs[slot].health > 0) {
            // Recovery interrupts a pass: one tick in state 11, then case 11 sends the flyer home.
            // Type 1 is also moved to 10 px below its firing height.
            setNpcState(0, npcs[slot], 11, 1);
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].type == 1) {
                npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY - climbHeight + 10, this.world.players[0]);
            }
        }
        else if (npcs[slot].npcState != 9 && npcs[slot].target != null && (npcs[slot].target.npcState == 13 || npcs[slot].target.isDead)) {
            // the target is gone: go idle and stay near the current spot
            if (npcs[slot].type == 1) {
                // The +10 applies to side 1 only, so side 1 rests at homeY - 17 and side 3 at
                // homeY - 15.
                npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY - climbHeight + 10 * (npcs[slot].side == 3 ? 0 : 1), this.world.players[0]);
            }
            setNpcState(0, npcs[slot], 0, 5);
            // setBounds receives x from onGroundX - 10 to onGroundX + 10 and y from 0 to 320.
            npcs[slot].setAnim(0, 0);
            npcs[slot].setBounds(npcs[slot].onGroundX - 10, 0, npcs[slot].onGroundX + 10, 320);
        }
        else if (npcs[slot].npcState != 9 && npcs[slot].npcState != 1 && npcs[slot].npcState != 11) {
            // Trigger checks run for flyers that are not dead, in the pre-shot state or
            // recovering. With a target, types 2 and 3 measure against the target's x; without
            // one, against their own homeX.
            if (npcs[slot].target != null) {
                switch (npcs[slot].type) {
                    case 1: {
                        // Fires once it has climbed climbHeight px above home; the phase check makes this
                        // fire only once per swoop.
                        if (npcs[slot].onGroundY <= npcs[slot].homeY - climbHeight && npcs[slot].attackPhase == 0) {
                            setNpcState(0, npcs[slot], 1, 10);
                            npcs[slot].attackPhase = 1;
                            this.applyNpcAnimation(npcs[slot]);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        // Type 2 fires once it is triggerDistance px left of the target's x.
                        // Example for side 1: with the target at x 500, it fires at x 450 or less.
                        if (npcs[slot].onGroundX <= npcs[slot].target.onGroundX - triggerDistance && npcs[slot].attackPhase == 0) {
                            setNpcState(0, npcs[slot], 1, 10);
                            npcs[slot].attackPhase = 1;
                            this.applyNpcAnimation(npcs[slot]);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Type 3 attacks from the right: it fires once it is triggerDistance px past the
                        // target's right edge, lined up by width.
                        if (npcs[slot].onGroundX >= npcs[slot].target.onGroundX + npcs[slot].target.width - npcs[slot].width + triggerDistance && npcs[slot].attackPhase == 0) {
                            setNpcState(0, npcs[slot], 1, 10);
                            npcs[slot].attackPhase = 1;
                            this.applyNpcAnimation(npcs[slot]);
                            break;
                        }
                        break;
                    }
                }
            }
            else {
                switch (npcs[slot].type) {
                    case 1: {
                        if (npcs[slot].onGroundY <= npcs[slot].homeY - climbHeight && npcs[slot].attackPhase == 0) {
                            setNpcState(0, npcs[slot], 1, 10);
                            npcs[slot].attackPhase = 1;
                            this.applyNpcAnimation(npcs[slot]);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        // Without a target the same distance is taken from home. For side 1 or 3,
                        // type 2 fires at homeX - 50 or less and type 3 at homeX + 50 or more.
                        if (npcs[slot].onGroundX <= npcs[slot].homeX - triggerDistance && npcs[slot].npcState != 9 && npcs[slot].attackPhase == 0) {
                            setNpcState(0, npcs[slot], 1, 10);
                            npcs[slot].attackPhase = 1;
                            this.applyNpcAnimation(npcs[slot]);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (npcs[slot].onGroundX >= npcs[slot].homeX + triggerDistance && npcs[slot].npcState != 9 && npcs[slot].attackPhase == 0) {
                            setNpcState(0, npcs[slot], 1, 10);
                            npcs[slot].attackPhase = 1;
                            this.applyNpcAnimation(npcs[slot]);
                            break;
                        }
                        break;
                    }
                }
            }
            // Return check during phase 2. Type 2 stops once back at homeX or to its right, type 3
            // at homeX or to its left, and type 1 once onGroundY is back at homeY or more. It then
            // idles with attackPhase -1 until the next roll.
            if (npcs[slot].npcState != 9 && ((npcs[slot].onGroundX >= npcs[slot].homeX && npcs[slot].type == 2) || (npcs[slot].onGroundX <= npcs[slot].homeX && npcs[slot].type == 3) || (npcs[slot].onGroundY >= npcs[slot].homeY && npcs[slot].type == 1)) && npcs[slot].attackPhase == 2) {
                setNpcState(0, npcs[slot], 0, 5);
                npcs[slot].attackPhase = -1;
                this.applyNpcAnimation(npcs[slot]);
            }
        }
        if (npcs[slot].isRecovering == 0) {
            npcs[slot].advanceMove();
        }
        else {
            npcs[slot].advanceFall();
        }
        npcs[slot].setPos(npcs[slot].onGroundX - this.world.players[0].posX, npcs[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * A slower walker like updateNpc, with walk speeds of 1 or 2 and an attack rate that rises as
	 * health falls. Recovery does not put it in state 11.
	 */
	final void updateTurretNpc(final Npc[] npcs, final int slot) {
        int rate = 15 - this.world.score * 3;
        int mineRate = 5 - this.world.score;
        // While health equals maxHealth, the difficulty rates apply. After that, 50% health or
        // more gives rates 10 and 4, 10% to 50% gives 7 and 3, and below 10% gives 5 and 2.
        // Example: with maxHealth 1000 and health 400, 400 is under 500 but at least 100, so the
        // rates are 7 and 3.
        if (npcs[slot].health != npcs[slot].maxHealth) {
            if (npcs[slot].health >= npcs[slot].maxHealth * 50 / 100) {
                rate = 10;
                mineRate = 4;
            }
            else if (npcs[slot].health >= npcs[slot].maxHealth * 10 / 100) {
                rate = 7;
                mineRate = 3;
            }
            else {
                rate = 5;
                mineRate = 2;
            }
        }
        if (npcs[slot].enemyStateCounter[0] > npcs[slot].enemyStateCounter[10]) {
            switch (npcs[slot].npcState) {
                case 0: {
                    if (Rnd.nextInt(rate, slot) == 0) {
                        if (Rnd.nextInt(mineRate, 100 + slot) == 0) {
                            npcs[slot].isReadyFireMine = true;
                            setNpcState(0, npcs[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, npcs[slot], 1, 10);
                        break;
                    }
                    else if (Rnd.nextInt(2, slot) == 0) {
                        setNpcState(0, npcs[slot], 4, 10);
                        // Walk speed here is one above a draw of 2, so 1 or 2.
                        npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
						npcs[slot].keyCodeState = 4;
                        break;
                    }
                    setNpcState(0, npcs[slot], 5, 10);
                    npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
                    npcs[slot].keyCodeState = 6;
                    break;
                }
                case 1: {
                    if (npcs[slot].isReadyFireMine) {
                        setNpcState(0, npcs[slot], 10, 15);
                        npcs[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, npcs[slot], 2, 5);
                    break;
                }
                case 2:
                case 10: {
                    // The shot and the mine return to idle after 8 ticks here.
                    setNpcState(0, npcs[slot], 0, 8);
                    break;
                }
                case 4:
                case 5: {
                    if (npcs[slot].posX < 120) {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(mineRate, 100 + slot) == 0) {
                                npcs[slot].isReadyFireMine = true;
                                setNpcState(0, npcs[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, npcs[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, slot) == 0) {
                            setNpcState(0, npcs[slot], 4, 10);
                            npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
                            npcs[slot].keyCodeState = 4;
                            break;
                        }
                        setNpcState(0, npcs[slot], 5, 10);
                        npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
                        npcs[slot].keyCodeState = 6;
                        break;
                    }
                    else {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(mineRate, 100 + slot) == 0) {
                                npcs[slot].isReadyFireMine = true;
                                setNpcState(0, npcs[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, npcs[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, 0L) == 0) {
                            setNpcState(0, npcs[slot], 5, 10);
                            npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
                            npcs[slot].keyCodeState = 6;
                            break;
                        }
                        setNpcState(0, npcs[slot], 4, 10);
                        npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
                        npcs[slot].keyCodeState = 4;
                        break;
                    }
                }
                // As in updateNpcAdvanced, isDead is not set here. Side 3 revives only after the
                // finished-death check has flagged it.
                case 9: {
                    if (npcs[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            npcs[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), npcs[slot].homeY, this.world.players[0]);
                        }
                        else {
							npcs[slot].moveTo(Rnd.nextInt(this.world.players[0].posX - Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot) - 50, slot), npcs[slot].homeY, this.world.players[0]);
                        }
                        if (npcs[slot].posX < -100 || npcs[slot].posX > 276) {
                            npcs[slot].isDead = false;
                            npcs[slot].isReadyFireMine = false;
                            npcs[slot].isAttacking = false;
                            npcs[slot].isHit = false;
                            npcs[slot].isRecovering = 0;
                            npcs[slot].health = npcs[slot].maxHealth;
                            setNpcState(0, npcs[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        if (npcs[slot].side != 3 || !npcs[slot].isDead) {
                            break;
                        }
                        if (npcs[slot].homeX >= this.world.players[0].posX - 50 && npcs[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        npcs[slot].isDead = false;
                        npcs[slot].isReadyFireMine = false;
                        npcs[slot].isAttacking = false;
                        npcs[slot].isHit = false;
                        npcs[slot].isRecovering = 0;
                        npcs[slot].health = npcs[slot].maxHealth;
                        npcs[slot].moveTo(npcs[slot].homeX, npcs[slot].homeY, this.world.players[0]);
                        setNpcState(0, npcs[slot], 0, 5);
                        break;
                    }
                }
            }
            this.applyNpcAnimation(npcs[slot]);
        }
        else {
            ++npcs[slot].enemyStateCounter[0];
        }
        // Same kill bookkeeping as updateNpc, except that the action is applied before the
        // counters change.
        if ((npcs[slot].health <= 0 || (this.world.finishing && npcs[slot].posX >= -npcs[slot].width && npcs[slot].posX <= 240)) && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 9, 20);
            npcs[slot].health = 0;
            this.spawnDrops(this.world.drops, npcs[slot]);
            this.applyNpcAnimation(npcs[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            if (npcs[slot].isReadyFireMine) {
                npcs[slot].isReadyFireMine = false;
            }
        }
        else if ((npcs[slot].actorIndex == 7 || npcs[slot].actorIndex == 6) && npcs[slot].finished && !npcs[slot].isDead) {
            npcs[slot].isDead = true;
        }
        else if (npcs[slot].isRecovering == 1 && npcs[slot].health > 0 && npcs[slot].isReadyFireMine) {
            // Recovery here only cancels a planned mine. No state 11 is set, so the NPC keeps its
            // state and action.
            npcs[slot].isReadyFireMine = false;
        }
        if (npcs[slot].actorIndex == 9 && npcs[slot].finished) {
            setNpcState(0, npcs[slot], 0, 5);
            this.applyNpcAnimation(npcs[slot]);
            if (npcs[slot].posX >= 0 && npcs[slot].posX <= 240 - npcs[slot].width) {
                this.world.shaking = true;
                spawnChild(this.world.blasts, npcs[slot], 0, 0);
            }
        }
        // Patrol turns work as in updateNpc, with the slower speed; the turn at maxX also prints
        // 2.
        if (npcs[slot].side == 3 && npcs[slot].onGroundX <= npcs[slot].minX && npcs[slot].npcState != 9) {
            setNpcState(0, npcs[slot], 5, 10);
            npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
            npcs[slot].keyCodeState = 6;
            npcs[slot].isReadyFireMine = false;
            this.applyNpcAnimation(npcs[slot]);
        }
        else if (npcs[slot].side == 3 && npcs[slot].onGroundX >= npcs[slot].maxX && npcs[slot].npcState != 9) {
            System.out.println(2);
            setNpcState(0, npcs[slot], 4, 10);
            npcs[slot].speedX = Rnd.nextInt(2, slot) + 1;
            npcs[slot].keyCodeState = 4;
            npcs[slot].isReadyFireMine = false;
            this.applyNpcAnimation(npcs[slot]);
        }
        if (npcs[slot].isRecovering == 0) {
            npcs[slot].advanceMove();
        }
        else {
            npcs[slot].advanceFall();
        }
        npcs[slot].setPos(npcs[slot].onGroundX - this.world.players[0].posX, npcs[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * One tick for an NPC that breaks when destroyed. When it is idle with no health, it starts
	 * state 13 for 15 ticks, hits other NPCs in view and updates the tutorial. Once its state-13
	 * action finishes, it is flagged dead and moved to state 14.
	 */
	final void updateSpecialNpc(final Npc[] npcs, final int slot) {
        // Requiring npcState 0 makes the break happen once, since this method never returns the
        // NPC to 0.
        if (npcs[slot].health <= 0 && npcs[slot].npcState == 0) {
            setNpcState(0, npcs[slot], 13, 15);
            this.applyNpcAnimation(npcs[slot]);
            final Npc[][] npcGroups = this.world.sprites;
            final int blastDamage = 200;
            for (int i = 0; i < npcGroups.length; i++) {
                for (int j = 0; j < npcGroups[i].length; j++) {
                    // Only groups 1 and 3 are hit, and only members that have health left and are
                    // wholly inside the view. Health drops by 200 but not below 0, and isHit is
                    // set. Example: 500 becomes 300, and 150 becomes 0.
                    if ((i == 1 || i == 3) && npcGroups[i][j].health > 0 && npcGroups[i][j].posX >= 0 && npcGroups[i][j].posX <= 240 - npcGroups[i][j].width) {
                        if (npcGroups[i][j].health > blastDamage) {
                            npcGroups[i][j].health -= blastDamage;
                        }
                        else {
                            npcGroups[i][j].health = 0;
                        }
                        npcGroups[i][j].isHit = true;
                    }
                }
            }
            // Type 10 uses lesson slot 5; any other type uses slot 4.
            final int cooldownSlot = (npcs[slot].type == 10) ? 5 : 4;
            if (cooldownSlot <= 3 || cooldownSlot == 6 || cooldownSlot == 7) {
                if (this.world.lesson == cooldownSlot && this.world.tutorial && this.world.lessonFlags[cooldownSlot] < 0) {
                    this.world.lessonFlags[cooldownSlot] = 0;
                    if (this.world.lesson == 6) {
                        this.world.killCount = 0;
                        this.world.dirtyFlags[0] = true;
                    }
                    else if (this.world.lesson == 7) {
                        this.world.dirtyFlags[0] = true;
                    }
                }
            }
            else if (this.world.tutorial) {
                // During the tutorial, the chosen slot's flag is set to 0, marking that lesson
                // done.
                this.world.lessonFlags[cooldownSlot] = 0;
            }
            // The current lesson becomes the first slot still at -1. On each pass before that
            // slot, the tutorial ends if the last flag is already 0 or more, so with no -1 left at
            // all the tutorial is switched off. Example: flags 0, 0, -1, -1 make lesson 2.
            for (int k = 0; k < this.world.lessonFlags.length; ++k) {
                if (this.world.lessonFlags[k] == -1) {
                    this.world.lesson = k;
                    break;
                }
                if (this.world.lessonFlags[this.world.lessonFlags.length - 1] >= 0) {
                    this.world.tutorial = false;
                }
            }
        }
        // In state 13, side 0 shows action 1 and side 2 shows action 4. When that action finishes,
        // the NPC is flagged dead and switched to state 14, whose action is 2 or 5.
        if (((npcs[slot].side == 0 && npcs[slot].actorIndex == 1) || (npcs[slot].side == 2 && npcs[slot].actorIndex == 4)) && npcs[slot].finished && !npcs[slot].isDead && npcs[slot].npcState == 13) {
            npcs[slot].isDead = true;
            setNpcState(0, npcs[slot], 14, 15);
            this.applyNpcAnimation(npcs[slot]);
        }
        if (npcs[slot].isRecovering == 0) {
            npcs[slot].advanceMove();
        }
        else {
            npcs[slot].advanceFall();
        }
        npcs[slot].setPos(npcs[slot].onGroundX - this.world.players[0].posX, npcs[slot].onGroundY - this.world.players[0].posY);
    }
	
	 /**
	  * Switches the NPC to state and restarts its state timer. The update methods run their
	  * state switch only once enemyStateCounter[0] exceeds enemyStateCounter[10], so an interval
	  * of 10 holds the new state for about 11 ticks; cmd is not read.
	  */
	 static void setNpcState(final int cmd, final Npc npc, final int state, final int interval) {
         npc.npcState = state;
         // Resetting the counter along with the interval restarts the wait even when the state is
         // unchanged.
         npc.enemyStateCounter[0] = 0;
         npc.enemyStateCounter[10] = interval;
     }
	 
	 /**
	  * Restarts the hurt counter and sets its limit to a fixed 30; cmd and m are not read.
	  * updateNpcAdvanced and updateBossNpc count the timer and clear isHurt at the limit.
	  */
	 private static void startHurtTimer(final int cmd, final Npc npc, final int m) {
        npc.enemyStateCounter[1] = 0;
        npc.enemyStateCounter[11] = 30;
    }
	 
	 /**
	  * Maps npcState to an action and speeds. State 2 also deals the shot's damage to world.budget,
	  * and state 8 starts the knockback.
	  */
	 final void applyNpcAnimation(final Npc npc) {
        // States without a case, such as 3 and 12, leave the action and speeds as they were.
        switch (npc.npcState) {
            case 0:
            case 1: {
                // Idle and pre-shot look the same. Type 1 shows action 9 unless it has a target in
                // state 14, and every other type shows action 0. All movement stops.
                if (npc.type == 1 && ((npc.target != null && npc.target.npcState != 14) || npc.target == null)) {
                    npc.setAnim(9, 0);
                }
                else {
                    npc.setAnim(0, 0);
                }
                npc.keyCodeState = 0;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
            case 2: {
                npc.setAnim(1, 0);
                npc.keyCodeState = 0;
                npc.speedX = 0;
                npc.speedY = 0;
                // No damage is dealt in the tutorial, when the NPC is not on the 240 px view, or
                // when playerState is 2; damaged is also left unchanged in those cases.
                if (this.world.tutorial || npc.posX <= -npc.width || npc.posX >= 240 || this.world.playerState == 2) {
                    return;
                }
                // Damage is skipped while shortBuffer[20] is positive; budget never drops below 0.
                if (this.world.shortBuffer[20] <= 0) {
                    this.world.budget -= npc.power;
                    if (this.world.budget < 0) {
                        this.world.budget = 0;
                    }
                }
                
                // Set even when shortBuffer[20] blocked the budget loss.
                this.world.damaged = true;
                return;
            }
            case 4: {
                // Speed 4 or more, as on a flyer's return leg or a top walk draw, shows the fast
                // action (4 for left, 5 for right); slower walks show 2 or 3.
                if (npc.speedX >= 4) {
					 npc.setAnim(4, 0);
                }
                else {
                    npc.setAnim(2, 0);
                }
                return;
            }
            case 5: {
                if (npc.speedX >= 4) {
                    npc.setAnim(5, 0);
                }
                else {
                    npc.setAnim(3, 0);
                }
                return;
            }
            case 6: {
                npc.setAnim(9, 0);
                return;
            }
            case 7: {
                npc.setAnim(9, 0);
                return;
            }
            case 8: {
                // keyCodeState, set by the caller before this call, picks action 9 for 4 and
                // action 10 for 6; any other value keeps the previous action. speedX 12 is the
                // dash speed.
                npc.isHurt = true;
                npc.speedX = 12;
                if (npc.keyCodeState == 4) {
                    npc.setAnim(9, 0);
                    return;
                }
                if (npc.keyCodeState == 6) {
                    npc.setAnim(10, 0);
                    return;
                }
                return;
            }
            case 9: {
                // Type 6 shows action 6. So does a death with isAttacking clear while the cannon
                // is not in mode 1 and the match is not finishing. Any other death shows action 7.
                if ((!npc.isAttacking && this.world.cannon.mode != 1 && !this.world.finishing) || npc.type == 6) {
                    npc.setAnim(6, 2);
                    npc.keyCodeState = 0;
                    npc.speedX = 0;
                    npc.speedY = 0;
                    return;
                }
                npc.setAnim(7, 2);
                npc.keyCodeState = 0;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
            case 10: {
                npc.keyCodeState = 0;
                npc.speedX = 0;
                npc.speedY = 0;
                // Type 7 shows action 12 for a bullet and 11 for a mine, clearing isFireBullet as
                // the bullet action starts; other types show action 9.
                if (npc.type == 7) {
                    if (npc.isFireBullet) {
                        npc.setAnim(12, 2);
                        npc.isFireBullet = false;
                        return;
                    }
                    npc.setAnim(11, 2);
                    return;
                }
                else {
                    npc.setAnim(9, 2);
                }
                return;
            }
            case 11: {
                npc.setAnim(8, 2);
                npc.keyCodeState = 0;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
            case 13: {
                // States 13 and 14 have actions only for sides 0 and 2; other sides keep their
                // current action.
                if (npc.side == 0) {
                    npc.setAnim(1, 2);
                    return;
                }
                if (npc.side == 2) {
                    npc.setAnim(4, 2);
                    return;
                }
                return;
            }
            case 14: {
                if (npc.side == 0) {
                    npc.setAnim(2, 2);
                    return;
                }
                if (npc.side == 2) {
                    npc.setAnim(5, 2);
                    return;
                }
                return;
            }
            case 15: {
                npc.setAnim(13, 0);
                npc.keyCodeState = 0;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
        }
    }
	
	/**
	 * Writes (group, index) into the first row whose first value is -1; if every row is used, the hit is
	 * dropped.
	 */
	public static void addPoint(final int[][] hits, final int group, final int index) {
        // Relies on empty rows holding -1 in column 0. applyDamage refills the table with -1 after
        // use, so hits are appended in the order checkCollision finds them.
        for (int i = 0; i < hits.length; ++i) {
            if (hits[i][0] == -1) {
                hits[i][0] = group;
                hits[i][1] = index;
                return;
            }
        }
    }
	
	/**
	 * Records a hit on target index of group. Group -3 and -2 are obstacle rects, given in map
	 * coordinates and shifted by the hero position. Mode 1 grows the player box by hitMargin on each
	 * side and writes the overlap rect.
	 */
	final void checkCollision(final Npc[][] groups, final int[][] hits, final int group, final int index) {
        // Mode 0 tests a 10x10 box centred on the cannon's corner at (x + width, y + height)
        // against obstacles and groups 0 and 2. Mode 1 grows that box by hitMargin on each side,
        // adds groups 1 and 3, and passes an extra array that receives the overlap: animFrames for
        // obstacles, the NPC's hitRect for NPCs. Other modes record nothing.
        switch (this.world.cannon.mode) {
            case 0: {
                switch (group) {
                    case -3: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, this.world.players[0].obstacleRects[0][index][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[0][index][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[0][index][2], this.world.players[0].obstacleRects[0][index][3])) {
                            addPoint(hits, group, index);
                        }
                        break;
                    }
                    case -2: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, this.world.players[0].obstacleRects[1][index][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[1][index][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[1][index][2], this.world.players[0].obstacleRects[1][index][3])) {
                            addPoint(hits, group, index);
                        }
                        break;
                    }
                    case 0:
                    case 2: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, groups[group][index].posX, groups[group][index].posY, groups[group][index].width, groups[group][index].height)) {
                            addPoint(hits, group, index);
                        }
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (group) {
                    case -3: {
                        // Example: hitMargin 5 makes the box 20x20, starting 10 px above and left
                        // of the corner. The overlap lands in animFrames[0][index] for applyDamage
                        // to use.
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width - this.world.hitMargin, this.world.cannon.y - 5 + this.world.cannon.height - this.world.hitMargin, 10 + 2 * this.world.hitMargin, 10 + 2 * this.world.hitMargin, this.world.players[0].obstacleRects[0][index][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[0][index][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[0][index][2], this.world.players[0].obstacleRects[0][index][3], this.world.animFrames[0][index])) {
                            addPoint(hits, group, index);
                        }
                        break;
                    }
                    case -2: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width - this.world.hitMargin, this.world.cannon.y - 5 + this.world.cannon.height - this.world.hitMargin, 10 + 2 * this.world.hitMargin, 10 + 2 * this.world.hitMargin, this.world.players[0].obstacleRects[1][index][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[1][index][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[1][index][2], this.world.players[0].obstacleRects[1][index][3], this.world.animFrames[1][index])) {
                            addPoint(hits, group, index);
                        }
                        break;
                    }
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width - this.world.hitMargin, this.world.cannon.y - 5 + this.world.cannon.height - this.world.hitMargin, 10 + 2 * this.world.hitMargin, 10 + 2 * this.world.hitMargin, groups[group][index].posX, groups[group][index].posY, groups[group][index].width, groups[group][index].height, groups[group][index].hitRect)) {
                            addPoint(hits, group, index);
                            // Only the mode-1 blast sets isHitByPlayer.
                            groups[group][index].isHitByPlayer = true;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
	
	/**
	 * Deals the cannon's damage to each recorded hit in order, stopping at the first row whose
	 * group is -1. It then clears per-hit overlap data and resets the table. In mode 0, a hit on
	 * group 0 or 2 or an obstacle row ends the loop, so one shot damages at most one of those,
	 * plus every group 1 and 3 hit recorded before it. In mode 1, every row is processed, and
	 * damage to groups 1 and 3 is scaled by the area not covered by earlier hits.
	 */
	final void applyDamage(final int[][] hits) {
        if (this.world.cannon.mode == 0) {
            for (int i = 0; i < hits.length && hits[i][0] != -1; ++i) {
                if (hits[i][0] == 0) {
                    this.world.sprites[hits[i][0]][hits[i][1]].health -= this.world.cannon.damage;
                    this.world.sprites[hits[i][0]][hits[i][1]].health = ((this.world.sprites[hits[i][0]][hits[i][1]].health > 0) ? this.world.sprites[hits[i][0]][hits[i][1]].health : 0);
                    this.world.sprites[hits[i][0]][hits[i][1]].isHit = true;
                    break;
                }
                if (hits[i][0] == -2) {
                    break;
                }
                if (hits[i][0] == 1) {
                    this.world.sprites[hits[i][0]][hits[i][1]].health -= this.world.cannon.damage;
                    this.world.sprites[hits[i][0]][hits[i][1]].health = ((this.world.sprites[hits[i][0]][hits[i][1]].health > 0) ? this.world.sprites[hits[i][0]][hits[i][1]].health : 0);
                    this.world.sprites[hits[i][0]][hits[i][1]].isHit = true;
                }
                else {
                    if (hits[i][0] == 2) {
                        this.world.sprites[hits[i][0]][hits[i][1]].health -= this.world.cannon.damage;
                        this.world.sprites[hits[i][0]][hits[i][1]].isHit = true;
                        break;
                    }
                    if (hits[i][0] == -3) {
                        break;
                    }
                    if (hits[i][0] == 3) {
                        // An enraged type 7 in group 3 takes double damage.
                        this.world.sprites[hits[i][0]][hits[i][1]].health -= this.world.cannon.damage * ((this.world.sprites[hits[i][0]][hits[i][1]].type == 7 && this.world.sprites[hits[i][0]][hits[i][1]].isEnraged) ? 2 : 1);
                        this.world.sprites[hits[i][0]][hits[i][1]].health = ((this.world.sprites[hits[i][0]][hits[i][1]].health > 0) ? this.world.sprites[hits[i][0]][hits[i][1]].health : 0);
                        this.world.sprites[hits[i][0]][hits[i][1]].isHit = true;
                    }
                }
            }
        }
        else if (this.world.cannon.mode == 1) {
            for (int j = 0; j < hits.length && hits[j][0] != -1; ++j) {
                if (hits[j][0] == 0) {
                    this.world.sprites[hits[j][0]][hits[j][1]].health -= this.world.cannon.damage;
                    this.world.sprites[hits[j][0]][hits[j][1]].health = ((this.world.sprites[hits[j][0]][hits[j][1]].health > 0) ? this.world.sprites[hits[j][0]][hits[j][1]].health : 0);
                    this.world.sprites[hits[j][0]][hits[j][1]].isHit = true;
                }
                else {
                    if (hits[j][0] == -2) {
                        continue;
                    }
                    if (hits[j][0] == 1) {
                        final int[] group1Overlap = new int[4];
                        // overlap starts as the area of the hitRect that checkCollision wrote. It
                        // then loses the area it shares with each earlier hit on group 0, group 2
                        // or an obstacle; earlier group 1 and 3 hits do not shield it. Example: a
                        // 10x10 rect with 20 px covered by an earlier group-0 hit leaves 80.
                        this.world.sprites[hits[j][0]][hits[j][1]].overlap = this.world.sprites[hits[j][0]][hits[j][1]].hitRect[2] * this.world.sprites[hits[j][0]][hits[j][1]].hitRect[3];
                        // Walks back over earlier rows only, so the order in which checkCollision
                        // recorded the hits decides which one shields which.
                        for (int k = j - 1; k >= 0; --k) {
                            if (hits[k][0] != 1) {
                                switch (hits[k][0]) {
                                    default: {
                                        continue;
                                    }
                                    case 0:
                                    case 2: {
                                        if (!Rnd.intersects(this.world.sprites[hits[j][0]][hits[j][1]].hitRect[0], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[1], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[2], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[3], this.world.sprites[hits[k][0]][hits[k][1]].hitRect[0], this.world.sprites[hits[k][0]][hits[k][1]].hitRect[1], this.world.sprites[hits[k][0]][hits[k][1]].hitRect[2], this.world.sprites[hits[k][0]][hits[k][1]].hitRect[3], group1Overlap)) {
                                            continue;
                                        }
                                        this.world.sprites[hits[j][0]][hits[j][1]].overlap -= group1Overlap[2] * group1Overlap[3];
                                        continue;
                                    }
                                    case -3:
                                    case -2: {
                                        if (!Rnd.intersects(this.world.sprites[hits[j][0]][hits[j][1]].hitRect[0], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[1], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[2], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[3], this.world.animFrames[hits[k][0] == -3 ? 0 : 1][hits[k][1]][0], this.world.animFrames[hits[k][0] == -3 ? 0 : 1][hits[k][1]][1], this.world.animFrames[hits[k][0] == -3 ? 0 : 1][hits[k][1]][2], this.world.animFrames[hits[k][0] == -3 ? 0 : 1][hits[k][1]][3], group1Overlap)) {
                                            continue;
                                        }
                                        this.world.sprites[hits[j][0]][hits[j][1]].overlap -= group1Overlap[2] * group1Overlap[3];
                                        continue;
                                    }
                                }
                            }
                        }
                        // Example with damage 800 and hitMargin 5 (area 400): an overlap of 80
                        // takes 800 * 80 / 400 = 160, or 320 if enraged. The division truncates
                        // before the doubling, so a small overlap can deal 0 yet still mark the
                        // NPC hit.
                        if (this.world.sprites[hits[j][0]][hits[j][1]].overlap > 0) {
                            // Damage scales with the uncovered area over the blast area. Example
                            // with hitMargin 5: the blast is 20x20=400, so 100 uncovered px at damage
                            // 800 deal 200. Enraged targets take double.
                            this.world.sprites[hits[j][0]][hits[j][1]].health -= this.world.cannon.damage * this.world.sprites[hits[j][0]][hits[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) * (this.world.sprites[hits[j][0]][hits[j][1]].isEnraged ? 2 : 1);
                            this.world.sprites[hits[j][0]][hits[j][1]].health = ((this.world.sprites[hits[j][0]][hits[j][1]].health > 0) ? this.world.sprites[hits[j][0]][hits[j][1]].health : 0);
                            this.world.sprites[hits[j][0]][hits[j][1]].isHit = true;
                            // A type 7 outside states 1, 2, 8 and 10 that takes 400 or more before
                            // doubling becomes enraged, and the amount is printed. Example: damage
                            // 800, hitMargin 5 and overlap 200 give exactly 400.
                            if (this.world.sprites[hits[j][0]][hits[j][1]].npcState != 1 && this.world.sprites[hits[j][0]][hits[j][1]].npcState != 8 && this.world.sprites[hits[j][0]][hits[j][1]].npcState != 2 && this.world.sprites[hits[j][0]][hits[j][1]].npcState != 10 && this.world.sprites[hits[j][0]][hits[j][1]].type == 7 && this.world.cannon.damage * this.world.sprites[hits[j][0]][hits[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) >= 400) {
                                System.out.println(new StringBuffer().append("thương tích:").append(this.world.cannon.damage * this.world.sprites[hits[j][0]][hits[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) * (this.world.sprites[hits[j][0]][hits[j][1]].isEnraged ? 2 : 1)).toString());
                                this.world.sprites[hits[j][0]][hits[j][1]].health = ((this.world.sprites[hits[j][0]][hits[j][1]].health > 0) ? this.world.sprites[hits[j][0]][hits[j][1]].health : 0);
                                this.world.sprites[hits[j][0]][hits[j][1]].isEnraged = true;
                            }
                        }
                    }
                    else if (hits[j][0] == 2) {
                        this.world.sprites[hits[j][0]][hits[j][1]].health -= this.world.cannon.damage;
                        this.world.sprites[hits[j][0]][hits[j][1]].health = ((this.world.sprites[hits[j][0]][hits[j][1]].health > 0) ? this.world.sprites[hits[j][0]][hits[j][1]].health : 0);
                        this.world.sprites[hits[j][0]][hits[j][1]].isHit = true;
                    }
                    else {
                        if (hits[j][0] == -3) {
                            continue;
                        }
                        if (hits[j][0] == 3) {
                            // Group 3 works like group 1, but it also skips earlier group 1 and 3
                            // hits, damage is never doubled, and nothing enrages.
                            final int[] group3Overlap = new int[4];
                            this.world.sprites[hits[j][0]][hits[j][1]].overlap = this.world.sprites[hits[j][0]][hits[j][1]].hitRect[2] * this.world.sprites[hits[j][0]][hits[j][1]].hitRect[3];
                            for (int l = j - 1; l >= 0; --l) {
                                if (hits[l][0] != 1 && hits[l][0] != 3) {
                                    switch (hits[l][0]) {
                                        default: {
                                            continue;
                                        }
                                        case 0:
                                        case 2: {
                                            if (!Rnd.intersects(this.world.sprites[hits[j][0]][hits[j][1]].hitRect[0], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[1], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[2], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[3], this.world.sprites[hits[l][0]][hits[l][1]].hitRect[0], this.world.sprites[hits[l][0]][hits[l][1]].hitRect[1], this.world.sprites[hits[l][0]][hits[l][1]].hitRect[2], this.world.sprites[hits[l][0]][hits[l][1]].hitRect[3], group3Overlap)) {
                                                continue;
                                            }
                                            this.world.sprites[hits[j][0]][hits[j][1]].overlap -= group3Overlap[2] * group3Overlap[3];
                                            continue;
                                        }
                                        case -3:
                                        case -2: {
                                            if (!Rnd.intersects(this.world.sprites[hits[j][0]][hits[j][1]].hitRect[0], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[1], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[2], this.world.sprites[hits[j][0]][hits[j][1]].hitRect[3], this.world.animFrames[hits[l][0] == -3 ? 0 : 1][hits[l][1]][0], this.world.animFrames[hits[l][0] == -3 ? 0 : 1][hits[l][1]][1], this.world.animFrames[hits[l][0] == -3 ? 0 : 1][hits[l][1]][2], this.world.animFrames[hits[l][0] == -3 ? 0 : 1][hits[l][1]][3], group3Overlap)) {
                                                continue;
                                            }
                                            this.world.sprites[hits[j][0]][hits[j][1]].overlap -= group3Overlap[2] * group3Overlap[3];
                                            continue;
                                        }
                                    }
                                }
                            }
                            // Damage applies only when the scaled amount is above 0. Example:
                            // damage 100, area 400 and overlap 3 give 0, so health is untouched
                            // and isHit stays as it was.
                            if (this.world.cannon.damage * this.world.sprites[hits[j][0]][hits[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) > 0) {
                                this.world.sprites[hits[j][0]][hits[j][1]].health -= this.world.cannon.damage * this.world.sprites[hits[j][0]][hits[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin));
                                this.world.sprites[hits[j][0]][hits[j][1]].health = ((this.world.sprites[hits[j][0]][hits[j][1]].health > 0) ? this.world.sprites[hits[j][0]][hits[j][1]].health : 0);
                                this.world.sprites[hits[j][0]][hits[j][1]].isHit = true;
                            }
                        }
                    }
                }
            }
        }
        // Clears the hit data of every row, including rows past the first -1. An obstacle row
        // fills all of animFrames with 0, and an NPC row fills that NPC's hitRect with 0 and
        // zeroes its overlap, so old rects cannot shield the next shot.
        for (int entry = 0; entry < hits.length; ++entry) {
            switch (hits[entry][0]) {
                default: {
                    continue;
                }
                case -3:
                case -2: {
                    Rnd.fill(this.world.animFrames, 0);
                    continue;
                }
                case 0:
                case 1:
                case 2:
                case 3: {
                    Rnd.fill(this.world.sprites[hits[entry][0]][hits[entry][1]].hitRect, 0);
                    this.world.sprites[hits[entry][0]][hits[entry][1]].overlap = 0;
                    continue;
                }
            }
        }
        // Refilling with -1 empties the table, so addPoint starts again from row 0 on the next
        // shot.
        Rnd.fill(hits, -1);
    }
	
    /**
     * Writes each of the first count points that hits the mask into the ring buffer numbered buffer; the index wraps at
     * the buffer size, so the oldest entries are overwritten.
     */
    static void recordBulletHoles(final int[] nextSlot, final int[][][] buffers, final short[] rect, final int buffer, final int[][] points, final int count) {
        // nextSlot holds one write index per buffer and must start within that buffer's length.
        // Points that miss the mask do not use a slot. Example: with 8 entries, index 7 is written
        // and the index wraps to 0.
        for (int i = 0; i < count; ++i) {
            if (Rnd.hitsMask(points[i][0], points[i][1], rect, 1, 1)) {
                buffers[buffer][nextSlot[buffer]][0] = points[i][0];
                buffers[buffer][nextSlot[buffer]][1] = points[i][1];
                nextSlot[buffer] = (nextSlot[buffer] + 1) % buffers[buffer].length;
            }
        }
    }
	
	/**
	 * Builds quantity bullet rows [x, y, vx, vy, index, id]. Pattern 0 is a straight line, facing
	 * left for direction 0 and right otherwise; patterns 1 to 3 mirror velocity tables per group of
	 * table length.
	 */
	final int[][] createSpawnPattern(int x, int y, int pattern, int quantity, int direction, int shooter) {
        // Rows start at 0, so any velocity a pattern leaves unset stays 0. An unknown pattern
        // returns quantity rows at the origin with shooter 0.
        int[][] rows = new int[quantity][6];
        int i;
        int speed;
        switch (pattern) {
            case 0: {
                // Direction 0 uses world.shotSpeed; any other direction uses a fixed 8.
                speed = direction == 0 ? world.shotSpeed : 8;
                for (i = 0; i < quantity; i++) {
                    rows[i][0] = x;
                    rows[i][1] = y;
                    rows[i][2] = (direction == 0 ? -1 : 1) * speed;
                    rows[i][3] = 0;
                    // Only pattern 0 numbers its rows; patterns 1 to 3 store index 0.
                    rows[i][4] = i;
                    rows[i][5] = shooter;
                    // Each row is also printed to standard output.
                    System.out.println(i);
                    System.out.println(rows[i][0]);
                    System.out.println(rows[i][1]);
                    System.out.println(rows[i][2]);
                    System.out.println(rows[i][3]);
                    System.out.println("___________________");
                }
                break;
            }
            case 1: {
                for (i = 0; i < quantity; i++) {
                    rows[i][0] = x;
                    rows[i][1] = y;
                    rows[i][4] = 0;
                    rows[i][5] = shooter;

                    // The quotient (i + 1) / length picks the mirroring. With a table of 4, rows 0
                    // to 2 keep the signs, rows 3 to 6 flip x, rows 7 to 10 flip both, rows 11 to
                    // 18 flip y only, and rows from 19 keep velocity 0. Row 3 is the first to use
                    // the last table entry.
                    if ((i + 1) / world.shotOffsets.length == 0) {
                        rows[i][2] = world.shotOffsets[i][0];
                        rows[i][3] = world.shotOffsets[i][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 1) {
                        rows[i][2] = -world.shotOffsets[i % world.shotOffsets.length][0];
                        rows[i][3] = world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 2) {
                        rows[i][2] = -world.shotOffsets[i % world.shotOffsets.length][0];
                        rows[i][3] = -world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 3) {
                        rows[i][2] = world.shotOffsets[i % world.shotOffsets.length][0];
                        rows[i][3] = -world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 4) {
                        rows[i][2] = world.shotOffsets[i % world.shotOffsets.length][0];
                        rows[i][3] = -world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                }
                break;
            }
            case 2: {
                for (i = 0; i < quantity; i++) {
                    rows[i][0] = x;
                    rows[i][1] = y;
                    rows[i][4] = 0;
                    rows[i][5] = shooter;

                    // Pattern 2 keeps the signs while the quotient is 0 and flips y while it is 1
                    // or 2. With a table of 4, rows 0 to 2 keep the signs, rows 3 to 10 flip y,
                    // and rows from 11 keep velocity 0.
                    if ((i + 1) / world.circleOffsets.length == 0) {
                        rows[i][2] = world.circleOffsets[i % world.circleOffsets.length][0];
                        rows[i][3] = world.circleOffsets[i % world.circleOffsets.length][1];
                    }
                    else if ((i + 1) / world.circleOffsets.length == 1) {
                        rows[i][2] = world.circleOffsets[i % world.circleOffsets.length][0];
                        rows[i][3] = -world.circleOffsets[i % world.circleOffsets.length][1];
                    }
                    else if ((i + 1) / world.circleOffsets.length == 2) {
                        rows[i][2] = world.circleOffsets[i % world.circleOffsets.length][0];
                        rows[i][3] = -world.circleOffsets[i % world.circleOffsets.length][1];
                    }
                }
                break;
            }
            case 3: {
                for (i = 0; i < quantity; i++) {
                    rows[i][0] = x;
                    rows[i][1] = y;
                    rows[i][4] = 0;
                    rows[i][5] = shooter;

                    // Pattern 3 mirrors diamondOffsets the same way pattern 2 mirrors
                    // circleOffsets.
                    if ((i + 1) / world.diamondOffsets.length == 0) {
                        rows[i][2] = world.diamondOffsets[i % world.diamondOffsets.length][0];
                        rows[i][3] = world.diamondOffsets[i % world.diamondOffsets.length][1];
                    }
                    else if ((i + 1) / world.diamondOffsets.length == 1) {
                        rows[i][2] = world.diamondOffsets[i % world.diamondOffsets.length][0];
                        rows[i][3] = -world.diamondOffsets[i % world.diamondOffsets.length][1];
                    }
                    else if ((i + 1) / world.diamondOffsets.length == 2) {
                        rows[i][2] = world.diamondOffsets[i % world.diamondOffsets.length][0];
                        rows[i][3] = -world.diamondOffsets[i % world.diamondOffsets.length][1];
                    }
                }
                break;
            }
        }
        return rows;
    }
	
	/**
	 * Copies each bullet row into the first free row of cache[group], meaning one whose column 0
	 * is below 0. The six values shift to columns 1 to 6, the row is marked 0 and world.freeCount
	 * is decremented. A bullet that finds no free row is dropped.
	 */
	final void addBullets(int[][][] cache, int group, int[][] bullets) {
        int i;
        for (int k = 0; k < bullets.length; k++) {
            // For list 0 the usable slots are the whole list when shortBuffer[26] is positive,
            // otherwise 3 + 2*shortBuffer[24]. Example: shortBuffer[24]=2 gives 7 slots.
            for (i = 0; i < (group == 0 ? (world.shortBuffer[26] > 0 ? cache[group].length : 3 + (world.shortBuffer[24] << 1)) : cache[group].length); i++) {
                if (cache[group][i][0] < 0) {
                    cache[group][i][1] = bullets[k][0];
                    cache[group][i][2] = bullets[k][1];
                    cache[group][i][3] = bullets[k][2];
                    cache[group][i][4] = bullets[k][3];
                    cache[group][i][5] = bullets[k][4];
                    cache[group][i][6] = bullets[k][5];
                    cache[group][i][0] = 0;
                    world.freeCount--;
                    break;
                }
            }
        }
    }
	
	/**
	 * Places a rising shot worth value, 20 px above the NPC, that moves up 4 px per tick for 8 ticks;
	 * if no row is free nothing is placed.
	 */
	private static void addScorePopup(final int[][] rows, final int value, final Npc npc) {
        for (int i = 0; i < rows.length; ++i) {
            if (rows[i][0] < 0) {
                // Row layout: column 0 is the live flag, followed by x, y, x step, y step, ticks
                // left and the value.
                rows[i][1] = npc.posX;
                rows[i][2] = npc.posY - 20;
                rows[i][3] = 0;
                rows[i][4] = -4;
                rows[i][5] = 8;
                rows[i][6] = value;
                rows[i][0] = 0;
                return;
            }
        }
    }
	
    /**
     * Moves each live row by its steps while ticks remain, and frees it with -1 on the call after
     * they run out. A popup from addScorePopup rises 4 px per call, 32 px over 8 calls, and is
     * freed on the ninth.
     */
    static void advanceScorePopups(final int[][] rows) {
        for (int i = 0; i < rows.length; ++i) {
            if (rows[i][0] >= 0) {
                if (rows[i][5] > 0) {
                    --rows[i][5];
                    rows[i][1] += rows[i][3];
                    rows[i][2] += rows[i][4];
                }
                else {
                    rows[i][0] = -1;
                }
            }
        }
    }
	
	/**
	 * Places the NPC on screen the same way each update method does at its end: map position minus
	 * the player's position.
	 */
	final void recenterNpc(Npc npc) {
        npc.setPos(npc.onGroundX - world.players[0].posX, npc.onGroundY - world.players[0].posY);
    }

    /**
     * Moves the NPC's screen position against the player's movement while the player is moving and
     * is not at the map edge it is heading for. keyCodeState 2 and 8 shift posY, and 4 and 6 shift
     * posX. The far edges are taken as mapTop + 320 and mapLeft + 320.
     */
    final void adjustForScroll(final Npc npc) {
        if (this.world.players[0].posY != this.world.players[0].mapTop && this.world.players[0].keyCodeState == 2 && this.world.players[0].speedY != 0) {
            npc.posY += this.world.players[0].speedY;
        }
        if (this.world.players[0].posY != this.world.players[0].mapTop + 320 && this.world.players[0].keyCodeState == 8 && this.world.players[0].speedY != 0) {
            npc.posY -= this.world.players[0].speedY;
        }
        if (this.world.players[0].posX != this.world.players[0].mapLeft && this.world.players[0].keyCodeState == 4 && this.world.players[0].speedX != 0) {
            npc.posX += this.world.players[0].speedX;
        }
        if (this.world.players[0].posX != this.world.players[0].mapLeft + 320 && this.world.players[0].keyCodeState == 6 && this.world.players[0].speedX != 0) {
            npc.posX -= this.world.players[0].speedX;
        }
    }
	
	/**
	 * Restarts flying item index. With rolls below 20, a roll of 0 to 2 gives kind 1, 3 to 9 gives
	 * kind 0 and 10 to 19 gives kind 2. Field 2 gets 5 to 7, field 3 gets 10 plus a draw below 185
	 * and field 4 a copy of it, and field 5 starts at -30.
	 */
	public final void initStar(int index) {
        int roll = Rnd.nextInt(20, index);
        if (roll < 3) {
            this.world.flyingItems[index][0] = 1;
        }
        else if (roll < 10) {
            this.world.flyingItems[index][0] = 0;
        }
        else if (roll <= 20) {
            this.world.flyingItems[index][0] = 2;
        }
        this.world.flyingItems[index][1] = 0;
        this.world.flyingItems[index][2] = Rnd.nextInt(3, index) + 5;
        this.world.flyingItems[index][3] = 10 + Rnd.nextInt(185, index);
        this.world.flyingItems[index][4] = this.world.flyingItems[index][3];
        this.world.flyingItems[index][5] = -30;
    }
	
	/**
	 * Drops after a kill. In level 3 a low roll while dropCount is below killGoal spawns
	 * item 0 with no enemy shot. Otherwise item 1 is spawned (item 2 if bonusActive) with a shot worth 2
	 * or 10, ten times more when shortBuffer[89] is positive.
	 */
	final void spawnDrops(Npc[] pool, Npc parentNpc) {
        // In level 3, the chance of item 0 falls with the tier: 8 in 10 at score 0, 7 at 1 and 6
        // at 2. Once dropCount reaches killGoal, item 0 stops and the regular drop and popup
        // follow instead. A score outside 0 to 2 gives nothing.
        if (this.world.level == 3) {
            final int roll = Rnd.nextInt(10);
            switch (this.world.score) {
                case 0: {
                    if (roll < 8 && this.world.dropCount < this.world.killGoal) {
                        spawnNpc(pool, parentNpc, 0);
                        return;
                    }
                    if (this.world.bonusActive) {
                        spawnNpc(pool, parentNpc, 2);
                    }
                    else {
                        spawnNpc(pool, parentNpc, 1);
                    }
                    // Popup value examples: a bonus round with shortBuffer[89] positive gives 10 *
                    // 10 = 100, and a plain kill gives 2.
                    addScorePopup(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
                    return;
                }
                case 1: {
                    if (roll < 7 && this.world.dropCount < this.world.killGoal) {
                        spawnNpc(pool, parentNpc, 0);
                        return;
                    }
                    if (this.world.bonusActive) {
                        spawnNpc(pool, parentNpc, 2);
                    }
                    else {
                        spawnNpc(pool, parentNpc, 1);
                    }
                    addScorePopup(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
                    return;
                }
                case 2: {
                    if (roll < 6 && this.world.dropCount < this.world.killGoal) {
                        spawnNpc(pool, parentNpc, 0);
                        return;
                    }
                    if (this.world.bonusActive) {
                        spawnNpc(pool, parentNpc, 2);
                    }
                    else {
                        spawnNpc(pool, parentNpc, 1);
                    }
                    addScorePopup(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (this.world.level == 6 && parentNpc.type == 7) {
            // Type 7 in level 6 drops item 4; at score 2 its popup is 2 * 5000 = 10000.
            spawnNpc(pool, parentNpc, 4);
            // Type 7 in level 6 gives a shot worth 1000 at score 0, otherwise score*5000.
            addScorePopup(this.world.scorePopups, (this.world.score == 0) ? 1000 : (this.world.score * 5000), parentNpc);
        }
        else {
            if (this.world.bonusActive) {
                spawnNpc(pool, parentNpc, 2);
            }
            else {
                spawnNpc(pool, parentNpc, 1);
            }
            addScorePopup(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
        }
    }
	
	/**
	 * Activates the first inactive pool entry at the parent's map position, with action anim and
	 * the parent's side. When every entry is active, nothing is spawned.
	 */
	private static void spawnNpc(final Npc[] pool, final Npc parent, final int anim) {
        for (int i = 0; i < pool.length; ++i) {
            if (!pool[i].active) {
                pool[i].active = true;
                pool[i].onGroundX = parent.onGroundX;
                pool[i].onGroundY = parent.onGroundY;
                pool[i].setAnim(anim, 2);
                pool[i].side = parent.side;
                return;
            }
        }
    }
	
	/**
	 * Like spawnNpc, but the child is placed at the parent's x plus offsetX plus its own width,
	 * and at the parent's y plus its own height, and it takes the parent's power. Example: a
	 * parent at (300, 200), a 32x32 child and offset 40 give (372, 232).
	 */
	private static void spawnChild(final Npc[] pool, final Npc parent, final int offsetX, final int offsetY) {
        for (int i = 0; i < pool.length; ++i) {
            if (!pool[i].active) {
                pool[i].active = true;
                pool[i].onGroundX = parent.onGroundX + offsetX + pool[i].width;
                pool[i].onGroundY = parent.onGroundY + pool[i].height;
                pool[i].setAnim(0, 2);
                pool[i].power = parent.power;
                return;
            }
        }
    }
	
	/**
	 * world.ammo counts the unlocked story entries. The first entry unlocks at once. Each later
	 * one unlocks when every mission after the previous entry's last mission, up to its own, has a
	 * flag of 2 or more. An unlock sets menuState to 9 or 10 from the entry's second value and
	 * saves progress.
	 */
	final void unlockNextStory() {
        if (this.world.ammo < this.world.storyEntries.length) {
            if (this.world.ammo == 0) {
                this.world.menuState = ((this.world.storyEntries[this.world.ammo][1] == 0) ? 9 : 10);
                ++this.world.ammo;
                this.world.saveProgress();
                return;
            }
            // The loop stops at the first mission below 2, so reaching the entry's own mission
            // proves the whole range is done. Example: with a previous end of 3 and this end of 6,
            // missions 4, 5 and 6 must each be 2 or more.
            for (int i = this.world.storyEntries[this.world.ammo - 1][0] + 1; i <= this.world.storyEntries[this.world.ammo][0] && this.world.missionFlags[i] >= 2; ++i) {
                if (i == this.world.storyEntries[this.world.ammo][0]) {
                    this.world.menuState = ((this.world.storyEntries[this.world.ammo][1] == 0) ? 9 : 10);
                    // Later unlocks also record storyIndex; the first unlock does not.
                    this.world.storyIndex = this.world.ammo;
                    ++this.world.ammo;
                    this.world.saveProgress();
                }
            }
        }
    }

}
