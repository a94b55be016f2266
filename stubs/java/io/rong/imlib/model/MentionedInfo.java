/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: who a message mentions (everyone, or a list of user ids).
 */
package io.rong.imlib.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds whom a message mentions and converts it to and from JSON; fromJson gives null for null
 * input, reads any type other than ALL as PART, and leaves the id list null when absent.
 */
public class MentionedInfo {

    public enum MentionedType {
        ALL, PART
    }

    private MentionedType type;
    private List<String> mentionedUserIdList;
    private String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.mentionedUserIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type.name());
        if (mentionedUserIdList != null) {
            json.put("userIdList", new JSONArray(mentionedUserIdList));
        }
        json.putOpt("mentionedContent", mentionedContent);
        return json;
    }

    static MentionedInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MentionedType type = "ALL".equals(json.optString("type")) ? MentionedType.ALL : MentionedType.PART;
        List<String> ids = null;
        JSONArray array = json.optJSONArray("userIdList");
        if (array != null) {
            ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        }
        return new MentionedInfo(type, ids, json.optString("mentionedContent", null));
    }
}
