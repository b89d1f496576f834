// Stand-in for TapTargetView's TapTargetView, support-library API of 1.12 (not served by the registry; see README.md, section "Stand-ins").
// A plain overlay on the window's decor view: dims it, rings the target view and shows the title.
// A tap inside the target's bounds calls onTargetClick, anywhere else onOuterCircleClick.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TapTargetView extends View {
    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onOuterCircleClick(TapTargetView view) {
        }
    }

    private final TapTarget target;
    private final Listener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public TapTargetView(Context context, TapTarget target, Listener listener) {
        super(context);
        this.target = target;
        this.listener = listener != null ? listener : new Listener();
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        return show((ViewGroup) activity.getWindow().getDecorView(), target, listener);
    }

    public static TapTargetView showFor(Dialog dialog, TapTarget target, Listener listener) {
        return show((ViewGroup) dialog.getWindow().getDecorView(), target, listener);
    }

    private static TapTargetView show(ViewGroup decor, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(decor.getContext(), target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Removes the overlay at once and ignores tappedTarget; the library animates the view out and
     * then calls the listener's onTargetDismissed, which this Listener lacks.
     */
    public void dismiss(boolean tappedTarget) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** The target's bounds in this overlay's coordinates. */
    private Rect targetBounds() {
        int[] me = new int[2], it = new int[2];
        getLocationOnScreen(me);
        target.view.getLocationOnScreen(it);
        bounds.set(it[0] - me[0], it[1] - me[1], it[0] - me[0] + target.view.getWidth(), it[1] - me[1] + target.view.getHeight());
        return bounds;
    }

    private int color(int res, int fallback) {
        return res != -1 ? getContext().getColor(res) : fallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = targetBounds();
        float density = getResources().getDisplayMetrics().density;
        float radius = Math.max(target.targetRadius * density, (float) Math.hypot(r.width(), r.height()) / 2);
        int dim = color(target.dimColor, Color.BLACK);
        canvas.drawColor(Color.argb(77, Color.red(dim), Color.green(dim), Color.blue(dim)));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color(target.outerCircleColor, Color.BLUE));
        paint.setAlpha((int) (target.outerCircleAlpha * 255));
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius * 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setColor(color(target.targetCircleColor, Color.WHITE));
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color(target.titleTextColor, Color.WHITE));
        paint.setTextSize(target.titleTextDimen != -1 ? getResources().getDimension(target.titleTextDimen) : 20 * density);
        boolean below = r.centerY() < getHeight() / 2;
        float y = below ? r.exactCenterY() + radius + paint.getTextSize() * 1.5f : r.exactCenterY() - radius - paint.getTextSize();
        canvas.drawText(String.valueOf(target.title), 16 * density, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cancelable flag is never read: every tap outside the target's bounds goes to
        // onOuterCircleClick, whereas the library tells the outer circle apart from the rest and
        // calls onTargetCancel for taps outside both when the target is cancelable.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (targetBounds().contains((int) event.getX(), (int) event.getY())) {
                listener.onTargetClick(this);
            } else {
                listener.onOuterCircleClick(this);
            }
        }
        return true;
    }
}
