// Stand-in for FancyShowCaseView's OnViewInflateListener (not served by the registry; see /work/shared/android-build.md).
package me.toptas.fancyshowcase;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
