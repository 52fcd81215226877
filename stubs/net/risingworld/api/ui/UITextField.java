/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.ui;

import java.util.function.Consumer;

import net.risingworld.api.objects.Player;

public class UITextField extends UIElement {

    private int maxCharacters;

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    /** Hands the callback, at once, the text now in the field. */
    public void getCurrentText(Player player, Consumer<String> callback) {
        callback.accept(getText());
    }
}
