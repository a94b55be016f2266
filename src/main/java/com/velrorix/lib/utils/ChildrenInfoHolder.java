/*
 * Keeps the parent's children in static fields. updateChildrenInfoStr parses a JSON array of
 * ChildInfoEntity and refills the shared children list. It then sends a map of child IM ids to
 * names to the IM user service, and stores a JSON list of report beans that getChildrenInfoStr
 * hands out base64-encoded.
 */
package com.velrorix.lib.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.ParentClassReportBean;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import online.talberex.kim.service.ServiceManager;

/**
 * des:孩子信息
 */
public class ChildrenInfoHolder {
    public static String mChildrenInfoStr = null;
    public static String mFuidStr = null;
    public static List<ChildInfoEntity> children = new ArrayList<>();

    /**
     * Returns the live list, which updateChildrenInfoStr clears and refills in place, so a held
     * reference sees each update.
     */
    public static List<ChildInfoEntity> getChildrenList() {
        return children;
    }

    public static String getChildrenInfoStr() {
        // 以 URL 安全的 base64 编码返回
        if (mChildrenInfoStr == null) {
            return "";
        } else {
            // With only URL_SAFE set, the encoder keeps '=' padding and inserts line breaks;
            // getBytes uses the platform default charset.
            return new String(Base64.encode(mChildrenInfoStr.getBytes(), Base64.URL_SAFE));
        }
    }

    /**
     * Reads ketang_uid from the current user rather than mFuidStr, and returns "" when no user is
     * logged in.
     */
    public static String getFuidStr() {
        User user = BaseApplication.getInstance().getUser_2();
        if (user != null) {
            return user.ketang_uid;
        }
        return "";
    }

    public static void updateChildrenInfoStr(String str) {
        // The list is cleared first, so a JSONException leaves children empty, sets
        // mChildrenInfoStr to "[]" and skips the IM service update.
        children.clear();
        List<ParentClassReportBean> mReportDatas = new ArrayList<>();
        try {
            // parseArray can return null for empty input; that is treated as an empty list.
            List<ChildInfoEntity> mDatas = JSON.parseArray(str, ChildInfoEntity.class);
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            for (ChildInfoEntity mEntity : mDatas) {
                ParentClassReportBean bean = new ParentClassReportBean();
                bean.setName(mEntity.real_name);
                bean.setImg(mEntity.avatar);
                String gender = "";
                // Gender code 1 gives 男, 2 gives 女, and any other value gives an empty string;
                // province and city are fixed values.
                if (mEntity.gender == 1) {
                    gender = "男";
                } else if (mEntity.gender == 2) {
                    gender = "女";
                }
                bean.setGender(gender);
                bean.setRelation(mEntity.relation_name);
                bean.setPro("北京市");
                bean.setCity("北京市");
                bean.setGrade(mEntity.grade);
                mReportDatas.add(bean);

                children.add(mEntity);
            }
            // 更新关系备注名称
            if (children.isEmpty()) {
                // With no children, the relation users are cleared by passing null.
                ServiceManager.getInstance().imUserService.updateRelationUsers(null);
            } else {
                HashMap<String, String> userMap = new HashMap<>();
                for (ChildInfoEntity entity : children) {
                    User me = BaseApplication.getInstance().getUser_2();
                    // The do-while(false) is a breakable block: when the logged-in user appears
                    // among the child's parents, that parent's relation_name replaces the child's.
                    // The report bean already took relation_name above, so the JSON string keeps
                    // the parsed value while children holds the replaced one.
                    do {
                        if (me == null) {
                            break;
                        }
                        boolean bFind = false;
                        for (ParentEntity parentEntity : entity.parents) {
                            if (TextUtils.equals(me.user_id, parentEntity.user_id)) {
                                bFind = true;
                                entity.relation_name = parentEntity.relation_name;
                                break;
                            }
                        }
                        if (bFind) {
                            break;
                        }
                    } while (false);
                    // Each child is keyed by the IM id built from its user_id with 2; a duplicate
                    // id keeps the last name.
                    userMap.put(ImUtil.buildImUserId(entity.user_id, 2), entity.real_name);
                }
                ServiceManager.getInstance().imUserService.updateRelationUsers(userMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mChildrenInfoStr = JSON.toJSONString(mReportDatas);
    }

    public static void updateFuidStr(String str) {
        mFuidStr = str;
    }

    public static ChildInfoEntity getCurrentChild() {
        return currentChild;
    }

    public static ChildInfoEntity currentChild = null;

}
