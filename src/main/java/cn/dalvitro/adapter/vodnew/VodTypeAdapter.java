/*
 * Shows each CategoryListBean's title in a standard one-line platform row, converted for zh_TW.
 */
package cn.dalvitro.adapter.vodnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.beans.vodnew.CategoryListBean;

/**
 * The VOD categories (CategoryListBean) as a plain list of titles. The VOD tab keeps a field of
 * this type but does not build one.
 */
public class VodTypeAdapter extends MyBaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform row's root is a TextView, which lets the convert view be cast directly.
			// Passing the parent with false sizes the row for the list without attaching it.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		CategoryListBean bean = (CategoryListBean) items.get(position);
		setTextViewToUnSimpleOrSimple(parent.getContext(), (TextView) convertView, bean.getTitle());
		return convertView;
	}
}
