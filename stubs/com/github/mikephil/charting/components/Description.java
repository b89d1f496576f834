// Stand-in for MPAndroidChart's Description (not served by the registry; see README.md, section "Stand-ins").
// LineChart draws no description text.
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Ignores the flag, while MPAndroidChart turns the description on or off.
     */
    public void setEnabled(boolean enabled) { }
}
