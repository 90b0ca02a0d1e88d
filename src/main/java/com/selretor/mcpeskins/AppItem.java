/*
 * Plain holder for one list entry's icon URL, title and description, filled through setters after
 * the no-argument constructor; any field left unset reads as null.
 */
package com.selretor.mcpeskins;

class AppItem {
    private String iconUrl;
    private String title;
    private String description;

    AppItem() {}

    String getIconUrl() {
        return iconUrl;
    }

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    void setIconUrl(String value) {
        iconUrl = value;
    }

    void setTitle(String value) {
        title = value;
    }

    void setDescription(String value) {
        description = value;
    }
}
