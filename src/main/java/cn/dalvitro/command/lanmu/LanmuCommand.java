/*
 * Loads the lanmu data by posting to path and parsing the reply text into a LanmuBean. Any failure
 * becomes the exception handed to the callbacks.
 */
package cn.dalvitro.command.lanmu;

import cn.dalvitro.bean.lanmu.LanmuBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class LanmuCommand extends AbstractCommand<LanmuBean> {

    private String path;

    public LanmuCommand(String path) {
        this.path = path;
    }

    @Override
    public LanmuBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LanmuBean.convertFromJsonObject(httpResult);
    }
}
