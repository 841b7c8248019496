/*
 * Posts to the stored path via HttpTools.post, then parses the body with
 * VideoNewBean.convertFromJsonObject, passing along the vsetIdString also fixed at construction;
 * exceptions from either step propagate from execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.VideoNewBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VideoNewCommand extends AbstractCommand<VideoNewBean> {

    private String path,vsetIdString;

    public VideoNewCommand(String path,String vsetIdString) {
        this.path = path;
        this.vsetIdString = vsetIdString;
    }

    @Override
    public VideoNewBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        VideoNewBean result = VideoNewBean.convertFromJsonObject(httpResult,vsetIdString);
        return result;
    }
}
