/*
 * Syncs a logged-in user's video play history with a remote service and converts records between
 * the cloud form and the local database bean. The constructor reads the user id once, and every
 * network method checks it, then starts its own thread that builds a small JSON payload, posts it
 * as a form with a method name, and reads a JSON reply whose "code" field decides success. Results
 * go back only through CntvCloudPlayHistoryCallback, called on that worker thread. Calls are
 * independent and may finish in any order, since each one uses its own thread and HTTP client.
 */
package cn.dalvitro.cloud.playhistory;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CntvCloudPlayHistory {
	/**
	 * User id read from preferences when the object is built, and never refreshed; a login after
	 * construction is not seen by this instance. An empty value turns every network method into a
	 * silent no-op with no callback.
	 */
	private String mUserID;

	/**
	 * Copies only the record's pid into the cloud vid; every other field of the new
	 * CloudPlayHistoryData is left at its default.
	 */
	public static CloudPlayHistoryData convertDbToCloud(HisRecordDbBean dbBean) {

		CloudPlayHistoryData cloudPlayHistoryData = new CloudPlayHistoryData();

		cloudPlayHistoryData.setVid(dbBean.getPid());

		return cloudPlayHistoryData;
	}

	/**
	 * Builds a local history bean from a cloud record: pid from vid, title, image, a fixed vsetid
	 * literal, and the position parsed as a long for the time field.
	 */
	public static HisRecordDbBean convertCloudToDb(CloudPlayHistoryData cloudData) {
		HisRecordDbBean hisRecordDbBean = new HisRecordDbBean();
		hisRecordDbBean.setVsetid("danshipingid");
		hisRecordDbBean.setPid(cloudData.getVid());
		hisRecordDbBean.setVideoTitle(cloudData.getTitle());
		try {
			// Long.valueOf throws NumberFormatException for null or non-integer text, so "1234"
			// gives 1234 while null, "" or "12.5" all fall to the catch below and give 0.
			long time = Long.valueOf(cloudData.getPosition());
			hisRecordDbBean.setTime(time);
		} catch (NumberFormatException e) {
			hisRecordDbBean.setTime(0);
		}

		hisRecordDbBean.setImg(cloudData.getVideoimg());
		return hisRecordDbBean;
	};

	// 播放历史相关

	public CntvCloudPlayHistory(Context c) {
		// Reads "user_seq_id" from the private "user_info" preferences, defaulting to an empty
		// string when it is absent.
		mUserID = c.getSharedPreferences("user_info", Activity.MODE_PRIVATE).getString("user_seq_id", "");
	}

	public boolean isUserLoginIn() {
		// Same test that each network method repeats inline before starting its thread.
		return mUserID != null && !"".equals(mUserID);
	}

	// 设置播放历史位置
	public void setPlayHistoryPosition(final CloudPlayHistoryData cloudPlayHistoryData) {
		// 设置播放历史
		if (mUserID != null && !"".equals(mUserID)) {
			// Work runs off the calling thread because the HTTP call blocks for up to the timeouts
			// below.
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("uid", Long.parseLong(mUserID));
						jsonObject.put("vid", cloudPlayHistoryData.getVid());
						jsonObject.put("position", cloudPlayHistoryData.getPosition());
					} catch (JSONException e) {
					}

					try {

						HttpParams m_httpParams = new BasicHttpParams();
						// 8000 ms to connect and 8000 ms of socket inactivity; a slow server ends
						// in an exception that the outer catch prints, and no callback fires.
						m_httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
						m_httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
						HttpClient httpClient = new DefaultHttpClient(m_httpParams);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// The JSON is URL-encoded here and encoded again by UrlEncodedFormEntity,
						// so {"uid":42} becomes %7B%22uid%22%3A42%7D and then
						// %257B%2522uid%2522%253A42%257D on the wire. Since the first pass leaves
						// only ASCII, the entity's default charset does not change the bytes.
						params.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));
						params.add(new BasicNameValuePair("method", "video.setVideoPosition"));
						params.add(new BasicNameValuePair("client", "6"));
						HttpPost httpPost = new HttpPost("http://history.service.example/interface/serviceformobile.php");
						httpPost.setEntity(new UrlEncodedFormEntity(params));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						// Any status other than 200 is dropped without notice.
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject resultJson = new JSONObject(result);
							if (JsonUtils.isJsonDataEffective(resultJson, "code")) {
								String code = resultJson.getString("code");
								// A "0" code means success. Other codes have their "error" text
								// URL-decoded, but this method reports nothing to any caller
								// either way.
								if (!"0".equals(code)) {
									String msg = resultJson.getString("error");
									msg = URLDecoder.decode(msg, "UTF-8");
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();
		}
	}

	/**
	 * Posts the same video.setVideoRecord payload as addPlayHistory, but reports success through
	 * addPlayHistorySyncCallback with the caller's index passed back unchanged. The caller can
	 * then match replies to its own positions, even when several concurrent uploads finish out of
	 * order.
	 */
	public void addPlayHistorySync(final int index, final CloudPlayHistoryData cloudPlayHistoryData,
			final CntvCloudPlayHistoryCallback cntvCloudPlayHistoryCallback) {
		if (mUserID != null && !"".equals(mUserID)) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						// The uid is sent as a number, so mUserID must be numeric text.
						jsonObject.put("uid", Long.parseLong(mUserID));
						jsonObject.put("vid", cloudPlayHistoryData.getVid());
						jsonObject.put("pageurl", cloudPlayHistoryData.getPageurl());
						jsonObject.put("playtime", cloudPlayHistoryData.getPlaytime());
						jsonObject.put("ip", cloudPlayHistoryData.getIp());
						jsonObject.put("clienttype", cloudPlayHistoryData.getClienttype());
					} catch (JSONException e) {
					}

					try {

						HttpParams m_httpParams = new BasicHttpParams();
						m_httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
						m_httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
						HttpClient httpClient = new DefaultHttpClient(m_httpParams);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));
						params.add(new BasicNameValuePair("method", "video.setVideoRecord"));
						params.add(new BasicNameValuePair("client", "6"));
						HttpPost httpPost = new HttpPost("http://history.service.example/interface/serviceformobile.php");
						httpPost.setEntity(new UrlEncodedFormEntity(params));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject resultJson = new JSONObject(result);
							// The callback fires only when the code is present and equals "0";
							// failures, non-200 replies and exceptions give no callback, so a
							// caller counting replies must not wait for every index.
							if (JsonUtils.isJsonDataEffective(resultJson, "code") && "0".equals(resultJson.getString("code"))
									&& cntvCloudPlayHistoryCallback != null) {
								cntvCloudPlayHistoryCallback.addPlayHistorySyncCallback(index, cloudPlayHistoryData);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();
		}
	}

	// 添加播放历史
	public void addPlayHistory(final CloudPlayHistoryData cloudPlayHistoryData,
			final CntvCloudPlayHistoryCallback cntvCloudPlayHistoryCallback) {
		// Both the "0" code check and the null callback check must pass before
		// addPlayHistorySuccessCallback is called. On any other outcome the caller hears nothing.
		if (mUserID != null && !"".equals(mUserID)) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("uid", Long.parseLong(mUserID));
						jsonObject.put("vid", cloudPlayHistoryData.getVid());
						jsonObject.put("pageurl", cloudPlayHistoryData.getPageurl());
						jsonObject.put("playtime", cloudPlayHistoryData.getPlaytime());
						jsonObject.put("ip", cloudPlayHistoryData.getIp());
						jsonObject.put("clienttype", cloudPlayHistoryData.getClienttype());
					} catch (JSONException e) {
					}

					try {

						HttpParams m_httpParams = new BasicHttpParams();
						m_httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
						m_httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
						HttpClient httpClient = new DefaultHttpClient(m_httpParams);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));
						params.add(new BasicNameValuePair("method", "video.setVideoRecord"));
						params.add(new BasicNameValuePair("client", "6"));
						HttpPost httpPost = new HttpPost("http://history.service.example/interface/serviceformobile.php");
						httpPost.setEntity(new UrlEncodedFormEntity(params));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject resultJson = new JSONObject(result);
							// A reply without a usable "code" passes neither branch, so no
							// callback is made.
							if (JsonUtils.isJsonDataEffective(resultJson, "code")) {
								String code = resultJson.getString("code");
								if (!"0".equals(code)) {
									String msg = resultJson.getString("error");
									msg = URLDecoder.decode(msg, "UTF-8");
								} else {
									if (cntvCloudPlayHistoryCallback != null) {
										cntvCloudPlayHistoryCallback.addPlayHistorySuccessCallback(cloudPlayHistoryData);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();
		}
	}

	// 获取播放历史列表
	public void getPlayHistory(final CntvCloudPlayHistoryCallback cntvCloudPlayHistoryCallback) {
		// Unlike the other methods, this one calls back on a server-side failure too: a non-"0"
		// code gives getPlayHistoryCallback(null), while success gives a list that may be empty. A
		// non-200 reply or an exception still produces no callback.
		if (mUserID != null && !"".equals(mUserID)) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("uid", Long.parseLong(mUserID));
						// Requests page 1 with a page size of 6400, so the whole history is
						// fetched in one request and no further pages are ever asked for.
						jsonObject.put("pagesize", 6400);
						jsonObject.put("pageno", 1);
					} catch (JSONException e) {
					}

					try {
						HttpParams m_httpParams = new BasicHttpParams();
						m_httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
						m_httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
						HttpClient httpClient = new DefaultHttpClient(m_httpParams);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));
						params.add(new BasicNameValuePair("method", "video.getUserVideoRecordList"));
						params.add(new BasicNameValuePair("client", "6"));
						HttpPost httpPost = new HttpPost("http://history.service.example/interface/serviceformobile.php");
						httpPost.setEntity(new UrlEncodedFormEntity(params));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject resultJson = new JSONObject(result);
							if (JsonUtils.isJsonDataEffective(resultJson, "code")) {
								String code = resultJson.getString("code");
								if (!"0".equals(code)) {
									String msg = resultJson.getString("error");
									msg = URLDecoder.decode(msg, "UTF-8");
									if (cntvCloudPlayHistoryCallback != null) {
										cntvCloudPlayHistoryCallback.getPlayHistoryCallback(null);
									}
								} else {
									// Parsing happens on this worker thread, and the list is
									// handed to the callback from here, not on the UI thread.
									List<CloudPlayHistoryData> dataList = parseCollectionDatas(resultJson);
									if (cntvCloudPlayHistoryCallback != null) {
										cntvCloudPlayHistoryCallback.getPlayHistoryCallback(dataList);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();
		}
	}

	/**
	 * Turns the reply's "list" array into records, returning an empty list when the array is
	 * missing or unusable. Each field is set only when JsonUtils accepts it, so absent fields stay
	 * at their defaults.
	 */
	private List<CloudPlayHistoryData> parseCollectionDatas(JSONObject jsonObject) {
		List<CloudPlayHistoryData> dataList = new ArrayList<CloudPlayHistoryData>();
		try {
			if (JsonUtils.isJsonArrayDataEffective(jsonObject, "list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				int length = jsonArray.length();
				// The catch sits outside the loop, so a JSONException on one entry ends parsing
				// and keeps only the earlier entries. For example, if the third of five entries is
				// not an object, the result holds two records.
				for (int i = 0; i < length; i++) {
					CloudPlayHistoryData cloudPlayHistoryData = new CloudPlayHistoryData();
					JSONObject jo = jsonArray.getJSONObject(i);
					if (JsonUtils.isJsonDataEffective(jo, "vid")) {
						cloudPlayHistoryData.setVid(jo.getString("vid"));
					}
					// Only title and videoimg are URL-decoded, and their encoding failure is
					// caught separately so the remaining fields of the entry are still read.
					try {

						if (JsonUtils.isJsonDataEffective(jo, "title")) {
							cloudPlayHistoryData.setTitle(URLDecoder.decode(jo.getString("title"), "UTF-8"));
						}
						if (JsonUtils.isJsonDataEffective(jo, "videoimg")) {
							cloudPlayHistoryData.setVideoimg(URLDecoder.decode(jo.getString("videoimg"), "UTF-8"));
						}
					} catch (UnsupportedEncodingException e) {
					}
					if (JsonUtils.isJsonDataEffective(jo, "pageurl")) {
						cloudPlayHistoryData.setPageurl(jo.getString("pageurl"));
					}
					if (JsonUtils.isJsonDataEffective(jo, "length")) {
						cloudPlayHistoryData.setLength(jo.getString("length"));
					}
					if (JsonUtils.isJsonDataEffective(jo, "playtime")) {
						cloudPlayHistoryData.setPlaytime(jo.getString("playtime"));
					}
					if (JsonUtils.isJsonDataEffective(jo, "position")) {
						// Position is kept as text; convertCloudToDb later parses it, and falls
						// back to 0 when it is not an integer.
						cloudPlayHistoryData.setPosition(jo.getString("position"));
					}
					dataList.add(cloudPlayHistoryData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Never null, in contrast with the null that getPlayHistory passes on a failure code.
		return dataList;
	}

	// 删除播放历史
	public void deletePlayHistory(final CloudPlayHistoryData cloudPlayHistoryData,
			final CntvCloudPlayHistoryCallback cntvCloudPlayHistoryCallback) {
		// 删除播放历史
		if (mUserID != null && !"".equals(mUserID)) {
			// Sends only uid and vid, so the server picks the record to remove by vid alone.
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("uid", Long.parseLong(mUserID));
						jsonObject.put("vid", cloudPlayHistoryData.getVid());
					} catch (JSONException e) {
					}

					try {
						HttpParams m_httpParams = new BasicHttpParams();
						m_httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
						m_httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
						HttpClient httpClient = new DefaultHttpClient(m_httpParams);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));
						params.add(new BasicNameValuePair("method", "video.delVideoRecord"));
						params.add(new BasicNameValuePair("client", "6"));
						HttpPost httpPost = new HttpPost("http://history.service.example/interface/serviceformobile.php");
						httpPost.setEntity(new UrlEncodedFormEntity(params));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject resultJson = new JSONObject(result);
							if (JsonUtils.isJsonDataEffective(resultJson, "code")) {
								String code = resultJson.getString("code");
								if (!"0".equals(code)) {
									String msg = resultJson.getString("error");
									msg = URLDecoder.decode(msg, "UTF-8");
									// The only failure path in this class that logs the server's
									// decoded message, under the "PlayHistoryDebug" tag.
									Log.e("PlayHistoryDebug", "out = " + msg);
								} else {
									if (cntvCloudPlayHistoryCallback != null) {
										// Called with no arguments, so a caller deleting several
										// records at once cannot tell from the callback which one
										// finished.
										cntvCloudPlayHistoryCallback.deletePlayHistoryCallback();
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();
		}
	}

	// 删除所有播放历史
	public void deleteAllPlayHistory(final CntvCloudPlayHistoryCallback cntvCloudPlayHistoryCallback) {
		if (mUserID != null && !"".equals(mUserID)) {
			// Sends only the uid, with the method name selecting the delete of the user's whole
			// list.
			Thread thread = new Thread() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("uid", Long.parseLong(mUserID));
					} catch (JSONException e) {
					}

					try {
						HttpParams m_httpParams = new BasicHttpParams();
						m_httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
						m_httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
						HttpClient httpClient = new DefaultHttpClient(m_httpParams);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));
						params.add(new BasicNameValuePair("method", "video.delUserVideoRecordList"));
						params.add(new BasicNameValuePair("client", "6"));
						HttpPost httpPost = new HttpPost("http://history.service.example/interface/serviceformobile.php");
						httpPost.setEntity(new UrlEncodedFormEntity(params));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject resultJson = new JSONObject(result);
							if (JsonUtils.isJsonDataEffective(resultJson, "code")) {
								String code = resultJson.getString("code");
								if (!"0".equals(code)) {
									String msg = resultJson.getString("error");
									msg = URLDecoder.decode(msg, "UTF-8");
								} else {
									if (cntvCloudPlayHistoryCallback != null) {
										// Fires only on a "0" code; a caller that clears local
										// history only in this callback keeps it whenever the
										// request fails.
										cntvCloudPlayHistoryCallback.deleteAllPlayHistoryCallback();
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();
		}
	}

	/**
	 * Every method is called from a worker thread started by this class, never from the thread
	 * that started the request, so implementations that touch views must post back to the UI
	 * thread themselves.
	 */
	public interface CntvCloudPlayHistoryCallback {
		/**
		 * 获取播放历史回调
		 * @param datas
		 */
		public void getPlayHistoryCallback(List<CloudPlayHistoryData> datas);

		/**
		 * 添加播放历史回调
		 * @param cloudPlayHistoryData
		 */
		public void addPlayHistorySuccessCallback(CloudPlayHistoryData cloudPlayHistoryData);

		/**
		 * Receives the index given to addPlayHistorySync together with the same record object that
		 * was uploaded.
		 */
		public void addPlayHistorySyncCallback(int index, CloudPlayHistoryData cloudPlayHistoryData);

		/**
		 * 设置播放历史点回调
		 */
		public void setPlayHistoryPositionCallback(int index);

		/**
		 * 删除播放历史回调
		 */
		public void deletePlayHistoryCallback();

		/**
		 * 删除所有播放历史回调
		 */
		public void deleteAllPlayHistoryCallback();
	}
}
