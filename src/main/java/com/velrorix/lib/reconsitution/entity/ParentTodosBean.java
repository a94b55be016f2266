/*
 * Holds one public list of HomeBean items, null until assigned.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

public class ParentTodosBean {

    public List<HomeBean> untreated;//未处理的

}
