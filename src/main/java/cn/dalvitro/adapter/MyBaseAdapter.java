/*
 * Holds a list adapter's rows in one raw list that subclasses share, and subclasses only supply
 * getView. setItems replaces the list and addItems appends to it, and each then tells attached
 * views to redraw. Subclasses set row text through the zh_TW check, so titles follow the device
 * locale.
 */
package cn.dalvitro.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MyBaseAdapter extends BaseAdapter {

    protected List items = new ArrayList();

    public MyBaseAdapter() {
    }

    public void setItems(List items) {
        // The list is kept as given, not copied, so changes the caller makes later show up after
        // the next notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public void addItems(List more) {
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Shows the text in traditional characters when the locale is zh_TW. */
    protected void setTextViewToUnSimpleOrSimple(Context context, TextView textView, String simpleString) {
        Configuration config = context.getResources().getConfiguration();
        // The locale string must be exactly "zh_TW". A null string skips conversion, and a failed
        // conversion falls back to the simplified text.
        if ("zh_TW".equals(config.locale.toString()) && simpleString != null) {
            try {
                textView.setText(JChineseConvertor.getInstance().s2t(simpleString));
            } catch (IOException e) {
                textView.setText(simpleString);
            }
        } else {
            textView.setText(simpleString);
        }
    }
}
