/*
 * Shows the page at the "url" extra in a WebView built in code, with JavaScript on; the "title"
 * extra, when given, replaces the screen title. Subclasses can override initDatas and setDatas to
 * choose title and URL themselves.
 */
package cn.org.privevio.wordtwo.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telririx.doclib.activity.BaseActivity;

/**
 * A web page in a WebView: extras "title" and "url".
 */
public class WebPreviewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    public void setContentView() {
        webView = new WebView(this);
        setContentView(webView);
    }

    @Override
    public void initViews() {
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this view instead of another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initDatas() {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    public void setDatas() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
