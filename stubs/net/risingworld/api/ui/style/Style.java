/*
 * Stand-in for the game server's plugin API, not the API itself: only the members AutoBan calls.
 */
package net.risingworld.api.ui.style;

/** The style values of an element; there is no renderer, so they are only kept. */
public class Style {

    public final Value<TextAnchor> textAlign = new Value<>();
    public final Color color = new Color();
    public final Color backgroundColor = new Color();

    public static class Value<T> {

        private T value;

        public void set(T value) {
            this.value = value;
        }
    }

    public static class Color {

        private final float[] rgba = new float[4];

        public void set(float r, float g, float b, float a) {
            rgba[0] = r;
            rgba[1] = g;
            rgba[2] = b;
            rgba[3] = a;
        }
    }
}
