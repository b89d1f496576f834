// Stand-in for TapTargetView's TapTargetSequence, support-library API of 1.12 (not served by the registry; see README.md, section "Stand-ins").
// Shows the targets one by one; a tap on a target goes to the next, an outer tap on a cancelable target ends the sequence.
package com.getkeepsafe.taptargetview;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class TapTargetSequence {
    public interface Listener {
        void onSequenceFinish();

        void onSequenceStep(TapTarget lastTarget, boolean targetClicked);

        void onSequenceCanceled(TapTarget lastTarget);
    }

    private final Activity activity;
    private final Queue<TapTarget> targets = new LinkedList<>();
    private Listener listener;

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    public TapTargetSequence targets(TapTarget... targets) {
        Collections.addAll(this.targets, targets);
        return this;
    }

    public TapTargetSequence listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final TapTarget target = targets.poll();
        if (target == null) {
            if (listener != null) listener.onSequenceFinish();
            return;
        }
        TapTargetView.showFor(activity, target, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                if (listener != null) listener.onSequenceStep(target, true);
                start();
            }

            @Override
            public void onOuterCircleClick(TapTargetView view) {
                if (target.cancelable) {
                    view.dismiss(false);
                    if (listener != null) listener.onSequenceCanceled(target);
                }
            }
        });
    }
}
