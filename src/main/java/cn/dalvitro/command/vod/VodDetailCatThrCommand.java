/*
 * Sends an HTTP POST to the path given at construction and returns the body parsed by
 * VodDetailCatThrBean.convertFromJsonObject; request and parsing exceptions propagate out of
 * execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VodDetailCatThrBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VodDetailCatThrCommand extends AbstractCommand<VodDetailCatThrBean> {

    private String path;

    public VodDetailCatThrCommand(String path) {
        this.path = path;
    }

    @Override
    public VodDetailCatThrBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VodDetailCatThrBean result = VodDetailCatThrBean.convertFromJsonObject(httpResult);
        return result;
    }
}
