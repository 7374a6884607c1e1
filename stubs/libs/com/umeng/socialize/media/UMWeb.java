package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMWeb, which is not served: a web page given by its URL, with
 * a title and a description.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }

    public void setTitle(String title) {
        putTitle(title);
    }

    public void setDescription(String description) {
        putDescription(description);
    }
}
