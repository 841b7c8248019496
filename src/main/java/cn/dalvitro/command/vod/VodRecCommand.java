/*
 * Posts to the stored path and returns the list that VodRecBean.convertFromJsonObject builds from
 * the response body; failures in the request or the parsing propagate from execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VodRecBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

import java.util.List;

public class VodRecCommand extends AbstractCommand<List<VodRecBean>> {

    private String path;

    public VodRecCommand(String path) {
        this.path = path;
    }

    @Override
    public List<VodRecBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        List<VodRecBean> result = VodRecBean.convertFromJsonObject(httpResult);
        return result;
    }
}
