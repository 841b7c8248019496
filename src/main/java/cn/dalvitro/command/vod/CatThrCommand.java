/*
 * Sends an HTTP POST to the path given at construction through HttpTools.post and returns the body
 * parsed by VideoListCatThrBean.convertFromJsonObject; exceptions from either call propagate out
 * of execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class CatThrCommand extends AbstractCommand<VideoListCatThrBean> {

    private String path;

    public CatThrCommand(String path) {
        this.path = path;
    }

    @Override
    public VideoListCatThrBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VideoListCatThrBean result = VideoListCatThrBean.convertFromJsonObject(httpResult);
        return result;
    }
}
