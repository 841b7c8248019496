/*
 * Posts to the stored path via HttpTools.post and returns the body parsed by XiyouListBean, a bean
 * from the vod.player package; exceptions from either step propagate.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.player.XiyouListBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class XiyouListCommand extends AbstractCommand<XiyouListBean> {

    private String path;

    public XiyouListCommand(String path) {
        this.path = path;
    }

    @Override
    public XiyouListBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        XiyouListBean result = XiyouListBean.convertFromJsonObject(httpResult);
        return result;
    }
}
