/*
 * Declares only a nested interface whose setters and getters pair up by list: the live index,
 * three whole channel lists, and channel lists kept per section index.
 */
package cn.dalvitro.fragment;

import java.util.List;

import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveHomeBean;

/**
 * Holds the listener through which the live tab keeps the live index and the channel lists in
 * the host activity, so they outlive the tab's views. MainActivity implements it.
 */
public class LiveFragment {

	public interface LiveFragmentListener {
		/** The sections of the live index, in its order. */
		void setLiveHomeData(List<LiveHomeBean> liveHomeBeans);

		List<LiveHomeBean> getLiveHomeData();

		void setLiveChannelData(List<LiveChannelBean> liveChannelBeans);

		List<LiveChannelBean> getLiveChannelData();

		void setTvChannelData(List<LiveChannelBean> tvChannelBeans);

		List<LiveChannelBean> getTvChannelData();

		void setLocalChannelData(List<LiveChannelBean> localChannelBeans);

		List<LiveChannelBean> getLocalChannelData();

		/** The channels of the section at index, or null if not loaded yet. */
		List<LiveChannelBean> getLiveChannelBeans(int index);

		/**
		 * LiveNewFragment stores null here for each section of a freshly refreshed index, so each
		 * section's channels are fetched again when next shown.
		 */
		void setLiveChannelBeans(int index, List<LiveChannelBean> beans);
	}
}
