/*
 * Builds the share picture as an off-screen view. The constructor inflates the layout and looks up
 * its parts, the setters fill the text, tags, star list and QR block, and createImage sizes the
 * whole view and draws it into a new bitmap. The setters must run before createImage, because the
 * bitmap shows the views as they are at that call; the view need not be attached to a window.
 */
package com.jaltevia.android.webApp.ui.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.ShareAppraisBean;
import com.jaltevia.android.webApp.ui.adapter.ShareXxAdapter;

import java.util.List;

/**
 * 维修师傅评价分享图: the user's words, the tags, the star rows and the QR code
 */
public class ShareAppraiseView extends FrameLayout {
    private View layoutView;
    private ImageView headImg;
    private TextView mTvTopT, mTvItems, mTvTitle, mTvContent;
    private RecyclerView mAppRecycleView;
    private RelativeLayout mRelBtm;

    /**
     * These are only defaults; createImage overwrites both from the screen width and the measured
     * height.
     */
    private int IMAGE_WIDTH = 720;
    private int IMAGE_HEIGHT = 1280;

    public ShareAppraiseView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // View.inflate with this as root returns this view, so layoutView is the FrameLayout
        // itself.
        layoutView = View.inflate(getContext(), R.layout.item_share_appraise_view, this);
        mTvTopT = (TextView) layoutView.findViewById(R.id.share_appraise_top_txt);
        mTvItems = (TextView) layoutView.findViewById(R.id.share_appraise_tags);
        mAppRecycleView = (RecyclerView) layoutView.findViewById(R.id.share_appraise_recycle);
        headImg = (ImageView) layoutView.findViewById(R.id.share_qrcode_img);
        mTvTitle = (TextView) layoutView.findViewById(R.id.share_qrcode_title);
        mTvContent = (TextView) layoutView.findViewById(R.id.share_qrcode_content);
        mRelBtm = (RelativeLayout) layoutView.findViewById(R.id.share_btm_rel);
        mAppRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setmTvTopT(String text) {
        mTvTopT.setText(text);
    }

    public void setmItemList(List<String> tags) {
        // Tags are joined with two spaces, so ["A", "B"] gives "A  B"; null gives empty text.
        mTvItems.setText(tags == null ? "" : TextUtils.join("  ", tags));
    }

    public void setmAppList(List<ShareAppraisBean> list) {
        // Every call sets a new adapter, replacing the old list.
        mAppRecycleView.setAdapter(new ShareXxAdapter(getContext(), list));
    }

    public void setInfo(Bitmap imgHead, String title, String content) {
        headImg.setImageBitmap(imgHead);
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    /**
     * setInfo on a gray bottom
     */
    public void setInfo2(Bitmap imgHead, String title, String content) {
        setInfo(imgHead, title, content);
        mRelBtm.setBackgroundColor(getResources().getColor(R.color.background_light_gary));
    }

    /**
     * 生成图片Bitmap
     */
    public Bitmap createImage() {
        int w = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        // Width is fixed to the screen and height left unspecified, so the measured height is what
        // the content needs.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layoutView.measure(w, h);
        IMAGE_WIDTH = ScreenUtils.getScreenWidth();
        IMAGE_HEIGHT = layoutView.getMeasuredHeight();
        // A second measure at the exact size, followed by layout, gives every child its final
        // place before drawing.
        measure(MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY));
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        // ARGB_8888 takes 4 bytes per pixel, so 1080 × 2000 is about 8.6 MB; the caller owns the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }
}
