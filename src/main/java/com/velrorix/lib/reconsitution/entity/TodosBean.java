/*
 * Holds two public DynamicBean lists, both null until assigned.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

public class TodosBean {

    public List<DynamicBean> untreated;//未处理的
    public List<DynamicBean> treated;//已处理的

}
