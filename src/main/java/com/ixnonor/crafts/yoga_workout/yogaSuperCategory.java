/*
 * Pairs a category name with its list of packs; the constructor and setter store the list
 * reference itself, so changes made to that list by the caller or through getPacks show up here.
 */
package com.ixnonor.crafts.yoga_workout;

import java.util.ArrayList;

public class yogaSuperCategory {
    private String categoryName;
    private ArrayList<yogaPackCategory> packs;

    public yogaSuperCategory(String categoryName, ArrayList<yogaPackCategory> packs) {
        this.categoryName = categoryName;
        this.packs = packs;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<yogaPackCategory> getPacks() {
        return packs;
    }

    public void setPacks(ArrayList<yogaPackCategory> packs) {
        this.packs = packs;
    }
}
