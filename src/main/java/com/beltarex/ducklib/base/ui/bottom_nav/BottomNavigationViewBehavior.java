/*
 * Slides a BottomNavigationView inside a CoordinatorLayout off and back on screen in response to
 * vertical nested scrolls. Each layout pass records the view's height. Scroll events then animate
 * translationY to that height or back to zero over 200 ms, cancelling any animation already
 * running.
 */
package com.beltarex.ducklib.base.ui.bottom_nav;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {
    /**
     * This is set on each layout pass and stays zero until the first one, so a scroll before
     * layout animates to an offset of zero.
     */
    private int childHeight;

    private void hideView(BottomNavigationView view) {
        view.clearAnimation();
        view.animate()
                .translationY(0)
                .setDuration(200);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        childHeight = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       BottomNavigationView child,
                                       View directTargetChild,
                                       View target,
                                       int nestedScrollAxes,
                                       int type) {
        // Only a purely vertical nested scroll is accepted; a value carrying both axis flags fails
        // this equality test. Returning false makes the coordinator skip onNestedScroll for that
        // scroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A positive dyConsumed moves the view down by its recorded height, a negative one brings
        // it back to zero, and zero leaves it where it is.
        if (dyConsumed > 0) {
            showView(child);
        } else if (dyConsumed < 0) {
            hideView(child);
        }
    }

    private void showView(BottomNavigationView view) {
        view.clearAnimation();
        view.animate()
                .translationY(childHeight)
                .setDuration(200);
    }
}
