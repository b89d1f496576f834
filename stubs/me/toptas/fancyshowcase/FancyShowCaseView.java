// Stand-in for FancyShowCaseView (not served by the registry; see README.md, section "Stand-ins").
// A plain overlay on the activity's decor view: dims it, rings the focused view and holds the inflated custom layout.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A builder-configured overlay that attaches itself to the activity's decor view, inflates the
 * optional custom layout and outlines the focused view.
 */
public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private View focus;
    private double radiusFactor = 1;
    private Animation enterAnimation;
    private int layout;
    private OnViewInflateListener inflateListener;
    private boolean closeOnTouch = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private FancyShowCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.argb(180, 0, 0, 0));
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (layout != 0) {
            View view = activity.getLayoutInflater().inflate(layout, this, false);
            addView(view);
            if (inflateListener != null) inflateListener.onViewInflated(view);
        }
        if (enterAnimation != null) startAnimation(enterAnimation);
    }

    public void removeView() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeOnTouch && event.getAction() == MotionEvent.ACTION_UP) removeView();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focus == null) return;
        int[] me = new int[2], it = new int[2];
        getLocationOnScreen(me);
        focus.getLocationOnScreen(it);
        float radius = (float) (Math.hypot(focus.getWidth(), focus.getHeight()) / 2 * radiusFactor);
        // Draws a white outline circle around the focused view; the library instead cuts a
        // transparent hole so the focused view shows through the dim.
        canvas.drawCircle(it[0] - me[0] + focus.getWidth() / 2f, it[1] - me[1] + focus.getHeight() / 2f, radius, paint);
    }

    public static class Builder {
        private final FancyShowCaseView view;

        public Builder(Activity activity) {
            view = new FancyShowCaseView(activity);
        }

        public Builder focusOn(View focus) {
            view.focus = focus;
            return this;
        }

        public Builder focusCircleRadiusFactor(double factor) {
            view.radiusFactor = factor;
            return this;
        }

        public Builder enterAnimation(Animation animation) {
            view.enterAnimation = animation;
            return this;
        }

        /** The caller removes the view when this animation ends; here a touch removes it at once. */
        public Builder exitAnimation(Animation animation) {
            // The animation argument is dropped in this stub, unlike the library, which plays it
            // when the overlay is dismissed.
            return this;
        }

        public Builder customView(int layout, OnViewInflateListener listener) {
            view.layout = layout;
            view.inflateListener = listener;
            return this;
        }

        public Builder closeOnTouch(boolean close) {
            view.closeOnTouch = close;
            return this;
        }

        public FancyShowCaseView build() {
            return view;
        }
    }
}
