// Plain stand-in for MPAndroidChart's Description: the stand-in chart never draws a description,
// so only the switch the callers use is here.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
