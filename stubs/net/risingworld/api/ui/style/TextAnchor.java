/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.ui.style;

public enum TextAnchor {
    MiddleCenter
}
