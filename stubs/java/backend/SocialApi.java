/*
 * Backend stand-in (not the real server): class album, class-circle interactions, leave requests,
 * group chats and contacts, the assistant message box, parent-class lessons, help videos, feedback,
 * page tokens, and the IM side: seed conversations, system messages and the teachers' answers
 * through ImRelay (jobs H, I, J, K12, K13, N).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import backend.Backend.ApiError;
import backend.Backend.Req;

import static backend.Backend.imId;
import static backend.Backend.now;
import static backend.Backend.nz;
import static backend.Backend.o;

class SocialApi {

    static void register(Backend b) {
        State st = b.state;

        // H1 class album, paged by page number
        b.route("GET", "/v1/api/classimg/cimglist", true, r -> {
            Set<String> classes = myClasses(b, r.user);
            String cid = r.s("cid");
            if (!cid.isEmpty() && !classes.contains(cid)) {
                throw new ApiError(30003, "孩子不在该班级");
            }
            List<State.Album> list = new ArrayList<>();
            for (State.Album al : st.albums) {
                if (cid.isEmpty() ? classes.contains(al.classId) : cid.equals(al.classId)) {
                    list.add(al);
                }
            }
            list.sort((x, y) -> Long.compare(y.time, x.time));
            int page = Math.max(1, r.i("curpage", 1));
            int limit = Math.max(1, r.i("limit", 20));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * limit; i < list.size() && out.size() < limit; i++) {
                out.add(album(b, list.get(i), r.user));
            }
            return out;
        });
        // H2 one album
        b.route("GET", "/v1/api/classimg/cimginfo", true, r -> album(b, myAlbum(b, r), r.user));
        // H3 like an album
        b.route("POST", "/v1/api/classimg/zan", true, r -> {
            State.Album al = myAlbum(b, r);
            if (al.likes.contains(r.user.id)) {
                throw new ApiError(50001, "已经赞过了");
            }
            al.likes.add(r.user.id);
            return o("ci_zannum", al.likes.size());
        });
        // H4 who liked it
        b.route("POST", "/v1/api/classimg/zanmem", true, r -> {
            State.Album al = myAlbum(b, r);
            JsonArray out = new JsonArray();
            for (String id : al.likes) {
                State.User u = b.userById(id);
                if (u != null) {
                    // a parent is marked as their child in the album's class ("王小刚爸爸")
                    String mark = "";
                    for (State.User child : b.studentsOf(al.classId)) {
                        State.Relation rel = Backend.relation(child, u.id);
                        mark = mark.isEmpty() && rel != null ? child.name + rel.name : mark;
                    }
                    out.add(o("cz_uid", u.id, "num", 1, "cz_client", String.valueOf(u.role), "realname", nz(u.name),
                            "avatar", b.url(u.avatar), "subject", nz(u.subject), "mark", mark));
                }
            }
            return out;
        });

        // H5 likes, comments and replies by others on my children's clock-ins
        b.route("GET", "/v2/messages", true, r -> {
            long start = r.l("start", 0);
            int size = r.i("size", 20);
            JsonArray out = new JsonArray();
            for (JsonObject m : interactions(b, r.user)) {
                if ((start <= 0 || m.get("m_id").getAsLong() < start) && out.size() < size) {
                    out.add(m);
                }
            }
            return out;
        });

        // I1 leave requests of my children, paged by page number
        b.route("GET", "/v1/api/note/notespar", true, r -> {
            List<State.User> children = b.childrenOf(r.user);
            String chid = r.s("chid");
            List<State.Leave> list = new ArrayList<>();
            for (State.Leave l : st.leaves) {
                for (State.User c : children) {
                    if (c.id.equals(l.childId) && (chid.isEmpty() || chid.equals(c.id))) {
                        list.add(l);
                    }
                }
            }
            list.sort((x, y) -> Long.compare(y.date, x.date) != 0 ? Long.compare(y.date, x.date) : Long.compare(y.id, x.id));
            int page = Math.max(1, r.i("curpage", 1));
            int limit = Math.max(1, r.i("limit", 20));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * limit; i < list.size() && out.size() < limit; i++) {
                out.add(leave(b, list.get(i)));
            }
            return out;
        });
        // I2 a new leave request to the class teacher
        b.route("POST", "/v1/api/note/newnote", true, r -> {
            State.User child = b.myChild(r, r.need("chid", "请假学生"));
            State.SchoolClass c = st.classes.get(child.classId);
            if (c == null) {
                throw new ApiError(30003, "孩子还没有加入班级");
            }
            int type = r.i("type", 0);
            if (type != 1 && type != 2) {
                throw new ApiError(1002, "请选择请假类型");
            }
            String content = r.need("content", "请假事由");
            if (content.length() > 100) {
                throw new ApiError(1002, "请假事由不能超过100字");
            }
            long start = r.l("stime", 0);
            long end = r.l("etime", 0);
            if (start <= 0 || end <= start) {
                throw new ApiError(1002, "结束时间需晚于开始时间");
            }
            State.Leave l = new State.Leave();
            l.id = st.newId();
            l.childId = child.id;
            l.parentId = r.user.id;
            l.classId = c.id;
            l.teacherId = c.ownerId;
            l.type = type;
            l.content = content;
            l.start = start;
            l.end = end;
            l.date = now();
            st.leaves.add(l);
            return o("n_id", String.valueOf(l.id));
        });

        // J1 groups by id (talk_ids) or, without ids, the groups I am in (J9)
        b.route("GET", "/v2/talks", true, r -> {
            JsonArray out = new JsonArray();
            if (!r.s("talk_ids").isEmpty()) {
                for (String id : r.s("talk_ids").split(",")) {
                    State.Talk t = talk(st, id.trim());
                    if (t != null) {
                        out.add(groupDetail(b, t, r.user, false));
                    }
                }
                return out;
            }
            for (State.Talk t : st.talks) {
                if (t.members.contains(r.user.id)) {
                    out.add(o("talk_id", String.valueOf(t.id), "rc_talk_id", "bb_group_" + t.id, "name", t.name,
                            "theme", nz(t.theme), "theme_at", (int) t.themeTime, "avatar", groupAvatar(b),
                            "status", 0, "class_id", nz(t.classId), "put_user_id", nz(t.ownerId), "is_creator", false,
                            "exist", true, "talk_group_nick", nick(b, t, r.user), "gag", false, "self_gag", false,
                            "fill_name", false, "manual", t.manual, "title", t.name));
                }
            }
            return out;
        });
        // J8 contact book: my children's classes and their teachers
        b.route("GET", "/v2/talks/mail/list", true, r -> {
            JsonArray classes = new JsonArray();
            for (String cid : myClasses(b, r.user)) {
                State.SchoolClass c = st.classes.get(cid);
                JsonArray teachers = new JsonArray();
                for (String tid : c.teacherIds) {
                    State.User t = b.userById(tid);
                    if (t != null) {
                        teachers.add(member(b, t, c, null));
                    }
                }
                classes.add(o("class_id", c.id, "class_name", c.name, "grade", nz(c.grade), "number", c.code, "code", c.code,
                        "school_id", nz(c.schoolId), "status", "1", "type", 1, "owner_id", nz(c.ownerId), "virtual", false,
                        "teachers", teachers, "students", new JsonArray()));
            }
            return o("classes", classes, "teachers", new JsonArray());
        });
        // J14, J11 a group with its members
        b.route("GET", "/v2/talks/{id}", true, r -> groupDetail(b, myTalk(b, r), r.user, false));
        b.route("GET", "/v2/talks/{id}/members", true, r -> {
            State.Talk t = myTalk(b, r);
            boolean notSelf = r.i("not_self", 0) == 1;
            JsonObject d = groupDetail(b, t, r.user, notSelf);
            JsonArray parents = new JsonArray();
            JsonArray teachers = new JsonArray();
            State.SchoolClass c = st.classes.get(t.classId);
            for (String id : t.members) {
                State.User u = b.userById(id);
                if (u == null || notSelf && id.equals(r.user.id)) {
                    continue;
                }
                JsonObject m = member(b, u, c, t);
                m.addProperty("hide", false);
                m.addProperty("join_user_id", u.id);
                m.addProperty("talk_group_nick", nick(b, t, u));
                m.add("user", b.commUser(u));
                (u.role == 1 ? teachers : parents).add(m);
            }
            d.add("parents", parents);
            d.add("teachers", teachers);
            return d;
        });
        // J1 one member's card in a group
        b.route("GET", "/v2/talks/{id}/members/{im}", true, r -> {
            State.Talk t = myTalk(b, r);
            State.User u = byImId(b, r.var("im"));
            if (u == null || !t.members.contains(u.id)) {
                throw new ApiError(50002, "不是群成员");
            }
            return groupMember(b, t, u);
        });
        // J16 my nickname in a group
        b.route("PUT", "/v2/talks/{id}/members/{im}", true, r -> {
            State.Talk t = myTalk(b, r);
            if (!r.var("im").equals(imId(r.user))) {
                throw new ApiError(50003, "只能修改自己的群昵称");
            }
            String nick = r.need("talk_group_nick", "群昵称");
            if (nick.length() > 20) {
                throw new ApiError(1002, "群昵称不能超过20个字");
            }
            t.nicks.put(r.user.id, nick);
            return groupMember(b, t, r.user);
        });
        // J17 leave a group
        b.route("DELETE", "/v2/talks/{id}/members/{im}", true, r -> {
            State.Talk t = myTalk(b, r);
            for (String im : r.var("im").split(",")) {
                if (!im.equals(imId(r.user))) {
                    throw new ApiError(50004, "只能退出自己");
                }
            }
            t.members.remove(r.user.id);
            t.left.add(r.user.id);
            syncTalks(b);
            return "";
        });
        // J15 the group's topic
        b.route("GET", "/v2/talks/{id}/themes", true, r -> {
            State.Talk t = myTalk(b, r);
            return o("talk_id", String.valueOf(t.id), "rc_talk_id", "bb_group_" + t.id, "theme", nz(t.theme),
                    "theme_at", t.themeTime, "name", t.name, "avatar", groupAvatar(b), "put_user_id", nz(t.ownerId),
                    "status", "0", "user", b.commUser(b.userById(t.ownerId)), "fill_name", false, "gag", false, "manual", t.manual);
        });
        // J10, J11 a teacher's or parent's profile
        b.route("GET", "/v2/users/{id}", true, r -> {
            State.User u = b.userById(r.var("id"));
            if (u == null || u.role == 2) {
                throw new ApiError(20001, "用户不存在");
            }
            State.Talk t = r.s("talk_id").isEmpty() ? null : talk(st, r.s("talk_id"));
            Set<String> mine = myClasses(b, r.user);
            JsonObject p = member(b, u, null, t);
            p.addProperty("talk_group_nick", t == null ? "" : nick(b, t, u));
            p.addProperty("school_name", u.role == 1 ? b.teacherSchool(u) : "");
            p.addProperty("is_self", u == r.user);
            JsonArray classes = new JsonArray();
            JsonArray children = new JsonArray();
            boolean same = false;
            boolean master = false;
            for (State.SchoolClass c : st.classes.values()) {
                if (u.role == 1 && c.teacherIds.contains(u.id)) {
                    classes.add(o("class_id", c.id, "class_name", c.name, "school_id", nz(c.schoolId),
                            "subject", nz(u.subject), "class_master", u.id.equals(c.ownerId), "name", c.name));
                    same |= mine.contains(c.id);
                    master |= mine.contains(c.id) && u.id.equals(c.ownerId);
                }
            }
            if (u.role == 3) {
                for (State.User child : b.childrenOf(u)) {
                    State.SchoolClass c = st.classes.get(child.classId);
                    children.add(o("user_id", child.id, "name", child.name, "mark_name", child.name, "avatar", b.url(child.avatar),
                            "relation_name", b.relationName(child, u.id), "class_id", nz(child.classId),
                            "class_name", c == null ? "" : c.name, "parent_id", u.id, "mobile", ""));
                    same |= c != null && mine.contains(c.id);
                }
            }
            p.add("classes", classes);
            p.add("children", children);
            p.addProperty("the_same_class", same);
            p.addProperty("is_master", master);
            return p;
        });

        // J5 the assistant message box, paged by message id; deleting one
        b.route("GET", "/v1/api/common/msgcenter", true, r -> {
            long before = r.l("msgid", 0);
            int limit = Math.max(1, r.i("limit", 20));
            List<State.Message> list = new ArrayList<>();
            for (State.Message m : st.messages) {
                if (m.userId.equals(r.user.id) && (before <= 0 || m.id < before)) {
                    list.add(m);
                }
            }
            list.sort((x, y) -> Long.compare(y.id, x.id));
            JsonArray out = new JsonArray();
            for (State.Message m : list) {
                if (out.size() < limit) {
                    State.User child = b.userById(m.childId);
                    out.add(o("mj_id", String.valueOf(m.rowId), "mj_msgid", String.valueOf(m.id), "mj_recid", m.userId,
                            "mj_chid", nz(m.childId), "mj_mclient", "3", "m_id", m.id, "m_type", m.type, "m_title", nz(m.title),
                            "m_action", nz(m.action), "m_result", nz(m.result), "m_h5url", m.h5url == null ? "" : b.url(m.h5url),
                            "m_goid", nz(m.goid), "m_gocode", m.gocode, "m_dateline", String.valueOf(m.time),
                            "m_oweuid", m.userId, "mj_cid", nz(m.classId), "mj_chname", child == null ? "" : child.name));
                }
            }
            return out;
        });
        b.route("POST", "/v1/api/common/delmsg", true, r -> {
            String row = r.need("msgid", "msgid");
            boolean removed = st.messages.removeIf(m -> m.userId.equals(r.user.id) && String.valueOf(m.rowId).equals(row));
            if (!removed) {
                throw new ApiError(50005, "消息不存在");
            }
            return "";
        });

        // J6, N1, N3, L6 a token for token-protected pages
        b.route("GET", "/v1/api/userstep/workcode", true, r -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            st.workCodes.put(code, r.user.id);
            return o("token", code, "type", r.i("type", 0), "user_id", r.user.id);
        });

        // J7 parent-class lessons, paged by lesson id (new=1: newer than pid)
        b.route("GET", "/v1/api/third/pushlist", true, r -> {
            long pid = r.l("pid", 0);
            boolean newer = "1".equals(r.s("new"));
            int limit = Math.max(1, r.i("limit", 20));
            List<State.Lesson> list = new ArrayList<>(st.lessons);
            list.sort((x, y) -> Long.compare(y.id, x.id));
            JsonArray out = new JsonArray();
            for (State.Lesson l : list) {
                boolean take = pid <= 0 || (newer ? l.id > pid : l.id < pid);
                if (take && out.size() < limit) {
                    out.add(o("pid", String.valueOf(l.id), "title", l.title, "img", b.url(l.img), "time", String.valueOf(l.time),
                            "h5url", b.base + "/parentclass/lesson/" + l.id));
                }
            }
            return out;
        });

        // K12 feedback or a chat report
        b.route("POST", "/v1/api/common/feedback", true, r -> {
            String content = r.need("content", "反馈内容");
            if (content.length() > 500) {
                throw new ApiError(1002, "反馈内容不能超过500字");
            }
            State.Feedback f = new State.Feedback();
            f.userId = r.user.id;
            f.content = content;
            f.time = now();
            st.feedbacks.add(f);
            return new Backend.Msg("感谢你的反馈", "");
        });

        // K13 help videos
        b.route("GET", "/v1/api/common/helpvideo", true, r -> {
            JsonArray out = new JsonArray();
            for (State.HelpVideo v : st.helpVideos) {
                out.add(o("title", v.title, "video", b.url(v.video)));
            }
            return out;
        });

        // N4 user attributes for analytics
        b.route("GET", "/v1/api/common/giostatus", true, r -> {
            List<State.User> children = b.childrenOf(r.user);
            return o("province", "", "city", "", "area", "", "studentsnumber", 0, "classnumber", myClasses(b, r.user).size(),
                    "childnumber", children.size(), "logintime", String.valueOf(now()), "totalscore", "0", "score", "0",
                    "login_pc", 0, "login_peixun", 0);
        });

        // N5 crash reports: Bugly posts to the bugly_server_url setting, naming the kind of upload in
        // its Cmd header (830 a reported exception, 840 the app's start); the bodies are kept as sent
        b.route("POST", "/bugly", false, r -> {
            State.CrashUpload upload = new State.CrashUpload();
            upload.cmd = nz(r.headers.getFirst("Cmd"));
            upload.body = r.body;
            st.crashUploads.add(upload);
            return new Backend.Raw(200, "application/octet-stream", new byte[0]);
        });
    }

    // ---- albums, leaves, interactions

    static Set<String> myClasses(Backend b, State.User parent) {
        Set<String> set = new LinkedHashSet<>();
        for (State.User child : b.childrenOf(parent)) {
            if (child.classId != null && b.state.classes.containsKey(child.classId)) {
                set.add(child.classId);
            }
        }
        return set;
    }

    static State.Album myAlbum(Backend b, Req r) {
        String id = r.need("ci_id", "相册");
        for (State.Album al : b.state.albums) {
            if (String.valueOf(al.id).equals(id) && myClasses(b, r.user).contains(al.classId)) {
                return al;
            }
        }
        throw new ApiError(50006, "相册不存在");
    }

    static JsonObject album(Backend b, State.Album al, State.User viewer) {
        State.User creator = b.userById(al.creatorId);
        State.SchoolClass c = b.state.classes.get(al.classId);
        JsonArray files = new JsonArray();
        String cover = "";
        for (State.FileItem x : al.files) {
            boolean isCover = x.id.equals(al.coverId);
            files.add(o("cf_id", x.id, "cf_title", nz(x.title), "cf_size", String.valueOf(x.size), "cf_date", String.valueOf(al.time),
                    "cf_path", b.url(x.url), "cf_url", b.url(x.url), "cf_typedesc", x.type, "cf_ext", x.ext(), "cf_info", "",
                    "cf_cover", isCover ? "1" : "0", "cf_length", (long) x.length, "cf_thumb", x.thumb == null ? "" : b.url(x.thumb)));
            if (isCover || cover.isEmpty()) {
                cover = b.url("video".equals(x.type) && x.thumb != null ? x.thumb : x.url);
            }
        }
        String className = c == null ? "" : c.name;
        return o("ci_id", String.valueOf(al.id), "ci_content", nz(al.content), "ci_uid", nz(al.creatorId), "ci_putip", "",
                "ci_time", al.time, "ci_status", "1", "ci_zannum", al.likes.size(), "haszan", al.likes.contains(viewer.id) ? 1 : 0,
                "cc_id", String.valueOf(al.id), "cc_info", "", "cc_class", al.classId, "cc_classname", className,
                "creater", o("uid", nz(al.creatorId), "realname", creator == null ? "" : creator.name,
                        "avatar", creator == null ? "" : b.url(creator.avatar), "subject", creator == null ? "" : nz(creator.subject)),
                "files", files, "coverurl", cover, "ci_filenum", String.valueOf(al.files.size()),
                "classinfo", Backend.a(java.util.Collections.singletonList(o("cc_id", String.valueOf(al.id), "cc_info", "",
                        "cc_class", al.classId, "cc_classname", className))));
    }

    static JsonObject leave(Backend b, State.Leave l) {
        State.User child = b.userById(l.childId);
        State.Relation rel = child == null ? null : Backend.relation(child, l.parentId);
        return o("avatar", child == null ? "" : b.url(child.avatar), "realname", child == null ? "" : child.name,
                "n_id", String.valueOf(l.id), "n_content", nz(l.content), "n_type", l.type, "n_uid", nz(l.parentId),
                "n_receiver", nz(l.teacherId), "n_child", l.childId, "n_class", nz(l.classId), "n_status", l.status,
                "n_reply", nz(l.reply), "n_stime", l.start, "n_etime", l.end, "n_date", l.date,
                "n_maketime", String.valueOf(l.date), "relationcode", rel == null ? "" : String.valueOf(rel.code),
                "relationname", rel == null ? "家长" : rel.name);
    }

    /** Likes (135), comments (136) and replies to my comments (137) by others, newest first. */
    static List<JsonObject> interactions(Backend b, State.User parent) {
        State st = b.state;
        List<JsonObject> list = new ArrayList<>();
        List<State.User> children = b.childrenOf(parent);
        for (State.Reply rep : st.replies) {
            State.User child = null;
            for (State.User c : children) {
                child = c.id.equals(rep.childId) ? c : child;
            }
            if (child == null || rep.round == 0) {
                continue;
            }
            State.Feed f = FeedApi.feed(st, rep.feedId);
            for (State.Like l : st.likes) {
                if (l.targetType == 1 && l.targetId.equals(String.valueOf(rep.id)) && !l.userId.equals(parent.id)) {
                    list.add(interaction(b, l.id, 135, "赞了你的打卡", "", l.userId, l.time, f, rep, child, null));
                }
            }
            for (State.Comment c : st.comments) {
                if (c.targetType == 1 && c.targetId.equals(String.valueOf(rep.id)) && !c.userId.equals(parent.id)
                        && c.parentId == 0) {
                    list.add(interaction(b, c.id, 136, "评论了你的打卡", c.content, c.userId, c.time, f, rep, child, c));
                }
            }
        }
        for (State.Comment c : st.comments) {
            State.Comment parentComment = c.parentId > 0 ? FeedApi.commentById(st, c.parentId) : null;
            if (parentComment != null && parentComment.userId.equals(parent.id) && !c.userId.equals(parent.id)) {
                State.Reply rep = null;
                for (State.Reply x : st.replies) {
                    rep = String.valueOf(x.id).equals(c.targetId) ? x : rep;
                }
                if (rep != null) {
                    list.add(interaction(b, c.id, 137, "回复了你的评论", c.content, c.userId, c.time,
                            FeedApi.feed(st, rep.feedId), rep, b.userById(rep.childId), c));
                }
            }
        }
        list.sort((x, y) -> Long.compare(y.get("m_id").getAsLong(), x.get("m_id").getAsLong()));
        return list;
    }

    static JsonObject interaction(Backend b, long id, int code, String action, String text, String userId, long time,
                                  State.Feed f, State.Reply rep, State.User child, State.Comment comment) {
        State.User u = b.userById(userId);
        JsonArray images = new JsonArray();
        for (State.FileItem x : rep.files) {
            if ("image".equals(x.type)) {
                images.add(FeedApi.fileBean(b, x));
            }
        }
        return o("m_id", String.valueOf(id), "mj_id", String.valueOf(id), "m_gocode", code, "m_action", action, "m_result", text,
                "m_title", f == null ? "" : nz(f.title), "m_goid", String.valueOf(rep.id), "m_dateline", String.valueOf(time),
                "m_showtime", String.valueOf(time), "is_read", 1, "m_type", 13, "mj_status", 1,
                "mj_chid", child == null ? "" : child.id, "mj_chname", child == null ? "" : child.name, "mj_mclient", 3,
                "ext", o("ann_title", f == null ? "" : nz(f.title),
                        "user", o("name", u == null ? "" : (u.role == 1 ? u.name + "老师" : u.name), "user_id", userId,
                                "avatar", u == null ? "" : b.url(u.avatar)),
                        "comment_del", false, "source_del", f == null, "call_del", false, "ann_content", nz(rep.content),
                        "reply_id", String.valueOf(rep.id), "comment_id", comment == null ? "" : String.valueOf(comment.id),
                        "feed_id", String.valueOf(rep.feedId), "imgfiles", images));
    }

    // ---- groups

    static State.Talk talk(State st, String id) {
        for (State.Talk t : st.talks) {
            if (String.valueOf(t.id).equals(id) || ("bb_group_" + t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    static State.Talk myTalk(Backend b, Req r) {
        State.Talk t = talk(b.state, r.var("id"));
        if (t == null) {
            throw new ApiError(50007, "群聊不存在");
        }
        if (!t.members.contains(r.user.id)) {
            throw new ApiError(50002, "你已不在该群聊");
        }
        return t;
    }

    static State.User byImId(Backend b, String im) {
        for (State.User u : b.state.users.values()) {
            if (imId(u).equals(im)) {
                return u;
            }
        }
        return null;
    }

    static String nick(Backend b, State.Talk t, State.User u) {
        String nick = t.nicks.get(u.id);
        if (nick != null) {
            return nick;
        }
        if (u.role == 3) {
            for (State.User child : b.childrenOf(u)) {
                if (t.classId != null && t.classId.equals(child.classId)) {
                    return child.name + b.relationName(child, u.id);
                }
            }
        }
        return u.role == 1 ? u.name + "老师" : nz(u.name);
    }

    static final String GROUP_AVATAR = "/files/avatar/group.png";

    static String groupAvatar(Backend b) {
        return b.base + GROUP_AVATAR;
    }

    static JsonObject groupMember(Backend b, State.Talk t, State.User u) {
        State.SchoolClass c = b.state.classes.get(t.classId);
        String childId = "";
        for (State.User child : b.childrenOf(u)) {
            childId = t.classId != null && t.classId.equals(child.classId) ? child.id : childId;
        }
        return o("join_user_id", u.id, "talk_id", String.valueOf(t.id), "user", b.commUser(u), "user_id", u.id,
                "class_name", c == null ? "" : c.name, "talk_group_nick", nick(b, t, u), "child_id", childId);
    }

    static JsonObject groupDetail(Backend b, State.Talk t, State.User viewer, boolean notSelf) {
        JsonArray members = new JsonArray();
        for (String id : t.members) {
            State.User u = b.userById(id);
            if (u != null && !(notSelf && id.equals(viewer.id))) {
                members.add(groupMember(b, t, u));
            }
        }
        boolean in = t.members.contains(viewer.id);
        return o("talk_id", String.valueOf(t.id), "rc_talk_id", "bb_group_" + t.id, "name", t.name, "avatar", groupAvatar(b),
                "members_count", t.members.size(), "status", 0, "exist", in, "members", members, "creator_uid", nz(t.ownerId),
                "put_user_id", nz(t.ownerId), "operation", false, "talk_group_nick", in ? nick(b, t, viewer) : "",
                "manual", t.manual, "is_creator", viewer.id.equals(t.ownerId), "creator", viewer.id.equals(t.ownerId),
                "theme", nz(t.theme), "gag", false, "self_gag", false, "fill_name", false);
    }

    /** A user as ChatMemberBean (contact book, group member lists, profiles). */
    static JsonObject member(Backend b, State.User u, State.SchoolClass c, State.Talk t) {
        String relation = "";
        String childId = "";
        if (u.role == 3 && t != null) {
            for (State.User child : b.childrenOf(u)) {
                if (t.classId != null && t.classId.equals(child.classId)) {
                    relation = b.relationName(child, u.id);
                    childId = child.id;
                }
            }
        }
        return o("user_id", u.id, "name", nz(u.name), "real_name", nz(u.name), "nick_name", nz(u.name), "avatar", b.url(u.avatar),
                "mobile", nz(u.mobile), "display_name", Backend.displayName(u), "mark_name", nz(u.name), "relation_name", relation,
                "child_uid", childId, "im_user_id", imId(u), "user_role", u.role,
                "class_id", c == null ? "" : c.id, "class_name", c == null ? "" : c.name, "title_name", c == null ? "" : c.name);
    }

    /** Class groups hold the class's teachers and its students' parents (minus those who left). */
    static void syncTalks(Backend b) {
        for (State.Talk t : b.state.talks) {
            State.SchoolClass c = b.state.classes.get(t.classId);
            if (c != null) {
                Set<String> members = new LinkedHashSet<>(c.teacherIds);
                for (State.User s : b.studentsOf(c.id)) {
                    for (State.Relation rel : s.parents) {
                        members.add(rel.parentId);
                    }
                }
                members.removeAll(t.left);
                members.removeIf(id -> b.userById(id) == null);
                t.members = new ArrayList<>(members);
            }
            List<String> ims = new ArrayList<>();
            for (String id : t.members) {
                State.User u = b.userById(id);
                if (u != null) {
                    ims.add(imId(u));
                }
            }
            b.im.setGroupMembers("bb_group_" + t.id, ims);
        }
    }

    // ---- IM: the server's own messages

    /** Registers every user, fills the groups and delivers the seed conversations and system messages. */
    static void startIm(Backend b) {
        State st = b.state;
        synchronized (st) {
            b.refreshIm();
            for (State.Chat chat : st.chats) {
                State.User from = b.userById(chat.from);
                if (from == null) {
                    continue;
                }
                if ("group".equals(chat.type)) {
                    State.Talk t = talk(st, chat.to);
                    if (t != null) {
                        for (String id : t.members) {
                            State.User u = b.userById(id);
                            if (u != null) {
                                b.im.deliver(imId(u), "group", "bb_group_" + t.id, imId(from), "RC:TxtMsg", text(b, from, chat.text));
                            }
                        }
                    }
                } else {
                    State.User to = b.userById(chat.to);
                    if (to != null) {
                        b.im.deliver(imId(to), "private", imId(from), imId(from), "RC:TxtMsg", text(b, from, chat.text));
                        b.im.deliver(imId(from), "private", imId(to), imId(from), "RC:TxtMsg", text(b, from, chat.text));
                    }
                }
            }
            for (State.Message m : st.messages) {
                systemMessage(b, m);
            }
            for (State.User u : st.users.values()) {
                if (u.role == 3) {
                    List<JsonObject> list = interactions(b, u);
                    if (!list.isEmpty()) {
                        JsonObject first = list.get(0);
                        b.im.deliverText(imId(u), "system", "bb_sys_4", "bb_sys_4",
                                first.getAsJsonObject("ext").getAsJsonObject("user").get("name").getAsString()
                                        + first.get("m_action").getAsString(), null);
                    }
                    if (!st.lessons.isEmpty()) {
                        State.Lesson last = st.lessons.get(st.lessons.size() - 1);
                        b.im.deliverText(imId(u), "system", "bb_sys_3", "bb_sys_3", last.title, null);
                    }
                }
            }
        }
    }

    /** The assistant (bb_sys_1) tells the parent about a message-box item. */
    static void systemMessage(Backend b, State.Message m) {
        State.User u = b.userById(m.userId);
        if (u == null) {
            return;
        }
        JsonObject skip = o("gocode", m.gocode, "goid", nz(m.goid), "child", nz(m.childId), "cid", nz(m.classId),
                "h5url", m.h5url == null ? "" : b.url(m.h5url));
        b.im.deliverText(imId(u), "system", "bb_sys_1", "bb_sys_1", nz(m.title) + (m.action == null ? "" : " " + m.action),
                o("skip_info", skip).toString());
    }

    static String text(Backend b, State.User from, String text) {
        JsonObject content = o("content", text,
                "user", o("id", imId(from), "name", Backend.displayName(from), "portrait", b.url(from.avatar)));
        return content.toString();
    }

    /** Tells each parent of the item's classes about a newly published item (message box + assistant). */
    static void announce(Backend b, State.Feed f) {
        State.User teacher = b.userById(f.publisherId);
        int[] types = {0, 1, 2, 3, 13, 0, 10};
        int[] codes = {0, 11, 21, 31, 131, 0, 101};
        if (f.type < 1 || f.type > 6 || types[f.type] == 0) {
            return;
        }
        for (String cid : f.classIds) {
            for (State.User child : b.studentsOf(cid)) {
                for (State.Relation rel : child.parents) {
                    State.Message m = new State.Message();
                    m.id = b.state.newId();
                    m.rowId = b.state.newId();
                    m.userId = rel.parentId;
                    m.childId = child.id;
                    m.classId = cid;
                    m.type = types[f.type];
                    m.title = f.title;
                    m.action = (teacher == null ? "老师" : teacher.name + "老师") + "发布了" + new String[]{"", "通知", "教学拓展", "调查", "打卡活动", "", "成绩单"}[f.type];
                    m.result = f.content;
                    m.goid = String.valueOf(f.id);
                    m.gocode = codes[f.type];
                    m.time = f.createTime;
                    b.state.messages.add(m);
                    systemMessage(b, m);
                }
            }
        }
    }
}
