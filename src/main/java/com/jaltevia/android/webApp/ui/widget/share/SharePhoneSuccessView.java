/*
 * Renders a phone list share card off screen into a bitmap. init inflates the layout into this
 * view, greys the bottom bar, and attaches a vertical RecyclerView backed by SharePhoneAdapter
 * over list. setInfo fills the header, and setList replaces the rows. createImage measures the
 * view at screen width with unbounded height, lays it out and draws it into a new ARGB_8888
 * bitmap.
 */
package com.jaltevia.android.webApp.ui.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.ui.adapter.SharePhoneAdapter;

import java.util.ArrayList;
import java.util.List;

public class SharePhoneSuccessView extends FrameLayout {
    private View layoutView;
    private RecyclerView mRecycleView;
    private ImageView headImg;
    private TextView mTvTitle, mTvContent;
    private RelativeLayout mRelBtm;

    private int IMAGE_WIDTH = 720;
    /**
     * Replaced on every createImage call with the screen width and the measured content height.
     */
    private int IMAGE_HEIGHT = 1280;

    private SharePhoneAdapter mShareAdapter;

    /**
     * Starts empty and is handed to the adapter in init; setList later swaps in the caller's list.
     */
    private List<PhoneSelfBean> list=new ArrayList<>();

    public SharePhoneSuccessView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        layoutView = View.inflate(getContext(), R.layout.item_share_phonesuccess, this);
        mRelBtm = (RelativeLayout) layoutView.findViewById(R.id.share_btm_rel);
        headImg = (ImageView) layoutView.findViewById(R.id.share_qrcode_img);
        mTvTitle = (TextView) layoutView.findViewById(R.id.share_qrcode_title);
        mTvContent = (TextView) layoutView.findViewById(R.id.share_qrcode_content);
        mRelBtm.setBackgroundColor(getResources().getColor(R.color.background_light_gary));
        // Found on this view itself, which works because init inflated the layout into this
        // FrameLayout.
        mRecycleView=(RecyclerView)findViewById(R.id.share_phone_recycle);
        mShareAdapter=new SharePhoneAdapter(getContext(),list);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mShareAdapter);
    }


    public void setInfo(Bitmap imgHead,String title,String content){

        headImg.setImageBitmap(imgHead);
        mTvTitle.setText(title);
        mTvContent.setText(content);

    }


    /**
     * Stores the caller's list and pushes it to the adapter through setNewData. Because the
     * bitmap's height comes from the content, call this before createImage.
     */
    public void setList(List<PhoneSelfBean> selfList){
        this.list=selfList;
        if(mShareAdapter!=null){
            mShareAdapter.setNewData(list);
        }

    }

    /**
     * 生成图片Bitmap
     */

    public Bitmap createImage() {
        int w = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The height spec is UNSPECIFIED, so the measured height follows the header plus the rows
        // now in the list.
        layoutView.measure(w, h);
        //获取自定义View的宽高
        IMAGE_WIDTH = ScreenUtils.getScreenWidth();
        IMAGE_HEIGHT = layoutView.getMeasuredHeight();
        // The second measure and layout give this view exactly that size, since it is never laid
        // out by a window.
        measure(MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY));
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);       //将该View画进bitmap
        // Draws the whole view tree into the bitmap; the caller owns the returned bitmap.
        draw(canvas);
        return bitmap;
    }
}
