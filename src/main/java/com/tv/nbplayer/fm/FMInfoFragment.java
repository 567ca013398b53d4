/*
 * Shows one day's programme schedule for a channel and reports a tapped programme to an
 * FMListener. The first onCreateView starts initData on a thread pool, which fetches the channel's
 * recent playbill over HTTP. parseJson keeps only the entries of the Data array at index
 * mPosition. Through uiHandler, message 900 shows the progress bar, and message 1000 copies
 * programs into adapterBeans on the handler's thread and refreshes the list. A tap copies the
 * ProgramBean's fields into a new FMNodesBean, with the play date taken from mPosition.
 */
package com.tv.nbplayer.fm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tv.nbplayer.bean.FMNodesBean;
import com.tv.nbplayer.bean.ProgramBean;
import com.tv.nbplayer.dashang.util.GsonUtil;
import com.tv.nbplayer.data.IData;
import com.tv.nbplayer.fm.adapter.FMInfoAdapter;
import com.tv.nbplayer.utils.HttpUtil;
import com.tv.nbplayer.utils.Logger;
import com.tv.nbplayer.utils.TimeUtil;
import com.xgyybfq.uc.va.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMInfoFragment extends Fragment implements IData {
    private String date = "";
    private String day = "";
    /**
     * Index into the server's day arrays; defaults to 1, and the date constructor sets it from
     * the date.
     */
    private int mPosition = 1;
    private String channel = "";
    private String name = "";
    private FMListener fmListener;
    /**
     * Filled on the worker thread; adapterBeans, which the adapter displays, is changed only
     * inside the handler's 1000 case.
     */
    private List<ProgramBean> programs = new ArrayList<>();
    private List<ProgramBean> adapterBeans = new ArrayList<>();
    private ListView listView;
    private ProgressBar bar;
    private Activity context;
    private FMInfoAdapter adapter;
    /**
     * Runs the network load off the calling thread.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Keeps the fetch to the first onCreateView; a view built later gets a new adapter over the
     * already filled adapterBeans, with no new fetch.
     */
    private boolean isInitData = false;

    public FMInfoFragment() {

    }

    /**
     * Shows the schedule of date, a yyyyMMdd day.
     */
    public FMInfoFragment(String channel, String name, String date, FMListener fmListener) {
        this.date = date;
        // Derived from the date through TimeUtil, so this constructor replaces the default index
        // of 1.
        this.mPosition = TimeUtil.getPositionByDate(date);
        this.channel = channel;
        this.name = name;
        this.fmListener = fmListener;
        System.out.println("一周中的date" + date);
        day = TimeUtil.getWeekDay(date);

    }

    /**
     * Takes the day index directly; date and day stay empty strings.
     */
    public FMInfoFragment(String channel, String name, int position, FMListener fmListener) {
        this.mPosition = position;
        this.channel = channel;
        this.name = name;
        this.fmListener = fmListener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Only channel, name and position are saved, so date and day are empty after a recreate.
        if (savedInstanceState != null) {
            channel = savedInstanceState.getString("channel");
            name = savedInstanceState.getString("name");
            mPosition = savedInstanceState.getInt("position");
        }
        // A listener passed to a constructor wins; otherwise the host activity is used if it
        // implements FMListener.
        if (fmListener == null && context instanceof FMListener) {
            fmListener = (FMListener) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("channel", channel);
        outState.putString("name", name);
        outState.putInt("position", mPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_fm_content, container, false);
        listView = view.findViewById(R.id.listView);
        bar = view.findViewById(R.id.progressBar);
        adapter = new FMInfoAdapter(context, adapterBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fmListener != null) {
                    // Reads programs, not the adapter copy, so a tap while a reload is running
                    // can read a list being changed on the background thread.
                    ProgramBean bean = programs.get(position);
                    FMListener.FM fm = bean.getFmType();
                    //转化
                    FMNodesBean fmNodesBean = new FMNodesBean();
                    fmNodesBean.setName(bean.getName());
                    fmNodesBean.setTitle(bean.getTitle());
                    fmNodesBean.setChannelId(String.valueOf(bean.getChannel_id()));
                    // The play date is rebuilt from mPosition, not from the date field, so it is
                    // also set for fragments made with the position constructor.
                    fmNodesBean.setPlayDate(TimeUtil.getDateByPosition(mPosition));
                    fmNodesBean.setStart_time(String.valueOf(bean.getStart_time()));
                    fmNodesBean.setEnd_time(String.valueOf(bean.getEnd_time()));
                    fmListener.clickWhere(fmNodesBean, position, fm);
                }
            }
        });
        if (!isInitData) {
            initData();
            isInitData = true;
        }

        return view;
    }

    private void initData() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Message 900 hides the list and shows the progress bar before the fetch starts.
                uiHandler.sendEmptyMessage(900);
                // Cleared first, so after an IOException the list stays empty.
                programs.clear();
                try {
                    List<ProgramBean> beans = getPrograms();
                    programs.addAll(beans);
                    System.out.println("fmnodesbeans.size=" + beans.size());
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.error(e);
                }
                // Message 1000 is also sent after a failure, so the progress bar always goes away
                // and the list shows whatever programs now holds.
                uiHandler.sendEmptyMessage(1000);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private List<ProgramBean> getPrograms() throws IOException {

        // 获取一段时间的回放的URL接口请求
        String url = String.format("https://rapi.qingting.fm/channels/%s/playbill/recent",
                channel);
        Logger.debug("fm info url:" + url);
        HttpUtil httpUtil = new HttpUtil();
        // The raw response text is passed on to parseJson, which handles an empty result.
        String json = httpUtil.getJson(url);

        System.out.println("一周中的" + day);
        System.out.println("一周中的position = " + mPosition);
        return parseJson(json);

    }

    /**
     * 解析当天的回放数据
     */
    private List<ProgramBean> parseJson(String json) {
        List<ProgramBean> programBeans = new ArrayList<>();
        // A null or empty response gives an empty list.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing Data key, or one set to JSON null, also gives an empty list.
                if (haveKey(jsonObject, "Data")) {
                    JSONArray jsBeans = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < jsBeans.length(); i++) {
                        // Each element of Data must itself be an array of programme objects for
                        // one day.
                        JSONArray jsonArray = jsBeans.getJSONArray(i);
                        //解析 当天的数据 不要一周的
                        if (mPosition == i) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.getJSONObject(j);
                                ProgramBean bean = GsonUtil.gson().fromJson(object.toString(),
                                        ProgramBean.class);
                                // The channel name and the weekday come from this fragment, not
                                // from the JSON.
                                bean.setName(name);
                                bean.setDayofweek(TimeUtil.getWeekDay(mPosition));
                                programBeans.add(bean);
                            }
                            break;
                        }

                    }
                    return programBeans;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return programBeans;
    }

    private boolean haveKey(JSONObject jsonObject, String key) {
        // A key counts only when it is present and its value is not JSON null.
        return jsonObject.has(key) && !jsonObject.isNull(key);
    }

    /**
     * Built with the no-argument constructor while the fragment is being constructed, so messages
     * are handled on that thread's looper.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 900:
                    listView.setVisibility(View.GONE);
                    bar.setVisibility(View.VISIBLE);
                    break;
                case 1000:
                    listView.setVisibility(View.VISIBLE);
                    bar.setVisibility(View.GONE);
                    if (adapter != null) {
                        // adapterBeans is replaced as a whole on this thread, so the adapter never
                        // sees a list that is only partly filled.
                        adapterBeans.clear();
                        adapterBeans.addAll(programs);
                        Logger.debug("fminfo fragment adapterbeans size() :" + adapterBeans.size());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
