/*
 * Holds two int identifiers for button drawables as static fields that other code reads by name.
 */
package com.selretor.mcpeskins;

public abstract class DrawableIds {
    public static int drawableButtonEnabled = 2131230991;
    public static int drawableButtonDisabled = 2131230992;
}
