package com.jaltevia.android.webApp.ui.richtext;

import android.content.Context;

import java.util.List;

/**
 * Taps on a rich text: a picture (with all picture sources and the tapped one's index) or the text.
 */
public interface TextClickListener {

    void onImageClick(Context context, List<String> linkList, int position);

    void onTextClick(Context context, String text);
}
