package com.beltarex.ducklib.base.ui.bottom_nav;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import d.e.a.b.m.d_2;

public class BottomNavigationViewBehavior extends CoordinatorLayout.c_2<d_2> {
    private int childHeight;

    private void hideView(d_2 view) {
        view.clearAnimation();
        view.animate()
                .translationY(0)
                .setDuration(200);
    }

    @Override
    public boolean a(CoordinatorLayout parent, d_2 child, int layoutDirection) {
        // The height is captured on each layout, so the offset follows the current size; before
        // the first layout it is 0.
        childHeight = child.getHeight();
        return super.a(parent, child, layoutDirection);
    }

    @Override
    public boolean b(CoordinatorLayout coordinatorLayout,
                                       d_2 child,
                                       View directTargetChild,
                                       View target,
                                       int nestedScrollAxes,
                                       int type) {
        // Only purely vertical nested scrolls are accepted; a value with both axis flags fails the
        // equality test.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void a(CoordinatorLayout coordinatorLayout, d_2 child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Positive dyConsumed moves the view down by its height and negative moves it back to 0;
        // zero changes nothing.
        if (dyConsumed > 0) {
            showView(child);
        } else if (dyConsumed < 0) {
            hideView(child);
        }
    }

    private void showView(d_2 view) {
        view.clearAnimation();
        view.animate()
                .translationY(childHeight)
                .setDuration(200);
    }
}
