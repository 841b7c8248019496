/*
 * Shows the app's settings screen: four toggles saved as "1"/"0" strings in the private
 * preferences file setting_on_off, rows that open the feedback, skin, help and about screens, an
 * update check against versions held by MainApplication, a store link, and a cache-size label with
 * a clear action. onCreate and onResume both apply the saved theme, inflate the layout, then run
 * initView before initData, because initData restores checkbox states on views that initView looks
 * up. Cache size is computed and cleared on worker threads that write mCacheSize and post to
 * mHandler, which updates the label on the UI thread while mIsActivityAlive is true. Switching the
 * language toggle rewrites the resource locale and restarts MainActivity in a fresh task.
 */
package cn.dalvitro.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.dialog.DeleteCommitDialog;
import cn.dalvitro.dialog.DeleteCommitDialog.OnCertainButtonClickListener;
import cn.dalvitro.gesture.GestureHelper;
import cn.dalvitro.push.AfmobiUtil;
import cn.dalvitro.utils.GetFileSizeUtil;
import cn.dalvitro.utils.HttpTools;
import cn.dalvitro.utils.StringTools;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements OnCheckedChangeListener{

	/**推送控制*/
	private CheckBox mTuiSongCheckBox;

	/**自动播放控制*/
	private CheckBox mAutoPlayCheckBox;

	/**
	 * Mirrors the share_on_off preference; changes are saved and tracked in onCheckedChanged.
	 */
	private CheckBox mShareCheckBox;

	/**
	 * Language toggle: checked means Traditional Chinese, stored as locale_on_off "1"; unchecked
	 * means Simplified Chinese, stored as "0".
	 */
	private CheckBox mLocalCheckBox;

	/**缓存显示定义*/
	private TextView mCacheDisplayTextView;


	/** 手势辅助，右滑关闭页面 */
	private GestureHelper mGestureHelper;
	/** 是否activity存活 */
	private boolean mIsActivityAlive = true ;
	/** 设置是否用动画 */
	private boolean mIsUseClickAnimation ;
	/**设置MainApplication*/
	private MainApplication mMainApplication;
	/**
	 * 描述：缓存大小
	 */
	private String mCacheSize;
	/**
	 * 描述：计算缓存大小
	 */
	private static final int MSG_CAL_CACHE_MEMORY_SIZE = 1;
	/**
	 * 描述：清除缓存大小
	 */
	private static final int MSG_CLEAR_CACHE_MEMORY_SIZE = 2;


	/**
	 * Created on the thread that builds the activity, so messages are handled on the UI thread.
	 * Worker threads set mCacheSize first and then post, and both message kinds only show that
	 * value. Messages that arrive after finish() or onDestroy() are dropped.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!mIsActivityAlive){
				return ;
			}
			switch (msg.what) {
			case MSG_CAL_CACHE_MEMORY_SIZE:
				mCacheDisplayTextView.setText(mCacheSize);
				break;
			case MSG_CLEAR_CACHE_MEMORY_SIZE:
				mCacheDisplayTextView.setText(mCacheSize);
				break;
			default:
				super.handleMessage(msg);
				break;
			}		
		}	
	};

	private boolean mIsFirstChecked = true; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView, since styled attributes are resolved when
		// the layout is inflated.
		setTheme(getPersistStyle());
		setContentView(R.layout.activity_my_setting);
		mMainApplication = (MainApplication) getApplication();
		initView();
		initData();

	}

	//获取保存主题的值
	private int getPersistStyle(){
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads the theme resource id from the default shared preferences under StyleKey, falling
		// back to the black style when nothing has been saved.
		return mSharedPreferences.getInt("StyleKey", R.style.ResourceStyle_Black);
	}
	@Override
	protected void initView() {

		TextView headTextView = (TextView)findViewById(R.id.tvTitle);
		headTextView.setText(R.string.setting);
		Button headBackButton = (Button) findViewById(R.id.btnBack);
		headBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//手动检测更新，控制new图标的显示和隐藏
		ImageView newVersionLogoImage = (ImageView) findViewById(R.id.new_version_logo);

		// The new-version badge shows only when the server version recorded in MainApplication is
		// greater than the local one; equal versions count as up to date.
		if(MainApplication.getLocalVersion()>=MainApplication.getServerVersion()){
			newVersionLogoImage.setVisibility(View.GONE);
		}else{
			newVersionLogoImage.setVisibility(View.VISIBLE);
		}
		mTuiSongCheckBox = (CheckBox)findViewById(R.id.cbTuiSong);
		mTuiSongCheckBox.setOnCheckedChangeListener(this);

		LinearLayout llPushLayout = (LinearLayout)findViewById(R.id.llTuiSong);
		// Only the row is hidden when Variables.isShowPushBtn is false; the checkbox and its
		// listener are still wired.
		if(!Variables.isShowPushBtn){
			llPushLayout.setVisibility(View.GONE);
		}
		mAutoPlayCheckBox = (CheckBox)findViewById(R.id.cbAutoPlay);
		mAutoPlayCheckBox.setOnCheckedChangeListener(this);

		mShareCheckBox = (CheckBox)findViewById(R.id.cbShare);
		mShareCheckBox.setOnCheckedChangeListener(this);

		mLocalCheckBox = (CheckBox)findViewById(R.id.setting_language);
		mLocalCheckBox.setOnCheckedChangeListener(this);

		// The listener is attached before this setChecked, so restoring a state that differs from
		// the box's current one calls onCheckedChanged; the locale branch there restarts the app
		// only when the configuration locale differs from the selected one.
		SharedPreferences spt = getSharedPreferences("setting_on_off", Activity.MODE_PRIVATE);
		String locale_on_off = spt.getString("locale_on_off", "0");// off
		if(locale_on_off.equals("1")){
			mLocalCheckBox.setChecked(true);
		}else{
			mLocalCheckBox.setChecked(false);
		}

		// 用户意见反馈
		LinearLayout userFeedbackLinearLayout = (LinearLayout) findViewById(R.id.user_feedback_linear_layout);
		userFeedbackLinearLayout.setOnClickListener(new OnClickListener() {
			// Every navigation row follows this pattern: with click animation enabled the action
			// runs in the animation's end callback, otherwise at once; either way the next screen
			// slides in from the right and an event is logged under the category 设置.
			public void onClick(View v) {
				// 动画执行
				if(mIsUseClickAnimation) {
					// 点击按钮执行动画
					LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {

						@Override
						public void onDoingAnimationEnd() {
							Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right,
									R.anim.task_slide_out_left);
							MobileAppTracker.trackEvent(
									"有问题，反馈意见",
									"",
									"设置", 0,
									SettingActivity.this);
						}
					});
				} else {
					Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.task_slide_in_right,
							R.anim.task_slide_out_left);
					MobileAppTracker
					.trackEvent(
							"有问题，反馈意见",
							"",
							"设置", 0,
							SettingActivity.this);
				}
			}
		});
		//更换皮肤
		LinearLayout changeSkinLayout = (LinearLayout)findViewById(R.id.change_skin);
		// When MainApplication.isMonkey is set the skin row is hidden, though its click listener
		// is still attached below.
		if(MainApplication.isMonkey){
			changeSkinLayout.setVisibility(View.GONE);
		}
		changeSkinLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mIsUseClickAnimation) {
					// 点击按钮执行动画
					LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							Intent intent = new Intent(SettingActivity.this, ChangeSkinActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right,
									R.anim.task_slide_out_left);
							MobileAppTracker.trackEvent(
									"更换皮肤",
									"",
									"设置", 0,
									SettingActivity.this);
						}
					});
				} else {
					Intent intent = new Intent(SettingActivity.this, ChangeSkinActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.task_slide_in_right,
							R.anim.task_slide_out_left);
					MobileAppTracker
					.trackEvent(
							"更换皮肤",
							"",
							"设置", 0,
							SettingActivity.this);
				}


			}
		});
		// 帮助
		LinearLayout helpLinearLayout = (LinearLayout) findViewById(R.id.help_of_setting);
		helpLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 动画执行
				if(mIsUseClickAnimation) {
					// 点击按钮执行动画
					LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {

						@Override
						public void onDoingAnimationEnd() {
							Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right,
									R.anim.task_slide_out_left);
							MobileAppTracker.trackEvent("帮助", "",
									"设置", 0, SettingActivity.this);
						}
					});
				} else {
					Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.task_slide_in_right,
							R.anim.task_slide_out_left);
					MobileAppTracker.trackEvent("帮助", "",
							"设置", 0, SettingActivity.this);
				}
			}
		});
		// 关于cbox
		LinearLayout aboutLinearLayout = (LinearLayout) findViewById(R.id.about_linear_layout);
		aboutLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 动画执行
				if(mIsUseClickAnimation) {
					// 点击按钮执行动画
					LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {

						@Override
						public void onDoingAnimationEnd() {
							Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right,
									R.anim.task_slide_out_left);
							MobileAppTracker.trackEvent("关于cbox", "",
									"设置", 0, SettingActivity.this);
						}
					});
				} else {
					Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.task_slide_in_right,
							R.anim.task_slide_out_left);
					MobileAppTracker.trackEvent("关于cbox", "",
							"设置", 0, SettingActivity.this);
				}
			}
		});

		LinearLayout aboutUpdateLayout = (LinearLayout) findViewById(R.id.update_of_setting);
		aboutUpdateLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The upgrade click is logged before the animation and the version check, so it is
				// counted whichever result follows.
				MobileAppTracker.trackEvent(
						"检测升级",
						"",
						"设置", 0,
						SettingActivity.this);
				// 动画执行
				if(mIsUseClickAnimation) {
					// 点击按钮执行动画
					LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {

						@Override
						public void onDoingAnimationEnd() {
							// Same rule as the badge in initView: a local version at or above the
							// server version only shows a toast.
							if(MainApplication.getLocalVersion()>=MainApplication.getServerVersion()){
								Toast.makeText(SettingActivity.this, getString(R.string.dialog_update_no_need), Toast.LENGTH_LONG).show();

							}
							else{
								AlertDialog.Builder builder = new Builder(
										SettingActivity.this);
								// Not cancelable, so back presses and outside taps do nothing;
								// only the two buttons close the dialog.
								builder.setCancelable(false);
								// This animated path passes the version notes through
								// StringTools.simpleToUnsimple before showing them, while the
								// non-animated branch below shows getmVersionsInfo as is.
								builder.setTitle(R.string.dialog_update_title)
								.setMessage(StringTools.simpleToUnsimple(SettingActivity.this, mMainApplication.getmVersionsInfo()))
								.setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Opens MainApplication.versionsUrl with ACTION_VIEW and
										// closes the settings screen; any exception, such as no
										// app able to view the URL, is swallowed and the screen
										// stays open.
										try{
											Intent intent = new Intent();        
											intent.setAction("android.intent.action.VIEW");    
											Uri content_url = Uri.parse(MainApplication.versionsUrl);   
											intent.setData(content_url);   
											startActivity(intent);
											finish();
										}catch(Exception e){

										}

									}

								}).setNegativeButton(R.string.dialog_update_btn_cancel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
							}
						}
					});
				} else {
					if(MainApplication.getLocalVersion()>=MainApplication.getServerVersion()){
						Toast.makeText(SettingActivity.this, getString(R.string.dialog_update_no_need), Toast.LENGTH_LONG).show();

					}
					else{
						AlertDialog.Builder builder = new Builder(SettingActivity.this);
						builder.setCancelable(false);
						builder.setTitle(R.string.dialog_update_title).setMessage(mMainApplication.getmVersionsInfo())
						.setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {

								Intent intent = new Intent();        
								intent.setAction("android.intent.action.VIEW");    
								Uri content_url = Uri.parse(MainApplication.versionsUrl);   
								intent.setData(content_url);   
								startActivity(intent);
								finish();

							}

						}).setNegativeButton(R.string.dialog_update_btn_cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
					}
				}
			}
		});
		//喜欢就给个好评		
		LinearLayout scoreTurnLayout = (LinearLayout)findViewById(R.id.like_praise);
		scoreTurnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动画执行
				if(mIsUseClickAnimation) {
					// 点击按钮执行动画
					LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {

						@Override
						public void onDoingAnimationEnd() {
							MobileAppTracker.trackEvent(
									"喜欢我们，给个好评",
									"",
									"设置", 0,
									SettingActivity.this);
							// Opens the store listing through the market scheme; if no installed
							// app handles that URI, startActivity throws and a toast is shown
							// instead.
							Uri uri = Uri.parse("market://details?id=cn.dalvitro");
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(goToMarket);
							} catch (Exception e) {
								Toast.makeText(SettingActivity.this, "Could not connect the Play", Toast.LENGTH_LONG).show();
							}

						}
					});
				} else {
					MobileAppTracker
					.trackEvent(
							"喜欢我们，给个好评",
							"",
							"设置", 0,
							SettingActivity.this);
					Uri uri = Uri.parse("market://details?id=cn.dalvitro");
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (Exception e) {
						Toast.makeText(SettingActivity.this, "Could not connect the Play", Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		//缓存显示栏目
		LinearLayout cacheDisplayLinearLayout = (LinearLayout)findViewById(R.id.cache_display_linear_layout);


		cacheDisplayLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 动画执行
				if(mIsUseClickAnimation) {
					// 点击按钮执行动画
					LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {

						@Override
						public void onDoingAnimationEnd() {
							clearCacheData();
						}
					});
				} else {
					clearCacheData();
				}
			}
		});

		mCacheDisplayTextView = (TextView)findViewById(R.id.dispaly_cache_size_text_view);
		// Starts the background size computation; the label is filled later through mHandler and
		// keeps its current text until then.
		calCacheSize();
	}
	/**
	 * init initData
	 */
	@Override
	protected void initData() {
		MainApplication mainApplication = (MainApplication) getApplication();
		// Read after initView has attached the click listeners, which works because each listener
		// checks this flag only when clicked.
		mIsUseClickAnimation = mainApplication.ismIsUseClickAnimation();

		//控制设置
		SharedPreferences spt = getSharedPreferences("setting_on_off", Activity.MODE_PRIVATE);
		// A missing key defaults to the empty string, which counts as off; only the exact string
		// "1" checks a box.
		String tuisong_on_off = spt.getString("tuisong_on_off", "");//off
		if(tuisong_on_off.equals("1")){
			mTuiSongCheckBox.setChecked(true);
		}else{
			mTuiSongCheckBox.setChecked(false);
		}
		String autoplay_on_off = spt.getString("autoplay_on_off", "");//off
		if(autoplay_on_off.equals("1")){
			mAutoPlayCheckBox.setChecked(true);
		}else{
			mAutoPlayCheckBox.setChecked(false);
		}
		String share_on_off = spt.getString("share_on_off", "");//off
		if(share_on_off.equals("1")){
			mShareCheckBox.setChecked(true);
		}else{
			mShareCheckBox.setChecked(false);
		}
		// A new GestureHelper is built on every initData call, including each onResume; a fling to
		// the right closes the screen and left flings are ignored.
		mGestureHelper = new GestureHelper(this);
		mGestureHelper.setOnFlingListener(new GestureHelper.OnFlingListener() {

			@Override
			public void OnFlingRight() {
				finish();
			}

			@Override
			public void OnFlingLeft() {

			}
		});
	}
	private void calCacheSize(){
		// Runs on a separate thread because measuring the cache means walking a directory tree.
		Thread thread = new Thread(){
			public void run() {
				try{
					mCacheSize =  GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSize(new File("/sdcard/cntv/cache")));
					mHandler.sendEmptyMessage(MSG_CAL_CACHE_MEMORY_SIZE);
				}catch (Exception e) {
					// On failure the field becomes an empty string but no message is sent, so the
					// label keeps its previous text until the next computation.
					mCacheSize="";
				}
			};
		};
		thread.start();
	}

	//清除缓存数据
	private void clearCacheData(){   
		// Deletion happens only from the dialog's confirm button; dismissing the dialog leaves the
		// cache untouched.
		DeleteCommitDialog deleteCommitDialog =new DeleteCommitDialog(SettingActivity.this);
		deleteCommitDialog.setUserDefinedTitle(getResources().getString(R.string.clear_cache_msg));
		deleteCommitDialog.setOnCertainButtonClickListener(new OnCertainButtonClickListener() {
			@Override
			public void onCertainButtonClick() {

				Thread thread = new Thread(){
					public void run() {
						try{
							// Clearing the bitmap disk cache runs on a worker thread; a failure is
							// ignored and the label is still set to 0M.
							FinalBitmap.create(SettingActivity.this).clearDiskCache();
						}catch (Exception e) {
						}
						mCacheSize = "0M";
						// mHandler is copied into a local once because onDestroy sets the field to
						// null, and the activity may be destroyed while this thread runs.
						Handler handler = mHandler;
						if (handler != null) {
							handler.sendEmptyMessage(MSG_CLEAR_CACHE_MEMORY_SIZE);
						}
						// Logged from the worker thread after the message is posted, whether or
						// not clearing succeeded.
						MobileAppTracker.trackEvent("清除缓存", "", "设置", 0, SettingActivity.this);
					}
				};
				thread.start();
			}
		});
		deleteCommitDialog.show();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All four toggles write to the same private file setting_on_off with commit(), which
		// writes synchronously before returning.
		SharedPreferences spt = getSharedPreferences("setting_on_off", Activity.MODE_PRIVATE);
		/**推送*/
		if ((buttonView.getId()==mTuiSongCheckBox.getId())) {
			// Saves the choice as tuisong_on_off and stops the push service only when unchecked.
			if (isChecked) {
				spt.edit().putString("tuisong_on_off", "1").commit();
			}else{
				spt.edit().putString("tuisong_on_off", "0").commit();
				AfmobiUtil.stopPushService(SettingActivity.this);
			}
		}

		else if ((buttonView.getId()==mAutoPlayCheckBox.getId())) {
			// Stores autoplay_on_off as "1" or "0"; initData reads it back with the same rule.
			if (isChecked) {
				spt.edit().putString("autoplay_on_off", "1").commit();
				MobileAppTracker.trackEvent("自动播放", "off", "设置", 0, this);
			}else{
				spt.edit().putString("autoplay_on_off", "0").commit();
				MobileAppTracker.trackEvent("自动播放", "on", "设置", 0, this);
			}
		}

		else if ((buttonView.getId()==mShareCheckBox.getId())) {
			if (isChecked) {
				spt.edit().putString("share_on_off", "1").commit();
				MobileAppTracker.trackEvent("on", "一键分享", "设置", 0, this);
			}else{
				spt.edit().putString("share_on_off", "0").commit();
				MobileAppTracker.trackEvent("off", "一键分享", "设置", 0, this);
			}
		}	
		else if ((buttonView.getId()==mLocalCheckBox.getId())) {
			if (isChecked) {
				/**繁体*/
				Resources res = getResources();
				Configuration config = res.getConfiguration();
				// Comparing with the current locale makes the switch a no-op when that language is
				// already active, so initView restoring the saved state does not restart the app
				// again once the configuration matches.
				if (!Locale.TRADITIONAL_CHINESE.equals(config.locale)) {
					// The Resources configuration is changed in place and applied with
					// updateConfiguration, so strings loaded afterwards through these resources
					// use the new locale.
					config.locale = Locale.TRADITIONAL_CHINESE;
					DisplayMetrics dm = res.getDisplayMetrics();
					res.updateConfiguration(config, dm);
					// The preference is saved only when the locale actually changes.
					spt.edit().putString("locale_on_off", "1").commit();
					Intent intent = new Intent(SettingActivity.this, MainActivity.class);
					intent.putExtra("ex_page", "more");
					intent.putExtra("anim", false);
					// NEW_TASK with CLEAR_TASK drops every activity in the current task so
					// MainActivity is rebuilt under the new locale; ex_page "more" and anim false
					// are passed along as extras.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();

				}
				// Logged even when Traditional Chinese was already active and nothing changed.
				MobileAppTracker.trackEvent("on", "语言设置", "设置", 0, this);
			}
			else{
				/**简体*/            
				Resources res = getResources();
				Configuration config = res.getConfiguration();
				// Mirror of the branch above for Simplified Chinese, storing locale_on_off as "0"
				// before restarting the same way.
				if (!Locale.SIMPLIFIED_CHINESE.equals(config.locale)) {
					config.locale = Locale.SIMPLIFIED_CHINESE;
					DisplayMetrics dm = res.getDisplayMetrics();
					res.updateConfiguration(config, dm);
					spt.edit().putString("locale_on_off", "0").commit();
					Intent intent = new Intent(SettingActivity.this, MainActivity.class);
					intent.putExtra("ex_page", "more");
					intent.putExtra("anim", false);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();

				}
				MobileAppTracker.trackEvent("off", "语言设置", "设置", 0, this);
			}
		}	
	}
	/**获取apk版本号*/
	private int getVersionNum(){
		// Returns the versionCode of the package read through PackageManager, or 0 when the lookup
		// throws.
		int versionCode = 0;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo("cn.dalvitro",PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
			String versionName = pinfo.versionName;
		} catch (Exception e) {

		}
		return versionCode;


	}
	/***
	 * 描述：POST方法获取服务器数据
	 */
	private int getServerVersion() { 	    
		try {
			MainApplication mMainApplication = (MainApplication) getApplication();
			String versionsNum = null;
			String path = mMainApplication.getPaths().get("version_url");
			// Posts to the version_url entry from MainApplication's path map with an applyName
			// parameter appended, then parses the reply as a JSON object.
			String result = HttpTools.post(path+"&applyName=1369294887");
			JSONObject json = new JSONObject(result);
			JSONObject jsonData ;
			// Walks data.versionsNum, leaving versionsNum null when data or the field is missing
			// or empty. Example: {"data":{"versionsNum":"42"}} returns 42; {"data":""} leaves
			// null, parseInt throws, and the catch returns 0.
			if(json.has("data")){
				if(json.get("data")==null){

				}else if("".equals(json.getString("data"))){

				}else{
					jsonData= json.getJSONObject("data");
					if(jsonData.has("versionsNum")){
						if(jsonData.get("versionsNum")==null){

						}else if("".equals(jsonData.getString("versionsNum"))){

						}else{
							versionsNum = jsonData.getString("versionsNum");
						}
					}
				}
			}
			// Any failure, including a network error, bad JSON or a non-numeric version, ends in
			// the catch and yields 0.
			return Integer.parseInt(versionsNum);
		} catch (Exception e) {
		}
		return 0;
	}


	@Override
	protected void onPause() {
		super.onPause();
		/**gridsum mobile sdk*/
		if(MainActivity.isOpenGridSum){
			// Analytics pause and resume are reported only while MainActivity.isOpenGridSum is on.
			MobileAppTracker.onPause(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-inflates the layout and re-runs initView and initData on every resume, so the theme,
		// views, listeners, checkbox states and cache size are rebuilt from preferences each time
		// the screen returns, for example from the skin screen.
		setTheme(getPersistStyle());
		setContentView(R.layout.activity_my_setting);
		mMainApplication = (MainApplication) getApplication();
		initView();
		initData();
		if(MainActivity.isOpenGridSum){
			MobileAppTracker.onResume(this);
		}
	}




	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that the child views do not consume go to GestureHelper, so a right fling on the
		// background closes the screen.
		return mGestureHelper.onTouchEvent(event); 
	}
	@Override
	public void finish() {
		super.finish();
		// Plays the reverse slide on close; the flag is cleared here rather than in onDestroy so
		// handler messages stop as soon as the screen starts closing.
		overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
		mIsActivityAlive = false ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the views and helpers; the clear-cache thread checks for the nulled mHandler
		// before posting.
		mIsActivityAlive = false;
		mTuiSongCheckBox = null;
		mAutoPlayCheckBox = null;
		mShareCheckBox = null;
		mLocalCheckBox = null;
		mCacheDisplayTextView=null;
		mGestureHelper = null;
		mHandler = null;
	}
}
