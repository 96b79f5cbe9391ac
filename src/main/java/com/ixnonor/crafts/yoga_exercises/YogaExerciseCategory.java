package com.ixnonor.crafts.yoga_exercises;

/**
 * One exercise of a yoga category: id, name, video url, its start and end in the video (seconds),
 * description and benefit.
 */
public class YogaExerciseCategory {
    private String id, name, videoUrl;
    /**
     * Seconds within videoUrl; nothing checks the order. For example, start 30 and end 75 give a
     * 45-second span.
     */
    private int startTime, endTime;
    private String description, benefit;

    public YogaExerciseCategory(String id, String name, String videoUrl, int startTime, int endTime, String description, String benefit) {
        this.id = id;
        this.name = name;
        this.videoUrl = videoUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
        this.benefit = benefit;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
