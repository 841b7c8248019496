/*
 * Holds one cloud reservation of a programme item as a mutable bean. It is filled from an item
 * before being posted by the reservation client, and a fresh one is built for each entry parsed
 * from a list response. Fields are read and written only through plain getters and setters, with
 * no checks.
 */
package cn.dalvitro.cloud.reservation;

public class CloudReservationData {
	/**
	 * Identifier the server assigns; zero until set from an add response or from a parsed list
	 * entry's id.
	 */
	private long epg_subscribe_id;
	private long epg_subscribe_date;
	private String epg_channe_id;
	private String epg_channe_name;
	private long item_begin;
	private long item_end;
	private String item_title;
	/**
	 * Both default to "2" and are sent as they are unless changed; list parsing never sets them,
	 * so parsed entries keep the default.
	 */
	private String source = "2";
	private String product = "2";
	private String object_url;
	private String live_url;
	
	/**
	 * Lists only the subscription, channel and item fields; source, product and both URLs are left
	 * out.
	 */
	public String toString() {
		String temp = "epg_subscribe_id = " + epg_subscribe_id + ", epg_subscribe_date = "
		+ epg_subscribe_date + ", epg_channe_id = " + epg_channe_id + ", epg_channe_name = "
		+ epg_channe_name + ", item_begin = " + item_begin + ", item_end = " + item_end
		+ ", item_title = " + item_title;
		return temp;
	}

	public long getEpg_subscribe_id() {
		return epg_subscribe_id;
	}

	public void setEpg_subscribe_id(long epg_subscribe_id) {
		this.epg_subscribe_id = epg_subscribe_id;
	}

	public long getEpg_subscribe_date() {
		return epg_subscribe_date;
	}

	public void setEpg_subscribe_date(long epg_subscribe_date) {
		this.epg_subscribe_date = epg_subscribe_date;
	}

	public String getEpg_channe_id() {
		return epg_channe_id;
	}

	public void setEpg_channe_id(String epg_channe_id) {
		this.epg_channe_id = epg_channe_id;
	}

	public String getEpg_channe_name() {
		return epg_channe_name;
	}

	public void setEpg_channe_name(String epg_channe_name) {
		this.epg_channe_name = epg_channe_name;
	}

	public long getItem_begin() {
		return item_begin;
	}

	public void setItem_begin(long item_begin) {
		this.item_begin = item_begin;
	}

	public long getItem_end() {
		return item_end;
	}

	public void setItem_end(long item_end) {
		this.item_end = item_end;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getObject_url() {
		return object_url;
	}

	public void setObject_url(String object_url) {
		this.object_url = object_url;
	}

	public String getLive_url() {
		return live_url;
	}

	public void setLive_url(String live_url) {
		this.live_url = live_url;
	}


}
