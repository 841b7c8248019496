/*
 * Posts to the stored path with HttpTools.post and returns the response body as parsed by
 * VideoListBean.convertFromJsonObject; any exception from either step propagates from execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VideoListBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VideoListCommand extends AbstractCommand<VideoListBean> {

    private String path;

    public VideoListCommand(String path) {
        this.path = path;
    }

    @Override
    public VideoListBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VideoListBean result = VideoListBean.convertFromJsonObject(httpResult);
        return result;
    }
}
