package brinoria.compass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The privacy policy page. Its callers open it only when a network is available.
 */
public class Main_policy extends AppCompatActivity {

    /**
     * Package-visible so the tests compare the page's loaded URL with this value.
     */
    static final String POLICY_URL = "https://link.example/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is the whole content view, so it is the first child of android.R.id.content.
        WebView webView = new WebView(this);
        // Links inside the policy stay in this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(POLICY_URL);
    }
}
