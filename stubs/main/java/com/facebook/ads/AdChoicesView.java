// Plain stand-in for the Facebook Audience Network AdChoicesView: no ad network is reached; it only shows the text "AdChoices".
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
