/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.ui;

import java.util.ArrayList;
import java.util.List;

import net.risingworld.api.ui.style.Style;

/**
 * What labels and text fields share. There is no renderer: the look setters only keep their
 * values.
 */
public class UIElement {

    private static int lastID;

    private final int id = ++lastID;
    private final List<UIElement> children = new ArrayList<>();
    private UIElement parent;
    private String text = "";
    private boolean visible = true;
    private boolean clickable;
    private int borderColor;
    private final float[] size = new float[2];
    private final float[] position = new float[2];

    public final Style style = new Style();
    public final Style hoverStyle = new Style();

    public int getID() {
        return id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void addChild(UIElement child) {
        child.parent = this;
        children.add(child);
    }

    public List<UIElement> getChildren() {
        return children;
    }

    public UIElement getParent() {
        return parent;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setSize(float width, float height, boolean relative) {
        size[0] = width;
        size[1] = height;
    }

    public void setPosition(float x, float y, boolean relative) {
        position[0] = x;
        position[1] = y;
    }
}
