package model;

/**
 * Color stops: positions[i] (0..1) has colors[i] (ARGB).
 */
public final class ColorGradient {
    public final float[] positions;
    public final int[] colors;

    public ColorGradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
