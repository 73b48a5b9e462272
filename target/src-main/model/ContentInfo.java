package model;

public abstract class ContentInfo {

    public final String title;
    public final String description;
    public final String imageUrl;
    public final String linkUrl;
    public final String category;
    public final String tag;
    public final String author;
    public final String source;

    public ContentInfo(
            String title,
            String description,
            String imageUrl,
            String linkUrl,
            String category,
            String tag,
            String author,
            String source
    ) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.category = category;
        this.tag = tag;
        this.author = author;
        this.source = source;
    }

}
