/*
 * Renders a grid of episode-number buttons and highlights the one at pointer with a color read
 * from the current theme. setPointer moves the highlight, but rows repaint only when getView runs
 * again.
 */
package cn.dalvitro.adapter.vod;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;

/**
 * @des集数列表Adapter
 */
public class VodJIShuAdapter extends MyBaseAdapter {
	private Context mContext;
	/**
	 * Index of the highlighted episode. It starts at 0, so the first button (labelled 1) is
	 * highlighted until setPointer is called.
	 */
	private int pointer;
	private int mSelectColor;

	public VodJIShuAdapter(Context mContext) {
		this.mContext = mContext;
		int[] attrs = new int[] { R.attr.live_play_list_bg_p };
	    TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs);
	    mSelectColor = a.getColor(0, R.color.white);
	    a.recycle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gridview_jishu_item, null);
			holder.btnJuji = (Button) convertView.findViewById(R.id.btnJuji);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.btnJuji.setText(String.valueOf(position + 1));  //集数从1开始
		// Both branches set the background and the text color, so a recycled button never keeps
		// the highlight of the row it showed before.
		if(position == pointer){  //选中某一集时
			holder.btnJuji.setBackgroundColor(mSelectColor);
			holder.btnJuji.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			holder.btnJuji.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.btnJuji.setTextColor(mContext.getResources().getColor(R.color.vod_detail_color));
		}
		return convertView;
	}

	static class ViewHolder {
		Button btnJuji;
	}

	public void setPointer(int mPlayPosition) {
		pointer = mPlayPosition;
	}
}
