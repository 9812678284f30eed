package uk.co.velrovia.communityapp.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser for http(s) links: loads the "url" extra and shows the "title" extra, if any, as
 * the screen title.
 */
public class BrowserActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed inside the page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
