package cn.dalvitro.adapter.callback;

/**
 * 删除adapter的回调函数
 */
public interface DeleteAdapterItemCallback {

    /**
     * 删除完item后的回调
     */
    void onDeleteItemCallback();
}
