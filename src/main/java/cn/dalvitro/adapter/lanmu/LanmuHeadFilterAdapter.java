/*
 * Binds head tabs from LanmuBean.LanmuChildBean titles and marks the tab at mCurrentChoiceIndex as
 * chosen. setCurrentChoiceIndex only stores the index, and the highlight changes on each row's
 * next getView.
 */
package cn.dalvitro.adapter.lanmu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.bean.lanmu.LanmuBean;

public class LanmuHeadFilterAdapter extends MyBaseAdapter {
    private Context mContext;
    /**
     * Starts at 0, so the first tab is highlighted until the caller sets another index.
     */
    private int mCurrentChoiceIndex = 0;
    private LayoutInflater mInflater;
    public LanmuHeadFilterAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    
    public void setCurrentChoiceIndex(int index) {
        mCurrentChoiceIndex = index;
    }
    
    public int getCurrentChoiceIndex(){
        return mCurrentChoiceIndex;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.lanmu_filter_head_item_layout, null);
            setViewHolder(view);
        }
        else{
            view = convertView;
        }
        // setViewHolder attaches the holder when the row is inflated, so recycled rows carry it
        // too.
        ViewHolder mViewHolder = (ViewHolder) view.getTag();    
        // With items null, the row is returned with no text or highlight applied.
        if(items!=null){
            LanmuBean.LanmuChildBean lanmuChildBean = (LanmuBean.LanmuChildBean) items.get(position);
            mViewHolder.mTextView.setText(lanmuChildBean.getTitle());
            mViewHolder.mTextView.setTextSize(18);
            // The chosen tab gets blue text and a visible underline. Other tabs get white text and
            // an INVISIBLE line, which still takes layout space, so every tab keeps the same
            // height.
            if (mCurrentChoiceIndex == position) {                
                mViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.blue));               
                mViewHolder.mLineImageView.setVisibility(View.VISIBLE);   
            }
            else{
                mViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                mViewHolder.mLineImageView.setVisibility(View.INVISIBLE);
            }
        }
        return view;    
    }
    
    private void setViewHolder(View convertView){
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.mTextView = (TextView) convertView
                .findViewById(R.id.type_text_view); 
        mViewHolder.mLineImageView = (ImageView) convertView.findViewById(R.id.line_image_view);
        convertView.setTag(mViewHolder);
    }
    
    private class ViewHolder{
        private TextView mTextView;
        private ImageView mLineImageView;
    }
    
    

}
