/*
 * Uses the same two-line platform row as the schedule list. The base getView inflates or recycles
 * the row and sets text1 from toString. getView then replaces text1 with the channel name and
 * text2 with its title.
 */
package com.tv.nbplayer.fm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tv.nbplayer.bean.FMNodesBean;

import java.util.List;

/**
 * Shows each channel's name and title.
 */
public class FMNodeAdapter extends ArrayAdapter<FMNodesBean> {

    public FMNodeAdapter(Activity context, List<FMNodesBean> beans) {
        // text1 is passed as the field ArrayAdapter writes into, which getView overwrites right
        // after.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        FMNodesBean bean = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getTitle());
        return view;
    }
}
