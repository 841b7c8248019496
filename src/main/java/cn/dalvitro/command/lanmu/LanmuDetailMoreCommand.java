/*
 * Fetches the further lanmu detail data: posts to path, then parses the reply into a
 * LanmuDetailMoreBean. An exception from either call reaches the callbacks.
 */
package cn.dalvitro.command.lanmu;

import cn.dalvitro.bean.lanmu.LanmuDetailMoreBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class LanmuDetailMoreCommand extends AbstractCommand<LanmuDetailMoreBean> {

    private String path;

    public LanmuDetailMoreCommand(String path) {
        this.path = path;
    }

    @Override
    public LanmuDetailMoreBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LanmuDetailMoreBean.convertFromJsonObject(httpResult);
    }
}
