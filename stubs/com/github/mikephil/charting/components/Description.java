// Stand-in for MPAndroidChart's Description (not served by the registry; see /work/shared/android-build.md).
// LineChart draws no description text.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) { }
}
