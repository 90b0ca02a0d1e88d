/*
 * Holds the int layout identifiers that the activities pass to setContentView and the adapter
 * passes to inflate; each one must match a layout in the app's resources.
 */
package com.selretor.mcpeskins;

public abstract class LayoutIds {
    public static int layoutMain = 2131558428;
    public static int layoutHtml = 2131558429;
    public static int layoutInstall = 2131558430;
    public static int layoutInstruction = 2131558431;
    public static int layoutPrivacy = 2131558432;
    public static int layoutDialog = 2131558467;
    public static int layoutAppItem = 2131558557;
}
