/*
 * Robolectric tests of the settings screen and the screens it leads to. They check that a language
 * chosen in settings applies to screens built afterwards, that the about and licence entries start
 * their screens, and that the FAQ and help screens show their texts. The last tests cover the
 * contact screen: a blank message is refused, and a filled one goes out as a mailto: intent. tap
 * clicks a preference's row in the list and returns the intent it started.
 */
package com.zenneria.appdatausage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneria.appdatausage.Activity.AboutUs;
import com.zenneria.appdatausage.Activity.ContactUsActivity;
import com.zenneria.appdatausage.Activity.FAQ;
import com.zenneria.appdatausage.Activity.HelpActivity;
import com.zenneria.appdatausage.Activity.OpenSourceLicenses;
import com.zenneria.appdatausage.Activity.SettingsActivity;
import com.zenneria.appdatausage.query.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * The first locale of the activity's configuration, the one its resources resolve with.
     */
    private static Locale locale(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0);
    }

    // Taps the entry in the settings list and returns the screen it asked to open.
    private static Intent tap(SettingsActivity settings, String key) {
        // The row is found by comparing each adapter item with this Preference instance by
        // identity. If no row matches, nothing is clicked and the returned intent is null.
        Preference entry = settings.findPreference(key);
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == entry) {
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void chosenLanguageAppliesToTheNextScreen() {
        // The app starts with French resources.
        RuntimeEnvironment.setQualifiers("fr");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("fr", locale(settings).getLanguage());

        ((ListPreference) settings.findPreference(LocaleHelper.LANGUAGE_KEY)).setValue("en");

        FAQ next = Robolectric.buildActivity(FAQ.class).setup().get();
        assertEquals("en", locale(next).getLanguage());
    }

    @Test
    public void aboutUsAndLicenceEntriesOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Intent licences = tap(settings, "pref_open_source_licences");
        assertEquals(OpenSourceLicenses.class.getName(), licences.getComponent().getClassName());
        Intent about = tap(settings, "pref_about_us");
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());

        AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        // The version text is the version label, a colon, a space and "Reloaded".
        assertEquals(aboutUs.getString(R.string.version) + ": Reloaded",
                ((TextView) aboutUs.findViewById(R.id.txtVersion)).getText().toString());
    }

    @Test
    public void faqAndHelpShowTheirText() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        // FAQ and help fill the same txtText view and take their titles from string resources.
        assertEquals(faq.getString(R.string.faq), faq.getSupportActionBar().getTitle());
        assertEquals(faq.getString(R.string.faq_text), ((TextView) faq.findViewById(R.id.txtText)).getText().toString());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(help.getString(R.string.help), help.getSupportActionBar().getTitle());
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.txtText)).getText().toString());
    }

    @Test
    public void emptyMessageIsRefused() {
        Intent suggestion = new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class)
                .putExtra("Title", "Suggestion");
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, suggestion).setup().get();
        // The Title extra becomes the action bar title.
        assertEquals("Suggestion", activity.getSupportActionBar().getTitle());

        EditText message = (EditText) activity.findViewById(R.id.edtMessage);
        // Text of only spaces counts as empty: the field gets an error and no mail intent is
        // started.
        message.setText("   ");
        activity.findViewById(R.id.btnSend).performClick();

        assertEquals(activity.getString(R.string.empty_message), message.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void messageIsMailedWithTheTitleAsSubject() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.edtMessage)).setText("Hello");
        activity.findViewById(R.id.btnSend).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The message is sent as EXTRA_TEXT of an ACTION_SENDTO intent to a mailto: address.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@zenneria.com", mail.getDataString());
        // Without a Title extra the subject falls back to "Contact us".
        assertEquals("Contact us", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
