/*
 * Reuses the platform two-line row. The base getView inflates or recycles the row and fills text1
 * from toString. getView then overwrites text1 with the title and text2 with the "HH:mm-HH:mm"
 * times and a state word from getFmType.
 */
package com.tv.nbplayer.fm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tv.nbplayer.bean.ProgramBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows each program's title, times and whether it is live, a replay or not begun.
 */
public class FMInfoAdapter extends ArrayAdapter<ProgramBean> {

    public FMInfoAdapter(Activity context, List<ProgramBean> beans) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ProgramBean bean = getItem(position);
        // A new formatter for each row, in the default time zone; a start_time of 3600 is
        // 3,600,000 ms, shown as "01:00" in UTC.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String state;
        // The state is checked against the clock when the row is bound, so a row that stays on
        // screen keeps its old state until it is bound again.
        switch (bean.getFmType()) {
            case live:
                state = "直播";
                break;
            case replay:
                state = "回放";
                break;
            // notStart falls through to default and gets the not-started word.
            default:
                state = "未开始";
                break;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                format.format(new Date(bean.getStart_time() * 1000)) + "-"
                        + format.format(new Date(bean.getEnd_time() * 1000)) + " " + state);
        return view;
    }
}
