package com.ixnonor.crafts.others;

import java.util.ArrayList;

/**
 * One article of the article feed: title (name), author (dbName), id, header image, hashtags
 * (the JSON text of the "hastags" array), its paragraphs and paragraph images, and the share link
 * made for it later.
 */
public class Article {
    private String name;
    private String dbName;
    private String ID;
    private String imgUrl;
    /**
     * Kept as JSON text and not parsed here; a reader has to parse it before using single tags.
     */
    private String hashtags;
    /**
     * Stays null until it is set; the no-arg constructor leaves every field null.
     */
    private String shareUrl;
    private ArrayList<String> childCatArrayList;
    private ArrayList<String> imgArrayList;

    public Article() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHashtags() {
        return hashtags;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public ArrayList<String> getChildCatArrayList() {
        return childCatArrayList;
    }

    /**
     * Stores the given list itself, so later changes through either reference show in the article.
     */
    public void setChildCatArrayList(ArrayList<String> childCatArrayList) {
        this.childCatArrayList = childCatArrayList;
    }

    public ArrayList<String> getImgArrayList() {
        return imgArrayList;
    }

    public void setImgArrayList(ArrayList<String> imgArrayList) {
        this.imgArrayList = imgArrayList;
    }
}
