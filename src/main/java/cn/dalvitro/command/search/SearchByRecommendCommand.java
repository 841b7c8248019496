/*
 * Posts to the stored path on every execute call and converts the response text with
 * SearchByRecommendBean's converter; neither step catches errors, so the caller sees them.
 */
package cn.dalvitro.command.search;

import cn.dalvitro.beans.search.SearchByRecommendBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class SearchByRecommendCommand extends AbstractCommand<SearchByRecommendBean> {

    private String path;

    public SearchByRecommendCommand(String path) {
        this.path = path;
    }

    @Override
    public SearchByRecommendBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return SearchByRecommendBean.convertFromJsonObject(httpResult);
    }
}
