/*
 * Builds the post text from the intent extras and lets the user edit it while showing how many
 * characters are left. On send it checks the length and the stored token, then posts a form on a
 * worker thread. mType picks the platform's form in send and its success rule in post. The result
 * comes back through mHandler, which finishes the screen on success, re-enables the button on
 * failure and drops results that arrive after onDestroy.
 */
package cn.dalvitro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.weibo.SinaWeibo;
import cn.dalvitro.weibo.TencentWeibo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Writes a Weibo post about what is playing (extras picUrl, title, yiji, islive, playUrl,
 * playingtitle) and sends it with the stored token of the platform in the extra "type" (SINA or
 * TENGXUNWEIBO). A post holds at most 140 characters; without a valid token the platform's
 * sign-in opens instead.
 */
public class ShareActivity extends Activity {

	public static final int SINA = 1;
	public static final int TENGXUNWEIBO = 2;

	private static final int WEIBO_MAX_LENGTH = 140;
	private static final int MSG_SEND_SUCCESS = 1;
	private static final int MSG_SEND_FAILURE = 2;

	/**
	 * Any "type" other than TENGXUNWEIBO, including a missing one that defaults to SINA, is
	 * treated as Sina in the title, the form and the reply check.
	 */
	private int mType;
	private EditText mContentEditText;
	private TextView mCountTextView;
	private Button mSendButton;
	/**
	 * Cleared in onDestroy. mHandler checks it so a late reply from the worker thread doesn't
	 * toast or call finish on a destroyed screen.
	 */
	private boolean mIsActivityLive = true;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mIsActivityLive) {
				return;
			}
			if (msg.what == MSG_SEND_SUCCESS) {
				DialogUtils.getInstance().showToast(ShareActivity.this, R.string.share_success);
				finish();
			} else {
				// Re-enables the button that send disabled, so the user can try again.
				mSendButton.setEnabled(true);
				DialogUtils.getInstance().showToast(ShareActivity.this, R.string.share_failure);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both this and setTheme below must run before setContentView to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int style = PreferenceManager.getDefaultSharedPreferences(this).getInt("StyleKey", 0);
		if (style != 0) {
			// A stored 0 means no style was chosen, and the manifest theme stays.
			setTheme(style);
		}
		setContentView(R.layout.activity_share);
		mType = getIntent().getIntExtra("type", SINA);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText(mType == TENGXUNWEIBO ? R.string.share_to_tencent_weibo
				: R.string.share_to_sina_weibo);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSendButton = (Button) findViewById(R.id.btnTopOption);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		String picUrl = getIntent().getStringExtra("picUrl");
		ImageView picture = (ImageView) findViewById(R.id.share_image_view);
		// With no picture URL the image view is hidden rather than left empty.
		if (picUrl != null && picUrl.length() > 0) {
			FinalBitmap.create(this).display(picture, picUrl);
		} else {
			picture.setVisibility(View.GONE);
		}

		mCountTextView = (TextView) findViewById(R.id.share_count_text_view);
		mContentEditText = (EditText) findViewById(R.id.share_edit_text);
		// The watcher is attached before setText, so the prefilled text already updates the
		// counter.
		mContentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCount();
			}
		});
		mContentEditText.setText(buildContent());
		// Puts the cursor after the prefilled text.
		mContentEditText.setSelection(mContentEditText.length());
	}

	/** The share hint and title, the live channel's current programme, then the link. */
	private String buildContent() {
		String content = getString(R.string.share_content_hit) + getIntent().getStringExtra("title");
		String playingTitle = getIntent().getStringExtra("playingtitle");
		// The programme is added only for live shares with a non-empty playingtitle. For example,
		// title "News" and programme "Weather" give the hint followed by "News_Weather", then a
		// space and playUrl if one was given.
		if (getIntent().getBooleanExtra("islive", false) && playingTitle != null && playingTitle.length() > 0) {
			content += "_" + playingTitle;
		}
		String playUrl = getIntent().getStringExtra("playUrl");
		if (playUrl != null && playUrl.length() > 0) {
			content += " " + playUrl;
		}
		return content;
	}

	private void showCount() {
		// Counts the untrimmed text: 150 characters show "-10" in red, and exactly 140 show "0" in
		// gray.
		int left = WEIBO_MAX_LENGTH - mContentEditText.length();
		mCountTextView.setText(String.valueOf(left));
		mCountTextView.setTextColor(left < 0 ? Color.RED : Color.GRAY);
	}

	private void send() {
		// The checks below use the trimmed text, so outer spaces count on the counter but not
		// toward the limit. For example, 142 characters ending in two spaces still pass.
		final String content = mContentEditText.getText().toString().trim();
		if (content.length() == 0) {
			DialogUtils.getInstance().showToast(this, R.string.share_empty);
			return;
		}
		if (content.length() > WEIBO_MAX_LENGTH) {
			DialogUtils.getInstance().showToast(this, R.string.share_too_long);
			return;
		}
		final List<NameValuePair> form = new ArrayList<NameValuePair>();
		final String url;
		if (mType == TENGXUNWEIBO) {
			// readAuthor loads the stored token before isValid checks it. Without a valid token,
			// sign-in opens and nothing is sent, so the user must press send again after signing
			// in.
			TencentWeibo.readAuthor(this);
			if (!TencentWeibo.isValid()) {
				TencentWeibo.getInstance().login(this);
				return;
			}
			url = TencentWeibo.ADD_URL;
			form.add(new BasicNameValuePair("oauth_consumer_key", TencentWeibo.APP_KEY));
			form.add(new BasicNameValuePair("access_token", TencentWeibo.getToken()));
			form.add(new BasicNameValuePair("openid", TencentWeibo.getOpenid()));
			form.add(new BasicNameValuePair("oauth_version", "2.a"));
			form.add(new BasicNameValuePair("format", "json"));
			form.add(new BasicNameValuePair("content", content));
		} else {
			SinaWeibo.readAuthor(this);
			if (!SinaWeibo.isValid()) {
				SinaWeibo.getInstance().login(this);
				return;
			}
			url = SinaWeibo.UPDATE_URL;
			form.add(new BasicNameValuePair("access_token", SinaWeibo.getToken()));
			form.add(new BasicNameValuePair("status", content));
		}
		// Keeps one post in flight. Only a failure turns the button back on; success closes the
		// screen.
		mSendButton.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the UI thread, and only its true or false result
				// reaches the handler.
				mHandler.sendEmptyMessage(post(url, form) ? MSG_SEND_SUCCESS : MSG_SEND_FAILURE);
			}
		}).start();
	}

	/**
	 * @return whether the platform took the post: Sina answers without an error_code, Tencent
	 *         with ret 0
	 */
	private boolean post(String url, List<NameValuePair> form) {
		try {
			HttpPost request = new HttpPost(url);
			// The form is encoded as UTF-8 so non-ASCII text arrives intact.
			request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(request);
			// Any status other than 200 counts as failure, and the body is not read.
			if (response.getStatusLine().getStatusCode() != 200) {
				return false;
			}
			JSONObject answer = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			if (mType == TENGXUNWEIBO) {
				// A missing "ret" defaults to -1 and so counts as failure.
				return answer.optInt("ret", -1) == 0;
			}
			// For Sina, any JSON object without "error_code" is success.
			return !answer.has("error_code");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsActivityLive = false;
	}
}
