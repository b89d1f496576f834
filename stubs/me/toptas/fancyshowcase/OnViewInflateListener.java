// Stand-in for FancyShowCaseView's OnViewInflateListener (not served by the registry; see README.md, section "Stand-ins").
package me.toptas.fancyshowcase;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
