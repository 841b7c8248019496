/*
 * Shows a popup of share targets and, on a tap, shares the current programme's title, text, image
 * and play link to Sina Weibo, QQ Zone, Tencent Weibo, a WeChat chat or WeChat Moments. The
 * constructor sets the UI locale from saved preferences, registers with the WeChat API, inflates
 * the layout, then binds views, click handlers and the share text in that order. Each tap plays a
 * click animation first and acts only when it ends. The two Weibo targets hand off to
 * ShareActivity or start a login, while QQ Zone and WeChat build their requests here and send them
 * from new threads. QQ Zone results reach the user as toasts through a Handler tied to the thread
 * that built the popup.
 */
package cn.dalvitro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.ShareActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.weibo.QQZoneAuthorActivity;
import cn.dalvitro.weibo.SinaWeibo;
import cn.dalvitro.weibo.TencentWeibo;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * this dialog is used to show the share platform
 */

public class ShareToPopupWindow extends PopupWindow implements View.OnClickListener  {
	/**
	 * Image address for the share; initData replaces it with a channel screenshot address when
	 * sharing a live channel.
	 */
	private String picUrl;
	private String playUrl;
	private String title;
	// 访问微信的上下文
	private Activity context;
	
	/**
	 * Channel id, passed to ShareActivity as "yiji" and used in tracking labels and in the live
	 * screenshot file name.
	 */
	private String mChannelId;
	private Boolean mIsLive = false;
	private Button mSendButton;
	private TextView mSina;
	private TextView mQQkj;
	private TextView mTengxun;
	private TextView mWeixing;
	private TextView mPengyou;
	private TextView mCanncel;
	private EditText mEditText;
	private CheckBox cbSina, cbTengxun, cbKongjian;
	/**
	 * Share text built once by initData; it becomes the QQ Zone summary and the WeChat
	 * description.
	 */
	private String mContent;
	private String filePath;
    private Oauth2AccessToken mAccessToken;
	private Boolean isSendtoSina = false,isSendtoTx=false,isSendtoKj =false;
	 
	private int WEIBO_MAX_LENGTH = 140; // 微博最大字数
	
	private View mView;
	
	/**
	 * WeChat API handle created and registered in the constructor; every WeChat branch sends
	 * through it.
	 */
	private IWXAPI api;
	
	private String mPlayingTitle; /* 当前播放的频道子频道名 */
	
	/**
	 * Arguments are stored as given except picUrl, which initData may replace; playurl may be null
	 * or empty, and that changes what QQ Zone and WeChat send.
	 */
	public ShareToPopupWindow(String channelId,boolean isLive,Activity mContext,String title, String picUrl,String playurl, String playingtitle) {
		super(mContext);
		mIsLive = isLive;
		mChannelId = channelId;
		mPlayingTitle = playingtitle;
		
		// 根据设置切换界面语言
		SharedPreferences sp = mContext.getSharedPreferences("setting_on_off", Context.MODE_PRIVATE);
		
		// A stored value of "1" selects English; any other value, including the "" default for a
		// missing key, selects Simplified Chinese. The resources are updated before the layout is
		// inflated and before initData reads strings, so both use the chosen language.
		String localeStr = sp.getString("locale_on_off","");
		if(localeStr.equals("1")){
			Resources resources = mContext.getResources(); 
			Configuration configuration = resources.getConfiguration();
			configuration.locale = Locale.ENGLISH;
			DisplayMetrics dm = resources.getDisplayMetrics(); 
			resources.updateConfiguration(configuration,dm);
		}else{
			Resources resources = mContext.getResources(); 
			Configuration configuration = resources.getConfiguration();
			configuration.locale = Locale.SIMPLIFIED_CHINESE;
			DisplayMetrics dm = resources.getDisplayMetrics(); 
			resources.updateConfiguration(configuration,dm);
		}
		this.picUrl = picUrl;
		this.title = title;
		this.playUrl = playurl;
		context = mContext;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		// The registration result is only logged; later sends go through api either way.
		boolean	registered = api.registerApp("YOUR_WECHAT_APP_ID");
		Logs.e("jsx==registerApp====", registered+"");
		
		mView = LayoutInflater.from(context).inflate(R.layout.share_to_dialog_layout, null);
		setContentView(mView);
		setFocusable(true);
		setOutsideTouchable(false);
		// The slide animation applies only when the main screen's flag is set; otherwise the popup
		// keeps its default animation.
		if(MainActivity.isXdhAnimation)
			setAnimationStyle(R.style.popupTranslateAnimation);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		
		// initView must run first because initAction attaches listeners to the views it looks up;
		// initData needs context, which is set above.
		initView();
		initAction();
		initData();
	}
	/**
	 * 组装分享文案，直播时使用频道截图地址
	 */
	private void initData() {

		// Example for a live channel with playing title "News": the text is the hint string, the
		// title, "_News" and the fixed link suffix; with a null playing title the "_News" part is
		// left out.
		mContent = context.getString(R.string.share_content_hit) + title;
		
		if(mIsLive){
			MainApplication app = (MainApplication)context.getApplicationContext();
			// Live shares point at a screenshot named <channelId>_01.png under the app's
			// "autoimg_url" path, e.g. ".../ch1_01.png?rdm=<current millis>"; the changing rdm
			// parameter makes each request address distinct.
			picUrl = app.getPaths().get("autoimg_url") + mChannelId+"_01.png"+"?rdm="+ System.currentTimeMillis();;
			if(mPlayingTitle != null)
				mContent += "_"+mPlayingTitle+",猛戳http://tv.media.example/pad";
			else					
				mContent += ",猛戳http://tv.media.example/pad";
		}else{
			// The non-live text never includes the playing title.
			mContent = context.getString(R.string.share_content_hit) + title+",猛戳http://tv.media.example/pad";
		}
	}

	/**
	 * Only the five share targets use this class as listener; the cancel view gets its own
	 * listener in initView.
	 */
	public void initAction() {
		mSina.setOnClickListener(this);
		mQQkj.setOnClickListener(this);
		mTengxun.setOnClickListener(this);
		mWeixing.setOnClickListener(this);
		mPengyou.setOnClickListener(this);
	}
	
	private void initView() {
		mSina = (TextView) mView.findViewById(R.id.tvToSina);
		mQQkj = (TextView) mView.findViewById(R.id.tvToQQKj);
		mTengxun = (TextView) mView.findViewById(R.id.tvToTx);
		mWeixing = (TextView)mView.findViewById(R.id.tvToWeixing);
		mPengyou = (TextView)mView.findViewById(R.id.tvToPengyou);
		
		// Cancel only dismisses the popup.
		TextView btn = (TextView) mView.findViewById(R.id.tvCanncleSharesTo);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Branches compare the tapped view's id with each target's id, so each target view needs a
		// distinct id in the layout.
		if(v.getId() == mSina.getId()){
			LemonAnimationUtils.doingClickAnimation(mSina, new LemonAnimationUtils.DoingAnimationListener(){
				@Override
				public void onDoingAnimationEnd() {
					//进行授权判断
					SinaWeibo.getInstance().readAuthor(context);
					// readAuthor loads the stored authorization before isValid checks it; without
					// a valid one, login starts instead, and nothing here resumes the share
					// afterwards, so the user taps again.
					if (SinaWeibo.isValid()) {
						Logs.e("jsx==share=title==wwwwww=", title + "");
						Intent intent = new Intent();
						intent.putExtra("picUrl", picUrl);
						intent.putExtra("title", title);
						intent.putExtra("yiji", mChannelId);
						intent.putExtra("islive", mIsLive);
						intent.putExtra("playUrl", playUrl); // 视频URL
						intent.putExtra("playingtitle", mPlayingTitle);
						
						// ShareActivity receives the raw fields and the target type and composes
						// the post itself.
						intent.putExtra("type",ShareActivity.SINA);
						intent.setClass(context, ShareActivity.class);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.task_slide_in_right,
								R.anim.task_slide_out_left);
					} else {
						SinaWeibo.getInstance().login(context);
					}
				}
			});
		}else if(v.getId() == mQQkj.getId()){
			LemonAnimationUtils.DoingAnimationListener anilistnr = new LemonAnimationUtils.DoingAnimationListener(){
				@Override
				public void onDoingAnimationEnd() {
					final Tencent mTencent = Tencent.createInstance(QQZoneAuthorActivity.APP_ID, context.getApplicationContext());
					final Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title", title);
					// Without a play link the target URL falls back to a fixed address.
					if(playUrl != null){
						params.putString("summary", mContent);
						params.putString("targetUrl", playUrl);
					}else{
						params.putString("summary", mContent);
						params.putString("targetUrl", "http://www.media.example");						
					}	
					final ArrayList<String> imgList = new ArrayList<String>(); 
					// The loop runs once, so the list holds exactly picUrl, which may be null.
					for(int i=0; i<1; i++){
						imgList.add(picUrl);
					}
					params.putStringArrayList("imageUrl", imgList); 
					
					// shareToQzone is called on a new thread; its callbacks post to qqZoneHandler
					// so the toast shows on the popup's thread.
					new Thread(new Runnable(){
						@Override
						public void run() {
							mTencent.shareToQzone(context, params, new IUiListener() {
								@Override public void onCancel() {}
								@Override
								public void onError(UiError e) {
									// The error text becomes the toast; a cancel shows nothing.
									Message msg = new Message();
									msg.obj = ""+e.errorMessage;
									qqZoneHandler.sendMessage(msg);
								}
								@Override
								public void onComplete(Object response) {
									// QQ Zone shares are tracked only here, after completion is
									// reported.
									if(mIsLive)
										MobileAppTracker.trackEvent("QQ空间","分享", "直播_"+title, 0, context);
									else
										MobileAppTracker.trackEvent(title,"分享_QQ空间", mChannelId+"_"+mPlayingTitle, 0, context);
										
									Message msg = new Message();
									msg.obj = context.getResources().getString(R.string.share_qqzone_success);
									qqZoneHandler.sendMessage(msg);
								}
							});
						}
					}).start();			
				}
			};
			LemonAnimationUtils.doingClickAnimation(mQQkj, anilistnr);
		}else if(v.getId() == mTengxun.getId()){			
			LemonAnimationUtils.doingClickAnimation(mTengxun, new LemonAnimationUtils.DoingAnimationListener(){
				@Override
				public void onDoingAnimationEnd() {
					// Same pattern as Sina: the saved token is loaded first, and an invalid one
					// leads to login instead of sharing.
					TencentWeibo.readAuthor(context);

					Logs.e("jsx==腾讯微博", "tx");
					if(!TencentWeibo.isValid()){
						TencentWeibo.getInstance().login(context);
					}else{
						Intent intent = new Intent();
						intent.putExtra("picUrl", picUrl);
						intent.putExtra("title", title);
						intent.putExtra("yiji", mChannelId);
						intent.putExtra("islive", mIsLive);
						intent.putExtra("playingtitle", mPlayingTitle); /* 当前播放的频道子频道名 */
						intent.putExtra("playUrl", playUrl); // 视频URL
						
						intent.putExtra("type",ShareActivity.TENGXUNWEIBO);
						intent.setClass(context, ShareActivity.class);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.task_slide_in_right,
								R.anim.task_slide_out_left);
					}
				}
			});	
		} else if (v.getId() == mWeixing.getId()) {
			LemonAnimationUtils.doingClickAnimation(mWeixing, new LemonAnimationUtils.DoingAnimationListener(){
				@Override	
				public void onDoingAnimationEnd() {
					// WeChat tracking fires before the send, so it records the attempt whether or
					// not the send succeeds.
					if (mIsLive)
						MobileAppTracker.trackEvent("微信", "分享",
								"直播_" + title, 0, context);
					else
						MobileAppTracker.trackEvent(title, "分享_微信", mChannelId
								+ "_" + mPlayingTitle, 0, context);

					// Runs on a new thread because the thumbnail is downloaded with
					// URL.openStream, a blocking network read that Android rejects on the main
					// thread.
					new Thread() {
						public void run() {
							try {
								
								// A non-empty play link sends a video; otherwise a non-empty
								// picUrl sends a webpage card with a fixed address and that image;
								// otherwise only text is sent. For example, playUrl "" with picUrl
								// set gives the webpage case.
								if (playUrl != null && !"".equals(playUrl)) {
									
									WXVideoObject video = new WXVideoObject();
									video.videoUrl = playUrl;
									
									WXMediaMessage msg = new WXMediaMessage(video);
									msg.title = title;
									msg.description = mContent;
									
									Logs.e("jsx==registerApp=sendReq=picUrl==", picUrl + "");
									Logs.e("jsx==registerApp=sendReq=playUrl==", playUrl + "f");
									
									if( picUrl != null && !"".equals(picUrl)){
										URL urlImg = new URL(picUrl);
										// The download is scaled to a 150x150 thumbnail and the
										// original recycled; bmpToByteArray recycles the thumbnail
										// after encoding it.
										Bitmap bmp = BitmapFactory.decodeStream(urlImg.openStream());
										Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
										bmp.recycle();
										msg.thumbData = bmpToByteArray(thumbBmp, true);
									}else{
										// Without picUrl the video card uses the bundled default
										// image as its thumbnail.
										msg.thumbData = Util.bmpToByteArray(
											BitmapFactory.decodeResource(context
													.getResources(),
												R.drawable.default_img_1), true);
									}

									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction("video");
									req.message = msg;
									// WXSceneSession sends to a chat; the Moments branch below is
									// identical except for WXSceneTimeline.
									req.scene = SendMessageToWX.Req.WXSceneSession;

									boolean sent = api.sendReq(req);
									Logs.e("jsx==registerApp=sendReq===", sent + "");
								} else if( picUrl != null && !"".equals(picUrl)){
									WXWebpageObject webpage = new WXWebpageObject();
									webpage.webpageUrl = "http://www.media.example";
									WXMediaMessage msg = new WXMediaMessage(webpage);
									msg.title = title;
									msg.description = mContent;
									
									URL urlImg = new URL(picUrl);
									Bitmap bmp = BitmapFactory.decodeStream(urlImg.openStream());
									Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
									bmp.recycle();
									msg.thumbData = bmpToByteArray(thumbBmp, true);
									
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction("webpage");
									req.message = msg;
									req.scene = SendMessageToWX.Req.WXSceneSession;

									api.sendReq(req);
								}else{
									WXTextObject textObj = new WXTextObject();
									textObj.text = title;

									WXMediaMessage msg = new WXMediaMessage();
									msg.mediaObject = textObj;
									msg.description = mContent;

									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction("text");
									req.message = msg;
									req.scene = SendMessageToWX.Req.WXSceneSession;

									api.sendReq(req);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
					
				}
			});
			
		}else if(v.getId() == mPengyou.getId()){
			LemonAnimationUtils.doingClickAnimation(mPengyou, new LemonAnimationUtils.DoingAnimationListener(){
				@Override
				public void onDoingAnimationEnd() {

					// Supported API level of the installed WeChat; below the threshold only a
					// toast is shown, and nothing is tracked or sent.
					int wxSdkVersion = api.getWXAppSupportAPI();
					// 低于此版本的微信不支持分享到朋友圈
					if (wxSdkVersion < 0x21020001) {
						Toast.makeText(context, "当前微信版本不支持分享到朋友圈，请升级至最新版本！", Toast.LENGTH_LONG).show();
					}else{	
						if (mIsLive)
							MobileAppTracker.trackEvent("朋友圈", "分享", "直播_" + title,
									0, context);
						else
							MobileAppTracker.trackEvent(title, "分享_朋友圈", mChannelId
									+ "_" + mPlayingTitle, 0, context);

						// Same three-way choice of video, webpage or text as the chat branch, sent
						// to Moments.
						new Thread() {
							public void run() {
								try {
									if (playUrl != null && !"".equals(playUrl)) {
										
										WXVideoObject video = new WXVideoObject();
										video.videoUrl = playUrl;
										
										WXMediaMessage msg = new WXMediaMessage(video);
										msg.title = title;
										msg.description = mContent;
										
										Logs.e("jsx==registerApp=sendReq=picUrl==", picUrl + "");
										Logs.e("jsx==registerApp=sendReq=playUrl==", playUrl + "f");
										if( picUrl != null && !"".equals(picUrl)){
											URL urlImg = new URL(picUrl);
											Bitmap bmp = BitmapFactory.decodeStream(urlImg.openStream());
											Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
											bmp.recycle();
											msg.thumbData = bmpToByteArray(thumbBmp, true);
										}else{
											msg.thumbData = Util.bmpToByteArray(
												BitmapFactory.decodeResource(context
														.getResources(),
													R.drawable.default_img_1), true);
										}

										SendMessageToWX.Req req = new SendMessageToWX.Req();
										req.transaction = buildTransaction("video");
										req.message = msg;
										req.scene = SendMessageToWX.Req.WXSceneTimeline;

										boolean sent = api.sendReq(req);
										Logs.e("jsx==registerApp=sendReq===", sent + "");
									} else if( picUrl != null && !"".equals(picUrl)){
										WXWebpageObject webpage = new WXWebpageObject();
										webpage.webpageUrl = "http://www.media.example";
										WXMediaMessage msg = new WXMediaMessage(webpage);
										msg.title = title;
										msg.description = mContent;
										
										URL urlImg = new URL(picUrl);
										Bitmap bmp = BitmapFactory.decodeStream(urlImg.openStream());
										Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
										bmp.recycle();
										msg.thumbData = bmpToByteArray(thumbBmp, true);
										
										SendMessageToWX.Req req = new SendMessageToWX.Req();
										req.transaction = buildTransaction("webpage");
										req.message = msg;
										req.scene = SendMessageToWX.Req.WXSceneTimeline;

										api.sendReq(req);
									}else{

										WXTextObject textObj = new WXTextObject();
										textObj.text = title;

										WXMediaMessage msg = new WXMediaMessage();
										msg.mediaObject = textObj;
										msg.description = mContent;

										SendMessageToWX.Req req = new SendMessageToWX.Req();
										req.transaction = buildTransaction("text");
										req.message = msg;
										req.scene = SendMessageToWX.Req.WXSceneTimeline;

										api.sendReq(req);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
						
					}
				}
				
			});
		
			
		}
	}
	
	/**
	 * Tags a request with its type and the current time, e.g. "video" at millis 1234 gives
	 * "video1234"; a null type gives just "1234". Two requests of one type in the same millisecond
	 * get the same tag.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Encodes the bitmap as JPEG at quality 100 and returns the bytes. Recycling comes after
	 * compress because compress reads the pixels, so callers must not use bmp afterwards when
	 * needRecycle is true.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle)	bmp.recycle();

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it is bound
	 * to the looper of the thread constructing the popup, and handleMessage runs there.
	 */
	private Handler qqZoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is either the QQ Zone error message or the success string.
			DialogUtils.getInstance().showToast(context,	"" + msg.obj);
		}
	};
}
