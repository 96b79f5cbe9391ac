package com.ixnonor.crafts.tracking_fragment;

/**
 * One recipe of a diet plan as the plan feeds give it: title, id, duration (minutes), the plan's
 * name, image, recipe code, serves, the four nutrition values as given (text, may be empty) and
 * whether the plan is premium.
 */
public class DietPlanData {
    private String title, id;
    private int duration;
    private String dietName, imageUrl, code, serves;
    /**
     * Text as given and possibly empty, so parse before doing any arithmetic; Integer.parseInt("")
     * throws NumberFormatException.
     */
    private String calories, carbs, fats, proteins;
    private boolean itemPremium;

    /**
     * Twelve positional arguments with several Strings side by side. A swapped pair still
     * compiles, so keep the caller's order exactly.
     */
    public DietPlanData(String title, String id, int duration, String dietName, String imageUrl, String code, String serves,
                        String calories, String carbs, String fats, String proteins, boolean itemPremium) {
        this.title = title;
        this.id = id;
        this.duration = duration;
        this.dietName = dietName;
        this.imageUrl = imageUrl;
        this.code = code;
        this.serves = serves;
        this.calories = calories;
        this.carbs = carbs;
        this.fats = fats;
        this.proteins = proteins;
        this.itemPremium = itemPremium;
    }

    public String getTitle() {
        return title;
    }

    public String getDietName() {
        return dietName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCode() {
        return code;
    }

    public String getCalories() {
        return calories;
    }

    public String getCarbs() {
        return carbs;
    }

    public String getFats() {
        return fats;
    }

    public String getProteins() {
        return proteins;
    }

    public boolean isItemPremium() {
        return itemPremium;
    }
}
