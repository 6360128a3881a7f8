/*
 * Upgrade prompt dialog, stretched to the display width, with an app name, logo, button label and
 * reason text. The text setters ignore empty strings and keep what the layout already shows. A
 * click on the update button goes to the UpListener set through setUpListener and does not close
 * the dialog. The close icon dismisses it, and setCancelHide removes that icon.
 */
package cn.org.privevio.wordtwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.UpListener;

import com.longtu.base.util.StringUtils;

public class UpDialog extends Dialog implements View.OnClickListener {
	private ImageView ivClose;
	private UpListener upListener;
	private Button btnUp;
	private TextView tvName;
	private TextView tvTitle;
	private TextView tvReason;
	private ImageView ivLogo;

	public void setUpListener(UpListener upListener) {
		this.upListener = upListener;
	}

	/**
	 * The views are looked up in the constructor, so the null check only matters if the layout
	 * lacks the view.
	 */
	public void setCancelHide() {
		if (ivClose != null) {
			ivClose.setVisibility(View.GONE);
		}


	}

	public void setAppName(String appName) {
		if (!StringUtils.isEmpty(appName))
			if (tvName != null)
				tvName.setText(appName);
	}

	public void setUp(String up) {
		if (!StringUtils.isEmpty(up)) {
			if (btnUp != null)
				btnUp.setText(up);
		}

	}

	/**
	 * Takes a drawable resource id; unlike the text setters, it has no empty-value check.
	 */
	public void setLogo(int ivLogoID) {
		if (ivLogo != null)
			ivLogo.setImageResource(ivLogoID);
	}

	public UpDialog(Context context) {
		this(context, R.style.loadingDialog);

	}

	/**
	 * The window is stretched to the full display width once the layout is set.
	 */
	public UpDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.dialog_upgrade);
		// Width comes from the default display's full width; height is left as the theme sets it.
		WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMgr.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth(); //设置宽度
		this.getWindow().setAttributes(lp);

		setCanceledOnTouchOutside(true);
		// This call comes after setCanceledOnTouchOutside(true), so the dialog ends up not
		// cancelable and the back key cannot close it.
		setCancelable(false);
		ivClose = findViewById(R.id.ivClose);
		ivLogo = findViewById(R.id.ivLogo);
		tvName = findViewById(R.id.tvName);
		tvTitle = findViewById(R.id.tvTitle);
		tvReason = findViewById(R.id.tvReason);
		btnUp = findViewById(R.id.btnUp);
		btnUp.setOnClickListener(this);
		ivClose.setOnClickListener(this);


	}


	public void setTvReason(String hint) {
		// Turns the two-character sequence backslash-n in the incoming text into real line breaks,
		// so "a\nb" received as plain characters displays on two lines.
		if (!StringUtils.isEmpty(hint))
			tvReason.setText(hint.replace("\\n", "\n"));

	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivClose) {
			// Dismisses only a showing dialog, so repeated taps do nothing extra.
			if (UpDialog.this.isShowing())
				UpDialog.this.dismiss();

		} else if (v.getId() == R.id.btnUp) {

			// Without a registered listener, the button does nothing.
			if (upListener != null)
				upListener.Up();


		}

	}
}
