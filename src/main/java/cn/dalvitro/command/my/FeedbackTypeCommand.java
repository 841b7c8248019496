/*
 * Each execute call posts to the path set at construction and returns what FeedbackTypeBean's
 * converter builds from the response, throwing any failure.
 */
package cn.dalvitro.command.my;

import cn.dalvitro.beans.my.FeedbackTypeBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class FeedbackTypeCommand extends AbstractCommand<FeedbackTypeBean> {

    private String path;

    public FeedbackTypeCommand(String path) {
        this.path = path;
    }

    @Override
    public FeedbackTypeBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return FeedbackTypeBean.convertFromJsonObject(httpResult);
    }
}
