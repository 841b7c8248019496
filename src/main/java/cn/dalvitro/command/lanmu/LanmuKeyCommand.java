/*
 * Fetches the lanmu key entries. The reply of a post to path is parsed into a list of
 * LanmuKeyBean, and failures are thrown to the callbacks.
 */
package cn.dalvitro.command.lanmu;

import java.util.List;

import cn.dalvitro.bean.lanmu.LanmuKeyBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class LanmuKeyCommand extends AbstractCommand<List<LanmuKeyBean>> {

    private String path;

    public LanmuKeyCommand(String path) {
        this.path = path;
    }

    @Override
    public List<LanmuKeyBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LanmuKeyBean.convertFromJsonObject(httpResult);
    }
}
