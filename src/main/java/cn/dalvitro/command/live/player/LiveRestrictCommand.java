/*
 * Loads the live restriction entries. The reply of a post to path is parsed into a list of
 * LiveRestrictBean, and a failed request or parse reaches the callbacks as the exception.
 */
package cn.dalvitro.command.live.player;

import java.util.List;

import cn.dalvitro.beans.live.player.LiveRestrictBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class LiveRestrictCommand extends AbstractCommand<List<LiveRestrictBean>> {

    private String path;

    public LiveRestrictCommand(String path) {
        this.path = path;
    }

    @Override
    public List<LiveRestrictBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LiveRestrictBean.convertFromJsonObject(httpResult);
    }
}
