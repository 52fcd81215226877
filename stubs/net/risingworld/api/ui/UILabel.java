/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.ui;

import net.risingworld.api.ui.style.Style;

public class UILabel extends UIElement {

    private final Style.Color backgroundColor = new Style.Color();
    private final Style.Color fontColor = new Style.Color();
    private float fontSize;
    private float borderEdgeRadius;
    private float border;
    private boolean pickable;

    public void setBackgroundColor(float r, float g, float b, float a) {
        backgroundColor.set(r, g, b, a);
    }

    public void setFontColor(float r, float g, float b, float a) {
        fontColor.set(r, g, b, a);
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    public void setBorderEdgeRadius(float radius, boolean relative) {
        borderEdgeRadius = radius;
    }

    public void setBorder(float width) {
        border = width;
    }

    public void setPickable(boolean pickable) {
        this.pickable = pickable;
    }
}
