/*
 * Declares only a nested interface; the host activity keeps the VOD home list behind its paired
 * setter and getter.
 */
package cn.dalvitro.fragment;

import java.util.List;

import cn.dalvitro.beans.vod.VodHomeBean;

/**
 * Holds the listener through which the VOD tab keeps its home data in the host activity, so the
 * data outlives the tab's views. MainActivity implements it.
 */
public class VodFragment {

	public interface VodFragmentListener {
		void setVodHomeData(List<VodHomeBean> vodHomeBeans);

		List<VodHomeBean> getVodHomeData();
	}
}
