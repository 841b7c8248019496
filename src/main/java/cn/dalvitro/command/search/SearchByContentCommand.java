/*
 * Each execute call posts to the path given at construction, then passes the response text to
 * SearchByContentBean's converter and returns its result; failures propagate to the caller.
 */
package cn.dalvitro.command.search;

import cn.dalvitro.beans.search.SearchByContentBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class SearchByContentCommand extends AbstractCommand<SearchByContentBean> {

    private String path;

    public SearchByContentCommand(String path) {
        this.path = path;
    }

    @Override
    public SearchByContentBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return SearchByContentBean.convertFromJsonObject(httpResult);
    }
}
