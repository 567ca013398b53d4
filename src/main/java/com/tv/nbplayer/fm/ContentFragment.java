/*
 * Lists the FM nodes of one category and reports a tapped node to an FMListener as a live play.
 * onCreate restores categoryId, picks a listener and loads the nodes once from the FMData
 * singleton into fmNodesBeans. onCreateView then wraps that same list in an FMNodeAdapter, so a
 * list position indexes straight into fmNodesBeans. The category survives recreation through the
 * saved state. onDestroy empties and drops the list, after which getDefaultFmNodesBean yields
 * null.
 */
package com.tv.nbplayer.fm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tv.nbplayer.bean.FMNodesBean;
import com.tv.nbplayer.fm.adapter.FMNodeAdapter;
import com.xgyybfq.uc.va.R;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends Fragment {
    private String categoryId = "";
    /**
     * A null listener makes item taps do nothing.
     */
    private FMListener fmListener;
    private List<FMNodesBean> fmNodesBeans = null;
    private ListView listView;
    private FMNodeAdapter adapter;
    private Activity context;
    /**
     * Set by the first initData; later calls return at once, even when they pass another category.
     */
    private boolean isInit = false;

    /**
     * The framework uses this constructor when it recreates the fragment, so categoryId starts
     * empty until onCreate reads the saved state.
     */
    public ContentFragment() {
    }

    /**
     * After a recreate the no-arg constructor runs; categoryId then comes from the saved state and
     * fmListener is the activity.
     */
    @SuppressLint("ValidFragment")
    public ContentFragment(String categoryId, FMListener fmListener) {
        this.categoryId = categoryId;
        this.fmListener = fmListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId");
        }
        // A listener passed to the constructor wins; otherwise the host activity is used if it
        // implements FMListener.
        if (fmListener == null && context instanceof FMListener) {
            fmListener = (FMListener) context;
        }
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("categoryId", categoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_fm_content, container, false);
        listView = view.findViewById(R.id.listView);
        // The adapter gets the same list instance the click handler reads, so position n on screen
        // is fmNodesBeans.get(n).
        adapter = new FMNodeAdapter(context, fmNodesBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fmListener != null) {
                    FMNodesBean fmNodes = fmNodesBeans.get(position);
                    fmListener.clickWhere(fmNodes, position, FMListener.FM.live);
                }
            }
        });
        return view;
    }

    private void initData() {
        initData(context, categoryId);
    }

    public void initData(Activity ctx, String categoryId) {
        // The load happens once per instance, so a second call with a different categoryId keeps
        // the first category's nodes.
        if(isInit) return;
        // A fresh list is filled by copying the nodes from FMData, so clearing it in onDestroy
        // leaves FMData's own list as it was.
        fmNodesBeans = new ArrayList<>();
        fmNodesBeans.addAll(FMData.getInstance(ctx).getFmNodesBeans(categoryId));
        isInit = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is emptied and then nulled, so getDefaultFmNodesBean returns null from here on.
        fmNodesBeans.clear();
        fmNodesBeans = null;
        System.gc();
    }

    public FMNodesBean getDefaultFmNodesBean() {
        // Returns the first node, or null when the list is missing or empty.
        return (fmNodesBeans != null && fmNodesBeans.size() > 0) ? fmNodesBeans.get(0) : null;
    }
}
