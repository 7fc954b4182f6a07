// Stand-in for the Tencent IM SDK (not served): a group's details.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult {
    private final String name;

    public TIMGroupDetailInfoResult(String name) { this.name = name; }

    public String getGroupName() { return name; }
}
