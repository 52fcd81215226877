/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.risingworld.api.ui.UIElement;

/** A connected player; what he is told is printed to the console. */
public class Player {

    private final String uid;
    private final String name;
    private final boolean admin;
    private final Map<String, Object> attributes = new HashMap<>();
    private final List<UIElement> uiElements = new ArrayList<>();
    private boolean mouseCursorVisible;

    public Player(String uid, String name, boolean admin) {
        this.uid = uid;
        this.name = name;
        this.admin = admin;
    }

    public String getUID() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /** Null when the attribute was never set. */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void sendTextMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void kick(String reason) {
        System.out.println("[" + name + "] kicked: " + reason);
    }

    public void addUIElement(UIElement element) {
        uiElements.add(element);
    }

    /** For the host part: the elements in the order they were added. */
    public List<UIElement> getUIElements() {
        return uiElements;
    }

    public void setMouseCursorVisible(boolean visible) {
        mouseCursorVisible = visible;
    }
}
