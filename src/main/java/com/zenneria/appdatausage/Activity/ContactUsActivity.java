/*
 * A screen where the user writes a message and hands it to a mail app, addressed to the app's
 * contact address. onCreate sets up the toolbar, stores the title from the intent and wires the
 * send button. Each click runs sendMessage, which reads the field and builds the mail, so onCreate
 * must have set title before any send.
 */
package com.zenneria.appdatausage.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zenneria.appdatausage.R;

public class ContactUsActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and never null after that; sendMessage reads it again as the mail's
     * subject.
     */
    private String title;
    private EditText edtMessage;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so resources on this screen resolve through LocaleHelper's
        // chosen locale.
        super.attachBaseContext(com.zenneria.appdatausage.query.LocaleHelper.applyLocale(newBase));
    }

    /**
     * Only defers to the superclass; onOptionsItemSelected sends the up arrow here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The themed getColor overload exists only from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor));
        }
        // HomeActivity passes "Contact us" or "Suggestion"; the title is also the mail's subject.
        title = getIntent().getStringExtra("Title");
        // With no extra the screen falls back to the contact-us string, so the subject is never
        // null.
        if (title == null) {
            title = getString(R.string.contact_us);
        }
        android.support.v7.app.ActionBar ab=getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        edtMessage = (EditText) findViewById(R.id.edtMessage);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    // An empty message is refused on the field; otherwise the message goes to a mail app.
    private void sendMessage() {
        // The text is trimmed, so a message of only spaces counts as empty and is refused.
        String message = edtMessage.getText().toString().trim();
        if (message.isEmpty()) {
            edtMessage.setError(getString(R.string.empty_message));
            return;
        }
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mail; the address comes
        // from a string resource.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, title);
        mail.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(mail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Other items go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
