package unnamed;

/**
 * The callback World implements: panels send it the command of what the player activates, and the
 * purchase Dialog sends it the type of an offer that was paid.
 */
public interface Drawable {

    void handleCommand(String command);

    void handleAction(int type);
}
