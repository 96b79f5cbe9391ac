package com.ixnonor.crafts.tracking_fragment;

/**
 * A video category card: the category name (feed key "category") and its image ("imgurl").
 */
public class homeVideoCategory {
    private String category, imgurl;

    /**
     * Takes the category first, then the image; both are Strings, so a swap still compiles.
     */
    public homeVideoCategory(String category, String imgurl) {
        this.category = category;
        this.imgurl = imgurl;
    }

    public String getCategory() {
        return category;
    }

    public String getImgurl() {
        return imgurl;
    }
}
