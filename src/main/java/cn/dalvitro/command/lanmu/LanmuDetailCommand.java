/*
 * Loads one lanmu's detail. The text returned by posting to path is turned into a LanmuDetailBean,
 * and any failure there is thrown from execute.
 */
package cn.dalvitro.command.lanmu;

import cn.dalvitro.bean.lanmu.LanmuDetailBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.utils.HttpTools;

public class LanmuDetailCommand extends AbstractCommand<LanmuDetailBean> {

    private String path;

    public LanmuDetailCommand(String path) {
        this.path = path;
    }

    @Override
    public LanmuDetailBean execute() throws Exception {
        String httpResult = HttpTools.post(path);
        return LanmuDetailBean.convertFromJsonObject(httpResult);
    }
}
