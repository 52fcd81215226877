/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.database;

/** The world's own database, which holds the game's `player` table. */
public class WorldDatabase extends Database {

    public enum Target { Players }

    public WorldDatabase(String file) {
        super(file);
    }
}
