// Stand-in for MPAndroidChart's YAxis (not served by the registry; see /work/shared/android-build.md).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
