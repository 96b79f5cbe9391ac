package com.ixnonor.crafts.keto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day / pack card of a plan: code, hero and listed flags, description, image, title
 * (imageName), isPremium as the text "true" / "false" (locked when "true"), its exercises, loop
 * count and the calorie and carb (or sugar) totals as text. Serializable: passed whole as the
 * "pack_extra" extra.
 */
public class ImageData implements Serializable {
    public String code;
    public boolean isHero;
    public boolean listed;
    public String desc;
    public String imageUrl;
    public String imageName;
    /**
     * Text, not a boolean: test with "true".equals(isPremium), which treats null or any other
     * value as unlocked.
     */
    public String isPremium;
    /**
     * Stored as given, not copied; serializing the card writes this list, so every item must be
     * Serializable, as Exercise is.
     */
    public ArrayList<Exercise> exercises;
    public int loop;
    /**
     * calorie and carb are display text; parse them before any arithmetic.
     */
    public String calorie;
    public String carb;

    public ImageData(String code, boolean isHero, boolean listed, String desc, String imageUrl, String imageName,
                     String isPremium, ArrayList<Exercise> exercises, int loop, String calorie, String carb) {
        this.code = code;
        this.isHero = isHero;
        this.listed = listed;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
        this.isPremium = isPremium;
        this.exercises = exercises;
        this.loop = loop;
        this.calorie = calorie;
        this.carb = carb;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getCarb() {
        return carb;
    }
}
