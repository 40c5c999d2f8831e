/*
 * Shows a web page in a WebView with JavaScript on and a WebClient attached. It loads the Url
 * extra and uses the Title extra as the action bar title. The back key steps back through page
 * history before leaving, and the up arrow goes through onBackPressed.
 */
package com.fennotro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import web.WebClient;

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient(this));

        Intent intent = getIntent();
        // Both extras must be present. If either is missing, nothing is loaded and the title stays
        // at its default.
        if(intent.hasExtra("Title") && intent.hasExtra("Url")) {
            String title = intent.getStringExtra("Title");
            String url = intent.getStringExtra("Url");

            getSupportActionBar().setTitle(title);
            webView.loadUrl(url);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                // Consuming the key keeps the activity open while there is page history to go back
                // to.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // This path does not pass through onKeyDown, so it leaves the screen without stepping back
        // through page history.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
