// Stand-in for the Umeng share SDK's com.umeng.socialize.shareboard.SnsPlatform: an entry on the
// share board, a platform or a button the app added.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;

    public SnsPlatform(String showWord, String keyword) {
        mShowWord = showWord;
        mKeyword = keyword;
    }
}
