/*
 * Renders an order share card off screen into a bitmap. init inflates the layout into this view
 * and caches its children. The setters fill the top image, QR image, title and content, and
 * createImage sizes the view to the screen width and draws it. Call the setters before
 * createImage, because the bitmap captures only what is set at draw time.
 */
package com.jaltevia.android.webApp.ui.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.util.BitmapUtils;

public class ShareOrderView extends FrameLayout {
    private View layoutView;
    private ImageView headImg, topImg;
    private TextView mTvTitle, mTvContent;
    private RelativeLayout mRelBtm;

    /**
     * These starting values are replaced on every createImage call with the screen width and the
     * measured content height.
     */
    private int IMAGE_WIDTH = 720;
    private int IMAGE_HEIGHT = 1280;

    public ShareOrderView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        layoutView = View.inflate(getContext(), R.layout.item_share_orderview, this);
        topImg = (ImageView) layoutView.findViewById(R.id.share_top_img);
        headImg = (ImageView) layoutView.findViewById(R.id.share_qrcode_img);
        mTvTitle = (TextView) layoutView.findViewById(R.id.share_qrcode_title);
        mTvContent = (TextView) layoutView.findViewById(R.id.share_qrcode_content);
        mRelBtm = (RelativeLayout) layoutView.findViewById(R.id.share_btm_rel);
    }

    public void setInfo(Bitmap imgHead,String title,String content){

        headImg.setImageBitmap(imgHead);
        mTvTitle.setText(title);
        mTvContent.setText(content);

    }

    public void setTopImg(String top){
        try {
            // If decoding throws, the trace is printed and the top image keeps its previous
            // content.
            Bitmap bitmap = BitmapUtils.decodeFromString(top);
            topImg.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTopImg(){

            // This sets a background, not an image, so a bitmap from setTopImg(String) would draw
            // over it.
            topImg.setBackgroundResource(R.drawable.icon_orderdetail_top);

    }

    public void setmRelBtmGary(){
        mRelBtm.setBackgroundColor(getResources().getColor(R.color.background_light_gary));
    }

    /**
     * 生成图片Bitmap
     */

    public Bitmap createImage() {
        // Width is exact at screen width and height is UNSPECIFIED, so the layout reports its
        // natural content height. For example, a 1080-pixel screen with content 2000 tall gives a
        // 1080×2000 ARGB_8888 bitmap of 8,640,000 bytes.
        int w = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layoutView.measure(w, h);
        //获取自定义View的宽高
        IMAGE_WIDTH = ScreenUtils.getScreenWidth();
        IMAGE_HEIGHT = layoutView.getMeasuredHeight();
        // This second measure and layout fix the view at exactly that size, since no window lays
        // it out before drawing.
        measure(MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY));
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);       //将该View画进bitmap
        draw(canvas);
        return bitmap;
    }
}
