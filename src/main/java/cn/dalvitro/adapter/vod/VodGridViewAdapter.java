/*
 * Binds VodHomeBean entries to grid cells, inflating gridview_vod_item for every position. Real
 * beans get their title and an image loaded through FinalBitmap, or a bundled default when the URL
 * is empty. Other beans pass the cell to the optional callback, and then its content container is
 * hidden.
 */
package cn.dalvitro.adapter.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vod.VodHomeBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.utils.StringTools;

/**
 * 视频Grid列表Adapter
 */
public class VodGridViewAdapter extends MyBaseAdapter {
	private Context mContext;
	private FinalBitmap mFinalBitmap;
	/**
	 * Optional; set through setmAddAdviceCallback and consulted only for beans whose
	 * ismIsRealBean() returns false.
	 */
	private AddAdviceCallback mAddAdviceCallback;
	
	public void setmAddAdviceCallback(AddAdviceCallback mAddAdviceCallback) {
		this.mAddAdviceCallback = mAddAdviceCallback;
	}

	public interface AddAdviceCallback{
		void addAdviceCallBack(View view);
	}

	public VodGridViewAdapter(Context mContext) {
		this.mContext = mContext;
		this.mFinalBitmap = FinalBitmap.create(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		// A fresh row is inflated on every call and convertView is ignored, so the INVISIBLE state
		// applied to a non-real bean's container never carries over to another position.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.gridview_vod_item, null);
		
		holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		holder.ivPic = (ImageView) view.findViewById(R.id.ivPic);
		holder.mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.container_relative_layout);
		view.setTag(holder);
		VodHomeBean bean = (VodHomeBean) items.get(position);
		if (bean.ismIsRealBean()){
			holder.tvTitle.setText(bean.getTitle());
			if (StringTools.isNotEmpty(bean.getImgUrl())) {
				mFinalBitmap.display(holder.ivPic, bean.getImgUrl());
			} else {
				holder.ivPic.setImageResource(R.drawable.default_img_1);
			}
		}else{
			if (mAddAdviceCallback != null)
				mAddAdviceCallback.addAdviceCallBack(view);
			holder.mContainerRelativeLayout.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	static class ViewHolder {
		TextView tvTitle;
		ImageView ivPic;
		RelativeLayout mContainerRelativeLayout;
	}
}
