package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Input;
import unnamed.Rnd;

public final class GameCanvas extends Canvas implements Runnable {

	private int frameDelay;
	public boolean running = false;
	
	private QCSMIDlet midlet;
	World engine;
	private long frameStart;
	private long frameEnd;
	private Font font = Rnd.font;
	private int lineHeight = Rnd.lineH;
	private int charWidth = Rnd.charW;
	private Graphics screenGraphics;
	int state;
	private int screenWidth; // Chiều rộng vùng hiển thị
    private int screenHeight; // Chiều cao vùng hiển thị
    
	public GameCanvas(QCSMIDlet midlet) {
		int[] arr = new int[1];
		arr[0] = 0;
		byte[][] table = {{0, 18, 20, 22}, {0, 12, 13, 19}, {0, 4, 18, 20}};
		// These are the starting positions of the transition sweep (a line at x 240, a band
		// centred on y 160), not the display size. drawTransition restores them when its state is
		// 0 or less.
		screenWidth = 240;
		screenHeight = 160;
		setFullScreenMode(true);
		this.midlet = midlet;
		frameDelay = 80;
			
		this.engine = new World(this);
		// The frame thread starts at the end of the constructor, after engine is assigned, because
		// run uses engine at once.
		new Thread(this).start();
	}
	
	/**
	 * Frame loop: advance the engine one phase, repaint synchronously, then sleep off whatever is
	 * left of frameDelay. It keeps going while running is false and leaves only when running
	 * becomes true or an exception ends it.
	 */
	public final void run() {
		try {
			while (!this.running) {
				this.frameStart = System.currentTimeMillis();
				this.engine.phase();
				this.repaint();
	            // serviceRepaints blocks until paint has finished, so the time measured below
	            // includes drawing, and engine state is not advanced again mid-paint.
	            this.serviceRepaints();
				this.frameEnd = System.currentTimeMillis();

				// Sleep only when the frame ran short. With frameDelay 80, a 30 ms frame sleeps 50
				// ms; a frame of 80 ms or more starts the next one at once.
				if (this.frameEnd - this.frameStart < this.frameDelay) {
					Thread.sleep(this.frameDelay-this.frameEnd+this.frameStart);					
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after the loop ends either way, including after an exception, so the MIDlet is
		// always destroyed when the thread stops.
		this.midlet.destroyApp(true);
	}

	/**
	 * Only the first Graphics handed to paint is kept in screenGraphics; later calls draw with
	 * their own g.
	 */
	public final synchronized void paint(Graphics g) {
		if(this.screenGraphics == null)
            this.screenGraphics = g;
		g.setFont(font);			
        this.engine.paint(g);        	
	}
	
	public final void keyPressed(int keyCode) {
        Input.forId(this.engine.inputId).press(keyCode);
	}
	
	public final void keyReleased(int keyCode) {		
        Input.forId(this.engine.inputId).release(keyCode);
	}
	
	/**
	 * Always fills the fixed 240x320 area, whatever the canvas size.
	 */
	public static void fillScreen(int color, Graphics g) {
    	g.setColor(color);
        g.fillRect(0, 0, 240, 320);
    }
	
	public final void drawSplash(Image[] logoImages, Graphics screenG) {
		if(screenG == null) return;		
		Graphics g = screenG;
		g.setColor(16777215);
		g.fillRect(0, 0, 240, 320);
		// The anchor value 20 is TOP|LEFT, so the centre is worked out by hand: the image is
		// placed at (120, 160) minus half its size.
		g.drawImage(logoImages[3], 120 - (logoImages[3].getWidth() / 2), 160 - (logoImages[3].getHeight() / 2), 20);
	}
	
	public static void drawLabels(Graphics g, String t1, String t2, int margin, int color) {
        final int h = 320;
        final int w = 240;        
        
        g.setColor(15972160);
        g.drawString(t1, margin, h - margin, Graphics.BOTTOM|Graphics.LEFT);
        g.drawString(t2, w - margin, h - margin, Graphics.BOTTOM|Graphics.RIGHT);
    }
	   
	public final void drawOverlay(Graphics g) {
		fillScreen(0x444444, g);
        this.engine.layout.draw(g, 0, 0);      
        if (engine.phase == 56) {
			if (engine.layout != null) {
				// The score is centred on the middle of label10 (x + width/2, y + height/2).
				drawAlignedText(g, "" + engine.score, engine.layout.find("label10").x + (engine.layout.find("label10").width >> 1), engine.layout.find("label10").y + (engine.layout.find("label10").height >> 1), engine.icons[3], 13, 0);
			}       
        }
	}
	
	/**
	 * Draws a framed box: 2 px strips along the top and bottom in middleColor, 2 px strips down
	 * the sides in innerColor, then 1 px outlines at the edge and 2 px in. The thickness argument
	 * is not read.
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
				g.fillRect(x, y+2, 2, height-4);
				g.fillRect(x-2+width, y+2, 2, height-4);
				
				// Draw the outer and inner borders
				g.setColor(outerColor);
				g.drawRect(x, y, width, height);
				g.drawRect(x + 2, y + 2, width - 4, height - 4);
	}
	
	public final void drawScene(Graphics g) {
		switch(this.engine.mode) {
		case 0:
			fillScreen(0, g);
			if(this.engine.hud != null) {
				this.engine.hud.draw(g, 0, 0);
				switch(this.engine.hudState) {
				case 0:
					g.setColor(0xffff00);
	                g.drawArc(this.engine.hud.find("label2").x, this.engine.hud.find("label2").y, this.engine.hud.find("label2").width, this.engine.hud.find("label2").height, 0, 360);
					break;
				case 1:
					if(this.engine.stage != 6) {
						drawAlignedText(g, 12 + "/" + 20, this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.icons[3], 13, 1);
	                    drawAlignedText(g, "" + 2000, this.engine.hud.find("label1").x, this.engine.hud.find("label1").y + (this.engine.hud.find("label1").height >> 1), this.engine.icons[3], 13, 1);
	                    drawAlignedText(g, "" + 20 + "/" + 100, this.engine.hud.find("label3").x, this.engine.hud.find("label3").y + (this.engine.hud.find("label3").height >> 1), this.engine.icons[3], 13, 1);
	                    drawAlignedText(g, "" + 99, this.engine.hud.find("label5").x, this.engine.hud.find("label5").y + (this.engine.hud.find("label5").height >> 1), this.engine.icons[3], 13, 1);
	                    drawAlignedText(g, "" + 12, this.engine.hud.find("label7").x, this.engine.hud.find("label7").y + (this.engine.hud.find("label7").height >> 1), this.engine.icons[3], 13, 1);
					}
					break;
				case 2:
					break;
				}
			}
			break;
		case 1:
		case 2:
			// HP icon size: 16 px while the player is airborne and special is off, 20 px
			// otherwise. The icon image chosen below uses the same test, so size and image stay in
			// step.
			int sh = !engine.player.grounded && !engine.special ? 16 : 20;
			fillScreen(this.engine.backgrounds[this.engine.bgIndex], g);
            if(this.engine.finished) {            	
            	fillScreen(0xffffff, g);
            	return;
            }
            this.engine.cameras[0].draw(0, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g);
            for(int i = 0; i < this.engine.units[3].length; i++) {
            	// Skips units that are dead or fully off screen horizontally: x at or past 240, or
            	// ending at or before 0. The dead field is read before the null test, so every
            	// slot must hold a unit.
            	if(this.engine.units[3][i].dead || this.engine.units[3][i] == null || this.engine.units[3][i].x >= 240 || this.engine.units[3][i].x <= -this.engine.units[3][i].width) continue;
                if(this.engine.units[3][i].blinking && this.engine.units[3][i].frame[0]%2 == 0) {
                	g.drawImage(this.engine.images[6], this.engine.units[3][i].x + (this.engine.units[3][i].width >> 1), this.engine.units[3][i].y - 20, 33);
                }
                if((this.engine.units[3][i].kind == 1 || this.engine.units[3][i].kind == 2 || this.engine.units[3][i].kind == 3)) {
                    // Kinds 1 to 3 use a path index one lower when laneOffset is 2. Example: lane
                    // 5 uses index 6 at offset 1, but 6 (not 7) at offset 2.
                    this.engine.units[3][i].draw(this.engine.pathX[this.engine.lanes[3][i][0] + this.engine.laneOffset + (this.engine.laneOffset == 2 ? -1 : 0)], this.engine.pathY[this.engine.lanes[3][i][0] + this.engine.laneOffset + ((this.engine.laneOffset == 2) ? -1 : 0)], g);
                }else {
                    this.engine.units[3][i].draw(this.engine.pathX[this.engine.lanes[3][i][0] + this.engine.laneOffset], this.engine.pathY[this.engine.lanes[3][i][0] + this.engine.laneOffset], g);
                }
                if(this.engine.units[3][i].showHp) {
                	if(this.engine.units[3][i].hp > 0) {
                		g.drawImage((!this.engine.player.grounded && !this.engine.special) ? this.engine.images[2] : this.engine.images[9], this.engine.units[3][i].x + (this.engine.units[3][i].width - sh >> 1), this.engine.units[3][i].y - 15, 20);
                		g.setColor(0);
	                    // Black wedge over the HP icon covers the lost share, measured in degrees.
	                    // Example: hp 3 of maxHp 4 gives 360 - 270 = 90. At full HP the sweep is
	                    // 0, so nothing is covered. maxHp must not be 0.
	                    g.fillArc(this.engine.units[3][i].x + (this.engine.units[3][i].width - sh >> 1), this.engine.units[3][i].y - 15, sh, sh, 0, this.engine.units[3][i].hp == this.engine.units[3][i].maxHp ? 0 : 360 - this.engine.units[3][i].hp * 360 / this.engine.units[3][i].maxHp);
                	}                	
                	// The ring diameter is stacks*4, centred on the unit, and is drawn only for 1
                	// to 9 stacks (stacks*4 < 40), while the player's lock is 0 and the unit is
                	// alive.
                	if(this.engine.units[3][i].stacks << 2 < 40 && this.engine.units[3][i].stacks > 0 && this.engine.player.lock == 0 && this.engine.units[3][i].hp > 0) {
                		g.setColor(0xffff00);
                        g.drawArc(this.engine.units[3][i].x + (this.engine.units[3][i].width >> 1) - (this.engine.units[3][i].stacks << 1), this.engine.units[3][i].y - 15 + (sh >> 1) - (this.engine.units[3][i].stacks << 1), this.engine.units[3][i].stacks << 2, this.engine.units[3][i].stacks << 2, 0, 360);
                	}
                }
            }
            // Effects on layer 3 are drawn after the layer 3 units and before the layer 2 units,
            // to keep the back-to-front order of the camera layers.
            drawSprites(3, g);
            for(int i = 0; i < this.engine.units[2].length; i++) {            	
                this.engine.units[2][i].draw(this.engine.pathX[this.engine.lanes[2][i][0]], this.engine.pathY[this.engine.lanes[2][i][0]], g);
            }            
            this.engine.cameras[0].draw(1, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g);
            g.setColor(0);
            for(int i = 0; i < this.engine.grid[1].length; i++) {            	
                if(this.engine.grid[1][i][0] >= 0) {
                	g.fillRect(this.engine.grid[1][i][0] - this.engine.cameras[0].x, this.engine.grid[1][i][1] - this.engine.cameras[0].y, 2, 2);
                }                
            }
            for(int i = 0; i < this.engine.units[1].length; i++) {
            	if(this.engine.units[1][i].dead || this.engine.units[1][i] == null || this.engine.units[1][i].x >= 240 || this.engine.units[1][i].x <= -this.engine.units[1][i].width) continue;
            	if((this.engine.units[1][i].blinking || this.engine.units[1][i].burning) && this.engine.units[1][i].frame[0]%2 == 0) {
            		g.drawImage(this.engine.images[6], this.engine.units[1][i].x + (this.engine.units[1][i].width >> 1), this.engine.units[1][i].y - 20, 33);
            		if(this.engine.units[1][i].burning) {
            			g.drawImage(this.engine.images[6], this.engine.units[1][i].x + (this.engine.units[1][i].width >> 1) - 10, this.engine.units[1][i].y - 20, 33);
            			g.drawImage(this.engine.images[6], this.engine.units[1][i].x + (this.engine.units[1][i].width >> 1) + 10, this.engine.units[1][i].y - 20, 33);
            			// npcs[10] is moved to 100 px above each burning unit before drawing, so
            			// one instance serves every burning unit.
            			this.engine.npcs[10].setPos(this.engine.units[1][i].x + (this.engine.units[1][i].width >> 1), this.engine.units[1][i].y -100);
            			this.engine.npcs[10].draw(this.engine.anchorX[6], this.engine.anchorY[6], g);
            		}
            	}            	
            	// In stage 6 the first unit of list 1 is special. It uses fixed path entry 25,
            	// shows a bar whose fill is (26 - frame[0])*2 px of 52, and never gets a stack
            	// ring.
            	if(this.engine.stage == 6 && i == 0) {
            		this.engine.units[1][i].draw(this.engine.pathX[25], this.engine.pathY[25], g);
            		if(this.engine.units[1][i].showBar) {
            			g.setColor(255);
                        g.drawRect(this.engine.units[1][i].x + (this.engine.units[1][i].width >> 1) - 26, this.engine.units[1][i].y - 20 - 3, 52, 6);
                        g.setColor(65535);
                        g.fillRect(this.engine.units[1][i].x + (this.engine.units[1][i].width >> 1) - 26, this.engine.units[1][i].y - 20 - 2, (26 - this.engine.units[1][i].frame[0]) << 1, 4);
            		}
            	}else if((this.engine.units[1][i].kind == 1 || this.engine.units[1][i].kind == 2 || this.engine.units[1][i].kind == 3)) {
                    this.engine.units[1][i].draw(this.engine.pathX[this.engine.lanes[1][i][0] + this.engine.laneOffset + (this.engine.laneOffset == 2 ? -1 : 0)], this.engine.pathY[this.engine.lanes[1][i][0] + this.engine.laneOffset + ((this.engine.laneOffset == 2) ? -1 : 0)], g);
                }else if(this.engine.units[1][i].kind == 6 || this.engine.units[1][i].kind == 7) {
                    this.engine.units[1][i].draw(this.engine.pathX[this.engine.lanes[1][i][0]], this.engine.pathY[this.engine.lanes[1][i][0]], g);
                }else {
                    this.engine.units[1][i].draw(this.engine.pathX[this.engine.lanes[1][i][0] + this.engine.laneOffset], this.engine.pathY[this.engine.lanes[1][i][0] + this.engine.laneOffset], g);
                }
            	if(this.engine.units[1][i].showHp) {
            		if(this.engine.units[1][i].hp > 0) {
            			g.drawImage((!this.engine.player.grounded && !this.engine.special) ? this.engine.images[2] : this.engine.images[9], this.engine.units[1][i].x + (this.engine.units[1][i].width - sh >> 1), this.engine.units[1][i].y - 15, 20);
                        g.setColor(0);
                        g.fillArc(this.engine.units[1][i].x + (this.engine.units[1][i].width - sh >> 1), this.engine.units[1][i].y - 15, sh, sh, 0, this.engine.units[1][i].hp == this.engine.units[1][i].maxHp ? 0 : 360 - this.engine.units[1][i].hp * 360 / this.engine.units[1][i].maxHp);
            		}
            		if((this.engine.stage != 6 || i != 0) && this.engine.units[1][i].stacks << 2 < 40 && this.engine.units[1][i].stacks > 0 && this.engine.player.lock == 0 && this.engine.units[1][i].hp > 0) {
            			g.setColor(0xffff00);
                        g.drawArc(this.engine.units[1][i].x + (this.engine.units[1][i].width >> 1) - (this.engine.units[1][i].stacks << 1), this.engine.units[1][i].y - 15 + (sh >> 1) - (this.engine.units[1][i].stacks << 1), this.engine.units[1][i].stacks << 2, this.engine.units[1][i].stacks << 2, 0, 360);
            		}
            	}
            }
            drawSprites(1, g);    
            this.engine.cameras[0].draw(2, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g);
            for(int i = 0; i < this.engine.units[0].length; i++) {
            	this.engine.units[0][i].draw(this.engine.pathX[this.engine.lanes[0][i][0]], this.engine.pathY[this.engine.lanes[0][i][0]], g);
            }
            g.setColor(0);
            for(int i = 0; i < this.engine.grid[0].length; i++) {
            	if(this.engine.grid[0][i][0] >= 0) {
            		g.fillRect(this.engine.grid[0][i][0] - this.engine.cameras[0].x, this.engine.grid[0][i][1] - this.engine.cameras[0].y, 2, 2);
            	}
            }
            if(this.engine.npcs[1].active) this.engine.npcs[1].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            if(this.engine.npcs[2].active) this.engine.npcs[2].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            for(int i = 0; i < this.engine.overlays.length; i++) {
            	if(this.engine.overlays[i].active) this.engine.overlays[i].draw(this.engine.anchorX[4], this.engine.anchorY[4], g);
            }
            if(this.engine.npcs[4].active) {
                this.engine.npcs[4].draw(this.engine.anchorX[4], this.engine.anchorY[4], g);
            }
            if(this.engine.npcs[6].active) {
                this.engine.npcs[6].draw(this.engine.anchorX[6], this.engine.anchorY[6], g);
            }
            if(this.engine.npcs[8].active) {
                this.engine.npcs[8].draw(this.engine.anchorX[7], this.engine.anchorY[7], g);                    
                if(this.engine.npcs[8].variant == 0) {
                	drawAlignedText(g, "" + this.engine.timerValue, this.engine.npcs[8].x, this.engine.npcs[8].y, this.engine.images[3], 11, 0);
                }else if(this.engine.npcs[8].variant == 1) {
                	drawAlignedText(g, "" + this.engine.timerValue, this.engine.npcs[8].x, this.engine.npcs[8].y, this.engine.images[5], 11, 0);
                }else {
                	drawAlignedText(g, "" + this.engine.timerValue, this.engine.npcs[8].x, this.engine.npcs[8].y, this.engine.images[4], 11, 0);
                }                    
            }
            if(this.engine.npcs[7].active) {
                this.engine.npcs[7].draw(this.engine.anchorX[6], this.engine.anchorY[6], g);
            }
            switch(this.engine.stage) {
            case 0:
            	if(this.engine.npcs[0].active) {
            		g.drawImage(this.engine.images[8], this.engine.npcs[0].x, this.engine.npcs[0].y, 0);
            		this.drawCounter(g, this.engine.lives, this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.images[3], this.engine.images[5], 11, this.engine.counters, 1);
            	}
            	if(this.engine.npcs[5].active) {
            	this.engine.npcs[5].draw(this.engine.anchorX[5], this.engine.anchorY[5], g);
            	}
            	break;
            case 1:
            	this.drawCounter(g, this.engine.lives, this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.images[3], this.engine.images[5], 11, this.engine.counters, 1);
            	break;
            case 2:
            	drawAlignedText(g, this.engine.current + "/" + this.engine.max, this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.icons[3], 13, 1);
            	break;
            case 3:
            	drawAlignedText(g, this.engine.progress + "/" + this.engine.max, this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.icons[3], 13, 1);
            	break;
            case 5:
            	drawAlignedText(g, "" + this.engine.current + "", this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.images[3], 11, 1);
            	if(this.engine.npcs[0].active) this.engine.npcs[0].draw(this.engine.anchorX[8], this.engine.anchorY[8], g);
            	if(this.engine.npcs[5].active) {
            		this.engine.npcs[5].draw(this.engine.anchorX[5], this.engine.anchorY[5], g);
            	}
            	break;
            case 4:
            	this.drawCounter(g, this.engine.lives, this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.images[3], this.engine.images[5], 11, this.engine.counters, 1);
            	this.engine.npcs[0].draw(this.engine.anchorX[0], this.engine.anchorY[0], g);
            	break;
            case 6:
            	drawAlignedText(g, this.engine.clear == 1 ? "1/1" : "0/1", this.engine.infoPanel.find("label9").x, this.engine.infoPanel.find("label9").y + (this.engine.infoPanel.find("label9").height >> 1), this.engine.icons[3], 13, 1);
            	break;
            }
            drawNumberList(this.engine.bonus, this.engine.images[3], g);
            this.engine.player.draw(this.engine.hudX, this.engine.hudY[0], g);
            if(this.engine.timers[30] > 0 && this.engine.flashed) {
            	// Minimap in the lower left corner
            	int lw = 24000 / this.engine.cameras[0].scale;
            	Rnd.fillBar(g, 0, 260, 100, 60, 0xff00);
                drawBox(0, 260, 100, 60, 2, 602141, 8765020, 5208602, g);
            	g.setColor(0xff0000);
            	for(int i = 0; i < this.engine.units[3].length; i++) {
            		// Every 5th (and, for the next list, 6th) tick of counters[8] jitters each
            		// dot's y by Rnd.next(3, i), so the dots flicker.
            		if(!this.engine.units[3][i].dead) g.fillArc(this.engine.units[3][i].worldX*100/this.engine.cameras[0].scale, 15 + (this.engine.counters[8] % 5 == 0 ? Rnd.next(3, i) : 0) + 260, 3, 3, 0, 360);
            	}
            	for(int i = 0; i < this.engine.units[1].length; i++) {
            		if(!this.engine.units[1][i].dead) g.fillArc(this.engine.units[1][i].worldX*100/this.engine.cameras[0].scale, 30 + (this.engine.counters[8] % 6 == 0 ? Rnd.next(3, i) : 0) + 260, 3, 3, 0, 360);
            	}
            	int rx;
            	// The viewport frame is clamped between 3 and 100 - lw so it stays inside the
            	// minimap box.
            	if((rx = (this.engine.player.x + this.engine.cameras[0].x)*100/this.engine.cameras[0].scale - 8) < 3) rx = 3;
            	else if(rx > (100 - lw)) rx = 100 - lw;
            	g.setColor(0xffffff);
            	g.drawRect(rx, 262, lw, 56);
            	switch(this.engine.stage) {
            	case 0:
            	case 5:
            	case 4:
                    if(this.engine.npcs[0].active) g.drawRect(this.engine.npcs[0].worldX*100/this.engine.cameras[0].scale, 300, 4, 3);
                    break;
            	case 6:
            		if(!this.engine.units[1][0].dead) g.drawRect(this.engine.units[1][0].worldX*100/this.engine.cameras[0].scale, 300, 4, 3);
            		break;
            	}
            }           
            this.engine.infoPanel.draw(g, 0, 0);
            drawAlignedText(g, "" + this.engine.coins, this.engine.infoPanel.find("label1").x, this.engine.infoPanel.find("label1").y + (this.engine.infoPanel.find("label1").height >> 1), this.engine.icons[3], 13, 1);
            // While timers[86] is running or special is on, the reserve count is replaced by ":;",
            // which the 13-cell strip shows as glyph cells 11 and 12.
            drawAlignedText(g, this.engine.player.ammo + "/" + (this.engine.timers[86] <= 0 && !this.engine.special ? "" + this.engine.player.reserve : ":;"), this.engine.infoPanel.find("label3").x, this.engine.infoPanel.find("label3").y + (this.engine.infoPanel.find("label3").height >> 1), this.engine.icons[3], 13, 1);
            drawAlignedText(g, "" + this.engine.timers[29], this.engine.infoPanel.find("label5").x, this.engine.infoPanel.find("label5").y + (this.engine.infoPanel.find("label5").height >> 1), this.engine.icons[3], 13, 1);
            drawAlignedText(g, "" + this.engine.current, this.engine.infoPanel.find("label7").x, this.engine.infoPanel.find("label7").y + (this.engine.infoPanel.find("label7").height >> 1), this.engine.icons[3], 13, 1);
            // The red border blinks on even ticks of counters[3] until it reaches counters[13],
            // then flashing stops. When not flashing, the tick is held at 0 so the next flash
            // starts fresh.
            if(this.engine.flashing) {
            	if(this.engine.counters[3] == this.engine.counters[13]) {
            		this.engine.flashing = false;
            	}else {
            		if(this.engine.counters[3]%2 == 0) {
                		drawBorder(0xff0000, g);
                	}
            		this.engine.counters[3]++;
            	}            	
            }else {
            	this.engine.counters[3] = 0;
            }
            if(this.engine.coinsShown > 0) {
            	g.drawImage(this.engine.icons[5], 120, 60, 17);
            	// One coin icon is drawn per tenth of maxAmmo. Example: maxAmmo 50 and coinsShown
            	// 20 gives 20/5 = 4 icons. maxAmmo below 10 makes the divisor 0 and throws.
            	for(int i = 0; i < this.engine.coinsShown/(this.engine.player.maxAmmo/10); i++) {
            		g.drawImage(this.engine.icons[4], 70 + i*10, 63, 20);
            	}
            }            
            if(this.engine.npcs[9].active) this.engine.npcs[9].draw(this.engine.anchorX[9], this.engine.anchorY[9], g);
            if(this.engine.showMessage) {
            	this.engine.messageTick++;        
            	String[] test = new String[] {"Hãy cẩn thận!!!"};
            	// The message stays up for a tick budget derived from the scroll distance (240
            	// plus the text width in characters) divided by screenWidth, times 3, minus 10.
            	// When it runs out, the flag, tick and x position are reset together.
            	if(this.engine.messageTick < (240 + (test[0].length() + 1)*this.charWidth)/this.engine.screenWidth*3 - 10) {
            		g.setColor(0x00ff00);
            		// Scrolling warning line, clipped to one text row
            		int lineY = 80 + this.lineHeight;
            		int[] scrollX = this.engine.messageX;
            		boolean[] resetFlags = this.engine.messageFlags;
            		// resetFlags[1] forces a restart from the right edge. Otherwise the text wraps
            		// back to 240 once it has scrolled fully past the left edge.
            		if(resetFlags[1]) {
            			scrollX[1] = 240;
            			resetFlags[1] = false;
            		}else if(scrollX[1] < 0 - test[0].length()*this.charWidth) {
            			scrollX[1] = 240;
            		}
            		// The clip limits drawing to one text row. It is restored to the full 240x320
            		// afterwards so later drawing is not cut off.
            		g.setClip(0, lineY + (this.lineHeight >> 1), 240, this.lineHeight + 2);
            		g.setColor(0x00ff00);
            		g.drawString(test[0], scrollX[1], lineY + (this.lineHeight >> 1), 20);
            		g.setClip(0, 0, 240, 320);
            	}else {
            		this.engine.showMessage = false;
            		this.engine.messageTick = 0;
            		this.engine.messageX[1] = 240;
            	}            	
            }
            if(this.engine.clear == -1) {
            	return;
            }
            break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	/**
	 * Draws only active effects of the given layer whose screen x (worldX minus camera x) is
	 * partly inside 0 to 240.
	 */
	private void drawSprites(int layer, Graphics g) {
		for(int i = 0; i < this.engine.effects.length; i++) {
            if(this.engine.effects[i].layer == layer && this.engine.effects[i].active && (this.engine.effects[i].worldX - this.engine.cameras[0].x) > -this.engine.effects[i].width && (this.engine.effects[i].worldX - this.engine.cameras[0].x) < 240) this.engine.effects[i].draw(this.engine.anchorX[2], this.engine.anchorY[2], g);
        }
	}	
	
	/**
	 * Rows with a negative first value are unused. Otherwise row[1] and row[2] are x and y, and
	 * row[6] is the value drawn behind a '/' glyph.
	 */
	static void drawNumberList(int[][] list, Image font, Graphics g) {
		for (int i = 0; i < list.length; i++) {
			if (list[i][0] >= 0) {
				drawText(g, "/" + list[i][6], list[i][1], list[i][2], font, 11);
			}
		}
	}
	
	/**
	 * Eight nested 1 px rectangles, each inset by i, give an 8 px red frame around the 240x320
	 * screen.
	 */
	private static void drawBorder(int c, Graphics g) {
		for(int i = 0; i < 8; i++) {
			g.setColor(0xff0000);
            g.drawRect(i, i, 240 - (i << 1), 320 - (i << 1));
		}
	}
	
	public final void drawMap(Graphics g) {
		switch(this.engine.mode) {
		case 1:			
		case 2:
			fillScreen(this.engine.backgrounds[this.engine.bgIndex], g);
			this.engine.cameras[0].draw(0, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g, 240);
            this.engine.cameras[0].draw(1, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g, 240);
            this.engine.cameras[0].draw(2, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g, 240);
            for(int i = 0; i < this.engine.units[0].length; i++) {
            	this.engine.units[0][i].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            }            
            for(int i = 0; i < this.engine.mapMarkers.length; i++) {
            	for(int j = 0; j < this.engine.mapMarkers[i].length; j++) {
            		if(this.engine.mapMarkers[i][j][0] >= 0) {
            			if(i == 0) {
            				this.engine.npcs[0].setPos(this.engine.mapMarkers[i][j][1], this.engine.mapMarkers[i][j][2]);
                			this.engine.npcs[0].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            			}else {
            				this.engine.npcs[1].setPos(this.engine.mapMarkers[i][j][1], this.engine.mapMarkers[i][j][2]);
                			this.engine.npcs[1].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            			}
            		}
            	}
            }
            if(this.engine.aiming) {
                this.engine.npcs[2].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
                if(this.engine.npcs[2].flag) this.engine.aiming = false;
            }else if(this.engine.aimingB) {
                this.engine.npcs[3].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
                if(this.engine.npcs[3].flag) this.engine.aimingB = false;
            }            
            this.engine.infoPanel.draw(g, 0, 0);
            drawAlignedText(g, "" + this.engine.coins, this.engine.infoPanel.find("label1").x, this.engine.infoPanel.find("label1").y + (this.engine.infoPanel.find("label1").height >> 1), this.engine.icons[3], 13, 1);
            drawAlignedText(g, this.engine.current + "/" + this.engine.max, this.engine.infoPanel.find("label3").x, this.engine.infoPanel.find("label3").y + (this.engine.infoPanel.find("label3").height >> 1), this.engine.icons[3], 13, 1);
            if(this.engine.npcs[4].active) this.engine.npcs[4].draw(this.engine.anchorX[9], this.engine.anchorY[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	public final void drawResult(Graphics g) {
		switch(this.engine.mode) {
		case 1:
		case 2:
			fillScreen(this.engine.backgrounds[this.engine.bgIndex], g);
			this.engine.cameras[0].draw(0, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g);
            this.engine.cameras[0].draw(1, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g);
            this.engine.cameras[0].draw(2, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g);
            for(int i = 0; i < this.engine.units[0].length; i++) {
            	this.engine.units[0][i].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            }
            this.engine.player.draw(this.engine.hudX, this.engine.hudY[0], g);
            this.engine.infoPanel.draw(g, 0, 0);
            drawCounter(g, this.engine.lives, this.engine.infoPanel.find("label5").x, this.engine.infoPanel.find("label5").y + (this.engine.infoPanel.find("label5").height >> 1), this.engine.images[0], this.engine.images[1], 11, this.engine.counters, 1);
            drawAlignedText(g, this.engine.player.ammo + "/" + (this.engine.timers[86] <= 0 && !this.engine.special ? "" + this.engine.player.reserve : ":;"), this.engine.infoPanel.find("label1").x, this.engine.infoPanel.find("label1").y + (this.engine.infoPanel.find("label1").height >> 1), this.engine.icons[3], 13, 1);
            drawAlignedText(g, "" + this.engine.current, this.engine.infoPanel.find("label3").x, this.engine.infoPanel.find("label3").y + (this.engine.infoPanel.find("label3").height >> 1), this.engine.icons[3], 13, 1);
            if(this.engine.coinsShown > 0) {
            	g.drawImage(this.engine.icons[5], 120, 60, 17);
            	for(int i = 0; i < this.engine.coinsShown/(this.engine.player.maxAmmo/10); i++) {
            		g.drawImage(this.engine.icons[4], 70 + i*10, 63, 20);
            	}
            }            
            if(this.engine.npcs[0].active) this.engine.npcs[0].draw(this.engine.anchorX[9], this.engine.anchorY[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	public final void drawBattle(Graphics g) {	
		switch(this.engine.mode) {
		case 1:
		case 2:
			fillScreen(this.engine.backgrounds[this.engine.bgIndex], g);
            this.engine.cameras[0].draw(0, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g, 240);
            this.engine.cameras[0].draw(1, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g, 240);
            this.engine.cameras[0].draw(2, this.engine.camXs[this.engine.camIndex], this.engine.camYs[this.engine.camIndex], g, 240);
            for(int i = 0; i < this.engine.sceneItems.length; i++) {
            	if(this.engine.sceneItems[i][0] == 2) {
            		this.engine.npcs[0].setPos(this.engine.sceneItems[i][4], this.engine.sceneItems[i][5]);
            		this.engine.npcs[0].draw(this.engine.anchorX[2], this.engine.anchorY[2], g);
            	}else if(this.engine.sceneItems[i][0] == 1) {
            		this.engine.units[0][1].setPos(this.engine.sceneItems[i][4], this.engine.sceneItems[i][5]);
                    this.engine.units[0][1].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            	}else g.drawImage(this.engine.sceneImages[this.engine.sceneItems[i][0]], this.engine.sceneItems[i][4], this.engine.sceneItems[i][5], 0);
            }            
            if(this.engine.npcs[1].active) this.engine.npcs[1].draw(this.engine.anchorX[4], this.engine.anchorY[4], g);
            this.engine.units[0][0].draw(this.engine.viewX[this.engine.viewIndex[0]], this.engine.viewY[this.engine.viewIndex[0]], g);
            this.engine.infoPanel.draw(g, 0, 0);
            drawCounter(g, this.engine.lives, this.engine.infoPanel.find("label5").x, this.engine.infoPanel.find("label5").y + (this.engine.infoPanel.find("label5").height >> 1), this.engine.images[3], this.engine.images[1], 11, this.engine.counters, 1);
            drawAlignedText(g, "" + this.engine.coins, this.engine.infoPanel.find("label1").x, this.engine.infoPanel.find("label1").y + (this.engine.infoPanel.find("label1").height >> 1), this.engine.icons[3], 13, 1);
            drawAlignedText(g, "" + this.engine.hits, this.engine.infoPanel.find("label3").x, this.engine.infoPanel.find("label3").y + (this.engine.infoPanel.find("label3").height >> 1), this.engine.icons[3], 13, 1);
            drawNumberList(this.engine.bonus, this.engine.images[3], g);
            if(this.engine.npcs[2].active) this.engine.npcs[2].draw(this.engine.anchorX[9], this.engine.anchorY[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	final void drawMenu(Graphics g) {
		switch(this.engine.mode) {
		case 0:
			switch(this.engine.sub) {
			case 0:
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
            drawSlider(110, engine.laneOffset, g);
            drawNumber(engine.units[0][0].x + 82, engine.units[0][0].y + 40, engine.images[0], 11, engine.lives, 11, g);
            if(!engine.units[0][1].active) {
            	// The blinking marker steps to a new slot every 4 ticks of counters[1]. laneOffset
            	// 0 cycles the 3 odd slots, 1 cycles the 4 even slots (0, 2, 4, 6), and 2 cycles
            	// all 7.
            	switch(engine.laneOffset) {
            	case 0:
            		g.drawImage(engine.images[1], engine.units[0][0].x + engine.slotX[1 + ((engine.counters[1]/4 % 3)<<1)] + 3, engine.units[0][0].y + 166, 17);
            		break;
            	case 1:
            		g.drawImage(engine.images[1], engine.units[0][0].x + engine.slotX[((engine.counters[1]/4 % ((6 >> 1) + 1))<<1)] + 3, engine.units[0][0].y + 166, 17);
            		break;
            	case 2:
            		g.drawImage(engine.images[1], engine.units[0][0].x + engine.slotX[engine.counters[1]/4 % (6 + 1)] + 3, engine.units[0][0].y + 166, 17);
            		break;
            	}
            }
            engine.units[0][1].draw(engine.viewX[engine.viewIndex[1]], engine.viewY[engine.viewIndex[1]], g);
			break;
		case 2:
			fillScreen(0, g);
			if(engine.subState == 0) {
	            drawSlider(110, engine.laneOffset, g);
	            if(engine.counters[0]%3 == 0) {
	            	drawNumber(engine.units[0][0].x + 82, engine.units[0][0].y + 40, engine.images[0], 11, engine.lives, 11, g);
	            }            
            }else if(engine.subState == 1) {
            	// In subState 1, lives drops by one on every even tick of counters[0], so the
            	// number counts down while it is drawn.
            	if(engine.counters[0]%2 == 0) engine.lives--;
            	drawSlider(110, engine.laneOffset, g);
	            drawNumber(engine.units[0][0].x + 82, engine.units[0][0].y + 40, engine.images[0], 11, engine.lives, 11, g);
            }            
            if(engine.subState != 2) {
            	int x = 0;
	            switch(engine.laneOffset) {
	        	case 0:
	        		// Slot mapping matches drawSlider: offset 0 uses odd entries (1 + 2n), offset
	        		// 1 uses even entries (2n), and offset 2 uses every entry.
	        		x = engine.slotX[1 + (engine.slotCur << 1)];
	        		break;
	        	case 1:
	        		x = engine.slotX[engine.slotCur << 1];
	        		break;
	        	case 2:
	        		x = engine.slotX[engine.slotCur];
	        		break;
	        	}
	            g.setColor(858402);
	            g.fillRect(engine.units[0][0].x + x, engine.units[0][0].y + 110 + 24, 13, 15);
            }            
            if(engine.npcs[0].active) engine.npcs[0].draw(engine.anchorX[9], engine.anchorY[9], g);
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	final void drawPasswordMenu(Graphics g) {
		String t1, t2;
        t1 = "Một mật khẩu:";
        t2 = "Hai mật khẩu:";
        
		switch(engine.mode) {
		case 1:
		case 2:
			fillScreen(0, g);
			engine.units[0][0].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            g.setColor(2917632);
            g.drawString(engine.passMode == 0 ? t1 : t2, 40, engine.units[0][0].y + 80 - 2, Graphics.BOTTOM|Graphics.LEFT);
            // The row shown is values[passMode + 1] when passCount is 1, else values[passMode +
            // 2]. Entries of -1 are blank.
            for(int i = 0; i < engine.values[engine.passMode + (engine.passCount == 1 ? 1 : 2)].length; i++) {
            	if(engine.values[engine.passMode + (engine.passCount == 1 ? 1 : 2)][i] != -1) {
            		drawText(g, "" + engine.values[engine.passMode + (engine.passCount == 1 ? 1 : 2)][i], engine.units[0][0].x + 40 + i*11, engine.units[0][0].y + 80, engine.images[0], 11);
            	}                	
            }
            if(engine.pointerVisible) {
                engine.units[0][1].setPos(engine.units[0][0].x + engine.aimPoints[engine.aimIndex][0], engine.units[0][0].y + engine.aimPoints[engine.aimIndex][1]);
                engine.units[0][1].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            }
            for(int i = 0; i < engine.aimPoints.length; i++) {
            	drawText(g, "" + i, engine.units[0][0].x + engine.aimPoints[i][0] + 3, engine.units[0][0].y + engine.aimPoints[i][1] + 1, engine.images[1], 11);
            }
            if(engine.timers[31] > 0) {
                for(int j = 0; j < engine.passCount; j++) {
                    for(int i = 0; i < engine.values[j].length; i++) {
                        drawText(g, "" + engine.values[j][i], 70 + i*11, 240 + j*19, engine.images[0], 11);
                    }
                }
            }            
            drawCounter(g, engine.lives, 200, 30, engine.images[1], engine.images[2], 11, engine.counters, 1);
            if(engine.npcs[0].active) engine.npcs[0].draw(engine.anchorX[9], engine.anchorY[9], g);
			break;
		case 3:
			fillScreen(0, g);
			g.setColor(2917632);
            for(int j = 0; j < engine.passCount; j++) {
            	g.drawString((j == 0 ? t1 : t2), 20, 80 + j*60, 36);                	
                for(int i = 0; i < engine.values[j].length; i++) {
                	// The blank test reads row 0 for every row j, so a -1 in row 0 hides that
                	// column in all rows.
                	if(engine.values[0][i] != -1) {
                		drawText(g, "" + engine.values[j][i], 20 + i*11, 80 + j*60, engine.images[0], 11);
                	}                    
                }
            }
			break;
		case 4:
			drawTransition(this.engine.counters[0], g);
			break;
		}
	}
	
	final void drawSummary(Graphics g) {
		switch(engine.mode) {
		case 0:
			Rnd.drawTitle(g, "Mẹo", 120, 20, 12403989, 16777215);
			drawBox(2, 160, 235, 123, 2, 602141, 8765020, 5208602, g);
			break;
		case 1:
			fillScreen(0, g);
			g.drawImage(engine.images[0], 0, 0, 20);
			g.setColor(16733184);
			if(engine.hasRect) g.drawRect(engine.rects[engine.rectIndex][0], engine.rects[engine.rectIndex][1], engine.rects[engine.rectIndex][2], engine.rects[engine.rectIndex][3]);
            for(int i = 0; i < 2; i++) {
            	engine.units[0][i].draw(engine.viewX[engine.viewIndex[1]], engine.viewY[engine.viewIndex[1]], g);
            }                
            for(int i = 2; i < 6; i++) {
            	engine.units[0][i].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            }                              
            engine.units[0][0].draw(engine.viewX[engine.viewIndex[1]], engine.viewY[engine.viewIndex[1]], g);  
            engine.units[0][2].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            engine.units[0][1].draw(engine.viewX[engine.viewIndex[1]], engine.viewY[engine.viewIndex[1]], g); 
            if(engine.counters[1] < 40) {
            	engine.units[0][8].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            }
			break;
		case 2:
			g.drawImage(engine.images[0], 0, 0, 20);
			g.setColor(16733184);
			if(engine.hasRect) g.drawRect(engine.rects[engine.rectIndex][0], engine.rects[engine.rectIndex][1], engine.rects[engine.rectIndex][2], engine.rects[engine.rectIndex][3]);
			for(int i = 3; i < 6; i++) {
            	engine.units[0][i].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            }
			g.setColor(9, 48, 29);
			g.fillRect(120 - 5*charWidth, 160 - 2*lineHeight - 6, 177, 152);
			drawBox(120 - 5*charWidth, 160 - 2*lineHeight - 6, 177, 152, 2, 602141, 8765020, 5208602, g);
			g.setColor(233, 174, 19);
			g.drawString("Chi:", 120 + 2*charWidth, 160 - lineHeight - 5, 72);
			g.drawString("" + engine.cost*100, 120 + 2*charWidth, 160 - lineHeight - 5, 68);
			g.drawString("Doanh thu:", 120 + 2*charWidth, 160, 72);
			g.drawString("" + engine.revenue*100, 120 + 2*charWidth, 160, 68);
			g.drawString("Tổng bồi thường:", 120 + 2*charWidth, 160 + lineHeight + 5, 72);
			g.drawString("" + (engine.revenue - engine.cost)*100, 120 + 2*charWidth, 160 + lineHeight + 5, 68);
			if(engine.counters[1]%5 != 0) {
				g.drawString("Bấm phím 0 để tiếp tục", 120, 246, 65);
			} 
			break;
		case 3:
			fillScreen(0, g);
			g.drawImage(engine.images[0], 0, 0, 20);			
			g.setColor(engine.counters[1]%3 == 0 ? 16733184 : 255);
			if(engine.hasRect) g.drawRect(engine.rects[engine.rectIndex][0], engine.rects[engine.rectIndex][1], engine.rects[engine.rectIndex][2], engine.rects[engine.rectIndex][3]);
			g.setColor(0xffffff);
			for(int i = 0; i < engine.damages.length; i++) {
				if(engine.damages[i] > 0) {
					g.drawString("" + engine.damages[i]*100, engine.labelPos[i][0], engine.labelPos[i][1] - 3, Graphics.TOP|Graphics.LEFT);
				}	
			}
            for(int i = 3; i < 6; i++) {
            	engine.units[0][i].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            }
            g.setColor(0, 255, 0);
            drawText(g, "/" + engine.score, 10, 320 - lineHeight - 12, engine.images[1], 11);
            engine.units[0][7].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            
            // When counters[9] reaches counters[19], it is reset and screen is set to 0, which
            // leaves this summary view.
            if(engine.counters[9] == engine.counters[19]) {
            	engine.counters[9] = 0;
            	engine.screen = 0;
            }
			drawLabels(g, "", "Để lại", 0, 15972160);
			break;
		}
	}
	
	final void drawDialog(Graphics g) {
		// Screen ids choose which layout is drawn. Screen 17 is listed in both the splash and the
		// popup tests, but the splash test comes first, so 17 always shows the splash. Any other
		// positive id uses the menu.
		if(engine.screen == 15) {
			if(engine.dialog != null) engine.dialog.draw(g, 0, 0);
		}else if(engine.screen == 11 || engine.screen == 12 || engine.screen == 13 || engine.screen == 16 || engine.screen == 17 || engine.screen == 22){
			if(engine.splash != null) engine.splash.draw(g, 0, 0);
		}else if(engine.screen == 9 || engine.screen == 10){
			if(engine.panel != null) engine.panel.draw(g, 0, 0);
			if(engine.npcs[0] != null) engine.npcs[0].draw(engine.anchorX[10], engine.anchorY[10], g);
		}else if(engine.screen == 6 || engine.screen == 14 || engine.screen == 17 || engine.screen == 18 || engine.screen == 21 || engine.screen == 23 || engine.screen == 7 || engine.screen == 8) {
			if(engine.popup != null) engine.popup.draw(g, 0, 0);
		}else {
			if(engine.screen > 0 && engine.menu != null) engine.menu.draw(g, 0, 0);
		}
	}
	
	/**
	 * Places units[0][3] on the slots open for laneIndex (0: odd indices, 1: even, 2: all) and
	 * then units[0][2] on the selected slot. units[0][3] is moved before each draw, so one unit
	 * serves every slot.
	 */
	private void drawSlider(int yOffset, int laneIndex, Graphics g) {	
        engine.units[0][0].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
        switch(laneIndex) {
        case 0:
        	for(int i = 0; i < engine.slotX.length; i++) {
            	if((i - 1)%2 == 0) {
	        		engine.units[0][3].setPos(engine.units[0][0].x + engine.slotX[i], engine.units[0][0].y + 110);
	        		engine.units[0][3].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
	        	}                	
            }
            engine.units[0][2].setPos(engine.units[0][0].x + engine.slotX[1 + (engine.slotIndex << 1)], engine.units[0][0].y + 110);
            engine.units[0][2].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
        	break;
        case 1:
        	for(int i = 0; i < engine.slotX.length; i++) {
            	if(i%2 == 0) {
	        		engine.units[0][3].setPos(engine.units[0][0].x + engine.slotX[i], engine.units[0][0].y + 110);
	        		engine.units[0][3].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
	        	}                	
            }
            engine.units[0][2].setPos(engine.units[0][0].x + engine.slotX[(engine.slotIndex << 1)], engine.units[0][0].y + 110);
            engine.units[0][2].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
        	break;
        case 2:
        	for(int i = 0; i < engine.slotX.length; i++) {
            	engine.units[0][3].setPos(engine.units[0][0].x + engine.slotX[i], engine.units[0][0].y + 110);
                engine.units[0][3].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
            }
            engine.units[0][2].setPos(engine.units[0][0].x + engine.slotX[(engine.slotIndex)], engine.units[0][0].y + 110);
            engine.units[0][2].draw(engine.viewX[engine.viewIndex[0]], engine.viewY[engine.viewIndex[0]], g);
        	break;
        }        
    }
	
	/**
	 * Must be called once per frame with a rising state. State 1 to 10 moves the line 24 px left
	 * each time (240 to 0 after ten calls). States 11 to 18 shrink screenHeight by 16 each (160 to
	 * 32). State 19 blacks out the full 240x320 screen.
	 */
	final void drawTransition(final int state, final Graphics g) {
		// A line sweeps in from the right, then a band widens from the middle until the screen is black
		g.setColor(0);
		// A state of 0 or less resets the engine and restores the sweep origin, so the next
		// transition starts again from the right edge.
		if(state <= 0) {
			engine.reset();
			screenWidth = 240;
			screenHeight = 160;
			return;
		}else if(state <= 10){
			screenWidth -= 24;			
			// Three lines at y 159 to 161 form a 3 px thick line; the outer two start 1 px later
			// to taper the tip.
			g.drawLine(screenWidth + 1, 159, 240, 159);
            g.drawLine(screenWidth, 160, 240, 160);
            g.drawLine(screenWidth + 1, 161, 240, 161);
			return;
		}else if(state < 19){
			screenHeight -= 16;
			// The band stays centred on y = 160. Example: screenHeight 144 gives y = 84 and height
			// 16*2 + 120 = 152, covering 84 to 236. At 32 it covers -28 to 348, which is the whole
			// screen.
			g.fillRect(0, screenHeight - 60, 240, (160 - screenHeight << 1) + 120);
			return;
		}else if(state == 19) {
			g.fillRect(0, 0, 240, 320);
			return;
		}			
	}
	
	/**
	 * Values of 10 or more are drawn steadily. Below 10, counters[4] picks the image: img for
	 * ticks 0 to 2, img2 for ticks 3 and 4, then img again. The tick advances on every call, so
	 * the swap happens only once unless counters[4] is reset elsewhere. counters is a byte array,
	 * so the tick wraps from 127 to -128.
	 */
	final void drawCounter(Graphics g, final int DEFAULT_VALUE, final int x, final int y, Image img, Image img2, final int imgFrames, final byte[] counters, final int align) {
		if(DEFAULT_VALUE >= 0) {
			if(DEFAULT_VALUE >= 10) drawAlignedText(g, "" + engine.lives, x, y, img, 11, 1);
			else {
				if(counters[4] < 3) drawAlignedText(g, "" + engine.lives, x, y, img, 11, 1);
				else if(counters[4] < 5) drawAlignedText(g, "" + engine.lives, x, y, img2, 11, 1);
				else drawAlignedText(g, "" + engine.lives, x, y, img, 11, 1);
				counters[4]++;
			}
		}	
	}
	
	/**
	 * Always draws at least two digits: the tens then the ones at x + align. Example: 7 draws "0"
	 * then "7", and 42 draws "4" then "2". At 100 and above the tens part has several digits ("12"
	 * for 123). Negative numbers draw nothing.
	 */
	static void drawNumber(int x, int y, Image font, final int align, int number, final int cols, Graphics g) {
		if(number >= 0) {
			if(number >= 10) {
				drawText(g, "" + number/10, x, y, font, 11);
			}else drawText(g, "0", x, y, font, 11);
			drawText(g, "" + number % 10, x + align, y, font, 11);
		}		
	}
	
	/**
	 * Draws digits from a strip image split into cols equal cells. The cell is the character code
	 * minus 47, so '/' is cell 0 and '0' to '9' are cells 1 to 10. Example: w = 110/11 = 10, so
	 * '5' (code 53) is cut from x = 60. Each glyph is placed w apart with a fixed 2 px shift.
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
	 * Same glyph strip as drawText, but y is the vertical centre. align 0 centres the whole string
	 * on x, align 1 starts it at x, and any other value draws nothing. With a 13-cell strip, ':'
	 * and ';' map to cells 11 and 12.
	 */
	public static void drawAlignedText(Graphics g, String str, int x, int y, Image font, int cols, int align) {
        int chars = str.length();
        int w = font.getWidth() / cols;
        int h = font.getHeight();
        switch(align) {
        case 0:
        	for(int i = 0; i < chars; i++) {
                // The centred width counts a 2 px gap between glyphs. Example: 3 glyphs of w = 8
                // give 24 + 4 = 28, so drawing starts 14 px left of x (plus the 2 px shift).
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
	 * Hiding from phase 20 moves the game to phase 51. Sounds are paused, and a pause is requested
	 * only if no audio is playing. Calling onHide and then onShow on the input resets its key
	 * state, so keys held during the hide do not stay pressed.
	 */
	public final void hideNotify() {
		if(engine.phase == 20) engine.phase = 51;
        Rnd.pauseAll(Rnd.state);
        if(!engine.audio.isPlaying()) engine.pauseRequested = true;        
        Input.forId(engine.inputId).onHide();
        Input.forId(engine.inputId).onShow();
	}
	
    public final void showNotify() {}
}
