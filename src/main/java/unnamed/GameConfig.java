/*
 * Holds the game's fixed data tables and its changing play state as public instance fields of one
 * class, whose only method is a constructor that sets no field. Java runs the field initializers
 * top to bottom before that constructor body, so fields computed from other fields depend on
 * declaration order: bulletCounts reads the three offset tables, and each Image[][] cache takes
 * its outer length from an id array declared above it. Those caches start with null inner arrays.
 * Many tables have matching row counts, such as npcPaths and npcSizes, missionData and
 * missionNames, or shopItems and itemDescriptions, so a row added to one needs a matching row in
 * the other.
 */
package unnamed;

import game.GameObject;
import javax.microedition.lcdui.Image;

/**
 * No member is static or final. Each new GameConfig therefore allocates fresh copies of every
 * array and string table declared here, and any code holding a reference can replace a whole table
 * or overwrite single entries while the game runs. A change made through one instance is not
 * visible through another, so all code meant to see the same state has to share one object.
 */
public class GameConfig {

    /**
     * The counters and timers below start at zero when the object is built. Only scrollSpeed and
     * volumeLevel have non-zero starting values.
     */
    public int           menuState;
    public int           cursorX;
    public int           shopStep;
    public int           playSeconds;
    public int           scrollSpeed       = 4;
    public int           level;
    public int           levelUpTime;
    public int           countdown;
    public int           roundPhase;
    public int           lastUpdateTime;
    public int           volumeLevel        = 4;
    public int           ap;
    public int           ammo;
    public int           score;
    public int           killCount;
    public int           outcome;
    public int           stage;
    /**
     * saveTime and the time fields are longs. They can hold millisecond clock values that overflow an
     * int.
     */
    public long          saveTime;
    public long          runTime;
    public long          lastRegenTime;
    public long          lastTime;
    /**
     * Fixed at two slots. listState further down also has two entries.
     */
    public int[]         slotMinutes     = new int[2];
    public long          startTime;
    /**
     * Java fills a new byte array with zeros, so all 100 entries start at 0. Each entry holds only
     * -128 to 127, so a value stored with a byte cast wraps around: (byte) 130 reads back as -126,
     * because 130 - 256 = -126. Valid indexes are 0 to 99.
     */
    public byte[]        shortBuffer    = new byte[100];
    /**
     * Three hundred zero bytes, well above the 69 rows of missionData, so any missionData row
     * index from 0 to 68 lies inside its bounds. Like every byte array here, each slot holds -128
     * to 127.
     */
    public byte[]        missionFlags     = new byte[300];
    /**
     * Ten zero bytes; valid indexes are 0 to 9, and index 10 throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte[]        flagBuffer     = new byte[10];
    /**
     * Declared without an initializer, so the field stays null until something assigns an array.
     * Reading missions.length before that throws NullPointerException. The element type comes from
     * the imported game package.
     */
    public GameObject[]  missions;
    public int           objectCount;
    public int           objectIndex;
    /**
     * Null until an image set is assigned, like missions above. Image is the MIDP LCDUI image
     * class imported at the top of the file.
     */
    public Image[]       spriteImages;
    /**
     * Five {x, y} pairs, all with positive coordinates. Pairs 0 and 3 mirror each other across the
     * diagonal x = y, as do pairs 1 and 4, and pair 2, (20, 20), lies on that diagonal. The
     * distance from the origin grows toward the middle pair: 16*16 + 5*5 = 281, about 16.8; then
     * 18*18 + 12*12 = 468, about 21.6; then 20*20*2 = 800, about 28.3. The row count, 5, feeds
     * bulletCounts[1].
     */
    public int[][]       shotOffsets  = {
            {16, 5}, {18, 12}, {20, 20}, {5, 16}, {12, 18}
    };
    /**
     * Nine {x, y} points at distance about 14 from the origin, running from (14, 0) through (0,
     * 14) to (-14, 0). For example, 13*13 + 5*5 = 194, which is close to 14*14 = 196. Changing the
     * point count changes bulletCounts[2].
     */
    public int[][]       circleOffsets  = {
            {14, 0}, {13, 5}, {10, 10}, { 5, 13}, { 0, 14},
            {-5, 13}, {-10, 10}, {-13, 5}, {-14, 0}
    };
    /**
     * Five {x, y} points with the same end points as circleOffsets but coarser steps. Changing the
     * count changes bulletCounts[3].
     */
    public int[][]       diamondOffsets = {
            {14, 0}, {10, 10}, {0, 14}, {-10, 10}, {-14, 0}
    };
    /**
     * Computed once while the object is built, from tables declared above it. Java runs field
     * initializers in textual order, so moving this line above shotOffsets, circleOffsets or
     * diamondOffsets would read a null field and throw NullPointerException. A left shift by n
     * multiplies by 2 to the power n, so the result is {3, 5 << 2 = 20, 9 << 1 = 18, 5 << 1 = 10}.
     * Assigning new offset arrays later leaves these counts unchanged, because they are plain int
     * values.
     */
    public int[]         bulletCounts    = {3, shotOffsets.length << 2, circleOffsets.length << 1, diamondOffsets.length << 1};
    /**
     * Holds one slot, created here, so bulletImages[0] is a valid index that reads null until an
     * image is stored in it; index 1 is out of bounds.
     */
    public Image[]       bulletImages   = new Image[1];
    /**
     * The explicit zeros on this and the next five fields match what Java assigns anyway and
     * change nothing. sceneType, mapType, mapIndex and playerState are bytes that hold -128 to
     * 127, so casting 200 to byte stores -56 (200 - 256). mode and missionReward are ints and have
     * no such limit below about 2.1 billion.
     */
    public byte     sceneType   = 0;
    public byte     mapType      = 0;
    public byte     mapIndex   = 0;
    public byte     playerState  = 0;
    public int      mode       = 0;
    public int      missionReward    = 0;
    /**
     * World state shared by the World screens: the screen state number, the money, the two
     * ammunition stocks and the end code of the cursorX 4 round.
     */
    public int      selectedItem;
    public int      shotCount;
    public int      ammoA;
    public int      ammoB;
    public int      endCode;
    /**
     * The image set of the current screen and the weapon image rows picked for a round. Both
     * stay null until a screen or round allocates them.
     */
    public Image[]  icons;
    public int[]    weaponRows;

    /**
     * Three rows of two bytes, the first value below the second in each row: 27 < 65, 0 < 29 and 1
     * < 27. It has one more row than sceneIds and topPaths, which hold two entries each.
     */
    public byte[][]   tileRanges   = {{27,65},{0,29},{1,27}};
    /**
     * Its length, 2, sizes topImages on the next line, so adding an entry here also grows
     * topImages when the object is built; topPaths has two entries to match this count.
     */
    public byte[]     sceneIds     = {65, 30};
    /**
     * new Image[2][] creates only the outer array. Both inner arrays are null until something
     * stores an Image[] in them, so topImages[0].length throws NullPointerException before that
     * happens. The outer length is fixed at construction and does not follow later changes to
     * sceneIds.
     */
    public Image[][]  topImages     = new Image[sceneIds.length][];
    /**
     * Both folders start and end with '/', so a file name can be joined directly:
     * "/scene/topHill/" plus a name gives a full resource path with no separator to add.
     */
    public String[]   topPaths      = {"/scene/topHill/","/scene/topFloor/"};
    /**
     * Three ints, each below 16,777,216 (2 to the 24th), so each fits in 24 bits; the largest,
     * 16699296, is 77,920 below that limit.
     */
    public int[]      palette      = {2907505, 16699296, 820174};

    // NPC image folders, frame sizes and stats
    public byte[]   npcIds = {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
    /**
     * The outer length, 26, comes from npcIds, which lists 26 ones; each inner array stays null
     * until loaded. npcPaths and npcSizes also have 26 entries, so the three tables line up index
     * for index, and a new NPC needs an entry in each of them and in npcIds.
     */
    public Image[][] npcImages = new Image[npcIds.length][];
    /**
     * Twenty-six folders, each ending with '/'. Positions 0 to 10 hold the eleven folders without
     * the mini prefix and positions 11 to 21 the eleven mini folders, in the same order of kinds;
     * positions 22 to 25 are four separate folders. For example, position 11 is
     * "/npc/miniCommon0/", and npcSizes[11] is {24, 44}.
     */
    public String[]  npcPaths   = {
            "/npc/common0/","/npc/common1/","/npc/common2/",
            "/npc/timidity0/","/npc/timidity1/","/npc/agility0/",
            "/npc/agility1/","/npc/agility2/","/npc/thickSkin0/",
            "/npc/thickSkin1/","/npc/thickSkin2/","/npc/miniCommon0/",
            "/npc/miniCommon1/","/npc/miniCommon2/","/npc/miniTimidity0/",
            "/npc/miniTimidity1/","/npc/miniAgility0/","/npc/miniAgility1/",
            "/npc/miniAgility2/","/npc/miniThickSkin0/","/npc/miniThickSkin1/",
            "/npc/miniThickSkin2/","/npc/nearFarNpc0/","/npc/nearFarNpc1/",
            "/npc/artillery/","/npc/boss/"
    };
    /**
     * Twenty-six pairs, every value positive. The first eleven are {36, 61} and the next eleven
     * {24, 44}, which follows the split in npcPaths between the eleven plain folders and the
     * eleven mini folders. Positions 22 to 25 are {48, 48}, {38, 64}, {36, 61} and {56, 60}, so
     * position 24 shares the size of the plain folders while the others differ.
     */
    public int[][] npcSizes   = {
            {36,61},{36,61},{36,61},{36,61},{36,61},{36,61},{36,61},{36,61},{36,61},
            {36,61},{36,61},{24,44},{24,44},{24,44},{24,44},{24,44},{24,44},{24,44},
            {24,44},{24,44},{24,44},{24,44},{48,48},{38,64},{36,61},{56,60}
    };
    /**
     * Holds 21 rows of two shorts, one per map (indexed by mapIndex); column 0 is the play-field
     * width.
     */
    public short[][] mapSizes = {
            {1300,320},{1300,320},{1300,320},{1300,320},{1300,320},
            {1300,328},{1300,328},{1300,328},{1300,328},{1300,328},
            {1300,328},{1300,328},{500,320},{1200,320},{1300,320},
            {1300,320},{600,320},{1300,320},{1300,320},{1300,320},{300,328}
    };
    /**
     * No initializer, so null until an array is assigned; its length is then set by whoever
     * assigns it.
     */
    public int[]    npcStates;

    /**
     * Six entries, each 1. Only the array length is read at construction, to size weaponImages;
     * the values themselves are not used by anything in this class.
     */
    public byte[]   weaponIds   = {1,1,1,1,1,1};
    /**
     * Sized from weaponIds, which has six entries. weaponPaths and weaponSizes also have six
     * rows. Empty inner arrays in weaponSizes are zero-length, not null, so a length check is
     * enough before reading a pair.
     */
    public Image[][] weaponImages = new Image[weaponIds.length][];
    /**
     * Six folders, each ending with '/'. Entries 1 and 2 share the "/npc/removeBoom/" parent
     * folder, and entries 4 and 5 share "/npc/gambling/", so those pairs differ only in their last
     * folder name.
     */
    public String[]  weaponPaths   = {
            "/npc/miniPlane/","/npc/removeBoom/boom/",
            "/npc/removeBoom/hand/","/npc/inputPassword/",
            "/npc/gambling/a/","/npc/gambling/b/"
    };
    /**
     * Row 0, which sits at the same index as the first weaponPaths folder, is the only row holding
     * values, {28, 29}.
     */
    public int[][]   weaponSizes = {
            {28,29}, new int[0], new int[0],
            new int[0], new int[0], new int[0]
    };

    /**
     * Eleven bytes, 1 everywhere except positions 4, 7, 8, 9 and 10, which are 0. Only the length,
     * 11, is read at construction, to size itemImages to eleven outer slots.
     */
    public byte[]   itemIds   = {1,1,1,1,0,1,1,0,0,0,0};
    /**
     * Sized from itemIds, which has 11 entries, the same count as itemPaths. itemSizes has only 9
     * rows, so indexes 9 and 10 exist in the first two tables but not in itemSizes.
     */
    public Image[][] itemImages = new Image[itemIds.length][];
    /**
     * Eleven folders, each ending with '/', all under "/npc/temp/", so each differs only in its
     * last folder name.
     */
    public String[]  itemPaths   = {
            "/npc/temp/cannon/","/npc/temp/timeBoom/",
            "/npc/temp/prop/","/npc/temp/ballute/",
            "/npc/temp/explode/","/npc/temp/button/",
            "/npc/temp/girl/","/npc/temp/hitHead/",
            "/npc/temp/spark/","/npc/temp/finish/",
            "/npc/temp/envelop/"
    };
    /**
     * Row 4, {-100, 40}, holds the only negative value in any of the size tables; rows 5, 6 and 7
     * are zero-length, and row 8 is {20, 20}. Any code that treats these as positive sizes must
     * handle row 4 on its own.
     */
    public int[][] itemSizes = {
            {60, 65},{34, 17},{34, 17},
            {35, 50},{-100,40}, new int[0],
            new int[0], new int[0],{20,  20}
    };

    /**
     * Two entries, 2 and 1; the length, 2, gives gunImages two outer slots even though gunPaths
     * lists one folder.
     */
    public byte[]    gunIds = {2,1};
    /**
     * Sized from gunIds, which has two entries. gunPaths lists a single folder.
     */
    public Image[][] gunImages = new Image[gunIds.length][];
    public String[]  gunPaths  = {"/gun/"};

    /**
     * Twenty zero bytes. Each slot holds -128 to 127, so a counter kept here and increased past
     * 127 with a byte cast wraps to -128.
     */
    public byte[]        counters      = new byte[20];
    public int[] listState = {0, 0};

    /**
     * Eleven rows of three values, each row increasing from left to right. npcPower below also
     * has eleven rows of three, so the two tables share row and column positions.
     */
    public int[][]   npcHealth    = {
            {400,800,1200},    {600,1000,1400},   {600,1000, 1400},
            {600,1000,1400},   {500,700, 1000},    {1200,1600,2000},
            {300,400,500},     {20000,40000,70000},{500,1000,3000},
            {500,1000,3000},   {500,1000,3000}
    };
    /**
     * Zero rows are all-zero triples, kept so that the row count matches npcHealth.
     */
    public int[][]   npcPower = {
            {40,80,150}, {50,120,300}, {50,120,300},
            {50,120,300},{30, 50,100}, {100,250, 400},
            {0,0,0},     {200,300,500},{0, 0,0},
            {0,0,0},     {0,0,0}
    };
    /**
     * Sixty-nine rows of nine shorts. Column 0 equals the row's own index, 0 to 68, and columns 1
     * to 3 are 0 in every row. Column 4 stays within 0 to 3, the four row positions of
     * missionTitles, and column 5 within 0 to 6, the seven entries of its first row; whenever
     * column 4 is non-zero, column 5 is 0, and column 8 is then 16 or 20. Columns 6 and 7 stay
     * within 0 to 2, and column 8 within 0 to 20, the row range of mapSizes. For example, row 1 is
     * {1, 0, 0, 0, 3, 0, 0, 1, 20}.
     */
    public short[][] missionData       = {
            {0, 0, 0, 0, 0, 2, 0, 2, 19}, {1, 0, 0, 0, 3, 0, 0, 1, 20}, {2, 0, 0, 0, 2, 0, 0, 2, 16},
            {3, 0, 0, 0, 0, 2, 0, 0,  1}, {4, 0, 0, 0, 0, 1, 0, 0,  0}, {5, 0, 0, 0, 0, 1, 0, 0,  3},
            {6, 0, 0, 0, 0, 0, 0, 0,  2}, {7, 0, 0, 0, 0, 0, 0, 0,  3}, {8, 0, 0, 0, 0, 2, 0, 0,  4},
            {9, 0, 0, 0, 0, 1, 0, 0,  2},{10, 0, 0, 0, 0, 2, 0, 0,  4},{11, 0, 0, 0, 0, 0, 1, 0,  4},
            {12, 0, 0, 0, 0, 1, 1, 0,  3},{13, 0, 0, 0, 0, 2, 1, 0,  2},{14, 0, 0, 0, 0, 6, 1, 0, 4},
            {15, 0, 0, 0, 3, 0, 0, 1, 20},{16, 0, 0, 0, 0, 2, 0, 1,  5},{17, 0, 0, 0, 0, 3, 0, 1,  9},
            {18, 0, 0, 0, 0, 3, 0, 1,  8},{19, 0, 0, 0, 0, 1, 0, 1,  6},{20, 0, 0, 0, 0, 4, 0, 1, 10},
            {21, 0, 0, 0, 0, 4, 1, 1, 10},{22, 0, 0, 0, 0, 2, 0, 1, 11},{23, 0, 0, 0, 0, 1, 1, 0,  4},
            {24, 0, 0, 0, 0, 3, 1, 1,  7},{25, 0, 0, 0, 2, 0, 0, 1, 20},{26, 0, 0, 0, 2, 0, 1, 1, 20},
            {27, 0, 0, 0, 0, 3, 1, 1,  9},{28, 0, 0, 0, 0, 2, 1, 0,  4},{29, 0, 0, 0, 0, 0, 1, 1,  6},
            {30, 0, 0, 0, 0, 1, 1, 1,  7},{31, 0, 0, 0, 0, 2, 0, 1, 11},{32, 0, 0, 0, 3, 0, 1, 2, 16},
            {33, 0, 0, 0, 1, 0, 0, 2, 16},{34, 0, 0, 0, 0, 6, 1, 2, 13},{35, 0, 0, 0, 0, 5, 0, 2, 12},
            {36, 0, 0, 0, 0, 5, 2, 1,  6},{37, 0, 0, 0, 0, 0, 2, 0,  4},{38, 0, 0, 0, 0, 2, 1, 1,  9},
            {39, 0, 0, 0, 0, 0, 1, 2, 14},{40, 0, 0, 0, 0, 3, 1, 1,  9},{41, 0, 0, 0, 0, 5, 2, 2, 12},
            {42, 0, 0, 0, 0, 4, 1, 2, 15},{43, 0, 0, 0, 2, 0, 2, 2, 16},{44, 0, 0, 0, 1, 0, 1, 2, 16},
            {45, 0, 0, 0, 0, 0, 2, 2, 14},{46, 0, 0, 0, 0, 3, 1, 2, 17},{47, 0, 0, 0, 0, 1, 2, 0,  4},
            {48, 0, 0, 0, 0, 5, 1, 2, 13},{49, 0, 0, 0, 0, 2, 2, 2, 18},{50, 0, 0, 0, 1, 0, 0, 2, 16},
            {51, 0, 0, 0, 0, 1, 2, 0,  4},{52, 0, 0, 0, 0, 0, 2, 1,  7},{53, 0, 0, 0, 0, 3, 2, 0,  3},
            {54, 0, 0, 0, 0, 4, 2, 1, 10},{55, 0, 0, 0, 1, 0, 2, 1, 20},{56, 0, 0, 0, 0, 5, 2, 1,  6},
            {57, 0, 0, 0, 0, 2, 2, 1,  8},{58, 0, 0, 0, 0, 3, 2, 1, 11},{59, 0, 0, 0, 1, 0, 2, 2, 16},
            {60, 0, 0, 0, 0, 0, 2, 0,  4},{61, 0, 0, 0, 0, 1, 2, 1,  8},{62, 0, 0, 0, 0, 3, 2, 1, 11},
            {63, 0, 0, 0, 2, 0, 2, 2, 16},{64, 0, 0, 0, 1, 0, 1, 2, 16},{65, 0, 0, 0, 0, 6, 1, 2, 17},
            {66, 0, 0, 0, 0, 3, 1, 2, 18},{67, 0, 0, 0, 1, 0, 2, 2, 16},{68, 0, 0, 0, 0, 6, 2, 2, 19}
    };
    /**
     * Each row is {missionData index, group, counter}. The first column ascends through missionData
     * indexes, 0 up to 68. The group is 0 or 1, and the counter counts up separately within each
     * group. For example, group 0 runs 0, 1, 2 ... 20 across 21 rows, and group 1 runs 0 ... 24
     * across 25 rows, for 46 rows in total.
     */
    public short[][] storyEntries = {
            {0, 0, 0}, {2, 1, 0}, {3, 0, 1},  {5, 1, 1},
            {8, 0, 2}, {9, 1, 2}, {11, 0, 3}, {13, 1, 3},
            {14, 0, 4},{18, 1, 4},{19, 0, 5}, {23, 1, 5},
            {24, 0, 6},{26, 0, 7},{27, 1, 6}, {28, 0, 8},
            {31, 1, 7},{33, 0, 9},{34, 1, 8}, {35, 1, 9},
            {36, 0,10},{38, 1,10},{39, 0,11}, {40, 1,11},
            {41, 1,12},{42, 0,12},{43, 1,13}, {44, 1,14},
            {46, 0,13},{47, 1,15},{49, 0,14}, {50, 1,16},
            {51, 1,17},{52, 0,15},{53, 1,18}, {55, 1,19},
            {56, 1,20},{57, 0,16},{59, 1,21}, {60, 0,17},
            {61, 1,22},{62, 0,18},{64, 1,23}, {66, 0,19},
            {67, 1,24},{68, 0,20}
    };
    /**
     * Row sizes are 7, 1, 1 and 1. bannerIds, enemyRoutes and missionBriefs use the same
     * four-way split with 7 in the first row, so these tables are indexed together.
     */
    public String[][] missionTitles  = {
            {"Bomb", "Ki\u1ec3m tra", "Qu\u00e9t s\u1ea1ch", "C\u00e1t", "S\u1ed1ng hay ch\u1ebft",
                    "Sniper", "Ho\u0323c th\u01b0\u0341c"},
            {"Kh\u00f4ng kh\u00ed chi\u1ebfn tranh"},
            {"Ti\u1ec1n th\u01b0\u1edfng: m\u1eb7t \u0111\u1ea5t, ch\u1ed1ng kh\u00f4ng kh\u00ed"},
            {"Gi\u1ea3i th\u01b0\u1edfng: Gold rush"}
    };
    /**
     * Sixty-nine names, the same count as missionData rows, so position k here and row k there
     * share an index from 0 to 68. Several names repeat at different positions, so a name does not
     * identify one position, and an insertion in the middle shifts every later name out of step
     * with missionData.
     */
    public String[] missionNames = {
            "\"Headshot\" ", "\u0110\u00e0o t\u1ea1o bay", "L\u1eeda \u0111\u00e0o t\u1ea1o",
            "M\u1edbi b\u1eaft \u0111\u1ea7u", "T\u1ed3n t\u1ea1i ho\u1eb7c ch\u1ebft ", "Ch\u1ebft hay S\u1ed1ng ",
            "Nick 1", "Nick 2", "Slaughter 1", "Eternal ph\u1ea3i ch\u1ebft", "Slaughter 2", "Nick 3", "Clue",
            "Slaughter 3", "B\u1eaft \u0111\u1ea7u", "Ph\u1ea7n th\u01b0\u1edfng: 1 v\u00e0ng cao \u0111i\u1ec3m",
            "Slaughter 4", "Nhi\u1ec7m v\u1ee5: ph\u00e1 n\u1ed5", "H\u1ed9p",
            "Lu\u00f4n lu\u00f4n mu\u1ed1n ti\u1ebfp t\u1ee5c s\u1ed1ng",
            "Nhi\u1ec7m v\u1ee5 m\u1edbi: ph\u00f2ng th\u1ee7", "S\u1ed1ng hay ch\u1ebft 1", "Slaughter 5",
            "T\u1ed3n t\u1ea1i ho\u1eb7c ch\u1ebft 2", "H\u1ed9p",
            "1-\u0111\u1ed1i-kh\u00f4ng chi\u1ebfn \u0111\u1ea5u",
            "2-\u0111\u1ed1i-kh\u00f4ng chi\u1ebfn \u0111\u1ea5u", "H\u1ed9p", "Slaughter 6", "Nick 4",
            "Kh\u00e1ng", "Slaughter 7", "Gi\u1ea3i th\u01b0\u1edfng - l\u1ea5y 2 v\u00e0ng",
            "Nhi\u1ec7m v\u1ee5: chi\u1ebfn \u0111\u1ea5u", "Cu\u1ed9c thi", "Nhi\u1ec7m v\u1ee5: Sniper",
            "1 b\u1eadc th\u1ea7y c\u1ee7a c\u00e1c \u0111i\u1ec7p vi\u00ean", "Nick 5", "Slaughter 8", "Nick 6",
            "Ni\u1ec1m vui", "Th\u1ea1c s\u0129 c\u1ee7a c\u00e1c \u0111i\u1ec7p vi\u00ean 2",
            "S\u1ed1ng hay ch\u1ebft 2", "3-\u0111\u1ed1i-kh\u00f4ng chi\u1ebfn \u0111\u1ea5u",
            "Chi\u1ebfn \u0111\u1ea5u", "Nick 7", "H\u1ed9p", "Ph\u00f2ng th\u1ee7 t\u1ed1t nh\u1ea5t",
            "3 \u0111i\u1ec7p vi\u00ean b\u1eadc th\u1ea7y", "Slaughter 9", "Chi\u1ebfn \u0111\u1ea5u 2",
            "Con th\u00fa m\u1ea1nh nh\u1ea5t", "Nick 8", "Ni\u1ec1m vui ", "S\u1ed1ng hay ch\u1ebft 3",
            "Tr\u1eadn chi\u1ebfn 3", "4 \u0111i\u1ec7p vi\u00ean b\u1eadc th\u1ea7y", "Th\u1ee3 s\u0103n",
            "Ni\u1ec1m vui", "Chi\u1ebfn \u0111\u1ea5u 4", "S\u1ef1 l\u1ef1a ch\u1ecdn",
            "Qu\u1ed1c ph\u00f2ng l\u00e0 tr\u1edf l\u1ea1i",
            "Th\u1ee3 s\u0103n v\u00e0 s\u1ef1 ki\u00ean nh\u1eabn", "Ace ch\u1ee5p", "T\u1ea1m bi\u1ec7t",
            ".........", "T\u1eaft", "Chase", "Tr\u1eadn chi\u1ebfn quy\u1ebft \u0111\u1ecbnh"
    };
    /**
     * Four rows of ints sized 7, 1, 1 and 1. Row 0 holds seven different values from 4 to 16, and
     * rows 2 and 3 both hold the single value 4.
     */
    public int[][]  bannerIds   = {{6, 4, 8, 5, 7, 15, 16}, {11}, {4}, {4}};
    /**
     * Rows 0 and 1 hold byte triples, seven and one, and each triple rises strictly, such as {12,
     * 21, 28} or {20, 30, 50}. Rows 2 and 3 are zero-length arrays, not null, so
     * enemyRoutes[2].length is 0 while enemyRoutes[2][0] throws ArrayIndexOutOfBoundsException.
     * The largest value, 50, is well inside the byte limit of 127.
     */
    public byte[][][] enemyRoutes = {
            {{12,21,28},{10,15,27},{11,18,30},{13,24,40},{12,18,24},{12,22,30},{20,30,50}},
            {{18,30,45}}, new byte[0][],new byte[0][]
    };
    /**
     * Three rising bytes, 11, 22 and 30. The count matches the three columns of each npcHealth and
     * npcPower row and the range 0 to 2 of missionData columns 6 and 7.
     */
    public byte[]   stageTimes    = {11, 22, 30};
    /**
     * Twenty-one bytes between 10 and 28. The count matches the rows of mapSizes, the entries of
     * chapterTitles and the group-0 counter range, 0 to 20, in storyEntries.
     */
    public byte[]   stageScores   = {
            12,15,17,20,20,23,21,22,21,21,15,
            22,18,20,24,20,10,28,21,26,10
    };
    /**
     * Twenty-one titles, the same count as stageScores and as the group-0 counter range in
     * storyEntries, so positions run from 0 to 20.
     */
    public String[]   chapterTitles = {
            "C\u00e2u chuy\u1ec7n b\u1eaft \u0111\u1ea7u", "Clue", "Ch\u00e1n",
            "Th\u1ecb tr\u01b0\u1eddng \u0111en", "D\u1ea5u v\u1ebft c\u1ee7a Kai c\u0169",
            "Th\u1ee3 s\u0103n v\u00e0 con th\u00fa", "Tim", "D\u01b0 vi\u0323", "M\u1ed9t m\u00ecnh",
            "Kh\u00f4ng th\u1ec3 gi\u1ea3i th\u00edch n\u1ed7i s\u1ee3 h\u00e3i", "\u0110au",
            "M\u1ef9 bu\u1ed5i t\u1ed1i", "Hai b\u1ea3n s\u1eafc", "X\u00e1c \u0111\u1ecbnh", "Chi ti\u00eau",
            "Reunion", "Th\u1eadn tr\u1ecdng", "Confused", "Revenge",
            "B\u00f3ng t\u1ed1i tr\u01b0\u1edbc b\u00ecnh minh", "C\u00e1c ch\u01b0\u01a1ng cu\u1ed1i c\u00f9ng"
    };
    /**
     * Four groups of entries, each entry a pair of strings in which the first is a short heading
     * and the second a longer line. The group sizes follow missionTitles, so missionBriefs[g][k]
     * sits at the same position as missionTitles[g][k].
     */
    public String[][][] missionBriefs = {{
            {"X\u00e1c \u0111\u1ecbnh v\u1ecb tr\u00ed d\u1ee1 b\u1ecf m\u1ed9t qu\u1ea3 bom",
                    "Tr\u01b0\u1edbc khi k\u1ebft th\u00fac \u0111\u1ebfm ng\u01b0\u1ee3c \u0111\u1ec3 t\u00ecm bom, c\u1eaft d\u00e2y m\u00e0u xanh l\u00e1 c\u00e2y."},
            {"Stick v\u1ecb tr\u00ed N gi\u00e2y",
                    "Tr\u01b0\u1edbc khi k\u1ebft th\u00fac \u0111\u1ebfm ng\u01b0\u1ee3c, h\u00e3y ch\u1eafc ch\u1eafn \u0111\u1ec3 \u0111\u1ea3m b\u1ea3o s\u1ef1 s\u1ed1ng c\u00f2n c\u1ee7a ri\u00eang m\u00ecnh!"},
            {"Gi\u1ebft k\u1ebb th\u00f9", "V\u0169 kh\u00ed."},
            {"C\u00e0i \u0111\u1eb7t bom thu th\u1eadp m\u1eadt kh\u1ea9u",
                    "Nh\u1eadp m\u1eadt kh\u1ea9u \u0111\u1ec3 \u0111\u1eb7t bom."},
            {"Gi\u1ebft t\u1ea5t c\u1ea3",
                    "Gi\u1ebft k\u1ebb th\u00f9, ho\u1eb7c b\u1ea1n s\u1ebd ph\u1ea3i ch\u1ebft."},
            {"Gi\u1ebft k\u1ebb b\u1eafn t\u1ec9a",
                    "Ch\u1ec9 c\u00f3 m\u1ed9t l\u1ea7n, \u0111\u1ec3 th\u1ed5i ph\u1ea3i \u0111\u01b0\u1ee3c in"},
            {"Gi\u1ebft", "H\u00e3y nh\u1edb r\u1eb1ng m\u1eb7t, tr\u01b0\u1edbc khi gi\u1ebft ch\u1ebft anh ta."}
    },{
            {"Ti\u00eau di\u1ec7t m\u00e1y bay \u0111\u1ecbch",
                    "M\u00e1y bay v\u00e0 ph\u00e1o binh, ch\u00fa \u00fd \u0111\u1ec3 tr\u00e1nh \u0111\u1ea1n c\u1ee7a k\u1ebb th\u00f9."}
    },{
            {"\u0110\u1ed1i ph\u01b0\u01a1ng b\u1eafn h\u1ea1 m\u00e1y bay",
                    "B\u1eafn h\u1ea1 m\u00e1y bay \u0111\u1ecbch, b\u1eafn r\u01a1i nhi\u1ec1u h\u01a1n th\u1eddi gian gi\u1edbi h\u1ea1n c\u1ee7a th\u1eddi gian, nh\u1eefng ph\u1ea7n th\u01b0\u1edfng nhi\u1ec1u h\u01a1n n\u1eefa!"}
    },{
            {"Gi\u1edbi h\u1ea1n \u0111\u1ec3 l\u1ea5y v\u00e0ng",
                    "H\u1ee9ng v\u00e0ng  v\u00e0 bay m\u1ed9t m\u00e1y bay, \u0111\u1ec3 tr\u00e1nh m\u00e1y bay r\u01a1i v\u00e0 l\u1ef1u \u0111\u1ea1n."}
    }};
    /**
     * Twenty-two long strings, each one entry at a fixed index from 0 to 21. Several embed " , "
     * sequences inside a single entry rather than splitting the text into separate entries.
     */
    public String[] storyTexts = {
            "Trong m\u1ed9t nhi\u1ec7m v\u1ee5, \u0111\u1ed3ng \u0111\u1ed9i c\u1ee7a t\u00f4i trong qu\u00e2n \u0111\u1ecbch ph\u1ee5c k\u00edch. \u0110\u1ed3ng \u0111\u1ed9i ch\u1ebft t\u1eebng ng\u01b0\u1eddi m\u1ed9t, m\u00e1u c\u1ee7a h\u1ecd s\u1ebd v\u0103ng v\u00e0o m\u1eb7t t\u00f4i ... ... \u1edf kh\u1eafp m\u1ecdi n\u01a1i k\u1ebb th\u00f9, l\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 gi\u1ebft l\u00e0 v\u00f4 t\u1eadn ... ... ch\u1ec9 \u0111\u1ec3 gi\u1ebft t\u00f4i \u0111\u1ec3 th\u1edf. , Tr\u1ea3 th\u00f9, l\u00e0 l\u00fd do duy nh\u1ea5t t\u00f4i s\u1ed1ng.",
            "T\u00ecnh b\u00e1o l\u00e0 m\u1ed9t b\u0103ng \u0111\u1ea3ng \u0111\u1ecba ph\u01b0\u01a1ng g\u1ecdi l\u00e0 \"c\u0169 Kay,\" c\u00e1c thao t\u00e1c ch\u00e0ng trai, b\u1ea1o l\u1ef1c, bu\u00f4n l\u1eadu, bu\u00f4n b\u00e1n ma t\u00fay, kh\u00f4ng l\u00e0m \u0111i\u1ec1u \u00e1c. \u0110\u01b0\u1ee3c trang b\u1ecb t\u1ed1t c\u1ee7a ch\u00fang t\u00f4i ph\u1ee5c k\u00edch k\u1ebb th\u00f9, kh\u00f4ng Zabing b\u00ecnh th\u01b0\u1eddng, m\u1ed9t s\u1ed1 v\u1edbi Kai c\u0169. T\u00f4i mu\u1ed1n ti\u1ebfp t\u1ee5c th\u1ef1c hi\u1ec7n nhi\u1ec7m v\u1ee5, c\u00f3 th\u1ec3 gi\u00fap b\u1ea1n c\u00f3 \u0111\u01b0\u1ee3c m\u1ed9t s\u1ed1 manh m\u1ed1i.",
            "\u0110\u1ed1i t\u00e1c? \u0110\u1ed1i t\u00e1c l\u00e0 ng\u01b0\u1eddi trong tai c\u1ee7a b\u1ea1n m\u1ed7i ng\u00e0y, \u1ed3n \u00e0o, ph\u00e0n n\u00e0n v\u1ec1 c\u00f4ng vi\u1ec7c, th\u1eddi ti\u1ebft, ph\u00e0n n\u00e0n v\u1ec1 m\u1eb9 c\u1ee7a b\u1ea1n g\u00e1i c\u1ee7a m\u00ecnh, th\u1eadm ch\u00ed n\u1ebfu b\u1ea1n c\u00f3 \u0111i\u1ec1u g\u00ec \u0111\u00f3 sai tr\u00e1i v\u1edbi anh ta gi\u1eef t\u00fai ... ... b\u1ea1n t\u00ecnh n\u1eef nhi\u1ec1u h\u01a1n g\u00e2y phi\u1ec1n nhi\u1ec5u r\u1eafc r\u1ed1i. T\u00f4i kh\u00f4ng c\u1ea7n giao ph\u1ed1i! T\u00f4i c\u00f3 th\u1ec3 x\u1eed l\u00fd t\u1ea5t c\u1ea3 c\u00e1c nhi\u1ec7m v\u1ee5.",
            "C\u1ea3nh s\u00e1t trang thi\u1ebft b\u1ecb r\u1ea5t n\u1eb7ng. T\u00f4i c\u1ea7n ph\u1ea3i s\u00fang \"ch\u1ee3 \u0111en\" n\u00e2ng c\u1ea5p, \u00e1o gi\u00e1p, ho\u1eb7c mua m\u1ed9t s\u1ed1 thi\u1ebft b\u1ecb r\u1ea5t h\u1eefu \u00edch, v\u00ed d\u1ee5, radar. V\u1edbi trang thi\u1ebft b\u1ecb t\u1ed1t \u0111\u1ec3 th\u1ef1c hi\u1ec7n t\u1ed1t h\u01a1n nhi\u1ec7m v\u1ee5 c\u1ee7a m\u00ecnh. , New \u0111\u1ed1i t\u00e1c, v\u00f4 ngh\u0129a qu\u00e1 nhi\u1ec1u, nh\u01b0ng t\u00f4i kh\u00f4ng gh\u00e9t c\u00f4 \u1ea5y kh\u00f4ng?",
            "Ch\u1eafc ch\u1eafn \u0111\u1ee7, c\u00e1c Kai gi\u00e0 c\u1ef1c k\u1ef3 x\u1ea3o quy\u1ec7t, \u00f4ng kh\u00f4ng bao gi\u1edd c\u00e1 nh\u00e2n kh\u00f4ng bi\u1ebft n\u01a1i \u00f4ng s\u1ebd xu\u1ea5t hi\u1ec7n, c\u00f3 th\u00f4ng tin r\u1eb1ng \"ch\u1ee3 \u0111en\" v\u00e0 n\u00f3 \u0111\u00e3 \u0111\u01b0\u1ee3c ki\u1ec3m so\u00e1t c\u1ee7a m\u00ecnh, \u0111\u00eam tr\u01b0\u1edbc c\u1ee7a c\u00e1c \u00f4ng ch\u1ee7 M\u1ef9 th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en c\u00f3 th\u1ec3 s\u1ebd bi\u1ebft n\u01a1i \u1edf c\u1ee7a c\u00e1c Kai c\u0169. , R\u00f5 r\u00e0ng l\u00e0 m\u1ed9t c\u00f4 g\u00e1i t\u1ed1t, nh\u01b0ng c\u00f4 \u1ea5y n\u00ean gi\u1eef kho\u1ea3ng c\u00e1ch t\u1eeb t\u00f4i!",
            "C\u00e1c b\u0103ng nh\u00f3m, tay th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en, l\u00ednh \u0111\u00e1nh thu\u00ea, \u0111\u00e2y l\u00e0 nh\u1eefng Kai c\u0169, Kai c\u0169 th\u1ef1c s\u1ef1 r\u1ea5t \u0111\u01a1n gi\u1ea3n. N\u1ebfu Kay c\u0169 ch\u1ec9 l\u00e0 con th\u00fa, t\u00f4i s\u1ebd tr\u1edf th\u00e0nh th\u1ee3 s\u0103n m\u1ea1nh nh\u1ea5t, b\u1ec7nh nh\u00e2n, ch\u00ednh x\u00e1c, thi\u1ec7n x\u1ea1, b\u1eaft \u0111\u1ea7u kh\u00f3 kh\u0103n \u0111\u1ec3 n\u1eafm b\u1eaft nh\u1eefng con th\u00fa m\u1ea1nh nh\u1ea5t! , Trong nhi\u1ec7m v\u1ee5 \u0111\u1ec3 trau d\u1ed3i c\u1ee7a ri\u00eang m\u00ecnh!",
            "R\u1ea1p chi\u1ebfu phim t\u1ed1i xu\u1ed1ng, r\u00f5 r\u00e0ng l\u00e0 nh\u00ecn t\u00f4i, \u0111\u00f4i m\u1eaft s\u00e1ng v\u1edbi \u00e1nh n\u1eafng m\u1eb7t tr\u1eddi v\u00e0o \u0111\u1ea7u m\u00f9a h\u00e8, t\u00f4i \u0111\u01b0\u1ee3c g\u1ecdi l\u00e0 ch\u00f3ng m\u1eb7t nh\u1eb9. Tr\u00e1i tim t\u00f4i \u0111au \u0111\u1edbn, gi\u1ed1ng nh\u01b0 m\u1ed9t l\u00e2u l\u00e0nh t\u00ea c\u00f3ng. T\u00f4i \u0111\u00e3 y\u00eau b\u1ea1n, r\u00f5 r\u00e0ng. T\u00f4i c\u00f3 th\u1ec3 y\u00eau b\u1ea1n? R\u00f5 r\u00e0ng.",
            "R\u00f5 r\u00e0ng r\u1ea5t h\u00e0i l\u00f2ng v\u1edbi ng\u00e0y, nh\u01b0 th\u1ec3 m\u1ed9t m\u00f9a thu r\u1ef1c r\u1ee1 t\u1eeb b\u1ea7u tr\u1eddi, nh\u01b0 b\u1ea7u tr\u1eddi s\u1ebd kh\u00f4ng bao gi\u1edd m\u01b0a. Tuy nhi\u00ean, b\u1ea7u tr\u1eddi v\u1eabn c\u00f2n m\u01b0a, t\u00f4i kh\u00f4ng bao gi\u1edd th\u1ef1c hi\u1ec7n nhi\u1ec7m v\u1ee5 c\u1ee7a gi\u1ebft ch\u1ebft bi\u1ebfn m\u1ea5t. , R\u00f5 r\u00e0ng l\u00e0, l\u00e0m th\u1ebf n\u00e0o b\u1ea1n c\u00f3 th\u1ec3 cho m\u00ecnh r\u01a1i v\u00e0o t\u00ecnh y\u00eau v\u1edbi m\u1ed9t m\u00e1y tr\u1ea3 th\u00f9?",
            "C\u1ea3nh s\u00e1t c\u00f3 m\u1ed9t k\u1ebb ph\u1ea3n b\u1ed9i, t\u00f4i mu\u1ed1n t\u00ecm hi\u1ec3u c\u00e0ng s\u1edbm c\u00e0ng t\u1ed1t. Kh\u00f4ng c\u00f3 v\u1ea5n \u0111\u1ec1 ai, t\u00f4i s\u1ebd kh\u00f4ng \u0111\u1ec3 cho anh ta! T\u00f4i kh\u00f4ng tin r\u1eb1ng b\u1ea5t k\u1ef3 \u00f4ng ch\u1ee7, nh\u01b0ng t\u00f4i ngh\u0129 r\u1eb1ng r\u00f5 r\u00e0ng. Ch\u1ec9 c\u1ea7n kh\u00f4ng th\u1ec3 cho c\u00f4 \u1ea5y bi\u1ebft t\u00f4i \u0111ang l\u00e0m, m\u00e0 t\u00f4i ph\u1ea3i \u0111\u1ed1i m\u1eb7t v\u1edbi tr\u1eadn chi\u1ebfn m\u1ed9t m\u00ecnh, kh\u00f4ng th\u1ec3 l\u00e0m t\u1ed5n th\u01b0\u01a1ng r\u00f5 r\u00e0ng.",
            "R\u00f5 r\u00e0ng l\u00e0 cu\u1ed1i c\u00f9ng \u0111i l\u00ean? T\u1ea1i sao m\u1ed9t \u00f4ng ch\u1ee7 \u0111\u1ec3 cho c\u00f4 \u1ea5y \u0111i? R\u1ea5t lo l\u1eafng. Gi\u1ed1ng nh\u01b0 v\u00f4 d\u1ee5ng, t\u00f4i v\u1eabn ph\u1ea3i ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5 c\u1ee7a t\u00f4i, ti\u1ebfp t\u1ee5c th\u1ef1c hi\u1ec7n theo c\u00e1c Kai c\u0169, \u0111\u1ec3 lo\u1ea1i b\u1ecf m\u1ecdi t\u1ed9i l\u1ed7i duy nh\u1ea5t, v\u00e0 k\u1ebft th\u00fac c\u1ee7a t\u1ea5t c\u1ea3!",
            "R\u00f5 r\u00e0ng, l\u00e0 ch\u1ebft? \u0110i\u1ec1u n\u00e0y kh\u00f4ng \u0111\u00fang! \u0110i\u1ec1u n\u00e0y l\u00e0 kh\u00f4ng th\u1ec3! T\u1ea1i sao r\u00f5 r\u00e0ng l\u00e0 \u0111\u00e3 ch\u1ebft? , R\u00f5 r\u00e0ng, t\u00f4i xin l\u1ed7i, t\u00f4i b\u1ecb gi\u1ebft b\u1ea1n. T\u00f4i th\u1ec1 t\u00f4i s\u1ebd t\u00ecm th\u1ea5y Kai c\u0169, dao c\u1eaft tay con dao anh ta s\u1ed1ng. Kh\u00f4ng ai c\u00f3 th\u1ec3 ng\u0103n t\u00f4i!",
            "Eve c\u1ee7a Hoa K\u1ef3, t\u00ean th\u1eadt ch\u01b0a bi\u1ebft, m\u1ed9t trong nh\u1eefng tay ch\u00e2n Kai c\u0169, thay m\u1eb7t qu\u1ea3n l\u00fd c\u1ee7a c\u00e1c th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en to\u00e0n b\u1ed9. T\u00f4i mu\u1ed1n d\u1ea7n d\u1ea7n g\u1ea7n v\u1edbi m\u00ecnh v\u00e0 t\u00ecm ra n\u01a1i \u1edf c\u1ee7a c\u00e1c Kai c\u0169. R\u00f5 r\u00e0ng, n\u1ebfu b\u1ea1n c\u00f3 tinh th\u1ea7n ng\u00e0y, h\u01b0\u1edbng d\u1eabn cho t\u00f4i, ch\u00fac l\u00e0nh cho t\u00f4i. T\u00f4i tr\u1ea3 th\u00f9 cho b\u1ea1n!",
            "T\u00f4i kh\u00f4ng c\u00f2n ch\u1ec9 l\u00e0 m\u1ed9t c\u1ea3nh s\u00e1t \u0111\u1eb7c bi\u1ec7t \u0111\u1ed9i tr\u01b0\u1edfng, t\u00f4i b\u00e2y gi\u1edd tr\u00ean th\u1ebf gi\u1edbi ng\u1ea7m Weiminghehe s\u00e1t th\u1ee7, t\u00f4i mu\u1ed1n tr\u1ea3 th\u00f9, ngay c\u1ea3 khi b\u1ea1n mu\u1ed1n b\u00e1n linh h\u1ed3n cho qu\u1ef7 d\u1eef. R\u00f5 r\u00e0ng, b\u1ea1n s\u1ebd hi\u1ec3u t\u00f4i, ph\u1ea3i kh\u00f4ng?",
            "B\u00e2y gi\u1edd, c\u00e1c b\u0103ng \u0111\u1ea3ng khi t\u00f4i c\u00f2n l\u00e0 b\u00ed m\u1eadt, c\u1ea3nh s\u00e1t khi t\u00f4i c\u00f2n l\u00e0 m\u1ed9t k\u1ebb ph\u1ea3n b\u1ed9i. T\u00f4i kh\u00f4ng c\u00f3 g\u00ec, t\u00f4i ch\u1ec9 mu\u1ed1n tr\u1ea3 th\u00f9! , R\u00f5 r\u00e0ng, n\u1ebfu b\u1ea1n c\u00f3 tinh th\u1ea7n ng\u00e0y, h\u01b0\u1edbng d\u1eabn cho t\u00f4i, ch\u00fac l\u00e0nh cho t\u00f4i. , R\u00f5 r\u00e0ng, t\u00f4i nh\u1edb em.",
            "R\u00f5 r\u00e0ng, t\u00f4i kh\u00f4ng bi\u1ebft cu\u1ed1i c\u00f9ng, ph\u1ea3i kh\u00f4ng? \u0110\u1ec3 tr\u1ea3 th\u00f9, t\u00f4i \u0111\u00e3 gi\u1ebft qu\u00e1 nhi\u1ec1u ng\u01b0\u1eddi, c\u00f3 t\u1ed9i, v\u00f4 t\u1ed9i, t\u1ea5t c\u1ea3 c\u00e1c chi ph\u00ed. B\u00e2y gi\u1edd t\u00f4i cu\u1ed1i c\u00f9ng \u0111\u00e3 ph\u1ea3i xem Kai c\u0169. , R\u00f5 r\u00e0ng, t\u00f4i \u0111\u00e3 \u0111\u01b0\u1ee3c trang tr\u00ed b\u1eb1ng b\u00e0n tay, l\u00e0 m\u1ed9t m\u00e1y tr\u1ea3 th\u00f9. R\u00f5 r\u00e0ng, t\u00ecnh y\u00eau t\u00f4i r\u1ea5t kh\u00f3, ph\u1ea3i kh\u00f4ng?",
            "L\u00e0m th\u1ebf n\u00e0o l\u00e0 n\u00f3? Kho\u1ea3ng Kay b\u00e0 gi\u00e0 cu\u1ed1i c\u00f9ng? T\u1ea1i sao tr\u00f4ng r\u1ea5t r\u00f5 r\u00e0ng l\u00e0 nh\u01b0 th\u1ebf n\u00e0o? Ch\u1ec9 c\u1ea7n nh\u00ecn l\u1ea1nh, nh\u01b0 ch\u01b0a bao gi\u1edd th\u1ea5y t\u00f4i. T\u00f4i quan s\u00e1t Kai c\u0169 \u1edf b\u00ean, t\u00f4i c\u00f3 th\u1ec3 sai s\u00f3t kh\u00f4ng \u0111\u00e1ng ng\u1ea1c nhi\u00ean. Nh\u01b0ng, r\u00f5 r\u00e0ng, n\u1ebfu n\u00f3 th\u1ef1c s\u1ef1 l\u00e0 b\u1ea1n, xin vui l\u00f2ng li\u00ean h\u1ec7 v\u1edbi t\u00f4i \u0111\u1ec3 nh\u1eadn ra!",
            "Eve c\u1ee7a M\u1ef9 kh\u00f4ng ph\u1ea3i l\u00e0 x\u1ea5u, ch\u1ec9 c\u1ea7n m\u1ed9t ng\u01b0\u1eddi ph\u1ee5 n\u1eef ngh\u00e8o, kinh nghi\u1ec7m c\u1ee7a c\u00f4, c\u00f4 kh\u00f4ng c\u00f2n tin r\u1eb1ng b\u1ea5t c\u1ee9 ai b\u1ea5t c\u1ee9 \u0111i\u1ec1u g\u00ec ngo\u1ea1i tr\u1eeb ti\u1ec1n. , The Kay c\u0169 v\u1eabn kh\u00f4ng ho\u00e0n to\u00e0n tin t\u01b0\u1edfng t\u00f4i, v\u1eabn \u0111ang c\u1ed1 g\u1eafng \u0111\u1ec3 b\u1eaft t\u00f4i, t\u00f4i mu\u1ed1n ph\u1ea3i c\u1ea9n th\u1eadn, b\u00e2y gi\u1edd t\u00f4i kh\u00f4ng ph\u1ea3i m\u1ed9t ng\u01b0\u1eddi, r\u00f5 r\u00e0ng l\u00e0 t\u00f4i mu\u1ed1n b\u1ea3o v\u1ec7.",
            "Boss h\u00f3a ra l\u00e0 m\u1ed9t k\u1ebb ph\u1ea3n b\u1ed9i, ph\u1ea3n b\u1ed9i t\u1ea5t c\u1ea3 m\u1ecdi ng\u01b0\u1eddi, t\u00f4i c\u00f3 th\u1ec3 tin? ! T\u00f4i tin r\u1eb1ng r\u00f5 r\u00e0ng. Nh\u01b0ng, r\u00f5 r\u00e0ng, b\u1ea1n kh\u00f4ng l\u00e0m m\u1ed9t \u0111i\u1ec1u r\u1ea5t nguy hi\u1ec3m. Ch\u00fang t\u00f4i kh\u00f4ng l\u00e0m k\u1ebb c\u01b0\u1edbp c\u1ea3nh s\u00e1t ra kh\u1ecfi h\u1eadn th\u00f9 v\u00e0 gi\u1ebft ch\u1ebft, y\u00ean t\u0129nh v\u00e0 b\u00ecnh y\u00ean cu\u1ed9c s\u1ed1ng, \u0111\u01b0\u1ee3c kh\u00f4ng?",
            "R\u00f5 r\u00e0ng, th\u1eddi gian n\u00e0y, b\u1ea1n \u0111ang th\u1ef1c s\u1ef1 \u0111\u1ec3 l\u1ea1i, ph\u1ea3i kh\u00f4ng? R\u00f5 r\u00e0ng, b\u1ea1n \u0111\u01b0\u1ee3c h\u1ea1nh ph\u00fac tr\u00ean tr\u1eddi, t\u00f4i s\u1ebd nh\u00ecn v\u00e0o nh\u1eefng k\u1ebb x\u1ea5u \u0111\u01b0\u1ee3c g\u1eedi \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c. M\u1ee5c ti\u00eau \u0111\u1ea7u ti\u00ean l\u00e0 \u00f4ng ch\u1ee7, \u00f4ng x\u1ee9ng \u0111\u00e1ng n\u00f3, n\u00ean \u0111\u01b0\u1ee3c b\u1eb1ng m\u00e1u \u0111\u1ec3 r\u1eeda s\u1ea1ch t\u1ed9i l\u1ed7i.",
            "R\u00f5 r\u00e0ng, t\u00f4i ph\u1ea3i gi\u1ebft \u00f4ng ch\u1ee7. \u00d4ng \u0111\u00e3 \u0111\u00fang, t\u00f4i \u0111\u00e3 x\u1ea5u, t\u00f4i kh\u00f4ng x\u1ee9ng \u0111\u00e1ng v\u1edbi b\u1ea1n. T\u00f4i r\u1ea5t bi\u1ebft \u01a1n, c\u1ea3m \u01a1n b\u1ea1n \u0111i c\u00f9ng t\u00f4i.",
            "T\u00ean t\u00f4i l\u00e0 Thunder, \u0111\u00e2y l\u00e0 c\u00e2u chuy\u1ec7n c\u1ee7a t\u00f4i.",
            "T\u00f4i kh\u00f4ng c\u00f2n l\u00e0 c\u1ea3nh s\u00e1t, kh\u00f4ng c\u00f2n l\u00e0 m\u1ed9t t\u00ean c\u01b0\u1edbp, t\u00f4i gi\u1ebft ng\u01b0\u1eddi t\u00f4i y\u00eau, t\u00f4i mu\u1ed1n th\u1ef1c hi\u1ec7n m\u1ecdi n\u1ed7 l\u1ef1c \u0111\u1ec3 lo\u1ea1i b\u1ecf nh\u1eefng x\u1ea5u x\u00ed v\u00e0 b\u1ea1o l\u1ef1c, \u0111\u1ec3 r\u1eeda t\u1ed9i l\u1ed7i c\u1ee7a t\u00f4i. , R\u00f5 r\u00e0ng, t\u00f4i nh\u1edb em. , R\u00f5 r\u00e0ng, ch\u00fang t\u00f4i kh\u00f4ng bao gi\u1edd quay tr\u1edf l\u1ea1i, ph\u1ea3i kh\u00f4ng?"
    };
    /**
     * Four rows, each a pair of strings: a short name first, then a long text, so index 0 of a row
     * reads the name and index 1 the text.
     */
    public String[][] characterDialogs = {{
            "R\u00f5 r\u00e0ng",
            "T\u00f4i y\u00eau Thunder, t\u00f4i kh\u00f4ng quan t\u00e2m n\u1ebfu m\u1ecdi ng\u01b0\u1eddi n\u00f3i r\u1eb1ng t\u00f4i ng\u1edb ng\u1ea9n. T\u00f4i s\u1eb5n s\u00e0ng l\u00e0m b\u1ea5t c\u1ee9 \u0111i\u1ec1u g\u00ec cho anh ta, bao g\u1ed3m c\u1ea3 c\u00e1c chi ph\u00ed c\u1ee7a cu\u1ed9c \u0111\u1eddi t\u00f4i. , T\u00ecnh y\u00eau lu\u00f4n lu\u00f4n l\u00e0 m\u1ed9t s\u1ef1 can \u0111\u1ea3m c\u00f4 \u0111\u01a1n, ch\u0103m s\u00f3c qu\u00e1 nhi\u1ec1u, b\u1ea1n c\u00f3 can \u0111\u1ea3m \u0111\u1ec3 l\u00e0m n\u1eefa."
    },{
            "Old Kai",
            "T\u00f4i r\u1ea5t h\u00e0i l\u00f2ng v\u1edbi ri\u00eang l\u00e0m c\u1ee7a h\u1ecd, kh\u00f4ng ph\u1ea3i b\u1ea5t t\u1eed, sau \u0111\u00f3 \u0111i v\u00e0o l\u1ecbch s\u1eed! B\u1ea3n ch\u1ea5t con ng\u01b0\u1eddi l\u00e0 x\u1ea5u xa, t\u00f4i ch\u1ec9 l\u00e0 n\u01b0\u1edbc m\u1eaft c\u1ee7a m\u1eb7t n\u1ea1 \u0111\u1ea1o \u0111\u1ee9c gi\u1ea3 c\u1ee7a ng\u01b0\u1eddi d\u00e2n, ti\u1ec1n b\u1ea1c, ph\u1ee5 n\u1eef v\u00e0 t\u1ea5t c\u1ea3 nh\u1eefng \u0111i\u1ec1u m\u00e0 c\u00f3 th\u1ec3 th\u1ee9c d\u1eady qu\u1ef7 b\u00ean trong c\u1ee7a ch\u00fang t\u00f4i. S\u1ea5m gi\u1ebft t\u00f4i, t\u00f4i r\u1ea5t h\u00e0i l\u00f2ng, v\u00e0 \u00f4ng s\u1ebd s\u1edbm tr\u1edf th\u00e0nh m\u1ed9t tu\u1ed5i m\u1edbi Kai!"
    },{
            "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "Old Kai n\u00f3i r\u1eb1ng t\u00f4i c\u00f3 th\u1ec3 s\u1ed1ng m\u1ed9t ng\u00e0n n\u0103m c\u1ee7a con qu\u00e1i v\u1eadt. \u1ed2, ng\u01b0\u1eddi \u0111\u00e0n \u00f4ng gi\u1ebft \u0111\u1ec3 gi\u1ebft, t\u00f4i kh\u00f4ng c\u00f3 b\u1ea5t k\u1ef3 m\u1ed1i quan h\u1ec7 v\u1edbi, t\u00f4i y\u00eau b\u1ea3n th\u00e2n m\u00ecnh v\u00e0 ti\u1ec1n b\u1ea1c c\u1ee7a t\u00f4i. , Ch\u1ec9 Xia Mingming t\u00f4i ng\u1ea1c nhi\u00ean. C\u00f4 \u1ea5y thuy\u1ebft ph\u1ee5c t\u00f4i r\u1eb1ng th\u1ebf gi\u1edbi n\u00e0y v\u1eabn c\u00f2n l\u00e0 m\u1ed9t \u0111i\u1ec1u t\u1ed1t, nh\u01b0ng ti\u1ebfc l\u00e0 kh\u00f4ng bao gi\u1edd x\u1ea3y ra v\u1edbi t\u00f4i."
    },{
            "S\u1ea5m",
            "T\u00f4i kh\u00f4ng c\u00f2n l\u00e0 c\u1ea3nh s\u00e1t, t\u00f4i gi\u1ebft ch\u1ebft t\u1ea5t c\u1ea3 m\u1ecdi ng\u01b0\u1eddi ca ng\u1ee3i \u00f4ng ch\u1ee7. T\u00f4i kh\u00f4ng c\u00f2n l\u00e0 th\u1ee7 ph\u1ea1m, t\u00f4i \u0111\u00e3 gi\u1ebft ch\u1ebft l\u00e3nh \u0111\u1ea1o b\u0103ng \u0111\u1ea3ng c\u0169 Kay. Heibailiangdao t\u00f4i ph\u1ea3i ch\u1ebft, th\u1ebf gi\u1edbi kh\u00f4ng ph\u1ea3i l\u00e0 m\u00e0u \u0111en v\u00e0 tr\u1eafng. R\u00f5 r\u00e0ng \u0111\u00e3 \u0111\u1ec3 l\u1ea1i cho t\u00f4i, v\u00e0 kh\u1eafc nghi\u1ec7t l\u00e0 s\u00f4i m\u00e1u, t\u00f4i quy\u1ebft \u0111\u1ecbnh ch\u1ec9 s\u1ed1ng cho b\u1ea3n th\u00e2n, l\u00e0m s\u1ea1ch th\u1ebf gi\u1edbi x\u1ea5u x\u00ed!"
    }};
    /**
     * Twenty-five rows of three strings: a short heading, a short name, then the long body, so
     * row[2] is always the long text. The names in column 1 repeat across many rows. The row count
     * equals the group-1 counter range, 0 to 24, in storyEntries.
     */
    public String[][] dialogMessages = {{
            "Nh\u1eefng n\u1ed7 l\u1ef1c!", "Boss",
            "Tai n\u1ea1n cu\u1ed1i c\u00f9ng kh\u00f4ng ph\u1ea3i l\u00e0 l\u1ed7i c\u1ee7a b\u1ea1n, \u0111\u1ed1i ph\u01b0\u01a1ng d\u01b0\u1eddng nh\u01b0 bi\u1ebft r\u1eb1ng ch\u00fang t\u00f4i s\u1ebd c\u00f3 nhi\u1ec7m v\u1ee5, \u0111\u1eb7t m\u1ed9t cu\u1ed9c ph\u1ee5c k\u00edch, t\u00f4i s\u1ebd ti\u1ebfp t\u1ee5c \u0111i\u1ec1u tra. \u0110\u1eebng bu\u1ed3n, nh\u1eefng ng\u01b0\u1eddi kh\u00f4ng mu\u1ed1n bi k\u1ecbch. B\u1ea1n v\u1eabn c\u00f3 ng\u01b0\u1eddi ch\u01a1i t\u1ed1t nh\u1ea5t c\u1ee7a t\u00f4i. Ti\u1ebfp t\u1ee5c \u0111\u1ec3 ti\u00eau di\u1ec7t c\u00e1c b\u0103ng \u0111\u1ea3ng, l\u00e0 s\u1ef1 an \u1ee7i l\u1edbn nh\u1ea5t c\u1ee7a ng\u01b0\u1eddi qu\u00e1 c\u1ed1."
    },{
            "\u0110\u1ed1i t\u00e1c! ! !", "Boss",
            "G\u1ea7n \u0111\u00e2y trong t\u00ecnh tr\u1ea1ng t\u1ed1t, nhi\u1ec7m v\u1ee5 l\u00e0 th\u00e0nh c\u00f4ng ho\u00e0n th\u00e0nh, v\u00e0 b\u00e2y gi\u1edd t\u00f4i l\u00e0 m\u1ed9t \u0111\u1ea1i di\u1ec7n c\u1ee7a l\u1ef1c l\u01b0\u1ee3ng c\u1ea3nh s\u00e1t nh\u01b0 l\u00e0 m\u1ed9t kho\u1ea3n thanh to\u00e1n \u01b0u \u0111\u00e3i c\u1ee7a c\u00e1i \u0111\u1eb9p! Haha, m\u1ed9t tr\u00f2 \u0111\u00f9a. Xia Mingming, n\u1eef, 22 tu\u1ed5i, t\u1ed1t t\u00ecnh b\u00e1o ph\u00e2n t\u00edch, \u0111\u00f3ng chi\u1ebfn \u0111\u1ea5u, uh, ph\u00e9p \u0111o \u0111\u01b0\u1ee3c 32,22,32, ch\u01b0a l\u1eadp gia \u0111\u00ecnh, l\u00e0 \u0111\u1ed1i t\u00e1c m\u1edbi c\u1ee7a b\u1ea1n."
    },{
            "B\u00e1o c\u00e1o!", "R\u00f5 r\u00e0ng",
            "B\u00e1o c\u00e1o \u0111i\u1ec1u h\u00e0nh! T\u00ean t\u00f4i l\u00e0 H\u1ea1 Mingming, c\u1ea3nh s\u00e1t s\u1ed1 9527, t\u1ef1 h\u00e0o l\u00e0 \u0111\u1ed1i t\u00e1c c\u1ee7a b\u1ea1n! \u0110\u00e0o t\u1ea1o l\u1ef1c l\u01b0\u1ee3ng khi t\u00f4i nghe r\u1ea5t nhi\u1ec1u nh\u1eefng h\u00e0nh \u0111\u1ed9ng anh h\u00f9ng c\u1ee7a b\u1ea1n, b\u1ea1n l\u00e0 th\u1ea7n t\u01b0\u1ee3ng c\u1ee7a t\u00f4i, th\u01b0a ng\u00e0i! \u0110i\u1ec1u h\u00e0nh ... ... ... ... m\u00e0 c\u00f3 th\u1ec3 cho t\u00f4i m\u1ed9t b\u1ee9c \u1ea3nh c\u1ee7a ch\u1eef k\u00fd c\u1ee7a b\u1ea1n?"
    },{
            "Ng\u00e0y", "R\u00f5 r\u00e0ng",
            "\u0110i\u1ec1u h\u00e0nh, c\u00f9ng v\u1edbi c\u00e1c nhi\u1ec7m v\u1ee5 m\u00e0 b\u1ea1n c\u1ea3m th\u1ea5y tuy\u1ec7t v\u1eddi! S\u00fang c\u1ee7a b\u1ea1n tr\u00f4ng tuy\u1ec7t v\u1eddi! ! , E, \u00fd t\u00f4i l\u00e0, t\u00f4i vui m\u1eebng v\u1edbi b\u1ea1n \u0111\u1ec3 th\u1ef1c hi\u1ec7n nhi\u1ec7m v\u1ee5. , E, t\u00f4i s\u1ebd n\u00f3i \u0111i xem phim cu\u1ed1i tu\u1ea7n n\u00e0y, ph\u1ea3i kh\u00f4ng?"
    },{
            "Lo ng\u1ea1i v\u1ec1 \"tu\u1ed5i Kai\"", "Boss",
            "Ch\u00fang t\u00f4i \u0111\u00e3 x\u00e1c \u0111\u1ecbnh m\u1ed9t v\u1ee5 ph\u1ee5c k\u00edch l\u00e0 m\u1ed9t \u0111\u1ed9i ng\u0169 l\u00ednh \u0111\u00e1nh thu\u00ea, h\u1ecd thu\u1ed9c v\u1ec1 \"tu\u1ed5i Kai\", m\u1ed9t t\u00ean kh\u1ee7ng b\u1ed1 kh\u00e9t ti\u1ebfng. Kay c\u0169ng ki\u1ec3m so\u00e1t \u0111\u01b0\u1ee3c c\u00e1c m\u00e0u \u0111en c\u0169 v\u00e0 s\u00f2ng b\u1ea1c, \u0111\u00eam tr\u01b0\u1edbc c\u1ee7a th\u1ecb tr\u01b0\u1eddng M\u1ef9 \u0111en l\u00e0 ch\u1ee7 s\u1edf h\u1eefu c\u1ee7a tay ch\u00e2n c\u0169 c\u1ee7a Kay. Ch\u00fang t\u00f4i ph\u1ea3i l\u00ean k\u1ebf ho\u1ea1ch c\u1ea9n th\u1eadn, \u0111\u00e3 kh\u00f4ng nh\u1eadn \u0111\u01b0\u1ee3c b\u1eb1ng ch\u1ee9ng tr\u01b0\u1edbc khi h\u00e0nh \u0111\u1ed9ng ph\u1ea3i c\u1ea9n th\u1eadn."
    },{
            "Anh y\u00eau em!", "R\u00f5 r\u00e0ng",
            "T\u1ea1i sao b\u1ea1n l\u1ea1i gi\u1ea5u t\u00f4i? T\u00f4i kh\u00f4ng \u0111\u1ee7 ti\u00eau chu\u1ea9n \u0111\u1ec3 b\u1ea1n g\u00e1i c\u1ee7a b\u1ea1n? B\u1ea1n qu\u00e1 t\u00f4i qu\u00e1 tr\u1ebb? Ho\u1eb7c qu\u00e1 gi\u00e0? B\u1ea1n ngh\u0129 r\u1eb1ng v\u00f2ng eo c\u1ee7a t\u00f4i l\u00e0 qu\u00e1 m\u1ecfng? Ng\u1ef1c c\u1ee7a t\u00f4i kh\u00f4ng \u0111\u1ee7 l\u1edbn? B\u1ea1n ngh\u0129 r\u1eb1ng m\u00e1i t\u00f3c c\u1ee7a t\u00f4i l\u00e0 qu\u00e1 d\u00e0i? T\u00f4i kh\u00f4ng qu\u00e1 xo\u0103n t\u00f3c? C\u00f3 qu\u00e1 x\u1ea5u thi\u1ec7n x\u1ea1 c\u1ee7a t\u00f4i? Anh y\u00eau em! Cu\u1ed1i tu\u1ea7n \u0111i xem phim!"
    },{
            "L\u01b0u \u00fd!", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "Hey, \u0111\u1eb9p trai! Ch\u00e0o m\u1eebng! \"Black th\u1ecb tr\u01b0\u1eddng\" kh\u00f3 nghe t\u00ean, t\u00f4i ngh\u0129 th\u00f4ng th\u01b0\u1eddng ng\u01b0\u1eddi ph\u1ee5 n\u1eef y\u1ebfu \u0111u\u1ed1i, nh\u01b0ng t\u00f4i r\u1ea5t th\u00edch kh\u00f4ng c\u00f3 g\u00ec nhi\u1ec1u h\u01a1n trong \u0111\u1ea5u tr\u01b0\u1eddng, m\u00e0 c\u00f2n r\u1ea5t nhi\u1ec1u ch\u0103m s\u00f3c ah. , B\u1ea1n s\u1ebd mua g\u00ec? Radar? L\u1ef1u \u0111\u1ea1n? Ho\u1eb7c t\u00f4i?"
    },{
            "Farewell", "R\u00f5 r\u00e0ng",
            "T\u00f4i s\u1ebd th\u1ef1c hi\u1ec7n nhi\u1ec7m v\u1ee5, t\u00f4i l\u00e0 m\u1ed9t ng\u01b0\u1eddi, kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u00e1p \u1ee9ng. C\u00e1c \u00f4ng ch\u1ee7 cho bi\u1ebft n\u00f3 r\u1ea5t nguy hi\u1ec3m, nh\u01b0ng b\u1ea1n lo l\u1eafng, t\u00f4i s\u1ebd ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5 t\u1ed1c \u0111\u1ed9 nhanh nh\u1ea5t, v\u00e0 sau \u0111\u00f3 tr\u1edf l\u1ea1i nh\u00ecn th\u1ea5y b\u1ea1n. T\u00f4i s\u1ebd nh\u1edb anh! B\u1ea1n mu\u1ed1n t\u00f4i!"
    },{
            "Tin x\u1ea5u", "Boss",
            "Tin x\u1ea5u. Kay r\u00f5 r\u00e0ng, khi theo d\u00f5i c\u0169 \u0111\u00e3 \u0111\u01b0\u1ee3c t\u00ecm th\u1ea5y, cu\u1ed9c \u0111\u1ea5u s\u00fang, chi\u1ebfc xe c\u1ee7a c\u00f4 b\u1ecb r\u01a1i t\u1eeb m\u1ed9t v\u00e1ch \u0111\u00e1. T\u00f4i xin l\u1ed7i, t\u00f4i ngh\u0129 r\u1eb1ng c\u00f4 \u0111\u00e3 r\u1ea5t th\u1eadn tr\u1ecdng, ph\u00f9 h\u1ee3p h\u01a1n so v\u1edbi b\u1ea1n th\u1ef1c hi\u1ec7n nhi\u1ec7m v\u1ee5 \u0111\u00f3, \u0111\u00e3 kh\u00f4ng ngh\u0129 nh\u01b0 v\u1eady. C\u1ea3nh s\u00e1t s\u1ebd cho ph\u00e9p b\u1ea1n \u0111\u1ec3 l\u1ea1i, ch\u00fang t\u00f4i s\u1ebd kh\u00f4ng l\u00e0m cho m\u1ed9t c\u00f4ng vi\u1ec7c m\u1edbi, m\u1ed9t ph\u1ea7n c\u00f2n l\u1ea1i t\u1ed1t."
    },{
            "T\u00e2n \u01af\u1edbc", "R\u00f5 r\u00e0ng",
            "B\u1ea1n th\u1ea5y b\u1ee9c th\u01b0 n\u00e0y, t\u00f4i \u0111\u00e3 ch\u1ebft. \u0110\u1eebng bu\u1ed3n, v\u00ec t\u00f4i r\u1ea5t h\u1ea1nh ph\u00fac. T\u00f4i bi\u1ebft b\u1ea1n \u0111\u00e3 c\u00f3 kinh nghi\u1ec7m s\u1ef1 \u0111au \u0111\u1edbn, hy v\u1ecdng h\u1ecd c\u00f3 th\u1ec3 gi\u00fap b\u1ea1n, ngay c\u1ea3 khi ch\u1ec9 m\u1ed9t ch\u00fat. B\u00e2y gi\u1edd t\u00f4i ch\u1ebft, t\u00f4i kh\u00f4ng, t\u00f4i ph\u1ea3i \u0111\u1ee7 m\u1ea1nh. Xin \u0111\u1eebng qu\u00ean t\u00f4i."
    },{
            "Kinh doanh!", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "Hey! Anh ch\u00e0ng \u0111\u1eb9p trai! T\u00f4i ch\u00fa \u00fd \u0111\u1ebfn b\u1ea1n trong m\u1ed9t th\u1eddi gian d\u00e0i! Kh\u00f4ng c\u00f3 quan t\u00e2m \u0111\u1ebfn h\u1ecd m\u1ed9t t\u00e1ch tr\u00e0? Way \u0111\u1ec3 n\u00f3i v\u1ec1 kinh doanh? T\u00f4i c\u00f3 m\u1ed9t ng\u01b0\u1eddi b\u1ea1n, m\u1ed9t ch\u00fat r\u1eafc r\u1ed1i, gi\u1ed1ng nh\u01b0 b\u1ea1n mu\u1ed1n t\u00ecm m\u1ed9t th\u1eddi \u0111i\u1ec3m t\u1ed1t v\u00e0 r\u1ea5t nhi\u1ec1u anh ch\u00e0ng k\u1ef9 n\u0103ng \u0111\u1ec3 gi\u00fap \u0111\u1ee1. H\u01a1n n\u1eefa, b\u1ea1n s\u1ebd kh\u00f4ng t\u1eeb ch\u1ed1i chi tr\u1ea3 nhi\u1ec1u h\u01a1n n\u1eefa! L\u00e0m th\u1ebf n\u00e0o? Ch\u00fang t\u00f4i h\u1ee3p t\u00e1c."
    },{
            "V\u00ec v\u1eady, \u0111\u1eb9p trai!", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "Hey! Anh ch\u00e0ng \u0111\u1eb9p trai! B\u1ea1n \u0111ang tuy\u1ec7t v\u1eddi! T\u00f4i th\u1ef1c s\u1ef1 \u0111\u00e3 \u0111\u00fang! B\u1ea1n nh\u00ecn kh\u1ea9u s\u00fang th\u1ef1c s\u1ef1 \u0111\u1eb9p trai! C\u00e1c gi\u1edbi ng\u1ea7m to\u00e0n b\u1ed9 \u0111\u01b0\u1ee3c th\u00f4ng qua, c\u00f3 m\u1ed9t m\u00e1u l\u1ea1nh gi\u1ebft ng\u01b0\u1eddi m\u1edbi, thi\u1ec7n x\u1ea1 g\u1ea7n nh\u01b0 Thi\u00ean Ch\u00faa! Ch\u00fang t\u00f4i \u0111\u00e3 h\u1ee3p t\u00e1c x\u00e3, b\u1ea1n c\u00f3 th\u1ec3 ki\u1ebfm r\u1ea5t nhi\u1ec1u ti\u1ec1n! , Love b\u1ea1n! M\u1ed9t chuy\u00ean nghi\u1ec7p!"
    },{
            "\u0110\u1ea1i h\u1eefu ngh\u1ecb", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "Hey, \u0111\u1eb9p trai, kh\u00f4ng qu\u00e1 l\u1ea1nh \u0111i\u1ec1u. Ngo\u00e0i vi\u1ec7c kinh doanh, ch\u00fang t\u00f4i hai c\u00f3 th\u1ec3 n\u00f3i v\u1ec1 cu\u1ed9c s\u1ed1ng, n\u00f3i v\u1ec1 l\u00fd t\u01b0\u1edfng, v\u1ec1 s\u1ef1 ph\u00e1t tri\u1ec3n l\u1edbn trong nh\u1eefng \u0111i\u1ec1u t\u00ecnh b\u1ea1n, b\u1ea1n n\u00f3i \u0111\u01b0\u1ee3c kh\u00f4ng?"
    },{
            "K\u1ebb ph\u1ea3n b\u1ed9i!", "Boss",
            "M\u1ed9t s\u1ed1 ng\u01b0\u1eddi b\u00e1o c\u00e1o v\u1edbi t\u00f4i, b\u1ea1n \u0111ang trong \"\u0111\u00eam tr\u01b0\u1edbc c\u1ee7a Hoa K\u1ef3\" \u0111\u1ec3 l\u00e0m nh\u1eefng vi\u1ec7c, l\u00e0m t\u1ed5n th\u01b0\u01a1ng nhi\u1ec1u ng\u01b0\u1eddi trong s\u1ed1 anh em c\u1ee7a ch\u00fang t\u00f4i, \u0111\u1ed9i c\u1ea3nh s\u00e1t \u0111\u1eb7c bi\u1ec7t \u0111\u00e3 quy\u1ebft \u0111\u1ecbnh tr\u1ee5c xu\u1ea5t b\u1ea1n. T\u00f4i th\u1ef1c s\u1ef1 kh\u00f4ng ngh\u0129 r\u1eb1ng, b\u1ea1n b\u1ecb ph\u1ea3n b\u1ed9i l\u1ef1c l\u01b0\u1ee3ng c\u1ea3nh s\u00e1t s\u1ebd ph\u1ea3n b\u1ed9i t\u00f4i! ! ! T\u00f4i \u0111\u00e3 ph\u00e1t h\u00e0nh m\u1ed9t b\u1ea3o \u0111\u1ea3m cho cu\u1ed9c h\u1ecdp ti\u1ebfp theo c\u1ee7a b\u1ea1n s\u1ebd chi\u1ebfn \u0111\u1ea5u \u0111\u1ebfn h\u1ebft \u0111\u1eafng n\u00f3!"
    },{
            "T\u00f4i tin b\u1ea1n!", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "T\u00f4i nghe n\u00f3i anh t\u1eebng l\u00e0 nh\u00e2n vi\u00ean c\u1ea3nh s\u00e1t, c\u1ea3nh s\u00e1t Ye H\u00e0o, k\u1ebb gi\u1ebft ng\u01b0\u1eddi t\u00e2m tr\u00ed, nh\u01b0ng b\u1ea5t c\u1ee9 \u0111i\u1ec1u g\u00ec ti\u1ec1n m\u00e0 b\u1ea1n v\u00e0 t\u00f4i c\u00f3 \u0111\u1ee9c tin, ch\u00fang t\u00f4i kh\u00f4ng ph\u1ea3i k\u1ebb th\u00f9. T\u00f4i s\u1ebd gi\u1ea3i th\u00edch cho b\u1ea1n nh\u1eefng \u00f4ng ch\u1ee7, nh\u01b0ng c\u00e1c \u00f4ng ch\u1ee7 c\u00f3 th\u1ec3 kh\u00f4ng tin t\u01b0\u1edfng b\u1ea1n, b\u1ea1n c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c ki\u1ec3m tra. Ti\u1ebfp t\u1ee5c n\u1ed7 l\u1ef1c \u0111\u1ec3 ho\u00e0n th\u00e0nh c\u00e1c thanh t\u00e1c v\u1ee5."
    },{
            "Boss mu\u1ed1n nh\u00ecn th\u1ea5y b\u1ea1n!", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "Ng\u00e0y mai l\u00fac 4 gi\u1edd chi\u1ec1u, Clear Water Bay Bridge xem. Boss mu\u1ed1n nh\u00ecn th\u1ea5y b\u1ea1n. , Nh\u01b0ng: T\u00f4i th\u1ea5y b\u1ea1n, \u0111\u1ebfn nh\u00e0 t\u00f4i \u0111\u00eam nay."
    },{
            "Tin t\u1ed1t!", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "V\u00f4 c\u00f9ng h\u00e0i l\u00f2ng v\u1edbi \u00f4ng ch\u1ee7 c\u1ee7a b\u1ea1n! T\u00f4i ch\u01b0a bao gi\u1edd th\u1ea5y m\u1ed9t ng\u01b0\u1eddi \u0111\u00e0n \u00f4ng l\u00e0 nh\u01b0 v\u1eady \u0111\u00e1nh gi\u00e1 cao! B\u00e2y gi\u1edd c\u00e1c \u00f4ng ch\u1ee7 l\u00e0 r\u1ea5t tin t\u01b0\u1edfng b\u1ea1n, ch\u00fang t\u00f4i mu\u1ed1n ti\u1ebfp t\u1ee5c l\u00e0m vi\u1ec7c c\u00f9ng nhau, ki\u1ebfm \u0111\u01b0\u1ee3c nhi\u1ec1u ti\u1ec1n, s\u1ed1ng h\u1ea1nh ph\u00fac! , Thi\u00ean Ch\u00faa c\u1ee7a t\u00f4i! Anh y\u00eau em!"
    },{
            "Ch\u01b0a c\u00f3 ti\u00eau \u0111\u1ec1", "Old Kai",
            "T\u00f4i n\u00f3i cho b\u1ea1n bi\u1ebft s\u1ef1 th\u1eadt, t\u00f4i th\u1ef1c s\u1ef1 \u0111\u00e1nh gi\u00e1 cao b\u1ea1n. B\u00e2y gi\u1edd b\u1ea1n tr\u00f4ng gi\u1ed1ng nh\u01b0 m\u1ed9t b\u1ea3n sao c\u1ee7a th\u1eddi gian t\u00f4i c\u00f2n tr\u1ebb - tim \u0111\u1ee7 t\u1ed1i, t\u00e0n b\u1ea1o tay, t\u00f4i mu\u1ed1n! Theo t\u00f4i l\u00e0m \u0111i\u1ec1u \u0111\u00f3, t\u00f4i bi\u1ebft r\u1eb1ng ch\u00fang t\u00f4i l\u00e0 m\u1ed9t ch\u00fat c\u0169, m\u1ed9t ch\u00fat m\u1ec1m t\u1eadn t\u00ecnh \u0111\u1ec3 gi\u1ebft th\u1eddi gian, t\u00f4i c\u1ea7n m\u1ed9t ng\u01b0\u1eddi k\u1ebf nhi\u1ec7m, b\u1ea1n kh\u00f4ng c\u00f3 quan t\u00e2m?"
    },{
            "Kh\u1ea9n c\u1ea5p! ! !", "R\u00f5 r\u00e0ng",
            "M\u01b0a! T\u00f4i r\u00f5 r\u00e0ng! T\u00f4i v\u1eabn c\u00f2n s\u1ed1ng! Old \u00f4ng ch\u1ee7 mu\u1ed1n t\u00f4i l\u00e0m m\u00e1i che b\u00ean Kai, t\u00f4i \u0111\u00e3 l\u00e0m ch\u1ee7 \u0111\u01b0\u1ee3c c\u00e1c b\u1eb1ng ch\u1ee9ng c\u0169 Kay, nh\u01b0ng l\u1ef1c l\u01b0\u1ee3ng c\u1ea3nh s\u00e1t c\u00f3 nh\u1eefng s\u1eafp Kay ma c\u0169, t\u00f4i kh\u00f4ng th\u1ec3 ph\u01a1i b\u00e0y danh t\u00ednh, ch\u00fang ta ph\u1ea3i ch\u1ed3n ra k\u1ebb ph\u1ea3n b\u1ed9i. Thunder, t\u00f4i nh\u1edb b\u1ea1n, b\u1ea1n ph\u1ea3i \u0111\u1ee3i cho t\u00f4i!"
    },{
            "Nh\u1eafc nh\u1edf th\u00e2n thi\u1ec7n", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "L\u00e0m th\u1ebf n\u00e0o? G\u1ea7n \u0111\u00e2y h\u01b0\u1edbng \u0111\u1ebfn ph\u00e2n t\u00e2m. By Xia m\u00f3c tr\u00e1i Mingming m\u00e0 y\u00eau tinh tr\u00ed th\u00f4ng minh? \u0110\u1eebng n\u00f3i t\u00f4i kh\u00f4ng c\u1ea3nh b\u00e1o b\u1ea1n, c\u00f4 \u1ea5y l\u00e0 m\u1ed9t \u00f4ng ch\u1ee7 ng\u01b0\u1eddi ph\u1ee5 n\u1eef. B\u1ea1n kh\u00f4ng \u0111\u1ea1t \u00fd t\u01b0\u1edfng c\u1ee7a m\u00ecnh c\u00e0ng s\u1edbm c\u00e0ng t\u1ed1t. , Oh! Ho\u1eb7c ti\u1ec1n \u0111\u00e1ng tin c\u1eady nh\u1ea5t, kh\u00f4ng bao gi\u1edd gi\u1eef l\u1eddi, kh\u00f4ng bao gi\u1edd ph\u1ea3n b\u1ed9i, v\u00e0 s\u1ebd kh\u00f4ng \u0111\u1ee9ng \u0111\u1ea7u tr\u00ean gi\u00e0y cao g\u00f3t cho ph\u1ee5 n\u1eef."
    },{
            "Gi\u1edbi ph\u1ee5 n\u1eef", "Old Kai",
            "T\u00f4i tu\u1ed5i, qu\u00e1 gi\u00e0 \u0111\u1ed1i v\u1edbi ph\u1ee5 n\u1eef kh\u00f4ng quan t\u00e2m \u0111\u1ebfn, nh\u01b0ng b\u1ea1n ph\u1ea3i th\u1eeba nh\u1eadn r\u1eb1ng ph\u1ee5 n\u1eef h\u01a1n \u0111\u00e0n \u00f4ng nh\u00ecn tho\u1ea3i m\u00e1i. M\u1ef9 bu\u1ed5i t\u1ed1i s\u00e1ng v\u00e0 r\u00f5 r\u00e0ng l\u00e0 tr\u1ebb v\u00e0 sinh \u0111\u1ed9ng, nh\u01b0ng ng\u01b0\u1eddi \u0111\u00e0n \u00f4ng c\u00f3 th\u1ec3 kh\u00f4ng \u0111\u01b0\u1ee3c tham lam, n\u1ebfu ch\u1ec9 m\u1ed9t ng\u01b0\u1eddi c\u00f3 th\u1ec3 s\u1ed1ng cho hai ng\u01b0\u1eddi ph\u1ee5 n\u1eef, r\u00f5 r\u00e0ng l\u00e0 b\u1ea1n v\u1ebb \u0111\u1eb9p ho\u1eb7c bu\u1ed5i t\u1ed1i?"
    },{
            "H\u00e3y nh\u1edb!", "R\u00f5 r\u00e0ng",
            "T\u00f4i nghe n\u00f3i c\u00e1c \u00f4ng ch\u1ee7 c\u0169 g\u1ecdi l\u00e0 \u0111\u1ec3 Kay, c\u0169ng \u0111\u1ed3ng \u00fd \u0111\u1ec3 m\u1ed9t th\u1eddi gian v\u00e0 \u0111\u1ecba \u0111i\u1ec3m h\u1ecdp. Kh\u1ee7ng khi\u1ebfp, n\u1ebfu c\u00e1c \u00f4ng ch\u1ee7 l\u00e0 m\u1ed9t k\u1ebb ph\u1ea3n b\u1ed9i, r\u1eb1ng ch\u00fang t\u00f4i \u0111\u00e3 r\u1ea5t nguy hi\u1ec3m, t\u00f4i ph\u1ea3i t\u00ecm ra c\u00e0ng s\u1edbm c\u00e0ng t\u1ed1t! , Thunder, nhi\u1ec7m v\u1ee5 s\u1ebd s\u1edbm \u0111\u01b0\u1ee3c h\u01a1n, ch\u00fang ta c\u00f3 th\u1ec3 c\u00f9ng nhau, v\u00e0 b\u1ea1n ch\u1edd \u0111\u1ee3i cho t\u00f4i."
    },{
            "H\u00e3y coi ch\u1eebng!", "M\u1ef9 bu\u1ed5i t\u1ed1i",
            "Xia Mingming \u0111\u00e3 ch\u1ebft, c\u00e1c \u00f4ng ch\u1ee7 c\u00e1 nh\u00e2n gi\u1ebft c\u00f4. C\u00f4 l\u00e0 c\u1ea3nh s\u00e1t, l\u00e0 ma. B\u1ea1n bi\u1ebft v\u1edbi Mingming Xia tr\u01b0\u1edbc, ph\u1ea3i kh\u00f4ng? C\u00f3 l\u1ebd c\u0169ng l\u00e0 l\u0129nh v\u1ef1c n\u00f3i chuy\u1ec7n v\u1ec1 t\u00ecnh y\u00eau? T\u00f4i th\u00f4ng b\u00e1o cho b\u1ea1n r\u1eb1ng b\u1ea1n kh\u00f4ng l\u00e0m b\u1ea5t c\u1ee9 \u0111i\u1ec1u g\u00ec xung ng\u1edb ng\u1ea9n. Kh\u00f4ng ai c\u00f3 th\u1ec3 s\u1eafp x\u1ebfp tr\u01b0\u1edbc m\u1eb7t \u00f4ng ch\u1ee7, \u00f4ng c\u00f3 th\u1ec3 nh\u00ecn xuy\u00ean qua x\u01b0\u01a1ng c\u1ee7a b\u1ea1n."
    },{
            "\u0110\u1ecba ng\u1ee5c s\u1ebd m\u1ed9t l\u1ea7n n\u1eefa!", "Boss",
            "B\u1ea1n \u0111\u1ebfn \u0111\u1ec3 gi\u1ebft t\u00f4i? T\u00ean c\u1ee7a c\u00f4ng l\u00fd? Ho\u1eb7c trong t\u00ean c\u1ee7a ti\u1ec1n b\u1ecf ra? \u0110i\u1ec1u g\u00ec mang \u0111\u1ebfn cho b\u1ea1n bu\u1ed9c t\u1ed9i t\u00f4i v\u1ec1 m\u1ed9t k\u1ebb ph\u1ea3n b\u1ed9i? B\u1ea1n l\u00e0m vi\u1ec7c cho ti\u1ec1n b\u0103ng nh\u00f3m, b\u1ea1n v\u00e0 t\u00f4i v\u00e0 kh\u00e1c bi\u1ec7t. B\u1ea1n gi\u1ebft t\u00f4i, b\u1ea1n kh\u00f4ng th\u1ec3 tr\u1edf th\u00e0nh m\u1ed9t anh h\u00f9ng. T\u00f4i \u0111ang \u1edf \u0111\u1ecba ng\u1ee5c \u0111ang ch\u1edd b\u1ea1n!"
    },{
            "Tr\u1eadn!", "Old Kai",
            "C\u00f3, t\u00f4i gi\u1ebft Xia Mingming. Tr\u01b0\u1edbc khi ch\u1ebft, c\u00f4 \u1ea5y n\u00f3i c\u00f4 \u1ea5y y\u00eau b\u1ea1n. N\u1ebfu b\u1ea1n \u0111\u1ee7 th\u00f4ng minh \u0111\u1ec3 hi\u1ec3u, h\u00e3y gi\u1ebft t\u00f4i \u0111i, c\u00f4 kh\u00f4ng th\u1ec3 s\u1ed1ng l\u1ea1i, b\u1ea1n c\u00f3 th\u1ec3 g\u1ecdi c\u1ea3nh s\u00e1t."
    }};
    /**
     * Six rows, each a heading followed by one body string, so every row has length 2.
     */
    public String[][] tutorialTexts = {{
            "\u0110\u00e0o t\u1ea1o c\u01a1 b\u1ea3n",
            "B\u1ea5m ph\u00edm 5 \u0111\u1ec3 b\u1eafn. B\u1ea5m 3 \u0111\u1ec3 chuy\u1ec3n s\u00fang. B\u1ea5m ph\u00edm 0 \u0111\u1ec3 n\u00e9m l\u1ef1u \u0111\u1ea1n. B\u1ea5m 1 \u0111\u1ec3 mua h\u00e0ng m\u1ed9t l\u1ea7n s\u1ed1 l\u01b0\u1ee3ng hi\u1ec7n t\u1ea1i c\u1ee7a v\u0169 kh\u00ed m\u1ed9t clip c\u1ee7a vi\u00ean \u0111\u1ea1n, nh\u01b0ng gi\u00e1 c\u1ea3 l\u00e0 2 l\u1ea7n th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en. N\u1ebfu b\u1ea1n mua m\u1ed9t radar, t\u1ef1 \u0111\u1ed9ng v\u1edbi ph\u00eda d\u01b0\u1edbi b\u00ean tr\u00e1i c\u1ee7a m\u00e0n h\u00ecnh."
    },{
            "Nhi\u1ec7m v\u1ee5: \u0111\u00e0o t\u1ea1o Bomb",
            "Sau khi c\u00e0i \u0111\u1eb7t khi c\u00e1c qu\u1ea3 bom c\u1ee7a \u0111\u1ed1i ph\u01b0\u01a1ng, qu\u1ea3 bom tr\u00ean b\u00ean tr\u00e1i c\u1ee7a bi\u1ec3u t\u01b0\u1ee3ng m\u00e0n h\u00ecnh s\u1ebd xu\u1ea5t hi\u1ec7n d\u01b0\u1edbi \u0111\u1ebfm ng\u01b0\u1ee3c, h\u00e3y ch\u1eafc ch\u1eafn \u0111\u1ec3 t\u00ecm th\u1ea5y nh\u1eefng qu\u1ea3 bom tr\u01b0\u1edbc khi k\u1ebft th\u00fac \u0111\u1ebfm ng\u01b0\u1ee3c, nh\u1eefng nh\u1eafc nh\u1edf \u0111\u1ec3 b\u1ea5m ph\u00edm s\u1ed1 9 \u0111\u1ec3 v\u00e0o b\u00ean trong qu\u1ea3 bom. Khi b\u1ea1n di chuy\u1ec3n m\u0169i t\u00ean h\u01b0\u1edbng \u0111\u1ebfn c\u00e1c d\u00e2y m\u00e0u xanh l\u00e1 c\u00e2y, b\u1ea5m ph\u00edm 5 c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c g\u1ee1 b\u1ecf. Th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en b\u00e1n c\u1ee7a \"radar\" \u0111\u1ec3 \u0111\u00e1nh d\u1ea5u v\u1ecb tr\u00ed c\u1ee7a qu\u1ea3 bom."
    },{
            "Nhi\u1ec7m v\u1ee5 \u0111\u00e0o t\u1ea1o",
            "Gi\u1ebft k\u1ebb th\u00f9 \u0111\u1ec3 truy c\u1eadp th\u00f4ng tin m\u1eadt kh\u1ea9u, m\u00e0n h\u00ecnh hi\u1ec3n th\u1ecb m\u00e0n h\u00ecnh d\u01b0\u1edbi b\u00ean tr\u00e1i c\u1ee7a bi\u1ec3u t\u01b0\u1ee3ng h\u00e0ng \u0111\u1ea7u nhi\u1ec7m v\u1ee5 s\u1ed1 l\u01b0\u1ee3ng th\u00f4ng tin c\u1ea7n thi\u1ebft, thu th\u1eadp v\u00e0 sau \u0111\u00f3 \u0111\u1ec3 x\u00e1c \u0111\u1ecbnh v\u1ecb tr\u00ed, h\u00e3y ghi nh\u1edb \u0111\u01b0\u1ee3c m\u1eadt kh\u1ea9u, nh\u1eadp \u0111\u00fang m\u1eadt kh\u1ea9u c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c \u0111\u1eb7t bom. N\u1ebfu b\u1ea1n nh\u1edb l\u1ea1i m\u1eadt kh\u1ea9u, ra th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en \u0111\u1ec3 \"ghi \u00e2m\" s\u1ebd gi\u00fap b\u1ea1n nh\u1edb \u0111\u01b0\u1ee3c m\u1eadt kh\u1ea9u."
    },{
            "Sniper",
            "Ch\u1ec9 c\u00f3 \u0111\u1ee7 ti\u00eau di\u1ec7t k\u1ebb th\u00f9, \u0111\u1ec3 g\u1ee3i ra b\u1eafn t\u1ec9a c\u1ee7a \u0111\u1ed1i ph\u01b0\u01a1ng, b\u1ea3n \u0111\u1ed3 cho th\u1ea5y v\u1ecb tr\u00ed b\u1eafn t\u1ec9a tr\u1eafng flash, theo b\u00e1o ch\u00ed nh\u1eafc 9 \u0111\u1ec3 m\u1edf m\u1ed9t t\u1ea5m g\u01b0\u01a1ng, ki\u00ean nh\u1eabn ch\u1edd \u0111\u1ee3i cho c\u00e1c k\u1ebb th\u00f9 \u1edf \u0111\u00f3, b\u1ea1n ch\u1ec9 ra kh\u1ecfi vi\u00ean \u0111\u1ea1n b\u1eafn t\u1ec9a, \u0111\u01b0\u1ee3c ch\u1eafc ch\u1eafn m\u1ed9t ch\u1ebft cu\u1ed9c s\u1ed1ng. Countdown to tr\u00ean c\u00f9ng c\u1ee7a m\u00e0n h\u00ecnh c\u00f3 th\u1ec3 gi\u00fap b\u1ea1n n\u1eafm b\u1eaft \u0111\u01b0\u1ee3c th\u1eddi gian \u0111\u1ed1i ph\u01b0\u01a1ng xu\u1ea5t hi\u1ec7n."
    },{
            "\"Headshot\"",
            "V\u1edbi kh\u1ea9u s\u00fang m\u00e1y nh\u1eb1m v\u00e0o k\u1ebb th\u00f9, k\u1ebb th\u00f9 s\u1ebd \u0111\u1ee9ng \u0111\u1ea7u m\u1ed9t v\u00f2ng tr\u00f2n m\u00e0u \u0111\u1ecf. Trong v\u00f2ng tr\u00f2n thu nh\u1ecf \u0111\u1ebfn g\u1ea7n v\u1edbi c\u00e1c t\u1ebf b\u00e0o m\u00e1u \u0111\u1ecf c\u1ee7a th\u1eddi \u0111i\u1ec3m b\u1eafn, \u0111\u1ecbch c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c b\u1eafn ch\u1ebft, v\u00e0 \u0111\u00e2y l\u00e0 nh\u1eefng k\u1ef9 n\u0103ng b\u00ed m\u1eadt c\u1ee7a c\u00e1c chuy\u00ean gia ch\u1ed1ng kh\u1ee7ng b\u1ed1-- \"headshot\". \u0110en th\u1ecb tr\u01b0\u1eddng \u0111\u1ec3 t\u0103ng c\u01b0\u1eddng t\u1ea7m nh\u00ecn c\u1ee7a r\u1ea5t nhi\u1ec1u ph\u1ee5 ki\u1ec7n s\u00fang c\u00f3 th\u1ec3 n\u00e2ng cao \"Headshot\" k\u1ef9 thu\u1eadt."
    },{
            "Tr\u1ea1ng th\u00e1i \"m\u00e1t m\u1ebb\"",
            "Khi b\u1ea1n t\u00edch l\u0169y trong m\u1ed9t s\u1ee9 m\u1ec7nh, \"Headshot\" l\u00ean \u0111\u1ebfn 5 l\u1ea7n, khi s\u1ebd c\u00f3 r\u1ea5t \u00edt v\u1ebb \u0111\u1eb9p v\u1edbi c\u00e1c b\u1ea1n v\u00e0o tr\u1ea1ng th\u00e1i \"m\u00e1t m\u1ebb\". Trong \"m\u00e1t m\u1ebb\" trong ti\u1ec3u bang, c\u00f3 s\u1eb5n \u0111\u1ec3 gi\u1ebft b\u1ea5t k\u1ef3 k\u1ebb th\u00f9 5 l\u1ea7n ti\u1ec1n."
    }};
    /**
     * Eight rows of uneven length, holding 6, 2, 1, 1, 1, 1, 1 and 2 strings, so code walking a
     * row has to read that row's own length; guideTexts[2][1], for example, is out of bounds.
     */
    public String[][] guideTexts = {{
            "S\u1eed d\u1ee5ng s\u00fang m\u00e1y nh\u1eb1m v\u00e0o k\u1ebb th\u00f9, k\u1ebb th\u00f9 c\u1ee7a ng\u01b0\u1eddi \u0111\u1ee9ng \u0111\u1ea7u s\u1ebd l\u00e0 m\u1ed9t co l\u1ea1i c\u1ee7a v\u00f2ng tr\u00f2n m\u00e0u \u0111\u1ecf.",
            "Khi s\u1ef1 co v\u00e0o ph\u1ea7n m\u00e0u \u0111\u1ecf c\u1ee7a qu\u1ea3 b\u00f3ng tr\u00f2n, b\u1ea5m ph\u00edm 5 \u0111\u1ec3 b\u1eafn, b\u1ea1n c\u00f3 th\u1ec3 \"headshot\".",
            "M\u1ed7i 5 headshots b\u1eafn v\u00e0o \u0111\u1ed1i ph\u01b0\u01a1ng \u0111\u01b0\u1ee3c n\u0103m l\u1ea7n khen th\u01b0\u1edfng.",
            "Headshot l\u00e0 m\u1ed9t c\u00e1ch \u0111\u1ec3 ti\u00eau di\u1ec7t k\u1ebb th\u00f9 nhanh nh\u1ea5t.",
            "Kh\u00f4ng t\u00ednh ph\u00ed, l\u1ec7 ph\u00ed khi l\u00e0m nhi\u1ec7m v\u1ee5 n\u00e0y.",
            "Ti\u00eau di\u1ec7t 12 k\u1ebb th\u00f9, b\u1ea1n c\u00f3 th\u1ec3 ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5 n\u00e0y."
    },{
            "B\u1ea5m ph\u00edm 5 \u0111\u1ec3 b\u1eafn ph\u00e1o binh, l\u00e0m m\u00e1t c\u0169 c\u00f3 th\u1ec3 kh\u00f4ng \u0111\u01b0\u1ee3c sa th\u1ea3i m\u1ed9t l\u1ea7n n\u1eefa, c\u1ed1 g\u1eafng tr\u00e1nh \u0111\u1ed1i ph\u01b0\u01a1ng n\u00e3 \u0111\u1ea1n.",
            "B\u1ea1n c\u0169ng c\u00f3 th\u1ec3 b\u1ecb r\u01a1i m\u00e1y bay \u0111\u1ecbch, m\u00e0 c\u00f2n g\u00e2y thi\u1ec7t h\u1ea1i tr\u00ean c\u1ee7a ch\u00ednh h\u1ecd."
    },{
            "B\u1ea5m ph\u00edm 5 \u0111\u1ec3 b\u1eafn, b\u1eafn r\u01a1i m\u00e1y bay."
    },{
            "Di chuy\u1ec3n tr\u00ean m\u00e1y bay sau \u0111\u00f3 h\u1ee9ng \u0111\u1ed3ng ti\u1ec1n r\u01a1i v\u00e0 tr\u00e1nh m\u00e1y bay r\u01a1i c\u0169ng nh\u01b0 l\u1ef1u \u0111\u1ea1n!"
    },{
            "Khi m\u0169i t\u00ean ch\u1ec9 v\u00e0o d\u00e2y m\u00e0u xanh l\u00e1 c\u00e2y, b\u1ea5m c\u1eaft ch\u00eca kh\u00f3a 5, ph\u1ea3i ho\u00e0n th\u00e0nh tr\u01b0\u1edbc khi k\u1ebft th\u00fac \u0111\u1ebfm ng\u01b0\u1ee3c."
    },{
            "H\u00e3y nh\u1edb m\u1eadt kh\u1ea9u, b\u00e0n ph\u00edm \u0111i\u1ec7n tho\u1ea1i t\u01b0\u01a1ng \u1ee9ng, nh\u1eadp m\u1eadt kh\u1ea9u th\u00edch h\u1ee3p, b\u1ea1n c\u00f3 th\u1ec3 c\u00e0i \u0111\u1eb7t bom."
    },{
            "Khi \u0111\u1ed1i ph\u01b0\u01a1ng xu\u1ea5t hi\u1ec7n trong th\u1eddi gian c\u1ee7a s\u00fang c\u1ee7a b\u1ea1n, ngay l\u1eadp t\u1ee9c khai h\u1ecfa, h\u00e3y nh\u1edb, b\u1ea1n ch\u1ec9 nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t c\u01a1 h\u1ed9i."
    },{
            "Di chuy\u1ec3n con tr\u1ecf \u0111\u1ebfn v\u1ecb tr\u00ed \u0111\u1eb7t c\u01b0\u1ee3c mong mu\u1ed1n, b\u1ea5m ph\u00edm 5 \u0111\u1ec3 t\u0103ng li\u00ean ti\u1ebfp \u0111\u1eb7t c\u01b0\u1ee3c 100 v\u00e0ng m\u1ed7i l\u01b0u \u00fd.",
            "Ph\u00ed \"k\u00edch th\u01b0\u1edbc\" v\u00e0 \"k\u1ef3 l\u1ea1 v\u00e0 th\u1eadm ch\u00ed l\u00e0\" t\u1ef7 l\u1ec7 c\u01b0\u1ee3c l\u00e0 m\u1ed9t m\u1ea5t hai \u0111i\u1ec3m l\u00e0 m\u1ed9t kho\u1ea3n ph\u00ed c\u1ee5 th\u1ec3 m\u1ea5t s\u00e1u."
    }};

    /**
     * Four separate strings at fixed indexes 0 to 3.
     */
    public String[] killTexts = {
            "Gi\u1ebft m\u1ecdi k\u1ebb th\u00f9!",
            "C\u1ecd k\u1ebb th\u00f9 ra t\u1eeb b\u00ean ph\u1ea3i c\u1ee7a m\u00e0n h\u00ecnh, v\u1eadn chuy\u1ec3n \u0111\u1ea1n s\u00fang c\u1ed1i \u1edf b\u00ean tr\u00e1i c\u1ee7a m\u00e0n h\u00ecnh.",
            "N\u1ebfu c\u00e1c qu\u1ea3 \u0111\u1ea1n c\u1ed1i \u0111\u00e3 \u0111\u1ebfn, ngay l\u1eadp t\u1ee9c b\u1ecb sa th\u1ea3i, b\u1ecb t\u1ed5n th\u1ea5t n\u1eb7ng!",
            "\u0110\u00e2y l\u00e0 lo\u1ea1i shotgun m\u1ea1nh m\u1ebd, r\u1ea5t d\u1ec5 s\u1eed d\u1ee5ng!"
    };

    public String[] emptyTexts   = {""};

    /**
     * One element holding a single line whose parts are joined by commas rather than split across
     * entries.
     */
    public String[] creditsText  = {
            "T\u00ean tr\u00f2 ch\u01a1i: C\u1ea2NH S\u00c1T HO\u00c0NG GIA 3, Nh\u00e0 ph\u00e1t tri\u1ec3n : STUDIO.EXAMPLE,  VH: SAMPLEOPERATOR, d\u1ecbch v\u1ee5 kh\u00e1ch h\u00e0ng \u0110i\u1ec7n tho\u1ea1i: 000 -00000000"
    };

    /**
     * Six rising values from 0 to 22, one for each row of shopItems and itemDescriptions.
     */
    public int[]      shopTabStarts = {0,6,12,13,18,22};
    /**
     * Seven rows: row 0 holds seven strings and rows 1 to 6 hold one each, so only row 0 can be
     * indexed past 0.
     */
    public String[][] helpTexts = {{
            "Armor l\u00e0 ph\u1ea3i mua, b\u1ea1n c\u00f3 th\u1ec3 t\u0103ng tu\u1ed5i th\u1ecd t\u1ed1i \u0111a c\u1ee7a b\u1ea1n. Nhi\u1ec7m v\u1ee5 v\u00e0o m\u00f9a thu c\u1ee7a b\u1ed9 s\u01a1 c\u1ee9u \u0111\u1ea7u ti\u00ean \u0111\u1ec3 \u0111\u00e1nh, c\u00f3 th\u1ec3 th\u00eam 200 \u0111i\u1ec3m c\u1ee7a cu\u1ed9c s\u1ed1ng.",
            "B\u1ea1n c\u00f3 th\u1ec3 ch\u1ee5p v\u1edbi k\u1ebb th\u00f9, k\u1ebb th\u00f9 kh\u00f4ng th\u1ec3 t\u00ecm th\u1ea5y m\u1ed9t n\u01a1i \u0111\u1ec3 \u1ea9n, t\u1ed3n t\u1ea1i cu\u1ed1i c\u00f9ng l\u00e0 chi\u1ebfn th\u1eafng.",
            "Headshot l\u00e0 m\u1ed9t c\u00e1ch \u0111\u1ec3 ti\u00eau di\u1ec7t k\u1ebb th\u00f9 nhanh nh\u1ea5t.",
            "L\u1ef1u \u0111\u1ea1n c\u00f3 th\u1ec3 gi\u1ebft ch\u1ebft t\u1ea5t c\u1ea3 nh\u1eefng k\u1ebb th\u00f9 b\u00ean trong m\u00e0n h\u00ecnh, r\u1ea5t m\u1ea1nh m\u1ebd.",
            "M\u1ed9t khi \u0111\u1ea1n ph\u00e1o v\u1eadn chuy\u1ec3n \u0111\u1ebfn Fort, thi\u1ec7t h\u1ea1i s\u1ebd l\u00e0 kh\u00f4n l\u01b0\u1eddng cho b\u1ea1n.",
            "Ch\u1ec9 c\u00f3 \u0111\u1ee7 ti\u00eau di\u1ec7t k\u1ebb th\u00f9, \u0111\u1ec3 g\u1ee3i ra b\u1eafn t\u1ec9a c\u1ee7a \u0111\u1ed1i ph\u01b0\u01a1ng trong kho\u1ea3ng c\u00e1ch m\u00e0 flash l\u00e0 n\u01a1i \u1ea9n n\u00e1u c\u1ee7a \u00f4ng.",
            "M\u1ee5c ti\u00eau kh\u00f3 kh\u0103n \u0111\u1ec3 gi\u1ea3i quy\u1ebft, \u0111\u1ec1 ngh\u1ecb \u0111\u1ec3 n\u00e2ng c\u1ea5p s\u1ee9c m\u1ea1nh c\u1ee7a s\u00fang hai l\u1ea7n, t\u1ea1p ch\u00ed m\u1edf r\u1ed9ng \u0111\u1ebfn 3, s\u1ef1 s\u1eb5n c\u00f3 c\u1ee7a l\u1ef1u \u0111\u1ea1n v\u00e0 c\u00e1c g\u00f3i \u0111i\u1ec1u tr\u1ecb, \u0111\u1ebfn th\u00e1ch th\u1ee9c!"
    },{
            "M\u00e1y bay tr\u1ef1c th\u0103ng chi\u1ebfn \u0111\u1ea5u, ph\u00e1o binh l\u00e0 mi\u1ec5n ph\u00ed."
    },{
            "M\u1ed7i l\u1ea7n b\u1eafn h\u1ea1 \u0111\u1ed1i ph\u01b0\u01a1ng, b\u1ea1n c\u00f3 th\u1ec3 nh\u1eadn \u0111\u01b0\u1ee3c 30 v\u00e0ng."
    },{
            "Nhi\u1ec7m v\u1ee5 th\u1ea5t b\u1ea1i!"
    },{
            "Khi nhi\u1ec7m v\u1ee5 \u0111\u1ebfm ng\u01b0\u1ee3c xu\u1ea5t hi\u1ec7n d\u01b0\u1edbi bi\u1ec3u t\u01b0\u1ee3ng \u0111\u1ec3 nhanh ch\u00f3ng t\u00ecm th\u1ea5y n\u01a1i qu\u1ea3 bom c\u00e0i \u0111\u1eb7t \u0111\u1ed1i ph\u01b0\u01a1ng, v\u00e0 theo c\u00e1c h\u01b0\u1edbng d\u1eabn \u0111\u1ec3 lo\u1ea1i b\u1ecf c\u00e1c qu\u1ea3 bom."
    },{
            "H\u00e3y nh\u1edb m\u1eadt kh\u1ea9u, sau \u0111\u00f3 \u0111i \u0111\u1ebfn th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en \u0111\u1ec3 mua m\u1ed9t m\u00e1y ghi \u00e2m, d\u1ec5 s\u1eed d\u1ee5ng."
    },{
            "M\u1edf t\u1ea5m g\u01b0\u01a1ng \u0111\u1ec3 ch\u1edd \u0111\u1ee3i, k\u1ebb th\u00f9 xu\u1ea5t hi\u1ec7n."
    }};

    /**
     * Six rows holding 6, 6, 1, 4, 4 and 4 strings, the same shape as shopItems, so entry [r][c]
     * here sits at the same position as shopItems[r][c]. For example, row 2 has one description,
     * as shopItems row 2 has one entry, {50000, 33, 1, 0}.
     */
    public String[][] itemDescriptions = {
            {"S\u00fang ti\u1ec3u li\u00ean, t\u1ea5n c\u00f4ng 100, \u0111o\u1ea1n 20, cho ch\u01a1i 3 gi\u00e2y.",
                    "\u0110\u1eb7c bi\u1ec7t \u0111\u1ea1n x\u00e2m nh\u1eadp, c\u00e0ng nhi\u1ec1u c\u00e0ng t\u1ed1t.",
                    "T\u0103ng c\u01b0\u1eddng h\u1ecfa l\u1ef1c, t\u1ea5n c\u00f4ng 50.",
                    "T\u0103ng c\u01b0\u1eddng n\u0103ng l\u1ef1c t\u1ea1p ch\u00ed t\u1ea1p ch\u00ed, c\u1ee7a +5.",
                    "K\u1ef9 n\u0103ng t\u0103ng c\u01b0\u1eddng.",
                    "Sight k\u1ef9 thu\u1eadt t\u0103ng c\u01b0\u1eddng \u0111\u00e1ng k\u1ec3 c\u00f3 th\u1ec3 n\u00e2ng cao headshot."},
            {"Shotgun t\u1ea5n c\u00f4ng 1000, 2 clip, cho ch\u01a1i 3 gi\u00e2y.",
                    "\u0110\u1eb7c bi\u1ec7t v\u1edbi k\u1ebft qu\u1ea3 \u0111\u1ea1n n\u1ed5.",
                    "T\u0103ng c\u01b0\u1eddng h\u1ecfa l\u1ef1c, t\u1ea5n c\u00f4ng 100.",
                    "T\u1ea1p ch\u00ed t\u0103ng c\u01b0\u1eddng, c\u00f4ng su\u1ea5t 1 t\u1ea1p ch\u00ed.",
                    "K\u1ef9 n\u0103ng t\u0103ng c\u01b0\u1eddng.",
                    "T\u0103ng c\u01b0\u1eddng th\u1ecb l\u1ef1c, ph\u1ea1m vi t\u1ea5n c\u00f4ng t\u0103ng 50%."},
            {"1000 t\u1ea5n c\u00f4ng, \u0111i\u1ec3m t\u1ea5n c\u00f4ng \u0111\u1eb7c bi\u1ec7t."},
            {"M\u00e1y bay tr\u1ef1c th\u0103ng chi\u1ebfn \u0111\u1ea5u, chi\u1ebfn \u0111\u1ea5u c\u1ee5 th\u1ec3, t\u1eebng b\u1eafn m\u1ed9t vi\u00ean \u0111\u1ea1n.",
                    "M\u00e1y ph\u00e1t, m\u1ed7i l\u1ea7n s\u1ed1 l\u01b0\u1ee3ng \u0111\u1ea1n b\u1eafn 1.",
                    "T\u0103ng c\u01b0\u1eddng s\u1ee9c m\u1ea1nh, s\u1ee9c m\u1ea1nh t\u1ea5n c\u00f4ng 100.",
                    "Thu\u00ea phi c\u00f4ng h\u00e0ng \u0111\u1ea7u, b\u1eafn 20 qu\u1ea3 \u0111\u1ea1n c\u00f9ng m\u1ed9t l\u00fac."},
            {"C\u01a1 th\u1ec3 \u00e1o gi\u00e1p, gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng +500,4 gi\u00e2y ph\u1ee5c h\u1ed3i 1 cu\u1ed9c s\u1ed1ng.",
                    "Tinh luy\u1ec7n th\u00e9p, gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng m\u1ed9t l\u1ea7n n\u1eefa v\u00e0 m\u1ed9t l\u1ea7n n\u1eefa 100.",
                    "T\u0103ng c\u01b0\u1eddng h\u1ee3p kim, th\u1eddi gian ph\u1ee5c h\u1ed3i gi\u1ea3m 1 gi\u00e2y.",
                    "L\u00ean tr\u00ean \u00e1o gi\u00e1p c\u00f3 th\u1ec3 ch\u1ecbu \u0111\u01b0\u1ee3c t\u1ea5t c\u1ea3 c\u00e1c thi\u1ec7t h\u1ea1i!"},
            {"Radar cho th\u1ea5y v\u1ecb tr\u00ed b\u1ea3n \u0111\u1ed3 c\u1ee7a t\u1ea5t c\u1ea3 c\u00e1c k\u1ebb th\u00f9 v\u00e0 nhi\u1ec7m v\u1ee5.",
                    "Ghi \u00e2m, ph\u00e1 n\u1ed5 c\u00e1c nhi\u1ec7m v\u1ee5 c\u1ee5 th\u1ec3, \u0111\u1ec3 gi\u00fap ghi l\u1ea1i c\u00e1c m\u1eadt kh\u1ea9u.",
                    "B\u1ed9 d\u1ee5ng c\u1ee5 s\u01a1 c\u1ee9u, cu\u1ed9c s\u1ed1ng s\u1ebd t\u1ef1 \u0111\u1ed9ng s\u1eed d\u1ee5ng m\u1ed9t gi\u00e1 tr\u1ecb th\u1ea5p h\u01a1n \u0111\u1ec3 ph\u1ee5c h\u1ed3i 80%.",
                    "L\u1ef1u \u0111\u1ea1n, s\u1ee9c m\u1ea1nh si\u00eau, m\u00e0n h\u00ecnh c\u00f3 th\u1ec3 lo\u1ea1i b\u1ecf t\u1ea5t c\u1ea3 c\u00e1c k\u1ebb th\u00f9."}
    };

    /**
     * Six rows of four-int entries, sized 6, 6, 1, 4, 4 and 4. Every row's first entry has 1 in
     * column 2 and 0 in column 3. Any other column-3 value equals column 1 of its row's first
     * entry: row 0 starts with {10000, 4, 1, 0}, and its later entries such as {1500, 7, 8, 4}
     * carry 4. Column 1 never repeats across the whole table, 25 values in all. Column 0 runs from
     * 5 to 98000, far inside the int range.
     */
    public int[][][] shopItems = {
            {{10000,4,1,0},{5,5,299,0},{1500,7,8,4},{1500,8,8,4},{5000,9,2,4},{50000,10,1,4}},
            {{10000,11,1,0},{10,12,99,0},{2000,13,10,11},{1000,14,9,11},{8000,15,2,11},{50000,16,1,11}},
            {{50000,33,1,0}},
            {{10000,21,1,0},{3000,24,6,21},{5000,25,5,21},{98000,26,1,21}},
            {{2000,17,1,0},{2000,18,5,17},{6000,19,3,17},{98000,20,1,17}},
            {{6000,30,1,0},{10000,31,1,0},{500,27,99,0},{200,29,99,0}}
    };

    /**
     * Twenty-four strings at fixed positions 0 to 23; inserting or removing one shifts every later
     * position. The same text appears at positions 1 and 22, so a lookup by text cannot tell those
     * two apart.
     */
    public String[] promptTexts = {
            "", "Thi\u1ebfu ti\u1ec1n!", "L\u1eb7p l\u1ea1i c\u00e1c m\u1ee5c!",
            "Xin mua v\u0169 kh\u00ed!", "Xin mua \u00e1o gi\u00e1p!", "Mua h\u00e0ng th\u00e0nh c\u00f4ng!",
            "X\u00f3a c\u00e1c l\u01b0u tr\u1eef",
            "Xin vui l\u00f2ng \u0111\u1ebfn th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en \u0111\u1ec3 mua s\u00fang tr\u01b0\u1eddng b\u1eafn t\u1ec9a",
            "Xin vui l\u00f2ng \u0111\u1ebfn th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en \u0111\u1ec3 mua tr\u1ef1c th\u0103ng chi\u1ebfn \u0111\u1ea5u",
            "", "", "Bom c\u1ee7a k\u1ebb th\u00f9 \u0111\u00e3 \u0111\u01b0\u1ee3c c\u00e0i \u0111\u1eb7t",
            "Sniper", "B\u1ea5m 1 \u0111\u1ec3 mua \u0111\u1ea1n", "", "",
            "G\u00f3i \u0111i\u1ec1u tr\u1ecb \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng",
            "Nh\u1ea5n 7 \u0111\u1ec3 mua l\u1ef1u \u0111\u1ea1n",
            "\u0110\u1ec3 th\u1ecb tr\u01b0\u1eddng ch\u1ee3 \u0111en \u0111\u1ec3 mua c\u00e1c lo\u1ea1i thi\u1ebft b\u1ecb!",
            "", "\u0110\u00e3 mua ch\u01a1i kh\u00f4ng gi\u1edbi h\u1ea1n!",
            "Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?", "Thi\u1ebfu ti\u1ec1n!",
            "Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i v\u00e0 truy c\u1eadp v\u00e0o m\u1ea1ng?"
    };

    /**
     * Declared with the brackets after the name, C style, which Java treats exactly as String[];
     * it holds one string.
     */
    public String storyIntro[] =
            {
                    "Con ng\u01b0\u1eddi b\u1ed9 nh\u1edb l\u00e0 ch\u1ecdn l\u1ecdc, ch\u1ecdn \u0111\u1ec3 nh\u1edb h\u1ea1nh ph\u00fac, ch\u1ecdn \u0111\u1ec3 qu\u00ean c\u01a1n \u0111au. Nh\u01b0ng ti\u1ebfng s\u00fang v\u1eabn c\u00f2n \u00f9 tai c\u1ee7a ch\u00fang t\u00f4i ng\u00e0y h\u00f4m qua, b\u1ed9 nh\u1edb c\u0169ng gi\u1ed1ng nh\u01b0 m\u1ed9t b\u1ed9 phim c\u0169, l\u1eb7ng l\u1ebd m\u1edf ... T\u00f4i g\u1ecdi l\u00e0 Thunder, c\u00e1c \u0111\u1ed9i SWAT c\u1ef1u l\u00e3nh \u0111\u1ea1o, c\u00f3 l\u1ebd, b\u1ea1n s\u1eb5n s\u00e0ng l\u1eafng nghe c\u00e2u chuy\u1ec7n c\u1ee7a t\u00f4i."
            };

    /**
     * Eleven groups of two or four four-byte entries. Within each group, columns 0 and 3 keep the
     * same value in every entry, column 3 is 0 or -1, and column 2 stays within 0 to 3. For
     * example, group 2 is {44, 17, 0, 0} through {44, 20, 3, 0}, stepping column 1 and column 2 by
     * one together. Column 0 is -1 in groups 3, 9 and 10 and positive in the rest.
     */
    public byte[][][] labelAnims = {
            {{48,10,2,-1},{48,11,3,-1}},
            {{14,1,2,0}, {14,2,3,0}},
            {{44,17,0,0},{44,18,1,0},{44,19,2,0},{44,20,3,0}},
            {{-1,9,2,-1},{-1,10,3,-1}},
            {{46,11,2,0},{46,20,3,0}},
            {{50,10,2,0},{50,11,3,0}},
            {{42,10,1,0},{42,11,0,0}},
            {{18,4,0,0}, {18,5,1,0}},
            {{40,10,0,-1},{40,11,1,-1},{40,12,2,-1},{40,13,3,-1}},
            {{-1,10,0,-1},{-1,11,1,-1},{-1,12,2,-1},{-1,13,3,-1}},
            {{-1,10,0,-1},{-1,11,1,-1}}
    };

    /**
     * One group of two entries with the same four-byte shape as labelAnims, {0, 6, 2, -1} and {0,
     * 7, 3, -1}: column 1 steps from 6 to 7 and column 2 from 2 to 3, while columns 0 and 3 stay
     * fixed.
     */
    public byte[][][] storyLabelAnims  = {
            {{0,6,2,-1},{0,7,3,-1}}
    };

    /**
     * Six strings, the same count as purchaseNotes below, while smsMessages has five rows.
     */
    public String[] purchaseMessages = {
            "X\u00e1c nh\u1eadn ch\u00ednh h\u00e3ng!",
            "1, c\u1ee7a h\u00e0ng ng\u00e0n \u0111\u00f4 la!", "2, 20.000 $!",
            "Kh\u00f4ng gi\u1edbi h\u1ea1n \u0111\u1ea1n!", "S\u1ef1 tr\u1edf l\u1ea1i!",
            "10 l\u1ea7n ti\u1ec1n th\u01b0\u1edfng"
    };

    /**
     * Six entries, one for each purchaseMessages entry, so the two arrays share indexes 0 to 5.
     */
    public String[] purchaseNotes    = {
            "","","","","",""
    };

    /**
     * Five rows holding 4, 3, 2, 1 and 1 strings. The first string of every row starts with a
     * short heading followed by " , " and more text within the same entry.
     */
    public String[][] smsMessages = {{
            "X\u00e1c nh\u1eadn ch\u00ednh h\u00e3ng! , B\u1ea1n c\u00f3 th\u1ec3 g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n v\u0129nh vi\u1ec5n tr\u00ean t\u1ea5t c\u1ea3 c\u00e1c \u0111i\u1ec3m c\u1ee7a tr\u00f2 ch\u01a1i, ch\u1ee5p ra m\u00e1u, \u0111au v\u00e0 gi\u1ea3i th\u00edch n\u1ed7i bu\u1ed3n c\u1ee7a c\u1ea3nh s\u00e1t v\u00e0 b\u1ecdn c\u01b0\u1edbp!",
            "B\u1ea1n ph\u1ea3i g\u1eedi m\u1ed9t tin nh\u1eafn, g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n \u0111\u1ec3 ho\u00e0n th\u00e0nh v\u1ec1 vi\u1ec7c c\u00f3 n\u00ean ti\u1ebfp t\u1ee5c kh\u00f4ng?",
            "Ch\u00ednh h\u00e3ng x\u00e1c nh\u1eadn, b\u1ea1n ph\u1ea3i g\u1eedi hai tin nh\u1eafn, g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n \u0111\u1ec3 ho\u00e0n th\u00e0nh v\u1ec1 vi\u1ec7c c\u00f3 n\u00ean ti\u1ebfp t\u1ee5c kh\u00f4ng?",
            "B\u1ea1n \u0111\u00e3 g\u1eedi 3 tin nh\u1eafn v\u0103n b\u1ea3n, g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n \u0111\u1ec3 ho\u00e0n th\u00e0nh v\u1ec1 vi\u1ec7c c\u00f3 n\u00ean ti\u1ebfp t\u1ee5c kh\u00f4ng?"
    },{
            "Thi\u1ebfu ti\u1ec1n! , G\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n c\u00f9ng m\u1ed9t l\u00fac gi\u00e0u c\u00f3!",
            "Mua \u0111\u00f4 la M\u1ef9, b\u1ea1n ph\u1ea3i g\u1eedi m\u1ed9t tin nh\u1eafn, xem c\u00f3 n\u00ean ti\u1ebfp t\u1ee5c g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n \u0111\u1ec3 ho\u00e0n t\u1ea5t vi\u1ec7c mua?",
            "Mua \u0111\u00f4 la M\u1ef9, b\u1ea1n ph\u1ea3i g\u1eedi hai tin nh\u1eafn, cho d\u00f9 \u0111\u1ec3 ti\u1ebfp t\u1ee5c g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n \u0111\u1ec3 ho\u00e0n t\u1ea5t vi\u1ec7c mua?"
    },{
            "Kh\u00f4ng gi\u1edbi h\u1ea1n \u0111\u1ea1n! , G\u1eedi tin nh\u1eafn \u0111\u1ebfn kh\u00f4ng gi\u1edbi h\u1ea1n v\u1edbi t\u1ea5t c\u1ea3 c\u00e1c v\u0169 kh\u00ed v\u00e0 \u0111\u1ea1n d\u01b0\u1ee3c, th\u01b0\u1eddng tr\u00fa, \u0111\u01b0\u1ee3c h\u01b0\u1edfng ch\u1ee5p!",
            "Kh\u00f4ng gi\u1edbi h\u1ea1n \u0111\u1ea1n d\u01b0\u1ee3c, b\u1ea1n ph\u1ea3i g\u1eedi m\u1ed9t tin nh\u1eafn, g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n \u0111\u1ec3 ho\u00e0n th\u00e0nh v\u1ec1 vi\u1ec7c c\u00f3 n\u00ean ti\u1ebfp t\u1ee5c kh\u00f4ng?"
    },{
            "S\u1ee9 m\u1ec7nh kh\u00f4ng th\u00e0nh c\u00f4ng! , B\u1ea1n c\u00f3 th\u1ec3 g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n th\u00f4ng qua vi\u1ec7c v\u01b0\u1ee3t qua, v\u00e0 nh\u1eadn \u0111\u01b0\u1ee3c nhi\u1ec7m v\u1ee5 th\u00edch h\u1ee3p! Cho d\u00f9 \u0111\u1ec3 ti\u1ebfp t\u1ee5c g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n?"
    },{
            "M\u01b0\u1eddi l\u1ea7n ti\u1ec1n! , G\u1eedi SMS, nh\u1eadn ti\u1ec1n g\u1ea5p 10 l\u1ea7n chi\u1ebfn \u0111\u1ea5u v\u1edbi k\u1ebb th\u00f9!"
    }};

    /**
     * Three strings, declared in the same C style as storyIntro, at fixed indexes 0 to 2.
     */
    public String smsResultMessages[] =
            {
                    "G\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n ...",
                    "Kh\u00f4ng th\u1ec3 g\u1eedi tin nh\u1eafn v\u0103n b\u1ea3n.",
                    "G\u1eedi tin nh\u1eafn SMS th\u00e0nh c\u00f4ng!"
            };

    /**
     * The body assigns no field, so every field value comes from the initializers above, which
     * Java runs in textual order after the implicit super() call and before this body starts.
     */
    public GameConfig() {
        // These tables are built here but never stored.
        int[][] hitBoxes = {{0, 20}, {10, 17}, {17, 10}, {20, 0}, {0, 20}};
        short[] spareValues = {24, 6, -1, -1, -1, -1, -1};
        String[] tipTexts = {"M\u1eb9o: Nh\u1ea5n ph\u00edm b\u1eafn 5",
                "M\u1eb9o: B\u1ea5m ph\u00edm 0 \u0111\u1ec3 n\u00e9m l\u1ef1u \u0111\u1ea1n",
                "M\u1eb9o: B\u1ea5m ph\u00edm 3 \u0111\u1ec3 chuy\u1ec3n \u0111\u1ed5i v\u0169 kh\u00ed",
                "M\u1eb9o: Nh\u1ea5n ph\u00edm 5 ", "M\u1eb9o: m\u1ed9t h\u1ed9p ra m\u00f3c",
                "M\u1eb9o: kh\u1ecfi m\u00f3c m\u1ed9t th\u00f9ng",
                "M\u1eb9o 1: \u0110\u1ee3i cho \u0111\u1ebfn khi xu\u1ea5t hi\u1ec7n v\u00f2ng tr\u00f2n m\u00e0u \u0111\u1ecf th\u00ec m\u1edbi b\u1eafn v\u00e0o v\u00f2ng \u0111\u1ecf \u0111\u00f3.",
                "M\u1eb9o: Ti\u00eau di\u1ec7t 12 k\u1ebb th\u00f9!"};
    }
}
