package cn.dalvitro.beans.vodnew;

import cn.dalvitro.beans.BaseBean;

public class VodNewIndexBean extends BaseBean {
}
