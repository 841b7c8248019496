/*
 * Fetches the video ad paths. The text returned by posting to path becomes a VideoAdPathsBean, and
 * either step's failure is thrown from execute.
 */
package cn.dalvitro.command.live.player;

import cn.dalvitro.adapter.live.player.VideoAdPathsBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class HttpVideoAdCommand extends AbstractCommand<VideoAdPathsBean> {

    private String path;

    public HttpVideoAdCommand(String path) {
        this.path = path;
    }

    @Override
    public VideoAdPathsBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return VideoAdPathsBean.convertFromJsonObject(httpResult);
    }
}
