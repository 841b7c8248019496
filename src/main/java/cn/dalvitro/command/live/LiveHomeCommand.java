/*
 * Posts to the index path and hands the reply text to LiveHomeBean's parser, which yields one bean
 * per section. A failed request or parse is thrown from execute to the callbacks.
 */
package cn.dalvitro.command.live;

import java.util.List;

import cn.dalvitro.beans.live.LiveHomeBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

/** Loads the live index (zhibo_index): its sections, each a title and a channel-list URL. */
public class LiveHomeCommand extends AbstractCommand<List<LiveHomeBean>> {

    private String path;

    public LiveHomeCommand(String path) {
        this.path = path;
    }

    @Override
    public List<LiveHomeBean> execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LiveHomeBean.convertFromJsonObject(httpResult);
    }
}
