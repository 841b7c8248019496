/*
 * Loads the FAQ index. The reply of a post to path is parsed into FaqBeans, and a network or parse
 * failure is thrown from execute.
 */
package cn.dalvitro.command.faq;

import cn.dalvitro.beans.faq.FaqBeans;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class FaqIndexCommand extends AbstractCommand<FaqBeans> {

    private String path;

    public FaqIndexCommand(String path) {
        this.path = path;
    }

    @Override
    public FaqBeans execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return FaqBeans.convertFromJsonObject(httpResult);
    }
}
