/*
 * Parses the VOD home index, one JSON object, into its title and three lists: category pages,
 * recommend section headers and banner entries. Each element is built by the matching class's
 * fromJson. The lists are filled one after another in that order, and because all steps share one
 * try block, a bad element in any list discards the whole index and surfaces as CntvException.
 */
package cn.dalvitro.beans.vodnew;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The VOD home index: its title, the category pages, the recommend sections and the banner.
 */
public class VodNewIndexBean extends BaseBean {

    private String title;
    private List<CategoryListBean> mCategoryListBeans;
    private List<RecommendItemBean> mRecommendItemBeans;
    private List<RecommendBigImgBean> mRecommendBigImgBeans;

    public String getTitle() {
        return title;
    }

    public List<CategoryListBean> getmCategoryListBeans() {
        return mCategoryListBeans;
    }

    public List<RecommendItemBean> getmRecommendItemBeans() {
        return mRecommendItemBeans;
    }

    public List<RecommendBigImgBean> getmRecommendBigImgBeans() {
        return mRecommendBigImgBeans;
    }

    /**
     * Parses the index; absent lists give empty ones.
     * Any parse failure is rethrown as CntvException.
     */
    public static VodNewIndexBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VodNewIndexBean bean = new VodNewIndexBean();
            bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
            // Each list is created before its lookup, so none of the three getters returns null
            // after a successful parse.
            bean.mCategoryListBeans = new ArrayList<CategoryListBean>();
            // The JSON keys drop the m prefix of the fields. optJSONArray yields null for a
            // missing key or a non-array value, and the loop guard then leaves the list empty
            // instead of failing.
            JSONArray mCategoryListBeansArray = json.optJSONArray("categoryListBeans");
            for (int i = 0; mCategoryListBeansArray != null && i < mCategoryListBeansArray.length(); i++) {
                bean.mCategoryListBeans.add(CategoryListBean.fromJson(mCategoryListBeansArray.getJSONObject(i)));
            }
            bean.mRecommendItemBeans = new ArrayList<RecommendItemBean>();
            JSONArray mRecommendItemBeansArray = json.optJSONArray("recommendItemBeans");
            for (int i = 0; mRecommendItemBeansArray != null && i < mRecommendItemBeansArray.length(); i++) {
                bean.mRecommendItemBeans.add(RecommendItemBean.fromJson(mRecommendItemBeansArray.getJSONObject(i)));
            }
            bean.mRecommendBigImgBeans = new ArrayList<RecommendBigImgBean>();
            JSONArray mRecommendBigImgBeansArray = json.optJSONArray("recommendBigImgBeans");
            // Banner entries come last, so a malformed banner also loses the categories and
            // sections already read above.
            for (int i = 0; mRecommendBigImgBeansArray != null && i < mRecommendBigImgBeansArray.length(); i++) {
                bean.mRecommendBigImgBeans.add(RecommendBigImgBean.fromJson(mRecommendBigImgBeansArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
