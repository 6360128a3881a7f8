/*
 * Modal dialog showing download progress as a bar and a percentage label. Callers set the maximum
 * first and then push progress values. When progress equals the maximum, a delayed handler message
 * puts the bar and label back to zero. The close icon starts hidden; a click on it shows a toast
 * and dismisses the dialog.
 */
package cn.org.privevio.wordtwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;

import com.longtu.base.util.ToastUtils;

public class DownProgressDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private View view;
	private ProgressBar pbDown;
	private TextView tvProgress;
	private ImageView ivClose;

	public DownProgressDialog(Context context) {
		this(context, R.style.loadingDialog);

	}

	public DownProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_down_progress, null);
		setContentView(view);
		pbDown = view.findViewById(R.id.pbDown);
		tvProgress = view.findViewById(R.id.tvProgress);
		ivClose = view.findViewById(R.id.ivClose);
		ivClose.setOnClickListener(this);
		ivClose.setVisibility(View.GONE);
		// Neither outside taps nor the back key close the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

	}

	public void setMax(int max) {
		if (pbDown != null)
			pbDown.setMax(max);
	}

	public int getMax() {
		return pbDown.getMax();
	}

	public void setProgress(int progress) {
		if (pbDown != null) {
			pbDown.setProgress(progress);
			int max = getMax();
			// The 100L promotes the multiplication to long so large byte counts cannot overflow
			// int; for example progress 512 of max 2048 gives 51200 / 2048 = 25, shown as "25%",
			// and a max of 0 shows "0%" instead of dividing by zero.
			tvProgress.setText((max > 0 ? (int) (getProgress() * 100L / max) : 0) + "%");
			// Every call that lands exactly on the maximum queues another reset message, so
			// repeated calls at 100% schedule repeated resets.
			if (getMax() == getProgress())
				handler.sendEmptyMessageDelayed(1, 500);
		}

	}

	public int getProgress() {
		if (pbDown != null)

			return pbDown.getProgress();
		else
			return 0;
	}

	// resets the progress display shortly after a download completes
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only code 1, the code sent from setProgress, is handled.
			if (msg.what == 1) {
				tvProgress.setText("0%");
				pbDown.setProgress(0);
			}


		}
	};


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivClose) {
			ToastUtils.show(context, "后台下载...");
			DownProgressDialog.this.dismiss();


		}
	}
}
