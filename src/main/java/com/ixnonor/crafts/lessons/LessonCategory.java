package com.ixnonor.crafts.lessons;

import java.util.ArrayList;

/**
 * One lesson of a course: id, title, its chapters and description. The chapter list is kept as
 * given, not copied.
 */
public class LessonCategory {
    private String lessonId, lessonTitle;
    private ArrayList<Chapters> chapters;
    private String lessonDesc;

    public LessonCategory(String lessonId, String lessonTitle, ArrayList<Chapters> chapters, String lessonDesc) {
        this.lessonId = lessonId;
        this.lessonTitle = lessonTitle;
        this.chapters = chapters;
        this.lessonDesc = lessonDesc;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    /**
     * Returns the list the constructor got, so edits through it change this lesson and the
     * caller's list alike.
     */
    public ArrayList<Chapters> getChapters() {
        return chapters;
    }
}
