/*
 * Holds one diet entry for the list screen: display strings, a label, a goals list and the raw
 * JSON text of the entry, each with a getter and setter. Nothing is checked or copied, so whatever
 * the constructor or a setter receives is returned unchanged.
 */
package com.ixnonor.crafts.diet_list;

import java.util.ArrayList;

public class DietList {

    private String dietName,appId, dietImage, dietDesc;
    /**
     * These start as empty strings, but the constructor always overwrites them, so they hold
     * whatever was passed in, including null.
     */
    String description="";
    String quote="";
    /**
     * Stored and returned as the same list object, so edits made through getGoals show up in this
     * entry.
     */
    ArrayList<String> goals;
    /**
     * In DietListFragment this is one of six randomly drawn labels, not a value from the JSON.
     */
    private String keyWord;
    /**
     * DietListFragment fills this with the diet's whole JSON object as text. The other fields are
     * taken from that same object.
     */
    String dietData;

    public DietList(String dietName, String appId, String dietImage, String dietDesc, String keyWord, String description, String quote, ArrayList<String> goals, String dietData) {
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
