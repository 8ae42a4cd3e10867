/*
 * Runs two mini-game phases as step machines driven from outside. Each setup method handles one
 * step per call, chosen by gameModes[0], and its last step (29) sets frameCounter to 1. Each
 * update method then switches on frameCounter: 1 plays the round, 2 shows the win or lose banner,
 * and 4 picks selectedItem. In phase one the sprite in sprites[0][0] trades bullets with enemies
 * in sprites[0][1..]. In phase two the Cannon in dialog shoots at enemies that cross the screen
 * while hp counts down. Both phases share state through the sprites, sprites2, bullets, timer and
 * killCount fields.
 */
package game;
import javax.microedition.lcdui.Image;
import unnamed.Component;
import unnamed.Drawable;
import unnamed.ResourceLoader;
import unnamed.Rnd;
import unnamed.Sprite;
import unnamed.UiLayout;

public final class World extends Component implements Drawable {

	Rnd rand = new Rnd();

	/** 怪物组 */
	Npc[][] sprites = new Npc[4][];

	/** 炮台 */
	Cannon dialog;

	/** 玩家 */
	Player[] players;

	/** 特效与结果显示 */
	public Npc[] sprites2;

	/**
	 * Used to spawn bullets, reset slots, add effects and adjust for scrolling. The update methods
	 * also reach sprites, bullets and hit flags through its world field, so it must be set before
	 * any update runs.
	 */
	private NpcController gameObject;

	/** 不消耗弹药 */
	boolean unlimitedAmmo;

	int scrollStop;

	int scrollLimit;

	/** 教学界面 */
	public UiLayout downIcon;

	int originX;

	public int originY;

	/** 过关所需击杀数 */
	int rangedMonsterCount;

	/** 击杀数 */
	int killCount;

	/** 玩家生命 */
	int playerHp;

	/** 开炮时的震动偏移 */
	private int shakeOffset;

	/** 装填计时 */
	int reloadTimer;

	/** 正在装填 */
	private boolean loaded;

	/** 之间的间隔 */
	int interval;

	/**
	 * Set in phase one when a row-0 bullet hits an enemy, after sprites2[2] is moved to the impact
	 * point. Cleared in setup step 3.
	 */
	boolean leftHit;

	/**
	 * Set when a row-1 bullet hits sprites[0][0], after sprites2[3] is moved to the impact point.
	 */
	boolean rightHit;

	/** 子弹数据：[组][序号][状态, x, y, 速度x, 速度y, 延时] */
	int[][][] bullets;

	/** 初始化第一阶段数据 */
	private void setupPhaseOne() {

		// Only the step selected by gameModes[0] runs on each call. Step 3 copies sprites[0][0],
		// so step 2 must have run before it.
		switch (gameModes[0]) {

		case 1:

			/* 设置玩家 */
			players = new Player[1];
			players[0] = new Player(topPaths[weaponType], difficulty, topImages[weaponType], mapRegions[mapType][0], mapRegions[mapType][1]);
			players[0].size = npcStats[difficulty][0];
			players[0].setDelay(14);
			// Starts at x equal to half of size, for example x 20 when size is 40.
			players[0].setPosition(players[0].size >> 1, 0);
			players[0].pose = 4;

			return;
		case 2:

			/* 设置怪物 */
			levelThresholds = new int[1];
			levelThresholds[0] = 0;

			// Slot 0 is the controlled sprite and the rest are enemies, so a score of 0 gives one
			// enemy.
			sprites[0] = new Npc[2 + score];
			sprites[0][0] = new Npc(weaponImages[levelThresholds[0]], weaponPaths[levelThresholds[0]], true, bulletImages);

			sprites[0][0].setPosition(140, 160);
			sprites[0][0].setDelay(10);
			sprites[0][0].setBounds(0, 0, 240, 280);
			sprites[0][0].setAnim(0, 0);

			sprites[0][0].maxEnergy = 500;
			sprites[0][0].energy = sprites[0][0].maxEnergy;
			sprites[0][0].setOffset(weaponSpread[levelThresholds[0]][0], weaponSpread[levelThresholds[0]][1]);
			// This power is the damage each row-0 bullet deals to an enemy in the update.
			sprites[0][0].power = 100 * saveBuffer[25];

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

				sprites[0][k].maxEnergy = 300;
				sprites[0][k].energy = sprites[0][k].maxEnergy;
				sprites[0][k].setOffset(weaponSpread[levelThresholds[0]][0], weaponSpread[levelThresholds[0]][1]);
				// power is the damage per row-1 bullet that hits the player, read from
				// sprites[0][1]. cost is the hp lost when an enemy touches the player.
				sprites[0][k].power = 30;
				sprites[0][k].cost = 50;
			}

			return;
		case 3:

			// Slots whose state field is negative count as free everywhere in the update.
			Rnd.reset(bullets, -1);

			// Entries 2 and 3 are the hit sparks for leftHit and rightHit. Entry 4 becomes the
			// result banner and stays hidden until the round ends.
			sprites2 = new Npc[5];
			for (int i = 0; i < sprites2.length; i++)
				sprites2[i] = new Npc(sprites[0][0]);

			sprites2[0].setAnim(11, 0);
			sprites2[1].setAnim(13, 0);
			sprites2[2].setAnim(12, 0);
			sprites2[3].setAnim(14, 0);

			leftHit = false;
			rightHit = false;

			sprites2[4] = new Npc(itemImages[9], itemPaths[9], false, bulletImages);
			sprites2[4].setPosition(120, 160);
			sprites2[4].visible = false;

			return;
		case 4:

			playerHp = 500;
			return;
		case 5:

			// Kills needed to win, for example 25 when score is 1.
			rangedMonsterCount = 5 + score * 20;
			return;
		case 29:
			npcImages = new Image[1];
			npcImages[0] = Rnd.loadImage("/face/3");

			killCount = 0;
			timer = 0;
			mp = 0;
			scrollStop = 0;

			menuState = 15;
			// Moves into the play case of updatePhaseOne.
			frameCounter = 1;
			break;
		default:
			break;
		}
	}

	/** 更新第一阶段 */
	private void updatePhaseOne() {

		switch (frameCounter) {

		/* 怪物移动 */
		case 1:

			/* 更新玩家 */
			players[0].tick();

			sprites2[2].animate();
			sprites2[3].animate();

			/* 控制怪物 */
			for (int k = 1; k < sprites[0].length; k++) {

				/* 攻击间隔 */
				if (sprites[0][k].counters[0] > sprites[0][k].counters[10]) {

					switch (sprites[0][k].kind) {

					/* 发射炮弹 */
					case 2:

						// Kind 2 fires one row-1 bullet from the enemy's right edge at mid height,
						// using a pattern picked at random.
						int temp = Rnd.nextInt(4, k);
						gameObject.addBullets(gameObject.world.bullets, 1, gameObject.createSpawnPattern(sprites[0][k].posX + sprites[0][k].width,
								sprites[0][k].posY + (sprites[0][k].height >> 1), temp, gameObject.world.frameLimits[temp], 1, k));

						// A draw of 0 sends the enemy at sprites[0][0] at speed 10 or more. Any
						// other draw sends it toward x 290 at speed 5 or more.
						int gotoRight = Rnd.nextInt(5, k), offsetX, offsetY;
						if (gotoRight == 0) {

							offsetX = gameObject.world.sprites[0][0].posX;
							offsetY = gameObject.world.sprites[0][0].posY;
							sprites[0][k].speedX = 10 + Rnd.nextInt(5, k);
						} else {

							offsetX = 290;
							offsetY = Rnd.nextInt(720 - 200) - 100;
							sprites[0][k].speedX = 5 + Rnd.nextInt(5, k);
						}

						// Scales the vertical speed so the path points at the target. For example,
						// going from (-80,100) to (290,300) at speedX 5 gives 5*200/370, which is
						// 2 after integer division.
						sprites[0][k].speedY = sprites[0][k].speedX * (offsetY - sprites[0][k].posY) / (offsetX - sprites[0][k].posX);
						NpcController.setNpcState(0, sprites[0][k], 12, -1);
						break;

					case 5:

						// When the enemy overlaps a narrow vertical strip near x 50, it stops its
						// frame delay and switches to state 2 after a random pause.
						if (Rnd.intersects(sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height, 50 + Rnd.nextInt(20, k), 30, 20, 240 + 20)) {

							sprites[0][k].setDelay(0);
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
							sprites[0][k].speedY = sprites[0][k].speedX * (gameObject.world.sprites[0][0].posY - sprites[0][k].posY) / (gameObject.world.sprites[0][0].posX - sprites[0][k].posX);
							sprites[0][k].waiting = false;
							sprites[0][k].setAnim(3, 0);

							NpcController.setNpcState(0, sprites[0][k], 5, -1);
							sprites[0][k].energy = sprites[0][k].maxEnergy;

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

					sprites[0][k].counters[0]++;
				}

				// Plays the hit animation (4) once, then returns to flight animation 3.
				if (sprites[0][k].state == 4 && sprites[0][k].finished) sprites[0][k].setAnim(3, 0);

				/* 敌机碰触子弹 */
				for (int j = 0; j < gameObject.world.bullets[0].length; j++) {

					// Dead or waiting enemies (kind 9) ignore bullets. Each bullet is tested as a
					// 5x5 box and is freed on the hit.
					if (sprites[0][k].kind != 9 && gameObject.world.bullets[0][j][0] >= 0) {

						if (Rnd.intersects(gameObject.world.bullets[0][j][1], gameObject.world.bullets[0][j][2], 5, 5, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

							gameObject.world.bullets[0][j][0] = -1;
							sprites[0][k].energy = sprites[0][k].energy - gameObject.world.sprites[0][0].power;

							sprites[0][k].setAnim(4, 0);

							gameObject.world.sprites2[2].setPosition(gameObject.world.bullets[0][j][1], gameObject.world.bullets[0][j][2]);
							gameObject.world.leftHit = true;
						}
					}
				}

				/* 碰撞玩家 */
				if (sprites[0][k].energy > 0) {

					// Contact costs the player this enemy's cost. The enemy loses 500, which is
					// more than its maxEnergy of 300, so the death check below always triggers.
					if (Rnd.intersects(gameObject.world.sprites[0][0].posX, gameObject.world.sprites[0][0].posY, gameObject.world.sprites[0][0].width, gameObject.world.sprites[0][0].height, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

						gameObject.world.playerHp = gameObject.world.playerHp - sprites[0][k].cost;
						sprites[0][k].energy -= 500;
						sprites[0][k].setAnim(5, 0);
					}
				}

				/* 死亡 */
				if (sprites[0][k].kind != 9 && sprites[0][k].energy <= 0) {

					NpcController.setNpcState(0, sprites[0][k], 9, -1);
					sprites[0][k].speedX = 0;
					sprites[0][k].speedY = 8;
					sprites[0][k].setAnim(5, 0);
					gameObject.world.killCount++;
				}

				sprites[0][k].update();
			}

			if (sprites[0][0].state == 1 && sprites[0][0].finished) sprites[0][0].setAnim(0, 0);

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
							if (i == 1 && Rnd.intersects(bulletData[i][j][1], bulletData[i][j][2], 5, 5, gameObject.world.sprites[0][0].posX, gameObject.world.sprites[0][0].posY, gameObject.world.sprites[0][0].width, gameObject.world.sprites[0][0].height)) {

								bulletData[i][j][0] = -1;
								gameObject.world.playerHp -= gameObject.world.sprites[0][1].power;

								gameObject.world.sprites2[3].setPosition(gameObject.world.bullets[i][j][1], gameObject.world.bullets[i][j][2]);
								gameObject.world.rightHit = true;

								if (gameObject.world.playerHp <= 0) {

									gameObject.world.playerHp = 0;
									gameObject.world.sprites[0][0].setAnim(2, 0);
								} else {

									gameObject.world.sprites[0][0].setAnim(1, 0);
								}
							}
						}
					}
				}
			}

			sprites[0][0].move();

			/* 胜利失败 */
			if (playerHp <= 0) timer = -1;
			else if (killCount >= rangedMonsterCount) timer = 1;

			if (timer != 0) {

				frameCounter = 2;
				gameObject.resetSlot(0, 0, 20);

				sprites2[4].visible = true;
				// The banner uses animation 0 for a win and 1 for a loss.
				sprites2[4].setAnim(timer == 1 ? 0 : 1, 2);
				return;
			}
			return;

		/* 文字效果 */
		case 2:

			sprites2[4].visible = true;
			sprites2[4].animate();

			// Cases 2 and 4 end in break, so gameModes[0]++ at the bottom advances them each pass
			// until it equals gameModes[10].
			if (gameModes[0] == gameModes[10]) {

				frameCounter = 4;
				gameObject.resetSlot(0, 0, 20);
				return;
			}

			// Only on the pass where gameModes[0] is 0 does sprites[0][0] start its exit: falling
			// after a loss, or moving right after a win.
			if (gameModes[0] == 0) {

				if (timer == -1) {

					sprites[0][0].setAnim(2, 0);
					sprites[0][0].pose = 8;
					sprites[0][0].speedY = 8;
					sprites[0][0].setBounds(-80, 0, 240, 320 + 40);

				} else if (timer == 1) {

					sprites[0][0].pose = 4;
					sprites[0][0].speedX = 8;
				}
			}

			sprites[0][0].move();
			break;
		case 4:

			if (gameModes[0] == gameModes[10]) {

				// Win gives 22 and loss gives 24.
				selectedItem = timer == 1 ? 22 : 24;
				return;
			}
			break;
		default:

			return;
		}

		gameModes[0]++;
	}

	/** 初始化第二阶段数据 */
	private void setupPhaseTwo() {

		switch (gameModes[0]) {

		/* 初始化 */
		case 1:

			/* 设置玩家 */
			players = new Player[1];
			players[0] = new Player(topPaths[weaponType], difficulty, topImages[weaponType], mapRegions[mapType][0], mapRegions[mapType][1]);
			players[0].size = npcStats[difficulty][0];
			players[0].setDelay(14);

			// Lets the player's y range from -80 down past the 240 row.
			players[0].setBounds(0, -80, players[0].size, 240 + 80 + 5);
			players[0].setPosition(players[0].size >> 1, 0);
			players[0].pose = 4;
			return;

		/* 初始化载具 */
		case 2:

			// The cannon sits at (120,210) and is held in the band below y 190.
			dialog = new Cannon(vehicleImages, vehiclePaths[0], true);
			dialog.setPosition(120, 210);
			dialog.setBounds(0, 190, 240, 320);
			dialog.setDelay(14);

			// With saveBuffer[86] at 2 or more the cannon starts full with 99 in reserve. The same
			// flag keeps reserve from dropping when reloading.
			if (saveBuffer[86] >= 2) {

				dialog.charge = dialog.maxCharge;
				dialog.reserve = 99;
			}

			gameObject.spawnEffect(0);
			return;

		/* 初始化敌人 */
		case 3:

			levelThresholds = new int[1];
			levelThresholds[0] = 0;

			// Five enemies, all created as kind 9 and waiting, so the first update pass spawns
			// them.
			int len = 4 + 1;
			sprites[0] = new Npc[len];
			sprites[0][0] = new Npc(weaponImages[levelThresholds[0]], weaponPaths[levelThresholds[0]], true, bulletImages);

			sprites[0][0].setPosition(320, Rnd.nextInt(720 - 200) - 100);
			sprites[0][0].setDelay(interval);
			sprites[0][0].setBounds(-240, -320, 480, 640);
			sprites[0][0].setAnim(3, 0);

			sprites[0][0].maxEnergy = 100;
			sprites[0][0].energy = sprites[0][0].maxEnergy;
			sprites[0][0].setOffset(weaponSpread[levelThresholds[0]][0], weaponSpread[levelThresholds[0]][1]);
			sprites[0][0].waiting = true;
			sprites[0][0].kind = 9;

			for (int k = 1; k < sprites[0].length; k++) {

				sprites[0][k] = new Npc(sprites[0][0]);
				sprites[0][k].setAnim(3, 0);

				sprites[0][k].waiting = true;
				// Passing k to Rnd.nextInt gives each enemy its own draw.
				sprites[0][k].setPosition(-80, Rnd.nextInt(720 - 200, k) - 100);
				sprites[0][k].setBounds(-240, -320, 480, 640);

				NpcController.setNpcState(0, sprites[0][k], 9, 10);

				sprites[0][k].maxEnergy = 100;
				sprites[0][k].energy = sprites[0][k].maxEnergy;
				sprites[0][k].setOffset(weaponSpread[levelThresholds[0]][0], weaponSpread[levelThresholds[0]][1]);
				sprites[0][k].kind = 9;
			}

			return;
		case 4:

			rangedMonsterCount = 0;

			// Countdown length: 30 for stages below 3, otherwise 100.
			if (currentStage < 3) hp = 20 + 10;
			else hp = 75 + 25;
			damageTaken = 0;
			killCount = 0;
			loaded = false;
			reloadTimer = 0;
			return;
		case 5:

			downIcon = ResourceLoader.get(this).loadImage("/jiaoxue.uid");
			return;
		case 28:

			sprites2 = new Npc[1];
			sprites2[0] = new Npc(itemImages[9], itemPaths[9], false, bulletImages);
			sprites2[0].setPosition(120, 160);
			sprites2[0].visible = false;
			return;
		case 29:

			npcImages = new Image[2];
			npcImages[0] = Rnd.loadImage("/face/3");
			npcImages[1] = Rnd.loadImage("/face/5");
			timer = 0;
			frameCounter = 1;

			startTime = System.currentTimeMillis();
			mp = 0;
			scrollStop = 0;

			menuState = 15;
			break;
		default:
			break;
		}
	}

	/** 更新第二段 */
	private void updatePhaseTwo() {

		switch (frameCounter) {

		/* 更新 */
		case 1:

			lastTime = System.currentTimeMillis();

			/* 开炮震动 */
			players[0].posY -= shakeOffset;
			shakeOffset = dialog.firePhase < 5 ? -(dialog.firePhase > 2 ? dialog.firePhase : 0) : 0;
			players[0].posY += shakeOffset;

			/* 倒计时 */
			if (hp >= 0 && gameModes[8] % 10 == 0) {

				hp--;
				gameModes[4] = 0;
			}
			if (hp < 0) timer = 1;

			// There is no return here, so the rest of this frame still runs after the banner
			// appears.
			if (timer != 0) {

				frameCounter = 2;
				gameObject.resetSlot(0, 0, 20);
				sprites2[0].visible = true;
				sprites2[0].setAnim(timer == 1 ? 0 : 1, 2);
			}

			/* 装填炮弹 */
			if (dialog.charge <= 0) {

				if (dialog.reserve > 0 || unlimitedAmmo) {

					loaded = true;
					reloadTimer++;

					if (reloadTimer > dialog.interval) {

						reloadTimer = 0;
						if (dialog.reserve < dialog.maxCharge && !unlimitedAmmo) {

							dialog.charge = dialog.reserve;

							if (!unlimitedAmmo && saveBuffer[86] < 2) dialog.reserve = 0;
						} else {

							dialog.charge = dialog.maxCharge;

							if (!unlimitedAmmo && saveBuffer[86] < 2) dialog.reserve = dialog.reserve - dialog.maxCharge;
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
				if (sprites[0][k].state == 4 && sprites[0][k].finished) sprites[0][k].setAnim(3, 0);
				if (sprites[0][k].state == 7 && sprites[0][k].finished) sprites[0][k].setAnim(6, 0);

				/* 间隔时间 */
				if (sprites[0][k].counters[0] >= sprites[0][k].counters[10]) {

					switch (sprites[0][k].kind) {

					case 9:

						/* 移动 */
						if (sprites[0][k].waiting) {

							int offsetX, offsetY;
							// A random draw picks the side. From the left the enemy uses pose 6
							// and heads for x 290; from the right it uses pose 4 and heads for x
							// -50. Both y values are offset by -players[0].posY, so spawns follow
							// the scrolled view.
							if (Rnd.nextInt(2, k) == 1) {

								sprites[0][k].setPosition(-80, -gameObject.world.players[0].posY + 50 + Rnd.nextInt(270, k));
								sprites[0][k].pose = 6;
								offsetX = 290;
								offsetY = -gameObject.world.players[0].posY + 50 + Rnd.nextInt(270, k + 10);
								sprites[0][k].setAnim(3, 0);
								sprites[0][k].speedX = 5 + Rnd.nextInt(5, k);
							} else {

								sprites[0][k].setPosition(320, -gameObject.world.players[0].posY + 50 + Rnd.nextInt(270, k));
								sprites[0][k].pose = 4;
								offsetX = -50;
								offsetY = -gameObject.world.players[0].posY + 50 + Rnd.nextInt(270, k + 10);
								sprites[0][k].setAnim(6, 0);
								sprites[0][k].speedX = -5 - Rnd.nextInt(5, k);
							}

							sprites[0][k].speedY = sprites[0][k].speedX * (offsetY - sprites[0][k].posY) / (offsetX - sprites[0][k].posX);
							sprites[0][k].waiting = false;

							NpcController.setNpcState(0, sprites[0][k], 12, -1);
							sprites[0][k].energy = sprites[0][k].maxEnergy;

						/* 已经移出屏幕 */
						} else if (sprites[0][k].posY >= 320 + 60) {

							sprites[0][k].waiting = true;
						}

						break;
					case 12:

						// The enemy is recycled when it passes the far side for its pose or leaves
						// the y range from -320 to 640. It respawns after a pause of at least 2.
						if (sprites[0][k].posX >= 290 && sprites[0][k].pose == 6 || sprites[0][k].posX <= -50 && sprites[0][k].pose == 4 || sprites[0][k].posY > 320 * 2 || sprites[0][k].posY < -320) {

							sprites[0][k].waiting = true;
							NpcController.setNpcState(0, sprites[0][k], 9, Rnd.nextInt(10, k) + 2);
						}
						break;
					default:
						break;
					}

				} else {

					sprites[0][k].counters[0]++;
				}

				// Enemies here are only kind 9 while waiting or dead, so only flying enemies can
				// die and be counted.
				if (sprites[0][k].kind != 9 && sprites[0][k].energy <= 0) {

					NpcController.setNpcState(0, sprites[0][k], 9, -1);

					// The fall animation matches the direction of travel: 5 when moving right, 8
					// when moving left.
					if (sprites[0][k].speedX > 0) sprites[0][k].setAnim(5, 0);
					else sprites[0][k].setAnim(8, 0);

					sprites[0][k].speedX = 0;
					sprites[0][k].speedY = 8;
					sprites[0][k].pose = 8;

					gameObject.world.killCount++;
				}

				/* 炮弹命中 */
				if (dialog.firePhase == 3 && sprites[0][k].kind != 9 && Rnd.intersects(dialog.posX - 5 + dialog.width, dialog.posY - 5 + dialog.height, 10, 10, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

					sprites[0][k].energy -= 200;

					if (sprites[0][k].speedX > 0) sprites[0][k].setAnim(4, 2);
					else sprites[0][k].setAnim(7, 2);
				}

				sprites[0][k].update();

				gameObject.adjustForScroll(sprites[0][k]);
			}

			/* 移动玩家 */
			players[0].move();

			/* 控制载具 */
			dialog.move();

			/* 瞄准 */
			if (dialog.state == 0) {

				for (int k = 0; k < sprites[0].length; k++) {

					/* 有敌人 */
					if (!sprites[0][k].waiting && sprites[0][k].state != 3 && Rnd.intersects(dialog.posX - 5 + dialog.width, dialog.posY - 5 + dialog.height, 10, 10, sprites[0][k].posX, sprites[0][k].posY, sprites[0][k].width, sprites[0][k].height)) {

						dialog.color = 0xff0000;
						sprites[0][k].hit = true;
						return;
					}

					dialog.color = 0x00ff00;
					sprites[0][k].hit = false;
				}
				return;

			} else if (dialog.state == 1) {

				return;
			}
			break;

		/* 暂停显示 */
		case 2:

			// Counts passes in gameModes[0] until it equals gameModes[10], then moves to case 4.
			if (gameModes[0] == gameModes[10]) {

				frameCounter = 4;
				gameObject.resetSlot(0, 0, 20);
				return;
			}

			if (sprites2[0].visible) sprites2[0].animate();

			gameModes[0]++;
			return;
		case 4:
			if (gameModes[0] == gameModes[10]) {

				// Win gives 22 and loss gives 24; since phase two only sets timer to 1, it always
				// gives 22.
				selectedItem = timer == 1 ? 22 : 24;
				return;
			}

			gameModes[0]++;
			break;
		default:
			break;
		}
	}
}
