package cn.org.privevio.wordtwo.activity;

import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.utils.UrlStr;

/**
 * A note synced to the cloud (extra "docId"): its page, named by its cloudId, in a WebView.
 */
public class NotePreviewActivity extends WebPreviewActivity {

    @Override
    public void setDatas() {
        Docs doc = DaoManager.getInstance(this).getDoc(getIntent().getLongExtra("docId", 0));
        if (doc != null && doc.getCloudId() != null) {
            setTitle(doc.getTitle());
            webView.loadUrl(UrlStr.noteHtmlBaseUrl + "/" + doc.getCloudId() + ".html");
        }
    }
}
