package cn.dalvitro.command.vod.player;

import cn.dalvitro.beans.live.player.CopyRightBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class CopyRightCommand extends AbstractCommand<CopyRightBean> {

    private String path;

    public CopyRightCommand(String path) {
        this.path = path;
    }

    @Override
    public CopyRightBean execute() throws Exception {
        // The bean comes from the live player beans package; the path is posted unchanged and
        // exceptions propagate.
        String httpResult = HttpTools.post(path);
        CopyRightBean result = CopyRightBean.convertFromJsonObject(httpResult);
        return result;
    }
}
