/*
 * Loads a live stream's HLS information. The post reply from path is parsed into a VdnLiveHLSBean,
 * and failures go to the callbacks as the exception.
 */
package cn.dalvitro.command.live.player;

import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class HttpLiveInfoCommand extends AbstractCommand<VdnLiveHLSBean> {

    private String path;

    public HttpLiveInfoCommand(String path) {
        this.path = path;
    }

    @Override
    public VdnLiveHLSBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return VdnLiveHLSBean.convertFromJsonObject(httpResult);
    }
}
