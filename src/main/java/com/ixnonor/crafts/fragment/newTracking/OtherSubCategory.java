package com.ixnonor.crafts.fragment.newTracking;

import java.io.Serializable;

/**
 * Serializable entry of a super category's "sub_sections": name, image, short description and
 * the package name of the app it points to.
 */
public class OtherSubCategory implements Serializable {
    /**
     * Package-private fields: classes in this package can read and overwrite them directly,
     * bypassing the getters.
     */
    String name, image, short_description, package_name;

    /**
     * Values are stored as given; a null stays null in the getters.
     */
    public OtherSubCategory(String name, String image, String short_description, String package_name) {
        this.name = name;
        this.image = image;
        this.short_description = short_description;
        this.package_name = package_name;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getPackage_name() {
        return package_name;
    }
}
