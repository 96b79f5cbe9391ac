package com.ixnonor.crafts.lessons;

/**
 * One chapter of a lesson: id, title, description, video url, thumbnail, and the start and end
 * of the chapter in the video, in seconds, kept as the text the feed gives (parsed by callers).
 */
public class Chapters {
    private String id, title, description, video, thumbnailUrl;
    /**
     * Text, not numbers: parsing happens in callers, so bad values fail there. For example "90"
     * and "150" give a 60-second chapter.
     */
    private String start_time, end_time;

    public Chapters(String id, String title, String description, String video, String thumbnailUrl, String start_time, String end_time) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.video = video;
        this.thumbnailUrl = thumbnailUrl;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
