/*
 * Shows a title-less dialog with a child's photo, loaded straight from the given Uri, under a
 * prompt made of two string resources with the child's name between them. Both buttons route
 * through the single onClick, which tells them apart by view id.
 */
package com.calvorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretix.inlab.MainActivity;
import com.calretix.inlab.R;

/**
 * Asks the user to confirm a child's photo. Confirm hands off to MainActivity.savePhotoAndShowHistory() and
 * closes; cancel only closes.
 */
public class DialogChildPhoto extends Dialog implements View.OnClickListener {

	/**
	 * Static, so every instance shares it and the most recently constructed dialog's context wins.
	 * onClick casts it to MainActivity, so the dialog must be created with that activity as its
	 * context.
	 */
	public static Context mContext = null;

	ImageButton btn_confirm;
	ImageButton btn_cancel;
	TextView check_ment; 
	ImageView iv_photo;

	public DialogChildPhoto(Context context, String childname, Uri childPhoto) {
		super(context);

		mContext = context;

		// Must come before setContentView, because Android rejects window-feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_childphoto);
		
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		btn_confirm = (ImageButton)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		btn_cancel = (ImageButton)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

        check_ment = (TextView)findViewById(R.id.check_ment);
        check_ment.setText(context.getString(R.string.alert_check_child_photo_1) + childname + context.getString(R.string.alert_check_child_photo_2));


		iv_photo = (ImageView)findViewById(R.id.iv_photo);
		iv_photo.setImageURI(childPhoto);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			{
				((MainActivity)mContext).savePhotoAndShowHistory();
				this.dismiss();
			}
			break;
		case R.id.btn_cancel:
			{
				this.dismiss();
			}
			break;
		}
	}
}
