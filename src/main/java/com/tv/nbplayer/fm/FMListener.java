package com.tv.nbplayer.fm;

import com.tv.nbplayer.bean.FMNodesBean;

/**
 * Receives taps on a channel or a program.
 */
public interface FMListener {

    enum FM {
        live, replay, notStart
    }

    void clickWhere(FMNodesBean fmNodesBean, int position, FM fm);
}
