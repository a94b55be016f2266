/*
 * A filter option with an id, a name, a current checked state and a default checked state.
 */
package com.velrorix.lib.entity;

import com.velrorix.lib.utils.IdUtils;

public class FilterBean {
    public FilterBean(String id, String name,boolean checked,boolean defaultChecked) {
        this.id = id;
        this.name = name;
        this.checked=checked;
        // Takes a view id from IdUtils.generateViewId each time an instance is built.
        this.viewId= IdUtils.generateViewId();
        this.defaultChecked=defaultChecked;
    }

    public String id;
    public String name;
    public boolean checked;
    public int viewId;
    public boolean defaultChecked;
}
