/*
 * The second Drawable that World registers with ResourceLoader, next to itself.
 * No panel is ever loaded through it, so nothing calls it back; it only has to be a Drawable
 * built from the World.
 */
package game;

import unnamed.Drawable;

final class WorldTask implements Drawable {

    WorldTask(World world) {
    }

    public void handleCommand(String command) {
    }

    public void handleAction(int type) {
    }
}
