/*
 * Holds one favourite entry as plain mutable fields, with getters, setters and a toString for
 * logging. Instances are filled from a server list reply or built from a channel bean. Their
 * fields are then read one by one to build the JSON of add and delete requests.
 */
package cn.dalvitro.cloud.collection;

public class CloudCollectionData {
	/**
	 * Server-assigned id. It stays 0 until an add reply or a list reply sets it, and a delete
	 * request sends whatever value is here.
	 */
	private long collect_id;
	private String object_id;
	private String object_title;
	private String object_logo;
	private String object_url;
	private String video_pid;
	/**
	 * Kept as text; entries built from a LiveChannelBean hold epoch seconds.
	 */
	private String collect_date;
	private String collect_type;
	/**
	 * These non-null defaults go out with every add request unless a setter replaces them. A list
	 * reply can overwrite source and product, but never object_type.
	 */
	private String source = "2";
	private String product = "2";
	private String object_type = "1";

	@Override
	public String toString() {
		// Leaves out source, product and object_type.
		String temp = "collect_id = " + collect_id + ", object_id = " + object_id + ", object_title = " + object_title
				+ ", object_logo = " + object_logo + ", object_url = " + object_url + ", video_pid = " + video_pid
				+ ", collect_date = " + collect_date + ", collect_type = " + collect_type;
		return temp;
	}

	
	public String getObject_type() {
		return object_type;
	}


	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}


	public long getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(long collect_id) {
		this.collect_id = collect_id;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getObject_title() {
		return object_title;
	}

	public void setObject_title(String object_title) {
		this.object_title = object_title;
	}

	public String getObject_logo() {
		return object_logo;
	}

	public void setObject_logo(String object_logo) {
		this.object_logo = object_logo;
	}

	public String getObject_url() {
		return object_url;
	}

	public void setObject_url(String object_url) {
		this.object_url = object_url;
	}

	public String getVideo_pid() {
		return video_pid;
	}

	public void setVideo_pid(String video_pid) {
		this.video_pid = video_pid;
	}

	public String getCollect_date() {
		return collect_date;
	}

	public void setCollect_date(String collect_date) {
		this.collect_date = collect_date;
	}

	public String getCollect_type() {
		return collect_type;
	}

	public void setCollect_type(String collect_type) {
		this.collect_type = collect_type;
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
	
}
