/*
 * Keeps a user's programme reservations in step with a remote service. Each public call builds a
 * small JSON body, URL-encodes it into a single form field named data, and posts it from a new
 * thread with 8-second connect and read timeouts. The user id is read once from shared preferences
 * at construction, and every request is skipped silently when it is empty. Results come back only
 * through the CloudReservationCallback passed in, invoked on the worker thread; failures, non-200
 * replies and non-success statuses produce no callback at all. Calls are independent, so several
 * may run at once in no fixed order.
 */
package cn.dalvitro.cloud.reservation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.dalvitro.utils.JsonUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CntvCloudReservation {
	/**
	 * Read only in the constructor, so a login or logout afterwards is not seen until a new
	 * instance is made; it is parsed as a long for every request.
	 */
	private String mUserID;
	
	/**
	 * Every method here is called from a background thread, so an implementation that touches
	 * views must hand the work to the main thread.
	 */
	public interface CloudReservationCallback {
		void addReservationCallback(CloudReservationData reservationData);
		void addReservationSyncCallback(int id, CloudReservationData reservationData);
		void getReservationCallback(List<CloudReservationData> reservationDataList);
		void deleteReservationCallback(String erro);
		void deleteAllReservationCallback(String erro);
	}
	
	public CntvCloudReservation(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// An absent key yields the empty string, which every method treats as logged out.
		mUserID = sharedPreferences.getString("user_seq_id", "");
	}
	
	/**
	 * True when a non-empty user id was stored at construction; every request method checks the
	 * same condition and does nothing otherwise.
	 */
	public boolean isUserLoginIn(){
		if(mUserID != null && !"".equals(mUserID)){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Posts the same body as addReservation but fires the callback on any 200 reply without
	 * reading the status or the new id, so the data passed back keeps its old epg_subscribe_id;
	 * the index is handed back unchanged so the caller can match replies that may arrive out of
	 * order.
	 */
	public void addReservationSync(final int index, final CloudReservationData reservationData, 
			final CloudReservationCallback callback){
		if(mUserID != null && !"".equals(mUserID)){
			Thread thread = new Thread(){
				public void run() {
					// A JSONException while filling the body is ignored, so the post still goes
					// out with whatever fields were put before it.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("user_id", Long.parseLong(mUserID));
						jsonObject.put("epg_subscribe_date", reservationData.getEpg_subscribe_date());
						
						// channel id is sent prefixed with the current time stamp
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmm");
						Date date=new Date();
						String strs= sdf.format(date);
						// The timestamp is twelve characters, so a channel id of 5 is sent as
						// those twelve digits followed by 5; list parsing keeps the server's value
						// as it comes, prefix included.
						jsonObject.put("epg_channe_id", String.valueOf(strs) + reservationData.getEpg_channe_id());
						jsonObject.put("epg_channe_name", reservationData.getEpg_channe_name());
						jsonObject.put("item_begin", reservationData.getItem_begin());
						jsonObject.put("item_end", reservationData.getItem_end());
						jsonObject.put("item_title", reservationData.getItem_title());
						jsonObject.put("object_url", reservationData.getObject_url());
						jsonObject.put("live_url", reservationData.getLive_url());
						jsonObject.put("source", reservationData.getSource());
						jsonObject.put("product", reservationData.getProduct());
					} catch (JSONException e) {
					}
					
					try {
						HttpParams param = new BasicHttpParams();
						// Both values are in milliseconds; the read timeout bounds each wait for
						// data, not the whole exchange.
						param.setParameter("http.connection.timeout", 8000);
						param.setParameter("http.socket.timeout", 8000); 
						HttpClient httpClient = new DefaultHttpClient(param);
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						// Keep both layers: the value is URL-encoded here and again by the form
						// entity, and every request in this class uses the same double encoding.
						nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(
								jsonObject.toString(), "UTF-8")));
						HttpPost httpPost = new HttpPost("http://sub.apps.example/api/addEPGSubscribe");
						httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							// The body is read and discarded, which consumes the entity before the
							// client is dropped.
							EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							if(callback != null){
								callback.addReservationSyncCallback(index, reservationData);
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
	 * On a success status, copies the server's epg_subscribe_id into the caller's own
	 * reservationData object and passes that same object to the callback, so the caller's
	 * reference is updated too.
	 */
	public void addReservation(final CloudReservationData reservationData, 
			final CloudReservationCallback callback){
		if(mUserID != null && !"".equals(mUserID)){
			Thread thread = new Thread(){
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("user_id", Long.parseLong(mUserID));
						jsonObject.put("epg_subscribe_date",
								reservationData.getEpg_subscribe_date());
						
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyyMMddhhmm");
						Date date = new Date();
						String strs = sdf.format(date);
						jsonObject.put("epg_channe_id",
								String.valueOf(strs)
										+ reservationData.getEpg_channe_id());
						jsonObject.put("epg_channe_name",
								reservationData.getEpg_channe_name());
						jsonObject.put("item_begin",
								reservationData.getItem_begin());
						jsonObject.put("item_end",
								reservationData.getItem_end());
						jsonObject.put("item_title",
								reservationData.getItem_title());
						jsonObject.put("object_url",
								reservationData.getObject_url());
						jsonObject.put("live_url",
								reservationData.getLive_url());
						jsonObject.put("source",
								reservationData.getSource());
						jsonObject.put("product",
								reservationData.getProduct());
					} catch (JSONException e) {
					}

					try {
						HttpParams param = new BasicHttpParams();
						param.setParameter("http.connection.timeout", 8000);
						param.setParameter("http.socket.timeout", 8000);
						HttpClient httpClient = new DefaultHttpClient(param);
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("data",
								URLEncoder.encode(jsonObject.toString(),
										"UTF-8")));
						HttpPost httpPost = new HttpPost(
								"http://sub.apps.example/api/addEPGSubscribe");
						httpPost.setEntity(new UrlEncodedFormEntity(
								nameValuePair));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String response = EntityUtils.toString(
									httpResponse.getEntity(), "UTF-8");
							JSONObject object = new JSONObject(response);
							if (JsonUtils.isJsonDataEffective(object, "status")) {
								String status = object.getString("status");
								if ("success".equals(status)) {
									// getLong throws if the id is missing, which lands in the
									// catch below and skips the callback even though the server
									// reported success.
									long epg_subscribe_id = object.getLong("epg_subscribe_id");
									reservationData.setEpg_subscribe_id(epg_subscribe_id);
									if (callback != null) {
										callback.addReservationCallback(reservationData);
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
	 * Asks for page 1 with a page size of 6400, so at most 6400 reservations come back in one
	 * request and no further pages are fetched.
	 */
	public void getReservation(final CloudReservationCallback callback){
		if(mUserID != null && !"".equals(mUserID)){
			Thread thread = new Thread(){
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("user_id", Long.parseLong(mUserID));
						jsonObject.put("pagenum", 1);
						jsonObject.put("pagesize", 6400);
					} catch (JSONException e) {
					}
					
					try {
						HttpParams param = new BasicHttpParams();
						param.setParameter("http.connection.timeout", 8000);
						param.setParameter("http.socket.timeout", 8000); 
						HttpClient httpClient = new DefaultHttpClient(param);
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(
								jsonObject.toString(), "UTF-8")));
						HttpPost httpPost = new HttpPost("http://sub.apps.example/api/getEPGSubscribe");
						httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject object = new JSONObject(response);
							if (JsonUtils.isJsonDataEffective(object, "status")) {
								String status = object.getString("status");
								if ("success".equals(status)) {
									// An empty list is still delivered when the data array is
									// absent, so callers get a callback on any success reply.
									List<CloudReservationData> mListCloudReservationDatas = parseReservationDatas(object);
									if (callback != null) {
										callback.getReservationCallback(mListCloudReservationDatas);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Builds one entry per element of the data array, setting a field only when JsonUtils accepts
	 * its key, so absent keys leave Java defaults: zero for times and ids, null for strings, and
	 * "2" for source and product. The server's id becomes epg_subscribe_id. A JSONException part
	 * way through stops the loop and returns the entries already collected.
	 */
	private List<CloudReservationData> parseReservationDatas(JSONObject object){
		List<CloudReservationData> mListCloudReservationDatas = new ArrayList<CloudReservationData>();
		try {
			if(JsonUtils.isJsonArrayDataEffective(object, "data")){
				JSONArray array = object.getJSONArray("data");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					CloudReservationData cloudReservationData = new CloudReservationData();
					JSONObject obj = array.getJSONObject(i);
					
					if(JsonUtils.isJsonDataEffective(obj, "id")){
						cloudReservationData.setEpg_subscribe_id(obj.getLong("id"));
					} 
					if(JsonUtils.isJsonDataEffective(obj, "epg_subscribe_date")){
						cloudReservationData.setEpg_subscribe_date(obj.getLong("epg_subscribe_date"));
					}
					if(JsonUtils.isJsonDataEffective(obj, "epg_channe_id")){
						cloudReservationData.setEpg_channe_id(obj.getString("epg_channe_id"));
					}
					if(JsonUtils.isJsonDataEffective(obj, "epg_channe_name")){
						cloudReservationData.setEpg_channe_name(obj.getString("epg_channe_name"));
					}
					if(JsonUtils.isJsonDataEffective(obj, "item_begin")){
						cloudReservationData.setItem_begin(obj.getLong("item_begin"));
					}
					if(JsonUtils.isJsonDataEffective(obj, "item_end")){
						cloudReservationData.setItem_end(obj.getLong("item_end"));
					}
					if(JsonUtils.isJsonDataEffective(obj, "item_title")){
						cloudReservationData.setItem_title(obj.getString("item_title"));
					}
					if(JsonUtils.isJsonDataEffective(obj, "object_url")){
						cloudReservationData.setObject_url(obj.getString("object_url"));
					}
					if(JsonUtils.isJsonDataEffective(obj, "live_url")){
						cloudReservationData.setLive_url(obj.getString("live_url"));
					}
					mListCloudReservationDatas.add(cloudReservationData);
				}
			}
		}catch (JSONException e) {
		}
		return mListCloudReservationDatas;
	}
	
	/**
	 * Sends only the user id and the subscription id; the reply is logged and no callback is made,
	 * so callers must refresh with getReservation to see the result.
	 */
	public void deleteReservation(final long epg_subscribe_id){
		if(mUserID != null && !"".equals(mUserID)){
			Thread thread = new Thread(){
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("user_id", Long.parseLong(mUserID));
						jsonObject.put("epg_subscribe_id", epg_subscribe_id);
					} catch (JSONException e) {
					}
					
					try {
						HttpParams param = new BasicHttpParams();
						param.setParameter("http.connection.timeout", 8000);
						param.setParameter("http.socket.timeout", 8000); 
						HttpClient httpClient = new DefaultHttpClient(param);
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(
								jsonObject.toString(), "UTF-8")));
						HttpPost httpPost = new HttpPost("http://sub.apps.example/api/delEPGSubscribe");
						httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							Log.e("ReservationDebug", "deleteReservation : result = " + response);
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
	 * Clears every reservation for the stored user in one request; the reply body is read and
	 * discarded, and nothing reports success or failure to the caller.
	 */
	public void deleteAllReservation(){
		if(mUserID != null && !"".equals(mUserID)){
			Thread thread = new Thread(){
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("user_id", Long.parseLong(mUserID));
					} catch (JSONException e) {
					}
					
					try {
						HttpParams param = new BasicHttpParams();
						param.setParameter("http.connection.timeout", 8000);
						param.setParameter("http.socket.timeout", 8000); 
						HttpClient httpClient = new DefaultHttpClient(param);
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("data", URLEncoder.encode(
								jsonObject.toString(), "UTF-8")));
						HttpPost httpPost = new HttpPost("http://sub.apps.example/api/clearEPGAll");
						httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
	}
}
