/*
 * Immutable description of one field check: label, input value, rule name, whether empty input
 * fails, and whether a failure shows a toast. The three-argument constructor delegates with
 * required and toast both true.
 */
package com.velrorix.lib.regexp;

/**
 * 一条输入校验：字段名、输入值、规则名（raw/regexplist 里的元素名），是否必填，失败时是否弹提示。
 */
public class RegexpBean extends BaseRegexBean {
    private String lable;
    private String value;
    private String type;
    private boolean required;
    private boolean toast;

    /**
     * A required field whose failure is shown as a toast.
     */
    public RegexpBean(String lable, String value, String type) {
        this(lable, value, type, true, true);
    }

    /**
     * Stores the values exactly as given; nulls are kept and nothing is validated here.
     */
    public RegexpBean(String lable, String value, String type, boolean required, boolean toast) {
        this.lable = lable;
        this.value = value;
        this.type = type;
        this.required = required;
        this.toast = toast;
    }

    public String getLable() {
        return lable;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isToast() {
        return toast;
    }
}
