package com.ixnonor.crafts.fragment.reader_page;

/**
 * A reading card: heading, url (the article id used in the reader link), image and the text
 * sentences shown under the heading.
 */
public class ReaderCategory {
    /**
     * All four are kept as the feed gives them; sentences is one string and nothing here splits
     * it.
     */
    private String heading, url, img, sentences;

    public ReaderCategory(String heading, String url, String img, String sentences) {
        this.heading = heading;
        this.url = url;
        this.img = img;
        this.sentences = sentences;
    }

    public String getHeading() {
        return heading;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getSentences() {
        return sentences;
    }
}
