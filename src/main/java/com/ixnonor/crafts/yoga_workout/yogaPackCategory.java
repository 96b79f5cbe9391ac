/*
 * Mutable record of one yoga pack: name, image URL, total duration, intensity, level, suitability
 * text and a workouts string, all set in the constructor and each replaceable by a setter. The
 * adapter reads the name, duration, level and image URL to draw a card, and passes all seven to
 * the exercise screen when a pack is opened.
 */
package com.ixnonor.crafts.yoga_workout;

public class yogaPackCategory {
    private String packName;
    private String imageUrl;
    /**
     * The adapter reads this as seconds: 60 or more is shown as whole minutes, anything less as
     * seconds.
     */
    private int totalTime;
    private String intensity;
    private String level;
    private String goodFor;
    /**
     * Passed unchanged to the exercise screen as the exerciseslist extra; nothing here parses it.
     */
    private String workouts;

    public yogaPackCategory(String packName, String imageUrl, int totalTime, String intensity, String level, String goodFor, String workouts) {
        this.packName = packName;
        this.imageUrl = imageUrl;
        this.totalTime = totalTime;
        this.intensity = intensity;
        this.level = level;
        this.goodFor = goodFor;
        this.workouts = workouts;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGoodFor() {
        return goodFor;
    }

    public void setGoodFor(String goodFor) {
        this.goodFor = goodFor;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWorkouts() {
        return workouts;
    }

    public void setWorkouts(String workouts) {
        this.workouts = workouts;
    }
}
