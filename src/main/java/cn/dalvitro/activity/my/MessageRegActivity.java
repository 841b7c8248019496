/*
 * Runs registration by SMS. The send button does nothing but show a toast until the terms box is
 * ticked. After that it opens a messaging app, already filled in, for the user to send.
 */
package cn.dalvitro.activity.my;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.utils.DialogUtils;

/**
 * Registration by SMS: once the user agrees to the terms, the messaging app opens with the
 * registration message to the service number; the account and its password come back by SMS.
 */
public class MessageRegActivity extends Activity {

	private CheckBox mAgreeCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView. A stored style of 0 means no skin
		// has been chosen, so the manifest theme is kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int style = PreferenceManager.getDefaultSharedPreferences(this).getInt("StyleKey", 0);
		if (style != 0) {
			setTheme(style);
		}
		setContentView(R.layout.activity_message_reg);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.message_reg_title);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAgreeCheckBox = (CheckBox) findViewById(R.id.agree_check_box);
		((Button) findViewById(R.id.message_send_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRegisterMessage();
			}
		});
	}

	private void sendRegisterMessage() {
		// Without the user's agreement no intent is built; only the reminder toast is shown.
		if (!mAgreeCheckBox.isChecked()) {
			DialogUtils.getInstance().showToast(this, R.string.message_reg_agree_first);
			return;
		}
		// An ACTION_SENDTO intent with an smsto: URI opens a messaging app with the number and
		// text filled in. The user still has to press send.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + getString(R.string.message_reg_number)));
		// "sms_body" is the extra that messaging apps read as the message text.
		intent.putExtra("sms_body", getString(R.string.message_reg_body));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DialogUtils.getInstance().showToast(this, R.string.message_reg_no_sms);
		}
	}
}
