/*
 * Holds one comment with its author and optional reply target, and builds the text shown for it.
 */
package com.velrorix.lib.entity;

import android.graphics.Color;
import android.text.Spanned;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class CommentEntity {

    public String comment_id;
    public String parent_id;
    public int target_type;

    public String target_id;

    public String reply_user_id;
    public String content;
    public boolean deleted;

    public CommUserEntity user;
    public CommUserEntity reply_user;

    public String created_at;
    public String updated_at;
    public boolean highlight;

    public String school_name;


    /**
     * Joins the author prefix, the reply prefix and the body, then colours only the author prefix.
     * A null body is replaced with "" in the field itself. Example: user "Ann", reply_user "Bo"
     * and content "hi" give "Ann:   回复 Bo: hi", with the first 6 characters coloured.
     */
    public Spannable getComment() {
        String s1 = "", s2 = "";
        if (null != user) {
            s1 = String.format("%s:  ", user.name);
        }

        if (null != reply_user) {
            s2 = String.format(" 回复 %s: ", reply_user.name);
        }
        if (content == null) {
            content = "";
        }
        SpannableString commentString = new SpannableString(s1 + s2 + content);
        if (!TextUtils.isEmpty(s1)) {
            commentString.setSpan(new ForegroundColorSpan(Color.parseColor("#606372")), 0, s1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return commentString;

    }
}
