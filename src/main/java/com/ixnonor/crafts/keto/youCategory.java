package com.ixnonor.crafts.keto;

import java.util.ArrayList;

/**
 * One plan of the plans feed: its name (shown as the row title), its days (each the JSON text of
 * one day) and its category code ("cat", sent to the premium offers page).
 */
public class youCategory {
    private String categoryName;
    /**
     * Each entry is the JSON text of one day, parsed later; the list is the caller's own, not a
     * copy.
     */
    private ArrayList<String> days;
    private String categoryCode;

    public youCategory(String categoryName, ArrayList<String> days, String categoryCode) {
        this.categoryName = categoryName;
        this.days = days;
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public String getCategoryCode() {
        return categoryCode;
    }
}
