package cn.dalvitro.command.live.player;

import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

/** A day's guide of one channel; the answer is keyed by the channel's id. */
public class ChannelInfoListCommand extends AbstractCommand<ChannelInfoBean> {

    /**
     * The guide's URL, posted to as given.
     */
    private String path;
    /**
     * Passed to the parser along with the reply text, because the parser needs it to find this
     * channel's part of the answer. A network or parse failure is thrown from execute.
     */
    private String channelId;

    public ChannelInfoListCommand(String path, String channelId) {
        this.path = path;
        this.channelId = channelId;
    }

    @Override
    public ChannelInfoBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return ChannelInfoBean.convertFromJsonObject(httpResult, channelId);
    }
}
