package unnamed;

/**
 * Base class of the game's sprites (game.Npc extends it). Callers reach only depth through a
 * Sprite reference.
 */
public class Sprite {

    /**
     * Drawing depth of the sprite; World sets 4 on the slot 6 sprite when it builds a stage.
     */
    public int depth;
}
