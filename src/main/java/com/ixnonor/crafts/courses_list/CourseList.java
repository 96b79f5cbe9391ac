/*
 * Holds one course entry as plain strings plus a goals list, all filled at once by the constructor
 * and then read or replaced through getter and setter pairs; CourseListAdapter reads the name,
 * description, keyword, image, app id and data string to fill its rows and to start the lesson
 * screen.
 */
package com.ixnonor.crafts.courses_list;

import java.util.ArrayList;

public class CourseList {
    /**
     * These "" defaults never survive construction, because the constructor assigns whatever it is
     * given, null included.
     */
    String description = "";
    String quote = "";
    /**
     * CourseListAdapter passes dietImage to Glide as the image to load, and treats a null or empty
     * value as no image.
     */
    private String dietName, appId, dietImage, dietDesc, keyWord;
    ArrayList<String> goals;
    String dietData;

    /**
     * The goals list is kept by reference, not copied, so later changes to the caller's list show
     * through getGoals.
     */
    public CourseList(String dietName, String appId, String dietImage, String dietDesc, String keyWord, String description, String quote, ArrayList<String> goals,String dietData) {
        this.dietName = dietName;
        this.appId = appId;
        this.dietImage = dietImage;
        this.dietDesc = dietDesc;
        this.keyWord = keyWord;
        this.description = description;
        this.quote = quote;
        this.goals = goals;
        this.dietData = dietData;
    }

    public String getDietData() {
        return dietData;
    }

    public void setDietData(String dietData) {
        this.dietData = dietData;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public ArrayList<String> getGoals() {
        return goals;
    }

    public void setGoals(ArrayList<String> goals) {
        this.goals = goals;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getDietName() {
        return dietName;
    }

    public void setDietName(String dietName) {
        this.dietName = dietName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDietImage() {
        return dietImage;
    }

    public void setDietImage(String dietImage) {
        this.dietImage = dietImage;
    }

    public String getDietDesc() {
        return dietDesc;
    }

    public void setDietDesc(String dietDesc) {
        this.dietDesc = dietDesc;
    }
}
