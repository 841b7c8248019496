/*
 * Sends an HTTP POST to the path given at construction and returns the body parsed by
 * HttpVideoInfoBean.convertFromJsonObject; exceptions from the request or parsing propagate out of
 * execute.
 */
package cn.dalvitro.command.vod.player;

import cn.dalvitro.beans.vod.player.HttpVideoInfoBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class HttpVideoInfoCommand extends AbstractCommand<HttpVideoInfoBean> {

    private String path;

    public HttpVideoInfoCommand(String path) {
        this.path = path;
    }

    @Override
    public HttpVideoInfoBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        HttpVideoInfoBean result = HttpVideoInfoBean.convertFromJsonObject(httpResult);
        return result;
    }
}
