/*
 * One entry of the shop (GameConfig.shopItems): its price, the saveBuffer slot it fills, how many
 * can be owned, the slot it requires (0 for none) and its icon.
 */
package game;

import javax.microedition.lcdui.Image;

final class Cell {

    final int price;
    final int type;
    final int maxAmount;
    final int requiredItem;
    final Image image;

    /**
     * The id, category, name and description are passed by the caller and used by nothing.
     */
    Cell(int id, int category, int price, int type, int maxAmount, int requiredItem, String name, String desc, Image image) {
        this.price = price;
        this.type = type;
        this.maxAmount = maxAmount;
        this.requiredItem = requiredItem;
        this.image = image;
    }
}
