/*
 * One process-wide map from key to video list. A list screen puts its list and the player gets it
 * back by the same key. put replaces an earlier list under that key, get returns null for an
 * unknown key, and the stored list is the caller's own instance.
 */
package com.evremex.gwq.phonelivexm.utils;

import com.evremex.gwq.phonelivexm.bean.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands lists of videos from a list screen to the player, by key.
 */
public class VideoStorge {
    private static final VideoStorge INSTANCE = new VideoStorge();
    private final Map<String, List<VideoBean>> mMap = new HashMap<>();

    public static VideoStorge getInstance() {
        return INSTANCE;
    }

    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
    }

    public List<VideoBean> get(String key) {
        return mMap.get(key);
    }

    public void clear() {
        mMap.clear();
    }
}
