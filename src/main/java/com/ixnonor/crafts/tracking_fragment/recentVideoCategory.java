package com.ixnonor.crafts.tracking_fragment;

/**
 * A recently watched video: channel (author), title, video id and thumbnail image.
 */
public class recentVideoCategory {
    private String author, title, id, image;

    /**
     * Four Strings in the order author, title, id, image. A swapped argument compiles and shows
     * the wrong text.
     */
    public recentVideoCategory(String author, String title, String id, String image) {
        this.author = author;
        this.title = title;
        this.id = id;
        this.image = image;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
