/*
 * Holds a user's id; VideoBean fills it from its "userinfo" object.
 */
package com.evremex.gwq.phonelivexm.bean;

public class UserBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
