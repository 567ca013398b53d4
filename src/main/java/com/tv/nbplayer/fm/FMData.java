/*
 * Singleton that parses assets/fm_nodes.json once into a map from category id to its channels,
 * then answers lookups from that map. A read failure is logged and leaves the map empty.
 */
package com.tv.nbplayer.fm;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tv.nbplayer.bean.FMNodesBean;
import com.tv.nbplayer.dashang.util.GsonUtil;
import com.tv.nbplayer.utils.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The FM channels of each category, read once from assets/fm_nodes.json.
 */
public class FMData {
    private static FMData instance;
    /**
     * Starts empty, so lookups still work when the asset cannot be read.
     */
    private Map<String, List<FMNodesBean>> categories = new HashMap<>();

    private FMData(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("fm_nodes.json"),
                StandardCharsets.UTF_8)) {
            categories = GsonUtil.gson().fromJson(reader,
                    new TypeToken<Map<String, List<FMNodesBean>>>() { }.getType());
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public static synchronized FMData getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds on to an activity.
            instance = new FMData(context.getApplicationContext());
        }
        return instance;
    }

    public List<FMNodesBean> getFmNodesBeans(String categoryId) {
        List<FMNodesBean> beans = categories.get(categoryId);
        // An unknown category gives a new empty list; a known one returns the stored list itself,
        // not a copy.
        return beans == null ? new ArrayList<FMNodesBean>() : beans;
    }
}
