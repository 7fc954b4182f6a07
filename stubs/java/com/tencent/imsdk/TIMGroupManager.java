// Stand-in for the Tencent IM SDK (not served): group lookups through the server's /im/group.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager I = new TIMGroupManager();

    public static TIMGroupManager getInstance() { return I; }

    /** An unknown id fails the whole lookup (onError with the server's code). */
    public void getGroupInfo(List<String> ids, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        List<String> copy = new ArrayList<>(ids);
        TIMManager.async(cb, () -> {
            List<TIMGroupDetailInfoResult> r = new ArrayList<>();
            for (String id : copy) r.add(new TIMGroupDetailInfoResult(TIMManager.call("/im/group", "id", id).getJSONObject("group").getString("name")));
            return r;
        });
    }
}
