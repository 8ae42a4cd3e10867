package game;

/**
 * One entry of the mission list, built from a nine-short row of GameConfig.missionData. Column 0 is
 * the row's own index, used as playerState; columns 1 to 3 are unused.
 */
public class GameObject {

    public byte id;
    /** Column 4: the mission category, 0 to 3, used as cursorX and the first missionTitles index. */
    public byte kind;
    /** Column 5: the mission type within the category, used as mp. */
    public byte zone;
    /** Column 6: 0 to 2, the third enemyRoutes index and the "(1)" to "(3)" title suffix. */
    public byte target;
    /** Column 7: the tileRanges row. */
    public byte mapType;
    /** Column 8: 0 to 20, the mapSizes row, used as mapIndex. */
    public byte level;

    public GameObject(short[] row) {
        this.id = (byte) row[0];
        this.kind = (byte) row[4];
        this.zone = (byte) row[5];
        this.target = (byte) row[6];
        this.mapType = (byte) row[7];
        this.level = (byte) row[8];
    }
}
