/*
 * Shows the about screen: a title bar with a back button and an intro text. The intro is built
 * from the app's name and the version name reported by MainApplication.
 */
package cn.dalvitro.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, or the system rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 0 means no skin is stored, so the manifest theme stays. The stored style must be applied
		// before the layout is inflated for its attributes to take effect.
		int style = PreferenceManager.getDefaultSharedPreferences(this).getInt("StyleKey", 0);
		if (style != 0) {
			setTheme(style);
		}
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.about_title);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Assumes the application object is a MainApplication; any other class makes this cast
		// fail.
		String version = ((MainApplication) getApplication()).getVersionName();
		((TextView) findViewById(R.id.about_intro_text_view)).setText(getString(R.string.about_intro,
				getString(R.string.app_name), version));
	}
}
