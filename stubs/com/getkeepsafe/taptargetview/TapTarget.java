// Stand-in for TapTargetView's TapTarget, support-library API of 1.12 (not served by the registry; see README.md, section "Stand-ins").
// Keeps the target view, the title and what TapTargetView draws; colours and the text size are resource ids.
package com.getkeepsafe.taptargetview;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

public class TapTarget {
    final View view;
    final CharSequence title;
    int id = -1;
    boolean cancelable = true;
    float outerCircleAlpha = 0.96f;
    int targetRadius = 44;
    int titleTextDimen = -1, targetCircleColor = -1, titleTextColor = -1, dimColor = -1, outerCircleColor = -1;

    protected TapTarget(View view, CharSequence title) {
        this.view = view;
        this.title = title;
    }

    public static TapTarget forView(View view, CharSequence title) {
        return new TapTarget(view, title);
    }

    /** Targets the toolbar's navigation button (the ImageButton showing its navigation icon), or the toolbar itself. */
    public static TapTarget forToolbarNavigationIcon(Toolbar toolbar, CharSequence title) {
        Drawable icon = toolbar.getNavigationIcon();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (icon != null && child instanceof ImageButton && ((ImageButton) child).getDrawable() == icon) {
                return new TapTarget(child, title);
            }
        }
        return new TapTarget(toolbar, title);
    }

    public TapTarget tintTarget(boolean tint) {
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        return this;
    }

    public TapTarget cancelable(boolean status) {
        cancelable = status;
        return this;
    }

    public TapTarget outerCircleAlpha(float alpha) {
        outerCircleAlpha = alpha;
        return this;
    }

    /** In dp. */
    public TapTarget targetRadius(int targetRadius) {
        this.targetRadius = targetRadius;
        return this;
    }

    public TapTarget titleTextDimen(int dimen) {
        titleTextDimen = dimen;
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        targetCircleColor = color;
        return this;
    }

    public TapTarget titleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public TapTarget dimColor(int color) {
        dimColor = color;
        return this;
    }

    public TapTarget outerCircleColor(int color) {
        outerCircleColor = color;
        return this;
    }

    public TapTarget id(int id) {
        this.id = id;
        return this;
    }

    public int id() {
        return id;
    }
}
