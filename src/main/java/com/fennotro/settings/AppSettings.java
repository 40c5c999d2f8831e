/*
 * Shows the app preference switches, each backed by its own SharedPreferences file, and saves
 * changes through PreferenceToggleListener. onCreate shows the fingerprint card and hides the PIN,
 * IFT PIN, language and login PIN cards. It then sets each switch from its stored value and only
 * after that attaches the listeners. A switch whose key has never been stored starts checked.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.skyonlinerechargeservices.R;

import app.settings.ui.PreferenceToggleListener;

public class AppSettings extends AppCompatActivity {

    public CardView pinCard, iftPinCard, languageCard, loginPinCard;
    public Switch imageSwitch, fingerprintSwitch, pinSwitch, iftPinSwitch, loginPinSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        getSupportActionBar().setTitle(R.string.app_settings);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageSwitch = findViewById(R.id.switchImage);
        fingerprintSwitch = findViewById(R.id.switchFingerprint);
        pinCard = findViewById(R.id.cvValidatePIN);
        pinSwitch = findViewById(R.id.switchPIN);
        iftPinCard = findViewById(R.id.cvIFTValidatePIN);
        iftPinSwitch = findViewById(R.id.switchIFTValidatePIN);
        languageCard = findViewById(R.id.cvChangeLanguage);
        loginPinCard = findViewById(R.id.cvLoginPIN);
        loginPinSwitch = findViewById(R.id.switchLoginPIN);

        // The fingerprint card is made visible in code, while the four cards below are hidden.
        CardView fingerprintCard = findViewById(R.id.cvFingerprint);
        fingerprintCard.setVisibility(View.VISIBLE);

        pinCard.setVisibility(View.GONE);
        iftPinCard.setVisibility(View.GONE);
        languageCard.setVisibility(View.GONE);
        loginPinCard.setVisibility(View.GONE);

        SharedPreferences sharedImagePreferences = getSharedPreferences("image_pref", MODE_PRIVATE);

        // The getBoolean fallback of false is never reached because contains is checked first; a
        // missing key turns the switch on instead.
        if (sharedImagePreferences.contains("show_image")) {
            boolean showImage = sharedImagePreferences.getBoolean("show_image", false);
            imageSwitch.setChecked(showImage);
        } else {
            imageSwitch.setChecked(true);
        }

        SharedPreferences sharedFingerprintPreferences = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);

        if (sharedFingerprintPreferences.contains("login_using_fingerprint")) {
            boolean loginUsingFingerprint = sharedFingerprintPreferences.getBoolean("login_using_fingerprint", false);
            fingerprintSwitch.setChecked(loginUsingFingerprint);
        } else {
            fingerprintSwitch.setChecked(true);
        }

        SharedPreferences sharedPINPreferences = getSharedPreferences("pin_pref", MODE_PRIVATE);

        if (sharedPINPreferences.contains("validate_pin")) {
            boolean validatePin = sharedPINPreferences.getBoolean("validate_pin", false);
            pinSwitch.setChecked(validatePin);
        } else {
            pinSwitch.setChecked(true);
        }

        SharedPreferences sharedIFTPINPreferences = getSharedPreferences("ift_pin_pref", MODE_PRIVATE);

        if (sharedIFTPINPreferences.contains("ift_pin")) {
            boolean IFTPin = sharedIFTPINPreferences.getBoolean("ift_pin", false);
            iftPinSwitch.setChecked(IFTPin);
        } else {
            iftPinSwitch.setChecked(true);
        }

        SharedPreferences sharedLoginPINPreferences = getSharedPreferences("login_pin_pref", MODE_PRIVATE);

        if (sharedLoginPINPreferences.contains("login_pin")) {
            boolean loginPin = sharedLoginPINPreferences.getBoolean("login_pin", false);
            loginPinSwitch.setChecked(loginPin);
        } else {
            loginPinSwitch.setChecked(true);
        }

        // Listeners are attached only after every switch has its initial state, because setChecked
        // fires an attached listener when the state changes; attaching earlier would run the
        // listener for each loaded value. Each listener receives the preferences file of its own
        // switch and a distinct index from 0 to 4.
        imageSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, sharedImagePreferences, 0));

        fingerprintSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, sharedFingerprintPreferences, 1));

        pinSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, sharedPINPreferences, 2));

        iftPinSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, sharedIFTPINPreferences, 3));

        loginPinSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, sharedLoginPINPreferences, 4));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens SelectLanguage on top of this screen.
     */
    public void onChangeLanguageClick(View v) {
        Intent intent = new Intent(this, SelectLanguage.class);
        startActivity(intent);
    }
}
