/*
 * Fetches one recommendation section: execute posts to the stored path through HttpTools and
 * parses the response text into a RecSectionItemBean, and any exception from either step reaches
 * the caller.
 */
package cn.dalvitro.adapter.recommend;

import cn.dalvitro.beans.vodnew.RecSectionItemBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

/**
 * 推荐板块获取命令
 */
public class RecSectionCommand extends AbstractCommand<RecSectionItemBean> {
	private String path;

	public RecSectionCommand(String path) {
		this.path = path;
	}

	@Override
	public RecSectionItemBean execute() throws Exception {
		String httpResult = HttpTools.post(path);
		RecSectionItemBean result = RecSectionItemBean.convertFromJsonObject(httpResult);
		return result;
	}
}
