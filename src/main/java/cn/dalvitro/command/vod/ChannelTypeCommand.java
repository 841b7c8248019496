/*
 * Posts to the path stored at construction via HttpTools.post and returns the list that
 * ChannelTypeBean.convertFromJsonObject builds from the response body; request or parse exceptions
 * propagate from execute.
 */
package cn.dalvitro.command.vod;

import cn.dalvitro.beans.vod.ChannelTypeBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

import java.util.List;

public class ChannelTypeCommand extends AbstractCommand<List<ChannelTypeBean>> {

    private String path;

    public ChannelTypeCommand(String path) {
        this.path = path;
    }

    @Override
    public List<ChannelTypeBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        List<ChannelTypeBean> result = ChannelTypeBean.convertFromJsonObject(httpResult);
        return result;
    }
}
