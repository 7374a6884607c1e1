package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMVideo, which is not served: a video given by its URL, with
 * a title and a thumbnail.
 */
public class UMVideo extends BaseMediaObject {
    private UMImage thumb;

    public UMVideo(String url) {
        super(url);
    }

    public void setTitle(String title) {
        putTitle(title);
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
