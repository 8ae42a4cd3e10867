/*
 * Runs the shop, list and menu screens of the game world, handles purchased actions, and loads and
 * frees screen resources. Shop input moves a basket of units through browse, confirm and refund
 * steps, paying 100 shots per unit from the inherited shotCount. List refreshes fill numbered
 * "buttonN" and "labelN" children of currentPanel from shared inherited tables. Purchased actions
 * change saveBuffer slots and mirror some into keyBuffer, which is stored as the "sms" record and
 * merged back into saveBuffer on load. releaseResources and the clear methods null references and
 * request garbage collection when a screen is left.
 */
package game;
import javax.microedition.lcdui.Image;

import unnamed.Component;
import unnamed.Dialog;
import unnamed.GameConfig;
import unnamed.Drawable;
import unnamed.KeyState;
import unnamed.Rnd;

public final class World extends GameConfig implements Drawable {
	/**
	 * Four sprite groups; in the shop, sprites[0][7] is the sprite whose direction follows the
	 * player's input.
	 */
	Npc[][] sprites = new Npc[4][];
	Cannon dialog;
	Player[] players;
	public Npc[] sprites2;
	Cell[][] branchTable;
	byte choiceIndex;
	int viewIndex;
	public Component currentPanel;
	public Component helpIcon;
	public Component dialog2;
	public Component gamePanel;
	public Component downIcon;
	public Component bonusPanel;
	public Component okPanel;
	Image[] icons2;
	private Image[] bannerImages;
	private String[] imagePaths;
	private Image[] backgroundImages;
	int mapX;
	public int keyStateId;
	public boolean debugMode;
	int areaX;
	int areaY;
	int areaWidth;
	int areaHeight;
	int scrollX;
	int scrollY;
	int tickCount;
	int stepDelay;
	int animFrame;
	int animTimer;
	private byte storedItem;
	/**
	 * Units in the shop basket, one count per shop entry; each unit has already been paid for at
	 * 100 shots.
	 */
	int[] purchaseCounts;
	int shopIndex;
	boolean purchaseEnabled;
	private boolean selectPressed;
	int shopRow;
	int shopColumn;
	private int unitScroll;
	private int achievementScroll;
	/**
	 * Rows per list page; refreshListPanel fills children 0 to pageSize-1.
	 */
	private byte pageSize;
	Dialog messageBox;
	public int gameMode;

	/**
	 * Handles one frame of shop input, with frameCounter as the shop step: step 2 waits for key 14
	 * to open an empty basket, step 3 browses and buys, and confirming sends it to step 1.
	 */
	private void handleShopInput()
	{
		int total = 0;
		// Key 7 leaves the shop from any step; the basket is refunded before the screen's
		// resources are released, so paid shots are not lost.
		if(KeyState.get(keyStateId).isKeyDown(7))
		{
			// leaving the shop refunds every unit still in the basket
			for(int j1 = 0; j1 < purchaseCounts.length; j1++)
				total += purchaseCounts[j1];
	
			// For example, a basket holding 2 and 1 units returns 300 shots.
			shotCount += total * 100;
			for(int k1 = 0; k1 < purchaseCounts.length; k1++)
				purchaseCounts[k1] = 0;
	
			selectedItem = 17;
			KeyState.get(keyStateId).setMode(1);
			releaseResources();
			return;
		}
		if(KeyState.get(keyStateId).isKeyDown(6))
			selectedItem = 51;
		switch(frameCounter)
		{
		case 0:
			if(KeyState.get(keyStateId).isKeyDown(14))
				break;
			break;

		case 1:
			if(KeyState.get(keyStateId).isKeyDown(5))
				selectPressed = true;
			else
				selectPressed = false;
			break;

		case 2:
			if(KeyState.get(keyStateId).isKeyDown(14))
			{
				for(int l1 = 0; l1 < purchaseCounts.length; l1++)
					purchaseCounts[l1] = 0;

				shopIndex = 0;
				shopRow = 0;
				shopColumn = 0;
				frameCounter = 3;
				inventory[1] = 0;
			}
			break;

		case 3:
			// direction values follow the keypad layout (2 down, 8 up, 4 left, 6 right)
			if(KeyState.get(keyStateId).getDirection() == 0)
			{
				((Npc)sprites[0][7]).direction = 2;
				return;
			}
			if(KeyState.get(keyStateId).getDirection() == 1)
			{
				((Npc)sprites[0][7]).direction = 8;
				return;
			}
			if(KeyState.get(keyStateId).getDirection() == 2)
			{
				((Npc)sprites[0][7]).direction = 4;
				return;
			}
			if(KeyState.get(keyStateId).getDirection() == 3)
			{
				((Npc)sprites[0][7]).direction = 6;
				return;
			}
			// Entries 0 to 9 are buyable units, 10 confirms the basket and 11 empties it for a
			// refund.
			if(KeyState.get(keyStateId).isKeyPressed(5))
			{
				((Npc)sprites[0][7]).direction = 0;
				if(purchaseEnabled && shopIndex < 10)
				{
					// A purchase needs a full 100 shots; otherwise message 1 is shown and the
					// basket is unchanged.
					if(shotCount >= 100)
					{
						purchaseCounts[shopIndex]++;
						shotCount -= 100;
					} else
					{
						messageBox.show(1, 0);
					}
					return;
				}
				if(shopIndex == 10)
				{
					int selected = 0;
					for(int i2 = 0; i2 < purchaseCounts.length; i2++)
						selected += purchaseCounts[i2];

					// An empty basket is not confirmed; the shop stays in the browse step.
					if(selected > 0)
					{
						frameCounter = 1;
						inventory[1] = 0;
					}
					return;
				}
				if(shopIndex == 11)
				{
					int refund = 0;
					for(int j2 = 0; j2 < purchaseCounts.length; j2++)
						refund += purchaseCounts[j2];

					shotCount += refund * 100;
					for(int l2 = 0; l2 < purchaseCounts.length; l2++)
						purchaseCounts[l2] = 0;

					return;
				}
			} else
			{
				((Npc)sprites[0][7]).direction = 0;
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
			// Slot 85 is mirrored into keyBuffer[0], which loadSmsState copies back into slot 85.
			saveBuffer[85] += 2;
			saveProgress();
			keyBuffer[0] = saveBuffer[85];
			saveSmsState();
			break;
		case 1:
			if (1 == gameMode)
				shotCount = shotCount + 20000;
			else {
				// Outside mode 1, slot 87 rises by 2 and is reset to 0 once it reaches 2, so a
				// purchase starting from 0 grants 100000 shots and leaves the slot at 0.
				saveBuffer[87] = saveBuffer[87] + 2;
				if (saveBuffer[87] == 2) {
					shotCount = shotCount + 100000;
					saveBuffer[87] = 0;
				}
			}
			saveProgress();
			saveSmsState();
			break;
		case 2:
			saveBuffer[86] = saveBuffer[86] + 2;
			keyBuffer[1] = saveBuffer[86];
			// The refill happens only when slot 86 goes from 0 to 2, so only the first purchase
			// sets wave and kills to 99 and fills the cannon's ammo and clips.
			if (saveBuffer[86] == 2) {
				currentWave = 99;
				killCount = 99;
				dialog.ammo = dialog.ammoCapacity;
				dialog.clips = 99;
			}
			saveProgress();
			saveSmsState();
			break;
		case 3:
			timer = 1;
			break;
		case 4:
			System.out.println((new StringBuffer(
					String.valueOf(String.valueOf("rms_array[RMS_10_GOLD]: ")))).append(saveBuffer[89])
					.toString());
			// Slot 89 counts purchases one by one and is mirrored into keyBuffer[3].
			saveBuffer[89] = saveBuffer[89] + 1;
			keyBuffer[3] = saveBuffer[89];
			saveProgress();
			saveSmsState();
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the visible page of the list chosen by upgradeLevels[0]: 0 units, 1 achievements, 2
	 * tutorial entries; rows past the end are blanked.
	 */
	private void refreshListPanel() {
		switch (upgradeLevels[0]) {
		case 0:
			String one = "(1)";
			String two = "(2)";
			String three = "(3)";

			for (int i1 = 0; i1 < pageSize; i1++)
				if (unitScroll + i1 < units.length) {
					currentPanel
							.getChild((new StringBuffer("button"))
									.append(i1)
									.toString())
							.setText((new StringBuffer())
									.append(units[unitScroll + i1].id + 1)
									.append(":")
									.append(rewardLabels[units[unitScroll + i1].id])
									.toString());
					// packetBuffer holds a state per unit: 0 and 1 show icons2[0] or icons2[1]
					// with orange text, 2 shows icons2[2] with white text.
					if (packetBuffer[unitScroll + i1] == 0) {
						currentPanel.getChild(
								(new StringBuffer("label"))
										.append(i1 + 14).toString())
								.setImage(icons2[0]);
						currentPanel.getChild(
								(new StringBuffer("button")).append(i1)
										.toString())
								.setColor(0xffa400);
					} else if (packetBuffer[unitScroll + i1] == 1) {
						currentPanel.getChild(
								(new StringBuffer("label"))
										.append(i1 + 14).toString())
								.setImage(icons2[1]);
						currentPanel.getChild(
								(new StringBuffer("button")).append(i1)
										.toString())
								.setColor(0xffa400);
					} else if (packetBuffer[unitScroll + i1] == 2) {
						currentPanel.getChild(
								(new StringBuffer("label"))
										.append(i1 + 14).toString())
								.setImage(icons2[2]);
						currentPanel.getChild(
								(new StringBuffer("button")).append(i1)
										.toString())
								.setColor(0xffffff);
					}
				} else {
					currentPanel.getChild((new StringBuffer("button")).append(i1)
							.toString()).setText("");
					currentPanel.getChild(
							(new StringBuffer("label")).append(i1 + 14)
									.toString()).setImage(null);
				}

			// the last page may hold fewer rows
			if (unitScroll >= units.length - units.length % pageSize)
				currentPanel.visibleCount = (byte) (units.length % pageSize);
			else
				currentPanel.visibleCount = pageSize;
			break;

		case 1:
			for (int j1 = 0; j1 < pageSize; j1++)
				if (achievementScroll + j1 < ammo) {
					// Column 1 picks the text source, 0 a chapter title and 1 the first line of a
					// dialog message, while column 2 indexes it; icons come from packetBuffer
					// starting at offset 150.
					if (achievementData[achievementScroll + j1][1] == 0) {
						currentPanel.getChild((new StringBuffer("button"))
								.append(j1).toString()).setText(
								chapterTitles[achievementData[achievementScroll + j1][2]]);
						currentPanel
								.getChild((new StringBuffer("label")).append(j1 + 14)
										.toString()).setImage(
										icons2[packetBuffer[achievementScroll + 150 + j1]]);
					} else if (achievementData[achievementScroll + j1][1] == 1) {
						currentPanel.getChild((new StringBuffer("button"))
								.append(j1).toString()).setText(
								dialogMessages[achievementData[achievementScroll + j1][2]][0]);
						currentPanel.getChild((new StringBuffer("label"))
								.append(j1 + 14).toString()).setImage(
								icons2[packetBuffer[achievementScroll + 150 + j1]]);
					}
				} else {
					currentPanel.getChild((new StringBuffer("button")).append(j1)
							.toString()).setText("");
					currentPanel
							.getChild((new StringBuffer("label")).append(j1 + 14)
									.toString()).setImage(null);
				}

			// A negative scroll still shows one row.
			if (achievementScroll < 0)
				currentPanel.visibleCount = 1;
			else if (achievementScroll >= ammo - ammo % pageSize)
				currentPanel.visibleCount = (byte) (ammo % pageSize);
			else
				currentPanel.visibleCount = pageSize;
			break;

		case 2:
			for (int k1 = 0; k1 < pageSize; k1++)
				if (k1 + 0 >= 0 && k1 + 0 < tutorialTexts.length) {
					currentPanel.getChild((new StringBuffer("button")).append(k1)
							.toString()).setText(tutorialTexts[k1 + 0][0]);
					currentPanel
							.getChild((new StringBuffer("label")).append(k1 + 12)
									.toString()).setImage(icons2[packetBuffer[k1 + 250]]);
				} else
					currentPanel.getChild((new StringBuffer("button")).append(k1)
							.toString()).setText("");

			if (0 > tutorialTexts.length % pageSize)
				currentPanel.visibleCount = (byte) (tutorialTexts.length % pageSize);
			else
				currentPanel.visibleCount = pageSize;
			currentPanel.visibleCount = (byte) (pageSize - 1);
			break;
		}
	}

	/**
	 * Shows up to three item images of the category selected in currentPanel, starting at
	 * choiceIndex, in label3, label6 and label9; slots past the end of the category are cleared.
	 */
	private void refreshItemPreview() {
		helpIcon.getChild("label3").setImage(
				branchTable[((Component) currentPanel).selectedIndex][choiceIndex].image);
		if (choiceIndex + 1 < branchTable[((Component) currentPanel).selectedIndex].length)
			helpIcon.getChild("label6").setImage(
					branchTable[((Component) currentPanel).selectedIndex][choiceIndex + 1].image);
		else
			helpIcon.getChild("label6").setImage(null);
		if (choiceIndex + 2 < branchTable[((Component) currentPanel).selectedIndex].length)
			helpIcon.getChild("label9").setImage(
					branchTable[((Component) currentPanel).selectedIndex][choiceIndex + 2].image);
		else
			helpIcon.getChild("label9").setImage(null);
		// The description index adds the selected tab's own selectedIndex to choiceIndex.
		currentPanel.tabs[((Component) currentPanel).selectedIndex]
				.getChild("textbox0")
				.setText(
						itemDescriptions[((Component) currentPanel).selectedIndex][((Component) currentPanel.tabs[((Component) currentPanel).selectedIndex]).selectedIndex
								+ choiceIndex]);
	}

	/**
	 * Builds branchTable with one row per category and one Cell per shop item, loading item images
	 * from "/prop/<category>/" in item order.
	 */
	private void loadItems() {
		Image images[][] = new Image[6][];
		for (int i1 = 0; i1 < shopItems.length; i1++) {
			images[i1] = new Image[shopItems[i1].length];
			Rnd.loadImages(0, images[i1].length, images[i1],
					(new StringBuffer("/prop/")).append(i1).append("/")
							.toString());
		}

		branchTable = new Cell[images.length][];
		for (int j1 = 0; j1 < branchTable.length; j1++) {
			branchTable[j1] = new Cell[images[j1].length];
			for (int k1 = 0; k1 < branchTable[j1].length; k1++)
				branchTable[j1][k1] = new Cell(stageBoundaries[j1] + k1, j1,
						shopItems[j1][k1][0], shopItems[j1][k1][1],
						shopItems[j1][k1][2], shopItems[j1][k1][3], "", "",
						images[j1][k1]);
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
		if (dialog != null)
			dialog = null;
		for (int j1 = 0; j1 < sprites.length; j1++)
			if (sprites[j1] != null) {
				for (int k1 = 0; k1 < sprites[j1].length; k1++)
					sprites[j1][k1] = null;

			}

		Rnd.clear(sprites2);
		currentPanel = null;
		gamePanel = null;
		downIcon = null;
		dialog2 = null;
		gamePanel = null;
		bonusPanel = null;
		okPanel = null;
		Rnd.clear(bulletImages);
		Rnd.clear(topImages);
		Rnd.clear(npcImages);
		Rnd.clear(weaponImages);
		Rnd.clear(itemImages);
		Rnd.clear(vehicleImages);
		Rnd.clear(bannerImages);
		Rnd.clear(icons);
		clearBackgrounds();
		System.gc();
	}

	private void clearBackgrounds() {
		Rnd.clear(backgroundImages);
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
	 * also puts storedItem back into inventory[1].
	 */
	private void leaveMenu() {
		dialog2 = null;
		debugMode = false;
		clearBackgrounds();
		selectedItem = 20;
		if (cursorX == 5)
			KeyState.get(keyStateId).setMode(3);
		else
			KeyState.get(keyStateId).setMode(2);
		if (cursorX == 4)
			inventory[1] = storedItem;
		System.gc();
	}

	/**
	 * Returns the first unit whose state is below 2, or 0 when every unit has state 2, so that
	 * case matches an open first entry.
	 */
	private int findFirstOpenEntry() {
		int i1 = 0;
		for (int j1 = 0; j1 < units.length; j1++)
			if (packetBuffer[j1] < 2) {
				i1 = j1;
				break;
			}

		return i1;
	}

	/**
	 * The last argument is true only when no "sms" record exists yet.
	 */
	private void saveSmsState() {
		if (Rnd.recordExists("sms"))
			Rnd.saveRecord("sms", keyBuffer, false);
		else
			Rnd.saveRecord("sms", keyBuffer, true);
	}

	/**
	 * Merges the stored "sms" record into saveBuffer and lists the bought actions, with each name
	 * followed by a semicolon.
	 */
	private void loadSmsState() {
		if (Rnd.recordExists("sms"))
			keyBuffer = Rnd.loadRecord(keyBuffer);
		// pairs of {sms record slot, save slot}
		int mappings[][] = { { 0, 85 }, { 1, 86 }, { 3, 89 } };
		String names[] = {
				"Giết", "Không giới hạn đạn dược mua", "Mười lần giải thưởng đã được mua" };
		// Only positive record values are copied, so a zero in the record never clears a save
		// slot.
		for (int i1 = 0; i1 < mappings.length; i1++)
			if (keyBuffer[mappings[i1][0]] > 0)
				saveBuffer[mappings[i1][1]] = keyBuffer[mappings[i1][0]];

		String text = "";
		for (int j1 = 0; j1 < mappings.length; j1++)
			if (keyBuffer[mappings[j1][0]] > 0)
				text = (new StringBuffer(String.valueOf(String.valueOf(text))))
						.append(names[j1]).append(";").toString();
			else
				text = (new StringBuffer(String.valueOf(String.valueOf(text))))
						.append("").toString();

		// The list is shown as shop message 19 only on screen 17, only when save slot 47 is not
		// positive, and only if something was bought.
		if (selectedItem == 17 && saveBuffer[47] <= 0 && !text.equals("")) {
			menuState = 19;
			shopMessages[menuState] = text;
		}
	}
	}
