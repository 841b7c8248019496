/*
 * Requests the stored path with HTTP GET via HttpTools.get, not post as the other commands do, and
 * returns the body parsed by VideoAdCallBean.convertFromJsonObject; exceptions propagate.
 */
package cn.dalvitro.command.vod.player;

import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VideoAdCallCommand extends AbstractCommand<VideoAdCallBean> {

    private String path;

    public VideoAdCallCommand(String path) {
        this.path = path;
    }

    @Override
    public VideoAdCallBean execute() throws Exception {
        String httpResult = HttpTools.get(path);
        VideoAdCallBean result = VideoAdCallBean.convertFromJsonObject(httpResult);
        return result;
    }
}
