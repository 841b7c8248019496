/*
 * Posts to the stored path and parses the response with VodDetailNewBean.convertFromJsonObject,
 * exactly as VodDetailCommand does; exceptions from the request or parsing propagate from execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VodDetailNewCommand extends AbstractCommand<VodDetailNewBean> {

    private String path;

    public VodDetailNewCommand(String path) {
        this.path = path;
    }

    @Override
    public VodDetailNewBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VodDetailNewBean result = VodDetailNewBean.convertFromJsonObject(httpResult);
        return result;
    }
}
