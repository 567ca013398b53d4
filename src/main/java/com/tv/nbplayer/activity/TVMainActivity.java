/*
 * Puts a ContentFragment for category 1 into fm_content with this activity as its listener. A
 * channel tap plays the channel and swaps a new FMInfoFragment into fm_info. Taps inside that
 * schedule go to scheduleListener, which only plays. play is the single route to FMService, and it
 * stops programs that have not begun with a toast.
 */
package com.tv.nbplayer.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.tv.nbplayer.bean.FMNodesBean;
import com.tv.nbplayer.fm.ContentFragment;
import com.tv.nbplayer.fm.FMInfoFragment;
import com.tv.nbplayer.fm.FMListener;
import com.tv.nbplayer.fm.FMService;
import com.xgyybfq.uc.va.R;

/**
 * Main screen: the FM channels of assets/fm_nodes.json and, below them, the tapped channel's
 * schedule for today.
 */
public class TVMainActivity extends BaseActivity implements FMListener {
    /** The category of assets/fm_nodes.json. */
    private static final String CATEGORY_ID = "1";

    /**
     * Program taps only play; routing them to clickWhere would rebuild the schedule fragment on
     * every tap.
     */
    private final FMListener scheduleListener = new FMListener() {
        @Override
        public void clickWhere(FMNodesBean fmNodesBean, int position, FM fm) {
            play(fmNodesBean, fm);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_main);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fm_content, new ContentFragment(CATEGORY_ID, this)).commit();
    }

    /**
     * A tap on a channel plays it live and shows its schedule for today.
     */
    @Override
    public void clickWhere(FMNodesBean fmNodesBean, int position, FM fm) {
        play(fmNodesBean, fm);
        // The 1 is the day position, which is today in TimeUtil's [yesterday, today, tomorrow]
        // order.
        getSupportFragmentManager().beginTransaction().replace(R.id.fm_info,
                new FMInfoFragment(fmNodesBean.getChannelId(), fmNodesBean.getName(), 1, scheduleListener))
                .commit();
    }

    private void play(FMNodesBean fmNodesBean, FM fm) {
        if (fm == FM.notStart) {
            Toast.makeText(this, "节目还未开始", Toast.LENGTH_SHORT).show();
            return;
        }
        // notStart has already returned, so anything that is not live here is played as a replay.
        FMService.play(this, fmNodesBean, fm == FM.live ? FMService.PLAY_TYPE_LIVE : FMService.PLAY_TYPE_REPLAY);
    }
}
