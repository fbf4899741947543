// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMMin: a WeChat mini program to
// share. Only WeChat's own SDK can open a mini program, so the share carries the web page that
// stands for it, and the program's path and user name are not kept.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public UMMin(String webpageUrl) {
        this.url = webpageUrl;
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
