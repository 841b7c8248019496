/*
 * Posts to the stored path with HttpTools.post and returns the list of VodHomeBean entries that
 * VodHomeBean.convertFromJsonObject builds from the body; exceptions propagate from execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VodHomeBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

import java.util.List;

public class VodHomeCommand extends AbstractCommand<List<VodHomeBean>> {

    private String path;

    public VodHomeCommand(String path) {
        this.path = path;
    }

    @Override
    public List<VodHomeBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        List<VodHomeBean> result = VodHomeBean.convertFromJsonObject(httpResult);
        return result;
    }
}
