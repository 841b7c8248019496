/*
 * Fetches a live channel list from path. The whole reply text is parsed into a list of
 * LiveChannelBean, and a network or parse failure is thrown from execute.
 */
package cn.dalvitro.command.live;

import java.util.List;

import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class LiveChannelCammand extends AbstractCommand<List<LiveChannelBean>> {

    private String path;

    public LiveChannelCammand(String path) {
        this.path = path;
    }

    @Override
    public List<LiveChannelBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LiveChannelBean.convertFromJsonObject(httpResult);
    }
}
