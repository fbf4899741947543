/*
 * Flips a card view between two child faces. The Builder names the root, finds both faces inside
 * it by id, and sets the default axis and a scale for the angles. rotate() animates the root to an
 * absolute angle and toggles the faces at half the duration. touchEnabled is shared by the root's
 * touch listener, setTouchEnabled and each animation's end, which turns it back on.
 */
package com.jaltevia.android.webApp.ui.widget.phone.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * 卡片翻转：容器绕轴转到给定角度，转过一半时换成另一面
 */
public class CardFlipAnimator {
    /**
     * 1 绕X轴, 2 绕Y轴
     */
    private int direction;
    private float rotationCount;
    private View root;
    private View backSide;
    private View frontSide;
    private boolean touchEnabled = true;

    private CardFlipAnimator(Builder builder) {
        root = builder.root;
        // Both ids must name views under root, or swapSides fails on null.
        backSide = root.findViewById(builder.backId);
        frontSide = root.findViewById(builder.frontId);
        direction = builder.direction;
        rotationCount = builder.rotationCount;
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while disabled consumes the touches that reach the root itself,
                // so its own click handling does not run.
                return !touchEnabled;
            }
        });
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void rotate(int axis, float degrees, int duration) {
        // Axis 0 falls back to the built direction; 1 means the X axis, and any other value means
        // the Y axis.
        final boolean aroundX = (axis != 0 ? axis : direction) == 1;
        final float start = aroundX ? root.getRotationX() : root.getRotationY();
        // The target is absolute. With rotationCount 1, current rotationY 0 and degrees 180, the
        // animation runs from 0 to 180; calling again with 180 then runs from 180 to 180.
        final float end = degrees * rotationCount;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean swapped = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (aroundX) {
                    root.setRotationX(value);
                } else {
                    root.setRotationY(value);
                }
                // The swap is tied to half the elapsed time, not to the angle, and the flag allows
                // only one swap per call.
                if (!swapped && animation.getAnimatedFraction() >= 0.5f) {
                    swapped = true;
                    swapSides();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                touchEnabled = true;
            }
        });
        animator.start();
    }

    private void swapSides() {
        // The back face decides: if it was visible, it is hidden and the front shown; otherwise
        // the back is shown and the front hidden. INVISIBLE keeps each face's layout space.
        boolean backShown = backSide.getVisibility() == View.VISIBLE;
        backSide.setVisibility(backShown ? View.INVISIBLE : View.VISIBLE);
        frontSide.setVisibility(backShown ? View.VISIBLE : View.INVISIBLE);
    }

    public static class Builder {
        private View root;
        private int backId;
        private int frontId;
        private int direction = 2;
        private float rotationCount = 1.0F;

        public Builder(View root) {
            this.root = root;
        }

        public Builder setSides(int backId, int frontId) {
            this.backId = backId;
            this.frontId = frontId;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setRotationCount(float rotationCount) {
            this.rotationCount = rotationCount;
            return this;
        }

        public CardFlipAnimator build() {
            return new CardFlipAnimator(this);
        }
    }
}
