package com.ixnonor.crafts.others;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One video / effect card: name, code (video id or link), author (channel), thumbnails, the
 * gradient colours of the card, its tags and view count. Passed as a Serializable argument
 * ("effectObject") and stored with Gson, so every field is a plain serialisable value: the tags
 * given as a JSONArray are kept as a list of strings.
 */
public class EffectObject implements Serializable {
    /**
     * Previously serialised objects only deserialise while this value stays the same; changing it
     * makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String effect_name;
    private String effect_code;
    private String author;
    private String img_url;
    private String original_url;
    private String sgrad;
    private String egrad;
    private String viewCount;
    private String childJsonString;
    /**
     * A new object starts with an empty list, so getTags returns a list even before setTags runs.
     */
    private ArrayList<String> tags = new ArrayList<String>();

    /**
     * Chip colours, indexed together: colors.get(i) is a card background, textColors.get(i) the
     * text drawn on it.
     */
    private ArrayList<String> colors = new ArrayList<String>(Arrays.asList(
            "#E3F2FD", "#FCE4EC", "#E8F5E9", "#FFF3E0", "#EDE7F6", "#E0F7FA"));
    /**
     * Must keep the same length and order as colors. Adding a colour to only one list breaks the
     * index pairing.
     */
    private ArrayList<String> textColors = new ArrayList<String>(Arrays.asList(
            "#0D47A1", "#880E4F", "#1B5E20", "#E65100", "#311B92", "#006064"));

    public EffectObject() {
    }

    public String getEffect_name() {
        return effect_name;
    }

    public void setEffect_name(String effect_name) {
        this.effect_name = effect_name;
    }

    public String getEffect_code() {
        return effect_code;
    }

    public void setEffect_code(String effect_code) {
        this.effect_code = effect_code;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getSgrad() {
        return sgrad;
    }

    public void setSgrad(String sgrad) {
        this.sgrad = sgrad;
    }

    public String getEgrad() {
        return egrad;
    }

    public void setEgrad(String egrad) {
        this.egrad = egrad;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getChildJsonString() {
        return childJsonString;
    }

    public void setChildJsonString(String childJsonString) {
        this.childJsonString = childJsonString;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Replaces the tags with the array's entries as strings; a null array leaves no tags.
     */
    public void setTags(JSONArray tagArray) {
        // A fresh list is built and swapped in, so a list returned earlier by getTags is left as
        // it was.
        ArrayList<String> list = new ArrayList<String>();
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                // optString does not throw on a non-string entry; numbers are kept in their text
                // form.
                list.add(tagArray.optString(i));
            }
        }
        this.tags = list;
    }

    /**
     * Returns the live list, so changes to it alter this object's palette. Being instance fields,
     * both palettes are serialised with every object.
     */
    public ArrayList<String> getColors() {
        return colors;
    }

    public ArrayList<String> getTextColors() {
        return textColors;
    }
}
