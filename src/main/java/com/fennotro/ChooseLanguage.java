/*
 * Shows the language picker screen: the three radio buttons are looked up into public fields, the
 * action bar gets the select-language title, and the save button's click is handed to a
 * ScreenClickListener built with this activity and the value 1.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ScreenClickListener;

import com.skyonlinerechargeservices.R;

public class ChooseLanguage extends AppCompatActivity {

    public RadioButton englishRadio, hindiRadio, marathiRadio;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        getSupportActionBar().setTitle(R.string.select_language);

        englishRadio = findViewById(R.id.rbEnglish);
        hindiRadio = findViewById(R.id.rbHindi);
        marathiRadio = findViewById(R.id.rbMarathi);

        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new ScreenClickListener(this, 1));
    }
}
