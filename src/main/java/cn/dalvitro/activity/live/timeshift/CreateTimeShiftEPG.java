/*
 * Rebuilds the programme row on every create call, clamping each programme to the window and
 * converting seconds to pixels by dividing by params.dpToDate. Blocks never overlap and run left
 * to right.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import cn.dalvitro.R;

/**
 * Fills the time-shift bar's programme row: one TextView per programme, its left edge at
 * (start - begin) / dpToDate pixels and its width its length on the same scale, cut to the
 * window [begin, end]. The player reads a tapped block's getLeft() back into a time, so blocks
 * keep their place by left margins in the horizontal row.
 */
public class CreateTimeShiftEPG {

    private final Context mContext;
    private final LinearLayout mContainer;

    public CreateTimeShiftEPG(Context context, LinearLayout container) {
        mContext = context;
        mContainer = container;
    }

    public void create(ArrayList<ChannelEPGBean> programmes, TimeShiftParams params, Date begin, Date end,
            View.OnClickListener listener) {
        // Clearing first makes each call replace the row. A null list leaves the row empty.
        clear();
        if (programmes == null) {
            return;
        }
        long beginSec = begin.getTime() / 1000;
        long endSec = end.getTime() / 1000;
        int cursor = 0;
        int index = 0;
        for (ChannelEPGBean programme : programmes) {
            // Clamps the programme to the window; one lying wholly outside gets stop <= start and
            // is skipped.
            long start = Math.max(programme.getStartTime(), beginSec);
            long stop = Math.min(programme.getEndTime(), endSec);
            if (stop <= start) {
                continue;
            }
            // Example with dpToDate 6 and begin at 10:00: a programme from 9:30 to 10:30 is
            // clamped to 10:00–10:30, so left is 0 and right is 1800 / 6 = 300. One from 10:30 to
            // 11:00 gives left 300 and right 600. Integer division truncates.
            int left = (int) ((start - beginSec) / params.dpToDate);
            int right = (int) ((stop - beginSec) / params.dpToDate);
            // An overlap with the previous block is pushed right to that block's edge, so blocks
            // never overlap.
            if (left < cursor) {
                left = cursor;
            }
            // Blocks with no width left after rounding or pushing are skipped; index counts only
            // blocks that are added, so the shading keeps alternating.
            if (right <= left) {
                continue;
            }
            TextView block = new TextView(mContext);
            block.setText(programme.getTitile());
            block.setSingleLine(true);
            block.setEllipsize(TextUtils.TruncateAt.END);
            block.setGravity(Gravity.CENTER_VERTICAL);
            block.setTextColor(mContext.getResources().getColor(R.color.time_shift_epg_text));
            // Neighbouring programmes alternate in shade so their edges show.
            block.setBackgroundResource(index++ % 2 == 0 ? R.drawable.epg_text_bg : R.drawable.epg_b3);
            block.setOnClickListener(listener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(right - left,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // In a horizontal LinearLayout a margin is measured from the previous child's right
            // edge. So left - cursor puts the block at its absolute left: right 600 followed by
            // left 660 gives a margin of 60.
            lp.leftMargin = left - cursor;
            mContainer.addView(block, lp);
            // cursor tracks the right edge of the last block added, for the next margin and the
            // overlap check.
            cursor = right;
        }
    }

    public void clear() {
        mContainer.removeAllViews();
    }
}
