/*
 * Holds three int string identifiers as static fields that other code reads by name.
 */
package com.selretor.mcpeskins;

public abstract class StringIds {
    public static int stringAppName = 2131951699;
    public static int stringPrivacyTitle = 2131951741;
    public static int stringInstallTitle = 2131951742;
}
