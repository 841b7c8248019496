/*
 * Fetches the collection data. execute posts to path through HttpTools and hands the reply text to
 * VodCollectionBean's parser, so a failure in either step reaches the callbacks as the exception.
 */
package cn.dalvitro.command.collection;

import cn.dalvitro.bean.collection.VodCollectionBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class VodCollectionCommand extends AbstractCommand<VodCollectionBean> {

    private String path;

    public VodCollectionCommand(String path) {
        this.path = path;
    }

    @Override
    public VodCollectionBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return VodCollectionBean.convertFromJsonObject(httpResult);
    }
}
