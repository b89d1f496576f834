// Stand-in for MPAndroidChart's ILineDataSet (not served by the registry; see README.md, section "Stand-ins").
// What LineChart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();
}
