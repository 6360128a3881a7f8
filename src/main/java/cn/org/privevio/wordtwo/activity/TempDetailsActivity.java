/*
 * Shows one backend template and turns it into a local document. onCreate's hooks read the
 * template id and document type from the extras, then ask for the details, and onSuccess fills the
 * title and list. A tap on the use button runs useTemplate, which checks login and VIP, creates
 * the document and streams the file on a worker thread. That thread reports only through the
 * main-looper handler, which moves the progress dialog and finally marks the document saved or
 * re-enables the button.
 */
package cn.org.privevio.wordtwo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.adapter.TempDetailsAdapter;
import cn.org.privevio.wordtwo.dialog.DownProgressDialog;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.TemplateBean;
import com.telririx.doclib.bean.TemplateDetailsBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.event.FolderEventMsg;
import com.telririx.doclib.utils.UserContants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A template's details (extras id, docType). "使用模板" makes an unsaved document of type docType
 * in folder 1 and downloads the template's file into its path while the progress shows; only a
 * complete file saves it (status 1), tells the home list and closes the screen.
 */
public class TempDetailsActivity extends BaseActivity {
    /**
     * Message codes for the handler: PROGRESS is sent after each chunk written, and exactly one of
     * DONE or FAILED ends each download.
     */
    private static final int PROGRESS = 1;
    private static final int DONE = 2;
    private static final int FAILED = 3;
    private ListView lvDetails;
    private Button btnUse;
    private long id;
    private int docType;
    /**
     * Stays null until a details answer with stateCode 0 arrives; useTemplate does nothing while
     * it is null.
     */
    private TemplateBean templateBean;
    private DaoManager daoManager;
    private DownProgressDialog downProgressDialog;

    /**
     * Takes the download's progress (arg1 of arg2 bytes) and its end (obj = the docId).
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, since the handler is bound to the main looper; the download
            // thread never touches views itself.
            switch (msg.what) {
                case PROGRESS:
                    downProgressDialog.setMax(msg.arg2);
                    downProgressDialog.setProgress(msg.arg1);
                    break;
                case DONE:
                    long docId = (long) msg.obj;
                    // Status 1 is set only here, after a complete file; an EventBus post of type
                    // DOC_UPDATE with the docId lets subscribers refresh that document before the
                    // screen closes.
                    daoManager.saveDocStatus(docId, 1);
                    FolderEventMsg folderEventMsg = new FolderEventMsg();
                    folderEventMsg.setType(HomeActivity.DOC_UPDATE);
                    folderEventMsg.setDocId(docId);
                    EventBus.getDefault().post(folderEventMsg);
                    downProgressDialog.dismiss();
                    finish();
                    break;
                case FAILED:
                    downProgressDialog.dismiss();
                    // The button was disabled when the download started; enabling it lets the user
                    // try again, which creates a new document.
                    btnUse.setEnabled(true);
                    ToastUtils.show(TempDetailsActivity.this, "模板下载失败，文档未保存");
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_temp_details);
    }

    @Override
    public void initViews() {
        lvDetails = findViewById(R.id.lvDetails);
        btnUse = findViewById(R.id.btnUse);
        downProgressDialog = new DownProgressDialog(this);
    }

    @Override
    public void initDatas() {
        // Without extras, id falls back to 0 and docType to 6.
        id = getIntent().getLongExtra("id", 0);
        docType = getIntent().getIntExtra("docType", 6);
        daoManager = DaoManager.getInstance(this);
    }

    @Override
    public void setDatas() {
        // onCreate calls setDatas after initDatas, so id is already read; the answer comes back
        // under request code 0.
        sendParams(apiAskService.templateDetails(id), 0);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        if (response.body() instanceof TemplateDetailsBean) {
            TemplateDetailsBean templateDetailsBean = (TemplateDetailsBean) response.body();
            // stateCode 0 with data is the backend's success; any other answer shows the backend's
            // msg as a toast.
            if (templateDetailsBean.getStateCode() == 0 && templateDetailsBean.getData() != null) {
                templateBean = templateDetailsBean.getData();
                setTitle(templateBean.getName());
                lvDetails.setAdapter(new TempDetailsAdapter(templateBean.getImgUrl(), templateBean.getDescription()));
            } else {
                ToastUtils.show(this, templateDetailsBean.getMsg());
            }
        }
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
        btnUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUse:
                useTemplate();
                break;
        }
    }

    /**
     * Makes the document for the current user and downloads the file off the main thread. A VIP
     * template needs a user (else login), then a VIP user.
     */
    private void useTemplate() {
        if (templateBean == null || StringUtils.isEmpty(templateBean.getFileUrl())) {
            return;
        }
        // Reloads the stored user into UserContants.userBean, so a login done since this screen
        // opened counts for the checks below.
        setLoginUser();
        if (templateBean.getIsVip() == 1) {
            if (UserContants.userBean == null) {
                Jump(LoginActivity.class);
                return;
            }
            if (!isVip()) {
                showVipDialog("此模板VIP用户专享", "S");
                return;
            }
        }
        // The document row exists before any byte arrives; on failure the worker deletes only the
        // file, not the row.
        Docs doc = daoManager.createDoc(templateBean.getName(), docType);
        if (doc == null) {
            ToastUtils.show(this, "文档创建失败");
            return;
        }
        // Disabled so a second tap cannot start a second download while this one runs.
        btnUse.setEnabled(false);
        downProgressDialog.show();
        final long docId = doc.getID();
        final File file = new File(daoManager.getDocPath(doc));
        final Call<ResponseBody> call = apiAskService.download(templateBean.getFileUrl());
        new Thread(() -> {
            boolean done = false;
            try {
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        // contentLength is -1 when the server sends no length.
                        long max = response.body().contentLength();
                        byte[] buffer = new byte[8192];
                        int n, progress = 0;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            progress += n;
                            // For a 20000-byte file read as 8192, 8192 and 3616 bytes, the dialog
                            // gets 8192/20000, 16384/20000 and 20000/20000; with no length the max
                            // follows progress, so the bar always shows full.
                            handler.obtainMessage(PROGRESS, progress, (int) Math.max(max, progress)).sendToTarget();
                        }
                        // Complete when the length was unknown or every announced byte arrived;
                        // 16384 of 20000 counts as failed.
                        done = max < 0 || progress == max;
                    }
                }
            } catch (IOException e) {
            }
            if (!done) {
                // A part of a file is no document: the home list's reminder offers it as unsaved.
                file.delete();
            }
            // Every path, including a caught IOException, ends in one message carrying the docId.
            handler.obtainMessage(done ? DONE : FAILED, docId).sendToTarget();
        }).start();
    }
}
