/*
 * Validates form input values against patterns and tip texts stored in an XML raw resource. Each
 * check parses the resource, takes the first element whose tag name equals the bean's type, and
 * compares the bean's value with that element's pattern attribute using String.matches. A failure
 * builds a message from the bean's label and the element's tip attribute, shows it as a toast when
 * the bean asks for one, and returns false. Any exception shows a generic failure toast and
 * returns false.
 */
package com.velrorix.lib.regexp;

import android.content.Context;
import android.text.TextUtils;

import com.velrorix.lib.R;
import com.velrorix.lib.utils.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RegexpUtils {

    /**
     * 正则验证
     */
    public static boolean regexpDate(Context mContext,
                                     RegexpBean regexp) {
        // The resource is parsed anew on every call. Because parsing sits inside the try, an
        // unreadable or malformed file ends in the generic failure toast.
        try {
            InputStream fis = mContext.getResources().openRawResource(
                    R.raw.regexplist);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            // 找到根元素
            Element root = doc.getDocumentElement();
            Element e = null;
            // item(0) keeps only the first element with this tag. When none exists it is null, and
            // reading its pattern or tip later throws into the catch below.
            e = (Element) root.getElementsByTagName(regexp.getType()).item(0);
            if (regexp != null) {// 可以去掉
                // A required field with an empty or null value fails with the "please input" text
                // followed by the label. Otherwise the value must match the pattern, except for
                // type "novoid".
                if (regexp.isRequired()) {
                    // A null value fails the second test, because "".equals(null) is false, so
                    // both null and "" reach the else branch.
                    if (!"".equals(regexp.getValue())
                            && regexp.getValue() != null) {
                        // "novoid" does not use the pattern; it only requires a non-empty value.
                        if (regexp.getType().equals("novoid")) {
                            if (TextUtils.isEmpty(regexp.getValue())) {
                                String msg = regexp.getLable()

                                        + e.getAttribute("tip");
                                if (regexp.isToast()) {
                                    dealErrors(msg);
                                }
                                return false;
                            }
                        } else if (!regexp.getValue().matches(
                                e.getAttribute("pattern"))) {
                            String msg = "";

                            // For "shoujiH_11" the tip is shown alone; every other type puts the
                            // label before the tip.
                            if (regexp.getType().equals("shoujiH_11")) {
                                msg = e.getAttribute("tip");
                            } else {
                                msg = regexp.getLable() + e.getAttribute("tip");
                            }

                            if (regexp.isToast()) {
                                dealErrors(msg);
                            }
                            return false;
                        }
                    } else {
                        String msg = mContext.getResources().getString(
                                R.string.pleaseinput)
                                + regexp.getLable();
                        if (regexp.isToast()) {
                            dealErrors(msg);

                        }

                        return false;
                    }
                } else {
                    // An optional field passes at once when empty or null. Otherwise its value
                    // must match the pattern like a required one.
                    if (!"".equals(regexp.getValue())
                            && regexp.getValue() != null) {
                        if (!regexp.getValue().matches(
                                e.getAttribute("pattern"))) {
                            String msg = regexp.getLable()

                                    + e.getAttribute("tip");
                            if (regexp.isToast()) {
                                dealErrors(msg);
                            }
                            return false;
                        }
                    } else {
                        return true;
                    }
                }
            } else {
                dealErrors(mContext, R.string.regexpfaile);
                return false;
            }
            return true;
        } catch (Exception e) {
            dealErrors(mContext, R.string.regexpfaile);
            return false;
        }
    }

    /**
     * 正则验证
     */
    //输入为空提示，使用资源文件I18n
    public static boolean regexpDate(Context mContext, ArrayList<RegexpBean> regexps) {
        // Passes nullstrid 0, which selects the default R.string.pleaseinput prefix for empty
        // required fields.
        return regexpDate(mContext, regexps,  0);
    }

    /**
     * 正则验证
     */
    //输入为空提示，使用资源文件I18n
    public static boolean regexpDate(Context mContext, ArrayList<RegexpBean> regexps, int nullstrid) {
        // Parses the resource once and checks the beans in list order, returning false at the
        // first failure, so one call shows at most one toast. An empty list returns true.
        try {
            InputStream fis = mContext.getResources().openRawResource(
                    R.raw.regexplist);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            // 找到根元素
            Element root = doc.getDocumentElement();

            for (int i = 0; i < regexps.size(); i++) {
                Element e = null;
                // Uses the same first-element lookup as the single-bean check, once per bean.
                e = (Element) root.getElementsByTagName(regexps.get(i).getType())
                        .item(0);
                RegexpBean regexp = regexps.get(i);
                if (regexp != null) {// 可以去掉
                    if (regexp.isRequired()) {
                        if (!"".equals(regexp.getValue())
                                && regexp.getValue() != null) {
                            if (regexp.getType().equals("novoid")) {
                                if (TextUtils.isEmpty(regexp.getValue())) {
                                    String msg = regexp.getLable()

                                            + e.getAttribute("tip");
                                    if (regexp.isToast()) {
                                        dealErrors(msg);
                                    }
                                    return false;
                                }
                            } else if (!regexp.getValue().matches(
                                    e.getAttribute("pattern"))) {
                                String msg = "";

                                if (regexp.getType().equals("shoujiH_11")) {
                                    msg = e.getAttribute("tip");
                                } else {
                                    msg = regexp.getLable() + e.getAttribute("tip");
                                }

                                if (regexp.isToast()) {
                                    dealErrors(msg);
                                }
                                return false;
                            }
                        } else {
                            String msg;
                            // 0 selects R.string.pleaseinput. Any other value is used as a string
                            // resource id whose text goes before the label, e.g. text "Enter " and
                            // label "name" give "Enter name".
                            if (nullstrid == 0)
                                msg = mContext.getResources().getString(
                                        R.string.pleaseinput)
                                        + regexp.getLable();
                            else
                                msg = mContext.getResources().getString(nullstrid)
                                        + regexp.getLable();
                            if (regexp.isToast()) {
                                dealErrors(msg);

                            }

                            return false;
                        }
                    } else {
                        if (!"".equals(regexp.getValue())
                                && regexp.getValue() != null) {
                            if (!regexp.getValue().matches(
                                    e.getAttribute("pattern"))) {
                                String msg = regexp.getLable() + e.getAttribute("tip");
                                if (regexp.isToast()) {
                                    dealErrors(msg);
                                }
                                return false;
                            }
                        } else {
                            // 选填项为空时跳过，继续校验后面的项
                            continue;
                        }
                    }
                } else {
                    dealErrors(mContext, R.string.regexpfaile);
                    return false;
                }
            }
            // Reached only after every bean has passed or been skipped as an empty optional field.
            return true;
        } catch (Exception e) {
            dealErrors(mContext, R.string.regexpfaile);
            return false;
        }
    }

    private static final String PATTERN = "pattern";
    private static final String TIP = "tip";

    /**
     * Resolves the resource id to text and shows it through the same toast path as the validation
     * messages.
     */
    private static void dealErrors(Context mContext, int resId) {
        dealErrors(mContext.getString(resId));
    }

    /**
     * Every validation message ends up in ToastUtils.show.
     */
    private static void dealErrors(String tipContent) {
        ToastUtils.show(tipContent);
    }
}
