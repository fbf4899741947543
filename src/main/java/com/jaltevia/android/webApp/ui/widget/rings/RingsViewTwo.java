/*
 * Draws filled circles that grow from the horizontal centre at circleY. Each emit call adds a
 * timestamped Ring, unless fewer than speed milliseconds have passed since the last accepted one.
 * Every Ring derives its radius from elapsed time over duration, passed through the interpolator,
 * between initialRadius and maxRadius. onDraw draws live rings, drops expired ones and schedules
 * another frame every 10 ms while any remain. maxRadius and circleY follow the view size unless
 * their setters were called.
 */
package com.jaltevia.android.webApp.ui.widget.rings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.SizeUtils;
import com.company.common.util.Logger;
import com.jaltevia.android.webApp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RingsViewTwo extends View {

    private Paint paint;

    /**
     * Lifetime of each ring in milliseconds; speed below is the minimum gap in milliseconds
     * between accepted emits.
     */
    private long duration = 500;
    private float initialRadius;
    private float maxRadius;
    private int speed = 500;
    private boolean running;
    private boolean maxRadiusSet;
    private long lastEmitTime;
    private Interpolator interpolator = new LinearInterpolator();
    private float maxRadiusRate = 1;
    private List<Ring> rings = new ArrayList<>();
    private float circleY = 0f;
    private boolean circleYSet;
    private int minRadius;


    public RingsViewTwo(Context context) {
        this(context, null);
    }

    public RingsViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        setStyle(Paint.Style.FILL);
        // Before layout getHeight() is 0, so circleY stays 0 until onSizeChanged or setmCircleY
        // supplies a value.
        circleY = getHeight() / 2;
        // 70dp in pixels; rings are invisible while their radius is at or below this.
        minRadius = SizeUtils.dp2px(70);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // An explicit setMaxRadius wins; otherwise a 400x600 view gives 1000, larger than the
        // diagonal, so rings grow past the corners.
        if (!maxRadiusSet) {
            maxRadius = w + h;
        }
        if (!circleYSet) {
            circleY = h / 2;
        }
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void emit() {
        emitter.run();
    }

    private Runnable emitter = new Runnable() {
        @Override
        public void run() {
            addRing();
            Logger.e("run");
        }
    };

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ring> iterator = rings.iterator();
        while (iterator.hasNext()) {
            Ring ring = iterator.next();
            // Age is checked against duration here, so a ring's radius never goes beyond maxRadius
            // while it is drawn.
            if (System.currentTimeMillis() - ring.startTime < duration) {
                Logger.e(ring.getRadius() + "------------------------" + minRadius);
                // Rings smaller than the minimum radius are not drawn yet
                if (ring.getRadius() > minRadius) {
                    canvas.drawCircle(getWidth() / 2, circleY, ring.getRadius(), paint);
                }
            } else {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
            }
        }
        // Once every ring has expired the frame loop stops; the next accepted emit restarts it
        // through invalidate().
        if (rings.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The flag keeps onSizeChanged from overwriting this value.
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private class Ring {

        public Ring() {
        }

        /**
         * Captured when the ring is created; every time-based value below is measured from it.
         */
        private long startTime = System.currentTimeMillis();

        public int getAlpha() {
            // With the linear interpolator, 250 ms into a 500 ms duration gives 0.5 and an alpha
            // of 127.
            float normalized = (System.currentTimeMillis() - startTime) * 1f / duration;
            return (int) ((1 - interpolator.getInterpolation(normalized)) * 255);
        }

        public float getRadius() {
            float normalized = (System.currentTimeMillis() - startTime) * 1f / duration;
            // With initialRadius 0 and maxRadius 1000, 250 ms into 500 ms gives a radius of 500.
            return initialRadius + interpolator.getInterpolation(normalized) * (maxRadius - initialRadius);
        }

        public float getProgress() {
            float normalized = (System.currentTimeMillis() - startTime) * 1f / duration;
            return interpolator.getInterpolation(normalized);
        }
    }

    private void addRing() {
        long current = System.currentTimeMillis();
        // Throttle ring creation to at most one per speed interval
        if (current - lastEmitTime < speed) {
            return;
        }
        Ring ring = new Ring();
        rings.add(ring);
        invalidate();
        lastEmitTime = current;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // A null argument falls back to linear so Ring methods always have an interpolator.
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public float getmCircleY() {
        return circleY;
    }

    /**
     * The flag stops onSizeChanged from resetting circleY to half the height.
     */
    public void setmCircleY(int circleY) {
        this.circleY = circleY;
        this.circleYSet = true;
    }
}
