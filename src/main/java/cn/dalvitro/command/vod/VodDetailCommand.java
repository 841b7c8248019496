/*
 * Posts to the stored path and parses the response with VodDetailNewBean.convertFromJsonObject;
 * its body matches VodDetailNewCommand's, so both give the same bean type from one response.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VodDetailCommand extends AbstractCommand<VodDetailNewBean> {

    private String path;

    public VodDetailCommand(String path) {
        this.path = path;
    }

    @Override
    public VodDetailNewBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VodDetailNewBean result = VodDetailNewBean.convertFromJsonObject(httpResult);
        return result;
    }
}
