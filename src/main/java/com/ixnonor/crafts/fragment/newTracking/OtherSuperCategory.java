/*
 * Groups a super category's name and image with its list of OtherSubCategory items behind plain
 * getters and setters. Implementing Serializable lets it go through Java serialization, which also
 * needs every OtherSubCategory in the list to be serializable.
 */
package com.ixnonor.crafts.fragment.newTracking;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherSuperCategory implements Serializable {
    String superName, superImage;
    /**
     * The list is stored and returned by reference, so changes made through the getter affect this
     * object.
     */
    ArrayList<OtherSubCategory> otherSubCategories;

    public OtherSuperCategory(String superName, String superImage, ArrayList<OtherSubCategory> otherSubCategories) {
        this.superName = superName;
        this.superImage = superImage;
        this.otherSubCategories = otherSubCategories;
    }
    public String getSuperName() {
        return superName;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }

    public String getSuperImage() {
        return superImage;
    }

    public void setSuperImage(String superImage) {
        this.superImage = superImage;
    }

    public ArrayList<OtherSubCategory> getOtherSubCategories() {
        return otherSubCategories;
    }

    public void setOtherSubCategories(ArrayList<OtherSubCategory> otherSubCategories) {
        this.otherSubCategories = otherSubCategories;
    }

}
