/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.events;

public interface Listener {
}
