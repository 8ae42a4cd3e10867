/*
 * Routes one player's key input to the current UI panel, choosing the behaviour from the pair
 * upgradeLevels[0] and upgradeLevels[1]. Most keys become numeric commands sent to currentPanel.
 * Left and right page through a list: chapterBase or fadeAlpha moves by pageSize and wraps at
 * either end, then the panel layout is reloaded. After a command 16, the panel's value is copied
 * into flagBuffer. rewindStage lowers upgradeLevels[1], which switches handleKey to a different
 * case on its next call.
 */
package game;

import unnamed.Component;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.KeyState;
import unnamed.ResourceLoader;

public final class World extends GameConfig implements Drawable {
	
	public Component currentPanel;
	/**
	 * Slots 39, 43 and 45 receive panel values, so the buffer must hold at least 46 bytes.
	 */
	private byte[] flagBuffer;
	int x;
	public int playerId;
	private boolean confirmed;
	/**
	 * Index into characterDialogs; it cycles through every row and wraps at both ends.
	 */
	private int endingIndex;
	int bonus;
	/**
	 * Offset of the first unit on the visible page. It starts at 0 and moves only by pageSize or
	 * to a last-page start, so it stays a multiple of pageSize.
	 */
	private int chapterBase;
	/**
	 * Despite its name, this is the page offset for the list whose entry count is ammo, and it is
	 * kept the same way as chapterBase.
	 */
	private int fadeAlpha;
	int achievementIndex;
	/**
	 * Must be nonzero, because every paging test divides by it.
	 */
	private byte pageSize;

	// Handles key input for the panel of the current tab and page.
	private void handleKey() {
        switch (upgradeLevels[0]) {
			case 0:
                switch (upgradeLevels[1]) {
					case 0:
						// The else-if chain acts on only the first matching input in each call.
						if (KeyState.forPlayer(playerId).pressed(5)) {
							currentPanel.sendCommand(16);
							flagBuffer[39] = currentPanel.value;
						} else if (KeyState.forPlayer(playerId).pressed(7)) {
							currentPanel.sendCommand(64);
						} else if (KeyState.forPlayer(playerId).direction() == 0) {
							currentPanel.sendCommand(4);
						} else if (KeyState.forPlayer(playerId).direction() == 1) {
							currentPanel.sendCommand(8);
						} else if (KeyState.forPlayer(playerId).direction() == 2) {
							// A quotient above 0 means the page is not the first one. With no
							// earlier page, paging wraps to the last page, but only when there is
							// more than one page.
							if (chapterBase / pageSize > 0) {
								chapterBase -= pageSize;
								// A new panel is loaded each time, so refreshButtons runs on the
								// fresh panel before its selection is reset to 0.
								currentPanel = ResourceLoader.get(this).load("/renwuliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							} else if (units.length > pageSize) {
								// Gives the start of the last page. With 10 units and pageSize 4,
								// 10 % 4 = 2 and 10 - 2 = 8; with 12 units, the remainder 0 is
								// replaced by 4 and 12 - 4 = 8.
								chapterBase = units.length - (units.length % pageSize == 0 ? (int)pageSize : units.length % pageSize);
								currentPanel = ResourceLoader.get(this).load("/renwuliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							}
						} else if (KeyState.forPlayer(playerId).direction() == 3) {
							// (units.length - 1) / pageSize is the last page number: 10 units with
							// pageSize 4 gives 9 / 4 = 2, so from offset 8 the list wraps to 0.
							if (chapterBase / pageSize < (units.length - 1) / pageSize) {
								chapterBase += pageSize;
								currentPanel = ResourceLoader.get(this).load("/renwuliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							} else if (units.length > pageSize) {
								chapterBase = 0;
								currentPanel = ResourceLoader.get(this).load("/renwuliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							}
						} else if (KeyState.forPlayer(playerId).pressed(14)) {
							confirmed = true;
							selectedItem = 43;
						} else
							currentPanel.sendCommand(-1);
						break;
					case 1:
						if (KeyState.forPlayer(playerId).pressed(5)) {
							currentPanel.sendCommand(32);
						} else if (KeyState.forPlayer(playerId).pressed(7)) {
							currentPanel.sendCommand(64);
						} else
							currentPanel.sendCommand(-1);
						break;
				}
				break;
			case 1:
                switch (upgradeLevels[1]) {
					case 0:
						if (KeyState.forPlayer(playerId).pressed(5)) {
							System.out.println("22222222222");
							// Selection commands on this list are sent only when ammo, its entry
							// count, is above zero.
							if (ammo > 0) {
								currentPanel.sendCommand(16);
								flagBuffer[43] = currentPanel.value;
							}
						} else if (KeyState.forPlayer(playerId).pressed(7)) {
							currentPanel.sendCommand(64);
						} else if (KeyState.forPlayer(playerId).direction() == 0) {
							if (ammo > 0)
								currentPanel.sendCommand(4);
						} else if (KeyState.forPlayer(playerId).direction() == 1) {
							if (ammo > 0)
								currentPanel.sendCommand(8);
						} else if (KeyState.forPlayer(playerId).direction() == 2) {
							if (fadeAlpha / pageSize > 0) {
								fadeAlpha -= pageSize;
								currentPanel = ResourceLoader.get(this).load("/juqingliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							} else if (ammo > pageSize) {
								fadeAlpha = ammo - (ammo % pageSize == 0 ? (int)pageSize : ammo % pageSize);
								currentPanel = ResourceLoader.get(this).load("/juqingliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							}
						} else if (KeyState.forPlayer(playerId).direction() == 3) {
							if (fadeAlpha / pageSize < (ammo - 1) / pageSize) {
								fadeAlpha += pageSize;
								currentPanel = ResourceLoader.get(this).load("/juqingliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							} else if (ammo > pageSize) {
								fadeAlpha = 0;
								currentPanel = ResourceLoader.get(this).load("/juqingliebiao.uid");
								refreshButtons();
								currentPanel.value = 0;
							}
						} else
							currentPanel.sendCommand(-1);
						break;
					case 1:
						if (KeyState.forPlayer(playerId).pressed(7)) {
							currentPanel.sendCommand(64);
						} else if (KeyState.forPlayer(playerId).direction() == 2) {
							// Browsing characterDialogs works only when achievementIndex is the
							// last index of achievementData.
							if (achievementIndex == achievementData.length - 1) {

								if (endingIndex > 0)
									--endingIndex;
								else
									endingIndex = characterDialogs.length - 1;
								// Each row supplies a title in column 0 and body text in column 1.
								currentPanel.find("label5").setText(characterDialogs[endingIndex][0]);
								currentPanel.find("textbox0").setText(characterDialogs[endingIndex][1]);

								int index = -1;
								// The label's title prefix picks an image from frames by position.
								// If no prefix matches, index stays -1 and label3 keeps its
								// current image.
								if(currentPanel.find("label5").text.startsWith("Rõ ràng")) {
									index = 0;
								} else if (currentPanel.find("label5").text.startsWith("Tiếp tục trò chơi")) {
									index = 1;
								} else if (currentPanel.find("label5").text.startsWith("Mỹ buổi tối")) {
									index = 2;
								} else if (currentPanel.find("label5").text.startsWith("Đọc")) {
									index = 3;
								}
								final String[] frames = new String[] {"/frame/bjbeauty1.png", "/frame/bjbeauty2.png", "/frame/bjboss.png", "/frame/bjzhujue.png"};
								if(index >= 0) {
									currentPanel.find("label3").setImage(loadImage(frames[index]));
								}

								System.out.println("pageIndex2:" + endingIndex);
							}
						} else if (KeyState.forPlayer(playerId).direction() == 3) {
							if (achievementIndex == achievementData.length - 1) {

								// This steps forward and wraps from the last row to row 0, the
								// mirror of the backward branch.
								if (endingIndex < characterDialogs.length - 1)
									++endingIndex;
								else
									endingIndex = 0;

								currentPanel.find("label5").setText(characterDialogs[endingIndex][0]);
								currentPanel.find("textbox0").setText(characterDialogs[endingIndex][1]);
								System.out.println("pageIndex3:" + endingIndex);

								int index = -1;
								if(currentPanel.find("label5").text.startsWith("Rõ ràng")) {
									index = 0;
								} else if (currentPanel.find("label5").text.startsWith("Tiếp tục trò chơi")) {
									index = 1;
								} else if (currentPanel.find("label5").text.startsWith("Mỹ buổi tối")) {
									index = 2;
								} else if (currentPanel.find("label5").text.startsWith("Đọc")) {
									index = 3;
								}
								final String[] frames = new String[] {"/frame/bjbeauty1.png", "/frame/bjbeauty2.png", "/frame/bjboss.png", "/frame/bjzhujue.png"};
								if(index >= 0) {
									currentPanel.find("label3").setImage(loadImage(frames[index]));
								}

							}
						} else
							currentPanel.sendCommand(-1);
						break;
				}
				break;
			case 2:
                switch (upgradeLevels[1]) {
					case 0:
						if (KeyState.forPlayer(playerId).pressed(5)) {
							System.out.println("33333333");
							currentPanel.sendCommand(16);
							flagBuffer[45] = currentPanel.value;
						} else if (KeyState.forPlayer(playerId).pressed(7))
							currentPanel.sendCommand(64);
						else if (KeyState.forPlayer(playerId).direction() == 0)
							currentPanel.sendCommand(4);
						else if (KeyState.forPlayer(playerId).direction() == 1)
							currentPanel.sendCommand(8);
						else if (KeyState.forPlayer(playerId).direction() != 2 && KeyState.forPlayer(playerId).direction() != 3)
							currentPanel.sendCommand(-1);
						break;
					case 1:
						if (KeyState.forPlayer(playerId).pressed(7))
							currentPanel.sendCommand(64);
						else
							currentPanel.sendCommand(-1);
						break;
				}
				break;
		}
	}

	// Steps back one tab on confirm.
	private void rewindStage() {
		if (KeyState.forPlayer(playerId).pressed(5)) {
			// Nothing stops this going below 0. A value of -1 matches no inner case in handleKey,
			// so no command is sent.
			--upgradeLevels[1];
			selectedItem = 39;
		}
	}
}
