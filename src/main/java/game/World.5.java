/*
 * Draws one frame of the game screen for the screen number held in the inherited selectedItem. Two
 * overlays come first: the purchase prompt when showPurchase is set, and the audioController
 * dialog when it is showing. Both return at once. Otherwise a switch on selectedItem picks a
 * screen. Most screens fill the background, draw a UI panel reached through controls.engine, then
 * write numbers at the centres of named labels found with find. Gameplay screens are passed to
 * GameCanvas draw routines chosen by cursorX, and controls.drawDialog paints on top of every
 * screen except 52.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Drawable;
import unnamed.GameConfig;
import unnamed.Rnd;

/**
 * Extends GameConfig, which supplies selectedItem, cursorX and icons; paint uses them but this
 * class does not declare them.
 */
public final class World extends GameConfig implements Drawable
{
	/**
	 * Read through controls.engine by reward screens 23 and 25, where bonus is doubled and coins
	 * are scaled by ten.
	 */
	int bonus;
	int coins;
	int mapX;
	/**
	 * Chooses the sprites row drawn in the cannon scene, and also chooses position slot 2 for row
	 * 1 or slot 13 for any other row.
	 */
	int activeSpriteRow;

	/**
	 * Index of the first of up to three consecutive branchTable entries listed on screen 44.
	 */
	byte choiceIndex;

	/**
	 * When true, screen 34 also draws the skip hint near the bottom.
	 */
	boolean canEnter;
	/**
	 * While true, paint draws only the purchase prompt and returns, so neither the selected screen
	 * nor drawDialog runs.
	 */
	public boolean showPurchase;

	/**
	 * Copied from Rnd.offset once, when the object is built, so later changes to Rnd.offset do not
	 * move the SMS line; a larger value lifts that line up from y 315.
	 */
	private int layoutOffset = Rnd.offset;

	/**
	 * Every screen after the two overlays dereferences this, so it must be non-null before paint
	 * reaches the selectedItem switch; nearly all the state the screens show comes from
	 * controls.engine, not from this object's fields.
	 */
	private GameCanvas controls;

	Image[] icons2;

	public Component currentPanel;
	public Component helpIcon;
	public Component cursor;
	public Component closeIcon;
	/**
	 * Screen 44 picks rows by currentPanel.index and columns by choiceIndex; each Cell supplies
	 * value, type and max.
	 */
	Cell[][] branchTable;

	public Npc[] sprites2;
	/**
	 * Only the outer array of four rows is created here; each inner row stays null until assigned,
	 * yet the cannon scene indexes engine.sprites[activeSpriteRow][0].
	 */
	Npc[][] sprites = new Npc[4][];

	/**
	 * When isShowing reports true, paint draws only this dialog and returns, which also skips
	 * drawDialog.
	 */
	Dialog audioController;
	Cannon dialog;

	/**
	 * Draws exactly one screen per call; the two early returns skip drawDialog, and screen 52
	 * skips it too.
	 */
	public final void paint(Graphics g)
	{
		int initialValue;

		// purchase prompt covers everything else
		if(showPurchase)
		{
			GameCanvas.fillScreen(12888936,g);
			g.setColor(4401938);
			// Anchor 33 is HCENTER|BOTTOM, so the text centres on x 120 with its bottom at y 160;
			// the SMS line uses anchor 0, which places it top-left.
			g.drawString("Quay trở lại",120,160,33);
			g.drawString("SMS - để mua USD",2,315-layoutOffset,0);
			return;
		}
		if(audioController.isShowing())
		{
			audioController.draw(g);
			return;
		}
		// Switches on the inherited selectedItem; a value with no case draws no screen here.
		switch(selectedItem)
		{
			case 4:
			GameCanvas.fillScreen(16777215,g);
			// Centres icons[0] on (120,160) by subtracting half its width and height and drawing
			// with anchor 20, TOP|LEFT.
			g.drawImage(this.icons[0],120-this.icons[0].getWidth()/2,160-this.icons[0].getHeight()/2,20);
			break;
			case 6:
			this.controls.drawSplash(this.icons,g);
			break;
			case 8:
			GameCanvas.fillScreen(0,g);
			g.setColor(15972160);
			// Each String[][] is built anew on every frame and only one cell is used: [0][0] is
			// the question drawn centred, while [0][1] and [0][2] become the two labels passed to
			// drawLabels.
			g.drawString(new String[][]{
				   {
					"Mở âm nhạc?",
					   "Mở",
					   "Đóng"
				   }
			}[0][0]
			,120,160,33);
			GameCanvas.drawLabels(g,new String[][]{
				   {
					"Mở âm nhạc?",
					   "Mở",
					   "Đóng"
				   }
			}[0][1],new String[][]{
				   {
					"Mở âm nhạc?",
					   "Mở",
					   "Đóng"
				   }
			}[0][2],5,15972160);
			break;
			case 14:
			GameCanvas.fillScreen(0,g);
			// Screens 14, 16, 18 and 42 draw only the child of engine.currentPanel at its index,
			// so that index must lie within children.
			this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].draw(g,0,0);
			break;
			case 16:
			GameCanvas.fillScreen(4473924,g);
			g.setColor(16711680);
			this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].draw(g,0,0);
			break;
			case 18:
			GameCanvas.fillScreen(0,g);
			this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].draw(g,0,0);
			break;
			case 19:
			GameCanvas.fillScreen(9208147,g);
			String text = "";
			// The caption cycles with inventory[0] mod 4; for example 6 gives 2 and so "Xin
			// chờ..". A negative inventory[0] gives a negative remainder in Java, falls to default
			// and leaves the caption empty.
			switch(this.controls.engine.inventory[0] % 4)
			{
				case 0:
				text = "Xin chờ";
				break;
				case 1:
				text = "Đang tải.";
				break;
				case 2:
				text = "Xin chờ..";
				break;
				case 3:
				text = "Loading..";
				break;
				default:
				break;
			}
			String value1 = "Tất cả các nhiệm vụ có thể được thực hiện liên tục.";
			// This branch changes state: while inventory[0] is zero or less, every frame rerolls
			// controls.state with Rnd.next(10).
			if(this.controls.engine.inventory[0] <= 0)
			{
				this.controls.state = Rnd.next(10);
			}
			// The hint goes into textbox0 and the caption into label2 before closeIcon is drawn,
			// so the frame always shows the text just chosen.
			Component component = this.controls.engine.closeIcon.find("textbox0");
			String text1 = value1;
			// The default hint is replaced once money reaches 1000 or state is 6 or more; the
			// replacement is helpTexts[cursorX][mp] when cursorX is below 5, and an empty string
			// otherwise.
			if(this.controls.engine.money >= 1000 || this.controls.state >= 6)
			{
				text1 = this.controls.engine.cursorX < 5 ? this.controls.engine.helpTexts[this.controls.engine.cursorX][this.controls.engine.mp] : "";
			}
			component.setText(text1);
			this.controls.engine.closeIcon.find("label2").setText(text);
			this.controls.engine.closeIcon.draw(g,0,0);
			// progress dots: the current one is raised
			for(int i = 0; i < 15; i++)
			{
				// With inventory[0] = 6, dot 3 is the raised one: it sits at x label3.posX +
				// 3*width/15 with its top on label3's top (anchor TOP|LEFT), while the others rest
				// their bottoms on label3's bottom (anchor BOTTOM|LEFT). Values of 30 or more
				// raise no dot.
				g.drawImage(this.controls.engine.icons2[4],this.controls.engine.closeIcon.find("label3").posX + i * this.controls.engine.closeIcon.find("label3").width / 15,this.controls.engine.closeIcon.find("label3").posY + (i == this.controls.engine.inventory[0] / 2 ? 0 : this.controls.engine.closeIcon.find("label3").height),i == this.controls.engine.inventory[0] / 2 ? 20 : 36);
			}
			String text2 = this.controls.engine.money + "";
			// Money is written at label5's centre: posX plus half its width, posY plus half its
			// height. Every number below uses the same centring and icons2[3].
			GameCanvas.drawAlignedText(g,text2,this.controls.engine.closeIcon.find("label5").posX + (this.controls.engine.closeIcon.find("label5").getWidth() >> 1),this.controls.engine.closeIcon.find("label5").posY + (this.controls.engine.closeIcon.find("label5").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
			break;
			case 20:
			// Uses this object's own cursorX, unlike the engine.cursorX read by screens 19, 23 and
			// 25, to pick one of eight GameCanvas draw routines; values outside 0 to 7 draw
			// nothing.
			initialValue = this.cursorX;
			switch(initialValue)
			{
				case 0:
				this.controls.drawScene(g);
				break;
				case 1:
				this.controls.drawMap(g);
				break;
				case 2:
				this.controls.drawResult(g);
				break;
				case 3:
				this.controls.drawBattle(g);
				break;
				case 4:
				this.controls.drawMenu(g);
				break;
				case 5:
				this.controls.drawPasswordMenu(g);
				break;
				case 6:
				// Phases 1 and 2 draw the cannon scene and phase 4 draws a progress bar driven by
				// inventory[0]; any other phase leaves only what drawDialog adds.
				switch(this.controls.engine.phase)
				{
					case 1:
					case 2:
					GameCanvas.fillScreen(0,g);
					// Position slot 2 is used when activeSpriteRow is 1 and slot 13 for any other
					// row, so spriteX and spriteY need at least 14 entries.
					this.controls.engine.sprites[this.controls.engine.activeSpriteRow][0].draw(this.controls.engine.spriteX[this.controls.engine.activeSpriteRow == 1 ? 2 : 13],this.controls.engine.spriteY[this.controls.engine.activeSpriteRow == 1 ? 2 : 13],g);
					g.drawImage(this.controls.engine.icons[0],0,0,0);
					this.controls.engine.dialog.draw(this.controls.engine.cannonAngle,this.controls.engine.cannonFrames[0],g);
					// A negative timer hides the counter.
					if(this.controls.engine.timer >= 0)
					{
						GameCanvas.drawDigits(82,19,this.controls.engine.icons[1],14,this.controls.engine.timer,11,g);
					}
					// The effect sprite is drawn only while visible, at slot 9 of effectX and
					// effectY.
					if(this.controls.engine.sprites2[0].visible)
					{
						this.controls.engine.sprites2[0].draw(this.controls.engine.effectX[9],this.controls.engine.effectY[9],g);
					}
					break;
					case 4:
					this.controls.drawProgress(this.controls.engine.inventory[0],g);
					break;
					default:
					break;
				}
				break;
				case 7:
				this.controls.drawSummary(g);
				break;
			}
			break;
			case 23:
			GameCanvas.fillScreen(4473924,g);
			this.controls.engine.currentPanel.draw(g,0,0);
			// The reward breakdown depends on engine.cursorX; cases 0, 4, 5 and 6 share the full
			// layout.
			switch(this.controls.engine.cursorX)
			{
				case 0:
				case 4:
				case 5:
				case 6:
				GameCanvas.drawAlignedText(g,this.controls.engine.bonus+"",this.controls.engine.currentPanel.find("label14").posX + (this.controls.engine.currentPanel.find("label14").getWidth() >> 1),this.controls.engine.currentPanel.find("label14").posY + (this.controls.engine.currentPanel.find("label14").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,this.controls.engine.coins+"",this.controls.engine.currentPanel.find("label16").posX + (this.controls.engine.currentPanel.find("label16").getWidth() >> 1),this.controls.engine.currentPanel.find("label16").posY + (this.controls.engine.currentPanel.find("label16").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				// Bonus is doubled and coins are worth ten each; both figures are multiplied by
				// ten more when saveBuffer[89] is positive.
				GameCanvas.drawAlignedText(g,""+(this.controls.engine.bonus<<1)*(this.controls.engine.saveBuffer[89] > 0 ? 10:1),this.controls.engine.currentPanel.find("label22").posX + (this.controls.engine.currentPanel.find("label22").getWidth() >> 1),this.controls.engine.currentPanel.find("label22").posY + (this.controls.engine.currentPanel.find("label22").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,""+this.controls.engine.coins*10*(this.controls.engine.saveBuffer[89] > 0 ? 10:1),this.controls.engine.currentPanel.find("label23").posX + (this.controls.engine.currentPanel.find("label23").getWidth() >> 1),this.controls.engine.currentPanel.find("label23").posY + (this.controls.engine.currentPanel.find("label23").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				// label24 adds 1000 to subMode when mp is 6 and score is 0, score*5000 when mp is
				// 6 and score is not 0, and nothing when mp is not 6.
				GameCanvas.drawAlignedText(g,this.controls.engine.subMode+(this.controls.engine.mp==6?this.controls.engine.score==0?1000:this.controls.engine.score*5000:0)+"",this.controls.engine.currentPanel.find("label24").posX + (this.controls.engine.currentPanel.find("label24").getWidth() >> 1),this.controls.engine.currentPanel.find("label24").posY + (this.controls.engine.currentPanel.find("label24").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				// label25 sums the three figures above. Example: bonus 3, coins 4, saveBuffer[89]
				// 0, subMode 200, mp 6 and score 2 give 6, 40 and 10200, for a total of 10246;
				// with saveBuffer[89] at 1 the first two become 60 and 400 and the total is 10660.
				GameCanvas.drawAlignedText(g,""+(this.controls.engine.subMode
								+(this.controls.engine.mp==6?this.controls.engine.score==0?1000:this.controls.engine.score*5000:0)
								+(this.controls.engine.bonus<<1)*(this.controls.engine.saveBuffer[89] > 0 ? 10:1)
								+this.controls.engine.coins*10*(this.controls.engine.saveBuffer[89] > 0 ? 10:1)),this.controls.engine.currentPanel.find("label25").posX + (this.controls.engine.currentPanel.find("label25").getWidth() >> 1)+(this.controls.engine.currentPanel.find("label25").getHeight() >> 1),this.controls.engine.currentPanel.find("label25").posY + (this.controls.engine.currentPanel.find("label14").getHeight() >> 1),this.controls.engine.icons2[3],13,0);

				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label27").posX + (this.controls.engine.currentPanel.find("label27").getWidth() >> 1),this.controls.engine.currentPanel.find("label27").posY + (this.controls.engine.currentPanel.find("label27").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
				case 1:
				GameCanvas.drawAlignedText(g,this.controls.engine.subMode+"",this.controls.engine.currentPanel.find("label12").posX + (this.controls.engine.currentPanel.find("label12").getWidth() >> 1),this.controls.engine.currentPanel.find("label12").posY + (this.controls.engine.currentPanel.find("label12").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label10").posX + (this.controls.engine.currentPanel.find("label10").getWidth() >> 1),this.controls.engine.currentPanel.find("label10").posY + (this.controls.engine.currentPanel.find("label10").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
				case 2:
				GameCanvas.drawAlignedText(g,this.controls.engine.bonus+"",this.controls.engine.currentPanel.find("label14").posX + (this.controls.engine.currentPanel.find("label14").getWidth() >> 1),this.controls.engine.currentPanel.find("label14").posY + (this.controls.engine.currentPanel.find("label14").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				// This layout shows bonus times 30 beside the plain bonus, so a bonus of 3 shows
				// 90.
				GameCanvas.drawAlignedText(g,(this.controls.engine.bonus * 30)+"",this.controls.engine.currentPanel.find("label16").posX + (this.controls.engine.currentPanel.find("label16").getWidth() >> 1),this.controls.engine.currentPanel.find("label16").posY + (this.controls.engine.currentPanel.find("label16").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label11").posX + (this.controls.engine.currentPanel.find("label11").getWidth() >> 1),this.controls.engine.currentPanel.find("label11").posY + (this.controls.engine.currentPanel.find("label11").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
				case 3:
				GameCanvas.drawAlignedText(g,this.controls.engine.subMode+"",this.controls.engine.currentPanel.find("label13").posX + (this.controls.engine.currentPanel.find("label13").getWidth() >> 1),this.controls.engine.currentPanel.find("label13").posY + (this.controls.engine.currentPanel.find("label13").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label11").posX + (this.controls.engine.currentPanel.find("label11").getWidth() >> 1),this.controls.engine.currentPanel.find("label11").posY + (this.controls.engine.currentPanel.find("label11").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
			}
			break;
			case 25:
			GameCanvas.fillScreen(4473924,g);
			this.controls.engine.currentPanel.draw(g,0,0);
			// Mirrors screen 23, except that label24 is always "0" and the label25 total leaves
			// out the subMode and score terms; bonus 3 and coins 4 with no multiplier read 46.
			switch(this.controls.engine.cursorX)
			{
				case 0:
				case 4:
				case 5:
				case 6:
				GameCanvas.drawAlignedText(g,this.controls.engine.bonus+"",this.controls.engine.currentPanel.find("label14").posX + (this.controls.engine.currentPanel.find("label14").getWidth() >> 1),this.controls.engine.currentPanel.find("label14").posY + (this.controls.engine.currentPanel.find("label14").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,this.controls.engine.coins+"",this.controls.engine.currentPanel.find("label16").posX + (this.controls.engine.currentPanel.find("label16").getWidth() >> 1),this.controls.engine.currentPanel.find("label16").posY + (this.controls.engine.currentPanel.find("label16").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,""+(this.controls.engine.bonus<<1)*(this.controls.engine.saveBuffer[89] > 0 ? 10:1),this.controls.engine.currentPanel.find("label22").posX + (this.controls.engine.currentPanel.find("label22").getWidth() >> 1),this.controls.engine.currentPanel.find("label22").posY + (this.controls.engine.currentPanel.find("label22").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,""+this.controls.engine.coins*10*(this.controls.engine.saveBuffer[89] > 0 ? 10:1),this.controls.engine.currentPanel.find("label23").posX + (this.controls.engine.currentPanel.find("label23").getWidth() >> 1),this.controls.engine.currentPanel.find("label23").posY + (this.controls.engine.currentPanel.find("label23").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,"0",this.controls.engine.currentPanel.find("label24").posX + (this.controls.engine.currentPanel.find("label24").getWidth() >> 1),this.controls.engine.currentPanel.find("label24").posY + (this.controls.engine.currentPanel.find("label24").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,""+((this.controls.engine.bonus<<1)*(this.controls.engine.saveBuffer[89] > 0 ? 10:1)+this.controls.engine.coins*10*(this.controls.engine.saveBuffer[89] > 0 ? 10:1)),this.controls.engine.currentPanel.find("label25").posX + (this.controls.engine.currentPanel.find("label25").getWidth() >> 1)+(this.controls.engine.currentPanel.find("label25").getHeight() >> 1),this.controls.engine.currentPanel.find("label25").posY + (this.controls.engine.currentPanel.find("label25").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label27").posX + (this.controls.engine.currentPanel.find("label27").getWidth() >> 1),this.controls.engine.currentPanel.find("label27").posY + (this.controls.engine.currentPanel.find("label27").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
				case 1:
				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label10").posX + (this.controls.engine.currentPanel.find("label10").getWidth() >> 1),this.controls.engine.currentPanel.find("label10").posY + (this.controls.engine.currentPanel.find("label10").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
				case 2:
				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label11").posX + (this.controls.engine.currentPanel.find("label11").getWidth() >> 1),this.controls.engine.currentPanel.find("label11").posY + (this.controls.engine.currentPanel.find("label11").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
				case 3:
				GameCanvas.drawAlignedText(g,this.controls.engine.money+"",this.controls.engine.currentPanel.find("label10").posX + (this.controls.engine.currentPanel.find("label10").getWidth() >> 1),this.controls.engine.currentPanel.find("label10").posY + (this.controls.engine.currentPanel.find("label10").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				break;
			}
			break;
			case 34:
			GameCanvas.fillScreen(0,g);
			String text13 = "Bấm 0 để bỏ qua";
			// The same hint string is passed to drawCaption and also drawn below it.
			this.controls.engine.sprites2[0].drawCaption(this.controls.engine.sprites2[0].image,text13,g);
			if(this.controls.engine.canEnter)
			{
				g.setColor(16777215);
				// Anchor 65 is HCENTER|BASELINE, which centres the hint on x 120 with its baseline
				// at y 290.
				g.drawString(text13,120,290,65);
			}
			break;
			case 40:
			GameCanvas.fillScreen(4473924,g);
			g.fillRect(0,0,240,320);
			this.controls.engine.currentPanel.draw(g,0,0);
			// Only upgradeLevels[0] == 0 together with upgradeLevels[1] == 1 adds the money figure
			// at label19; every other pair shows the panel alone.
			switch(this.controls.engine.upgradeLevels[0])
			{
				case 0:
				switch(this.controls.engine.upgradeLevels[1])
				{
					case 1:
					String text14 = this.controls.engine.money+"";
					GameCanvas.drawAlignedText(g,text14,this.controls.engine.currentPanel.find("label19").posX + (this.controls.engine.currentPanel.find("label19").getWidth() >> 1),this.controls.engine.currentPanel.find("label19").posY + (this.controls.engine.currentPanel.find("label19").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
					break;
				}
				break;
			}
			break;
			case 42:
			GameCanvas.fillScreen(4473924,g);
			this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].draw(g,0,0);
			break;
			case 44:
			GameCanvas.fillScreen(4473924,g);
			this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].draw(g,0,0);
			this.controls.engine.helpIcon.draw(g,0,0);
			String value2 = this.controls.engine.money+"";
			GameCanvas.drawAlignedText(g,value2,this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].find("label24").posX + (this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].find("label24").getWidth() >> 1),this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].find("label24").posY + (this.controls.engine.currentPanel.children[this.controls.engine.currentPanel.index].find("label24").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
			// Up to three entries of branchTable[currentPanel.index] are listed from choiceIndex
			// onward. The first is read with no bounds check, so choiceIndex must be a valid
			// column. The second and third are drawn only when choiceIndex + 1 or + 2 is below the
			// row length.
			String text15 = this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex].value+"";
			GameCanvas.drawAlignedText(g,text15,this.controls.engine.helpIcon.find("label5").posX + (this.controls.engine.helpIcon.find("label5").getWidth() >> 1),this.controls.engine.helpIcon.find("label5").posY + (this.controls.engine.helpIcon.find("label5").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
			if(this.controls.engine.choiceIndex + 1 < this.controls.engine.branchTable[this.controls.engine.currentPanel.index].length)
			{
				String value3 = this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 1].value+"";
				GameCanvas.drawAlignedText(g,value3,this.controls.engine.helpIcon.find("label8").posX + (this.controls.engine.helpIcon.find("label8").getWidth() >> 1),this.controls.engine.helpIcon.find("label8").posY + (this.controls.engine.helpIcon.find("label8").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
			}
			if(this.controls.engine.choiceIndex + 2 < this.controls.engine.branchTable[this.controls.engine.currentPanel.index].length)
			{
				String text16 = this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 2].value+"";
				GameCanvas.drawAlignedText(g,text16,this.controls.engine.helpIcon.find("label11").posX + (this.controls.engine.helpIcon.find("label11").getWidth() >> 1),this.controls.engine.helpIcon.find("label11").posY + (this.controls.engine.helpIcon.find("label11").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
			}
			// types 5 and 12 show a single counter instead of progress/max
			String text17;
			if(this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex].type != 5 && this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex].type != 12)
			{
				// Other types read their progress from saveBuffer, using the cell's type as the
				// index; type 3 with saveBuffer[3] = 7 and max 10 shows "7/10".
				text17 = this.controls.engine.saveBuffer[this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex].type]+"/"+this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex].max+"";
				GameCanvas.drawAlignedText(g,text17,this.controls.engine.helpIcon.find("label4").posX + (this.controls.engine.helpIcon.find("label4").getWidth() >> 1),this.controls.engine.helpIcon.find("label4").posY + (this.controls.engine.helpIcon.find("label4").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
			}
			else
			{
				// Type 5 shows currentWave and type 12 shows killCount; either is replaced by the
				// fixed string ":;" whenever saveBuffer[86] is positive.
				text17 = (this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex].type == 5 ? (this.controls.engine.saveBuffer[86] > 0 ? ":;" : this.controls.engine.currentWave+"") : (this.controls.engine.saveBuffer[86] > 0 ? ":;" : this.controls.engine.killCount+""))+"";
				GameCanvas.drawAlignedText(g,text17,this.controls.engine.helpIcon.find("label4").posX + (this.controls.engine.helpIcon.find("label4").getWidth() >> 1),this.controls.engine.helpIcon.find("label4").posY + (this.controls.engine.helpIcon.find("label4").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
			}
			if(this.controls.engine.choiceIndex + 1 < this.controls.engine.branchTable[this.controls.engine.currentPanel.index].length)
			{
				String text18;
				// The second row follows the same progress rule but writes into label7 instead of
				// label4.
				if(this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 1].type != 5 && this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 1].type != 12)
				{
					text18 = this.controls.engine.saveBuffer[this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 1].type]+"/"+this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 1].max+"";
					GameCanvas.drawAlignedText(g,text18,this.controls.engine.helpIcon.find("label7").posX + (this.controls.engine.helpIcon.find("label7").getWidth() >> 1),this.controls.engine.helpIcon.find("label7").posY + (this.controls.engine.helpIcon.find("label7").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				}
				else
				{
					text18 = (this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 1].type == 5 ? (this.controls.engine.saveBuffer[86] > 0 ? ":;" : this.controls.engine.currentWave+"") : (this.controls.engine.saveBuffer[86] > 0 ? ":;" : this.controls.engine.killCount+""))+"";
					GameCanvas.drawAlignedText(g,text18,this.controls.engine.helpIcon.find("label7").posX + (this.controls.engine.helpIcon.find("label7").getWidth() >> 1),this.controls.engine.helpIcon.find("label7").posY + (this.controls.engine.helpIcon.find("label7").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				}
			}
			if(this.controls.engine.choiceIndex + 2 < this.controls.engine.branchTable[this.controls.engine.currentPanel.index].length)
			{
				String text19;
				// The third row follows the same rule and writes into label10.
				if(this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 2].type != 5 && this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 2].type != 12)
				{
					text19 = this.controls.engine.saveBuffer[this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 2].type]+"/"+this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 2].max+"";
					GameCanvas.drawAlignedText(g,text19,this.controls.engine.helpIcon.find("label10").posX + (this.controls.engine.helpIcon.find("label10").getWidth() >> 1),this.controls.engine.helpIcon.find("label10").posY + (this.controls.engine.helpIcon.find("label10").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				}
				else
				{
					text19 = (this.controls.engine.branchTable[this.controls.engine.currentPanel.index][this.controls.engine.choiceIndex + 2].type == 5 ? (this.controls.engine.saveBuffer[86] > 0 ? ":;" : this.controls.engine.currentWave+"") : (this.controls.engine.saveBuffer[86] > 0 ? ":;" : this.controls.engine.killCount+""))+"";
					GameCanvas.drawAlignedText(g,text19,this.controls.engine.helpIcon.find("label10").posX + (this.controls.engine.helpIcon.find("label10").getWidth() >> 1),this.controls.engine.helpIcon.find("label10").posY + (this.controls.engine.helpIcon.find("label10").getHeight() >> 1),this.controls.engine.icons2[3],13,0);
				}
			}
			// The cursor component is drawn only when engine.cursorY is 1.
			if(this.controls.engine.cursorY == 1)
			{
				this.controls.engine.cursor.draw(g,0,0);
			}
			break;
			case 46:
			GameCanvas.fillScreen(4473924,g);
			this.controls.engine.currentPanel.draw(g,0,0);
			break;
			case 48:
			GameCanvas.fillScreen(4473924,g);
			this.controls.engine.currentPanel.draw(g,0,0);
			break;
			case 50:
			GameCanvas.fillScreen(4473924,g);
			this.controls.engine.currentPanel.draw(g,0,0);
			break;
			case 52:
			// Screens 52 and 56 both hand off to drawOverlay, but only 52 is left out of the
			// drawDialog pass at the end.
			this.controls.drawOverlay(g);
			break;
			case 54:
			GameCanvas.fillScreen(9208147,g);
			this.controls.engine.currentPanel.draw(g,0,0);
			break;
			case 56:
			this.controls.drawOverlay(g);
			break;
			case 58:
			GameCanvas.fillScreen(16777215,g);
			// Anchor 40 is BOTTOM|RIGHT, so icons[0] is tucked into the corner at (240,320).
			g.drawImage(this.controls.engine.icons[0],240,320,40);
			break;
		}
		// Any selectedItem not handled above still reaches this call and gets only the dialog
		// layer, with no background drawn beneath it.
		if(selectedItem != 52)
		{
			this.controls.drawDialog(g);
		}
	}

}
