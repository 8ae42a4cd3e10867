/*
 * The scrolling scene of a round: the camera's place on the map, which scrolls in a keypad
 * direction within the map bounds, and the map itself, read from the scene folder's
 * mapData<mapIndex>.mid: groups 0 to 3 hold rectangles {x, y, width, height} (rows 0 and 1 the
 * obstacles, rows 2 and 3 the masks NpcController.recordBulletHoles tests), groups 4 to 6 the tiles
 * {image index, x, y} of the three drawing layers.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Rnd;

public final class Player {

    /**
     * The map point at the screen's top left corner.
     */
    int posX;
    int posY;
    /**
     * Map bounds (setBounds): the camera stays within mapLeft to mapWidth and mapTop to
     * scrollLimit.
     */
    int mapWidth;
    int mapLeft;
    int mapTop;
    int scrollLimit;
    /**
     * Scroll direction (2 up, 8 down, 4 left, 6 right, 0 none) and step per frame.
     */
    int keyCodeState;
    int speedX;
    int speedY;
    /**
     * The screen shake World adds to posX.
     */
    int shakeOffset;
    int shakeVel;
    short[][][] obstacleRects = new short[4][][];
    private short[][][] layers = new short[3][][];

    /**
     * Reads map mapIndex of the scene folder and loads the scene images first to end - 1 into the
     * cache row tiles.
     */
    Player(String folder, int mapIndex, Image[] tiles, int first, int end) {
        short[][][] map = Rnd.loadLevel(folder + "mapData" + mapIndex + ".mid");
        System.arraycopy(map, 0, this.obstacleRects, 0, 4);
        System.arraycopy(map, 4, this.layers, 0, 3);
        for (int i = first; i < end; i++) {
            if (tiles[i] == null) {
                tiles[i] = Rnd.loadImage(folder, i);
            }
        }
    }

    void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    void setBounds(int left, int top, int width, int bottom) {
        this.mapLeft = left;
        this.mapTop = top;
        this.mapWidth = width;
        this.scrollLimit = bottom;
    }

    /**
     * Sets the scroll step of both directions.
     */
    void setSpeed(int speed) {
        this.speedX = this.speedY = speed;
    }

    /**
     * Scrolls one step in the keyCodeState direction, keeping the 240 x 320 view on the map.
     */
    void update() {
        if (this.keyCodeState == 4) {
            this.posX = Math.max(this.posX - this.speedX, this.mapLeft);
        } else if (this.keyCodeState == 6) {
            this.posX = Math.min(this.posX + this.speedX, this.mapWidth - 240);
        } else if (this.keyCodeState == 2) {
            this.posY = Math.max(this.posY - this.speedY, this.mapTop);
        } else if (this.keyCodeState == 8) {
            this.posY = Math.min(this.posY + this.speedY, this.scrollLimit - 320);
        }
    }

    void draw(int layer, Image[] tiles, String folder, Graphics g) {
        draw(layer, tiles, folder, g, 240);
    }

    /**
     * Draws the tiles of a layer that reach into the view's first width pixels, loading a tile
     * missing from the cache row.
     */
    void draw(int layer, Image[] tiles, String folder, Graphics g, int width) {
        for (int i = 0; i < this.layers[layer].length; i++) {
            short[] tile = this.layers[layer][i];
            if (tiles[tile[0]] == null) {
                tiles[tile[0]] = Rnd.loadImage(folder, tile[0]);
            }
            int x = tile[1] - this.posX;
            if (tiles[tile[0]] != null && x < width && x + tiles[tile[0]].getWidth() > 0) {
                g.drawImage(tiles[tile[0]], x, tile[2] - this.posY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
