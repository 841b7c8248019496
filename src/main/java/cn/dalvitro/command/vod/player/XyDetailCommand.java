/*
 * Posts to the path fixed at construction via HttpTools.post and returns the response body parsed
 * by XyDetailBean.convertFromJsonObject; exceptions from either call propagate from execute.
 */
package cn.dalvitro.command.vod.player;

import cn.dalvitro.beans.vod.player.XyDetailBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class XyDetailCommand extends AbstractCommand<XyDetailBean> {

    private String path;

    public XyDetailCommand(String path) {
        this.path = path;
    }

    @Override
    public XyDetailBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        XyDetailBean result = XyDetailBean.convertFromJsonObject(httpResult);
        return result;
    }
}
