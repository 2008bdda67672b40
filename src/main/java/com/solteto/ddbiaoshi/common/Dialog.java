/*
 * Shows a modal dialog with a message and two buttons, and reports the tapped button to a
 * DialogClickListener.
 */
package com.solteto.ddbiaoshi.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solteto.ddbiaoshi.R;

/**
 * 两个按钮的提示框：标着 cancle 的按钮回调 confirm()，标着 ok 的按钮回调 cancel()
 */
public class Dialog {

	/**
	 * The labels are read on each call, so reassigning ok or cancle changes every dialog shown
	 * afterwards.
	 */
	public static String ok = "确定";
	public static String cancle = "取消";

	public static void showSelectDialog(Context context, String message, final DialogClickListener listener) {
		final android.app.Dialog dialog = new android.app.Dialog(context, R.style.DialogStyle);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.title)).setText(message);
		Button cancleBt = (Button) dialog.findViewById(R.id.cancel);
		cancleBt.setText(cancle);
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both handlers dismiss the dialog before calling back, so each callback runs with
				// the dialog already closed.
				dialog.dismiss();
				listener.confirm();
			}
		});
		Button okBt = (Button) dialog.findViewById(R.id.ok);
		okBt.setText(ok);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancel();
			}
		});
		dialog.show();
	}

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}
}
