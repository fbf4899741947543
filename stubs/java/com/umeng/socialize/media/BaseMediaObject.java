// Stand-in for the Umeng share SDK's com.umeng.socialize.media.BaseMediaObject: what UMWeb,
// UMImage and UMMin share. A share goes out as text (title and link), so the description and the
// thumbnail, which only the platforms' own share cards show, are not kept.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String url;
    protected String title;

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
