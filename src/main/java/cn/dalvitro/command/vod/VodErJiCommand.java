/*
 * Posts to the path fixed at construction via HttpTools.post and returns the body parsed by
 * VodErjiBean.convertFromJsonObject; exceptions from either call propagate from execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VodErjiBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VodErJiCommand extends AbstractCommand<VodErjiBean> {

    private String path;

    public VodErJiCommand(String path) {
        this.path = path;
    }

    @Override
    public VodErjiBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VodErjiBean result = VodErjiBean.convertFromJsonObject(httpResult);
        return result;
    }
}
