/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api;

public class World {

    /** Set by the host part (ConsoleServer). */
    static String name;

    public static String getName() {
        return name;
    }
}
