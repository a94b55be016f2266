/*
 * Stand-in for the RongCloud IM server, the server side of the in-process RongCloud IM replacement
 * (io.rong in stubs/java). A com.sun.net.httpserver handler that the backend stand-in mounts at
 * "/im"; the app finds it through its manifest meta-data RONG_IM_SERVER
 * ("http://127.0.0.1:<port>/im"). It keeps every user's messages in memory, in one inbox per user
 * that is also the user's history on the server.
 *
 * Protocol: POST <ctx>/<call> with a JSON object, answered by a JSON object whose "code" is 0 on
 * success (else an error code: 31004 bad token, 22406 not in the group, 25101 recall not allowed,
 * 33003 bad request). Every call but connect carries "token".
 *   connect {token}                      -> {code, userId, time}   time: server clock, ms
 *   send    {token, message}             -> {code, sentTime}
 *           message: {uid, type, targetId, objectName, content, extra?, pushContent?, pushData?, transient?}
 *           type: "private" | "group" | "system"; content: the content's JSON (see below)
 *   pull    {token, since, wait}         -> {code, messages: [entry...]}   entries with seq > since;
 *           waits up to "wait" ms (at most 25 s) for one
 *   recall  {token, uid, pushContent?}   -> {code, recallTime}
 *   delete  {token, uids: [...]}         -> {code}   removes them from the user's history
 *   clean   {token, type, targetId, before} -> {code}   removes the conversation's messages up to "before"
 *   quiet   {token, op: "get"|"set"|"remove", start?, span?} -> {code, start, span}   quiet hours "HH:mm:ss"
 *   upload?token=..&name=..  (raw bytes) -> {code, url}   GET <ctx>/file/<id> serves the file
 * An inbox entry: {seq, uid, type, targetId, senderId, objectName, content, sentTime, extra?,
 * recallUid?}; targetId is the conversation as the inbox's owner sees it (the other user in a
 * private conversation, the group, the system account). A recall reaches the inboxes holding the
 * message as an "RC:RcNtf" entry whose recallUid names it.
 * Contents: RC:TxtMsg {content, extra?}; RC:ImgMsg {remoteUrl, thumUri?, full}; RC:VcMsg {remoteUrl,
 * duration}; RC:LBSMsg {latitude, longitude, poi, imgUri?}; RC:RcNtf {operatorId, recallTime,
 * originalObjectName}; RC:GrpNtf {operatorUserId, operation, data, message}; RC:ContactNtf
 * {operation, sourceUserId, targetUserId, message}; each may carry "user" {id, name, portrait, extra}
 * (the sender's info) and "mentionedInfo" {type: "ALL"|"PART", userIdList, mentionedContent}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps all state in plain maps guarded by this object's monitor: the public backend methods and
 * each HTTP call lock it, and every inbox entry gets its seq from the same counter that also
 * numbers uploaded files, so seq values in one inbox rise but skip numbers. A pull that finds
 * nothing newer than "since" waits on the monitor, and append's notifyAll wakes it when any inbox
 * grows. It then looks again until the deadline passes. Send writes one copy per receiver and one
 * to the sender. Recall rewrites every matching copy in every inbox and appends a notice entry
 * beside each.
 */
public class ImRelay implements HttpHandler {
    private static final int OK = 0;
    private static final int TOKEN_INCORRECT = 31004;
    private static final int NOT_IN_GROUP = 22406;
    private static final int RECALL_NOT_ALLOWED = 25101;
    private static final int BAD_REQUEST = 33003;
    private static final long MAX_WAIT = 25000;

    private final Map<String, String> mUsersByToken = new HashMap<>();
    private final Map<String, List<JsonObject>> mInboxes = new HashMap<>();
    private final Map<String, Set<String>> mGroupMembers = new HashMap<>();
    private final Map<String, JsonObject> mQuietHours = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private long mSeq;

    // ---- for the backend

    /**
     * Lets the user connect with this IM token.
     */
    public synchronized void addUser(String token, String userId) {
        mUsersByToken.put(token, userId);
    }

    /**
     * The group's members: a group message reaches them all; a sender outside it gets 22406.
     */
    public synchronized void setGroupMembers(String groupId, Collection<String> userIds) {
        mGroupMembers.put(groupId, new LinkedHashSet<>(userIds));
    }

    /**
     * Delivers a message from another user, a group or the system to one user.
     *
     * @param type        "private", "group" or "system"
     * @param targetId    the conversation as the receiver sees it: the sender's id for "private",
     *                    the group's id for "group", the system account (e.g. "bb_sys_1") for "system"
     * @param contentJson the content's JSON, e.g. {"content":"...","extra":"{\"skip_info\":...}"}
     * @return the message's uid
     */
    public synchronized String deliver(String toUserId, String type, String targetId, String senderId,
                                       String objectName, String contentJson) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", UUID.randomUUID().toString());
        entry.addProperty("type", type);
        entry.addProperty("targetId", targetId);
        entry.addProperty("senderId", senderId);
        entry.addProperty("objectName", objectName);
        entry.add("content", JsonParser.parseString(contentJson));
        entry.addProperty("sentTime", System.currentTimeMillis());
        append(toUserId, entry);
        return entry.get("uid").getAsString();
    }

    /**
     * deliver for a text message; extra may be null.
     */
    public String deliverText(String toUserId, String type, String targetId, String senderId, String text, String extra) {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        if (extra != null) {
            content.addProperty("extra", extra);
        }
        return deliver(toUserId, type, targetId, senderId, "RC:TxtMsg", content.toString());
    }

    /**
     * The user's history on the server (sent and received), as a JSON array of inbox entries.
     */
    public synchronized String historyJson(String userId) {
        JsonArray array = new JsonArray();
        for (JsonObject entry : inbox(userId)) {
            if (!entry.has("transient") && !entry.has("recallUid")) {
                array.add(entry);
            }
        }
        return array.toString();
    }

    // ---- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            byte[] body = Backend.readAll(exchange.getRequestBody());
            if (path.startsWith("file/")) {
                byte[] file;
                synchronized (this) {
                    file = mFiles.get(path.substring(5));
                }
                reply(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if ("upload".equals(path)) {
                reply(exchange, upload(exchange, body));
                return;
            }
            JsonObject request = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            reply(exchange, call(path, request));
        } catch (RuntimeException e) {
            reply(exchange, error(BAD_REQUEST, String.valueOf(e.getMessage())));
        }
    }

    private JsonObject call(String path, JsonObject request) {
        String token = string(request, "token");
        if ("connect".equals(path)) {
            String userId;
            synchronized (this) {
                userId = mUsersByToken.get(token);
            }
            if (userId == null) {
                return error(TOKEN_INCORRECT, "token incorrect");
            }
            JsonObject answer = ok();
            answer.addProperty("userId", userId);
            answer.addProperty("time", System.currentTimeMillis());
            return answer;
        }
        String userId;
        synchronized (this) {
            userId = mUsersByToken.get(token);
        }
        if (userId == null) {
            return error(TOKEN_INCORRECT, "token incorrect");
        }
        switch (path) {
            case "send":
                return send(userId, request.getAsJsonObject("message"));
            case "pull":
                return pull(userId, request.has("since") ? request.get("since").getAsLong() : 0,
                        request.has("wait") ? Math.min(MAX_WAIT, request.get("wait").getAsLong()) : 0);
            case "recall":
                return recall(userId, string(request, "uid"));
            case "delete":
                return delete(userId, request.getAsJsonArray("uids"));
            case "clean":
                return clean(userId, string(request, "type"), string(request, "targetId"), request.get("before").getAsLong());
            case "quiet":
                return quiet(userId, request);
            default:
                return error(BAD_REQUEST, "unknown call " + path);
        }
    }

    private synchronized JsonObject send(String senderId, JsonObject message) {
        String type = string(message, "type");
        String targetId = string(message, "targetId");
        if (type == null || targetId == null || string(message, "objectName") == null) {
            return error(BAD_REQUEST, "type, targetId and objectName are needed");
        }
        long now = System.currentTimeMillis();
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", message.has("uid") ? string(message, "uid") : UUID.randomUUID().toString());
        entry.addProperty("type", type);
        entry.addProperty("senderId", senderId);
        entry.addProperty("objectName", string(message, "objectName"));
        entry.add("content", message.has("content") ? message.get("content") : new JsonObject());
        entry.addProperty("sentTime", now);
        if (message.has("extra")) {
            entry.add("extra", message.get("extra"));
        }
        boolean isTransient = message.has("transient") && message.get("transient").getAsBoolean();
        if (isTransient) {
            entry.addProperty("transient", true);
        }
        List<String> receivers = new ArrayList<>();
        if ("group".equals(type)) {
            Set<String> members = mGroupMembers.get(targetId);
            if (members != null && !members.contains(senderId)) {
                return error(NOT_IN_GROUP, "not in group");
            }
            if (members != null) {
                receivers.addAll(members);
                receivers.remove(senderId);
            }
        } else {
            receivers.add(targetId);
        }
        for (String receiver : receivers) {
            JsonObject copy = entry.deepCopy();
            copy.addProperty("targetId", "group".equals(type) ? targetId : senderId);
            append(receiver, copy);
        }
        if (!isTransient) {
            JsonObject own = entry.deepCopy();
            own.addProperty("targetId", targetId);
            append(senderId, own);
        }
        JsonObject answer = ok();
        answer.addProperty("sentTime", now);
        return answer;
    }

    private synchronized JsonObject pull(String userId, long since, long wait) {
        long deadline = System.currentTimeMillis() + wait;
        List<JsonObject> found = newer(userId, since);
        while (found.isEmpty() && System.currentTimeMillis() < deadline) {
            try {
                wait(Math.max(1, deadline - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            found = newer(userId, since);
        }
        JsonArray messages = new JsonArray();
        for (JsonObject entry : found) {
            messages.add(entry);
        }
        JsonObject answer = ok();
        answer.add("messages", messages);
        return answer;
    }

    private List<JsonObject> newer(String userId, long since) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : inbox(userId)) {
            if (entry.get("seq").getAsLong() > since) {
                found.add(entry);
            }
        }
        return found;
    }

    private synchronized JsonObject recall(String userId, String uid) {
        JsonObject original = null;
        for (JsonObject entry : inbox(userId)) {
            if (uid != null && uid.equals(string(entry, "uid")) && userId.equals(string(entry, "senderId"))) {
                original = entry;
            }
        }
        if (original == null) {
            return error(RECALL_NOT_ALLOWED, "only a message the user sent can be recalled");
        }
        long now = System.currentTimeMillis();
        JsonObject notice = new JsonObject();
        notice.addProperty("operatorId", userId);
        notice.addProperty("recallTime", now);
        notice.addProperty("originalObjectName", string(original, "objectName"));
        for (Map.Entry<String, List<JsonObject>> box : new ArrayList<>(mInboxes.entrySet())) {
            for (JsonObject entry : new ArrayList<>(box.getValue())) {
                if (uid.equals(string(entry, "uid")) && !entry.has("recallUid")) {
                    entry.addProperty("objectName", "RC:RcNtf");
                    entry.add("content", notice.deepCopy());
                    JsonObject recall = new JsonObject();
                    recall.addProperty("uid", UUID.randomUUID().toString());
                    recall.addProperty("recallUid", uid);
                    recall.add("type", entry.get("type"));
                    recall.add("targetId", entry.get("targetId"));
                    recall.addProperty("senderId", userId);
                    recall.addProperty("objectName", "RC:RcNtf");
                    recall.add("content", notice.deepCopy());
                    recall.addProperty("sentTime", now);
                    append(box.getKey(), recall);
                }
            }
        }
        JsonObject answer = ok();
        answer.addProperty("recallTime", now);
        return answer;
    }

    private synchronized JsonObject delete(String userId, JsonArray uids) {
        Set<String> gone = new HashSet<>();
        if (uids != null) {
            for (JsonElement uid : uids) {
                gone.add(uid.getAsString());
            }
        }
        for (Iterator<JsonObject> it = inbox(userId).iterator(); it.hasNext(); ) {
            if (gone.contains(string(it.next(), "uid"))) {
                it.remove();
            }
        }
        return ok();
    }

    private synchronized JsonObject clean(String userId, String type, String targetId, long before) {
        for (Iterator<JsonObject> it = inbox(userId).iterator(); it.hasNext(); ) {
            JsonObject entry = it.next();
            if (String.valueOf(type).equals(string(entry, "type")) && String.valueOf(targetId).equals(string(entry, "targetId"))
                    && entry.get("sentTime").getAsLong() <= before) {
                it.remove();
            }
        }
        return ok();
    }

    private synchronized JsonObject quiet(String userId, JsonObject request) {
        String op = string(request, "op");
        if ("set".equals(op)) {
            JsonObject hours = new JsonObject();
            hours.addProperty("start", string(request, "start"));
            hours.addProperty("span", request.has("span") ? request.get("span").getAsInt() : 0);
            mQuietHours.put(userId, hours);
        } else if ("remove".equals(op)) {
            mQuietHours.remove(userId);
        }
        JsonObject hours = mQuietHours.get(userId);
        JsonObject answer = ok();
        answer.addProperty("start", hours == null ? "" : hours.get("start").getAsString());
        answer.addProperty("span", hours == null ? 0 : hours.get("span").getAsInt());
        return answer;
    }

    private JsonObject upload(HttpExchange exchange, byte[] body) {
        Map<String, String> query = new HashMap<>();
        Backend.parseQuery(exchange.getRequestURI().getRawQuery(), query);
        String id;
        synchronized (this) {
            if (!mUsersByToken.containsKey(query.get("token"))) {
                return error(TOKEN_INCORRECT, "token incorrect");
            }
            String name = query.get("name") == null ? "file" : query.get("name").replaceAll("[^A-Za-z0-9._-]", "_");
            id = (++mSeq) + "_" + name;
            mFiles.put(id, body);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer = ok();
        answer.addProperty("url", "http://" + host + exchange.getHttpContext().getPath() + "/file/" + id);
        return answer;
    }

    // ---- helpers

    private List<JsonObject> inbox(String userId) {
        List<JsonObject> inbox = mInboxes.get(userId);
        if (inbox == null) {
            inbox = new ArrayList<>();
            mInboxes.put(userId, inbox);
        }
        return inbox;
    }

    private void append(String userId, JsonObject entry) {
        entry.addProperty("seq", ++mSeq);
        inbox(userId).add(entry);
        notifyAll();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
