/*
 * Holds one workout's id, title, image and exercise list; only the title and the exercises can be
 * read back.
 */
package com.ixnonor.crafts.yoga_exercises;

import java.util.ArrayList;

/**
 * One workout of a yoga pack: id, title, image and its exercises.
 */
public class yogaWorkoutCategory {
    private String id, title, imageUrl;
    private ArrayList<YogaExerciseCategory> exercises;

    public yogaWorkoutCategory(String id, String title, String imageUrl, ArrayList<YogaExerciseCategory> exercises) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.exercises = exercises;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the list given to the constructor itself, so changes made through it are shared.
     */
    public ArrayList<YogaExerciseCategory> getExercises() {
        return exercises;
    }
}
