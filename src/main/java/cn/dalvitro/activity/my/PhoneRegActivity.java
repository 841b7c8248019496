/*
 * Runs a phone-number sign-up screen in three network steps, each on a new background thread whose
 * result reaches the UI only through mHandler. onResume and taps on the image fetch a captcha
 * image, keeping the session cookie in MainApplication.JSESSIONID and the bytes in mCaptchaBytes.
 * Once the phone and image captcha are filled in, tapping the message link asks for an SMS code
 * using that cookie. The top button then submits phone, SMS code and password. The check methods
 * copy field text into the m...String fields that the request builders read, so they must run
 * before each thread starts.
 */
package cn.dalvitro.activity.my;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.ImageUtil;

import com.gridsum.mobiledissector.MobileAppTracker;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PhoneRegActivity extends BaseActivity {
	
	/**
	 * Message codes for mHandler. Every background request posts one of them with user-facing text
	 * in msg.obj, except MSG_GET_CAPTCHA_IMAGE, which carries no object because the handler reads
	 * mCaptchaBytes instead.
	 */
	private static final int MSG_GET_SMS_CAPTCHA_SUCCESS = 100;
	private static final int MSG_GET_CAPTCHA_IMAGE = 101;
	private static final int MSG_LOGIN_IN_ERROR = 102;
	private static final int MSG_SETTING_PASSWORD_STATUS = 103;
	
	/**
	 * Set to false in finish and onDestroy; the handler and the countdown check it so that results
	 * arriving late from worker threads do not touch views that onDestroy has nulled.
	 */
	private boolean mIsActivityAlive = true;
	private Button mHeadOptionButton;
	private EditText mPhoneEditText;
	private EditText mCaptchaEditText;
	private ImageView mCaptchaImageView;
	private EditText mMessageEditText;
	private TextView mGetCaptchaMessageTextView;
	private EditText mInputPasswordEditText;
	private EditText mReInputPasswordEditText;
	private TextView mTimeCountTextView;
	
	/**
	 * Snapshots of the input fields, written on the UI thread by the check methods and read by the
	 * request methods on worker threads.
	 */
	private String mCaptchaEditTextString;
	private String mPhoneString;
	private String mPasswordString;
	private String mRePasswordString;
	private String mMessageString;
	
	/**
	 * Written by the image-fetch thread before it posts MSG_GET_CAPTCHA_IMAGE, then read on the UI
	 * thread by handleCaptchaImage.
	 */
	private byte[] mCaptchaBytes;
	
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the activity, the main
	 * thread, and all view updates below run there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Messages posted after the activity has finished are dropped silently.
			if (PhoneRegActivity.this.mIsActivityAlive) {
				if (msg.what == MSG_GET_SMS_CAPTCHA_SUCCESS) {
					handleGetSmsCaptchaSuccessMessage((String) msg.obj);
				} else if (msg.what == MSG_GET_CAPTCHA_IMAGE) {
					handleCaptchaImage();
				} else if (msg.what == MSG_LOGIN_IN_ERROR) {
					handleLogInErrorMessage((String) msg.obj);
				} else if (msg.what == MSG_SETTING_PASSWORD_STATUS) {
					handleSettingPasswordStatus((String) msg.obj);
				}
			}
		}
	};
	
	/**
	 * 短信验证码重新获取的180秒倒计时
	 *
	 */
	private class MyCountTimeTick extends CountDownTimer
	{
		/**
		 * handleGetSmsCaptchaSuccessMessage passes 180000 ms and 1000 ms, so onTick runs about
		 * once a second for three minutes.
		 */
		public MyCountTimeTick(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			// When the countdown ends, the label goes back to the full 180-second wording.
			if (PhoneRegActivity.this.mIsActivityAlive) {
				String notify = "180秒后重新获取短信验证码";
				PhoneRegActivity.this.mTimeCountTextView.setText(notify);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (PhoneRegActivity.this.mIsActivityAlive) {
				// Integer division floors the seconds: millisUntilFinished 179400 gives 179, so
				// the label reads "179秒后重新获取短信验证码".
				String notify = String.valueOf(millisUntilFinished / 1000) + "秒后重新获取短信验证码";
				PhoneRegActivity.this.mTimeCountTextView.setText(notify);
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is cleared before the view fields are nulled, so any handler or timer callback
		// that runs afterwards returns early instead of dereferencing them.
		mIsActivityAlive = false;
		mHeadOptionButton = null;
		mPhoneEditText = null;
		mPhoneString = null;
		mCaptchaEditText = null;
		mCaptchaImageView = null;
		mMessageEditText = null;
		mGetCaptchaMessageTextView = null;
		mInputPasswordEditText = null;
		mReInputPasswordEditText = null;
		mTimeCountTextView = null;
	}


	/**
	 * Decodes the latest fetched bytes through ImageUtil and shows them as the image view's
	 * background; each fetch replaces the previous picture.
	 */
	private void handleCaptchaImage() {
		Drawable captchaImage = ImageUtil.byteToDrawable(mCaptchaBytes);
		mCaptchaImageView.setBackgroundDrawable(captchaImage);
	}

	/**
	 * Called only after the server confirms the SMS was sent; starts the 180-second countdown
	 * label and toasts the result text.
	 */
	private void handleGetSmsCaptchaSuccessMessage(String successType) {
		MyCountTimeTick myCountTimeTick = new MyCountTimeTick(180 * 1000, 1 * 1000);
		myCountTimeTick.start();
		DialogUtils.getInstance().showToast(this, successType);
	}

	/**
	 * Handles failures from both the SMS request and the image fetch itself: it shows the text and
	 * then starts a new image fetch through resetView.
	 */
	private void handleLogInErrorMessage(String errType) {
		DialogUtils.getInstance().showToast(this, errType);
		resetView();
	}
	
	/**
	 * Registration results only produce a toast; the view is not reset and no screen change
	 * happens here.
	 */
	private void handleSettingPasswordStatus(String type) {
		DialogUtils.getInstance().showToast(this, type);
	}

	private void resetView() {
		getCaptchaImage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the layout inflates with the saved style;
		// ResourceStyle_Black is used when "StyleKey" has never been stored.
		setTheme(getPersistStyle());
		setContentView(R.layout.activity_phone_reg);
		initView();
	}

	private int getPersistStyle() {
		return PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("StyleKey", R.style.ResourceStyle_Black);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground fetches a new image, which also renews
		// MainApplication.JSESSIONID.
		getCaptchaImage();
	}

	@Override
	protected void initView() {
		
		Button headBackButton = (Button) findViewById(R.id.btnBack);
		headBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneRegActivity.this.finish();
			}
		});
		
		TextView accountRegTextView = (TextView) findViewById(R.id.tvTitle);
		accountRegTextView.setText(R.string.phone_reg_title);

		// The top option button submits the registration through onHeadNextStepButtonClicked.
		mHeadOptionButton = (Button) findViewById(R.id.btnTopOption);
		mHeadOptionButton.setVisibility(View.VISIBLE);
		mHeadOptionButton.setText(R.string.quit_ok);
		mHeadOptionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeadNextStepButtonClicked();
			}
		});
		
		mPhoneEditText = (EditText) findViewById(R.id.phone_edit_text);
		mCaptchaEditText = (EditText) findViewById(R.id.captcha_edit_text);
		mCaptchaImageView = (ImageView) findViewById(R.id.captcha_image_view);
		// Tapping the captcha image fetches a fresh one.
		mCaptchaImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != PhoneRegActivity.this.mCaptchaImageView) {
					getCaptchaImage();
				}
			}
		});
		mMessageEditText = (EditText) findViewById(R.id.captcha_message_edit_text);
		mGetCaptchaMessageTextView = (TextView) findViewById(R.id.get_captcha_message_text_view);
		mGetCaptchaMessageTextView.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
		// Tapping this link requests the SMS code, provided the phone and image captcha checks
		// pass.
		mGetCaptchaMessageTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != PhoneRegActivity.this.mGetCaptchaMessageTextView) {
					onGetMessageCaptchaTextViewClicked();
				}
			}
		});
		mInputPasswordEditText = (EditText) findViewById(R.id.input_password_edit_text);
		mReInputPasswordEditText = (EditText) findViewById(R.id.reinput_password_edit_text);
		mTimeCountTextView = (TextView) findViewById(R.id.time_count_text_view);
	}

	private void getCaptchaImage() {
		Thread thread = new Thread(new CaptchaRunnable());
		thread.start();
	}
	
	private class CaptchaRunnable implements Runnable
	{
		@Override
		public void run() {
			sendCaptchaHttpMessage();
		}
		
	}
	
	/**
	 * 发送短信验证码
	 */
	private void sendCaptchaSmsHttpMessage() {
		// The query text is appended directly after the configured "smscode_url" value, and no '?'
		// is added here. String.valueOf turns a missing entry into the text "null".
		MainApplication mainApplication =(MainApplication) getApplication();
		String requestSmsCodeUrl = mainApplication.getPaths().get("smscode_url");
		CharSequence referer = "http://cbox_mobile.regclientuser.cntv.cn";
		
		StringBuilder getRequestUrlStringBuilder = new StringBuilder(String.valueOf(requestSmsCodeUrl));
		getRequestUrlStringBuilder.append("method=getRequestVerifiCodeM");
		getRequestUrlStringBuilder.append("&mobile=").append(mPhoneString);
		getRequestUrlStringBuilder.append("&verfiCodeType=").append("1");
		getRequestUrlStringBuilder.append("&verificationCode=").append(mCaptchaEditTextString);
		
		String getRequestUrlString = getRequestUrlStringBuilder.toString();
		try {
			HttpGet httpGet = new HttpGet(getRequestUrlString);
			httpGet.addHeader("Referer", URLEncoder.encode(referer.toString(), "UTF-8"));
			httpGet.addHeader("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8"));
			// Sends the session id taken from the last successful image fetch, which links this
			// request to the image the user just read. Until a fetch has succeeded, it is whatever
			// MainApplication.JSESSIONID already holds.
			httpGet.addHeader("Cookie", "JSESSIONID=" + MainApplication.JSESSIONID);
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The body is matched by suffix. A body that ends in none of the listed words posts no
			// message, so the user sees nothing. Exceptions are only printed and post nothing
			// either.
			if (HttpStatus.SC_OK == statusCode) {
				// request succeeded
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				//短信验证码方式为1，发送成功：success;已注册：registered;发送失败：sendfailure;
				if (strResult.endsWith("success")) {
					Message msg = mHandler.obtainMessage(MSG_GET_SMS_CAPTCHA_SUCCESS);
					msg.obj = "发送成功";
					mHandler.sendMessage(msg);
				} else if (strResult.endsWith("registered")) {
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = "您的手机号已注册";
					mHandler.sendMessage(msg);
				} else if (strResult.endsWith("sendfailure")) {
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = "验证码发送失败";
					mHandler.sendMessage(msg);
				///同一IP用户请求校验码超过5次 ipsendagain
				} else if (strResult.endsWith("ipsendagain")) {
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = "同一IP用户请求校验码超过5次";
					mHandler.sendMessage(msg);
				//三分钟内只能获取一次 sendagain
				} else if (strResult.endsWith("sendagain")) {
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = "三分钟内只能获取一次";
					mHandler.sendMessage(msg);
				///同一手机号用户请求校验码超过3次mobileoften
				} else if (strResult.endsWith("mobileoften")) {
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = "同一手机号用户请求校验码超过3次";
					mHandler.sendMessage(msg);
				} else if (strResult.endsWith("mobilecodeerror")) {
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = "验证码不正确";
					mHandler.sendMessage(msg);
				}
			} else {
				// A non-200 status is treated like a send failure, which also refreshes the image
				// captcha.
				Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
				msg.obj = "验证码发送失败";
				mHandler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Fetches a new captcha image. On HTTP 200 it stores the session cookie and image bytes and
	 * posts MSG_GET_CAPTCHA_IMAGE. Any other status or exception posts system_error as
	 * MSG_LOGIN_IN_ERROR.
	 */
	private void sendCaptchaHttpMessage() {
		MainApplication mainApplication =(MainApplication) getApplication();
		String verifyCodeUrl = mainApplication.getPaths().get("verifycode_url");
		
		CharSequence referer = "http://cbox_mobile.regclientuser.cntv.cn";
		String currentTimeString = String.valueOf(System.currentTimeMillis());
		StringBuilder getRequestUrlStringBuilder = new StringBuilder(String.valueOf(verifyCodeUrl));
		// The current time in milliseconds makes every request URL different, so a cached earlier
		// image is not returned.
		getRequestUrlStringBuilder.append("?r=").append(currentTimeString);
		String getRequestUrlString = getRequestUrlStringBuilder.toString();
		HttpGet httpGet = new HttpGet(getRequestUrlString);
		
		try {
			httpGet.addHeader("Referer", URLEncoder.encode(referer.toString(), "UTF-8"));
			httpGet.addHeader("User-Agent",	URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8"));
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				// The session cookie is read from this client's cookie store after the response.
				// The loop stops at the first JSESSIONID; if none is present, the earlier value
				// stays.
				CookieStore cookieStore = httpClient.getCookieStore();
				List<Cookie> cookies = cookieStore.getCookies();
				int count = cookies.size();
				Cookie cookie = null;
				for (int i = 0; i < count; i++) {
					cookie = cookies.get(i);
					if ("JSESSIONID".equals(cookie.getName())) {
						MainApplication.JSESSIONID = cookie.getValue();
						break;
					}
				}
				// The whole body is read into the array before the message is posted, so the
				// handler always sees a complete image.
				mCaptchaBytes = EntityUtils.toByteArray(httpResponse.getEntity());
				mHandler.sendEmptyMessage(MSG_GET_CAPTCHA_IMAGE);
			} else {
				Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
				msg.obj = getResources().getString(R.string.system_error);
				mHandler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
			msg.obj = getResources().getString(R.string.system_error);
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
			msg.obj = getResources().getString(R.string.system_error);
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the slide animations replace the default exit transition.
		overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
		this.mIsActivityAlive = false;
	}
	
	/**
	 * The && stops at the first failing check. An empty phone field shakes only that field, and
	 * the image-captcha field is not read until the phone is filled in.
	 */
	private void onGetMessageCaptchaTextViewClicked() {
		if (this.checkUserName()
				&& this.checkCaptcha()) {
			Thread loginThread = new Thread(new RegisterByPhoneRunnable());
			loginThread.start();
		}
	}

	private class RegisterByPhoneRunnable implements Runnable
	{
		@Override
		public void run() {
			sendCaptchaSmsHttpMessage();
		}
		
	}
	
	/**
	 * Same short-circuit order: an empty SMS code shakes its field and the password checks do not
	 * run.
	 */
	private void onHeadNextStepButtonClicked() {
		if (this.checkSmsCaptcha()
				&& this.checkPassword()) {
			Thread thread = new Thread(new SettingPasswordRunnable());
			thread.start();
		}
	}
	
	private class SettingPasswordRunnable implements Runnable
	{
		@Override
		public void run() {
			// URLEncoder.encode in sendPasswordHttpMessage is called outside that method's try
			// block, so its IOException surfaces here and is only printed.
			try {
				sendPasswordHttpMessage();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 提交手机号、短信验证码和密码完成注册
	 * @throws IOException 
	 */
	private void sendPasswordHttpMessage() throws IOException {
		// The query is appended directly to the "phonereg_url" value. Of the values sent, only the
		// password and addons are URL-encoded here, and mMessageString and mPasswordString come
		// from the check methods run just before.
		MainApplication mainApplication =(MainApplication) getApplication();
		String setPasswordUrl = mainApplication.getPaths().get("phonereg_url");
		CharSequence referer = "http://cbox_mobile.regclientuser.cntv.cn";
		StringBuilder getRequestUrlStringBuilder = new StringBuilder(String.valueOf(setPasswordUrl));
		getRequestUrlStringBuilder.append("method=saveMobileRegisterM");
		getRequestUrlStringBuilder.append("&mobile=").append(mPhoneString);
		getRequestUrlStringBuilder.append("&verfiCode=").append(mMessageString);
		getRequestUrlStringBuilder.append("&passWd=").append(URLEncoder.encode(mPasswordString, "UTF-8"));
		getRequestUrlStringBuilder.append("&verfiCodeType=").append("1");
		getRequestUrlStringBuilder.append("&addons=").append(URLEncoder.encode(referer.toString(), "UTF-8"));
		
		String getRequestUrlString = getRequestUrlStringBuilder.toString();
		HttpGet httpGet = new HttpGet(getRequestUrlString);
		
		try {
			httpGet.addHeader("Referer", URLEncoder.encode(referer.toString(), "UTF-8"));
			httpGet.addHeader("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8"));
		
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				// The reply is matched by suffix in this order, and the first match decides the
				// toast. A body matching none of the listed words posts nothing.
				if (strResult.endsWith("success")) {
					Message msg = mHandler.obtainMessage(MSG_SETTING_PASSWORD_STATUS);
					msg.obj = "注册成功";
					mHandler.sendMessage(msg);
					
					// The tracking event is recorded only for a successful registration, after the
					// success message has been posted.
					MobileAppTracker.trackEvent("CNTV通行证", "手机号注册", "账号管理", 0, this);
				} else if (strResult.endsWith("registered")) {
					Message msg = mHandler.obtainMessage(MSG_SETTING_PASSWORD_STATUS);
					msg.obj = "该手机号已注册";
					mHandler.sendMessage(msg);
				} else if (strResult.endsWith("error")) {
					Message msg = mHandler.obtainMessage(MSG_SETTING_PASSWORD_STATUS);
					msg.obj = "验证码输入有误";
					mHandler.sendMessage(msg);
				} else if (strResult.endsWith("mobilenull")) {
					Message msg = mHandler.obtainMessage(MSG_SETTING_PASSWORD_STATUS);
					msg.obj = "手机号为空";
					mHandler.sendMessage(msg);
				} else if (strResult.endsWith("timeout")) {
					Message msg = mHandler.obtainMessage(MSG_SETTING_PASSWORD_STATUS);
					msg.obj = "校验码已超过有效时间";
					mHandler.sendMessage(msg);
				} else if (strResult.endsWith("passwordnull")) {
					Message msg = mHandler.obtainMessage(MSG_SETTING_PASSWORD_STATUS);
					msg.obj = "密码为空";
					mHandler.sendMessage(msg);
				}
			} else {
				// A non-200 status gets a generic failure toast.
				Message msg = mHandler.obtainMessage(MSG_SETTING_PASSWORD_STATUS);
				msg.obj = "注册失败";
				mHandler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			
		} catch (Exception e) {
			
		}
	}

	/**
	 * 用于检测短信验证码
	 * @return
	 */
	private boolean checkSmsCaptcha() {
		// Stores the typed SMS code in mMessageString for the submit request; an empty entry
		// shakes its field and returns false.
		boolean isSmsCaptchaValid = false;
		try {
			mMessageString = mMessageEditText.getText().toString();
			Log.d("===dev===mMessageString===", "sms captcha entered");
			if (null != mMessageString
					&& !"".equals(mMessageString)) {
				isSmsCaptchaValid = true;
			} else {
				this.shakeViewToNotifyUser(mMessageEditText);
			}
		} catch (Exception e) {
			
		}
		return isSmsCaptchaValid;
	}
	
	/**
	 * 用于检测密码
	 * @return
	 */
	private boolean checkPassword() {
		// Checks run in this order: password not empty, confirmation not empty, then both equal.
		// Only the first field that fails is shaken. For example, "abc" with an empty confirmation
		// shakes the confirmation field, and an empty first field shakes that field whatever the
		// confirmation holds.
		boolean isPasswordValid = false;
		try {
			mPasswordString = mInputPasswordEditText.getText().toString();
			if (null != mPasswordString
					&& !"".equals(mPasswordString)) {
				mRePasswordString = mReInputPasswordEditText.getText().toString();
				if (null != mRePasswordString
						&& !"".equals(mRePasswordString)) {
					if (!mRePasswordString.equals(mPasswordString)) {
						this.shakeViewToNotifyUser(mReInputPasswordEditText);
					} else {
						isPasswordValid = true;
					}
				} else {
					this.shakeViewToNotifyUser(mReInputPasswordEditText);
				}
			} else {
				this.shakeViewToNotifyUser(mInputPasswordEditText);
			}
		} catch (Exception e) {
			
		}
		return isPasswordValid;
	}

	/**
	 * 用于检测手机号
	 * @return
	 */
	private boolean checkUserName() {
		// Stores the typed phone number in mPhoneString, which both the SMS and register requests
		// use; only emptiness is checked, not format.
		boolean isUserNameValid = false;
		try {
			mPhoneString = mPhoneEditText.getText().toString();
			if (null != mPhoneString
					&& !"".equals(mPhoneString)) {
				isUserNameValid = true;
			} else {
				this.shakeViewToNotifyUser(mPhoneEditText);
			}
		} catch (Exception e) {
			
		}
		return isUserNameValid;
	}
	
	/**
	 * 用于检测验证码
	 * @return
	 */
	private boolean checkCaptcha() {
		// Stores the typed image captcha in mCaptchaEditTextString for the SMS request; an empty
		// entry shakes the field.
		boolean isCaptchValid = false;
		try {
			mCaptchaEditTextString = mCaptchaEditText.getText().toString();
			if (null != mCaptchaEditTextString
					&& !"".equals(mCaptchaEditTextString)) {
				isCaptchValid = true;
			} else {
				this.shakeViewToNotifyUser(mCaptchaEditText);
			}
		} catch (Exception e) {
			
		}
		return isCaptchValid;
	}
	
	private void shakeViewToNotifyUser(View view) {
		// Moves the view horizontally by up to 15 pixels. CycleInterpolator(3) turns this into
		// three back-and-forth swings within the 300 ms duration, ending at the start position.
		Animation shake = new TranslateAnimation(0, 15, 0, 0);
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(300);
		view.startAnimation(shake);
	}
	
}
