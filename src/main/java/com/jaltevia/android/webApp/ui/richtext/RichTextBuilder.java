/*
 * Turns an HTML string into spanned text and fills in its pictures later. from() and the two
 * setters only store values; into() does the work, so the callback and listener must be set before
 * calling it. For each <img>, the image getter returns a placeholder at once and starts loading;
 * when a result arrives, the placeholder switches to the picture and the text is set again.
 */
package com.jaltevia.android.webApp.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an HTML text with its &lt;img&gt; pictures in a TextView: the pictures are fetched through the
 * ImageLoadCallback and drawn in place once they arrive; taps go to the TextClickListener.
 */
public class RichTextBuilder {

    private final String html;
    private final Context context;
    private ImageLoadCallback imageLoadCallback;
    private TextClickListener clickListener;

    private RichTextBuilder(String html, Context context) {
        this.html = html;
        this.context = context;
    }

    public static RichTextBuilder from(String html, Context context) {
        return new RichTextBuilder(html, context);
    }

    public RichTextBuilder setImageLoadCallback(ImageLoadCallback imageLoadCallback) {
        this.imageLoadCallback = imageLoadCallback;
        return this;
    }

    public RichTextBuilder setClickListener(TextClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void into(final TextView textView) {
        final List<String> sources = new ArrayList<>();
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Sources are appended in the order Html.fromHtml meets the tags, and this list is
                // what onImageClick receives.
                sources.add(source);
                final LevelListDrawable holder = new LevelListDrawable();
                // Without a callback the placeholder has no levels and zero bounds, so the picture
                // takes no room in the text.
                if (imageLoadCallback == null) {
                    return holder;
                }
                final int size = imageLoadCallback.getImageSize();
                Drawable loading = imageLoadCallback.getLoadingDrawable();
                if (loading != null) {
                    // Level 0 is the drawable's starting level, so the loading picture shows until
                    // show() switches to level 1; a null loading drawable leaves the reserved
                    // square empty.
                    holder.addLevel(0, 0, loading);
                }
                holder.setBounds(0, 0, size, size);
                imageLoadCallback.loadImage(source, new ImageLoadCallback.ImageResult() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // Keeps the picture's aspect ratio at the fixed width using integer math:
                        // size 300 and a 600×400 bitmap give 300*400/600 = 200. A zero-width
                        // bitmap falls back to a square.
                        int height = imageLoadCallback.isFixedSize() || bitmap.getWidth() == 0
                                ? size : size * bitmap.getHeight() / bitmap.getWidth();
                        show(holder, new BitmapDrawable(context.getResources(), bitmap), size, height);
                    }

                    @Override
                    public void onFailed() {
                        // With no error drawable, the loading picture simply stays.
                        Drawable error = imageLoadCallback.getErrorDrawable();
                        if (error != null) {
                            show(holder, error, size, size);
                        }
                    }

                    private void show(LevelListDrawable holder, Drawable picture, int width, int height) {
                        holder.addLevel(1, 1, picture);
                        picture.setBounds(0, 0, width, height);
                        holder.setBounds(0, 0, width, height);
                        // Setting the same text again makes the TextView measure the span anew
                        // with its new bounds. These callbacks touch the view, so they must arrive
                        // on the main thread.
                        holder.setLevel(1);
                        textView.setText(textView.getText());
                    }
                });
                return holder;
            }
        };
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, imageGetter, null));
        if (clickListener != null) {
            // Index i of this span array is the position sent, together with the shared sources
            // list, when the picture is tapped.
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            for (int i = 0; i < images.length; i++) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        clickListener.onImageClick(context, sources, position);
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod is what lets taps reach the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The text reported on a tap is captured once, as the plain characters of the built
            // text.
            final String plain = text.toString();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onTextClick(context, plain);
                }
            });
        }
        textView.setText(text);
    }
}
