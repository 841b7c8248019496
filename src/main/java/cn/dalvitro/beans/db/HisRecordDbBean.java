/*
 * Plain holder for one watch-history row, set and read through getter and setter pairs, with no
 * logic of its own. It carries the same video-set fields as VodCollectBean, plus pid, videoTitle
 * and the play position.
 */
package cn.dalvitro.beans.db;

import cn.dalvitro.beans.BaseBean;

/** A played video (hisRecordInfoNew), one per pid; time is the position in ms, -1 once watched to the end. */
public class HisRecordDbBean extends BaseBean {

    private String pid;
    private String videoTitle;
    private String vsetid;
    private String cid;
    /**
     * Stored as an int here, while VodCollectBean keeps category as text, so copying between the
     * two turns "1" into 1 and back.
     */
    private int category;
    private String hotUrl;
    private String listUrl;
    private String title;
    private String img;
    private String vsetType;
    private String columnSo;
    private String vsetPageid;
    /**
     * Held in milliseconds, so a stop at 1 min 30 s is stored as 90000. A new bean holds 0 until
     * setTime is called.
     */
    private long time;
    /**
     * Starts false. The accessor names keep the field's m (ismDeleteFlag, setmDeleteFlag), so
     * callers must use those exact names.
     */
    private boolean mDeleteFlag;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVsetid() {
        return vsetid;
    }

    public void setVsetid(String vsetid) {
        this.vsetid = vsetid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getHotUrl() {
        return hotUrl;
    }

    public void setHotUrl(String hotUrl) {
        this.hotUrl = hotUrl;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVsetType() {
        return vsetType;
    }

    public void setVsetType(String vsetType) {
        this.vsetType = vsetType;
    }

    public String getColumnSo() {
        return columnSo;
    }

    public void setColumnSo(String columnSo) {
        this.columnSo = columnSo;
    }

    public String getVsetPageid() {
        return vsetPageid;
    }

    public void setVsetPageid(String vsetPageid) {
        this.vsetPageid = vsetPageid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Whether the row is ticked for deletion in an edit list. */
    public boolean ismDeleteFlag() {
        return mDeleteFlag;
    }

    public void setmDeleteFlag(boolean mDeleteFlag) {
        this.mDeleteFlag = mDeleteFlag;
    }
}
