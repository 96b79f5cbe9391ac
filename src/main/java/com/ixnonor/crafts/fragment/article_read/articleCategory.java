package com.ixnonor.crafts.fragment.article_read;

/**
 * An article card: author, title, numeric id, image, short description, and premium, which is
 * true when the reader may open it (a premium flag, a free first article, or a recent article
 * purchase).
 */
public class articleCategory {
    private String author, title;
    private int id;
    private String image, discription;
    private boolean premium;

    /**
     * The fields are set only here, with no setters, so a change in access needs a new card.
     */
    public articleCategory(String author, String title, int id, String image, String discription, boolean premium) {
        this.author = author;
        this.title = title;
        this.id = id;
        this.image = image;
        this.discription = discription;
        this.premium = premium;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getDiscription() {
        return discription;
    }

    public boolean isPremium() {
        return premium;
    }
}
