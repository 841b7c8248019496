package cn.dalvitro.activity.vod;

import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HttpTools;
import com.weibo.sdk.android.net.RequestListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {

	private List<PlayModeBean> modeLists;
	private String mPlayUrl;
	private boolean mIsDestory = false;
	private MainApplication mApplication;
	private Button mModeBiteButton;
	private String sUrl, lUrl, hUrl, cUrl, cgUrl;

	private void playCnd() {
		// Null in every band means the playlist gave nothing playable.
		if (hUrl == null && lUrl == null && sUrl == null && cUrl == null && cgUrl == null) {
			DialogUtils.getInstance().showToast(this, R.string.load_failed);
		} else {

			// Skips starting playback once the activity is being torn down.
			if (!mIsDestory) {
				int mode = mApplication.getNetworkMode();
				// On WiFi the highest band present is tried first, falling back downward.
				if (mode == ConnectivityManager.TYPE_WIFI) {
					Logs.e("jsx==network",
							"ConnectivityManager.TYPE_WIFI");

					if (cgUrl != null && !cgUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==hUrl");
						videoPlay(cgUrl);
						// Checks only the bean whose title matches the chosen band and shows that
						// title on the mode button. If two beans share the title, both are checked
						// and the button shows the later one.
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaogaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (cUrl != null
							&& !cUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==hUrl");
						videoPlay(cUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (hUrl != null
							&& !hUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==hUrl");
						videoPlay(hUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_gq))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (lUrl != null) {
						Logs.e("jsx==network",
								"ConnectivityManager.TYPE_WIFI==lUrl");
						videoPlay(lUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i).getTitle()
									.equals(getString(R.string.player_mode_bq))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (sUrl != null && !sUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==sUrl");
						videoPlay(sUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists
									.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_liuchang))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					}

				} else if (mode == ConnectivityManager.TYPE_MOBILE) {
					Logs.e("jsx==network",
							"ConnectivityManager.TYPE_MOBILE");

					if (lUrl != null && !lUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_MOBILE==lUrl");
						videoPlay(lUrl);
						// An exception while updating the list or button is only printed, and
						// playback of lUrl has already begun.
						try {
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(getString(R.string.player_mode_bq))) {
									modeLists.get(i).setChecked(true);
									mModeBiteButton.setText(modeLists.get(i)
											.getTitle());
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (sUrl != null && !sUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_MOBILE==sUrl");
						videoPlay(sUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists
									.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_liuchang))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					} else if (hUrl != null
							&& !hUrl.equals("")) {
						videoPlay(hUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_gq))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					} else if (cUrl != null
							&& !cUrl.equals("")) {
						videoPlay(cUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					} else if (cgUrl != null
							&& !cgUrl.equals("")) {
						videoPlay(cgUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists
									.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaogaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					}

				} else if (mode == -1) {
					DialogUtils.getInstance().showToast(
							VodPlayActivity.this, R.string.network_exception);
				}

			}

		}

	}


	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	private void setBitRate(InputStream in) {
		modeLists = new ArrayList<PlayModeBean>();
		try {
			// All URLs are cleared before reading, so a band absent from this playlist stays null
			// and no URL from an earlier playlist is kept.
			lUrl = null;
			hUrl = null;
			sUrl = null;
			cUrl = null;
			cgUrl = null;
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			String line = reader.readLine();

			while (line != null) {
				Logs.e("jsx===line==", line + "");
				// 如果包含BANDWIDTH
				if (line.contains("BANDWIDTH")) {
					// Spaces are stripped and the line split on commas, so a token like
					// "BANDWIDTH=1228800" can be picked out whatever its position among the
					// attributes.
					String[] tokens = line.replace(" ", "").split(",");
					String str = "";
					for (int i = 0; i < tokens.length; i++) {
						str = tokens[i];
						if (str.indexOf("BANDWIDTH") >= 0) {
							// Keeps only the value, e.g. "BANDWIDTH=1228800" gives "1228800".
							str = str.split("=")[1];
							break;
						}

					}
					
					Logs.e("jsx===Integer.valueOf(str) / 1024==", Integer.valueOf(str) / 1024 + "");
					// The bands below are disjoint, so each BANDWIDTH line consumes at most one
					// extra line. For example, 1228800 / 1024 = 1200, which falls in (900, 1600]
					// and fills cUrl.
					if (Integer.valueOf(str) / 1024 > 1600
							&& Integer.valueOf(str) / 1024 <= 2500) {
						// The variant's URI is the line right after its BANDWIDTH line. It is
						// resolved against mPlayUrl, and the outer readLine then moves past it.
						line = reader.readLine();
						cgUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==cgUrl==", cgUrl + "");
						PlayModeBean mChaogaoPlayMode = new PlayModeBean();
						mChaogaoPlayMode
								.setTitle(getString(R.string.player_mode_chaogaoqin));
						mChaogaoPlayMode.setChecked(false);
						mChaogaoPlayMode.setPlayUrl(cgUrl);
						modeLists.add(mChaogaoPlayMode);
					}
					if (Integer.valueOf(str) / 1024 > 900
							&& Integer.valueOf(str) / 1024 <= 1600) {
						line = reader.readLine();
						cUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==cUrl==", cUrl + "");
						PlayModeBean mChaoqinPlayMode = new PlayModeBean();
						mChaoqinPlayMode
								.setTitle(getString(R.string.player_mode_chaoqin));
						mChaoqinPlayMode.setChecked(false);
						mChaoqinPlayMode.setPlayUrl(cUrl);
						modeLists.add(mChaoqinPlayMode);
					}
					if (Integer.valueOf(str) / 1024 > 600
							&& Integer.valueOf(str) / 1024 <= 900) {
						line = reader.readLine();
						hUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==hurl==", hUrl + "");
						PlayModeBean mGqPlayMode = new PlayModeBean();
						mGqPlayMode.setTitle(getString(R.string.player_mode_gq));
						mGqPlayMode.setChecked(false);
						mGqPlayMode.setPlayUrl(hUrl);
						modeLists.add(mGqPlayMode);
					}
					if (Integer.valueOf(str) / 1024 <= 600
							&& Integer.valueOf(str) / 1024 > 300) {
						line = reader.readLine();
						lUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==lurl==", lUrl + "");
						PlayModeBean mBqPlayMode = new PlayModeBean();
						mBqPlayMode.setTitle(getString(R.string.player_mode_bq));
						mBqPlayMode.setChecked(false);
						mBqPlayMode.setPlayUrl(lUrl);
						modeLists.add(mBqPlayMode);
					}
					// Anything at or below 300, including zero or a negative value, lands here.
					// Two variants in one band both get a bean, but the field keeps only the last
					// URL.
					if (Integer.valueOf(str) / 1024 <= 300) {
						line = reader.readLine();
						sUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==surl==", sUrl + "");
						PlayModeBean mLiuChangMode = new PlayModeBean();
						mLiuChangMode
								.setTitle(getString(R.string.player_mode_liuchang));
						mLiuChangMode.setChecked(false);
						mLiuChangMode.setPlayUrl(sUrl);
						modeLists.add(mLiuChangMode);
					}
					
				}
				line = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (playHandler != null) {
			// Sent even after a failed parse, so the receiver sees whichever URLs were set,
			// possibly all null.
			playHandler.sendEmptyMessage(7092);
		}

	}

}
