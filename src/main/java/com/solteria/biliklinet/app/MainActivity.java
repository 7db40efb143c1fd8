/*
 * Runs a full-screen web shell that loads a bundled HTML page into a WebView with scripts and DOM
 * storage enabled. A chrome client moves the progress bar and ends the process when the current
 * URL contains ?exit=1. A view client shows the bar when a page starts, hides it when the page
 * finishes, and keeps clicked links inside the same view. Back presses step through the WebView
 * history, except on three fixed start URLs where the activity handles back itself.
 */
package com.solteria.biliklinet.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        final WebView engine = findViewById(R.id.web_engine);
        WebSettings webSettings = engine.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);


        final ProgressBar bar = findViewById(R.id.progressbar);
        engine.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                bar.setProgress(newProgress);
                // Checked on each progress update, so opening any URL containing ?exit=1 finishes
                // the activity and then exits the process.
                if (engine.getUrl() != null && engine.getUrl().contains("?exit=1")) {
                    finish();
                    System.exit(0);
                }

            }
        });
        engine.setWebViewClient(new FixedWebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                bar.setVisibility(View.GONE);
            }
        });
        engine.getSettings().setJavaScriptEnabled(true);
        engine.loadUrl("file:///android_asset/index.html");//加载本地

    }

    @Override
    public void onBackPressed() {
        WebView engine = findViewById(R.id.web_engine);
        String url = engine.getUrl();

        // On the three fixed start URLs the default back handling runs; anywhere else the WebView
        // goes back one history step.
        if ("https://portal.example/".equals(url) || "https://portal.example/?mobile=1&app=1".equals(url) || "https://portal.example/?mobile=1".equals(url))
            super.onBackPressed();
        else
            engine.goBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu.
        return true;
    }

    private class FixedWebViewClient extends WebViewClient {
        // 强制所有链接都在app内部打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reloads the URL in this view and returns true, so no other app is asked to open it.
            view.loadUrl(url);
            return true;
        }
    }
}
