package game;

import unnamed.Rnd;

// Xử lý thực thể và va chạm.
public final class NpcController {
	// world: Tập trung toàn bộ trạng thái của một trận chơi, gồm người chơi, nhân vật NPC, hiệu ứng, điểm số và cấu hình màn chơi.
	World	        world;
	
	NpcController(World world)	{
		this.world = world;
	}
	
	final void resetSlot(int cmd, int key, int repeat) {

        this.world.counters[cmd] = 0;
        this.world.counters[cmd + 10] = (byte)repeat;
    }
	
    final void playSound(int k, int lim) {
        if (Rnd.loadedSound != k) {
            Rnd.playSound(k, 1, this.world.volumeLevel);
        }
        else {
            Rnd.playSound(Rnd.soundPlayer, 1, this.world.volumeLevel);
        }
    }
	
    public final void equipWeapon(final int type) {
        int slot = 0;
        int x = 0;
        switch (type) {
            case 0: {
                slot = 7;
                x = this.world.ammoA;
                break;
            }
            case 1: {
                slot = 13;
                x = this.world.ammoB;
                break;
            }
        }
        this.world.cannon.setWeapon(type, x, this.world.shortBuffer[slot], this.world.shortBuffer[slot + 1], this.world.shortBuffer[slot + 2], this.world.shortBuffer[slot + 3]);
    }
	
	/**
	 * Per-tick AI for a ground NPC: pick the next state when the state timer runs out, then handle
	 * death, respawn, stun, patrol bounds and movement, in that order.
	 */
	final void updateNpc(Npc[] slotCount, int slot) {
        // Higher difficulty makes attacks more frequent: difficulty 0 gives a 1-in-15 chance per
        // decision and difficulty 2 gives 1-in-9. The difficulty is the tier (score 0 to 2), not
        // the map number.
        int rate = 15 - this.world.score * 3;
        // Chance that an attack is a mine attack: 1-in-5 at difficulty 0 and 1-in-3 at difficulty
        // 2.
        int rate2 = 5 - this.world.score;
        // Decisions are made only when the state timer has passed its interval; otherwise the
        // timer just counts up.
        if (slotCount[slot].enemyStateCounter[0] > slotCount[slot].enemyStateCounter[10]) {
            switch (slotCount[slot].npcState) {
                case 0: {
                    // The second argument to Rnd.nextInt differs per slot (slot or 100+slot), so
                    // NPCs in different slots do not roll the same sequence.
                    if (Rnd.nextInt(rate, slot) == 0) {
                        if (Rnd.nextInt(rate2, 100 + slot) == 0) {
                            // The mine flag makes state 1 lead to state 10 instead of state 2, and
                            // the state is held longer (15 instead of 10).
                            slotCount[slot].isReadyFireMine = true;
                            setNpcState(0, slotCount[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, slotCount[slot], 1, 10);
                        break;
                    }
                    else if (Rnd.nextInt(2, slot) == 0) {
                        setNpcState(0, slotCount[slot], 4, 10);
                        // speedX is 1..4; applyNpcAnimation only picks the fast run animation at 4
                        // or more, so a speed of 4 here is the only one that shows it.
                        slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
						final Npc npc = slotCount[slot];
						// keyCodeState 4 and 6 are the two walking directions, and they pair with
						// states 4 and 5.
						final int keyCodeState = npc.keyCodeState = 4;
                        break;
                    }
                    setNpcState(0, slotCount[slot], 5, 10);
                    slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                    final Npc npc2 = slotCount[slot];
                    final int keyCodeState2 = 6;
                    npc2.keyCodeState = keyCodeState2;
                    break;
                }
                case 1: {
                    // The attack wind-up (state 1) ends either in the mine attack (10) or in the
                    // normal shot (2); the flag is used up here.
                    if (slotCount[slot].isReadyFireMine) {
                        setNpcState(0, slotCount[slot], 10, 15);
                        slotCount[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, slotCount[slot], 2, 5);
                    break;
                }
                case 2:
                // Both attack states fall back to idle after a short pause of 5 ticks.
                case 10: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
                case 4:
                case 5: {
                    // Left of x=120, staying in state 4 is 1-in-5 and state 5 is the default. On
                    // the right half the odds flip, so the NPC tends to wander back toward the
                    // screen middle.
                    if (slotCount[slot].posX < 120) {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(rate2, 100 + slot) == 0) {
                                slotCount[slot].isReadyFireMine = true;
                                setNpcState(0, slotCount[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, slotCount[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, slot) == 0) {
                            setNpcState(0, slotCount[slot], 4, 10);
                            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                            final Npc npc3 = slotCount[slot];
                            final int keyCodeState3 = 4;
                            npc3.keyCodeState = keyCodeState3;
                            break;
                        }
                        setNpcState(0, slotCount[slot], 5, 10);
                        slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                        final Npc npc4 = slotCount[slot];
                        final int keyCodeState4 = 6;
                        npc4.keyCodeState = keyCodeState4;
                        break;
                    }
                    else {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(rate2, 100 + slot) == 0) {
                                slotCount[slot].isReadyFireMine = true;
                                setNpcState(0, slotCount[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, slotCount[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, 0L) == 0) {
                            setNpcState(0, slotCount[slot], 5, 10);
                            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                            final Npc npc5 = slotCount[slot];
                            final int keyCodeState5 = 6;
                            npc5.keyCodeState = keyCodeState5;
                            break;
                        }
                        setNpcState(0, slotCount[slot], 4, 10);
                        slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                        final Npc npc6 = slotCount[slot];
                        final int keyCodeState6 = 4;
                        npc6.keyCodeState = keyCodeState6;
                        break;
                    }
                }
                // Dead (state 9): isDead is set on every tick here, so the respawn tests below can
                // clear it.
                case 9: {
                    slotCount[slot].isDead = true;
                    // Side-1 NPCs are moved to a random x away from the hero. If the hero is in
                    // the left half of the map, the x is to the hero's right; otherwise it is to
                    // the left.
                    if (slotCount[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            // Example with mapWidth 1000 and hero x 100: the target is nextInt(240
                            // + nextInt(500)), so up to 739.
                            slotCount[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), slotCount[slot].homeY, this.world.players[0]);
                        }
                        else {
                            final Npc npc7 = slotCount[slot];
                            final int heroX = this.world.players[0].posX;
                            final int span = this.world.players[0].mapWidth - 240;
                            npc7.moveTo(Rnd.nextInt(this.world.players[0].posX - Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot) - 50, slot), slotCount[slot].homeY, this.world.players[0]);
                        }
                        // Once the NPC is more than 100 px left of the screen or past x=276, it
                        // comes back with full health and every state flag cleared.
                        if (slotCount[slot].posX < -100 || slotCount[slot].posX > 276) {
                            slotCount[slot].isDead = false;
                            slotCount[slot].isReadyFireMine = false;
                            slotCount[slot].isAttacking = false;
                            slotCount[slot].isHit = false;
                            slotCount[slot].isRecovering = 0;
                            slotCount[slot].health = slotCount[slot].maxHealth;
                            setNpcState(0, slotCount[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        // Side 3 only respawns at its home position, and only when home lies
                        // outside the hero's view plus a 50 px margin on each side (hero x - 50 to
                        // hero x + 290), so the player never sees it appear.
                        if (slotCount[slot].side != 3 || !slotCount[slot].isDead) {
                            break;
                        }
                        if (slotCount[slot].homeX >= this.world.players[0].posX - 50 && slotCount[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        slotCount[slot].isDead = false;
                        slotCount[slot].isReadyFireMine = false;
                        slotCount[slot].isAttacking = false;
                        slotCount[slot].isHit = false;
                        slotCount[slot].isRecovering = 0;
                        slotCount[slot].health = slotCount[slot].maxHealth;
                        slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY, this.world.players[0]);
                        setNpcState(0, slotCount[slot], 0, 5);
                        break;
                    }
                }
                case 11: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
            }
            // Runs after any state change so the action, speed and side effects (for example the
            // shot in state 2) match the new state.
            this.applyNpcAnimation(slotCount[slot]);
        }
        else {
            final int[] enemyStateCounter = slotCount[slot].enemyStateCounter;
            final int n = 0;
            ++enemyStateCounter[n];
        }
        // Death trigger: health gone, or any NPC on screen during a boss fight. The state-9 check
        // makes the kill, the kill count and the spawned pickups happen only once.
        if ((slotCount[slot].health <= 0 || (this.world.finishing && slotCount[slot].posX >= -slotCount[slot].width && slotCount[slot].posX <= 240)) && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 9, 20);
            slotCount[slot].health = 0;
            // Must come after health is set to 0 and before animation; drops and the enemy shot
            // are spawned from the parent's position.
            this.spawnNpcs(this.world.drops, slotCount[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        else if ((slotCount[slot].actorIndex == 7 || slotCount[slot].actorIndex == 6) && slotCount[slot].finished && !slotCount[slot].isDead) {
            slotCount[slot].isDead = true;
        }
        else if (slotCount[slot].isRecovering == 1 && slotCount[slot].health > 0) {
            setNpcState(0, slotCount[slot], 11, 1);
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        // Actor 9, once destructible, goes idle and fires a boss shot, but only while fully inside
        // the 240 px wide screen.
        if (slotCount[slot].actorIndex == 9 && slotCount[slot].finished) {
            setNpcState(0, slotCount[slot], 0, 5);
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].posX >= 0 && slotCount[slot].posX <= 240 - slotCount[slot].width) {
                this.world.shaking = true;
                spawnChild(this.world.blasts, slotCount[slot], 0, 0);
            }
        }
        // Side-3 NPCs patrol between minX and maxX: touching either end forces a walk the other
        // way and cancels a pending mine. Dead NPCs are excluded.
        if (slotCount[slot].side == 3 && slotCount[slot].onGroundX <= slotCount[slot].minX && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 5, 10);
            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
            final Npc npc8 = slotCount[slot];
            final int keyCodeState7 = 6;
            npc8.keyCodeState = keyCodeState7;
            slotCount[slot].isReadyFireMine = false;
            this.applyNpcAnimation(slotCount[slot]);
        }
        else if (slotCount[slot].side == 3 && slotCount[slot].onGroundX >= slotCount[slot].maxX && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 4, 10);
            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
            final Npc npc9 = slotCount[slot];
            final int keyCodeState8 = 4;
            npc9.keyCodeState = keyCodeState8;
            slotCount[slot].isReadyFireMine = false;
            this.applyNpcAnimation(slotCount[slot]);
        }
        // Normal stepping, or fall physics while recovering.
        if (slotCount[slot].isRecovering == 0) {
            slotCount[slot].advanceMove();
        }
        else {
            slotCount[slot].advanceFall();
        }
        // The screen position is the world position minus the hero's position, which acts as the
        // camera.
        slotCount[slot].setPos(slotCount[slot].onGroundX - this.world.players[0].posX, slotCount[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * Same update as updateNpc, with a dash/knockback state 8, a hurt timer, and a special case
	 * for the level 6 slot-0 side-1 NPC.
	 */
	final void updateNpcAdvanced(final Npc[] slotCount, final int slot) {
        int rate = 15 - this.world.score * 3;
        int n = 5 - this.world.score;
        // Type 7 attacks more often: 1-in-10 at difficulty 0 instead of 1-in-15. n is the same
        // value either way.
        if (slotCount[slot].type == 7) {
            rate = 10 - this.world.score * 3;
            n = 5 - this.world.score;
        }
        if (slotCount[slot].enemyStateCounter[0] > slotCount[slot].enemyStateCounter[10]) {
            stateSwitch:
            switch (slotCount[slot].npcState) {
                case 0:
                    // Type 1 never attacks from here; only type 7 can arm a mine.
                    if (Rnd.nextInt(rate, slot) == 0 && slotCount[slot].type != 1) {
                        if (slotCount[slot].type == 7 && Rnd.nextInt(n, 100 + slot) == 0) {
                            slotCount[slot].isReadyFireMine = true;
                            setNpcState(0, slotCount[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, slotCount[slot], 1, 10);
                        break;
                    }
                    else {
                        int nextAction = 0;
                        // While hurt, only walking (0 or 1) can be rolled; the state 8 dash needs
                        // roll 2.
                        if (slotCount[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, slotCount[slot], 4, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
								final Npc npc = slotCount[slot];
								final int keyCodeState = npc.keyCodeState = 4;
                                // Exits the outer state switch so the keyCodeState 6 assignment
                                // after this inner switch is skipped.
                                break stateSwitch;
                            case 1:
                                setNpcState(0, slotCount[slot], 5, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                break;
                            case 2:
                                setNpcState(0, slotCount[slot], 8, 10);
                                // Entering state 8 starts the 30-tick hurt window;
                                // applyNpcAnimation sets isHurt and speed 12.
                                resetNpcCounters(1, slotCount[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    final Npc npc2 = slotCount[slot];
									final int keyCodeState2 = npc2.keyCodeState = 4;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        // Reached by results 1 and 2 (when 2 rolled the other way): face direction
                        // 6.
                        final Npc npc3 = slotCount[slot];
						final int keyCodeState3 = npc3.keyCodeState = 6;
						break;
                    }
                case 1: {
                    if (slotCount[slot].isReadyFireMine) {
                        setNpcState(0, slotCount[slot], 10, 15);
                        slotCount[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, slotCount[slot], 2, 5);
                    break;
                }
                case 2: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
                case 4:
                case 5: {
                    if (Rnd.nextInt(rate, slot) == 0 && slotCount[slot].type != 1) {
                        if (slotCount[slot].type == 7 && Rnd.nextInt(n, 100 + slot) == 0) {
                            slotCount[slot].isReadyFireMine = true;
                            setNpcState(0, slotCount[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, slotCount[slot], 1, 10);
                        break;
                    }
                    else {
                        int nextAction = 0;
                        if (slotCount[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, slotCount[slot], 4, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                final Npc npc4 = slotCount[slot];
								final int keyCodeState4 = npc4.keyCodeState = 4;
                                break stateSwitch;
                            case 1:
                                setNpcState(0, slotCount[slot], 5, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                break;
                            case 2:
                                setNpcState(0, slotCount[slot], 8, 10);
                                resetNpcCounters(1, slotCount[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    final Npc npc5 = slotCount[slot];
									final int keyCodeState5 = npc5.keyCodeState = 4;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        final Npc npc6 = slotCount[slot];
						final int keyCodeState6 = npc6.keyCodeState = 6;
						break;
                    }
                }
                case 8: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
                case 9: {
                    if (slotCount[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            slotCount[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), slotCount[slot].homeY, this.world.players[0]);
                        }
                        else {
							Npc source = slotCount[slot];
                            int posx = this.world.players[0].posX;
                            int off = Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot);
                            int etc = 50;
                            source.moveTo(Rnd.nextInt(this.world.players[0].posX - off - etc, slot), slotCount[slot].homeY, this.world.players[0]);
                        }
                        if (slotCount[slot].posX < -100 || slotCount[slot].posX > 276) {
                            slotCount[slot].isDead = false;
                            slotCount[slot].isAttacking = false;
                            slotCount[slot].isHit = false;
                            slotCount[slot].isRecovering = 0;
                            slotCount[slot].health = slotCount[slot].maxHealth;
                            setNpcState(0, slotCount[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        if (slotCount[slot].side != 3 || !slotCount[slot].isDead) {
                            break;
                        }
                        if (slotCount[slot].homeX >= this.world.players[0].posX - 50 && slotCount[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        slotCount[slot].isDead = false;
                        slotCount[slot].isAttacking = false;
                        slotCount[slot].isHit = false;
                        slotCount[slot].isRecovering = 0;
                        slotCount[slot].health = slotCount[slot].maxHealth;
                        slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY, this.world.players[0]);
                        setNpcState(0, slotCount[slot], 0, 5);
                        break;
                    }
                }
                case 11: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
            }
            this.applyNpcAnimation(slotCount[slot]);
        }
        else {
            final int[] enemyStateCounter2 = slotCount[slot].enemyStateCounter;
            final int n2 = 0;
            ++enemyStateCounter2[n2];
        }
        // The level 6 side-1 NPC in slot 0 is left out of the on-screen boss kill; it loses
        // health step by step below instead.
        if ((slotCount[slot].health <= 0 || (this.world.finishing && ((slotCount[slot].side != 1 || slot != 0 || this.world.level != 6) && slotCount[slot].posX >= -slotCount[slot].width && slotCount[slot].posX <= 240))) && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 9, 20);
            slotCount[slot].health = 0;
            this.spawnNpcs(this.world.drops, slotCount[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        else if (slotCount[slot].npcState == 9 && slotCount[slot].finished && !slotCount[slot].isDead) {
            slotCount[slot].isDead = true;
        }
        else if (this.world.finishing && slotCount[slot].side == 1 && slot == 0 && this.world.level == 6 && slotCount[slot].posX >= -slotCount[slot].width && slotCount[slot].posX <= 240) {
            final Npc npc2 = slotCount[slot];
            // Drains 500 health per tick while the NPC is on screen; the clamp keeps it at 0 so
            // the next tick's health check kills it.
            npc2.health -= 500;
            if (slotCount[slot].health < 0) {
                slotCount[slot].health = 0;
            }
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        // Contact knockback: a 10x10 box at the player's corner touching the NPC grown by 10 px on
        // each side. It is skipped while armed, attacking, dead, stunned or already hurt.
        if (!slotCount[slot].isReadyFireMine && slotCount[slot].npcState != 2 && slotCount[slot].npcState != 10 && slotCount[slot].npcState != 9 && slotCount[slot].npcState != 11 && !slotCount[slot].isHurt && Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, slotCount[slot].posX - 10, slotCount[slot].posY - 10, slotCount[slot].width + 20, slotCount[slot].height + 20)) {
            setNpcState(0, slotCount[slot], 8, 10);
            resetNpcCounters(1, slotCount[slot], 30);
            if (Rnd.nextInt(2, slot) == 0) {
                final Npc npc3 = slotCount[slot];
                final int keyCodeState7 = 4;
                npc3.keyCodeState = keyCodeState7;
            }
            else {
                final Npc npc4 = slotCount[slot];
                final int keyCodeState8 = 6;
                npc4.keyCodeState = keyCodeState8;
            }
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        else if (slotCount[slot].actorIndex != 9 && slotCount[slot].actorIndex != 10 && slotCount[slot].isRecovering == 1 && slotCount[slot].health > 0 && (slotCount[slot].side != 1 || slot != 0 || this.world.level != 6)) {
            setNpcState(0, slotCount[slot], 11, 1);
            this.applyNpcAnimation(slotCount[slot]);
        }
        if (slotCount[slot].actorIndex == 11 && slotCount[slot].finished) {
            setNpcState(0, slotCount[slot], 0, 5);
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].posX >= 0 && slotCount[slot].posX <= 240 - slotCount[slot].width) {
                this.world.shaking = true;
                spawnChild(this.world.blasts, slotCount[slot], 0, 0);
            }
        }
        if (slotCount[slot].side == 3 && slotCount[slot].onGroundX <= slotCount[slot].minX && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 5, 10);
            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
            final Npc npc5 = slotCount[slot];
            final int keyCodeState9 = 6;
            npc5.keyCodeState = keyCodeState9;
            this.applyNpcAnimation(slotCount[slot]);
        }
        else if (slotCount[slot].side == 3 && slotCount[slot].onGroundX >= slotCount[slot].maxX && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 4, 10);
            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
            final Npc npc6 = slotCount[slot];
            final int keyCodeState10 = 4;
            npc6.keyCodeState = keyCodeState10;
            this.applyNpcAnimation(slotCount[slot]);
        }
        // The hurt window counts up to limit 11 (30), then allows the dash and knockback again.
        if (slotCount[slot].isHurt) {
            final int[] enemyStateCounter3 = slotCount[slot].enemyStateCounter;
            final int n3 = 1;
            ++enemyStateCounter3[n3];
            if (slotCount[slot].enemyStateCounter[1] >= slotCount[slot].enemyStateCounter[11]) {
                slotCount[slot].isHurt = false;
            }
        }
        if (slotCount[slot].isRecovering == 0) {
            slotCount[slot].advanceMove();
        }
        else {
            slotCount[slot].advanceFall();
        }
        slotCount[slot].setPos(slotCount[slot].onGroundX - this.world.players[0].posX, slotCount[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * Advanced update with a boss phase: lower health raises the chance of bullets over mines, and
	 * an enraged state 15. Prints the NPC state first on every call.
	 */
	final void updateNpcWithDebug(final Npc[] slotCount, final int slot) {
        final Npc npc = slotCount[slot];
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
        int n = 5 - this.world.score;
        int n2 = 0;
        if (slotCount[slot].type == 7) {
            rate = 10 - this.world.score * 3;
            n = 5 - this.world.score;
        }
        // Chance out of 10 that an armed attack fires bullets rather than mines. Below 10000
        // health it is 9 in 10; at 70000 or more it is 0 and only mines come.
        if (slotCount[slot].health < 10000) {
            n2 = 9;
        } else if (slotCount[slot].health < 18000) {
            n2 = 7;
        } else if (slotCount[slot].health < 35000) {
            n2 = 5;
        } else if (slotCount[slot].health < 50000) {
            n2 = 4;
        } else if (slotCount[slot].health < 60000) {
            n2 = 3;
        } else if (slotCount[slot].health < 70000) {
            n2 = 1;
        }
        if (slotCount[slot].enemyStateCounter[0] > slotCount[slot].enemyStateCounter[10]) {
            stateSwitch:
            switch (slotCount[slot].npcState) {
                case 0:
                    if (Rnd.nextInt(rate, slot) == 0 && slotCount[slot].type != 1) {
                        if (slotCount[slot].type == 7 && Rnd.nextInt(n, 100 + slot) == 0) {
                            // isFireBullet makes state 10 play bullet action 12; applyNpcAnimation
                            // clears the flag.
                            if (Rnd.nextInt(10, 10 + slot) < n2) {
                                slotCount[slot].isFireBullet = true;
                                setNpcState(0, slotCount[slot], 1, 20);
                            } else {
                                slotCount[slot].isReadyFireMine = true;
                                setNpcState(0, slotCount[slot], 1, 15);
                            }
                            break;
                        }
                        setNpcState(0, slotCount[slot], 1, 10);
                        break;
                    }
                    else {
                        int nextAction = 0;
                        if (slotCount[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, slotCount[slot], 4, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
								final Npc npc2 = slotCount[slot];
								final int keyCodeState = npc2.keyCodeState = 4;
                                break stateSwitch;
                            case 1:
                                setNpcState(0, slotCount[slot], 5, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                break;
                            case 2:
                                setNpcState(0, slotCount[slot], 8, 10);
                                resetNpcCounters(1, slotCount[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    final Npc npc3 = slotCount[slot];
									final int keyCodeState2 = npc3.keyCodeState = 4;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        final Npc npc4 = slotCount[slot];
						final int keyCodeState3 = npc4.keyCodeState = 6;
						break;
                    }
                case 1: {
                    // Bullet attacks keep isFireBullet set until the animation for state 10 uses
                    // it.
                    if (slotCount[slot].isFireBullet) {
                        setNpcState(0, slotCount[slot], 10, 15);
                        break;
                    }
                    if (slotCount[slot].isReadyFireMine) {
                        setNpcState(0, slotCount[slot], 10, 15);
                        slotCount[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, slotCount[slot], 2, 5);
                    break;
                }
                case 2: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
                case 4:
                case 5: {
                    if (Rnd.nextInt(rate, slot) == 0 && slotCount[slot].type != 1) {
                        if (slotCount[slot].type == 7 && Rnd.nextInt(n, 100 + slot) == 0) {
                            if (Rnd.nextInt(10, 10 + slot) < n2) {
                                slotCount[slot].isFireBullet = true;
                                setNpcState(0, slotCount[slot], 1, 20);
                            } else {
                                slotCount[slot].isReadyFireMine = true;
                                setNpcState(0, slotCount[slot], 1, 15);
                            }
                            break;
                        }
                        setNpcState(0, slotCount[slot], 1, 10);
                        break;
                    }
                    else {
                        int nextAction = 0;
                        if (slotCount[slot].isHurt) {
                            nextAction = Rnd.nextInt(2, slot);
                        }
                        else {
                            nextAction = Rnd.nextInt(3, slot);
                        }
                        switch (nextAction) {
                            case 0:
                                setNpcState(0, slotCount[slot], 4, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                final Npc npc5 = slotCount[slot];
                                final int keyCodeState4 = 4;
                                npc5.keyCodeState = keyCodeState4;
                                break stateSwitch;
                            case 1:
                                setNpcState(0, slotCount[slot], 5, 10);
                                slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                                break;
                            case 2:
                                setNpcState(0, slotCount[slot], 8, 10);
                                resetNpcCounters(1, slotCount[slot], 30);
                                if (Rnd.nextInt(2, slot) == 0) {
                                    final Npc npc6 = slotCount[slot];
                                    final int keyCodeState5 = 4;
                                    npc6.keyCodeState = keyCodeState5;
                                    break stateSwitch;
                                }
                                break;
                            default:
                                break stateSwitch;
                        }
                        final Npc npc7 = slotCount[slot];
                        final int keyCodeState6 = 6;
                        npc7.keyCodeState = keyCodeState6;
                        break;
                    }
                }
                case 8: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
                case 9: {
                    if (slotCount[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            slotCount[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), slotCount[slot].homeY, this.world.players[0]);
                        } else {
							Npc source = slotCount[slot];
                            int posx = this.world.players[0].posX;
                            int off = Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot);
                            int etc = 50;
                            source.moveTo(Rnd.nextInt(this.world.players[0].posX - off - etc, slot), slotCount[slot].homeY, this.world.players[0]);
                        }
                        if (slotCount[slot].posX < -100 || slotCount[slot].posX > 276) {
                            slotCount[slot].isDead = false;
                            slotCount[slot].isAttacking = false;
                            slotCount[slot].isHit = false;
                            slotCount[slot].isRecovering = 0;
                            slotCount[slot].health = slotCount[slot].maxHealth;
                            setNpcState(0, slotCount[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        if (slotCount[slot].side != 3 || !slotCount[slot].isDead) {
                            break;
                        }
                        if (slotCount[slot].homeX >= this.world.players[0].posX - 50 && slotCount[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        slotCount[slot].isDead = false;
                        slotCount[slot].isAttacking = false;
                        slotCount[slot].isHit = false;
                        slotCount[slot].isRecovering = 0;
                        slotCount[slot].health = slotCount[slot].maxHealth;
                        slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY, this.world.players[0]);
                        setNpcState(0, slotCount[slot], 0, 5);
                        break;
                    }
                }
                case 11: {
                    setNpcState(0, slotCount[slot], 0, 5);
                    break;
                }
                // Enraged (state 15) ends in a 25-tick dash away from the map half the NPC is on.
                case 15: {
                    slotCount[slot].isEnraged = false;
                    if (slotCount[slot].onGroundX >= this.world.players[0].mapWidth >> 1) {
                        setNpcState(0, slotCount[slot], 8, 25);
                        slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                        final Npc npc9 = slotCount[slot];
                        final int keyCodeState8 = 4;
                        npc9.keyCodeState = keyCodeState8;
                        break;
                    }
                    setNpcState(0, slotCount[slot], 8, 25);
                    slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
                    final Npc npc10 = slotCount[slot];
                    final int keyCodeState9 = 6;
                    npc10.keyCodeState = keyCodeState9;
                    break;
                }
            }
            this.applyNpcAnimation(slotCount[slot]);
        }
        else {
            final int[] enemyStateCounter2 = slotCount[slot].enemyStateCounter;
            final int n3 = 0;
            ++enemyStateCounter2[n3];
        }
        if ((slotCount[slot].health <= 0 || (this.world.finishing && ((slotCount[slot].side != 1 || slot != 0 || this.world.level != 6) && slotCount[slot].posX >= -slotCount[slot].width && slotCount[slot].posX <= 240))) && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 9, 20);
            slotCount[slot].health = 0;
            this.spawnNpcs(this.world.drops, slotCount[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        else if (slotCount[slot].npcState == 9 && slotCount[slot].finished && !slotCount[slot].isDead) {
            slotCount[slot].isDead = true;
        }
        else if (this.world.finishing && slotCount[slot].side == 1 && slot == 0 && this.world.level == 6 && slotCount[slot].posX >= -slotCount[slot].width && slotCount[slot].posX <= 240) {
            final Npc npc11 = slotCount[slot];
            // Enraged doubles the drain to 1000 per tick.
            npc11.health -= 500 * (slotCount[slot].isEnraged ? 2 : 1);
            if (slotCount[slot].health < 0) {
                slotCount[slot].health = 0;
            }
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        else if (slotCount[slot].npcState != 9 && (slotCount[slot].isEnraged && slotCount[slot].actorIndex != 13)) {
            setNpcState(0, slotCount[slot], 15, 25);
            this.applyNpcAnimation(slotCount[slot]);
        }
        if (slotCount[slot].actorIndex != 9 && slotCount[slot].actorIndex != 10 && slotCount[slot].isRecovering == 1 && slotCount[slot].health > 0) {
            if (slotCount[slot].side != 1 || slot != 0 || this.world.level != 6) {
                setNpcState(0, slotCount[slot], 11, 1);
                this.applyNpcAnimation(slotCount[slot]);
            }
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        // Actor 12 fires three children spread at x offsets 0, 40 and 125; actor 11 fires one.
        if ((slotCount[slot].actorIndex == 11 || slotCount[slot].actorIndex == 12) && slotCount[slot].finished) {
            setNpcState(0, slotCount[slot], 0, 5);
            if (slotCount[slot].posX >= 0 && slotCount[slot].posX <= 240 - slotCount[slot].width) {
                this.world.shaking = true;
                if (slotCount[slot].actorIndex == 11) {
                    spawnChild(this.world.blasts, slotCount[slot], 0, 0);
                }
                else {
                    spawnChild(this.world.blasts, slotCount[slot], 0, 0);
                    spawnChild(this.world.blasts, slotCount[slot], 40, 0);
                    spawnChild(this.world.blasts, slotCount[slot], 125, 0);
                }
            }
            this.applyNpcAnimation(slotCount[slot]);
        }
        if (slotCount[slot].side == 3 && slotCount[slot].onGroundX <= slotCount[slot].minX && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 5, 10);
            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
            final Npc npc12 = slotCount[slot];
            final int keyCodeState10 = 6;
            npc12.keyCodeState = keyCodeState10;
            this.applyNpcAnimation(slotCount[slot]);
        }
        else if (slotCount[slot].side == 3 && slotCount[slot].onGroundX >= slotCount[slot].maxX && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 4, 10);
            slotCount[slot].speedX = Rnd.nextInt(4, slot) + 1;
            final Npc npc13 = slotCount[slot];
            final int keyCodeState11 = 4;
            npc13.keyCodeState = keyCodeState11;
            this.applyNpcAnimation(slotCount[slot]);
        }
        if (slotCount[slot].isHurt) {
            final int[] enemyStateCounter3 = slotCount[slot].enemyStateCounter;
            final int n4 = 1;
            ++enemyStateCounter3[n4];
            if (slotCount[slot].enemyStateCounter[1] >= slotCount[slot].enemyStateCounter[11]) {
                slotCount[slot].isHurt = false;
            }
        }
        if (slotCount[slot].isRecovering == 0) {
            slotCount[slot].advanceMove();
        }
        else {
            slotCount[slot].advanceFall();
        }
        slotCount[slot].setPos(slotCount[slot].onGroundX - this.world.players[0].posX, slotCount[slot].onGroundY - this.world.players[0].posY);
    }
	
	 /**
	  * Flying NPC: type 1 dives vertically, types 2 and 3 swoop horizontally in opposite
	  * directions. attackPhase goes 0 approach, 1 firing, 2 return, -1 idle.
	  */
	 final void updateFlyingNpc(final Npc[] slotCount, final int slot) {
        final int rate = 15 - this.world.score * 3;
        int n = 0;
        int n2 = 0;
        // n is the horizontal trigger distance to the target. n2 is how far type 1 climbs above
        // home: 27 for side 1 and 15 for side 3.
        if (slotCount[slot].side == 1) {
            n = 50;
            n2 = 27;
        }
        else if (slotCount[slot].side == 3) {
            n = 50;
            n2 = 15;
        }
        if (slotCount[slot].enemyStateCounter[0] > slotCount[slot].enemyStateCounter[10]) {
            switch (slotCount[slot].npcState) {
                case 0: {
                    if (Rnd.nextInt(rate, slot) == 0) {
                        switch (slotCount[slot].type) {
                            case 1: {
                                setNpcState(0, slotCount[slot], 6, 10);
                                slotCount[slot].speedY = 2;
								final Npc npc = slotCount[slot];
								final int keyCodeState = npc.keyCodeState = 2;
                                break;
                            }
                            case 2: {
                                setNpcState(0, slotCount[slot], 4, 20);
                                slotCount[slot].speedX = 2;
                                final Npc npc2 = slotCount[slot];
                                final int keyCodeState2 = 4;
                                npc2.keyCodeState = keyCodeState2;
                                break;
                            }
                            case 3: {
                                setNpcState(0, slotCount[slot], 5, 20);
                                slotCount[slot].speedX = 2;
                                final Npc npc3 = slotCount[slot];
                                final int keyCodeState3 = 6;
                                npc3.keyCodeState = keyCodeState3;
                                break;
                            }
                        }
                        slotCount[slot].attackPhase = 0;
                        break;
                    }
                    break;
                }
                case 1: {
                    setNpcState(0, slotCount[slot], 2, 5);
                    break;
                }
                case 2: {
                    slotCount[slot].attackPhase = 2;
                    switch (slotCount[slot].type) {
                        case 1: {
                            // An interval of 999 keeps the return flight going until the position
                            // check near the end sets the NPC idle.
                            setNpcState(0, slotCount[slot], 7, 999);
                            slotCount[slot].speedY = 2;
                            final Npc npc4 = slotCount[slot];
                            final int keyCodeState4 = 8;
                            npc4.keyCodeState = keyCodeState4;
                            break;
                        }
                        case 2: {
                            setNpcState(0, slotCount[slot], 5, 999);
                            slotCount[slot].speedX = 4;
                            final Npc npc5 = slotCount[slot];
                            final int keyCodeState5 = 6;
                            npc5.keyCodeState = keyCodeState5;
                            break;
                        }
                        case 3: {
                            setNpcState(0, slotCount[slot], 4, 999);
                            slotCount[slot].speedX = 4;
                            final Npc npc6 = slotCount[slot];
                            final int keyCodeState6 = 4;
                            npc6.keyCodeState = keyCodeState6;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 9: {
                    // Respawns only after leaving the screen by 50 px, and only if its target is
                    // missing or still alive.
                    if ((slotCount[slot].posX < -50 || slotCount[slot].posX > 270) && slotCount[slot].isDead && (slotCount[slot].target == null || !slotCount[slot].target.isDead)) {
                        slotCount[slot].health = slotCount[slot].maxHealth;
                        slotCount[slot].isAttacking = false;
                        setNpcState(0, slotCount[slot], 0, 5);
                        slotCount[slot].attackPhase = -1;
                        slotCount[slot].isDead = false;
                        break;
                    }
                    break;
                }
                case 11: {
                    slotCount[slot].attackPhase = 2;
                    switch (slotCount[slot].type) {
                        case 1: {
                            setNpcState(0, slotCount[slot], 7, 999);
                            slotCount[slot].speedY = 2;
                            final Npc npc7 = slotCount[slot];
                            final int keyCodeState7 = 8;
                            npc7.keyCodeState = keyCodeState7;
                            break;
                        }
                        case 2: {
                            setNpcState(0, slotCount[slot], 5, 999);
                            slotCount[slot].speedX = 4;
                            final Npc npc8 = slotCount[slot];
                            final int keyCodeState8 = 6;
                            npc8.keyCodeState = keyCodeState8;
                            break;
                        }
                        case 3: {
                            setNpcState(0, slotCount[slot], 4, 999);
                            slotCount[slot].speedX = 4;
                            final Npc npc9 = slotCount[slot];
                            final int keyCodeState9 = 4;
                            npc9.keyCodeState = keyCodeState9;
                            break;
                        }
                    }
                    break;
                }
            }
            this.applyNpcAnimation(slotCount[slot]);
        }
        else if (slotCount[slot].npcState != 7 && slotCount[slot].npcState != 6 && slotCount[slot].npcState != 4 && slotCount[slot].npcState != 5) {
            final int[] enemyStateCounter = slotCount[slot].enemyStateCounter;
            final int n3 = 0;
            ++enemyStateCounter[n3];
        }
        if ((slotCount[slot].health <= 0 || (this.world.finishing && slotCount[slot].posX >= -slotCount[slot].width && slotCount[slot].posX <= 240)) && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 9, 30);
            slotCount[slot].health = 0;
            this.spawnNpcs(this.world.drops, slotCount[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].type == 1) {
                // Type 1 is put back just above home so its death plays at its resting height.
                slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY - n2 + 10, this.world.players[0]);
            }
        }
        else if ((slotCount[slot].actorIndex == 7 || slotCount[slot].actorIndex == 6) && slotCount[slot].finished && !slotCount[slot].isDead) {
            slotCount[slot].isDead = true;
            slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY, this.world.players[0]);
        }
        else if (slotCount[slot].isRecovering == 1 && slotCount[slot].health > 0) {
            setNpcState(0, slotCount[slot], 11, 1);
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].type == 1) {
                slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY - n2 + 10, this.world.players[0]);
            }
        }
        else if (slotCount[slot].npcState != 9 && slotCount[slot].target != null && (slotCount[slot].target.npcState == 13 || slotCount[slot].target.isDead)) {
            // the target is gone: go idle and stay near the current spot
            if (slotCount[slot].type == 1) {
                slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY - n2 + 10 * (slotCount[slot].side == 3 ? 0 : 1), this.world.players[0]);
            }
            setNpcState(0, slotCount[slot], 0, 5);
            slotCount[slot].setAnim(0, 0);
            slotCount[slot].setBounds(slotCount[slot].onGroundX - 10, 0, slotCount[slot].onGroundX + 10, 320);
        }
        else if (slotCount[slot].npcState != 9 && slotCount[slot].npcState != 1 && slotCount[slot].npcState != 11) {
            if (slotCount[slot].target != null) {
                switch (slotCount[slot].type) {
                    case 1: {
                        // Fires once it has climbed n2 px above home; the phase check makes this
                        // fire only once per swoop.
                        if (slotCount[slot].onGroundY <= slotCount[slot].homeY - n2 && slotCount[slot].attackPhase == 0) {
                            setNpcState(0, slotCount[slot], 1, 10);
                            slotCount[slot].attackPhase = 1;
                            this.applyNpcAnimation(slotCount[slot]);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (slotCount[slot].onGroundX <= slotCount[slot].target.onGroundX - n && slotCount[slot].attackPhase == 0) {
                            setNpcState(0, slotCount[slot], 1, 10);
                            slotCount[slot].attackPhase = 1;
                            this.applyNpcAnimation(slotCount[slot]);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Type 3 attacks from the right: it fires once it is n px past the
                        // target's right edge, lined up by width.
                        if (slotCount[slot].onGroundX >= slotCount[slot].target.onGroundX + slotCount[slot].target.width - slotCount[slot].width + n && slotCount[slot].attackPhase == 0) {
                            setNpcState(0, slotCount[slot], 1, 10);
                            slotCount[slot].attackPhase = 1;
                            this.applyNpcAnimation(slotCount[slot]);
                            break;
                        }
                        break;
                    }
                }
            }
            else {
                switch (slotCount[slot].type) {
                    case 1: {
                        if (slotCount[slot].onGroundY <= slotCount[slot].homeY - n2 && slotCount[slot].attackPhase == 0) {
                            setNpcState(0, slotCount[slot], 1, 10);
                            slotCount[slot].attackPhase = 1;
                            this.applyNpcAnimation(slotCount[slot]);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (slotCount[slot].onGroundX <= slotCount[slot].homeX - n && slotCount[slot].npcState != 9 && slotCount[slot].attackPhase == 0) {
                            setNpcState(0, slotCount[slot], 1, 10);
                            slotCount[slot].attackPhase = 1;
                            this.applyNpcAnimation(slotCount[slot]);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (slotCount[slot].onGroundX >= slotCount[slot].homeX + n && slotCount[slot].npcState != 9 && slotCount[slot].attackPhase == 0) {
                            setNpcState(0, slotCount[slot], 1, 10);
                            slotCount[slot].attackPhase = 1;
                            this.applyNpcAnimation(slotCount[slot]);
                            break;
                        }
                        break;
                    }
                }
            }
            // Return ends when the NPC crosses back over home in its own axis and direction.
            if (slotCount[slot].npcState != 9 && ((slotCount[slot].onGroundX >= slotCount[slot].homeX && slotCount[slot].type == 2) || (slotCount[slot].onGroundX <= slotCount[slot].homeX && slotCount[slot].type == 3) || (slotCount[slot].onGroundY >= slotCount[slot].homeY && slotCount[slot].type == 1)) && slotCount[slot].attackPhase == 2) {
                setNpcState(0, slotCount[slot], 0, 5);
                slotCount[slot].attackPhase = -1;
                this.applyNpcAnimation(slotCount[slot]);
            }
        }
        if (slotCount[slot].isRecovering == 0) {
            slotCount[slot].advanceMove();
        }
        else {
            slotCount[slot].advanceFall();
        }
        slotCount[slot].setPos(slotCount[slot].onGroundX - this.world.players[0].posX, slotCount[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * Turret: slower walk (speed 1..2), and the fire rate rises as health drops. Below 50% it is
	 * 1-in-7 shots, below 10% it is 1-in-5 with mine odds 1-in-2.
	 */
	final void updateTurretNpc(final Npc[] slotCount, final int slot) {
        int rate = 15 - this.world.score * 3;
        int n = 5 - this.world.score;
        // Full health keeps the difficulty-based rates; any damage switches to the fixed table.
        if (slotCount[slot].health != slotCount[slot].maxHealth) {
            if (slotCount[slot].health >= slotCount[slot].maxHealth * 50 / 100) {
                rate = 10;
                n = 4;
            }
            else if (slotCount[slot].health >= slotCount[slot].maxHealth * 10 / 100) {
                rate = 7;
                n = 3;
            }
            else {
                rate = 5;
                n = 2;
            }
        }
        if (slotCount[slot].enemyStateCounter[0] > slotCount[slot].enemyStateCounter[10]) {
            switch (slotCount[slot].npcState) {
                case 0: {
                    if (Rnd.nextInt(rate, slot) == 0) {
                        if (Rnd.nextInt(n, 100 + slot) == 0) {
                            slotCount[slot].isReadyFireMine = true;
                            setNpcState(0, slotCount[slot], 1, 15);
                            break;
                        }
                        setNpcState(0, slotCount[slot], 1, 10);
                        break;
                    }
                    else if (Rnd.nextInt(2, slot) == 0) {
                        setNpcState(0, slotCount[slot], 4, 10);
                        slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
						final Npc npc = slotCount[slot];
						final int keyCodeState = npc.keyCodeState = 4;
                        break;
                    }
                    setNpcState(0, slotCount[slot], 5, 10);
                    slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
                    final Npc npc2 = slotCount[slot];
                    final int keyCodeState2 = 6;
                    npc2.keyCodeState = keyCodeState2;
                    break;
                }
                case 1: {
                    if (slotCount[slot].isReadyFireMine) {
                        setNpcState(0, slotCount[slot], 10, 15);
                        slotCount[slot].isReadyFireMine = false;
                        break;
                    }
                    setNpcState(0, slotCount[slot], 2, 5);
                    break;
                }
                case 2:
                case 10: {
                    setNpcState(0, slotCount[slot], 0, 8);
                    break;
                }
                case 4:
                case 5: {
                    if (slotCount[slot].posX < 120) {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(n, 100 + slot) == 0) {
                                slotCount[slot].isReadyFireMine = true;
                                setNpcState(0, slotCount[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, slotCount[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, slot) == 0) {
                            setNpcState(0, slotCount[slot], 4, 10);
                            slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
                            final Npc npc3 = slotCount[slot];
                            final int keyCodeState3 = 4;
                            npc3.keyCodeState = keyCodeState3;
                            break;
                        }
                        setNpcState(0, slotCount[slot], 5, 10);
                        slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
                        final Npc npc4 = slotCount[slot];
                        final int keyCodeState4 = 6;
                        npc4.keyCodeState = keyCodeState4;
                        break;
                    }
                    else {
                        if (Rnd.nextInt(rate, slot) == 0) {
                            if (Rnd.nextInt(n, 100 + slot) == 0) {
                                slotCount[slot].isReadyFireMine = true;
                                setNpcState(0, slotCount[slot], 1, 15);
                                break;
                            }
                            setNpcState(0, slotCount[slot], 1, 10);
                            break;
                        }
                        else if (Rnd.nextInt(5, 0L) == 0) {
                            setNpcState(0, slotCount[slot], 5, 10);
                            slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
                            final Npc npc5 = slotCount[slot];
                            final int keyCodeState5 = 6;
                            npc5.keyCodeState = keyCodeState5;
                            break;
                        }
                        setNpcState(0, slotCount[slot], 4, 10);
                        slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
                        final Npc npc6 = slotCount[slot];
                        final int keyCodeState6 = 4;
                        npc6.keyCodeState = keyCodeState6;
                        break;
                    }
                }
                case 9: {
                    if (slotCount[slot].side == 1) {
                        if (this.world.players[0].posX < this.world.players[0].mapWidth / 2) {
                            slotCount[slot].moveTo(Rnd.nextInt((this.world.players[0].posX > 240) ? (240 + this.world.players[0].posX + Rnd.nextInt((this.world.players[0].mapWidth >> 1) - 240, slot)) : (240 + Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot)), slot), slotCount[slot].homeY, this.world.players[0]);
                        }
                        else {
							Npc source = slotCount[slot];
                            int posx = this.world.players[0].posX;
                            int off = Rnd.nextInt(this.world.players[0].mapWidth >> 1, slot);
                            int etc = 50;
                            source.moveTo(Rnd.nextInt(this.world.players[0].posX - off - etc, slot), slotCount[slot].homeY, this.world.players[0]);
                        }
                        if (slotCount[slot].posX < -100 || slotCount[slot].posX > 276) {
                            slotCount[slot].isDead = false;
                            slotCount[slot].isReadyFireMine = false;
                            slotCount[slot].isAttacking = false;
                            slotCount[slot].isHit = false;
                            slotCount[slot].isRecovering = 0;
                            slotCount[slot].health = slotCount[slot].maxHealth;
                            setNpcState(0, slotCount[slot], 0, 5);
                            break;
                        }
                        break;
                    }
                    else {
                        if (slotCount[slot].side != 3 || !slotCount[slot].isDead) {
                            break;
                        }
                        if (slotCount[slot].homeX >= this.world.players[0].posX - 50 && slotCount[slot].homeX <= this.world.players[0].posX + 240 + 50) {
                            break;
                        }
                        slotCount[slot].isDead = false;
                        slotCount[slot].isReadyFireMine = false;
                        slotCount[slot].isAttacking = false;
                        slotCount[slot].isHit = false;
                        slotCount[slot].isRecovering = 0;
                        slotCount[slot].health = slotCount[slot].maxHealth;
                        slotCount[slot].moveTo(slotCount[slot].homeX, slotCount[slot].homeY, this.world.players[0]);
                        setNpcState(0, slotCount[slot], 0, 5);
                        break;
                    }
                }
            }
            this.applyNpcAnimation(slotCount[slot]);
        }
        else {
            final int[] enemyStateCounter = slotCount[slot].enemyStateCounter;
            final int n2 = 0;
            ++enemyStateCounter[n2];
        }
        if ((slotCount[slot].health <= 0 || (this.world.finishing && slotCount[slot].posX >= -slotCount[slot].width && slotCount[slot].posX <= 240)) && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 9, 20);
            slotCount[slot].health = 0;
            this.spawnNpcs(this.world.drops, slotCount[slot]);
            this.applyNpcAnimation(slotCount[slot]);
            ++this.world.killCount;
            if (this.world.bonusActive) {
                ++this.world.coins;
            }
            if (slotCount[slot].isReadyFireMine) {
                slotCount[slot].isReadyFireMine = false;
            }
        }
        else if ((slotCount[slot].actorIndex == 7 || slotCount[slot].actorIndex == 6) && slotCount[slot].finished && !slotCount[slot].isDead) {
            slotCount[slot].isDead = true;
        }
        else if (slotCount[slot].isRecovering == 1 && slotCount[slot].health > 0 && slotCount[slot].isReadyFireMine) {
            slotCount[slot].isReadyFireMine = false;
        }
        if (slotCount[slot].actorIndex == 9 && slotCount[slot].finished) {
            setNpcState(0, slotCount[slot], 0, 5);
            this.applyNpcAnimation(slotCount[slot]);
            if (slotCount[slot].posX >= 0 && slotCount[slot].posX <= 240 - slotCount[slot].width) {
                this.world.shaking = true;
                spawnChild(this.world.blasts, slotCount[slot], 0, 0);
            }
        }
        if (slotCount[slot].side == 3 && slotCount[slot].onGroundX <= slotCount[slot].minX && slotCount[slot].npcState != 9) {
            setNpcState(0, slotCount[slot], 5, 10);
            slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
            final Npc npc7 = slotCount[slot];
            final int keyCodeState7 = 6;
            npc7.keyCodeState = keyCodeState7;
            slotCount[slot].isReadyFireMine = false;
            this.applyNpcAnimation(slotCount[slot]);
        }
        else if (slotCount[slot].side == 3 && slotCount[slot].onGroundX >= slotCount[slot].maxX && slotCount[slot].npcState != 9) {
            System.out.println(2);
            setNpcState(0, slotCount[slot], 4, 10);
            slotCount[slot].speedX = Rnd.nextInt(2, slot) + 1;
            final Npc npc8 = slotCount[slot];
            final int keyCodeState8 = 4;
            npc8.keyCodeState = keyCodeState8;
            slotCount[slot].isReadyFireMine = false;
            this.applyNpcAnimation(slotCount[slot]);
        }
        if (slotCount[slot].isRecovering == 0) {
            slotCount[slot].advanceMove();
        }
        else {
            slotCount[slot].advanceFall();
        }
        slotCount[slot].setPos(slotCount[slot].onGroundX - this.world.players[0].posX, slotCount[slot].onGroundY - this.world.players[0].posY);
    }
	
	/**
	 * Special NPC: when its health first reaches 0 while idle, it enters state 13, deals up to 200
	 * damage to every on-screen NPC in groups 1 and 3, and updates the special-attack cooldowns.
	 */
	final void updateSpecialNpc(final Npc[] slotCount, final int slot) {
        if (slotCount[slot].health <= 0 && slotCount[slot].npcState == 0) {
            setNpcState(0, slotCount[slot], 13, 15);
            this.applyNpcAnimation(slotCount[slot]);
            final Npc[][] npcGroups = this.world.sprites;
            final int n = slotCount[slot].type;
            final int n2 = 200;
            for (int i = 0; i < npcGroups.length; i++) {
                for (int j = 0; j < npcGroups[i].length; j++) {
                    if ((i == 1 || i == 3) && npcGroups[i][j].health > 0 && npcGroups[i][j].posX >= 0 && npcGroups[i][j].posX <= 240 - npcGroups[i][j].width) {
                        // Health at or below 200 is set to 0 instead of going negative.
                        if (npcGroups[i][j].health > n2) {
                            final Npc npc = npcGroups[i][j];
                            npc.health -= n2;
                        }
                        else {
                            npcGroups[i][j].health = 0;
                        }
                        npcGroups[i][j].isHit = true;
                    }
                }
            }
            // Type 10 uses cooldown slot 5 and everything else uses slot 4, so the first branch
            // below never runs for these values.
            final int n3 = (slotCount[slot].type == 10) ? 5 : 4;
            final NpcController npcController = this;
            if (n3 <= 3 || n3 == 6 || n3 == 7) {
                if (npcController.world.lesson == n3 && npcController.world.tutorial && npcController.world.lessonFlags[n3] < 0) {
                    npcController.world.lessonFlags[n3] = 0;
                    if (npcController.world.lesson == 6) {
                        npcController.world.killCount = 0;
                        npcController.world.dirtyFlags[0] = true;
                    }
                    else if (npcController.world.lesson == 7) {
                        npcController.world.dirtyFlags[0] = true;
                    }
                }
            }
            else if (npcController.world.tutorial) {
                npcController.world.lessonFlags[n3] = 0;
            }
            // The first cooldown still at -1 becomes the current attack. The special attack ends
            // once the last slot is no longer -1, and this check runs only while scanning for a -1
            // slot.
            for (int k = 0; k < npcController.world.lessonFlags.length; ++k) {
                if (npcController.world.lessonFlags[k] == -1) {
                    npcController.world.lesson = k;
                    break;
                }
                if (npcController.world.lessonFlags[npcController.world.lessonFlags.length - 1] >= 0) {
                    npcController.world.tutorial = false;
                }
            }
        }
        // When state 13 ends in a destructible form, side 0 actor 1 and side 2 actor 4 switch once
        // to state 14.
        if (((slotCount[slot].side == 0 && slotCount[slot].actorIndex == 1) || (slotCount[slot].side == 2 && slotCount[slot].actorIndex == 4)) && slotCount[slot].finished && !slotCount[slot].isDead && slotCount[slot].npcState == 13) {
            slotCount[slot].isDead = true;
            setNpcState(0, slotCount[slot], 14, 15);
            this.applyNpcAnimation(slotCount[slot]);
        }
        if (slotCount[slot].isRecovering == 0) {
            slotCount[slot].advanceMove();
        }
        else {
            slotCount[slot].advanceFall();
        }
        slotCount[slot].setPos(slotCount[slot].onGroundX - this.world.players[0].posX, slotCount[slot].onGroundY - this.world.players[0].posY);
    }
	
	 /**
	  * Switches the NPC to actionID and restarts its state timer. The update methods run their
	  * state switch only once enemyStateCounter[0] exceeds enemyStateCounter[10], so an interval
	  * of 10 holds the new state for about 11 ticks; cmd is not read.
	  */
	 static void setNpcState(final int cmd, final Npc npc, final int actionID, final int interval) {
         npc.npcState = actionID;
         npc.enemyStateCounter[0] = 0;
         npc.enemyStateCounter[10] = interval;
     }
	 
	 /**
	  * Starts the hurt timer: slot 1 counts up while isHurt is set and slot 11 is the limit, so
	  * isHurt clears after 30 ticks. The limit is always 30 whatever m is, and cmd is not read.
	  */
	 private static void resetNpcCounters(final int cmd, final Npc npc, final int m) {
		final int[] enemyStateCounter = npc.enemyStateCounter;
        final int n = 1;
        final int n2 = 0;
        // Slot 1 must restart at zero, or a second knockback would end early on the count left
        // over from the first.
        enemyStateCounter[n] = n2;
        npc.enemyStateCounter[11] = 30;
    }
	 
	 /**
	  * Maps npcState to an action and speeds. State 2 also deals the shot's damage to world.budget,
	  * and state 8 starts the knockback.
	  */
	 final void applyNpcAnimation(final Npc npc) {
        switch (npc.npcState) {
            case 0:
            case 1: {
                // Type 1 shows action 9 unless its target is in state 14.
                if (npc.type == 1 && ((npc.target != null && npc.target.npcState != 14) || npc.target == null)) {
                    npc.setAnim(9, 0);
                }
                else {
                    npc.setAnim(0, 0);
                }
                final Npc npc2 = npc;
                final int keyCodeState2 = 0;
                npc.keyCodeState = keyCodeState2;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
            case 2: {
                npc.setAnim(1, 0);
                final Npc npc3 = npc;
                final int keyCodeState3 = 0;
                npc.keyCodeState = keyCodeState3;
                npc.speedX = 0;
                npc.speedY = 0;
                // No damage during a special attack, from off-screen shooters, or while
                // playerState is 2.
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
                
                this.world.damaged = true;
                return;
            }
            case 4: {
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
                // Type 6 always uses the plain death action 6. Others use action 7 when attacking,
                // in player mode 1 or in a boss fight.
                if ((!npc.isAttacking && this.world.cannon.mode != 1 && !this.world.finishing) || npc.type == 6) {
                    npc.setAnim(6, 2);
                    final Npc npc4 = npc;
                    final int keyCodeState4 = 0;
                    npc.keyCodeState = keyCodeState4;
                    npc.speedX = 0;
                    npc.speedY = 0;
                    return;
                }
                npc.setAnim(7, 2);
                final Npc npc5 = npc;
                final int keyCodeState5 = 0;
                npc.keyCodeState = keyCodeState5;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
            case 10: {
                final Npc npc6 = npc;
                final int keyCodeState6 = 0;
                npc.keyCodeState = keyCodeState6;
                npc.speedX = 0;
                npc.speedY = 0;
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
                final Npc npc7 = npc;
                final int keyCodeState7 = 0;
                npc.keyCodeState = keyCodeState7;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
            case 13: {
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
                final Npc npc8 = npc;
                final int keyCodeState8 = 0;
                npc.keyCodeState = keyCodeState8;
                npc.speedX = 0;
                npc.speedY = 0;
                return;
            }
        }
    }
	
	/**
	 * Writes (a, n) into the first row whose first value is -1; if every row is used, the hit is
	 * dropped.
	 */
	public static void addPoint(final int[][] array, final int a, final int n) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i][0] == -1) {
                array[i][0] = a;
                array[i][1] = n;
                return;
            }
        }
    }
	
	/**
	 * Records a hit on target n2 of group n. Group -3 and -2 are obstacle rects, given in map
	 * coordinates and shifted by the hero position. Mode 1 grows the player box by hitMargin on each
	 * side and writes the overlap rect.
	 */
	final void checkCollision(final Npc[][] array, final int[][] array2, final int n, final int n2) {
        switch (this.world.cannon.mode) {
            case 0: {
                switch (n) {
                    case -3: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, this.world.players[0].obstacleRects[0][n2][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[0][n2][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[0][n2][2], this.world.players[0].obstacleRects[0][n2][3])) {
                            addPoint(array2, n, n2);
                        }
                        break;
                    }
                    case -2: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, this.world.players[0].obstacleRects[1][n2][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[1][n2][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[1][n2][2], this.world.players[0].obstacleRects[1][n2][3])) {
                            addPoint(array2, n, n2);
                        }
                        break;
                    }
                    case 0:
                    case 2: {
                        // Mode 0 hits only groups 0 and 2; groups 1 and 3 are reached only in mode
                        // 1.
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width, this.world.cannon.y - 5 + this.world.cannon.height, 10, 10, array[n][n2].posX, array[n][n2].posY, array[n][n2].width, array[n][n2].height)) {
                            addPoint(array2, n, n2);
                        }
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (n) {
                    case -3: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width - this.world.hitMargin, this.world.cannon.y - 5 + this.world.cannon.height - this.world.hitMargin, 10 + 2 * this.world.hitMargin, 10 + 2 * this.world.hitMargin, this.world.players[0].obstacleRects[0][n2][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[0][n2][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[0][n2][2], this.world.players[0].obstacleRects[0][n2][3], this.world.animFrames[0][n2])) {
                            addPoint(array2, n, n2);
                        }
                        break;
                    }
                    case -2: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width - this.world.hitMargin, this.world.cannon.y - 5 + this.world.cannon.height - this.world.hitMargin, 10 + 2 * this.world.hitMargin, 10 + 2 * this.world.hitMargin, this.world.players[0].obstacleRects[1][n2][0] - this.world.players[0].posX, this.world.players[0].obstacleRects[1][n2][1] - this.world.players[0].posY, this.world.players[0].obstacleRects[1][n2][2], this.world.players[0].obstacleRects[1][n2][3], this.world.animFrames[1][n2])) {
                            addPoint(array2, n, n2);
                        }
                        break;
                    }
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        if (Rnd.intersects(this.world.cannon.x - 5 + this.world.cannon.width - this.world.hitMargin, this.world.cannon.y - 5 + this.world.cannon.height - this.world.hitMargin, 10 + 2 * this.world.hitMargin, 10 + 2 * this.world.hitMargin, array[n][n2].posX, array[n][n2].posY, array[n][n2].width, array[n][n2].height, array[n][n2].hitRect)) {
                            addPoint(array2, n, n2);
                            array[n][n2].isHitByPlayer = true;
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
	 * Applies the recorded hits and then clears the list, the hit rects and the shot rects. The
	 * list ends at the first -1.
	 */
	final void applyDamage(final int[][] array) {
        if (this.world.cannon.mode == 0) {
            for (int i = 0; i < array.length && array[i][0] != -1; ++i) {
                if (array[i][0] == 0) {
                    final Npc npc = this.world.sprites[array[i][0]][array[i][1]];
                    npc.health -= this.world.cannon.damage;
                    this.world.sprites[array[i][0]][array[i][1]].health = ((this.world.sprites[array[i][0]][array[i][1]].health > 0) ? this.world.sprites[array[i][0]][array[i][1]].health : 0);
                    this.world.sprites[array[i][0]][array[i][1]].isHit = true;
                    // In mode 0 a group-0 or group-2 hit, or an obstacle hit, ends the loop, so
                    // one shot damages up to the first blocking entry only.
                    break;
                }
                if (array[i][0] == -2) {
                    break;
                }
                if (array[i][0] == 1) {
                    final Npc npc2 = this.world.sprites[array[i][0]][array[i][1]];
                    npc2.health -= this.world.cannon.damage;
                    this.world.sprites[array[i][0]][array[i][1]].health = ((this.world.sprites[array[i][0]][array[i][1]].health > 0) ? this.world.sprites[array[i][0]][array[i][1]].health : 0);
                    this.world.sprites[array[i][0]][array[i][1]].isHit = true;
                }
                else {
                    if (array[i][0] == 2) {
                        final Npc npc3 = this.world.sprites[array[i][0]][array[i][1]];
                        npc3.health -= this.world.cannon.damage;
                        // A group-2 hit in mode 0 is not clamped at 0.
                        this.world.sprites[array[i][0]][array[i][1]].isHit = true;
                        break;
                    }
                    if (array[i][0] == -3) {
                        break;
                    }
                    if (array[i][0] == 3) {
                        final Npc npc4 = this.world.sprites[array[i][0]][array[i][1]];
                        npc4.health -= this.world.cannon.damage * ((this.world.sprites[array[i][0]][array[i][1]].type == 7 && this.world.sprites[array[i][0]][array[i][1]].isEnraged) ? 2 : 1);
                        this.world.sprites[array[i][0]][array[i][1]].health = ((this.world.sprites[array[i][0]][array[i][1]].health > 0) ? this.world.sprites[array[i][0]][array[i][1]].health : 0);
                        this.world.sprites[array[i][0]][array[i][1]].isHit = true;
                    }
                }
            }
        }
        else if (this.world.cannon.mode == 1) {
            for (int j = 0; j < array.length && array[j][0] != -1; ++j) {
                if (array[j][0] == 0) {
                    final Npc npc5 = this.world.sprites[array[j][0]][array[j][1]];
                    npc5.health -= this.world.cannon.damage;
                    this.world.sprites[array[j][0]][array[j][1]].health = ((this.world.sprites[array[j][0]][array[j][1]].health > 0) ? this.world.sprites[array[j][0]][array[j][1]].health : 0);
                    this.world.sprites[array[j][0]][array[j][1]].isHit = true;
                }
                else {
                    if (array[j][0] == -2) {
                        continue;
                    }
                    if (array[j][0] == 1) {
                        final int[] array2 = new int[4];
                        // Area damage: the NPC's share of the blast is its hit rect area minus the
                        // parts covered by earlier entries in the list. Earlier entries are taken
                        // as closer and block the blast.
                        this.world.sprites[array[j][0]][array[j][1]].overlap = this.world.sprites[array[j][0]][array[j][1]].hitRect[2] * this.world.sprites[array[j][0]][array[j][1]].hitRect[3];
                        for (int k = j - 1; k >= 0; --k) {
                            if (array[k][0] != 1) {
                                switch (array[k][0]) {
                                    default: {
                                        continue;
                                    }
                                    case 0:
                                    case 2: {
                                        if (!Rnd.intersects(this.world.sprites[array[j][0]][array[j][1]].hitRect[0], this.world.sprites[array[j][0]][array[j][1]].hitRect[1], this.world.sprites[array[j][0]][array[j][1]].hitRect[2], this.world.sprites[array[j][0]][array[j][1]].hitRect[3], this.world.sprites[array[k][0]][array[k][1]].hitRect[0], this.world.sprites[array[k][0]][array[k][1]].hitRect[1], this.world.sprites[array[k][0]][array[k][1]].hitRect[2], this.world.sprites[array[k][0]][array[k][1]].hitRect[3], array2)) {
                                            continue;
                                        }
                                        final NpcController npcController = this;
                                        npcController.world.sprites[array[j][0]][array[j][1]].overlap -= array2[2] * array2[3];
                                        continue;
                                    }
                                    case -3:
                                    case -2: {
                                        if (!Rnd.intersects(this.world.sprites[array[j][0]][array[j][1]].hitRect[0], this.world.sprites[array[j][0]][array[j][1]].hitRect[1], this.world.sprites[array[j][0]][array[j][1]].hitRect[2], this.world.sprites[array[j][0]][array[j][1]].hitRect[3], this.world.animFrames[array[k][0] == -3 ? 0 : 1][array[k][1]][0], this.world.animFrames[array[k][0] == -3 ? 0 : 1][array[k][1]][1], this.world.animFrames[array[k][0] == -3 ? 0 : 1][array[k][1]][2], this.world.animFrames[array[k][0] == -3 ? 0 : 1][array[k][1]][3], array2)) {
                                            continue;
                                        }
                                        final NpcController npcController2 = this;
                                        npcController2.world.sprites[array[j][0]][array[j][1]].overlap -= array2[2] * array2[3];
                                        continue;
                                    }
                                }
                            }
                        }
                        if (this.world.sprites[array[j][0]][array[j][1]].overlap > 0) {
                            final Npc npc6 = this.world.sprites[array[j][0]][array[j][1]];
                            // Damage scales with the uncovered area over the blast area. Example
                            // with hitMargin 5: the blast is 20x20=400, so 100 uncovered px at damage
                            // 800 deal 200. Enraged targets take double.
                            npc6.health -= this.world.cannon.damage * this.world.sprites[array[j][0]][array[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) * (this.world.sprites[array[j][0]][array[j][1]].isEnraged ? 2 : 1);
                            this.world.sprites[array[j][0]][array[j][1]].health = ((this.world.sprites[array[j][0]][array[j][1]].health > 0) ? this.world.sprites[array[j][0]][array[j][1]].health : 0);
                            this.world.sprites[array[j][0]][array[j][1]].isHit = true;
                            // A single blast of 400 or more to a type 7 that is not attacking or
                            // dashing makes it enraged.
                            if (this.world.sprites[array[j][0]][array[j][1]].npcState != 1 && this.world.sprites[array[j][0]][array[j][1]].npcState != 8 && this.world.sprites[array[j][0]][array[j][1]].npcState != 2 && this.world.sprites[array[j][0]][array[j][1]].npcState != 10 && this.world.sprites[array[j][0]][array[j][1]].type == 7 && this.world.cannon.damage * this.world.sprites[array[j][0]][array[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) >= 400) {
                                System.out.println(new StringBuffer().append("thương tích:").append(this.world.cannon.damage * this.world.sprites[array[j][0]][array[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) * (this.world.sprites[array[j][0]][array[j][1]].isEnraged ? 2 : 1)).toString());
                                this.world.sprites[array[j][0]][array[j][1]].health = ((this.world.sprites[array[j][0]][array[j][1]].health > 0) ? this.world.sprites[array[j][0]][array[j][1]].health : 0);
                                this.world.sprites[array[j][0]][array[j][1]].isEnraged = true;
                            }
                        }
                    }
                    else if (array[j][0] == 2) {
                        final Npc npc7 = this.world.sprites[array[j][0]][array[j][1]];
                        npc7.health -= this.world.cannon.damage;
                        this.world.sprites[array[j][0]][array[j][1]].health = ((this.world.sprites[array[j][0]][array[j][1]].health > 0) ? this.world.sprites[array[j][0]][array[j][1]].health : 0);
                        this.world.sprites[array[j][0]][array[j][1]].isHit = true;
                    }
                    else {
                        if (array[j][0] == -3) {
                            continue;
                        }
                        if (array[j][0] == 3) {
                            final int[] array3 = new int[4];
                            this.world.sprites[array[j][0]][array[j][1]].overlap = this.world.sprites[array[j][0]][array[j][1]].hitRect[2] * this.world.sprites[array[j][0]][array[j][1]].hitRect[3];
                            for (int l = j - 1; l >= 0; --l) {
                                if (array[l][0] != 1 && array[l][0] != 3) {
                                    switch (array[l][0]) {
                                        default: {
                                            continue;
                                        }
                                        case 0:
                                        case 2: {
                                            if (!Rnd.intersects(this.world.sprites[array[j][0]][array[j][1]].hitRect[0], this.world.sprites[array[j][0]][array[j][1]].hitRect[1], this.world.sprites[array[j][0]][array[j][1]].hitRect[2], this.world.sprites[array[j][0]][array[j][1]].hitRect[3], this.world.sprites[array[l][0]][array[l][1]].hitRect[0], this.world.sprites[array[l][0]][array[l][1]].hitRect[1], this.world.sprites[array[l][0]][array[l][1]].hitRect[2], this.world.sprites[array[l][0]][array[l][1]].hitRect[3], array3)) {
                                                continue;
                                            }
                                            final NpcController npcController3 = this;
                                            npcController3.world.sprites[array[j][0]][array[j][1]].overlap -= array3[2] * array3[3];
                                            continue;
                                        }
                                        case -3:
                                        case -2: {
                                            if (!Rnd.intersects(this.world.sprites[array[j][0]][array[j][1]].hitRect[0], this.world.sprites[array[j][0]][array[j][1]].hitRect[1], this.world.sprites[array[j][0]][array[j][1]].hitRect[2], this.world.sprites[array[j][0]][array[j][1]].hitRect[3], this.world.animFrames[array[l][0] == -3 ? 0 : 1][array[l][1]][0], this.world.animFrames[array[l][0] == -3 ? 0 : 1][array[l][1]][1], this.world.animFrames[array[l][0] == -3 ? 0 : 1][array[l][1]][2], this.world.animFrames[array[l][0] == -3 ? 0 : 1][array[l][1]][3], array3)) {
                                                continue;
                                            }
                                            final NpcController npcController4 = this;
                                            npcController4.world.sprites[array[j][0]][array[j][1]].overlap -= array3[2] * array3[3];
                                            continue;
                                        }
                                    }
                                }
                            }
                            // The scaled value goes through integer division, so a hit worth less
                            // than 1 point is ignored.
                            if (this.world.cannon.damage * this.world.sprites[array[j][0]][array[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin)) > 0) {
                                final Npc npc8 = this.world.sprites[array[j][0]][array[j][1]];
                                npc8.health -= this.world.cannon.damage * this.world.sprites[array[j][0]][array[j][1]].overlap / ((10 + 2 * this.world.hitMargin) * (10 + 2 * this.world.hitMargin));
                                this.world.sprites[array[j][0]][array[j][1]].health = ((this.world.sprites[array[j][0]][array[j][1]].health > 0) ? this.world.sprites[array[j][0]][array[j][1]].health : 0);
                                this.world.sprites[array[j][0]][array[j][1]].isHit = true;
                            }
                        }
                    }
                }
            }
        }
        for (int n = 0; n < array.length; ++n) {
            switch (array[n][0]) {
                default: {
                    continue;
                }
                case -3:
                case -2: {
                    // Any obstacle entry clears every shot rect, not only the one that was hit.
                    Rnd.fill(this.world.animFrames, 0);
                    continue;
                }
                case 0:
                case 1:
                case 2:
                case 3: {
                    Rnd.fill(this.world.sprites[array[n][0]][array[n][1]].hitRect, 0);
                    this.world.sprites[array[n][0]][array[n][1]].overlap = 0;
                    continue;
                }
            }
        }
        // Resets the whole list to -1 so addPoint can use it again.
        Rnd.fill(array, -1);
    }
	
    /**
     * Writes each of the first n2 points that hits the mask into ring buffer n; the index wraps at
     * the buffer size, so the oldest entries are overwritten.
     */
    static void collectFreeSlot(final int[] array, final int[][][] array2, final short[] array3, final int n, final int[][] array4, final int n2) {
        for (int i = 0; i < n2; ++i) {
            if (Rnd.hitsMask(array4[i][0], array4[i][1], array3, 1, 1)) {
                array2[n][array[n]][0] = array4[i][0];
                array2[n][array[n]][1] = array4[i][1];
                final int[] array5 = array;
                final int n3 = n;
                array5[n3] = (array5[n3] + 1) % array2[n].length;
            }
        }
    }
	
	/**
	 * Builds quantity bullet rows [x, y, vx, vy, index, id]. Pattern 0 is a straight line, facing
	 * left for turn 0 and right otherwise; patterns 1 to 3 mirror velocity tables per group of
	 * table length.
	 */
	final int[][] createSpawnPattern(int prev, int info, int n, int quantity, int turn, int stid) {
        int[][] iCave = new int[quantity][6];
        int i;
        int newShot;
        switch (n) {
            case 0: {
                newShot = turn == 0 ? world.shotSpeed : 8;
                for (i = 0; i < quantity; i++) {
                    iCave[i][0] = prev;
                    iCave[i][1] = info;
                    iCave[i][2] = (turn == 0 ? -1 : 1) * newShot;
                    iCave[i][3] = 0;
                    iCave[i][4] = i;
                    iCave[i][5] = stid;
                    System.out.println(i);
                    System.out.println(iCave[i][0]);
                    System.out.println(iCave[i][1]);
                    System.out.println(iCave[i][2]);
                    System.out.println(iCave[i][3]);
                    System.out.println("___________________");
                }
                break;
            }
            case 1: {
                for (i = 0; i < quantity; i++) {
                    iCave[i][0] = prev;
                    iCave[i][1] = info;
                    iCave[i][4] = 0;
                    iCave[i][5] = stid;

                    // (i+1)/len picks which mirrored quadrant a bullet uses. The first group has
                    // only len-1 entries, and indices past 5 groups (or 3 for patterns B and C)
                    // keep zero velocity.
                    if ((i + 1) / world.shotOffsets.length == 0) {
                        iCave[i][2] = world.shotOffsets[i][0];
                        iCave[i][3] = world.shotOffsets[i][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 1) {
                        iCave[i][2] = -world.shotOffsets[i % world.shotOffsets.length][0];
                        iCave[i][3] = world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 2) {
                        iCave[i][2] = -world.shotOffsets[i % world.shotOffsets.length][0];
                        iCave[i][3] = -world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 3) {
                        iCave[i][2] = world.shotOffsets[i % world.shotOffsets.length][0];
                        iCave[i][3] = -world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                    else if ((i + 1) / world.shotOffsets.length == 4) {
                        iCave[i][2] = world.shotOffsets[i % world.shotOffsets.length][0];
                        iCave[i][3] = -world.shotOffsets[i % world.shotOffsets.length][1];
                    }
                }
                break;
            }
            case 2: {
                for (i = 0; i < quantity; i++) {
                    iCave[i][0] = prev;
                    iCave[i][1] = info;
                    iCave[i][4] = 0;
                    iCave[i][5] = stid;

                    if ((i + 1) / world.circleOffsets.length == 0) {
                        iCave[i][2] = world.circleOffsets[i % world.circleOffsets.length][0];
                        iCave[i][3] = world.circleOffsets[i % world.circleOffsets.length][1];
                    }
                    else if ((i + 1) / world.circleOffsets.length == 1) {
                        iCave[i][2] = world.circleOffsets[i % world.circleOffsets.length][0];
                        iCave[i][3] = -world.circleOffsets[i % world.circleOffsets.length][1];
                    }
                    else if ((i + 1) / world.circleOffsets.length == 2) {
                        iCave[i][2] = world.circleOffsets[i % world.circleOffsets.length][0];
                        iCave[i][3] = -world.circleOffsets[i % world.circleOffsets.length][1];
                    }
                }
                break;
            }
            case 3: {
                for (i = 0; i < quantity; i++) {
                    iCave[i][0] = prev;
                    iCave[i][1] = info;
                    iCave[i][4] = 0;
                    iCave[i][5] = stid;

                    if ((i + 1) / world.diamondOffsets.length == 0) {
                        iCave[i][2] = world.diamondOffsets[i % world.diamondOffsets.length][0];
                        iCave[i][3] = world.diamondOffsets[i % world.diamondOffsets.length][1];
                    }
                    else if ((i + 1) / world.diamondOffsets.length == 1) {
                        iCave[i][2] = world.diamondOffsets[i % world.diamondOffsets.length][0];
                        iCave[i][3] = -world.diamondOffsets[i % world.diamondOffsets.length][1];
                    }
                    else if ((i + 1) / world.diamondOffsets.length == 2) {
                        iCave[i][2] = world.diamondOffsets[i % world.diamondOffsets.length][0];
                        iCave[i][3] = -world.diamondOffsets[i % world.diamondOffsets.length][1];
                    }
                }
                break;
            }
        }
        return iCave;
    }
	
	final void addBullets(int[][][] cache, int storyX, int[][] storyY) {
        int i;
        for (int storyZ = 0; storyZ < storyY.length; storyZ++) {
            // For list 0 the usable slots are the whole list when shortBuffer[26] is positive,
            // otherwise 3 + 2*shortBuffer[24]. Example: shortBuffer[24]=2 gives 7 slots.
            for (i = 0; i < (storyX == 0 ? (world.shortBuffer[26] > 0 ? cache[storyX].length : 3 + (world.shortBuffer[24] << 1)) : cache[storyX].length); i++) {
                if (cache[storyX][i][0] < 0) {
                    cache[storyX][i][1] = storyY[storyZ][0];
                    cache[storyX][i][2] = storyY[storyZ][1];
                    cache[storyX][i][3] = storyY[storyZ][2];
                    cache[storyX][i][4] = storyY[storyZ][3];
                    cache[storyX][i][5] = storyY[storyZ][4];
                    cache[storyX][i][6] = storyY[storyZ][5];
                    cache[storyX][i][0] = 0;
                    // Counts down free capacity for each bullet placed; when there is no free slot
                    // the bullet is dropped without changing the count.
                    world.freeCount--;
                    break;
                }
            }
        }
    }
	
	/**
	 * Places a rising shot worth n, 20 px above the NPC, that moves up 4 px per tick for 8 ticks;
	 * if no row is free nothing is placed.
	 */
	private static void addEnemyShot(final int[][] array, final int n, final Npc npc) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i][0] < 0) {
                array[i][1] = npc.posX;
                array[i][2] = npc.posY - 20;
                array[i][3] = 0;
                array[i][4] = -4;
                array[i][5] = 8;
                array[i][6] = n;
                array[i][0] = 0;
                return;
            }
        }
    }
	
    /**
     * Moves each live shot by its velocity until its tick count reaches 0, then frees the row with
     * -1.
     */
    static void advanceShots(final int[][] array) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i][0] >= 0) {
                if (array[i][5] > 0) {
                    final int[] array2 = array[i];
                    final int n = 5;
                    --array2[n];
                    final int[] array3 = array[i];
                    final int n2 = 1;
                    array3[n2] += array[i][3];
                    final int[] array4 = array[i];
                    final int n3 = 2;
                    array4[n3] += array[i][4];
                }
                else {
                    array[i][0] = -1;
                }
            }
        }
    }
	
	final void recenterNpc(Npc channel) {
        channel.setPos(channel.onGroundX - world.players[0].posX, channel.onGroundY - world.players[0].posY);
    }

    /**
     * Moves the NPC against the hero's scroll in the held direction, except when the hero is at
     * the map edge (top/left, or 320 past it), where the view does not move.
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
	
	public final void initStar(int info) {
        // Rolls 0..19: 15% type 1, 35% type 0, 50% type 2.
        int roll = Rnd.nextInt(20, info);
        if (roll < 3) {
            this.world.flyingItems[info][0] = 1;
        }
        else if (roll < 10) {
            this.world.flyingItems[info][0] = 0;
        }
        else if (roll <= 20) {
            this.world.flyingItems[info][0] = 2;
        }
        this.world.flyingItems[info][1] = 0;
        this.world.flyingItems[info][2] = Rnd.nextInt(3, info) + 5;
        // Starts at x 10..194 and y -30, above the screen; speed is 5..7.
        this.world.flyingItems[info][3] = 10 + Rnd.nextInt(185, info);
        this.world.flyingItems[info][4] = this.world.flyingItems[info][3];
        this.world.flyingItems[info][5] = -30;
    }
	
	/**
	 * Drops after a kill. In level 3 a low roll while dropCount is below killGoal spawns
	 * item 0 with no enemy shot. Otherwise item 1 is spawned (item 2 if bonusActive) with a shot worth 2
	 * or 10, ten times more when shortBuffer[89] is positive.
	 */
	final void spawnNpcs(Npc[] array, Npc parentNpc) {
        if (this.world.level == 3) {
            final int nextInt = Rnd.nextInt(10);
            switch (this.world.score) {
                case 0: {
                    if (nextInt < 8 && this.world.dropCount < this.world.killGoal) {
                        spawnNpc(array, parentNpc, 0);
                        return;
                    }
                    if (this.world.bonusActive) {
                        spawnNpc(array, parentNpc, 2);
                    }
                    else {
                        spawnNpc(array, parentNpc, 1);
                    }
                    addEnemyShot(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
                    return;
                }
                case 1: {
                    if (nextInt < 7 && this.world.dropCount < this.world.killGoal) {
                        spawnNpc(array, parentNpc, 0);
                        return;
                    }
                    if (this.world.bonusActive) {
                        spawnNpc(array, parentNpc, 2);
                    }
                    else {
                        spawnNpc(array, parentNpc, 1);
                    }
                    addEnemyShot(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
                    return;
                }
                case 2: {
                    if (nextInt < 6 && this.world.dropCount < this.world.killGoal) {
                        spawnNpc(array, parentNpc, 0);
                        return;
                    }
                    if (this.world.bonusActive) {
                        spawnNpc(array, parentNpc, 2);
                    }
                    else {
                        spawnNpc(array, parentNpc, 1);
                    }
                    addEnemyShot(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (this.world.level == 6 && parentNpc.type == 7) {
            spawnNpc(array, parentNpc, 4);
            // Type 7 in level 6 gives a shot worth 1000 at score 0, otherwise score*5000.
            addEnemyShot(this.world.scorePopups, (this.world.score == 0) ? 1000 : (this.world.score * 5000), parentNpc);
        }
        else {
            if (this.world.bonusActive) {
                spawnNpc(array, parentNpc, 2);
            }
            else {
                spawnNpc(array, parentNpc, 1);
            }
            addEnemyShot(this.world.scorePopups, (this.world.bonusActive ? 10 : 2) * ((this.world.shortBuffer[89] > 0) ? 10 : 1), parentNpc);
        }
    }
	
	/**
	 * Activates the first inactive pool entry at the parent's position; nothing is spawned if the
	 * pool is full.
	 */
	private static void spawnNpc(final Npc[] array, final Npc npc, final int n) {
        for (int i = 0; i < array.length; ++i) {
            if (!array[i].active) {
                array[i].active = true;
                array[i].onGroundX = npc.onGroundX;
                array[i].onGroundY = npc.onGroundY;
                array[i].setAnim(n, 2);
                array[i].side = npc.side;
                return;
            }
        }
    }
	
	private static void spawnChild(final Npc[] array, final Npc npc, final int offsetX, final int offsetY) {
        for (int i = 0; i < array.length; ++i) {
            if (!array[i].active) {
                array[i].active = true;
                array[i].onGroundX = npc.onGroundX + offsetX + array[i].width;
                array[i].onGroundY = npc.onGroundY + array[i].height;
                array[i].setAnim(0, 2);
                array[i].power = npc.power;
                return;
            }
        }
    }
	
	/**
	 * Moves to the next stage once every slot from the previous stage's end to this stage's end
	 * has state 2 or more. Stage 0 loads at once.
	 */
	final void updateSpawnQueue() {
        if (this.world.ammo < this.world.storyEntries.length) {
            if (this.world.ammo == 0) {
                this.world.menuState = ((this.world.storyEntries[this.world.ammo][1] == 0) ? 9 : 10);
                ++this.world.ammo;
                this.world.saveProgress();
                return;
            }
            // The loop stops at the first unfinished slot, so reaching the last index means all of
            // them are done.
            for (int i = this.world.storyEntries[this.world.ammo - 1][0] + 1; i <= this.world.storyEntries[this.world.ammo][0] && this.world.missionFlags[i] >= 2; ++i) {
                if (i == this.world.storyEntries[this.world.ammo][0]) {
                    this.world.menuState = ((this.world.storyEntries[this.world.ammo][1] == 0) ? 9 : 10);
                    this.world.storyIndex = this.world.ammo;
                    ++this.world.ammo;
                    this.world.saveProgress();
                }
            }
        }
    }

}
