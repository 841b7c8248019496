/*
 * Reads a stored user id once and uses it to add, list and delete favourite entries on a remote
 * service. Two static helpers convert between CloudCollectionData and LiveChannelBean. Each
 * network method returns at once, doing nothing, when no user id is stored. Otherwise it starts a
 * new thread that builds a JSON body, posts it as a form field named data with 8 second connect
 * and read timeouts, and on HTTP 200 hands a result to the CloudCollectionCallback. Callbacks
 * therefore run on that worker thread, and failures are only printed, so the caller then hears
 * nothing back.
 */
package cn.dalvitro.cloud.collection;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.utils.JsonUtils;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供云收藏接入的相关接口
 * 
 */
public class CntvCloudCollection {
	/**
	 * Receives results from the worker threads. Transport errors and non-200 replies never produce
	 * a call, so callers cannot rely on a callback to learn of failure.
	 */
	public interface CloudCollectionCallback {
		public void addCollectionCallback(CloudCollectionData cloudCollectionData);
		
		public void addCollectionSyncCallback(int collectPosition, CloudCollectionData cloudCollectionData);

		public void getCollectionCallback(List<CloudCollectionData> m);

		public void deleteCollectionCallback(String result);
		
		public void deleteAllCollectionCallback(String result);
	}

	/**
	 * An empty value means no logged-in user. It is set only in the constructor, so a login that
	 * happens later is seen only by a new instance.
	 */
	private String mUserID = "";

	public CntvCloudCollection(Context context) {
		// Reads "user_seq_id" from the private "user_info" preferences and falls back to an empty
		// string.
		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		mUserID = sharedPreferences.getString("user_seq_id", "");
	}

	/**
	 * True only for a non-empty id. Every network method repeats this test and silently returns
	 * when it fails.
	 */
	public boolean isUserLoginIn() {
		return mUserID != null && !"".equals(mUserID) ? true : false;
	}

	
	/**
	 * 将CloudCollectionData转换为LiveChannelBean类型
	 */
	public static LiveChannelBean changeCloudCollectionDataToLiveChannelBean(
			CloudCollectionData cloudCollectionData) {
		// Copies only collect id, object id, title and URL. Logo, video pid, date, type, source
		// and product are dropped.
		LiveChannelBean liveChannelBean = new LiveChannelBean();
		liveChannelBean.setCollect_id(cloudCollectionData.getCollect_id());
		liveChannelBean.setChannelId(cloudCollectionData.getObject_id());
		liveChannelBean.setTitle(cloudCollectionData.getObject_title());
		liveChannelBean.setP2pUrl(cloudCollectionData.getObject_url());
		return liveChannelBean;
	}

	/**
	 * 将LiveChannelBean转换为CloudCollectionData类型
	 */
	public static CloudCollectionData changeLiveChannelBeanToCloudCollectionData(
			LiveChannelBean liveChannelBean) {
		CloudCollectionData cloudCollectionData = new CloudCollectionData();
		cloudCollectionData.setCollect_id(liveChannelBean.getCollect_id());
		cloudCollectionData.setObject_id(liveChannelBean.getChannelId());
		cloudCollectionData.setObject_title(liveChannelBean.getTitle());
		cloudCollectionData.setObject_url(liveChannelBean.getP2pUrl());

		// Stamps the time in whole seconds, for example 5,500 ms becomes "5". The entry is always
		// marked with collect_type "3".
		long time_curr = System.currentTimeMillis() / 1000;
		cloudCollectionData.setCollect_date(String.valueOf(time_curr));
		cloudCollectionData.setCollect_type("3");
		return cloudCollectionData;
	}

	/**
	 * Sends the same add request as addCollection but never parses the reply. Any HTTP 200
	 * triggers addCollectionSyncCallback, which gets collectPosition back unchanged so the caller
	 * can match the reply to its own item. The collect id on the object is not updated.
	 */
	public void addCollectionSync(final int collectPosition, final CloudCollectionData cloudCollectionData,
			final CloudCollectionCallback callback) {
		// Returns before any thread starts, so nobody is called back when no user is stored.
		if (mUserID == null || "".equals(mUserID)) {
			return;
		}

		Thread thread = new Thread() {
			public void run() {

				JSONObject jsonObject = new JSONObject();
				try {
					// The stored id is parsed and sent as a JSON number, not as text.
					jsonObject.put("user_id", Long.parseLong(mUserID));
					jsonObject.put("object_id", cloudCollectionData.getObject_id());
					jsonObject.put("object_title", cloudCollectionData.getObject_title());
					jsonObject.put("object_url", cloudCollectionData.getObject_url());
					jsonObject.put("collect_date", cloudCollectionData.getCollect_date());
					jsonObject.put("collect_type", cloudCollectionData.getCollect_type());
					jsonObject.put("source", cloudCollectionData.getSource());
					jsonObject.put("product", cloudCollectionData.getProduct());
					jsonObject.put("object_type", cloudCollectionData.getObject_type());
				} catch (JSONException e) {

				}
				
				try {

					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 8000);
					HttpConnectionParams.setSoTimeout(params, 8000);
					HttpClient httpClient = new DefaultHttpClient(params);
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// The JSON text is percent-encoded here, and UrlEncodedFormEntity encodes the
					// pair once more. The data field therefore goes out encoded twice.
					nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));

					HttpPost httpPost = new HttpPost("http://favorites.service.example/api/addCollection");
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The body is read only to consume the entity; its content is not checked
						// before the callback.
						EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (callback != null) {
							callback.addCollectionSyncCallback(collectPosition, cloudCollectionData);
						}
					}
				} catch (Exception e) {
					// Timeouts, I/O and parse errors end up here and are only printed; no callback
					// follows.
					e.printStackTrace();
				}

			}
		};
		thread.start();

	}
	
	/**
	 * Only a reply whose status is "success" reaches the callback, and only after the server's
	 * collect_id has been written into the passed object. Any other status, a missing status, a
	 * non-200 code or an exception produces no call.
	 */
	public void addCollection(final CloudCollectionData cloudCollectionData, final CloudCollectionCallback callback) {
		if (mUserID == null || "".equals(mUserID)) {
			return;
		}

		Thread thread = new Thread() {
			public void run() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("user_id", Long.parseLong(mUserID));
					jsonObject.put("object_id", cloudCollectionData.getObject_id());
					jsonObject.put("object_title", cloudCollectionData.getObject_title());
					jsonObject.put("object_url", cloudCollectionData.getObject_url());
					jsonObject.put("collect_date", cloudCollectionData.getCollect_date());
					jsonObject.put("collect_type", cloudCollectionData.getCollect_type());
					jsonObject.put("source", cloudCollectionData.getSource());
					jsonObject.put("product", cloudCollectionData.getProduct());
					jsonObject.put("object_type", cloudCollectionData.getObject_type());
				} catch (JSONException e) {

				}

				try {

					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 8000);
					HttpConnectionParams.setSoTimeout(params, 8000);
					HttpClient httpClient = new DefaultHttpClient(params);
					

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));

					HttpPost httpPost = new HttpPost("http://favorites.service.example/api/addCollection");
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String responseData = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						JSONObject json = new JSONObject(responseData);
						if (JsonUtils.isJsonDataEffective(json, "status")) {
							String status = json.getString("status");
							if ("success".equals(status)) {
								long collect_id = json.getLong("collect_id");
								// This changes the caller's own object from the worker thread, so
								// the new id is visible to the caller even without the callback.
								cloudCollectionData.setCollect_id(collect_id);
								if (callback != null) {
									callback.addCollectionCallback(cloudCollectionData);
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

	/**
	 * Fetches the entries of one collect_type in a single request. The list or null goes to
	 * getCollectionCallback.
	 */
	public void getCollection(final String collect_type, final CloudCollectionCallback callback) {
		if (mUserID == null || "".equals(mUserID)) {
			return;
		}

		Thread thread = new Thread() {
			public void run() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("user_id", Long.parseLong(mUserID));
					jsonObject.put("collect_date", "1");
					jsonObject.put("collect_type", collect_type);
					// Requests only page 1 with a page size of 6400, so one call asks for at most
					// 6400 entries.
					jsonObject.put("pagenum", 1);
					jsonObject.put("pagesize", 6400);
				} catch (JSONException e) {

				}

				

				try {
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 8000);
					HttpConnectionParams.setSoTimeout(params, 8000);
					HttpClient httpClient = new DefaultHttpClient(params);

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));

					HttpPost httpPost = new HttpPost("http://favorites.service.example/api/getCollect");
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String responseData = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						JSONObject json = new JSONObject(responseData);
						if (JsonUtils.isJsonDataEffective(json, "status")) {
							String status = json.getString("status");
							// A "success" status yields the parsed list, which may be empty. Any
							// other status yields null. A missing status, a non-200 code or an
							// exception yields no callback at all.
							if ("success".equals(status)) {
								List<CloudCollectionData> collectionDatas = parseCollectionDatas(json);

								if (callback != null) {
									callback.getCollectionCallback(collectionDatas);
								}
							} else {
								if (callback != null) {
									callback.getCollectionCallback(null);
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

	/**
	 * Builds one CloudCollectionData per element of the "data" array. It sets only the fields for
	 * which JsonUtils.isJsonDataEffective returns true, so the others keep their defaults (source
	 * "2", product "2", object_type "1"). The result is an empty list when the array check fails.
	 * A JSONException partway through returns the items parsed so far.
	 */
	private List<CloudCollectionData> parseCollectionDatas(JSONObject json) {
		List<CloudCollectionData> collectionDatas = new ArrayList<CloudCollectionData>();
		JSONArray data;
		try {
			if (JsonUtils.isJsonArrayDataEffective(json, "data")) {
				data = json.getJSONArray("data");
				for (int i = 0, l = data.length(); i < l; i++) {
					CloudCollectionData cloudCollectionData = new CloudCollectionData();
					JSONObject item = data.getJSONObject(i);
					if (JsonUtils.isJsonDataEffective(item, "id")) {
						// The id arrives as text and is parsed to long. Non-numeric text throws
						// NumberFormatException, which this method does not catch; it ends the
						// whole request in run's catch, with no callback.
						cloudCollectionData.setCollect_id(Long.parseLong(item.getString("id")));
					}
					if (JsonUtils.isJsonDataEffective(item, "object_id")) {
						cloudCollectionData.setObject_id(item.getString("object_id"));
					}
					if (JsonUtils.isJsonDataEffective(item, "object_title")) {
						cloudCollectionData.setObject_title(item.getString("object_title"));
					}
					if (JsonUtils.isJsonDataEffective(item, "object_logo")) {
						cloudCollectionData.setObject_logo(item.getString("object_logo"));
					}
					if (JsonUtils.isJsonDataEffective(item, "object_url")) {
						cloudCollectionData.setObject_url(item.getString("object_url"));
					}
					if (JsonUtils.isJsonDataEffective(item, "video_pid")) {
						cloudCollectionData.setVideo_pid(item.getString("video_pid"));
					}
					if (JsonUtils.isJsonDataEffective(item, "collect_date")) {
						cloudCollectionData.setCollect_date(item.getString("collect_date"));
					}
					if (JsonUtils.isJsonDataEffective(item, "collect_type")) {
						cloudCollectionData.setCollect_type(item.getString("collect_type"));
					}
					if (JsonUtils.isJsonDataEffective(item, "source")) {
						cloudCollectionData.setSource(item.getString("source"));
					}
					if (JsonUtils.isJsonDataEffective(item, "product")) {
						cloudCollectionData.setProduct(item.getString("product"));
					}

					// Added even when every field check failed, so an element with no usable keys
					// still becomes an entry holding only defaults.
					collectionDatas.add(cloudCollectionData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return collectionDatas;
	}
	
	/**
	 * Clears every entry of one collect_type for the stored user. On any HTTP 200 the raw response
	 * text goes to deleteAllCollectionCallback, without checking any status in it.
	 */
	public void deleteAllCollection(final String collect_type, final CloudCollectionCallback callback) {
		if (mUserID == null || "".equals(mUserID)) {
			return;
		}

		Thread thread = new Thread() {
			public void run() {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("user_id", Long.parseLong(mUserID));
					jsonObject.put("collect_type", collect_type);
				} catch (JSONException e) {

				}

				try {
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 8000);
					HttpConnectionParams.setSoTimeout(params, 8000);
					HttpClient httpClient = new DefaultHttpClient(params);
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));

					HttpPost httpPost = new HttpPost("http://favorites.service.example/api/clearAll");
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String responseData = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (callback != null) {
							callback.deleteAllCollectionCallback(responseData);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();

	}

	/**
	 * Names the entry by collect_id and collect_type, so the object needs the server id that
	 * addCollection or getCollection gave it. An unset id is sent as 0. On any HTTP 200 the raw
	 * response text goes to deleteCollectionCallback unchecked.
	 */
	public void deleteCollection(final CloudCollectionData cloudCollectionData, final CloudCollectionCallback callback) {
		if (mUserID == null || "".equals(mUserID)) {
			return;
		}

		Thread thread = new Thread() {
			public void run() {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("user_id", Long.parseLong(mUserID));
					jsonObject.put("collect_id", cloudCollectionData.getCollect_id());
					jsonObject.put("collect_type", cloudCollectionData.getCollect_type());
				} catch (JSONException e) {

				}


				try {
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 8000);
					HttpConnectionParams.setSoTimeout(params, 8000);
					HttpClient httpClient = new DefaultHttpClient(params);
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(jsonObject.toString(), "UTF-8")));

					HttpPost httpPost = new HttpPost("http://favorites.service.example/api/delCollect");
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String responseData = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (callback != null) {
							callback.deleteCollectionCallback(responseData);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		// Returns as soon as the thread starts; the callback always arrives later, on that thread.
		thread.start();

	}

}
