/*
 * Turns a launch-tip string into a TextView with two tappable ranges. showAgreementLinks finds
 * each range by fixed markers in the text and attaches a NoUnderLineSpan holding a web address.
 * Each span draws in the primary color without an underline and, on tap, opens its address in the
 * in-app web page through ARouter.
 */
package com.jaltevia.android.webApp.ui.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.common.util.DimenUtils;
import com.jaltevia.android.webApp.R;

public class TextHtmlUtils {

    /** 自定义替换超链接 */
    public static void showAgreementLinks(final Context context, final TextView textView) {
        String title = "       "+DimenUtils.getString(R.string.luanch_tips);
        SpannableString spannableString = new SpannableString(title);
        // The text must contain these markers, with each start before its end. If one is missing,
        // indexOf gives -1 and setSpan rejects the range. The indices are taken on the padded
        // title, so the leading spaces do not misplace the spans.
        int indexUserS = title.indexOf("《");
        int indexUserE = title.indexOf("、《");
        int indexPrivacyS = title.indexOf("《隐私");
        int indexPrivacyE = title.indexOf("全部条款，");
        spannableString.setSpan(new NoUnderLineSpan(context, "https://m.fixapp.example/resources/zt/agreement/index.html"), indexUserS, indexUserE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderLineSpan(context, "https://www.fixapp.example/article/detail/9713"), indexPrivacyS, indexPrivacyE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());                  // 使超链接可以进行点击

    }
    @SuppressLint("ParcelCreator")
    public static class NoUnderLineSpan extends URLSpan {
        private Context context;
        private String url;

        public NoUnderLineSpan(Context context, String url) {
            super(url);
            this.context = context;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);                      // 去除html超链接增加的下划线
            textPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        }

        @Override
        public void onClick(View fview) {
            // Replaces URLSpan's default click handling with a route to the in-app web page,
            // passing the stored address as the url extra.
            ARouter.getInstance().build("/app/web_js").withString("url",url).navigation();

        }

    }

}
