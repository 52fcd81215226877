/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api;

import java.util.ArrayList;
import java.util.List;

import net.risingworld.api.database.Database;
import net.risingworld.api.database.WorldDatabase;
import net.risingworld.api.events.Listener;

public abstract class Plugin {

    /** The plug-in's folder and the world's database, as the host part (ConsoleServer) set them. */
    static String path;
    static WorldDatabase worldDatabase;

    /** Kept for the host part, which calls their @EventMethod methods. */
    final List<Listener> listeners = new ArrayList<>();

    public abstract void onEnable();

    public abstract void onDisable();

    public String getPath() {
        return path;
    }

    /** Opens the SQLite file, making its folder first. */
    public Database getSQLiteConnection(String file) {
        return new Database(file);
    }

    public WorldDatabase getWorldDatabase(WorldDatabase.Target target) {
        return worldDatabase;
    }

    public void registerEventListener(Listener listener) {
        listeners.add(listener);
    }
}
