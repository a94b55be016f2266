/*
 * Pairs a target Class with string parameters; the varargs constructor copies them into a new
 * ArrayList, while the List constructor stores the caller's list itself.
 */
package com.renroria.bbparent.model;

import java.util.ArrayList;
import java.util.List;

public class RouterBean {
    public Class Class;

    public RouterBean(Class aClass, List<String> params) {
        Class = aClass;
        this.params = params;
    }

    public RouterBean(Class aClass, String... params) {
        Class = aClass;
        this.params = new ArrayList<>();
        for (String param : params) {
            this.params.add(param);
        }
    }

    public List<String> params;
}
