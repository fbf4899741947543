/*
 * Draws one circle with an OUTER blur mask filter, so only a soft halo outside the circle's edge
 * is visible. The circle's x centre is half the view width after each size change. Its y centre
 * comes from outside through setXy, which stores it and redraws.
 */
package com.jaltevia.android.webApp.ui.widget.phone;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.company.common.util.Logger;
import com.jaltevia.android.webApp.R;

//阴影
public class BlurMaskFilterView extends View {
    private float radius; // 半径

    private float centerX;
    private float centerY;
    private Paint paint; // 画笔

    private void init() {
        // Hardware-accelerated drawing does not apply a BlurMaskFilter, so the view needs a
        // software layer before the filter below is set.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);//关闭硬件加速
        paint=new Paint();
        paint.setColor(getResources().getColor(R.color.ff5e2c));
        // One 95dp value serves as both the circle radius and the blur radius.
        radius=SizeUtils.dp2px(95);
        /**
         * NORMAL  内外都模糊绘制
         * SOLID   内部正常绘制，外部模糊
         * INNER   内部模糊，外部不绘制
         * OUTER   内部不绘制，外部模糊
         */
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
    }
    public BlurMaskFilterView(Context context) {
        super(context);
        centerX=0;
        centerY=0;
        // These zeros are overwritten, because init runs next and sets radius again.
        this.radius=0;
        init();
    }

    public BlurMaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurMaskFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }




    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so an odd width rounds down; for example w = 1081 gives 540.
        centerX=w/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX,centerY,radius, paint);
    }
    /**
     * Both overloads store y and redraw; only this float version also logs both centres.
     */
    public void setXy(float y){
        centerY=y;
        Logger.logWithTag("","cx=="+centerX+"------cY==="+centerY);
        invalidate();
    }
    public void setXy(int y){
        centerY=y;
        invalidate();
    }
}
