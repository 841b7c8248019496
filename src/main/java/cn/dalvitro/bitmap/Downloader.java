/*
 * Writes the content found at a URL into a stream and reports whether that succeeded.
 */
package cn.dalvitro.bitmap;

import java.io.OutputStream;

public interface Downloader {
	public boolean downloadToLocalStreamByUrl(String urlString, OutputStream outputStream);
}
