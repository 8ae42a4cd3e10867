/*
 * Turns soft-key and menu commands into screen changes and purchases for a game whose shared state
 * (selectedItem, upgradeLevels, saveBuffer, units and the stock counters) comes from GameConfig.
 * handleCommand switches on selectedItem. It either writes a new selectedItem to move to another
 * screen or sets menuState to raise a popup. upgradeLevels[0] picks a branch and upgradeLevels[1]
 * holds the step within it. The shop screen takes two presses, the first opening a quantity step
 * and the second paying and saving. blinkLabel wobbles a named label by two pixels each frame for
 * an animation table entry.
 */
package game;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Drawable;
import unnamed.GameConfig;

/**
 * Everything this class reads or writes and does not declare here is inherited from GameConfig.
 */
public final class World extends GameConfig implements Drawable{
  
    /**
     * RSOFT and LSOFT are matched exactly against the command; RSOFT generally steps back and
     * LSOFT confirms.
     */
    private static final String RSOFT="RSOFT";
    private static final String LSOFT="LSOFT";
  /**
   * Prefix joined to a number from the animation table to build a child name, so 7 looks up
   * "label7".
   */
  private static final String LABEL="label";

  /**
   * When non-null, its slot decides which effect plays after a purchase.
   */
  Loadout dialog;
  /**
   * Shop items indexed first by panel tab and then by row, where the row is choiceIndex plus the
   * tab's own selection.
   */
  ShopItem[][] branchTable;
  byte choiceIndex;
  /**
   * Units to buy in the shop's second step; reset to 1 whenever that step opens.
   */
  private int quantity;
  private GameCanvas controls;
  private NpcController effectPlayer;
  private int currentPlayer;
  boolean paused;
  public Component currentPanel;
  public Component cursor;
  int mapX;
  /**
   * While set, stepping back from branch 1 first restores upgradeLevels from lives2[0] and
   * lives2[1].
   */
  private boolean isState12;
  private int[] lives2;
  public boolean debugMode;
  private boolean confirmed;
  int colCount;
  int lastAction;
  /**
   * Offset added to a digit command (0–6) to index units.
   */
  private int chapterBase;
  /**
   * Added to the digit command to form levelIndex in branch 1.
   */
  private int fadeAlpha;
  int levelIndex;
  private int pendingEvent;
  Dialog audioController;
  
  // Dispatches a soft-key or menu command for the current screen state.
    public final void handleCommand(String command){
    // Only the case matching the current selectedItem runs. An unmatched command falls through
    // every test and leaves state as it was.
    int n;
    switch(selectedItem){
    case 40:
      // upgradeLevels[0] is the branch chosen on screen 42 and upgradeLevels[1] is the step within
      // it, 0 for picking and 1 for confirming.
      switch(upgradeLevels[0]){
      case 0:
	switch(upgradeLevels[1]){
	case 0:
	  if(command.equals(RSOFT)){
	    selectedItem=41;
	    break;
	  }
	  // Only the single digits 0 to 6 pass, so Integer.parseInt below never sees text it cannot
	  // parse.
	  if(command.equals("0")||command.equals("1")||command.equals("2")||command.equals("3")||
	     command.equals("4")||command.equals("5")||command.equals("6")){
	    n=Integer.parseInt(command);
	    missionTarget=units[chapterBase+n].target;
	    cursorX=units[chapterBase+n].kind;
	    mp=units[chapterBase+n].zone;
	    mapType=units[chapterBase+n].mapType;
	    weaponType=(byte)(units[chapterBase+n].mapType==1?1:0);
	    difficulty=units[chapterBase+n].difficulty;
	    playerState=(byte)(units[chapterBase+n].level);
	    // Splits levels into quarters of stageData.length. With a length of 40, level 5 gives 0,
	    // level 15 gives 1 and level 25 gives 2.
	    if(units[chapterBase+n].level<stageData.length/4){
	      coinCount=0;
	    }else if(units[chapterBase+n].level<stageData.length/2){
	      coinCount=1;
	    }else{
	      coinCount=2;
	    }
	    if(cursorX==0||
	       cursorX==1){
	      // Integer arithmetic: a route value of 3 gives mode 30. With score 2 and time 5,
	      // 100*3*2*5/1000 is 3, so subMode is 103*7/10 = 72.
	      mode=100*enemyRoutes[cursorX][mp][missionTarget]/10;
	      subMode=(100+100*enemyRoutes[cursorX][mp][missionTarget]*stageScores[difficulty]*stageTimes[coinCount]/1000)*7/10;
	    }else{
	      subMode=mode=0;
	    }
	    // Level 0 overrides both values, whatever kind was chosen.
	    if(playerState==0){
	      subMode=100;
	      mode=0;
	    }
	    // The step advances only when neither audio prompt fires. Otherwise the player stays on
	    // the picking step.
	    if(ammo>=2&&saveBuffer[85]<2){
	      audioController.play(0,0);
	    }else if(saveBuffer[89]<=0&&playerState>=9&&playerState%3==0){
	      audioController.play(4,0);
	    }else{
	      upgradeLevels[1]++;
	      selectedItem=39;
	    }
	  }
	  break;
	case 1:
	  if(command.equals(RSOFT)){
	    upgradeLevels[1]--;
	    selectedItem=39;
	  }else if(command.equals(LSOFT)){
	    // These gates raise popups 7 or 8 before cost is considered. The mission starts only when
	    // shotCount covers mode.
	    if(cursorX==0&&mp==5&&saveBuffer[33]<=0){
	      menuState=7;
	    }else if((cursorX==3||cursorX==1)&&saveBuffer[21]<=0
		     &&playerState>=3){
	      menuState=8;
	    }else{
	      if(shotCount<mode){
		audioController.play(1,0);
	      }else{
		// A positive mode sends the player to popup 14 first, while a free mission starts straight
		// away.
		if(mode>0){
		  menuState=14;
		}else{
		  effectPlayer.resetSlot(0,0,100*3/10);
		  selectedItem=19;
		}
	      }
	    }
	  }
	  break;
	default:
	}
	break;
      case 1:
	switch(upgradeLevels[1]){
	case 0:
	  if(command.equals(RSOFT)){
	    selectedItem=41;
	    break;
	  }
	  if(command.equals("0")||command.equals("1")||command.equals("2")||command.equals("3")||
	     command.equals("4")||command.equals("5")||command.equals("6")){
	    levelIndex=fadeAlpha+Integer.parseInt(command);
	    upgradeLevels[1]++;
	    selectedItem=39;
	  }
	  break;
	case 1:
	  if(command.equals(RSOFT)){
	    // The restore happens before the decrement, so the step moves back from the restored
	    // value.
	    if(isState12){
	      isState12=false;
	      upgradeLevels[0]=lives2[0];
	      upgradeLevels[1]=lives2[1];
	    }
	    upgradeLevels[1]--;
	    selectedItem=39;
	  }
	  break;
	default:
	}
	break;
      case 2:
	switch(upgradeLevels[1]){
	case 0:
	  if(command.equals(RSOFT)){
	    selectedItem=41;
	    break;
	  }
	  if(command.equals("0")||command.equals("1")||command.equals("2")||command.equals("3")||
	     command.equals("4")||command.equals("5")||command.equals("6")){
	    n=Integer.parseInt(command);
	    upgradeLevels[1]++;
	    selectedItem=39;
	    pendingEvent=n;
	  }
	  break;
	case 1:
	  if(command.equals(RSOFT)){
	    upgradeLevels[1]--;
	    selectedItem=39;
	  }
	  break;
	default:
	}
      }
      break;
    // Main-menu entries are matched on their full visible text. A command matching none of them
    // does nothing.
    case 14:
      if(command.equals("开始游戏LSOFT")){
	selectedItem=15;
      }else if(command.equals("Thiết lập trò chơi")){
	selectedItem=45;
      }else if(command.equals("Trợ giúp")){
	selectedItem=47;
      }else if(command.equals("关于LSOFT")){
	selectedItem=49;
      }else if(command.equals("Trở lại trò chơi")){
	menuState=21;
      }else if(command.equals("")){
	menuState=23;
      }else if(command.equals("QQ游戏中心LSOFT")){
	controls.running=true;
      }else if(command.equals("QQ积分查询LSOFT")){

      }
      break;
    case 16:
      // Both tabs behave the same: the player slot is the tab index, and a non-positive status at
      // index 34 routes to screen 53 instead of 17.
      if(currentPanel.selectedIndex==0){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals("button0")){
	  currentPlayer=currentPanel.selectedIndex;
	  if(loadPlayerStatus(currentPlayer,34)<=0){
	    selectedItem=53;
	  }else{
	    selectedItem=17;
	  }
	}else if(command.equals("button1")){
	  menuState=6;
	}
      }else if(currentPanel.selectedIndex==1){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals("button0")){
	  currentPlayer=currentPanel.selectedIndex;
	  if(loadPlayerStatus(currentPlayer,34)<=0){
	    selectedItem=53;
	  }else{
	    selectedItem=17;
	  }
	}else if(command.equals("button1")){
	  menuState=6;
	}
      }
      break;
    case 18:
      if(currentPanel.selectedIndex==0){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals(LSOFT)){
	  selectedItem=41;
	}
      }else if(currentPanel.selectedIndex==1){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals(LSOFT)){
	  selectedItem=43;
	}
      }else if(currentPanel.selectedIndex==2){
	if(command.equals(RSOFT)){
	  selectedItem=13;
	}else if(command.equals(LSOFT)){
	  // The third entry forces kind 7 before starting, skipping the picking steps of screen 40.
	  cursorX=7;
	  effectPlayer.resetSlot(0,0,100*3/10);
	  selectedItem=19;
	}
      }
      break;
    case 42:
      if(command.equals(RSOFT)){
	selectedItem=17;
      }else if(command.equals(LSOFT)){
	// The chosen tab becomes the branch that screen 39's commands follow through case 40.
	upgradeLevels[0]=currentPanel.selectedIndex;
	selectedItem=39;
      }
      break;
    case 44:
      // At cursorY 1, RSOFT only leaves the quantity step. At cursorY 0 it leaves the shop, and
      // the flags pick the destination screen.
      if(command.equals(RSOFT)){
	if(cursorY==0){
	  if(confirmed){
	    releaseProducts();
	    selectedItem=39;
	    confirmed=false;
	  }else{
	    if(isState12){
	      releaseProducts();
	      selectedItem=24;
	    }else if(debugMode){
	      releaseProducts();
	      selectedItem=55;
	    }else{
	      selectedItem=17;
	    }
	  }
	}else if(cursorY==1){
	  cursorY=0;
	}
	// Exits the switch so an RSOFT press never reaches the purchase checks.
	break;
      }
      // The checks run in order and the first that fails stops the purchase: blocked item, cap
      // reached, missing required item, then funds.
      if(command.equals(LSOFT)){
	if(saveBuffer[86]>=2&&
	   (branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId==5||
	    branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId==12)){
	  menuState=20;
	}else if(saveBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId]>=
		 branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].maxOwned||
		 (branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId==5&&
		  primaryStock>=branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].maxOwned)||
		 (branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId==12&&
		  secondaryStock>=branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].maxOwned)
		 ){
	  menuState=2;
	  return;
	}else if(currentPanel.selectedIndex!=4&&
		 branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem>0&&
		 saveBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem]<=0){
	  menuState=3;
	  return;
	}else if(currentPanel.selectedIndex==4&&
		 branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem>0&&
		 saveBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].requiredItem]<=0){
	  menuState=4;
	  return;
	}else if(shotCount<branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].price){
	  audioController.play(1,0);
	  return;
	}else{
	  // The first LSOFT only opens the quantity step. Spending happens on the second press.
	  if(cursorY==0){
	    cursorY=1;
	    quantity=1;
	  }else if(cursorY==1){
	    if(quantity>0){
	      menuState=5;
	    }
	    cursorY=0;
	    // With quantity 3 and price 50, 150 is taken from shotCount.
	    shotCount-=quantity*branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].price;

	    // Items 5 and 12 go to dedicated counters, and every other id counts in saveBuffer at its
	    // own index.
	    if(branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId==5){
	      primaryStock+=quantity;
	      if(dialog!=null&&dialog.slot==0){
		effectPlayer.spawnEffect(0);
	      }
	    }else if(branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId==12){
	      secondaryStock+=quantity;
	      if(dialog!=null&&dialog.slot==1){
		effectPlayer.spawnEffect(1);
	      }
	    }else{
	      saveBuffer[branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].itemId]+=quantity;
	      if(dialog!=null){
		effectPlayer.spawnEffect(dialog.slot);
	      }
	    }
	    // Saved right after spending, so the deduction and the added stock are stored together.
	    saveProgress();
	  }
	}
	// Refreshes the quantity and total labels only while the quantity step is open. Early returns
	// skip this.
	if(cursorY==1){
	  cursor.findChild("label14").setText(""+quantity);
	  cursor.findChild("label13").setText(""+quantity*branchTable[currentPanel.selectedIndex][choiceIndex+currentPanel.children[currentPanel.selectedIndex].selectedIndex].price);
	}
      }
      break;
    case 46:
      if(command.equals(RSOFT)){
	// The debug flag decides whether back returns to screen 52 or the main screen 13.
	selectedItem=debugMode?52:13;
      }
      break;
    case 48:
      if(command.equals(RSOFT)){
	selectedItem=debugMode?52:13;
      }
      break;
    case 50:
      if(command.equals(RSOFT)){
	selectedItem=13;
      }
      break;
    case 52:
      if(command.equals(RSOFT)||command.equals("thứ hai")){
	finishPurchase();
      }else if(command.equals("游戏帮助LSOFT")){
	selectedItem=45;
      }else if(command.equals("Đã mua xác nhận chính hãng")){
	selectedItem=47;
      }else if(command.equals("Từ bỏ nhiệm vụ")){
	// This always leaves paused false.
	paused=paused?false:paused;
	debugMode=false;
	releaseResources();
	// Abandoning also steps upgradeLevels[1] back, unlike the return to the main screen below.
	upgradeLevels[1]--;
	saveProgress();
	selectedItem=39;
      }else if(command.equals("Quay lại menu chính")){
	paused=paused?false:paused;
	debugMode=false;
	releaseResources();
	saveProgress();
	selectedItem=13;
      }else if(command.equals("Nhiệm vụ")){

      }
      break;
    case 54:
	break;
    case 56:
      if(command.equals(RSOFT)){
	finishPurchase();
      }else if(command.equals("Đến thị trường chợ đen")){
	selectedItem=43;
      }else if(command.equals("SMS - Không giới hạn đạn dược")){
	// Each prompt plays only while its saveBuffer flag is below its limit.
	if(saveBuffer[85]<2){
	  audioController.play(0,0);
	}
      }else if(command.equals("SMS - xác nhận chính hãng")){
	audioController.play(1,0);
      }else if(command.equals("SMS - mười lần tiền")){
	if(saveBuffer[86]<2){
	  audioController.play(2,0);
	}
      }else if(command.equals("游戏设置LSOFT")){
	if(saveBuffer[89]<=0){
	  audioController.play(4,0);
	}
      }
    }
  }
  // Nudges a label back and forth along one axis so that it appears to blink.
  private void blinkLabel(byte[][][] table,int entry,int subEntry){
	   
	// Each entry reads three bytes: [1] is the label number, [2] is the direction mode, and [3]
	// chooses where to look first. Modes 0 and 1 move vertically, modes 2 and 3 horizontally, and
	// any other value leaves the label still.
	switch (table[entry][subEntry][2]) {
		case 0:
			// With [3] equal to 0 the selected child panel is searched first. If the label is
			// missing there, currentPanel itself is tried.
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].findChild(LABEL + table[entry][subEntry][1]) != null) {
				// For frames 0–2 of every six the label moves −2 per call and for frames 3–5 it
				// moves +2. Called once per frame, it returns to its start every six frames.
				if (frameCounters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetY += 2;
				}
			} else if (currentPanel.findChild(LABEL + table[entry][subEntry][1]) != null) {
				if (frameCounters[8] % 6 < 3) {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				} else {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetY += 2;
				}
			}
			break;
		// Same as mode 0 but starts downward, so the label moves opposite to a mode-0 label.
		case 1:
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].findChild(LABEL + table[entry][subEntry][1]) != null) {
				if (frameCounters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetY += 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				}
			} else if (currentPanel.findChild(LABEL + table[entry][subEntry][1]) != null) {
				if (frameCounters[8] % 6 < 3) {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetY += 2;
				} else {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetY -= 2;
				}
			}
			break;
		// Modes 2 and 3 apply the same cycle to offsetX, leftward first and rightward first.
		case 2:
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].findChild(LABEL + table[entry][subEntry][1]) != null) {
				if (frameCounters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetX += 2;
				}
			} else if (currentPanel.findChild(LABEL + table[entry][subEntry][1]) != null) {
				if (frameCounters[8] % 6 < 3) {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				} else {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetX += 2;
				}
			}
			break;
		case 3:
			if (table[entry][subEntry][3] == 0
					&& currentPanel.children[currentPanel.selectedIndex].findChild(LABEL + table[entry][subEntry][1]) != null) {
				if (frameCounters[8] % 6 < 3) {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetX += 2;
				} else {
					currentPanel.children[currentPanel.selectedIndex]
							.findChild(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				}
			} else if (currentPanel.findChild(LABEL + table[entry][subEntry][1]) != null) {
				if (frameCounters[8] % 6 < 3) {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetX += 2;
				} else {
					currentPanel.findChild(LABEL + table[entry][subEntry][1]).offsetX -= 2;
				}
			}
			break;
	// Any other direction value leaves the label where it is.
	default:
	  break;
	}
  }
  
  }
