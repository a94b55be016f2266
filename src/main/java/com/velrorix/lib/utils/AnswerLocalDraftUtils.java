/*
 * Stores one answer draft per user, exercise, child exercise and type in a SharedPreferences file,
 * as a JSON string plus a separate boolean flag. The singleton re-reads the logged-in user on
 * every getInstance call. Each public method builds its keys by plain concatenation of user_id,
 * exercise id, child id, type and a suffix. putDraft writes both entries and commits, and
 * removeDraft deletes both; getDraft reads only the JSON entry, while hasDraft reads only the
 * flag. The short overloads pass an empty child id, so they share keys with the long form called
 * with "".
 */
package com.velrorix.lib.utils;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.AnswerDraftEntity;
import com.velrorix.lib.entity.User;

import online.talberex.kim.util.GsonUtil;

public class AnswerLocalDraftUtils {

    private static AnswerLocalDraftUtils localDraftUtils = null;

    private AnswerLocalDraftUtils() {
        // The user is read here and again on every getInstance call; with no user every
        // operation does nothing, returns null or returns false.
        sharedPrefUtil = new SharedPrefUtil(BaseApplication.getInstance(), SHARED_ANSWER_DRAFT);
        mUser = BaseApplication.getInstance().getUser_2();
    }

    /**
     * Creation is lazy. Because mUser is refreshed here, a reference kept across a login change
     * still uses the user from its last getInstance call.
     */
    public static AnswerLocalDraftUtils getInstance() {
        if (localDraftUtils == null) {
            localDraftUtils = new AnswerLocalDraftUtils();
        }
        localDraftUtils.mUser = BaseApplication.getInstance().getUser_2();
        return localDraftUtils;
    }

    private static final String SHARED_ANSWER_DRAFT = "shared_answer_draft";
    private static final String DRAFT_DATA = "draft_data";
    private static final String DRAFT_BOOL = "draft_bool";

    private SharedPrefUtil sharedPrefUtil = null;
    private User mUser = null;

    /**
     * 保存草稿
     *
     * @param exercise_id: 作业id
     * @param type: 作业类型
     * @param draft: 作业草稿
     */
    public void putDraft(String exercise_id, int type, AnswerDraftEntity draft) {
        putDraft(exercise_id, "", type, draft);
    }

    /**
     * 保存草稿（含子题目id）
     */
    public void putDraft(String exercise_id, String child_exercise_id, int type, AnswerDraftEntity draft) {
        if (mUser != null) {
            // Mapping null to "" puts null and empty ids on the same key; without it,
            // concatenation would insert the text "null". Example: user "u7", exercise "ex1", no
            // child and type 2 give the key "u7ex12draft_data".
            if (TextUtils.isEmpty(exercise_id)) exercise_id = "";
            if (TextUtils.isEmpty(child_exercise_id)) child_exercise_id = "";
            sharedPrefUtil.putString(mUser.user_id + exercise_id + child_exercise_id + type + DRAFT_DATA, GsonUtil.bean2Json(draft));
            sharedPrefUtil.putBoolean(mUser.user_id + exercise_id + child_exercise_id + type + DRAFT_BOOL, true);
            sharedPrefUtil.commit();
        }
    }


    public AnswerDraftEntity getDraft(String exercise_id, int type) {
        return getDraft(exercise_id, "", type);
    }

    public AnswerDraftEntity getDraft(String exercise_id, String child_exercise_id, int type) {
        if (mUser == null) {
            return null;
        }else {
            if (TextUtils.isEmpty(exercise_id)) exercise_id = "";
            if (TextUtils.isEmpty(child_exercise_id)) child_exercise_id = "";
            // The empty default makes a missing entry return null instead of reaching the JSON
            // parser.
            String draft = sharedPrefUtil.getString(mUser.user_id + exercise_id + child_exercise_id + type + DRAFT_DATA, "");
            if (!TextUtils.isEmpty(draft)) {
                return GsonUtil.json2Bean(draft, AnswerDraftEntity.class);
            }
            return null;
        }

    }

    /**
     * 删除草稿
     */
    public void removeDraft(String exercise_id, int type) {
        removeDraft(exercise_id, "", type);
    }

    public void removeDraft(String exercise_id, String child_exercise_id, int type) {
        if (mUser != null) {
            if (TextUtils.isEmpty(exercise_id)) exercise_id = "";
            if (TextUtils.isEmpty(child_exercise_id)) child_exercise_id = "";
            sharedPrefUtil.remove(mUser.user_id + exercise_id + child_exercise_id + type + DRAFT_BOOL);
            sharedPrefUtil.remove(mUser.user_id + exercise_id + child_exercise_id + type + DRAFT_DATA);
            sharedPrefUtil.commit();
        }

    }

    /**
     * 判断是否有草稿
     */
    public boolean hasDraft(String exercise_id, int type) {
        return hasDraft(exercise_id, "", type);
    }

    public boolean hasDraft(String exercise_id, String child_exercise_id, int type) {
        boolean bool = false;
        if (mUser != null) {
            if (TextUtils.isEmpty(exercise_id))
                exercise_id = "";
            if (TextUtils.isEmpty(child_exercise_id))
                child_exercise_id = "";
            // Only the flag is read, so this returns true whenever putDraft has run and
            // removeDraft has not, without parsing the stored JSON.
            bool = sharedPrefUtil.getBoolean(mUser.user_id + exercise_id + child_exercise_id + type + DRAFT_BOOL, false);
        }
        return bool;
    }

}
