/*
 * Shows a choice of English, Hindi or Marathi, pre-selecting the one saved under "language_code"
 * in the "language_pref" preferences. Saving is handed to ValueClickListener together with those
 * preferences.
 */
package com.fennotro.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ValueClickListener;

import com.skyonlinerechargeservices.R;

public class SelectLanguage extends AppCompatActivity {

    public RadioButton englishButton, hindiButton, marathiButton;
    public Button saveButton;

    /**
     * Stays empty when no code has been saved yet.
     */
    public String selectedLanguage = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        getSupportActionBar().setTitle(R.string.change_language);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        englishButton = findViewById(R.id.rbEnglish);
        hindiButton = findViewById(R.id.rbHindi);
        marathiButton = findViewById(R.id.rbMarathi);
        saveButton = findViewById(R.id.btnSave);

        SharedPreferences langPref = getSharedPreferences("language_pref", MODE_PRIVATE);
        // Without a saved code, no button is checked; a saved code other than "en", "hi" or "mr"
        // also leaves all three unchecked. The "en" default is never used, since the key has
        // already been checked to exist.
        if (langPref.contains("language_code")) {
            selectedLanguage = langPref.getString("language_code", "en");
            if (selectedLanguage.equals("en")) {
                englishButton.setChecked(true);
            } else if (selectedLanguage.equals("hi")) {
                hindiButton.setChecked(true);
            } else if (selectedLanguage.equals("mr")) {
                marathiButton.setChecked(true);
            }
        }

        // The listener receives code 24, this activity and the same preferences read above.
        saveButton.setOnClickListener(new ValueClickListener(24, this, langPref));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
