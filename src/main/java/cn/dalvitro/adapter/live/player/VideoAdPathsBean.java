/*
 * Parses an ad configuration JSON string into four ad addresses: one pause URL and one list of
 * call URLs each for on-demand and live playback. convertFromJsonObject reads only the nested
 * "cbox_aphone" object and copies its values into a fresh bean through the setters, and the
 * getters then hand them to callers. Any field whose key is missing, null or empty is left null.
 */
package cn.dalvitro.adapter.live.player;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAdPathsBean extends BaseBean {
	private String vodAdPauseUrl;
	/**
	 * Set only when the "vodAdCall" array has at least one element; an array whose entries all
	 * lack a usable "url" leaves an empty list here rather than null.
	 */
	private List<String> vodAdCallUrl;
	private List<String> liveAdCallUrl;
	private String liveAdPauseUrl;

	public String getVodAdPauseUrl() {
		return vodAdPauseUrl;
	}

	public void setVodAdPauseUrl(String vodAdPauseUrl) {
		this.vodAdPauseUrl = vodAdPauseUrl;
	}

	public List<String> getVodAdCallUrl() {
		return vodAdCallUrl;
	}

	public void setVodAdCallUrl(List<String> vodAdCallUrl) {
		this.vodAdCallUrl = vodAdCallUrl;
	}

	public List<String> getLiveAdCallUrl() {
		return liveAdCallUrl;
	}

	public void setLiveAdCallUrl(List<String> liveAdCallUrl) {
		this.liveAdCallUrl = liveAdCallUrl;
	}

	public String getLiveAdPauseUrl() {
		return liveAdPauseUrl;
	}

	public void setLiveAdPauseUrl(String liveAdPauseUrl) {
		this.liveAdPauseUrl = liveAdPauseUrl;
	}

	/**
	 * Any exception raised while parsing or reading keys, such as malformed JSON text, is wrapped
	 * in a CntvException with the cause attached.
	 */
	public static VideoAdPathsBean convertFromJsonObject(String httpResult) throws CntvException {
		VideoAdPathsBean jsonResult = new VideoAdPathsBean();
		try {
			JSONObject json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				if (json.has("cbox_aphone") && json.get("cbox_aphone") != null && !"".equals(json.getString("cbox_aphone"))) {
					JSONObject jsonData = json.getJSONObject("cbox_aphone");
					if (jsonData.has("vodAdPause") && jsonData.get("vodAdPause") != null && !"".equals(jsonData.getString("vodAdPause"))) {
						jsonResult.setVodAdPauseUrl(jsonData.getString("vodAdPause"));
					}
					if (jsonData.has("liveAdPause") && jsonData.get("liveAdPause") != null && !"".equals(jsonData.getString("liveAdPause"))) {
						jsonResult.setLiveAdPauseUrl(jsonData.getString("liveAdPause"));
					}
					JSONArray itemsJsonArray;
					if (jsonData.has("vodAdCall") && jsonData.get("vodAdCall") != null && !"".equals(jsonData.getString("vodAdCall"))) {
						itemsJsonArray = jsonData.getJSONArray("vodAdCall");
						if (itemsJsonArray.length() > 0) {
							List<String> vodadUrl = new ArrayList<String>();
							// Each array element is read as an object, and entries whose "url" is
							// absent, null or empty are skipped, so [{"url":"a"},{"url":""}]
							// yields the list ["a"].
							for (int index = 0; index < itemsJsonArray.length(); index++) {
								JSONObject jsonObject = itemsJsonArray.getJSONObject(index);
								if (jsonObject.has("url") && jsonObject.get("url") != null && !"".equals(jsonObject.getString("url"))) {
									vodadUrl.add(jsonObject.getString("url"));
								}
							}
							jsonResult.setVodAdCallUrl(vodadUrl);
						}
					}
					// Same extraction as the on-demand list, reusing itemsJsonArray; the two lists
					// are built independently, so one may be set while the other stays null.
					if (jsonData.has("liveAdCall") && jsonData.get("liveAdCall") != null && !"".equals(jsonData.getString("liveAdCall"))) {
						itemsJsonArray = jsonData.getJSONArray("liveAdCall");
						if (itemsJsonArray.length() > 0) {
							List<String> liveadUrl = new ArrayList<String>();
							for (int index = 0; index < itemsJsonArray.length(); index++) {
								JSONObject jsonObject = itemsJsonArray.getJSONObject(index);
								if (jsonObject.has("url") && jsonObject.get("url") != null && !"".equals(jsonObject.getString("url"))) {
									liveadUrl.add(jsonObject.getString("url"));
								}
							}
							jsonResult.setLiveAdCallUrl(liveadUrl);
						}
					}
				}
			}

		} catch (Exception e) {
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}

}
