/*
 * Serializable holder for one short video entry: category, image URL, an int named docked and a
 * difficulty string, all set once in the constructor and exposed only through getters.
 */
package com.ixnonor.crafts.fragment.newTracking;

import java.io.Serializable;

public class ShortsVideoData implements Serializable {

    private String category , imgurl , difficulty;
    private int docked;

    public ShortsVideoData(String category,String imgurl,int docked,String difficulty){
        this.category=category;
        this.imgurl=imgurl;
        this.docked=docked;
        this.difficulty=difficulty;

    }

    public String getCategory() {
        return category;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getDocked() {
        return docked;
    }

    public String getDifficulty() {
        return difficulty;
    }


}
