/*
 * Loads the live channels' progress data by posting to path and parsing the text into a list of
 * LiveChannelProgressBean. Any exception from either step becomes the callbacks' exception.
 */
package cn.dalvitro.command.live;

import java.util.List;

import cn.dalvitro.beans.live.LiveChannelProgressBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class LiveChannelProgressCommand extends AbstractCommand<List<LiveChannelProgressBean>> {

    private String path;

    public LiveChannelProgressCommand(String path) {
        this.path = path;
    }

    @Override
    public List<LiveChannelProgressBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LiveChannelProgressBean.convertFromJsonObject(httpResult);
    }
}
