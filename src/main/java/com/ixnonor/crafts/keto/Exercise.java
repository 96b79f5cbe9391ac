package com.ixnonor.crafts.keto;

import java.io.Serializable;

/**
 * One item of a day / pack. Serializable because it travels inside ImageData ("pack_extra").
 * title may hold several fields joined by a separator ("|||" or "-;-"); duration is in seconds;
 * video is the item's video or image url.
 */
public class Exercise implements Serializable {
    /**
     * Serializable without an explicit serialVersionUID, so changing the fields changes the
     * default id and older serialized copies stop reading.
     */
    private String title;
    private long duration;
    private String video;
    private boolean check;
    private String desc;
    private int loop;
    private String code;
    private int pC;

    /**
     * Stored as given: duration is not checked for negatives and title is not split here.
     */
    public Exercise(String title, long duration, String video, boolean check, String desc, int loop, String code, int pC) {
        this.title = title;
        this.duration = duration;
        this.video = video;
        this.check = check;
        this.desc = desc;
        this.loop = loop;
        this.code = code;
        this.pC = pC;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public String getVideo() {
        return video;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }
}
