/*
 * Draws every screen of the game on a fixed 240x320 full-screen MIDP canvas and runs the frame
 * loop that drives it. The constructor builds the World with this canvas and starts a thread whose
 * run loop calls engine.update, repaints synchronously and sleeps out the rest of an 80 ms frame.
 * paint sets the shared font and hands drawing to engine.paint. The public draw methods each read
 * engine state (roundPhase, the sprites lists, counters, panels) and paint one screen, most of
 * them switching on roundPhase with 4 meaning the shared drawTransition sweep. Numbers are drawn
 * from image strips by drawText and drawAlignedText, where each character minus '/' picks the
 * strip cell. Some draw methods also advance engine counters or clear engine flags, so their
 * timings move per paint, not per update.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.KeyState;
import unnamed.Rnd;

/**
 * Works on two threads: the frame thread started in the constructor calls update and forces a
 * repaint, while the platform calls paint, keyPressed, keyReleased and hideNotify. The drawing
 * code mutates engine.counters, engine.damaged, engine.enemyHit, engine.playerHit,
 * engine.warningShown and engine.countdown, so those values change on the paint side of the loop.
 */
public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * Target frame length in milliseconds, 80 from the constructor; run sleeps only the part of it
	 * that update and painting did not use.
	 */
	private int frameDelay;
	/**
	 * Read once per pass at the top of the loop in run; setting it true lets the frame in progress
	 * finish, after which the loop exits and destroyApp(true) is called.
	 */
	public boolean stopped = false;
	
	private QCSMIDlet midlet;
	/**
	 * Created in the constructor with this canvas; every draw method reads it, and several write
	 * back into its counters and flags.
	 */
	World engine;
	private long frameStart;
	private long frameEnd;
	/**
	 * Font and metrics are copied from Rnd's statics when the canvas is built; charWidth and
	 * lineHeight size the scrolling warning and the summary panel, so later changes to Rnd do not
	 * reach them.
	 */
	private Font font = Rnd.font;
	private int lineHeight = Rnd.lineH;
	private int charWidth = Rnd.charW;
	/**
	 * Holds the first Graphics that paint receives; later calls leave it as it was.
	 */
	private Graphics screenGraphics;
	int hintRoll;
	/**
	 * Current edge of the transition line and half-height measure of the band; drawTransition
	 * changes them on each call and resets them when its state is 0 or less.
	 */
	private int sweepX;
    private int sweepY;
    
	public GameCanvas(QCSMIDlet midlet) {
		// These are the starting positions of the transition sweep (a line at x 240, a band
		// centred on y 160). drawTransition restores them when its state is 0 or less.
		sweepX = 240;
		sweepY = 160;
		setFullScreenMode(true);
		this.midlet = midlet;
		frameDelay = 80;
			
		// The engine is assigned before the thread starts; run calls engine.update at once, so
		// starting the thread earlier could meet a null engine.
		this.engine = new World(this);
		new Thread(this).start();
	}
	
	/**
	 * Frame loop: advance the engine one phase, repaint synchronously, then sleep off whatever is
	 * left of frameDelay. It keeps going while stopped is false and leaves only when stopped
	 * becomes true or an exception ends it.
	 */
	public final void run() {
		try {
			while (!this.stopped) {
				// Time is taken before update and after serviceRepaints, so the measured frame
				// covers both the logic and the drawing.
				this.frameStart = System.currentTimeMillis();
				this.engine.update();
				this.repaint();
	            // repaint only queues a paint; serviceRepaints blocks until paint has run, which
	            // keeps the next update from starting while the previous frame is still being
	            // drawn.
	            this.serviceRepaints();
				this.frameEnd = System.currentTimeMillis();

				// Example: frameDelay 80 and a frame taking 30 ms sleeps 50 ms; a frame taking 90
				// ms skips the sleep, and the lost 10 ms is not made up later.
				if (this.frameEnd - this.frameStart < this.frameDelay) {
					Thread.sleep(this.frameDelay-this.frameEnd+this.frameStart);					
				}				
			}
		} catch (Exception e) {
			// An exception from update, painting or sleep ends the loop here; control then falls
			// through to destroyApp just as it does after a normal stop.
			e.printStackTrace();
		}
		// Reached on both exits of the loop, so the MIDlet is torn down whenever the frame thread
		// ends.
		this.midlet.destroyApp(true);
	}

	/**
	 * The font is set on every call before engine.paint, so all text drawn this frame uses the Rnd
	 * font regardless of what the Graphics held before.
	 */
	public final synchronized void paint(Graphics g) {
		if(this.screenGraphics == null)
            this.screenGraphics = g;
		g.setFont(font);			
        this.engine.paint(g);        	
	}
	
	/**
	 * Key events only update the KeyState of engine.playerId; nothing is drawn or advanced here,
	 * the frame thread picks the state up on its own schedule.
	 */
	public final void keyPressed(int keyCode) {
        KeyState.forPlayer(this.engine.playerId).press(keyCode);
	}
	
	public final void keyReleased(int keyCode) {		
        KeyState.forPlayer(this.engine.playerId).release(keyCode);
	}
	
	/**
	 * Screen size is fixed at 240x320 here and in the other draw methods rather than read from
	 * getWidth or getHeight.
	 */
	public static void fillScreen(int color, Graphics g) {
    	g.setColor(color);
        g.fillRect(0, 0, 240, 320);
    }
	
	/**
	 * Anchor 20 is TOP|LEFT, so the image is centred by subtracting half its size from (120, 160).
	 * Example: a 100x40 image is drawn at (70, 140). A null Graphics draws nothing.
	 */
	public final void drawSplash(Image[] logoImages, Graphics g) {
		if(g == null) return;		
		g.setColor(16777215);
		g.fillRect(0, 0, 240, 320);
		g.drawImage(logoImages[3], 120 - (logoImages[3].getWidth() / 2), 160 - (logoImages[3].getHeight() / 2), 20);
	}
	
	/**
	 * Soft-key labels: the left text hangs from its bottom-left corner at (margin, 320 - margin)
	 * and the right text from its bottom-right corner at (240 - margin, 320 - margin). Callers
	 * pass an empty string to show only one side.
	 */
	public static void drawLabels(Graphics g, String leftText, String rightText, int margin, int color) {
        final int h = 320;
        final int w = 240;        
        
        g.setColor(15972160);
        g.drawString(leftText, margin, h - margin, Graphics.BOTTOM|Graphics.LEFT);
        g.drawString(rightText, w - margin, h - margin, Graphics.BOTTOM|Graphics.RIGHT);
    }
	   
	/**
	 * Clears to grey, draws overlayPanel at the origin, then for selectedItem 56 writes shotCount
	 * centred in label10 with the 13-cell digit strip.
	 */
	public final void drawOverlay(Graphics g) {
		fillScreen(0x444444, g);
        this.engine.overlayPanel.draw(g, 0, 0);      
        if (engine.selectedItem == 56) {
			if (engine.overlayPanel != null) {
				// The money (shotCount) is centred on the middle of label10 (x + width/2, y + height/2).
				drawAlignedText(g, "" + engine.shotCount, engine.overlayPanel.find("label10").posX + (engine.overlayPanel.find("label10").getWidth() >> 1), engine.overlayPanel.find("label10").posY + (engine.overlayPanel.find("label10").getHeight() >> 1), engine.uiIcons[3], 13, 0);
			}       
        }
	}
	
	/**
	 * Builds a double-lined frame: 2 px strips of middleColor along top and bottom, 2 px strips of
	 * innerColor along the sides between them, then two outerColor outlines, one at the edge and
	 * one inset by 2. MIDP drawRect covers width+1 by height+1 pixels, so with x 2 and width 235
	 * the fills end at x 236 and the outer outline at x 237.
	 */
	private static void drawBox(int x, int y, int width, int height, 
            int thickness, int outerColor, 
            int middleColor, int innerColor, 
            Graphics g) {
				// Top and bottom strips, then left and right strips
			 	g.setColor(middleColor);
				g.fillRect(x, y, width, 2);
				g.fillRect(x, y-2+height, width, 2);
				g.setColor(innerColor);
				// Side strips start at y+2 and are height-4 tall, so they fit between the top and
				// bottom strips without overlapping them.
				g.fillRect(x, y+2, 2, height-4);
				g.fillRect(x-2+width, y+2, 2, height-4);
				
				// Draw the outer and inner borders
				g.setColor(outerColor);
				g.drawRect(x, y, width, height);
				g.drawRect(x + 2, y + 2, width - 4, height - 4);
	}
	
	/**
	 * roundPhase 0 draws the intro, 1 and 2 the play field, 4 the transition; any other phase
	 * draws nothing. In play, everything is painted back to front, so each later call covers the
	 * earlier ones: background layers interleave with sprite lists 3, 2, 1 and 0, then effects,
	 * the level HUD, the gun, the minimap, the panel with its numbers and the overlays.
	 */
	public final void drawScene(Graphics g) {
		switch(this.engine.roundPhase) {
		case 0:
			fillScreen(0, g);
			if(this.engine.introPanel != null) {
				this.engine.introPanel.draw(g, 0, 0);
				// introPage 0 rings label2 with a circle of that label's size, 1 fills the labels
				// with fixed sample figures, and 2 shows the panel alone.
				switch(this.engine.introPage) {
				case 0:
					g.setColor(0xffff00);
	                g.drawArc(this.engine.introPanel.find("label2").posX, this.engine.introPanel.find("label2").posY, this.engine.introPanel.find("label2").getWidth(), this.engine.introPanel.find("label2").getHeight(), 0, 360);
					break;
				case 1:
					if(this.engine.level != 6) {
						// This first sample figure is positioned from gamePanel's label9, while
						// the others use introPanel labels.
						drawAlignedText(g, 12 + "/" + 20, this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
	                    drawAlignedText(g, "" + 2000, this.engine.introPanel.find("label1").posX, this.engine.introPanel.find("label1").posY + (this.engine.introPanel.find("label1").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
	                    drawAlignedText(g, "" + 20 + "/" + 100, this.engine.introPanel.find("label3").posX, this.engine.introPanel.find("label3").posY + (this.engine.introPanel.find("label3").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
	                    drawAlignedText(g, "" + 99, this.engine.introPanel.find("label5").posX, this.engine.introPanel.find("label5").posY + (this.engine.introPanel.find("label5").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
	                    drawAlignedText(g, "" + 12, this.engine.introPanel.find("label7").posX, this.engine.introPanel.find("label7").posY + (this.engine.introPanel.find("label7").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
					}
					break;
				case 2:
					break;
				}
			}
			break;
		case 1:
		case 2:
			// HP icon size: 16 px without the wide kill window and outside the tutorial, 20 px
			// otherwise. The icon image chosen below uses the same test, so size and image stay in
			// step.
			int iconSize = !engine.cannon.wideWindow && !engine.tutorial ? 16 : 20;
			// The background colour comes from palette indexed by mapType; when finishing is set
			// the screen is filled white and the method returns before any sprite or HUD is drawn.
			fillScreen(this.engine.palette[this.engine.mapType], g);
            if(this.engine.finishing) {            	
            	fillScreen(0xffffff, g);
            	return;
            }
            // The first argument picks a background layer: 0 here behind list 3, 1 after list 2,
            // and 2 after list 1, which places the sprite lists at different depths between the
            // layers.
            this.engine.players[0].draw(0, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g);
            for(int i = 0; i < this.engine.sprites[3].length; i++) {
            	// Skips units that are dead or fully off screen horizontally: x at or past 240, or
            	// ending at or before 0. The isDead field is read before the null test, so every
            	// slot must hold a unit.
            	if(this.engine.sprites[3][i].isDead || this.engine.sprites[3][i] == null || this.engine.sprites[3][i].posX >= 240 || this.engine.sprites[3][i].posX <= -this.engine.sprites[3][i].width) continue;
                // The hit icon blinks, drawn only on even values of enemyStateCounter[0]; anchor
                // 33 is BOTTOM|HCENTER, so its bottom edge sits 20 px above the unit, centred on
                // it.
                if(this.engine.sprites[3][i].hitFlash && this.engine.sprites[3][i].enemyStateCounter[0]%2 == 0) {
                	g.drawImage(this.engine.icons[6], this.engine.sprites[3][i].posX + (this.engine.sprites[3][i].width >> 1), this.engine.sprites[3][i].posY - 20, 33);
                }
                if((this.engine.sprites[3][i].type == 1 || this.engine.sprites[3][i].type == 2 || this.engine.sprites[3][i].type == 3)) {
                    // Kinds 1 to 3 use a path index one lower when score is 2. Example: lane
                    // 5 uses index 6 at offset 1, but 6 (not 7) at offset 2.
                    this.engine.sprites[3][i].draw(this.engine.npcImages[this.engine.levelData[3][i][0] + this.engine.score + (this.engine.score == 2 ? -1 : 0)], this.engine.npcPaths[this.engine.levelData[3][i][0] + this.engine.score + ((this.engine.score == 2) ? -1 : 0)], g);
                }else {
                    this.engine.sprites[3][i].draw(this.engine.npcImages[this.engine.levelData[3][i][0] + this.engine.score], this.engine.npcPaths[this.engine.levelData[3][i][0] + this.engine.score], g);
                }
                // The HP icon and aim ring appear only while hitThisFrame is set; a unit at 0
                // health or less still gets the blink above but no HP icon.
                if(this.engine.sprites[3][i].hitThisFrame) {
                	if(this.engine.sprites[3][i].health > 0) {
                		// The shift binds after the subtraction, so x is centred: width 40 and
                		// iconSize 16 give posX + 12, and the icon covers posX + 12 to posX + 28.
                		g.drawImage((!this.engine.cannon.wideWindow && !this.engine.tutorial) ? this.engine.icons[2] : this.engine.icons[9], this.engine.sprites[3][i].posX + (this.engine.sprites[3][i].width - iconSize >> 1), this.engine.sprites[3][i].posY - 15, 20);
                		g.setColor(0);
	                    // Black wedge over the HP icon covers the lost share, measured in degrees.
	                    // Example: health 3 of maxHealth 4 gives 360 - 270 = 90. At full HP the sweep is
	                    // 0, so nothing is covered. maxHealth must not be 0.
	                    g.fillArc(this.engine.sprites[3][i].posX + (this.engine.sprites[3][i].width - iconSize >> 1), this.engine.sprites[3][i].posY - 15, iconSize, iconSize, 0, this.engine.sprites[3][i].health == this.engine.sprites[3][i].maxHealth ? 0 : 360 - this.engine.sprites[3][i].health * 360 / this.engine.sprites[3][i].maxHealth);
                	}                	
                	// The ring diameter is aimFrames*4, centred on the unit, and is drawn only for 1
                	// to 9 (aimFrames*4 < 40), while the player's mode is 0 and the unit is
                	// alive.
                	if(this.engine.sprites[3][i].aimFrames << 2 < 40 && this.engine.sprites[3][i].aimFrames > 0 && this.engine.cannon.mode == 0 && this.engine.sprites[3][i].health > 0) {
                		g.setColor(0xffff00);
                        // Example: aimFrames 5 gives a 20 px circle whose left edge is the unit
                        // centre minus 10 and whose top is the HP icon centre minus 10, so ring
                        // and icon share a centre.
                        g.drawArc(this.engine.sprites[3][i].posX + (this.engine.sprites[3][i].width >> 1) - (this.engine.sprites[3][i].aimFrames << 1), this.engine.sprites[3][i].posY - 15 + (iconSize >> 1) - (this.engine.sprites[3][i].aimFrames << 1), this.engine.sprites[3][i].aimFrames << 2, this.engine.sprites[3][i].aimFrames << 2, 0, 360);
                	}
                }
            }
            // Drops of side 3 are drawn right after list 3, so they cover those units but sit
            // behind everything later.
            drawSprites(3, g);
            for(int i = 0; i < this.engine.sprites[2].length; i++) {            	
                // List 2 is drawn without the dead or off-screen checks the other lists use, and
                // always with its base path entry.
                this.engine.sprites[2][i].draw(this.engine.npcImages[this.engine.levelData[2][i][0]], this.engine.npcPaths[this.engine.levelData[2][i][0]], g);
            }            
            this.engine.players[0].draw(1, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g);
            g.setColor(0);
            // Hole coordinates are world positions; subtracting players[0] posX and posY turns
            // them into screen positions. A negative x marks an empty slot.
            for(int i = 0; i < this.engine.bulletHoles[1].length; i++) {            	
                if(this.engine.bulletHoles[1][i][0] >= 0) {
                	// Example: a hole at world (500, 200) with the camera at (480, 40) is drawn at
                	// (20, 160) as a 2x2 dot.
                	g.fillRect(this.engine.bulletHoles[1][i][0] - this.engine.players[0].posX, this.engine.bulletHoles[1][i][1] - this.engine.players[0].posY, 2, 2);
                }                
            }
            for(int i = 0; i < this.engine.sprites[1].length; i++) {
            	// Same culling as list 3: dead units, units at x 240 or more, and units ending at
            	// x 0 or less are skipped.
            	if(this.engine.sprites[1][i].isDead || this.engine.sprites[1][i] == null || this.engine.sprites[1][i].posX >= 240 || this.engine.sprites[1][i].posX <= -this.engine.sprites[1][i].width) continue;
            	// An exploded unit blinks too, and gets two more hit icons 10 px to either side
            	// plus the burning effect above it.
            	if((this.engine.sprites[1][i].hitFlash || this.engine.sprites[1][i].exploded) && this.engine.sprites[1][i].enemyStateCounter[0]%2 == 0) {
            		g.drawImage(this.engine.icons[6], this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width >> 1), this.engine.sprites[1][i].posY - 20, 33);
            		if(this.engine.sprites[1][i].exploded) {
            			g.drawImage(this.engine.icons[6], this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width >> 1) - 10, this.engine.sprites[1][i].posY - 20, 33);
            			g.drawImage(this.engine.icons[6], this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width >> 1) + 10, this.engine.sprites[1][i].posY - 20, 33);
            			// effectSprites[10] is moved to 100 px above each burning unit before drawing, so
            			// one instance serves every burning unit.
            			this.engine.effectSprites[10].setPos(this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width >> 1), this.engine.sprites[1][i].posY -100);
            			this.engine.effectSprites[10].draw(this.engine.itemImages[6], this.engine.itemPaths[6], g);
            		}
            	}            	
            	// In level 6 the first unit of list 1 is special. It uses fixed path entry 25,
            	// shows a bar whose fill is (26 - enemyStateCounter[0])*2 px of 52, and never
            	// gets a stack ring.
            	if(this.engine.level == 6 && i == 0) {
            		this.engine.sprites[1][i].draw(this.engine.npcImages[25], this.engine.npcPaths[25], g);
            		if(this.engine.sprites[1][i].isEnraged) {
            			g.setColor(255);
                        g.drawRect(this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width >> 1) - 26, this.engine.sprites[1][i].posY - 20 - 3, 52, 6);
                        g.setColor(65535);
                        g.fillRect(this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width >> 1) - 26, this.engine.sprites[1][i].posY - 20 - 2, (26 - this.engine.sprites[1][i].enemyStateCounter[0]) << 1, 4);
            		}
            	}else if((this.engine.sprites[1][i].type == 1 || this.engine.sprites[1][i].type == 2 || this.engine.sprites[1][i].type == 3)) {
                    this.engine.sprites[1][i].draw(this.engine.npcImages[this.engine.levelData[1][i][0] + this.engine.score + (this.engine.score == 2 ? -1 : 0)], this.engine.npcPaths[this.engine.levelData[1][i][0] + this.engine.score + ((this.engine.score == 2) ? -1 : 0)], g);
                }else if(this.engine.sprites[1][i].type == 6 || this.engine.sprites[1][i].type == 7) {
                    this.engine.sprites[1][i].draw(this.engine.npcImages[this.engine.levelData[1][i][0]], this.engine.npcPaths[this.engine.levelData[1][i][0]], g);
                }else {
                    this.engine.sprites[1][i].draw(this.engine.npcImages[this.engine.levelData[1][i][0] + this.engine.score], this.engine.npcPaths[this.engine.levelData[1][i][0] + this.engine.score], g);
                }
            	if(this.engine.sprites[1][i].hitThisFrame) {
            		if(this.engine.sprites[1][i].health > 0) {
            			g.drawImage((!this.engine.cannon.wideWindow && !this.engine.tutorial) ? this.engine.icons[2] : this.engine.icons[9], this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width - iconSize >> 1), this.engine.sprites[1][i].posY - 15, 20);
                        g.setColor(0);
                        g.fillArc(this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width - iconSize >> 1), this.engine.sprites[1][i].posY - 15, iconSize, iconSize, 0, this.engine.sprites[1][i].health == this.engine.sprites[1][i].maxHealth ? 0 : 360 - this.engine.sprites[1][i].health * 360 / this.engine.sprites[1][i].maxHealth);
            		}
            		// Same ring rule as list 3, with the level 6 first unit left out.
            		if((this.engine.level != 6 || i != 0) && this.engine.sprites[1][i].aimFrames << 2 < 40 && this.engine.sprites[1][i].aimFrames > 0 && this.engine.cannon.mode == 0 && this.engine.sprites[1][i].health > 0) {
            			g.setColor(0xffff00);
                        g.drawArc(this.engine.sprites[1][i].posX + (this.engine.sprites[1][i].width >> 1) - (this.engine.sprites[1][i].aimFrames << 1), this.engine.sprites[1][i].posY - 15 + (iconSize >> 1) - (this.engine.sprites[1][i].aimFrames << 1), this.engine.sprites[1][i].aimFrames << 2, this.engine.sprites[1][i].aimFrames << 2, 0, 360);
            		}
            	}
            }
            // Drops of side 1 go right after list 1, then background layer 2 covers both.
            drawSprites(1, g);    
            this.engine.players[0].draw(2, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g);
            for(int i = 0; i < this.engine.sprites[0].length; i++) {
            	// List 0 is drawn over layer 2 with its base path entries and no culling, so it is
            	// the front-most unit list.
            	this.engine.sprites[0][i].draw(this.engine.npcImages[this.engine.levelData[0][i][0]], this.engine.npcPaths[this.engine.levelData[0][i][0]], g);
            }
            g.setColor(0);
            // Bullet holes of row 0 follow list 0, so they lie on the front units, while row 1
            // holes were drawn behind list 1.
            for(int i = 0; i < this.engine.bulletHoles[0].length; i++) {
            	if(this.engine.bulletHoles[0][i][0] >= 0) {
            		g.fillRect(this.engine.bulletHoles[0][i][0] - this.engine.players[0].posX, this.engine.bulletHoles[0][i][1] - this.engine.players[0].posY, 2, 2);
            	}
            }
            // Effects 1 and 2 share the current weaponRows[0] entry and are drawn only while
            // active.
            if(this.engine.effectSprites[1].active) this.engine.effectSprites[1].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            if(this.engine.effectSprites[2].active) this.engine.effectSprites[2].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            // Each active blast uses the same item entry 4 as effect 4.
            for(int i = 0; i < this.engine.blasts.length; i++) {
            	if(this.engine.blasts[i].active) this.engine.blasts[i].draw(this.engine.itemImages[4], this.engine.itemPaths[4], g);
            }
            if(this.engine.effectSprites[4].active) {
                this.engine.effectSprites[4].draw(this.engine.itemImages[4], this.engine.itemPaths[4], g);
            }
            if(this.engine.effectSprites[6].active) {
                this.engine.effectSprites[6].draw(this.engine.itemImages[6], this.engine.itemPaths[6], g);
            }
            if(this.engine.effectSprites[8].active) {
                this.engine.effectSprites[8].draw(this.engine.itemImages[7], this.engine.itemPaths[7], g);                    
                // The count by effect 8 is centred on its position (align 0); the digit strip is
                // icons[3] for actor 0, icons[5] for actor 1, and icons[4] for any other actor.
                if(this.engine.effectSprites[8].actorIndex == 0) {
                	drawAlignedText(g, "" + this.engine.colCount, this.engine.effectSprites[8].posX, this.engine.effectSprites[8].posY, this.engine.icons[3], 11, 0);
                }else if(this.engine.effectSprites[8].actorIndex == 1) {
                	drawAlignedText(g, "" + this.engine.colCount, this.engine.effectSprites[8].posX, this.engine.effectSprites[8].posY, this.engine.icons[5], 11, 0);
                }else {
                	drawAlignedText(g, "" + this.engine.colCount, this.engine.effectSprites[8].posX, this.engine.effectSprites[8].posY, this.engine.icons[4], 11, 0);
                }                    
            }
            if(this.engine.effectSprites[7].active) {
                this.engine.effectSprites[7].draw(this.engine.itemImages[6], this.engine.itemPaths[6], g);
            }
            // The goal readout at label9 depends on level: 0, 1 and 4 show the blinking countdown,
            // 2 kills against the goal, 3 drops against the goal, 5 the kill count alone, and 6
            // whether the single target is done. Other levels show none.
            switch(this.engine.level) {
            case 0:
            	if(this.engine.effectSprites[0].active) {
            		g.drawImage(this.engine.icons[8], this.engine.effectSprites[0].posX, this.engine.effectSprites[0].posY, 0);
            		// In level 0 the countdown only shows while effect 0 is active, and icons[8]
            		// is drawn at its position as a plain image.
            		this.drawCounter(g, this.engine.countdown, this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.icons[3], this.engine.icons[5], 11, this.engine.counters, 1);
            	}
            	if(this.engine.effectSprites[5].active) {
            	this.engine.effectSprites[5].draw(this.engine.itemImages[5], this.engine.itemPaths[5], g);
            	}
            	break;
            case 1:
            	this.drawCounter(g, this.engine.countdown, this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.icons[3], this.engine.icons[5], 11, this.engine.counters, 1);
            	break;
            case 2:
            	drawAlignedText(g, this.engine.killCount + "/" + this.engine.killGoal, this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            	break;
            case 3:
            	drawAlignedText(g, this.engine.dropCount + "/" + this.engine.killGoal, this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            	break;
            case 5:
            	drawAlignedText(g, "" + this.engine.killCount + "", this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.icons[3], 11, 1);
            	if(this.engine.effectSprites[0].active) this.engine.effectSprites[0].draw(this.engine.itemImages[8], this.engine.itemPaths[8], g);
            	if(this.engine.effectSprites[5].active) {
            		this.engine.effectSprites[5].draw(this.engine.itemImages[5], this.engine.itemPaths[5], g);
            	}
            	break;
            case 4:
            	this.drawCounter(g, this.engine.countdown, this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.icons[3], this.engine.icons[5], 11, this.engine.counters, 1);
            	// Level 4 draws effect 0 without testing active, unlike levels 0 and 5.
            	this.engine.effectSprites[0].draw(this.engine.itemImages[0], this.engine.itemPaths[0], g);
            	break;
            case 6:
            	drawAlignedText(g, this.engine.outcome == 1 ? "1/1" : "0/1", this.engine.gamePanel.find("label9").posX, this.engine.gamePanel.find("label9").posY + (this.engine.gamePanel.find("label9").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            	break;
            }
            // Score popups are drawn after the level readout so they sit above it.
            drawNumberList(this.engine.scorePopups, this.engine.icons[3], g);
            // The gun is drawn after every unit and effect, so it is never hidden by them, but the
            // minimap and panel below still cover it.
            this.engine.cannon.draw(this.engine.gunImages, this.engine.gunPaths[0], g);
            if(this.engine.shortBuffer[30] > 0) {
            	// Minimap in the lower left corner
            	int viewWidth = 24000 / this.engine.players[0].mapWidth;
            	Rnd.fillBar(g, 0, 260, 100, 60, 0xff00);
                drawBox(0, 260, 100, 60, 2, 602141, 8765020, 5208602, g);
            	g.setColor(0xff0000);
            	for(int i = 0; i < this.engine.sprites[3].length; i++) {
            		// Every 5th (and, for the next list, 6th) tick of counters[8] jitters each
            		// dot's y by Rnd.nextInt(3, i), so the dots flicker.
            		if(!this.engine.sprites[3][i].isDead) g.fillArc(this.engine.sprites[3][i].onGroundX*100/this.engine.players[0].mapWidth, 15 + (this.engine.counters[8] % 5 == 0 ? Rnd.nextInt(3, i) : 0) + 260, 3, 3, 0, 360);
            	}
            	for(int i = 0; i < this.engine.sprites[1].length; i++) {
            		if(!this.engine.sprites[1][i].isDead) g.fillArc(this.engine.sprites[1][i].onGroundX*100/this.engine.players[0].mapWidth, 30 + (this.engine.counters[8] % 6 == 0 ? Rnd.nextInt(3, i) : 0) + 260, 3, 3, 0, 360);
            	}
            	int viewX;
            	// The view box starts 8 px left of the gun's scaled map x and is kept within 3 to
            	// 100 - viewWidth. Example: cannon.x 120, posX 360, mapWidth 960 give 480*100/960
            	// - 8 = 42.
            	if((viewX = (this.engine.cannon.x + this.engine.players[0].posX)*100/this.engine.players[0].mapWidth - 8) < 3) viewX = 3;
            	else if(viewX > (100 - viewWidth)) viewX = 100 - viewWidth;
            	g.setColor(0xffffff);
            	g.drawRect(viewX, 262, viewWidth, 56);
            	// Levels 0, 4 and 5 mark effect 0 while it is active, and level 6 marks the first
            	// unit of list 1 while it lives, as a 4x3 box on y 300.
            	switch(this.engine.level) {
            	case 0:
            	case 5:
            	case 4:
                    if(this.engine.effectSprites[0].active) g.drawRect(this.engine.effectSprites[0].onGroundX*100/this.engine.players[0].mapWidth, 300, 4, 3);
                    break;
            	case 6:
            		if(!this.engine.sprites[1][0].isDead) g.drawRect(this.engine.sprites[1][0].onGroundX*100/this.engine.players[0].mapWidth, 300, 4, 3);
            		break;
            	}
            }           
            // The panel is drawn over the scene and minimap, then its numbers are written over the
            // panel, so they must stay after this call.
            this.engine.gamePanel.draw(g, 0, 0);
            // align 1 puts the text's left edge 2 px right of the label's x and centres it
            // vertically on the label's middle.
            drawAlignedText(g, "" + this.engine.coins, this.engine.gamePanel.find("label1").posX, this.engine.gamePanel.find("label1").posY + (this.engine.gamePanel.find("label1").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            // While shortBuffer[86] is running or the tutorial runs, the reserve count is replaced by ":;",
            // which the 13-cell strip shows as glyph cells 11 and 12.
            drawAlignedText(g, this.engine.cannon.ammo + "/" + (this.engine.shortBuffer[86] <= 0 && !this.engine.tutorial ? "" + this.engine.cannon.reserve : ":;"), this.engine.gamePanel.find("label3").posX, this.engine.gamePanel.find("label3").posY + (this.engine.gamePanel.find("label3").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            // shortBuffer[29] is shown in label5 and killCount in label7 with the same 13-cell
            // strip.
            drawAlignedText(g, "" + this.engine.shortBuffer[29], this.engine.gamePanel.find("label5").posX, this.engine.gamePanel.find("label5").posY + (this.engine.gamePanel.find("label5").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            drawAlignedText(g, "" + this.engine.killCount, this.engine.gamePanel.find("label7").posX, this.engine.gamePanel.find("label7").posY + (this.engine.gamePanel.find("label7").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            // The red border flashes on even counts of counters[3] until it equals counters[13];
            // then damaged is cleared. Example: counters[13] 6 flashes at counts 0, 2 and 4, three
            // flashes over six frames. While not damaged the count stays at 0, so the next hit
            // starts afresh.
            if(this.engine.damaged) {
            	if(this.engine.counters[3] == this.engine.counters[13]) {
            		this.engine.damaged = false;
            	}else {
            		if(this.engine.counters[3]%2 == 0) {
                		drawBorder(0xff0000, g);
                	}
            		this.engine.counters[3]++;
            	}            	
            }else {
            	this.engine.counters[3] = 0;
            }
            // The reload header is centred at x 120 (anchor 17, TOP|HCENTER), and the icons run
            // right from x 70 at 10 px steps.
            if(this.engine.reloadTimer > 0) {
            	g.drawImage(this.engine.uiIcons[5], 120, 60, 17);
            	// One reload icon is drawn per tenth of reloadTime. Example: reloadTime 50 and reloadTimer
            	// 20 gives 20/5 = 4 icons. A reloadTime below 10 makes the divisor 0 and throws.
            	for(int i = 0; i < this.engine.reloadTimer/(this.engine.cannon.reloadTime/10); i++) {
            		g.drawImage(this.engine.uiIcons[4], 70 + i*10, 63, 20);
            	}
            }            
            if(this.engine.effectSprites[9].active) this.engine.effectSprites[9].draw(this.engine.itemImages[9], this.engine.itemPaths[9], g);
            // warningTicks advances once per paint while the warning is up.
            if(this.engine.warningShown) {
            	this.engine.warningTicks++;        
            	String warning = "Hãy cẩn thận!!!";
            	// The message stays up for a tick budget derived from the scroll distance (240
            	// plus the text width in characters) divided by scrollSpeed, times 3, minus 10.
            	// When it runs out, the flag, tick and x position are reset together.
            	if(this.engine.warningTicks < (240 + (warning.length() + 1)*this.charWidth)/this.engine.scrollSpeed*3 - 10) {
            		g.setColor(0x00ff00);
            		// Scrolling warning line, clipped to one text row
            		int lineY = 80 + this.lineHeight;
            		// These are the engine's own arrays, so resetting scrollX[1] or resetFlags[1]
            		// here changes engine state; this method only resets the offset and never
            		// moves it.
            		int[] scrollX = this.engine.scrollOffsets;
            		boolean[] resetFlags = this.engine.dirtyFlags;
            		// A set dirty flag restarts the text at the right edge and clears itself;
            		// otherwise the text restarts at x 240 once it has passed fully off the left
            		// edge, at x below minus its width in characters.
            		if(resetFlags[1]) {
            			scrollX[1] = 240;
            			resetFlags[1] = false;
            		}else if(scrollX[1] < 0 - warning.length()*this.charWidth) {
            			scrollX[1] = 240;
            		}
            		// The clip starts at lineY + lineHeight/2, the same y the text is anchored at
            		// (TOP|LEFT), and is lineHeight + 2 tall, so only that one row shows.
            		g.setClip(0, lineY + (this.lineHeight >> 1), 240, this.lineHeight + 2);
            		g.setColor(0x00ff00);
            		g.drawString(warning, scrollX[1], lineY + (this.lineHeight >> 1), 20);
            		// The full-screen clip is restored so nothing drawn later in the frame is cut
            		// to the warning row.
            		g.setClip(0, 0, 240, 320);
            	}else {
            		this.engine.warningShown = false;
            		this.engine.warningTicks = 0;
            		this.engine.scrollOffsets[1] = 240;
            	}            	
            }
            if(this.engine.outcome == -1) {
            	return;
            }
            break;
		case 4:
			// Every screen's phase 4 passes counters[0] as the transition state.
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	/**
	 * Draws only active effects of the given layer whose screen x (onGroundX minus camera x) is
	 * partly inside 0 to 240.
	 */
	private void drawSprites(int layer, Graphics g) {
		// Example: onGroundX 500 with the camera at 480 is screen x 20 and is drawn; onGroundX 440
		// is screen x -40, which with width 30 lies fully off the left edge and is skipped.
		for(int i = 0; i < this.engine.drops.length; i++) {
            if(this.engine.drops[i].side == layer && this.engine.drops[i].active && (this.engine.drops[i].onGroundX - this.engine.players[0].posX) > -this.engine.drops[i].width && (this.engine.drops[i].onGroundX - this.engine.players[0].posX) < 240) this.engine.drops[i].draw(this.engine.itemImages[2], this.engine.itemPaths[2], g);
        }
	}	
	
	/**
	 * Entries with a negative first value are empty; for the others, value 6 is drawn at (value 1,
	 * value 2) after a '/', which the strip maps to cell 0. Example: 25 is drawn as cells 0, 3 and
	 * 6.
	 */
	static void drawNumberList(int[][] list, Image font, Graphics g) {
		for (int i = 0; i < list.length; i++) {
			if (list[i][0] >= 0) {
				drawText(g, "/" + list[i][6], list[i][1], list[i][2], font, 11);
			}
		}
	}
	
	/**
	 * Eight nested one-pixel rectangles inset by 0 to 7 px form an 8 px frame around the screen.
	 */
	private static void drawBorder(int c, Graphics g) {
		for(int i = 0; i < 8; i++) {
			g.setColor(0xff0000);
            g.drawRect(i, i, 240 - (i << 1), 320 - (i << 1));
		}
	}
	
	/**
	 * Map screen: phases 1 and 2 draw all three background layers first, then list 0 and the
	 * bullets on top, then the panel with coins and kills against the goal.
	 */
	public final void drawMap(Graphics g) {
		switch(this.engine.roundPhase) {
		case 1:			
		case 2:
			fillScreen(this.engine.palette[this.engine.mapType], g);
			// The three layer calls here pass an extra 240, which the other screens leave out.
			this.engine.players[0].draw(0, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g, 240);
            this.engine.players[0].draw(1, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g, 240);
            this.engine.players[0].draw(2, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g, 240);
            for(int i = 0; i < this.engine.sprites[0].length; i++) {
            	this.engine.sprites[0][i].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            }            
            // A bullet slot is live when value 0 is 0 or more; values 1 and 2 are its position.
            // Row 0 bullets reuse effect 0 and the other rows effect 1, each moved to the bullet
            // before it is drawn.
            for(int i = 0; i < this.engine.bullets.length; i++) {
            	for(int j = 0; j < this.engine.bullets[i].length; j++) {
            		if(this.engine.bullets[i][j][0] >= 0) {
            			if(i == 0) {
            				this.engine.effectSprites[0].setPos(this.engine.bullets[i][j][1], this.engine.bullets[i][j][2]);
                			this.engine.effectSprites[0].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            			}else {
            				this.engine.effectSprites[1].setPos(this.engine.bullets[i][j][1], this.engine.bullets[i][j][2]);
                			this.engine.effectSprites[1].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            			}
            		}
            	}
            }
            // The enemy hit effect takes priority over the player hit effect; each flag is cleared
            // once its effect reports finished, so the effect plays out once and then stops being
            // drawn.
            if(this.engine.enemyHit) {
                this.engine.effectSprites[2].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
                if(this.engine.effectSprites[2].finished) this.engine.enemyHit = false;
            }else if(this.engine.playerHit) {
                this.engine.effectSprites[3].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
                if(this.engine.effectSprites[3].finished) this.engine.playerHit = false;
            }            
            this.engine.gamePanel.draw(g, 0, 0);
            drawAlignedText(g, "" + this.engine.coins, this.engine.gamePanel.find("label1").posX, this.engine.gamePanel.find("label1").posY + (this.engine.gamePanel.find("label1").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            drawAlignedText(g, this.engine.killCount + "/" + this.engine.killGoal, this.engine.gamePanel.find("label3").posX, this.engine.gamePanel.find("label3").posY + (this.engine.gamePanel.find("label3").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            if(this.engine.effectSprites[4].active) this.engine.effectSprites[4].draw(this.engine.itemImages[9], this.engine.itemPaths[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	/**
	 * Result screen: the three background layers, list 0 and the gun, then the panel with the
	 * countdown in label5, ammo in label1 and kills in label3.
	 */
	public final void drawResult(Graphics g) {
		switch(this.engine.roundPhase) {
		case 1:
		case 2:
			fillScreen(this.engine.palette[this.engine.mapType], g);
			this.engine.players[0].draw(0, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g);
            this.engine.players[0].draw(1, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g);
            this.engine.players[0].draw(2, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g);
            for(int i = 0; i < this.engine.sprites[0].length; i++) {
            	this.engine.sprites[0][i].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            }
            this.engine.cannon.draw(this.engine.gunImages, this.engine.gunPaths[0], g);
            this.engine.gamePanel.draw(g, 0, 0);
            // The countdown here blinks between icons[0] and icons[1] instead of the icons[3] and
            // icons[5] pair used in play.
            drawCounter(g, this.engine.countdown, this.engine.gamePanel.find("label5").posX, this.engine.gamePanel.find("label5").posY + (this.engine.gamePanel.find("label5").getHeight() >> 1), this.engine.icons[0], this.engine.icons[1], 11, this.engine.counters, 1);
            // Same ammo text as drawScene, including the ":;" stand for the reserve during
            // shortBuffer[86] or the tutorial.
            drawAlignedText(g, this.engine.cannon.ammo + "/" + (this.engine.shortBuffer[86] <= 0 && !this.engine.tutorial ? "" + this.engine.cannon.reserve : ":;"), this.engine.gamePanel.find("label1").posX, this.engine.gamePanel.find("label1").posY + (this.engine.gamePanel.find("label1").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            drawAlignedText(g, "" + this.engine.killCount, this.engine.gamePanel.find("label3").posX, this.engine.gamePanel.find("label3").posY + (this.engine.gamePanel.find("label3").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            if(this.engine.reloadTimer > 0) {
            	g.drawImage(this.engine.uiIcons[5], 120, 60, 17);
            	for(int i = 0; i < this.engine.reloadTimer/(this.engine.cannon.reloadTime/10); i++) {
            		g.drawImage(this.engine.uiIcons[4], 70 + i*10, 63, 20);
            	}
            }            
            if(this.engine.effectSprites[0].active) this.engine.effectSprites[0].draw(this.engine.itemImages[9], this.engine.itemPaths[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	/**
	 * Battle screen: background layers, flying items, effect 1 and sprite 0 of list 0, then the
	 * panel with countdown, coins and missionReward, and the score popups.
	 */
	public final void drawBattle(Graphics g) {	
		switch(this.engine.roundPhase) {
		case 1:
		case 2:
			fillScreen(this.engine.palette[this.engine.mapType], g);
            this.engine.players[0].draw(0, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g, 240);
            this.engine.players[0].draw(1, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g, 240);
            this.engine.players[0].draw(2, this.engine.topImages[this.engine.sceneType], this.engine.topPaths[this.engine.sceneType], g, 240);
            // Kind 2 items reuse effect 0 with the drop image, kind 1 items reuse sprites[0][1],
            // and any other kind is a plain image from flyingImages indexed by the kind; values 4
            // and 5 are the position.
            for(int i = 0; i < this.engine.flyingItems.length; i++) {
            	if(this.engine.flyingItems[i][0] == 2) {
            		this.engine.effectSprites[0].setPos(this.engine.flyingItems[i][4], this.engine.flyingItems[i][5]);
            		this.engine.effectSprites[0].draw(this.engine.itemImages[2], this.engine.itemPaths[2], g);
            	}else if(this.engine.flyingItems[i][0] == 1) {
            		this.engine.sprites[0][1].setPos(this.engine.flyingItems[i][4], this.engine.flyingItems[i][5]);
                    this.engine.sprites[0][1].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            	}else g.drawImage(this.engine.flyingImages[this.engine.flyingItems[i][0]], this.engine.flyingItems[i][4], this.engine.flyingItems[i][5], 0);
            }            
            if(this.engine.effectSprites[1].active) this.engine.effectSprites[1].draw(this.engine.itemImages[4], this.engine.itemPaths[4], g);
            // sprites[0][0] is drawn after the flying items so it sits in front of them.
            this.engine.sprites[0][0].draw(this.engine.weaponImages[this.engine.weaponRows[0]], this.engine.weaponPaths[this.engine.weaponRows[0]], g);
            this.engine.gamePanel.draw(g, 0, 0);
            drawCounter(g, this.engine.countdown, this.engine.gamePanel.find("label5").posX, this.engine.gamePanel.find("label5").posY + (this.engine.gamePanel.find("label5").getHeight() >> 1), this.engine.icons[3], this.engine.icons[1], 11, this.engine.counters, 1);
            drawAlignedText(g, "" + this.engine.coins, this.engine.gamePanel.find("label1").posX, this.engine.gamePanel.find("label1").posY + (this.engine.gamePanel.find("label1").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            drawAlignedText(g, "" + this.engine.missionReward, this.engine.gamePanel.find("label3").posX, this.engine.gamePanel.find("label3").posY + (this.engine.gamePanel.find("label3").getHeight() >> 1), this.engine.uiIcons[3], 13, 1);
            drawNumberList(this.engine.scorePopups, this.engine.icons[3], g);
            if(this.engine.effectSprites[2].active) this.engine.effectSprites[2].draw(this.engine.itemImages[9], this.engine.itemPaths[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	/**
	 * Menu screen: phase 0 is the tips title and frame, 1 the slot picker with its blinking
	 * marker, 2 the result of the pick, and 4 the transition.
	 */
	final void drawMenu(Graphics g) {
		switch(this.engine.roundPhase) {
		case 0:
			switch(this.engine.guidePage) {
			case 0:
				// Only guidePage 0 draws the odd-slot slider; other pages show the title and frame
				// alone.
				drawSlider(110, 0, g);
				break;
			}
			Rnd.drawTitle(g, "Mẹo", 120, 20, 12403989, 16777215);
			drawBox(2, 160, 235, 123, 2, 602141, 8765020, 5208602, g);
			g.setColor(4765832);
			g.setColor(15972160);
			drawLabels(g, "", "Bỏ qua", 0, 15972160);
			break;
		case 1:
			g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            // The slider layout follows score, so the open slots match the marker cycle below.
            drawSlider(110, engine.score, g);
            drawNumber(engine.sprites[0][0].posX + 82, engine.sprites[0][0].posY + 40, engine.icons[0], 11, engine.countdown, 11, g);
            if(!engine.sprites[0][1].active) {
            	// The blinking marker steps to a new slot every 4 ticks of counters[1]. score
            	// 0 cycles the 3 odd slots, 1 cycles the 4 even slots (0, 2, 4, 6), and 2 cycles
            	// all 7.
            	switch(engine.score) {
            	case 0:
            		// Example with counters[1] 13: 13/4 = 3, so score 0 picks slot 1 + 2*(3%3) =
            		// 1, score 1 picks 2*(3%4) = 6, and score 2 picks 3%7 = 3. laneOffsets must
            		// have at least 7 entries.
            		g.drawImage(engine.icons[1], engine.sprites[0][0].posX + engine.laneOffsets[1 + ((engine.counters[1]/4 % 3)<<1)] + 3, engine.sprites[0][0].posY + 166, 17);
            		break;
            	case 1:
            		g.drawImage(engine.icons[1], engine.sprites[0][0].posX + engine.laneOffsets[((engine.counters[1]/4 % ((6 >> 1) + 1))<<1)] + 3, engine.sprites[0][0].posY + 166, 17);
            		break;
            	case 2:
            		g.drawImage(engine.icons[1], engine.sprites[0][0].posX + engine.laneOffsets[engine.counters[1]/4 % (6 + 1)] + 3, engine.sprites[0][0].posY + 166, 17);
            		break;
            	}
            }
            engine.sprites[0][1].draw(engine.weaponImages[engine.weaponRows[1]], engine.weaponPaths[engine.weaponRows[1]], g);
			break;
		case 2:
			fillScreen(0, g);
			// endCode 0 shows the number on every third tick of counters[0], so it blinks; endCode
			// 2 hides the slider, number and choice box.
			if(engine.endCode == 0) {
	            drawSlider(110, engine.score, g);
	            if(engine.counters[0]%3 == 0) {
	            	drawNumber(engine.sprites[0][0].posX + 82, engine.sprites[0][0].posY + 40, engine.icons[0], 11, engine.countdown, 11, g);
	            }            
            }else if(engine.endCode == 1) {
            	// In endCode 1, countdown drops by one on every even tick of counters[0], so the
            	// number counts down while it is drawn.
            	if(engine.counters[0]%2 == 0) engine.countdown--;
            	drawSlider(110, engine.score, g);
	            drawNumber(engine.sprites[0][0].posX + 82, engine.sprites[0][0].posY + 40, engine.icons[0], 11, engine.countdown, 11, g);
            }            
            if(engine.endCode != 2) {
            	int x = 0;
	            switch(engine.score) {
	        	case 0:
	        		// The choice box uses the same slot mapping as drawSlider. Example: choice 2
	        		// gives slot 5 for score 0, 4 for score 1 and 2 for score 2.
	        		x = engine.laneOffsets[1 + (engine.choice << 1)];
	        		break;
	        	case 1:
	        		x = engine.laneOffsets[engine.choice << 1];
	        		break;
	        	case 2:
	        		x = engine.laneOffsets[engine.choice];
	        		break;
	        	}
	            g.setColor(858402);
	            g.fillRect(engine.sprites[0][0].posX + x, engine.sprites[0][0].posY + 110 + 24, 13, 15);
            }            
            if(engine.effectSprites[0].active) engine.effectSprites[0].draw(engine.itemImages[9], engine.itemPaths[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	/**
	 * Code entry screen: phases 1 and 2 show the caption, the row being typed, the keypad and the
	 * countdown; phase 3 lists every code row under its caption.
	 */
	final void drawPasswordMenu(Graphics g) {
		String caption1, caption2;
        caption1 = "Một mật khẩu:";
        caption2 = "Hai mật khẩu:";
        
		switch(engine.roundPhase) {
		case 1:
		case 2:
			fillScreen(0, g);
			engine.sprites[0][0].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            g.setColor(2917632);
            // Anchored BOTTOM|LEFT 2 px above the digits, which hang from y posY + 80, so the
            // caption sits just over the row.
            g.drawString(engine.codeIndex == 0 ? caption1 : caption2, 40, engine.sprites[0][0].posY + 80 - 2, Graphics.BOTTOM|Graphics.LEFT);
            // The row shown is codeRows[codeIndex + 1] when codeCount is 1, else
            // codeRows[codeIndex + 2]. Entries of -1 are blank.
            for(int i = 0; i < engine.codeRows[engine.codeIndex + (engine.codeCount == 1 ? 1 : 2)].length; i++) {
            	if(engine.codeRows[engine.codeIndex + (engine.codeCount == 1 ? 1 : 2)][i] != -1) {
            		drawText(g, "" + engine.codeRows[engine.codeIndex + (engine.codeCount == 1 ? 1 : 2)][i], engine.sprites[0][0].posX + 40 + i*11, engine.sprites[0][0].posY + 80, engine.icons[0], 11);
            	}                	
            }
            // While a digit is entered, sprites[0][1] is moved onto that key's keypad cell as a
            // highlight.
            if(engine.digitEntered) {
                engine.sprites[0][1].setPos(engine.sprites[0][0].posX + engine.keypadPositions[engine.digit][0], engine.sprites[0][0].posY + engine.keypadPositions[engine.digit][1]);
                engine.sprites[0][1].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            }
            for(int i = 0; i < engine.keypadPositions.length; i++) {
            	// Each key is labelled with its index in keypadPositions, so index and digit are
            	// the same.
            	drawText(g, "" + i, engine.sprites[0][0].posX + engine.keypadPositions[i][0] + 3, engine.sprites[0][0].posY + engine.keypadPositions[i][1] + 1, engine.icons[1], 11);
            }
            // While shortBuffer[31] is above 0, all codeCount rows are shown in full at y 240, 259
            // and so on, including -1 entries.
            if(engine.shortBuffer[31] > 0) {
                for(int j = 0; j < engine.codeCount; j++) {
                    for(int i = 0; i < engine.codeRows[j].length; i++) {
                        drawText(g, "" + engine.codeRows[j][i], 70 + i*11, 240 + j*19, engine.icons[0], 11);
                    }
                }
            }            
            // The countdown here is fixed at (200, 30) and blinks between icons[1] and icons[2].
            drawCounter(g, engine.countdown, 200, 30, engine.icons[1], engine.icons[2], 11, engine.counters, 1);
            if(engine.effectSprites[0].active) engine.effectSprites[0].draw(engine.itemImages[9], engine.itemPaths[9], g);
			break;
		case 3:
			fillScreen(0, g);
			g.setColor(2917632);
            for(int j = 0; j < engine.codeCount; j++) {
            	// Anchor 36 is BOTTOM|LEFT, so each caption ends at the top of its digits; rows
            	// are 60 px apart and every row after the first uses caption2.
            	g.drawString((j == 0 ? caption1 : caption2), 20, 80 + j*60, 36);                	
                for(int i = 0; i < engine.codeRows[j].length; i++) {
                	if(engine.codeRows[j][i] != -1) {
                		drawText(g, "" + engine.codeRows[j][i], 20 + i*11, 80 + j*60, engine.icons[0], 11);
                	}                    
                }
            }
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	/**
	 * Summary screen: phase 0 is the tips frame, 1 the board with its buttons, 2 the totals panel,
	 * and 3 the bet board with the shot counter.
	 */
	final void drawSummary(Graphics g) {
		switch(engine.roundPhase) {
		case 0:
			Rnd.drawTitle(g, "Mẹo", 120, 20, 12403989, 16777215);
			drawBox(2, 160, 235, 123, 2, 602141, 8765020, 5208602, g);
			break;
		case 1:
			fillScreen(0, g);
			g.drawImage(engine.icons[0], 0, 0, 20);
			g.setColor(16733184);
			// The highlight outlines the button at hitIndex while onButton is set; buttonRects
			// rows hold x, y, width and height.
			if(engine.onButton) g.drawRect(engine.buttonRects[engine.hitIndex][0], engine.buttonRects[engine.hitIndex][1], engine.buttonRects[engine.hitIndex][2], engine.buttonRects[engine.hitIndex][3]);
            for(int i = 0; i < 2; i++) {
            	engine.sprites[0][i].draw(engine.weaponImages[engine.weaponRows[1]], engine.weaponPaths[engine.weaponRows[1]], g);
            }                
            for(int i = 2; i < 6; i++) {
            	engine.sprites[0][i].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            }                              
            // sprites[0][0], [0][2] and [0][1] are drawn a second time so they end up in front of
            // sprites 3 to 5.
            engine.sprites[0][0].draw(engine.weaponImages[engine.weaponRows[1]], engine.weaponPaths[engine.weaponRows[1]], g);  
            engine.sprites[0][2].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            engine.sprites[0][1].draw(engine.weaponImages[engine.weaponRows[1]], engine.weaponPaths[engine.weaponRows[1]], g); 
            // sprites[0][8] shows only while counters[1] is below 40.
            if(engine.counters[1] < 40) {
            	engine.sprites[0][8].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            }
			break;
		case 2:
			g.drawImage(engine.icons[0], 0, 0, 20);
			g.setColor(16733184);
			if(engine.onButton) g.drawRect(engine.buttonRects[engine.hitIndex][0], engine.buttonRects[engine.hitIndex][1], engine.buttonRects[engine.hitIndex][2], engine.buttonRects[engine.hitIndex][3]);
			for(int i = 3; i < 6; i++) {
            	engine.sprites[0][i].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            }
			g.setColor(9, 48, 29);
			// The panel is 177x152 starting 5 characters left of centre and about two lines above
			// the middle.
			g.fillRect(120 - 5*charWidth, 160 - 2*lineHeight - 6, 177, 152);
			drawBox(120 - 5*charWidth, 160 - 2*lineHeight - 6, 177, 152, 2, 602141, 8765020, 5208602, g);
			g.setColor(233, 174, 19);
			// Each label ends at x 120 + 2*charWidth (anchor 72, BASELINE|RIGHT) and its value
			// starts there (68, BASELINE|LEFT). Amounts are shown times 100. Example: betTotal 3
			// and payout 5 show 300, 500 and 200.
			g.drawString("Chi:", 120 + 2*charWidth, 160 - lineHeight - 5, 72);
			g.drawString("" + engine.betTotal*100, 120 + 2*charWidth, 160 - lineHeight - 5, 68);
			g.drawString("Doanh thu:", 120 + 2*charWidth, 160, 72);
			g.drawString("" + engine.payout*100, 120 + 2*charWidth, 160, 68);
			g.drawString("Tổng bồi thường:", 120 + 2*charWidth, 160 + lineHeight + 5, 72);
			g.drawString("" + (engine.payout - engine.betTotal)*100, 120 + 2*charWidth, 160 + lineHeight + 5, 68);
			// The prompt is hidden on every fifth tick of counters[1], so it flickers.
			if(engine.counters[1]%5 != 0) {
				g.drawString("Bấm phím 0 để tiếp tục", 120, 246, 65);
			} 
			break;
		case 3:
			fillScreen(0, g);
			g.drawImage(engine.icons[0], 0, 0, 20);			
			// The highlight colour alternates with counters[1]%3.
			g.setColor(engine.counters[1]%3 == 0 ? 16733184 : 255);
			if(engine.onButton) g.drawRect(engine.buttonRects[engine.hitIndex][0], engine.buttonRects[engine.hitIndex][1], engine.buttonRects[engine.hitIndex][2], engine.buttonRects[engine.hitIndex][3]);
			g.setColor(0xffffff);
			for(int i = 0; i < engine.bets.length; i++) {
				// Only bets above 0 are written, times 100, at the button's centre point.
				if(engine.bets[i] > 0) {
					g.drawString("" + engine.bets[i]*100, engine.buttonCenters[i][0], engine.buttonCenters[i][1] - 3, Graphics.TOP|Graphics.LEFT);
				}	
			}
            for(int i = 3; i < 6; i++) {
            	engine.sprites[0][i].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            }
            g.setColor(0, 255, 0);
            // shotCount is written after a '/', which the strip draws as cell 0.
            drawText(g, "/" + engine.shotCount, 10, 320 - lineHeight - 12, engine.icons[1], 11);
            engine.sprites[0][7].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            
            // When counters[9] reaches counters[19], it is reset and menuState is set to 0, which
            // leaves this summary view.
            if(engine.counters[9] == engine.counters[19]) {
            	engine.counters[9] = 0;
            	engine.menuState = 0;
            }
			drawLabels(g, "", "Để lại", 0, 15972160);
			break;
		}
	}
	
	/**
	 * Picks one popup by menuState and draws it at the origin; each panel is null-checked, and a
	 * menuState of 0 or less reaching the last branch draws nothing.
	 */
	final void drawDialog(Graphics g) {
		if(engine.menuState == 15) {
			if(engine.guidePopup != null) engine.guidePopup.draw(g, 0, 0);
		}else if(engine.menuState == 11 || engine.menuState == 12 || engine.menuState == 13 || engine.menuState == 16 || engine.menuState == 17 || engine.menuState == 22){
			if(engine.tutorialPopup != null) engine.tutorialPopup.draw(g, 0, 0);
		}else if(engine.menuState == 9 || engine.menuState == 10){
			if(engine.infoMenu != null) engine.infoMenu.draw(g, 0, 0);
			// States 9 and 10 add effect 0 with item entry 10 over the info menu.
			if(engine.effectSprites[0] != null) engine.effectSprites[0].draw(engine.itemImages[10], engine.itemPaths[10], g);
		}else if(engine.menuState == 6 || engine.menuState == 14 || engine.menuState == 17 || engine.menuState == 18 || engine.menuState == 21 || engine.menuState == 23 || engine.menuState == 7 || engine.menuState == 8) {
			if(engine.confirmPopup != null) engine.confirmPopup.draw(g, 0, 0);
		}else {
			if(engine.menuState > 0 && engine.dialogPanel != null) engine.dialogPanel.draw(g, 0, 0);
		}
	}
	
	/**
	 * Places sprites[0][3] on the slots open for layout (0: odd indices, 1: even, 2: all) and
	 * then sprites[0][2] on the selected slot. sprites[0][3] is moved before each draw, so one unit
	 * serves every slot.
	 */
	private void drawSlider(int yOffset, int layout, Graphics g) {	
        engine.sprites[0][0].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
        switch(layout) {
        case 0:
        	for(int i = 0; i < engine.laneOffsets.length; i++) {
            	// Java's remainder keeps the sign, so i = 0 gives -1 and is skipped; only odd
            	// slots pass.
            	if((i - 1)%2 == 0) {
	        		engine.sprites[0][3].setPos(engine.sprites[0][0].posX + engine.laneOffsets[i], engine.sprites[0][0].posY + 110);
	        		engine.sprites[0][3].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
	        	}                	
            }
            // The selected slot maps targetLane the same way as the open slots. Example:
            // targetLane 2 is slot 5 in layout 0, 4 in layout 1 and 2 in layout 2.
            engine.sprites[0][2].setPos(engine.sprites[0][0].posX + engine.laneOffsets[1 + (engine.targetLane << 1)], engine.sprites[0][0].posY + 110);
            engine.sprites[0][2].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
        	break;
        case 1:
        	for(int i = 0; i < engine.laneOffsets.length; i++) {
            	if(i%2 == 0) {
	        		engine.sprites[0][3].setPos(engine.sprites[0][0].posX + engine.laneOffsets[i], engine.sprites[0][0].posY + 110);
	        		engine.sprites[0][3].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
	        	}                	
            }
            engine.sprites[0][2].setPos(engine.sprites[0][0].posX + engine.laneOffsets[(engine.targetLane << 1)], engine.sprites[0][0].posY + 110);
            engine.sprites[0][2].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
        	break;
        case 2:
        	for(int i = 0; i < engine.laneOffsets.length; i++) {
            	engine.sprites[0][3].setPos(engine.sprites[0][0].posX + engine.laneOffsets[i], engine.sprites[0][0].posY + 110);
                engine.sprites[0][3].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
            }
            engine.sprites[0][2].setPos(engine.sprites[0][0].posX + engine.laneOffsets[(engine.targetLane)], engine.sprites[0][0].posY + 110);
            engine.sprites[0][2].draw(engine.weaponImages[engine.weaponRows[0]], engine.weaponPaths[engine.weaponRows[0]], g);
        	break;
        }        
    }
	
	/**
	 * Must be called once per frame with a rising state. State 1 to 10 moves the line 24 px left
	 * each time (240 to 0 after ten calls). States 11 to 18 shrink sweepY by 16 each (160 to
	 * 32). State 19 blacks out the full 240x320 screen.
	 */
	final void drawTransition(final int state, final Graphics g) {
		// A line sweeps in from the right, then a band widens from the middle until the screen is black
		g.setColor(0);
		// The sweep position depends on how many calls have been made, not on the state value, so
		// calling twice with one state moves it twice. States above 19 draw nothing.
		if(state <= 0) {
			// At state 0 or below the engine's releaseResources is called as well as the reset,
			// every time such a state arrives.
			engine.releaseResources();
			sweepX = 240;
			sweepY = 160;
			return;
		}else if(state <= 10){
			sweepX -= 24;			
			// The line is three pixels thick around y 160, drawn from sweepX to the right edge, so
			// it grows left as sweepX falls.
			g.drawLine(sweepX + 1, 159, 240, 159);
            g.drawLine(sweepX, 160, 240, 160);
            g.drawLine(sweepX + 1, 161, 240, 161);
			return;
		}else if(state < 19){
			sweepY -= 16;
			// The band stays centred on y = 160. Example: sweepY 144 gives y = 84 and height
			// 16*2 + 120 = 152, covering 84 to 236. At 32 it covers -28 to 348, which is the whole
			// screen.
			g.fillRect(0, sweepY - 60, 240, (160 - sweepY << 1) + 120);
			return;
		}else if(state == 19) {
			g.fillRect(0, 0, 240, 320);
			return;
		}			
	}
	
	/**
	 * Negative values draw nothing, and 10 or more use img alone. Below 10 the number blinks by
	 * counters[4]: img while it is under 3, img2 at 3 and 4, and img from 5. Only this method
	 * increments counters[4], and as a byte it wraps from 127 to -128, which is again under 3.
	 */
	final void drawCounter(Graphics g, final int value, final int x, final int y, Image img, Image img2, final int imgFrames, final byte[] counters, final int align) {
		if(value >= 0) {
			if(value >= 10) drawAlignedText(g, "" + engine.countdown, x, y, img, 11, 1);
			else {
				if(counters[4] < 3) drawAlignedText(g, "" + engine.countdown, x, y, img, 11, 1);
				else if(counters[4] < 5) drawAlignedText(g, "" + engine.countdown, x, y, img2, 11, 1);
				else drawAlignedText(g, "" + engine.countdown, x, y, img, 11, 1);
				counters[4]++;
			}
		}	
	}
	
	/**
	 * Always draws two digits: 7 is drawn as "0" then "7", 42 as "4" then "2", the second one
	 * spacing pixels to the right. Negative numbers draw nothing.
	 */
	static void drawNumber(int x, int y, Image font, final int spacing, int number, final int cols, Graphics g) {
		if(number >= 0) {
			if(number >= 10) {
				drawText(g, "" + number/10, x, y, font, 11);
			}else drawText(g, "0", x, y, font, 11);
			drawText(g, "" + number % 10, x + spacing, y, font, 11);
		}		
	}
	
	/**
	 * Each character picks strip cell char - '/', so '/' is cell 0, '0' to '9' are 1 to 10, and
	 * ':' and ';' are 11 and 12. Cell width is the image width over cols; glyph i is drawn with
	 * its top-left at (x + i*w + 2, y).
	 */
	public static void drawText(Graphics g, String str, int x, int y, Image font, int cols) {
        int chars = str.length();
        int w = font.getWidth() / cols;
        int h = font.getHeight();
        for (int i = 0; i < chars; i++) {
            Rnd.drawRegion(g, x + i * w + 2, y, font,
                              (str.charAt(i) - 47) * w, 0,
                              w, h,
                              0, 0);
        }
    }
	
	/**
	 * Align 0 centres the text on (x, y): the span is chars*w plus 2 px per gap, and half of it is
	 * taken off x. Example: 3 chars of w 10 give 34, so glyphs start at x - 15, x - 5 and x + 5.
	 * Align 1 starts 2 px right of x. Both centre vertically on y; any other align draws nothing.
	 */
	public static void drawAlignedText(Graphics g, String str, int x, int y, Image font, int cols, int align) {
        int chars = str.length();
        int w = font.getWidth() / cols;
        int h = font.getHeight();
        switch(align) {
        case 0:
        	for(int i = 0; i < chars; i++) {
                Rnd.drawRegion(g, x - (((chars*w) + ((chars - 1)<<1)) >> 1) + (i * w + 2), y - (h >> 1), font,
                                  (str.charAt(i) - 47) * w, 0,
                                  w, h,
                                  0, 0);
            }
        	break;
        case 1:
        	for(int i = 0; i < chars; i++) {
        		Rnd.drawRegion(g, x + i * w + 2, y - (h >> 1), font, (str.charAt(i) - 47) * w, 0, w, h, 0, 0);
        	}
        }        
    }
   
	/**
	 * Hiding from selectedItem 20 moves the game to selectedItem 51. Sounds are paused, and a pause is requested
	 * only if no audio is playing. Calling onHide and then onShow on the input resets its key
	 * state, so keys held during the hide do not stay pressed.
	 */
	public final void hideNotify() {
		// Only selectedItem 20 is changed on hide; any other item is left as it was.
		if(engine.selectedItem == 20) engine.selectedItem = 51;
        Rnd.pauseSound(Rnd.soundPlayer);
        if(!engine.audioController.isShowing()) engine.pauseRequested = true;        
        KeyState.forPlayer(engine.playerId).onHide();
        KeyState.forPlayer(engine.playerId).onShow();
	}
	
    /**
     * Nothing is restored on show; the key reset and pause request are done in hideNotify.
     */
    public final void showNotify() {}
}
