/*
 * Posts to the stored path with HttpTools.post and returns the body parsed by
 * VodNewIndexBean.convertFromJsonObject; exceptions from the request or the parsing propagate out
 * of execute.
 */
package cn.dalvitro.command.vodnew;

import cn.dalvitro.beans.vodnew.VodNewIndexBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VodNewIndexCommand extends AbstractCommand<VodNewIndexBean> {

    private String path;

    public VodNewIndexCommand(String path) {
        this.path = path;
    }

    @Override
    public VodNewIndexBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VodNewIndexBean result = VodNewIndexBean.convertFromJsonObject(httpResult);
        return result;
    }
}
