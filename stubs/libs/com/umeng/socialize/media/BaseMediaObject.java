package com.umeng.socialize.media;

/**
 * Stand-in for the common part of the Umeng share SDK's media (UMImage, UMVideo, UMWeb), which is
 * not served: the URL and the texts that ShareAction hands to the system share chooser.
 */
public abstract class BaseMediaObject {
    private final String url;
    private String title;
    private String description;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    void putTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void putDescription(String description) {
        this.description = description;
    }
}
