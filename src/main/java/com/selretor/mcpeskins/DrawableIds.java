package com.selretor.mcpeskins;

/**
 * Resource IDs for drawables.
 */
public abstract class DrawableIds {
    public static int drawableIcon = 2131230991;
    public static int drawableBackground = 2131230992;
}
