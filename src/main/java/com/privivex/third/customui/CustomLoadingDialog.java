/*
 * Shows a non-cancelable loading dialog. Its style, layout and text view are looked up by name
 * through ResTool. The text view exists only after onCreate has run, so text meant to appear when
 * the dialog first shows must be passed to the constructor.
 */
package com.privivex.third.customui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.privivex.third.util.ResTool;

/**
 * 用于显示进度
 * 
 */
public class CustomLoadingDialog extends AlertDialog {

	private TextView textView;
	/**
	 * Starts empty so that onCreate always sets a non-null text. Only a non-empty constructor
	 * argument replaces it.
	 */
	private String text = "";
	@SuppressWarnings("unused")
	private Context context;

	@SuppressWarnings("deprecation")
	public CustomLoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public CustomLoadingDialog(Context context, String content) {
		super(context, ResTool.getStyleId("loadingDialog"));
		this.context = context;
		if (content != null && content.length() != 0) text = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long time = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		this.setCancelable(false);
		System.out.println("super->" + (System.currentTimeMillis() - time));
		time = System.currentTimeMillis();
		setContentView(ResTool.getLayoutId("loading_dialog"));
		textView = (TextView) findViewById(ResTool.getIdId("content_text"));
		textView.setText(text);
		System.out.println("settext->" + (System.currentTimeMillis() - time));
	}

	/**
	 * 设置显示的内容
	 * 
	 * @param content
	 */
	public void setDialogContent(String content) {
		// Null or empty content is ignored. Before onCreate the view is still null, so the call
		// has no effect.
		if (content == null || content.length() == 0) return;
		if (textView != null) textView.setText(content);
	}

}
