/*
 * Base CoordinatorLayout behavior that turns nested vertical scroll and fling events into a
 * direction signal for subclasses. Scroll and pre-scroll each keep their own running sum and
 * direction. A sum resets to zero whenever an incoming delta's sign opposes it. Subclasses get the
 * results through three abstract hooks, and scroll events arrive only after onStartNestedScroll
 * accepts a vertical axis.
 */
package com.j.navbar;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

abstract class ScrollDirectionBehavior<V extends View>
        extends CoordinatorLayout.Behavior<V> {
    
    /**
     * 纵向滚动累加器
     */
    private int verticalAccumulator = 0;
    
    /**
     * 滚动累加器
     */
    private int horizontalAccumulator = 0;
    
    /**
     * 纵向滚动方向
     */
    private int verticalDirection = 0;
    
    /**
     * 滚动方向
     */
    private int scrollDirection = 0;
    
    
    ScrollDirectionBehavior() {}
    
    ScrollDirectionBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    int getVerticalDirection() {
        return verticalDirection;
    }
    
    int getScrollDirection() {
        return scrollDirection;
    }
    
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted; horizontal-only scrolls never reach the
        // handlers below.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
    
    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
    
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }
    
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        
        // Example: with the sum at -30, dyUnconsumed 8 resets the sum to 0 and sets direction 1,
        // and then the sum becomes 8. From the start state, with the sum at 0, neither branch
        // fires, so direction stays 0 until the first reversal.
        if( dyUnconsumed > 0 && verticalAccumulator < 0 ) {
            // Reversed from scroll-up to scroll-down.
            // Reset scroll offset
            verticalAccumulator = 0;
            verticalDirection = 1;
        } else if( dyUnconsumed < 0 && verticalAccumulator > 0 ) {
            // Reversed from scroll-down to scroll-up.
            // Reset scroll offset
            verticalAccumulator = 0;
            verticalDirection = -1;
        }
        
        verticalAccumulator += dyUnconsumed;
        // Only unconsumed dy feeds the sum, so movement the scrolling target absorbed itself does
        // not count; dyConsumed is passed on separately.
        onScrolledVertically(coordinatorLayout, child, verticalDirection, dyConsumed, verticalAccumulator);
    }
    
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Same reversal logic as onNestedScroll, but driven by the raw pre-scroll dy, with its own
        // sum and with scrollDirection, which a later fling also overwrites.
        if( dy > 0 && horizontalAccumulator < 0 ) {
            // Reversed from scroll-up to scroll-down.
            // Reset scroll offset
            horizontalAccumulator = 0;
            scrollDirection = 1;
        } else if( dy < 0 && horizontalAccumulator > 0 ) {
            // Reversed from scroll-down to scroll-up.
            // Reset scroll offset
            horizontalAccumulator = 0;
            scrollDirection = -1;
        }
        
        horizontalAccumulator += dy;
        // consumed is passed through so the subclass can claim part of dy before the target
        // scrolls.
        onScrollConsumed(coordinatorLayout, child, target, dx, dy, consumed, scrollDirection);
    }
    
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        
        // A velocityY of zero counts as upward (-1). The fling's direction replaces whatever
        // pre-scroll set, and the subclass's result is returned as whether the fling was consumed.
        scrollDirection = (velocityY > 0F ? 1 : -1);
        return onFlingDirected(coordinatorLayout, child, target, velocityX, velocityY, scrollDirection);
    }
    
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
    
    @Override
    @NonNull
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V view, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, view, insets);
    }
    
    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, V child) {
        return super.onSaveInstanceState(coordinatorLayout, child);
    }
    
    /**
     * Called on every nested scroll with the current vertical direction
     * and the offset accumulated since the last reversal.
     *
     * @param direction scroll direction.
     *                  -1 upward
     *                  1 downward
     *                  0 no reversal seen yet
     */
    abstract void onScrolledVertically(CoordinatorLayout coordinatorLayout,
            V child, int direction, int dyConsumed, int offset);
    
    abstract boolean onFlingDirected(CoordinatorLayout coordinatorLayout,
            V child, View target, float vX, float vY, int direction);
    
    abstract void onScrollConsumed(CoordinatorLayout coordinatorLayout,
            V child, View target, int dx, int dy, int[] consumed, int direction);
    
}
