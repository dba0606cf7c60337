/*
 * Reuses FAQ unchanged except for the two resource ids.
 */
package com.zenneria.appdatausage.Activity;

import com.zenneria.appdatausage.R;

/**
 * The help screen: the FAQ screen with the help title and text.
 */
public class HelpActivity extends FAQ {
    /**
     * Runs before onCreate, so FAQ.onCreate reads these ids instead of its own defaults.
     */
    public HelpActivity() {
        title = R.string.help;
        text = R.string.help_text;
    }
}
