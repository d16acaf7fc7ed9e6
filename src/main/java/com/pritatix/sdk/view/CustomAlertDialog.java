/*
 * Builds an AlertDialog whose whole content is the custom_alert_dialog layout from the app's own
 * resources, with layouts and ids looked up by name at runtime. The title, message and button
 * setters fill views in that layout and never call super, so the builder's own title, message and
 * button areas stay empty. create() then hides whichever button was not set, or adds a default
 * confirm button when neither was, and attaches the layout. Call the setters before create(),
 * because it picks the button layout from which button fields are still null.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.util.ResUtil;

public class CustomAlertDialog extends AlertDialog.Builder{
	/**
	 * Kept for resource lookups and, in setMessage, for the display size from its window manager.
	 */
	private Activity mActivity;
	/**
	 * Root of the inflated layout; every lookup searches within it, so the layout must define each
	 * id used here or the lookup yields null and the next call on it throws.
	 */
	private View mView;
	/**
	 * Assigned only in create(); the click handlers pass it to listeners and dismiss it, and the
	 * buttons can only be clicked once create() has attached the view.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Stays null until the matching setter looks the button up; create() treats null as "caller
	 * never set this button".
	 */
	private Button positiveBtn,negativeBtn;
	
	public CustomAlertDialog(Activity context,int themeResId) {
		super(context, themeResId);
		mActivity = context;
		int view_id = mActivity.getResources().getIdentifier("custom_alert_dialog", "layout", mActivity.getPackageName());
		mView = View.inflate(context, view_id, null);
	}

	public CustomAlertDialog(Activity context) {
		super(context);
		mActivity = context;
		int view_id = mActivity.getResources().getIdentifier("custom_alert_dialog", "layout", mActivity.getPackageName());
		mView = View.inflate(context, view_id, null);
	}
	
	/**
	 * Shows the title row and the divider and sets the title text in them.
	 */
	@Override
	public AlertDialog.Builder setTitle(CharSequence title) {
		int view_id = mActivity.getResources().getIdentifier("alertdialog_title", "id", mActivity.getPackageName());
		View v = mView.findViewById(view_id);
		v.setVisibility(View.VISIBLE);
		int title_id = mActivity.getResources().getIdentifier("alertdialog_title_text", "id", mActivity.getPackageName());
		TextView tv = v.findViewById(title_id);
		tv.setText(title);
		
		int divide_id = mActivity.getResources().getIdentifier("alertdialog_divide", "id", mActivity.getPackageName());
		View divide = mView.findViewById(divide_id);
		divide.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * A null message throws at toString() while measuring, and the exception reaches the caller.
	 */
	@Override
	public AlertDialog.Builder setMessage(CharSequence message) {
		//设置文字
		int message_id = mActivity.getResources().getIdentifier("alertdialog_message", "id", mActivity.getPackageName());
		TextView tv = mView.findViewById(message_id);
		tv.setText(message);
		
		//计算弹出框宽度
		int tvWidth = (int)tv.getPaint().measureText(message.toString());
		// Width is the text's single-line pixel width, capped at half the screen width in
		// landscape or 70% in portrait. Example: a portrait screen 1080 px wide caps at 756, so a
		// 900 px message gives 756 and a 400 px one gives 400. Only this local DisplayMetrics copy
		// is scaled.
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.widthPixels>dm.heightPixels){
			//横屏
			dm.widthPixels = (int)(dm.widthPixels * 0.5);
		}else{
			//竖屏
			dm.widthPixels = (int)(dm.widthPixels * 0.7);
		}
			
		if(tvWidth>dm.widthPixels){
			tvWidth = dm.widthPixels;
		}
		// Only a minimum is set, so other content can still make the dialog wider.
		mView.setMinimumWidth(tvWidth);
		return this;
	}

	/**
	 * The listener may be null; a click always dismisses the dialog, after calling the listener
	 * with BUTTON_NEGATIVE if one was given.
	 */
	@Override
	public AlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {

		int button_id = mActivity.getResources().getIdentifier("btn_negative", "id", mActivity.getPackageName());
		negativeBtn = mView.findViewById(button_id);
		negativeBtn.setText(text);
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(mAlertDialog, 
							DialogInterface.BUTTON_NEGATIVE);			
				}
				mAlertDialog.dismiss();
			}
		});
		
		return this;
	}

	/**
	 * Same pattern as the negative button, but reports BUTTON_POSITIVE.
	 */
	@Override
	public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {

		int button_id = mActivity.getResources().getIdentifier("btn_positive", "id", mActivity.getPackageName());
		positiveBtn = mView.findViewById(button_id);
		positiveBtn.setText(text);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(mAlertDialog, 
							DialogInterface.BUTTON_POSITIVE);
				}
				mAlertDialog.dismiss();
			}
		});
		return this;
	}

	@Override
	public AlertDialog create() {
		mAlertDialog = super.create();
		// No negative button: hide it, and if no positive one was set either, fill the positive
		// button with the lt_confirm_text string and a dismiss-only click, so the dialog still
		// shows one button.
		if(negativeBtn == null){
			int button_id = mActivity.getResources().getIdentifier("btn_negative", "id", mActivity.getPackageName());
			negativeBtn = mView.findViewById(button_id);
			negativeBtn.setVisibility(View.GONE);
			if(positiveBtn == null){
				button_id = mActivity.getResources().getIdentifier("btn_positive", "id", mActivity.getPackageName());
				positiveBtn = mView.findViewById(button_id);
				positiveBtn.setText(ResUtil.getString(mActivity, "lt_confirm_text"));
				positiveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});
			}
			// Centres the text of the single remaining button horizontally.
			positiveBtn.setGravity(Gravity.CENTER_HORIZONTAL);
		}else if(positiveBtn == null){
			// Only a negative button was set: hide the positive one and centre the negative.
			int button_id = mActivity.getResources().getIdentifier("btn_positive", "id", mActivity.getPackageName());
			positiveBtn = mView.findViewById(button_id);
			positiveBtn.setVisibility(View.GONE);
			negativeBtn.setGravity(Gravity.CENTER_HORIZONTAL);
		}else{
			// Both buttons were set: show the btn_padding view.
			int padding_id = mActivity.getResources().getIdentifier("btn_padding", "id", mActivity.getPackageName());
			View view = mView.findViewById(padding_id);
			view.setVisibility(View.VISIBLE);
		}
		// Zero spacing on all four sides, so no padding is added around the custom layout.
		mAlertDialog.setView(mView,0,0,0,0);
		return mAlertDialog;
	}
}
