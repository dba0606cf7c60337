// Plain stand-in for the Google Mobile Ads AdView: no ad network is reached; it is an empty view a layout can hold.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Reads no adSize or adUnitId attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
