/*
 * A video record with title, href, attent and the owner as a UserBean. The JSONField annotations
 * on the getter and setter make fastjson read and write the owner under the key "userinfo". The
 * other properties map by their own names.
 */
package com.evremex.gwq.phonelivexm.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoBean {
    private String title;
    private String href;
    private int attent;
    private UserBean userBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getAttent() {
        return attent;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }

    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userBean;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
