/*
 * Holds four float offsets for the FAB, the menu and the horizontal position, on top of f_2.
 */
package ui.bottomappbar;

import L3.f_2;

public final class BottomAppBarState extends f_2 implements Cloneable {
    public float fabTranslationX;
    public float fabTranslationY;
    public float horizontalOffset;
    public float menuTranslationX;
}
