/*
 * Holds the int style identifier that the install screen passes to its AlertDialog builder.
 */
package com.selretor.mcpeskins;

public abstract class StyleIds {
    public static int styleAlertDialog = 2132017152;
}
