// Stand-in for the Umeng share SDK's com.umeng.socialize.shareboard.ShareBoardConfig: the look of
// the share board. The stand-in's board is a plain list (see ShareAction.open), with no pages to
// indicate, so nothing is kept.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public void setIndicatorVisibility(boolean visible) {
    }
}
