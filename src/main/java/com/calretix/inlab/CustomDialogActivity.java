/*
 * Shows a dimmed, translucent dialog asking the user to confirm deleting a child entry, titled
 * with the name followed by a delete message. The left button sends the delete request through
 * HttpRequest for hpnum and name, and the right button sets flag to 1; both then close the dialog.
 * Callers must set hpnum and name before the dialog is first shown, and read flag after it closes.
 */
package com.calretix.inlab;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/*
 *
 * 関数内容：カスタマイズして、ユーザに選択させるダイアログ
 *
 */

public class CustomDialogActivity extends Dialog {
	HttpRequest httpReq = new HttpRequest();
    String hpnum;
    String name;
    /**
     * Starts at 1, so a dialog closed without pressing either button reads as not deleted.
     */
    public int flag = 1;   
    
	private Button mLeftButton;
	private Button mRightButton;
	private TextView mTitleView;
	private String tmpname;
    private String ment;
	
	public CustomDialogActivity(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.customdialog);
        
        //タイトル用テキストを準備する
        mTitleView = (TextView) findViewById(R.id.tv_title2);
        // getString reads tmpname, so this copy must come before it.
        tmpname = name;
        ment = getString();
        
        mTitleView.setText(ment);
        
        
        mLeftButton = (Button) findViewById(R.id.bt_left);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					httpReq.deleteChild(hpnum,name);  //어린이삭제
					// flag becomes 0 only when the delete request went through.
					flag = 0;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs even when the request failed, leaving flag unchanged.
				dismiss();
			}
		});
        
        mRightButton = (Button) findViewById(R.id.bt_right);
        mRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag = 1;
				dismiss();
			}
		});
        
    }
    private String getString(){
		Context context = getContext();	
		// String.valueOf turns a null name into the text "null" instead of throwing.
		ment = String.valueOf(tmpname).concat(context.getString(R.string.delMent2));
		return ment;
	}
}
