package com.ixnonor.crafts.fragment.newTracking;

/**
 * One story bubble of the stories row: id, name, icon, corner badge image and ring colour
 * (a colour string such as "#FF5722").
 */
public class PraveenaStoriesData {
    /**
     * id has no getter, so it cannot be read from outside this package.
     */
    String id, name, iconUrl, cornerImageUrl, borderColor;

    public PraveenaStoriesData(String id, String name, String iconUrl, String cornerImageUrl, String borderColor) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.cornerImageUrl = cornerImageUrl;
        this.borderColor = borderColor;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }

    public String getBorderColor() {
        // Returned as stored; turning it into a colour, and handling a malformed value, is left to
        // the caller.
        return borderColor;
    }
}
