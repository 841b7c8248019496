/*
 * Holds one cloud play-history record as plain string fields with getters and setters, and
 * aquireIp fills ip from the device's network interfaces. Every value is kept as text, even
 * length, playtime and position, so any numeric use must parse it. ip changes only through
 * aquireIp or setIp. The other fields are set one by one through their setters.
 */
package cn.dalvitro.cloud.playhistory;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * One entry of the cloud play history. title and videoimg arrive URL-encoded and are decoded by
 * CntvCloudPlayHistory; position is the play position as the local history keeps it (ms).
 */
public class CloudPlayHistoryData {
	private String vid;
	private String title;
	private String videoimg;
	private String pageurl;
	private String length;
	private String playtime;
	private String position;
	private String ip;
	private String clienttype;

	/**
	 * Sets ip to this device's address: the first IPv4 address of an interface that is up and not
	 * the loopback, or the loopback address when there is none.
	 */
	public void aquireIp(Context context) {
		ip = "127.0.0.1";
		try {
			// getNetworkInterfaces may return null, and Collections.list then throws, so the catch
			// keeps the loopback value. Interfaces are tried in enumeration order. With Wi-Fi and
			// mobile both up, whichever is listed first supplies the address.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!networkInterface.isUp() || networkInterface.isLoopback()) {
					continue;
				}
				// Only IPv4 addresses count, so an interface that has only IPv6 addresses is
				// passed over.
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						ip = address.getHostAddress();
						// Returns on the first match, so later interfaces are never examined.
						return;
					}
				}
			}
		} catch (Exception e) {
			// A failure such as a SocketException from isUp is only printed, and ip keeps its
			// loopback value.
			e.printStackTrace();
		}
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoimg() {
		return videoimg;
	}

	public void setVideoimg(String videoimg) {
		this.videoimg = videoimg;
	}

	public String getPageurl() {
		return pageurl;
	}

	public void setPageurl(String pageurl) {
		this.pageurl = pageurl;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getClienttype() {
		return clienttype;
	}

	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}
}
