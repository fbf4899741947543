// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction (share service; not rebuilt).
// share() hands the share to the chosen platform's app as an ACTION_SEND intent: text (the text,
// then the media's title and link), or the image as a stream. The listener hears onStart, then
// onResult once the app has the share, or onError when no app there can take it. open() shows the
// share board as a plain list of the display list and the added buttons.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;
    private final List<SnsPlatform> board = new ArrayList<>();
    private final List<SHARE_MEDIA> boardMedia = new ArrayList<>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        List<String> lines = new ArrayList<>();
        addLine(lines, text);
        Uri stream = null;
        if (media != null) {
            addLine(lines, media.getTitle());
            addLine(lines, media.toUrl());
            if (media instanceof UMImage) {
                stream = ((UMImage) media).asStream();
                if (stream == null && media.toUrl() == null) {
                    listener.onError(platform, new IllegalStateException("the image could not be stored for sharing"));
                    return;
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getPackageName());
        if (stream != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, stream).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (!lines.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines));
        }
        if (media != null && !TextUtils.isEmpty(media.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(platform, new ActivityNotFoundException(platform.getShowWord() + " is not installed"));
            return;
        }
        activity.startActivity(intent);
        // onResult follows as soon as the app is started, and onCancel is never called, since the
        // other app reports nothing back. Umeng's SDK calls onCancel when the user backs out of a
        // share.
        listener.onResult(platform);
    }

    private static void addLine(List<String> lines, String line) {
        if (!TextUtils.isEmpty(line)) {
            lines.add(line);
        }
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            board.add(new SnsPlatform(media.getShowWord(), media.name()));
            boardMedia.add(media);
        }
        return this;
    }

    /**
     * icon and grayIcon are not read, because this board lists only the words. Umeng's board draws
     * the named icons for an added button.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(showWord, keyword));
        boardMedia.add(null);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = board.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(words, (dialog, which) -> boardListener.onclick(board.get(which), boardMedia.get(which)))
                .show();
    }
}
