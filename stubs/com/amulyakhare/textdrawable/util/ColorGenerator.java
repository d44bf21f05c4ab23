// Small replacement for the TextDrawable library's colour picker, which no registry here serves:
// a fixed palette of dark colours, each key always getting the same one.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xFFC62828, 0xFFAD1457, 0xFF6A1B9A, 0xFF283593, 0xFF1565C0,
            0xFF00695C, 0xFF2E7D32, 0xFF9E6A00, 0xFFD84315, 0xFF4E342E});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[(key.hashCode() & Integer.MAX_VALUE) % colors.length];
    }
}
