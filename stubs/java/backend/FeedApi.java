/*
 * Backend stand-in (not the real server): the class feed and the published items: notices, tasks,
 * surveys, clock-ins, score forms, banners; receipts, answers, clock-in records, likes, comments,
 * statistics and the behaviour-score report (jobs B1-B6, C, D, E, F, G).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.Backend.ApiError;
import backend.Backend.Req;

import static backend.Backend.now;
import static backend.Backend.nz;
import static backend.Backend.o;

class FeedApi {
    static final ZoneId ZONE = ZoneId.systemDefault();

    static void register(Backend b) {
        State st = b.state;

        // B1, B2, G1 a child's feed, newest first, paged by feed id; banners (7) go with every type
        b.route("GET", "/v2/feeds/child", true, r -> {
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            int type = r.i("type", 0);
            long start = r.l("start", 0);
            int size = r.i("size", 20);
            List<State.Feed> list = new ArrayList<>();
            for (State.Feed f : sorted(st.feeds)) {
                if (visible(b, f, child) && !receipt(b, f, child).deleted && (type == 0 || f.type == type || f.type == 7)) {
                    list.add(f);
                }
            }
            int from = 0;
            if (start > 0) {
                State.Feed cursor = feed(st, start);
                from = list.size();
                for (int i = 0; i < list.size(); i++) {
                    State.Feed f = list.get(i);
                    if (cursor == null ? f.id < start : before(f, cursor)) {
                        from = i;
                        break;
                    }
                }
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < list.size() && page.size() < size; i++) {
                page.add(card(b, list.get(i), child, r.user));
            }
            return page;
        });

        // B3, B4 items waiting for the parent
        b.route("GET", "/v2/untreated/count", true, r -> {
            int count = 0;
            if (r.s("child_id").isEmpty()) {
                for (State.User child : b.childrenOf(r.user)) {
                    count += todos(b, child).size();
                }
            } else {
                count = todos(b, b.myChild(r, r.s("child_id"))).size();
            }
            return o("count", count);
        });
        b.route("GET", "/v2/untreated", true, r -> {
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            JsonArray list = new JsonArray();
            for (State.Feed f : todos(b, child)) {
                list.add(card(b, f, child, r.user));
            }
            return o("untreated", list);
        });

        // B6 remove a card; C4 delete from the detail page; E4 delete a survey
        b.route("POST", "/v1/api/feed/del", true, r -> {
            String[] key = r.need("feeds_user_id", "feeds_user_id").split("_");
            if (key.length != 2) {
                throw new ApiError(40004, "内容不存在");
            }
            State.User child = b.myChild(r, key[1]);
            receipt(b, existing(st, Backend.num(key[0])), child).deleted = true;
            return "";
        });
        b.route("POST", "/v1/api/feed/feeddel", true, r -> {
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            receipt(b, existing(st, r.l("ann_id", 0)), child).deleted = true;
            return new Backend.Msg("删除成功", "");
        });
        b.route("POST", "/v1/api/notify/delnotify", true, r -> {
            State.User child = b.myChild(r, r.need("chid", "孩子"));
            receipt(b, existing(st, r.l("ann_id", 0)), child).deleted = true;
            return "";
        });

        // B5 banner read / hide
        b.route("POST", "/v2/feeds/banners/operation/{id}", true, r -> {
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            State.Receipt rc = receipt(b, existing(st, Backend.num(r.var("id"))), child);
            rc.read = true;
            rc.readTime = now();
            return "";
        });
        b.route("DELETE", "/v2/feeds/banners/operation/{id}", true, r -> {
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            receipt(b, existing(st, Backend.num(r.var("id"))), child).deleted = true;
            return "";
        });

        // C1, D1, E1, F1, G2 an item's detail (reading it marks it read)
        b.route("GET", "/v1/api/feed/feedinfo", true, r -> {
            State.Feed f = existing(st, r.l("ann_id", 0));
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            if (!visible(b, f, child)) {
                throw new ApiError(40005, "孩子不在该内容的接收班级");
            }
            State.Receipt rc = receipt(b, f, child);
            if (!rc.read) {
                rc.read = true;
                rc.readTime = now();
            }
            return detail(b, f, child, r.user);
        });

        // C2 the notice's receipt choice
        b.route("POST", "/v1/api/notify/commitnotify", true, r -> {
            State.Feed f = existing(st, r.l("ann_id", 0));
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            String selectId = r.need("select_id", "回执选项");
            boolean known = false;
            for (State.Option op : f.selects) {
                known |= op.id.equals(selectId);
            }
            if (!known) {
                throw new ApiError(40006, "回执选项不存在");
            }
            State.Receipt rc = receipt(b, f, child);
            if (rc.selectId != null) {
                throw new ApiError(40007, "已提交过回执");
            }
            rc.read = true;
            rc.selectId = selectId;
            rc.selectBy = r.user.id;
            rc.selectTime = now();
            return new Backend.Msg("提交成功", "");
        });

        // C3, D4, E1, F1 the item's statistics as one receiver sees them
        b.route("GET", "/v2/feeds/{id}", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            State.User child = r.s("child_id").isEmpty() ? null : b.myChild(r, r.s("child_id"));
            return statistic(b, f, child, r.user);
        });

        // D2, D3, F2, F3 hand in an answer or a clock-in
        b.route("POST", "/v1/api/feed/feedcommit", true, r -> {
            State.Feed f = existing(st, r.l("ann_id", 0));
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            if (!visible(b, f, child)) {
                throw new ApiError(40005, "孩子不在该内容的接收班级");
            }
            List<State.FileItem> files = parseFiles(b, r.s("files"));
            if (r.s("content").isEmpty() && files.isEmpty()) {
                throw new ApiError(1001, "请填写内容或添加附件");
            }
            State.Reply reply;
            if (f.type == 2) {
                if (over(f)) {
                    throw new ApiError(10025, "教学拓展已截止");
                }
                reply = answer(st, f, child.id);
                if (reply != null && reply.teacherComment != null && !reply.teacherComment.isEmpty()) {
                    throw new ApiError(10026, "你的作答已被老师点评，不能再修改了");
                }
            } else if (f.type == 4) {
                int round = round(f);
                if (now() < f.createTime) {
                    throw new ApiError(10028, "打卡时间未到");
                }
                if (over(f)) {
                    throw new ApiError(10025, "打卡活动已结束");
                }
                if (r.i("num", -1) != round) {
                    throw new ApiError(10029, "只能为今天（第" + round + "次）打卡");
                }
                reply = record(st, f, child.id, round);
            } else {
                throw new ApiError(1002, "该内容不需要提交");
            }
            if (reply == null) {
                reply = new State.Reply();
                reply.id = st.newId();
                reply.feedId = f.id;
                reply.childId = child.id;
                reply.round = f.type == 4 ? round(f) : 0;
                st.replies.add(reply);
            } else {
                reply.status = 2;
            }
            reply.parentId = r.user.id;
            reply.content = r.s("content");
            reply.files = files;
            reply.time = now();
            State.Receipt rc = receipt(b, f, child);
            rc.read = true;
            return new Backend.Msg(f.type == 4 ? "打卡成功" : "提交成功", o("nj_id", reply.id));
        });

        // D4 my child's answer with the teacher's evaluation
        b.route("GET", "/v2/feeds/{id}/reply/{child}", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            State.User child = b.userById(r.var("child"));
            if (child == null || !visible(b, f, child)) {
                throw new ApiError(30002, "孩子不存在");
            }
            State.Reply reply = answer(st, f, child.id);
            return o("teacher", b.commUser(b.userById(f.publisherId)), "create_time", f.createTime, "over", over(f) ? 1 : 0,
                    "stu", reply == null ? o("nj_feedback", 0, "user", b.commUser(child)) : mySelect(b, f, reply, r.user));
        });

        // D4, D8 stock evaluation phrases
        b.route("GET", "/v1/api/notify/workmark", true, r -> {
            JsonArray list = new JsonArray();
            for (String s : new String[]{"完成得很认真，继续保持！", "思路清晰，表达完整。", "书写工整，值得表扬。", "还可以更细致一些，加油！"}) {
                list.add(o("con", s));
            }
            return list;
        });

        // D5 the class's answers: excellent ones first ("本校优先", 1) or newest first (0)
        b.route("GET", "/v2/tasks/{id}/teachers/replies", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            List<State.Reply> list = new ArrayList<>();
            for (State.Reply rep : st.replies) {
                if (rep.feedId == f.id) {
                    list.add(rep);
                }
            }
            boolean excellentFirst = r.i("school_ahead", 1) == 1;
            list.sort((x, y) -> excellentFirst && x.excellent != y.excellent ? (x.excellent ? -1 : 1) : Long.compare(y.time, x.time));
            int page = Math.max(1, r.i("page", 1));
            int size = Math.max(1, r.i("page_size", 20));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < list.size() && out.size() < size; i++) {
                JsonObject item = mySelect(b, f, list.get(i), r.user);
                item.addProperty("total_num", list.size());
                out.add(item);
            }
            return out;
        });

        // E2, E3 survey parameters for the survey page
        b.route("GET", "/v1/api/notify/notifyinfo", true, r -> {
            State.Feed f = existing(st, r.l("ann_id", 0));
            State.User child = b.myChild(r, r.need("chid", "孩子"));
            State.Receipt rc = receipt(b, f, child);
            rc.read = true;
            return surveyInfo(b, f, child, r.user);
        });
        // E2 the page reports its submitted entry
        b.route("POST", "/v1/api/notify/subsurvey", true, r -> {
            State.Feed f = existing(st, r.l("ann_id", 0));
            State.User child = b.myChild(r, r.need("chid", "孩子"));
            String subId = r.need("subid", "subid");
            State.SurveyEntry entry = null;
            for (State.SurveyEntry e : st.surveyEntries) {
                if (e.id.equals(subId) && e.feedId == f.id) {
                    entry = e;
                }
            }
            if (entry == null) {
                throw new ApiError(40008, "问卷尚未提交");
            }
            entry.childId = child.id;
            entry.userId = r.user.id;
            State.Receipt rc = receipt(b, f, child);
            rc.read = true;
            rc.surveyEntryId = entry.id;
            rc.surveyBy = r.user.id;
            rc.surveyTime = now();
            return "";
        });

        // F1, F3 the child's record for a round
        b.route("GET", "/v2/feeds/{id}/replies/call/child", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            int round = r.i("rotation", Math.max(1, round(f)));
            return clockState(b, f, child, round, r.user);
        });
        // F4, F9 the class's records (all=0: this round, all=1: every round), paged by record id
        b.route("GET", "/v2/feeds/{id}/replies/call/class", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            int round = Math.max(1, Math.min(round(f), f.days));
            boolean all = r.i("all", 0) == 1;
            List<State.Reply> list = new ArrayList<>();
            for (State.Reply rep : st.replies) {
                if (rep.feedId == f.id && (all || rep.round == round) && sameClass(b, rep, child)) {
                    list.add(rep);
                }
            }
            list.sort((x, y) -> Long.compare(y.id, x.id));
            long start = r.l("start", 0);
            int size = r.i("size", 20);
            JsonArray page = new JsonArray();
            for (State.Reply rep : list) {
                if ((start <= 0 || rep.id < start) && page.size() < size) {
                    page.add(callBean(b, f, rep, r.user));
                }
            }
            return o("record_num", list.size(), "record_list", page);
        });
        // F5 a child's calendar and records
        b.route("GET", "/v2/attendances/{id}/calendar", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            State.User child = r.s("child_id").isEmpty() ? null : b.myChild(r, r.s("child_id"));
            return calendar(b, f, child);
        });
        b.route("GET", "/v2/feeds/{id}/replies/call/record", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            State.User child = b.userById(r.need("child_id", "孩子"));
            if (child == null || !visible(b, f, child)) {
                throw new ApiError(30002, "孩子不存在");
            }
            boolean mine = Backend.relation(child, r.user.id) != null;
            if (!mine && f.isPublic != 1) {
                throw new ApiError(40009, "老师未公开打卡记录");
            }
            JsonArray list = new JsonArray();
            int done = 0;
            for (State.Reply rep : records(st, f, child.id)) {
                list.add(callBean(b, f, rep, r.user));
                done++;
            }
            int due = now() < f.createTime ? 0 : Math.min(round(f), f.days);
            return o("user", b.commUser(child), "my_child", mine ? 1 : 0, "un_call_count", Math.max(0, due - done),
                    "record_list", list, "call", done, "ann_public", f.isPublic);
        });
        // F6 classes and ranking
        b.route("GET", "/v2/attendances/{id}/classes", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            State.User child = r.s("child_id").isEmpty() ? null : b.myChild(r, r.s("child_id"));
            JsonArray list = new JsonArray();
            for (String cid : f.classIds) {
                if (child != null && !cid.equals(child.classId)) {
                    continue;
                }
                State.SchoolClass c = st.classes.get(cid);
                int students = b.studentsOf(cid).size();
                list.add(o("ann_id", f.id, "class_id", cid, "class_name", c == null ? "" : c.name, "student_num", students,
                        "reply_num", repliedChildren(b, f, cid).size(), "read_num", readCount(b, f, cid),
                        "receive_num", students, "reply", f.reply, "type", f.type, "all_class", 1, "all_student", 1));
            }
            return list;
        });
        b.route("GET", "/v2/attendances/{id}/ranking", true, r -> {
            State.Feed f = existing(st, Backend.num(r.var("id")));
            String cid = r.s("class_id");
            if (cid.isEmpty() && !r.s("child_id").isEmpty()) {
                cid = b.myChild(r, r.s("child_id")).classId;
            }
            int due = now() < f.createTime ? 0 : Math.min(round(f), f.days);
            List<JsonObject> list = new ArrayList<>();
            for (String c : f.classIds) {
                if (!cid.isEmpty() && !cid.equals(c)) {
                    continue;
                }
                for (State.User s : b.studentsOf(c)) {
                    int called = records(st, f, s.id).size();
                    list.add(o("class_id", Backend.num(c), "student_id", Backend.num(s.id), "called_num", called,
                            "uncalled_num", Math.max(0, due - called), "user", b.commUser(s)));
                }
            }
            list.sort((x, y) -> y.get("called_num").getAsInt() - x.get("called_num").getAsInt());
            return list;
        });

        // F7 like or unlike (1 a clock-in record, 2 a task answer); who liked
        b.route("POST", "/v2/liked", true, r -> {
            int type = r.i("target_type", 1);
            String target = r.need("target_id", "target_id");
            State.Reply rep = replyById(st, target);
            boolean liked = "1".equals(r.s("liked"));
            State.Like like = findLike(st, type, target, r.user.id);
            if (liked && like == null) {
                like = new State.Like();
                like.id = st.newId();
                like.targetType = type;
                like.targetId = target;
                like.userId = r.user.id;
                like.time = now();
                st.likes.add(like);
            } else if (!liked && like != null) {
                st.likes.remove(like);
            }
            return o("id", like == null ? 0 : like.id, "user", b.commUser(r.user), "user_id", r.user.id,
                    "target_id", String.valueOf(rep.id), "target_type", type, "liked", liked,
                    "created_at", String.valueOf(now()));
        });
        b.route("GET", "/v2/likes", true, r -> {
            int type = r.i("target_type", 1);
            String target = r.need("target_id", "target_id");
            long start = r.l("start", 0);
            int size = r.i("size", 20);
            List<State.Like> list = new ArrayList<>(st.likes);
            list.sort((x, y) -> Long.compare(y.id, x.id));
            JsonArray out = new JsonArray();
            for (State.Like l : list) {
                if (l.targetType == type && l.targetId.equals(target) && (start <= 0 || l.id < start) && out.size() < size) {
                    out.add(zan(b, l));
                }
            }
            return out;
        });

        // F8 one record or answer, its comments
        b.route("GET", "/v2/releases/replies/{id}", true, r -> {
            State.Reply rep = replyById(st, r.var("id"));
            return replyDetail(b, feed(st, rep.feedId), rep, r.user);
        });
        b.route("GET", "/v2/comments", true, r -> {
            int type = r.i("target_type", 1);
            String target = r.need("target_id", "target_id");
            long start = r.l("start", 0);
            int size = r.i("size", 20);
            JsonArray out = new JsonArray();
            for (State.Comment c : comments(st, type, target)) {
                if ((start <= 0 || c.id > start) && out.size() < size) {
                    out.add(comment(b, c));
                }
            }
            return out;
        });
        b.route("POST", "/v2/comments", true, r -> {
            int type = r.i("target_type", 1);
            String target = r.need("target_id", "target_id");
            String content = r.need("content", "评论内容");
            if (content.length() > 500) {
                throw new ApiError(1002, "评论不能超过500字");
            }
            State.Reply rep = replyById(st, target);
            State.Comment c = new State.Comment();
            c.id = st.newId();
            c.targetType = type;
            c.targetId = String.valueOf(rep.id);
            c.parentId = r.l("parent_id", 0);
            if (c.parentId > 0) {
                State.Comment parent = commentById(st, c.parentId);
                if (parent == null) {
                    throw new ApiError(40010, "评论不存在");
                }
                c.replyUserId = parent.userId;
            }
            c.userId = r.user.id;
            c.content = content;
            c.time = now();
            st.comments.add(c);
            return comment(b, c);
        });
        b.route("DELETE", "/v2/comments/{id}", true, r -> {
            State.Comment c = commentById(st, Backend.num(r.var("id")));
            if (c == null) {
                throw new ApiError(40010, "评论不存在");
            }
            if (!c.userId.equals(r.user.id)) {
                throw new ApiError(40011, "只能删除自己的评论");
            }
            st.comments.remove(c);
            return "";
        });

        // G4 behaviour-score report of a child (time: 0 today, 1 this week, 2 last week, 3 this
        // month, 4 last month, 5 last year; teacher_id "0": every teacher)
        b.route("GET", "/v2/scores/reports", true, r -> {
            int positive = 0;
            int negative = 0;
            int count = 0;
            for (State.ScoreRecord s : scoreRecords(b, r)) {
                count++;
                if (s.score > 0) {
                    positive += s.score;
                } else {
                    negative += s.score;
                }
            }
            return o("record_count", count, "score_total", o("positive", positive, "negative", negative));
        });
        b.route("GET", "/v2/scores/records", true, r -> {
            long start = r.l("start", 0);
            int size = r.i("size", 20);
            JsonArray out = new JsonArray();
            for (State.ScoreRecord s : scoreRecords(b, r)) {
                if ((start <= 0 || s.id < start) && out.size() < size) {
                    State.User child = b.userById(s.childId);
                    State.User teacher = b.userById(s.teacherId);
                    out.add(o("record_id", s.id, "score", s.score, "created_at", s.time, "target_type", 1,
                            "target", o("name", child == null ? "" : child.name, "avatar", child == null ? "" : b.url(child.avatar)),
                            "operator_user", b.commUser(teacher),
                            "score_option", o("score_option_id", Math.abs(s.option.hashCode() % 1000), "name", s.option,
                                    "score", s.score, "url", b.url(s.optionIcon), "type", s.score > 0 ? 1 : 2,
                                    "class_id", s.classId)));
                }
            }
            return out;
        });
        b.route("DELETE", "/v2/scores/records/{id}", true, r -> {
            if (r.user.role != 1) {
                throw new ApiError(40012, "只有班主任可以删除点评");
            }
            st.scoreRecords.removeIf(s -> String.valueOf(s.id).equals(r.var("id")));
            return "";
        });

        // G3 one child's score form
        b.route("GET", "/v1/api/reportcard/stureport", true, r -> {
            State.Feed f = existing(st, r.l("repid", 0));
            State.User child = null;
            for (State.User u : b.childrenOf(r.user)) {
                if (u.id.equals(r.s("chid")) || u.name.equals(r.s("chname"))) {
                    child = u;
                }
            }
            if (child == null) {
                throw new ApiError(30002, "孩子不存在或未关联");
            }
            JsonObject d = o("title", f.title, "realname", child.name, "scores", scoreRows(b, f, child),
                    "set", scoreSet(f), "nb_status", receipt(b, f, child).deleted ? 3 : 0, "ann_status", f.status,
                    "scoretype", f.showTotal ? "1" : "-1", "totalscore", f.showTotal ? totalScore(f, child) : "");
            return d;
        });
    }

    // ---- rules

    static List<State.Feed> sorted(List<State.Feed> feeds) {
        List<State.Feed> list = new ArrayList<>(feeds);
        list.sort((x, y) -> before(x, y) ? 1 : before(y, x) ? -1 : 0);
        return list;
    }

    /** x comes after y in the newest-first feed. */
    static boolean before(State.Feed x, State.Feed y) {
        return x.createTime < y.createTime || (x.createTime == y.createTime && x.id < y.id);
    }

    static State.Feed feed(State st, long id) {
        for (State.Feed f : st.feeds) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    static State.Feed existing(State st, long id) {
        State.Feed f = feed(st, id);
        if (f == null) {
            throw new ApiError(40004, "内容不存在");
        }
        return f;
    }

    static boolean visible(Backend b, State.Feed f, State.User child) {
        return child.classId != null && !child.classId.isEmpty() && f.classIds.contains(child.classId);
    }

    static State.Receipt receipt(Backend b, State.Feed f, State.User child) {
        String key = f.id + "_" + child.id;
        State.Receipt rc = b.state.receipts.get(key);
        if (rc == null) {
            rc = new State.Receipt();
            rc.feedId = f.id;
            rc.childId = child.id;
            b.state.receipts.put(key, rc);
        }
        return rc;
    }

    /** The 1-based day of a clock-in activity (0 before it starts). */
    static int round(State.Feed f) {
        if (now() < f.createTime) {
            return 0;
        }
        LocalDate first = LocalDate.ofEpochDay(Math.floorDiv(f.createTime + offset(f.createTime), 86400));
        LocalDate today = LocalDate.now(ZONE);
        return (int) ChronoUnit.DAYS.between(first, today) + 1;
    }

    static long offset(long t) {
        return ZONE.getRules().getOffset(java.time.Instant.ofEpochSecond(t)).getTotalSeconds();
    }

    /** Start of the day of the given round (seconds). */
    static long roundStart(State.Feed f, int round) {
        LocalDate first = LocalDate.ofEpochDay(Math.floorDiv(f.createTime + offset(f.createTime), 86400));
        return first.plusDays(round - 1).atStartOfDay(ZONE).toEpochSecond();
    }

    static boolean over(State.Feed f) {
        if (f.type == 4) {
            return round(f) > f.days;
        }
        return f.fixTime > 0 && now() > f.fixTime;
    }

    static State.Reply answer(State st, State.Feed f, String childId) {
        for (State.Reply r : st.replies) {
            if (r.feedId == f.id && childId.equals(r.childId) && r.round == 0) {
                return r;
            }
        }
        return null;
    }

    static State.Reply record(State st, State.Feed f, String childId, int round) {
        for (State.Reply r : st.replies) {
            if (r.feedId == f.id && childId.equals(r.childId) && r.round == round) {
                return r;
            }
        }
        return null;
    }

    static List<State.Reply> records(State st, State.Feed f, String childId) {
        List<State.Reply> list = new ArrayList<>();
        for (State.Reply r : st.replies) {
            if (r.feedId == f.id && childId.equals(r.childId)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingInt(x -> x.round));
        return list;
    }

    static State.Reply replyById(State st, String id) {
        for (State.Reply r : st.replies) {
            if (String.valueOf(r.id).equals(id)) {
                return r;
            }
        }
        throw new ApiError(40013, "记录不存在");
    }

    static boolean sameClass(Backend b, State.Reply rep, State.User child) {
        State.User other = b.userById(rep.childId);
        return other != null && child.classId != null && child.classId.equals(other.classId);
    }

    static State.Like findLike(State st, int type, String target, String userId) {
        for (State.Like l : st.likes) {
            if (l.targetType == type && l.targetId.equals(target) && l.userId.equals(userId)) {
                return l;
            }
        }
        return null;
    }

    static List<State.Comment> comments(State st, int type, String target) {
        List<State.Comment> list = new ArrayList<>();
        for (State.Comment c : st.comments) {
            if (c.targetType == type && c.targetId.equals(target)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong(c -> c.id));
        return list;
    }

    static State.Comment commentById(State st, long id) {
        for (State.Comment c : st.comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Children of the receiving classes (or one class) who answered / submitted. */
    static List<String> repliedChildren(Backend b, State.Feed f, String onlyClass) {
        List<String> done = new ArrayList<>();
        for (String cid : f.classIds) {
            if (onlyClass != null && !onlyClass.equals(cid)) {
                continue;
            }
            for (State.User s : b.studentsOf(cid)) {
                if (replied(b, f, s)) {
                    done.add(s.id);
                }
            }
        }
        return done;
    }

    static boolean replied(Backend b, State.Feed f, State.User child) {
        State.Receipt rc = b.state.receipts.get(f.id + "_" + child.id);
        switch (f.type) {
            case 1:
                return rc != null && rc.selectId != null;
            case 2:
                return answer(b.state, f, child.id) != null;
            case 3:
                return rc != null && rc.surveyEntryId != null;
            case 4:
                return record(b.state, f, child.id, Math.max(1, Math.min(round(f), f.days))) != null;
            default:
                return rc != null && rc.read;
        }
    }

    static int readCount(Backend b, State.Feed f, String onlyClass) {
        int n = 0;
        for (String cid : f.classIds) {
            if (onlyClass != null && !onlyClass.equals(cid)) {
                continue;
            }
            for (State.User s : b.studentsOf(cid)) {
                State.Receipt rc = b.state.receipts.get(f.id + "_" + s.id);
                if (rc != null && rc.read) {
                    n++;
                }
            }
        }
        return n;
    }

    static int students(Backend b, State.Feed f) {
        int n = 0;
        for (String cid : f.classIds) {
            n += b.studentsOf(cid).size();
        }
        return n;
    }

    /** 0 not seen, 1 seen, 2 done (answered, submitted, chosen). */
    static int steps(Backend b, State.Feed f, State.User child) {
        State.Receipt rc = receipt(b, f, child);
        if ((f.type == 1 && f.reply == 1 || f.type == 2 || f.type == 3) && replied(b, f, child)) {
            return 2;
        }
        return rc.read ? 1 : 0;
    }

    /** Items still waiting for the child's parent. */
    static List<State.Feed> todos(Backend b, State.User child) {
        List<State.Feed> list = new ArrayList<>();
        for (State.Feed f : sorted(b.state.feeds)) {
            if (!visible(b, f, child) || f.status == 3 || f.type == 7 || receipt(b, f, child).deleted) {
                continue;
            }
            State.Receipt rc = receipt(b, f, child);
            boolean pending;
            switch (f.type) {
                case 1:
                    pending = !rc.read || f.reply == 1 && !f.selects.isEmpty() && rc.selectId == null;
                    break;
                case 2:
                    pending = f.reply == 1 ? !over(f) && !replied(b, f, child) : !rc.read;
                    break;
                case 3:
                    pending = !over(f) && !replied(b, f, child);
                    break;
                case 4:
                    pending = now() >= f.createTime && !over(f) && !replied(b, f, child);
                    break;
                default:
                    pending = !rc.read;
            }
            if (pending) {
                list.add(f);
            }
        }
        return list;
    }

    /** ext_clock of a clock-in for a child: 0 not started, 1 to do today, 3 done today, 5 ended. */
    static JsonObject extClock(Backend b, State.Feed f, State.User child) {
        int round = round(f);
        int code;
        if (round == 0) {
            code = 0;
        } else if (round > f.days) {
            code = 5;
        } else {
            code = child != null && record(b.state, f, child.id, round) != null ? 3 : 1;
        }
        int now = Math.max(1, Math.min(round, f.days));
        return o("conduct_code", code, "first_call_time", f.createTime, "all_num", f.days, "call_num", now,
                "another_time", round >= f.days ? 0 : roundStart(f, Math.max(1, round + 1)), "alltimes", f.days,
                "nowtimes", now, "over", round > f.days ? 1 : 0, "fixtime", roundStart(f, f.days + 1));
    }

    // ---- rendering

    static JsonObject fileBean(Backend b, State.FileItem x) {
        String url = b.url(x.url);
        String ext = x.ext();
        return o("annf_id", nz(x.id), "annf_title", nz(x.title), "annf_size", String.valueOf(x.size), "annf_length", x.length,
                "annf_date", "", "annf_path", url, "annf_url", url, "annf_typedesc", nz(x.type), "annf_ext", ext,
                "annf_ftype", nz(x.type), "annf_info", "", "annf_child", "", "annf_author", "", "annf_from", "0",
                "annf_fid", nz(x.id), "annf_relativeurl", nz(x.url), "annf_thumb", x.thumb == null ? "" : b.url(x.thumb));
    }

    static JsonArray fileBeans(Backend b, List<State.FileItem> files) {
        JsonArray list = new JsonArray();
        for (State.FileItem x : files) {
            list.add(fileBean(b, x));
        }
        return list;
    }

    /** The files of an item with their uploader (L2: the app files a download under it). */
    static JsonArray fileBeans(Backend b, List<State.FileItem> files, String author) {
        JsonArray list = fileBeans(b, files);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getAsJsonObject().addProperty("annf_author", nz(author));
        }
        return list;
    }

    /** A feed item as the app's HomeBean for one child. */
    static JsonObject card(Backend b, State.Feed f, State.User child, State.User parent) {
        State.User teacher = b.userById(f.publisherId);
        State.Receipt rc = receipt(b, f, child);
        JsonArray selects = new JsonArray();
        for (State.Option op : f.selects) {
            selects.add(o("id", op.id, "content", op.content, "num", optionCount(b, f, op.id)));
        }
        JsonArray images = new JsonArray();
        for (State.FileItem x : f.files) {
            if ("image".equals(x.type)) {
                images.add(fileBean(b, x));
            }
        }
        int bannerReads = 0;
        if (f.type == 7) {
            for (State.Receipt r : b.state.receipts.values()) {
                bannerReads += r.feedId == f.id && r.read ? 1 : 0;
            }
        }
        int steps = steps(b, f, child);
        return o("ann_id", f.id, "feed_id", f.id, "feeds_user_id", f.id + "_" + child.id, "ann_type", f.type,
                "ann_title", nz(f.title), "ann_content", nz(f.content), "title", nz(f.title),
                "ann_sendtime", f.createTime, "ann_createtime", f.createTime, "ann_dateline", f.createTime,
                "ann_fixtime", f.fixTime, "wartime", f.fixTime, "ann_reply", f.reply, "reply", f.reply, "ann_status", f.status,
                "status", 1, "ann_stunum", students(b, f), "stunum", students(b, f), "ann_readnum", readCount(b, f, null),
                "readnum", readCount(b, f, null), "ann_replynum", repliedChildren(b, f, null).size(),
                "over", over(f) ? 1 : 0, "operational_steps", steps, "nj_read", rc.read, "nb_read", rc.read,
                "nb_feedback", steps == 2, "nj_fbuid", steps == 2 ? nz(rc.selectBy) : "",
                "user", b.commUser(teacher), "realname", teacher == null ? "" : teacher.name,
                "avatar", teacher == null ? "" : b.url(teacher.avatar), "subject", teacher == null ? "" : nz(teacher.subject),
                "putuid", teacher == null ? 0 : Backend.num(teacher.id),
                "relationname", b.relationName(child, parent.id), "files", fileBeans(b, f.files), "imgfiles", images,
                "selects", selects, "ann_survey", nz(f.surveyId), "ann_autocon", 0, "ann_curnum", 0,
                "stu_read_count", bannerReads, "is_top", false, "is_receive", true,
                "alltimes", f.type == 4 ? f.days : 0, "nowtimes", f.type == 4 ? Math.max(1, Math.min(round(f), f.days)) : 0,
                "ext_clock", f.type == 4 ? extClock(b, f, child) : null,
                "ext_banner", f.type == 7 ? o("route_type", f.routeType, "image", b.url(f.image), "route_url", b.url(f.routeUrl)) : null);
    }

    static int optionCount(Backend b, State.Feed f, String optionId) {
        int n = 0;
        for (State.Receipt r : b.state.receipts.values()) {
            if (r.feedId == f.id && optionId.equals(r.selectId)) {
                n++;
            }
        }
        return n;
    }

    /** A feed item as the app's NoticeDetailEntity for one child. */
    static JsonObject detail(Backend b, State.Feed f, State.User child, State.User parent) {
        State.User teacher = b.userById(f.publisherId);
        State.Receipt rc = receipt(b, f, child);
        int round = round(f);
        // a clock-in has a round every day: fretype 1 (每天)
        JsonObject info = o("ann_id", String.valueOf(f.id), "ann_type", String.valueOf(f.type), "ann_title", nz(f.title),
                "ann_content", nz(f.content), "ann_dateline", f.createTime, "ann_createtime", f.createTime,
                "ann_sendtime", f.createTime, "ann_fixtime", f.fixTime, "ann_wartime", f.fixTime, "ann_makefix", "0",
                "ann_putuid", nz(f.publisherId), "ann_status", f.status, "ann_reply", f.reply, "ann_stunum", students(b, f),
                "ann_readnum", readCount(b, f, null), "ann_replynum", repliedChildren(b, f, null).size(),
                "ann_hasatt", f.files.size() + f.panfiles.size(), "realname", teacher == null ? "" : teacher.name,
                "avatar", teacher == null ? "" : b.url(teacher.avatar), "subject", teacher == null ? "" : nz(teacher.subject),
                "ann_realstunum", String.valueOf(students(b, f)), "nb_status", rc.deleted ? 3 : 0, "nb_read", rc.read ? 1 : 0,
                "over", over(f) ? 1 : 0, "ann_public", f.isPublic, "ann_days", f.days, "ann_freq", "0", "cancall", 1,
                "nowtimes", f.type == 4 ? Math.max(1, Math.min(round, f.days)) : 0, "ann_totalnum", f.days,
                "start", f.type == 4 ? (round > 0 ? 1 : 0) : 1, "fretype", f.type == 4 ? 1 : 0, "wartime", String.valueOf(f.fixTime),
                "issuetime", f.createTime, "ann_anony", f.anony, "ann_survey", nz(f.surveyId), "feed_id", String.valueOf(f.id),
                "spread", 0, "first_call_time", f.createTime);
        JsonArray select = new JsonArray();
        for (State.Option op : f.selects) {
            int n = optionCount(b, f, op.id);
            select.add(o("id", op.id, "content", op.content, "num", n, "s_id", op.id, "s_anid", String.valueOf(f.id),
                    "s_content", op.content, "s_num", n, "checked", op.id.equals(rc.selectId)));
        }
        JsonArray classes = new JsonArray();
        for (String cid : f.classIds) {
            State.SchoolClass c = b.state.classes.get(cid);
            int students = b.studentsOf(cid).size();
            classes.add(o("nc_id", cid, "nc_type", String.valueOf(f.type), "nc_anid", String.valueOf(f.id), "nc_class", cid,
                    "nc_classname", c == null ? "" : c.name, "class_id", cid, "class_name", c == null ? "" : c.name,
                    "nc_allclass", 1, "nc_allstu", 1, "nc_alltea", 0, "nc_realstu", students, "nj_stunum", students));
        }
        JsonObject mySelect;
        if (f.type == 2 && answer(b.state, f, child.id) != null) {
            mySelect = mySelect(b, f, answer(b.state, f, child.id), parent);
        } else {
            boolean done = replied(b, f, child) && f.type != 6;
            mySelect = o("nj_id", f.id + "_" + child.id, "nj_type", String.valueOf(f.type), "nj_anid", String.valueOf(f.id),
                    "nj_recid", child.id, "nj_class", nz(child.classId), "nj_feedback", done ? 1 : 0, "nj_read", rc.read ? 1 : 0,
                    "nj_fbuid", f.type == 1 ? nz(rc.selectBy) : nz(rc.surveyBy), "nj_fbselect", nz(rc.selectId),
                    "nj_subtime", f.type == 1 ? rc.selectTime : rc.surveyTime, "user", b.commUser(child),
                    "relation_name", b.relationName(child, parent.id), "nj_role", 2);
        }
        JsonObject d = o("info", info, "files", fileBeans(b, f.files, f.publisherId), "panfiles", fileBeans(b, f.panfiles, f.publisherId),
                "select", select, "classlist", classes, "is_receive", true, "myselect", mySelect,
                "childinfo", o("realname", child.name, "avatar", b.url(child.avatar), "pnum", child.parents.size(),
                        "relationname", b.relationName(child, parent.id), "uid", child.id));
        if (f.link != null) {
            d.add("link", o("annf_url", b.url(f.link.url), "annf_title", nz(f.link.title)));
        }
        if (f.kele != null) {
            d.add("kele", o("annf_id", nz(f.kele.id), "annf_fid", nz(f.kele.id), "annf_title", nz(f.kele.title),
                    "annf_url", b.url(f.kele.url), "annf_typedesc", "ppt"));
        }
        if (f.type == 6) {
            d.add("scores", scoreRows(b, f, child));
            d.add("set", scoreSet(f));
        }
        if (f.type == 3) {
            d.add("subinfo", subInfo(b, f, child, parent));
        }
        return d;
    }

    /** An answer (or a teacher's own answer) as the app's MySelectBean. */
    static JsonObject mySelect(Backend b, State.Feed f, State.Reply rep, State.User viewer) {
        State.User child = b.userById(rep.childId);
        State.User author = b.userById(rep.parentId);
        boolean byTeacher = child == null && author != null && author.role == 1;
        JsonObject o = social(b, rep, 2, viewer);
        o.addProperty("nj_id", String.valueOf(rep.id));
        o.addProperty("nj_type", String.valueOf(f.type));
        o.addProperty("nj_anid", String.valueOf(f.id));
        o.addProperty("nj_recid", byTeacher ? author.id : rep.childId);
        o.addProperty("nj_class", child == null ? "" : nz(child.classId));
        o.addProperty("nj_feedback", 1);
        o.addProperty("nj_read", 1);
        o.addProperty("nj_fbuid", nz(rep.parentId));
        o.addProperty("nj_relation", child == null ? "" : String.valueOf(relCode(child, rep.parentId)));
        o.addProperty("nj_fbselect", "");
        o.addProperty("nj_subcon", nz(rep.content));
        o.addProperty("nj_subtime", rep.time);
        o.addProperty("nj_marktime", rep.commentTime);
        o.addProperty("nj_marktxt", nz(rep.teacherComment));
        o.addProperty("nj_goodwork", rep.excellent ? "1" : "0");
        o.addProperty("nj_role", byTeacher ? 1 : 2);
        o.addProperty("nj_putuid", nz(f.publisherId));
        o.addProperty("create_time", rep.time);
        o.add("teacher", b.commUser(b.userById(rep.commentBy != null ? rep.commentBy : f.publisherId)));
        o.add("user", b.commUser(byTeacher ? author : child));
        o.addProperty("relation_name", child == null ? "" : b.relationName(child, rep.parentId));
        o.add("files", fileBeans(b, rep.files));
        return o;
    }

    static int relCode(State.User child, String parentId) {
        State.Relation rel = Backend.relation(child, parentId);
        return rel == null ? 0 : rel.code;
    }

    /** Likes and comments of an answer or record, seen by the viewer. */
    static JsonObject social(Backend b, State.Reply rep, int type, State.User viewer) {
        String target = String.valueOf(rep.id);
        JsonArray likedUsers = new JsonArray();
        boolean liked = false;
        for (State.Like l : b.state.likes) {
            if (l.targetType == type && l.targetId.equals(target)) {
                likedUsers.add(b.commUser(b.userById(l.userId)));
                liked |= viewer != null && l.userId.equals(viewer.id);
            }
        }
        JsonArray comments = new JsonArray();
        for (State.Comment c : comments(b.state, type, target)) {
            comments.add(comment(b, c));
        }
        return o("liked", liked, "liked_count", likedUsers.size(), "liked_users", likedUsers,
                "comments", comments, "commented_count", comments.size());
    }

    static JsonObject comment(Backend b, State.Comment c) {
        return o("comment_id", String.valueOf(c.id), "parent_id", String.valueOf(c.parentId), "target_type", c.targetType,
                "target_id", c.targetId, "reply_user_id", nz(c.replyUserId), "content", c.content, "deleted", false,
                "user", b.commUser(b.userById(c.userId)),
                "reply_user", c.replyUserId == null ? null : b.commUser(b.userById(c.replyUserId)),
                "created_at", String.valueOf(c.time), "updated_at", String.valueOf(c.time), "highlight", false,
                "school_name", "");
    }

    static JsonObject zan(Backend b, State.Like l) {
        return o("id", l.id, "user", b.commUser(b.userById(l.userId)), "user_id", l.userId, "target_id", l.targetId,
                "target_type", l.targetType, "liked", true, "created_at", String.valueOf(l.time));
    }

    /** A clock-in record as the app's CalllistBean. */
    static JsonObject callBean(Backend b, State.Feed f, State.Reply rep, State.User viewer) {
        State.User child = b.userById(rep.childId);
        JsonObject o = social(b, rep, 1, viewer);
        o.addProperty("nj_id", String.valueOf(rep.id));
        o.addProperty("nj_anid", String.valueOf(f.id));
        o.addProperty("nj_num", String.valueOf(rep.round));
        o.addProperty("nj_subcon", nz(rep.content));
        o.addProperty("nj_class", child == null ? "" : nz(child.classId));
        o.addProperty("nj_recid", nz(rep.childId));
        o.addProperty("nj_status", rep.status);
        o.addProperty("nj_subtime", rep.time);
        o.addProperty("nj_relation", child == null ? "" : String.valueOf(relCode(child, rep.parentId)));
        o.addProperty("nj_fbuid", nz(rep.parentId));
        o.add("user", b.commUser(child));
        o.addProperty("relation_name", child == null ? "" : b.relationName(child, rep.parentId));
        o.add("call", o("ann_putuid", nz(f.publisherId), "ann_status", f.status));
        o.addProperty("ann_putuid", nz(f.publisherId));
        o.add("files", fileBeans(b, rep.files));
        return o;
    }

    /** A record or answer as the app's TaskReaplyDetailEntity. */
    static JsonObject replyDetail(Backend b, State.Feed f, State.Reply rep, State.User viewer) {
        int type = rep.round > 0 ? 1 : 2;
        State.User child = b.userById(rep.childId);
        State.User author = child != null ? child : b.userById(rep.parentId);
        JsonObject o = social(b, rep, type, viewer);
        State.User teacher = b.userById(f.publisherId);
        o.addProperty("num", rep.round);
        o.addProperty("class_id", child == null ? "" : nz(child.classId));
        if (f.type == 4) {
            o.add("ext_clock", extClock(b, f, child));
        }
        o.addProperty("mark_txt", nz(rep.teacherComment));
        o.addProperty("nj_status", rep.status);
        o.addProperty("sub_time", rep.time);
        o.addProperty("type", f.type);
        o.addProperty("nj_num", String.valueOf(rep.round));
        o.addProperty("sub_con", nz(rep.content));
        o.add("user", b.commUser(author));
        o.add("files", fileBeans(b, rep.files));
        o.add("info", o("create_time", f.createTime, "ann_id", String.valueOf(f.id), "receive_num", students(b, f),
                "over", over(f) ? 1 : 0, "reply_num", repliedChildren(b, f, null).size(), "warn_time", String.valueOf(f.fixTime),
                "status", f.status, "type", f.type, "put_uid", nz(f.publisherId), "user", b.commUser(teacher),
                "read_num", readCount(b, f, null), "reply", f.reply, "student_num", students(b, f), "fix_time", f.fixTime));
        o.addProperty("feedback_id", String.valueOf(rep.id));
        o.addProperty("user_role", child != null ? 2 : 1);
        o.addProperty("fb_uid", nz(rep.parentId));
        o.addProperty("ann_id", String.valueOf(f.id));
        o.addProperty("receive_id", nz(rep.childId));
        o.addProperty("feedback", 1);
        o.addProperty("good_work", rep.excellent ? 1 : 0);
        o.addProperty("relation_name", child == null ? "" : b.relationName(child, rep.parentId));
        o.addProperty("read", 1);
        o.addProperty("read_time", rep.time);
        return o;
    }

    /** The item's statistics (PTStatisticBean) with this child's own part in "stu". */
    static JsonObject statistic(Backend b, State.Feed f, State.User child, State.User viewer) {
        JsonArray selects = new JsonArray();
        for (State.Option op : f.selects) {
            JsonArray joined = new JsonArray();
            for (State.Receipt rc : b.state.receipts.values()) {
                if (rc.feedId == f.id && op.id.equals(rc.selectId)) {
                    State.User s = b.userById(rc.childId);
                    if (s != null) {
                        joined.add(o("nj_id", 0, "user", b.commUser(s), "type", f.type, "ann_id", f.id,
                                "receive_id", Backend.num(s.id), "feedback", 1, "read", 1, "reply", 1,
                                "fb_uid", rc.selectBy == null ? 0 : Backend.num(rc.selectBy),
                                "fb_select", Backend.num(op.id), "sub_time", rc.selectTime,
                                "relation_name", b.relationName(s, rc.selectBy)));
                    }
                }
            }
            selects.add(o("id", op.id, "content", op.content, "num", joined.size(), "join_stu", joined));
        }
        JsonObject stu = null;
        if (child != null) {
            State.Receipt rc = receipt(b, f, child);
            if (f.type == 2 && answer(b.state, f, child.id) != null) {
                stu = mySelect(b, f, answer(b.state, f, child.id), viewer);
            } else if (f.type == 4 && record(b.state, f, child.id, Math.max(1, Math.min(round(f), f.days))) != null) {
                stu = mySelect(b, f, record(b.state, f, child.id, Math.max(1, Math.min(round(f), f.days))), viewer);
            } else {
                boolean done = replied(b, f, child);
                String by = f.type == 1 ? rc.selectBy : rc.surveyBy;
                stu = o("nj_feedback", done ? 1 : 0, "nj_read", rc.read ? 1 : 0, "nj_fbselect", nz(rc.selectId),
                        "nj_subtime", f.type == 1 ? rc.selectTime : rc.surveyTime, "nj_recid", child.id, "nj_fbuid", nz(by),
                        "user", b.commUser(child), "relation_name", by == null ? b.relationName(child, viewer.id) : b.relationName(child, by),
                        "nj_role", 2);
            }
        }
        List<State.Reply> best = new ArrayList<>();
        for (State.Reply rep : b.state.replies) {
            if (rep.feedId == f.id && rep.excellent) {
                best.add(rep);
            }
        }
        best.sort((x, y) -> Long.compare(y.time, x.time)); // D5 the excellent answers, newest first
        JsonArray good = new JsonArray();
        for (State.Reply rep : best) {
            good.add(mySelect(b, f, rep, viewer));
        }
        int round = Math.max(1, Math.min(round(f), f.days));
        return o("ann_id", String.valueOf(f.id), "type", f.type, "create_time", f.createTime, "fix_time", f.fixTime,
                "warn_time", f.fixTime, "look_num", readCount(b, f, null), "put_uid", Backend.num(f.publisherId),
                "status", f.status, "reply", f.reply, "receive_num", students(b, f), "read_num", readCount(b, f, null),
                "reply_num", repliedChildren(b, f, null).size(), "survey_id", nz(f.surveyId),
                "all_times", f.type == 4 ? f.days : 0, "now_times", f.type == 4 ? round : 0, "over", over(f) ? 1 : 0,
                "start", f.type == 4 && round(f) == 0 ? 0 : 1, "is_call_day", f.type == 4 && round(f) > 0 && !over(f) ? 1 : 0,
                "selects", selects, "stu", stu, "good_work", good);
    }

    /** ClassClockInEntity: one child's record for a round and the class's counts. */
    static JsonObject clockState(Backend b, State.Feed f, State.User child, int round, State.User viewer) {
        JsonArray called = new JsonArray();
        State.Reply rep = record(b.state, f, child.id, round);
        if (rep != null) {
            called.add(callBean(b, f, rep, viewer));
        }
        int done = 0;
        int all = 0;
        for (State.User s : b.studentsOf(child.classId)) {
            all++;
            done += record(b.state, f, s.id, round) != null ? 1 : 0;
        }
        JsonObject ext = extClock(b, f, child);
        if (round != Math.max(1, Math.min(round(f), f.days)) && round(f) > 0) {
            ext.addProperty("conduct_code", rep != null ? 3 : round < round(f) ? 4 : 0);
        }
        return o("called_num", done, "uncalled_num", all - done, "callednum", done, "uncallnum", all - done,
                "called", called, "uncall", new JsonArray(), "ann_putuid", nz(f.publisherId), "ext_clock", ext, "ext", ext);
    }

    /** PTClockCalendarBean of a clock-in (with one child's days when given). */
    static JsonObject calendar(Backend b, State.Feed f, State.User child) {
        JsonArray days = new JsonArray();
        int due = Math.min(round(f), f.days);
        int students = students(b, f);
        for (int i = 1; i <= f.days; i++) {
            long dayStart = roundStart(f, i);
            State.Reply rep = child == null ? null : record(b.state, f, child.id, i);
            int called = 0;
            for (String cid : f.classIds) {
                for (State.User s : b.studentsOf(cid)) {
                    called += record(b.state, f, s.id, i) != null ? 1 : 0;
                }
            }
            days.add(o("times", i, "date", LocalDate.ofEpochDay(Math.floorDiv(dayStart + offset(dayStart), 86400)).toString(),
                    "start", i <= due, "called_num", child == null ? called : rep != null ? 1 : 0,
                    "uncalled_num", child == null ? students - called : i <= due && rep == null ? 1 : 0,
                    "nj_id", rep == null ? "" : String.valueOf(rep.id)));
        }
        return o("over", over(f) ? 1 : 0, "start", round(f) > 0 ? 1 : 0, "alltimes", f.days, "nowtimes", Math.max(0, due),
                "fixtime", (int) roundStart(f, f.days + 1), "title", nz(f.title), "days", f.days, "freq", "0",
                "total_num", f.days, "warn_time", "", "freq_type", 1, "fix_time", (int) roundStart(f, f.days + 1),
                "student_total_num", students, "time_list", days);
    }

    /** Score rows of a child with the class's highest, lowest, median and average per subject. */
    static JsonArray scoreRows(Backend b, State.Feed f, State.User child) {
        JsonArray rows = new JsonArray();
        Map<String, String> mine = f.scores.get(child.id);
        for (String subject : f.subjects) {
            List<Double> all = new ArrayList<>();
            for (Map<String, String> byChild : f.scores.values()) {
                try {
                    all.add(Double.parseDouble(byChild.get(subject)));
                } catch (RuntimeException e) {
                    // a missing or absent score is left out
                }
            }
            Collections.sort(all);
            String max = "", min = "", mid = "", ave = "";
            if (!all.isEmpty()) {
                max = num(all.get(all.size() - 1));
                min = num(all.get(0));
                int n = all.size();
                mid = num(n % 2 == 1 ? all.get(n / 2) : (all.get(n / 2 - 1) + all.get(n / 2)) / 2);
                double sum = 0;
                for (double v : all) {
                    sum += v;
                }
                ave = num(Math.round(sum / n * 100) / 100.0);
            }
            rows.add(o("sname", subject, "cscore", mine == null ? "" : nz(mine.get(subject)),
                    "maxscore", max, "minscore", min, "midscore", mid, "avescore", ave));
        }
        return rows;
    }

    static JsonObject scoreSet(State.Feed f) {
        return o("max", f.showMax ? "1" : "0", "min", f.showMin ? "1" : "0", "mid", f.showMid ? "1" : "0",
                "ave", f.showAve ? "1" : "0", "total", f.showTotal ? "1" : "0");
    }

    /** The child's total over the form's subjects. */
    static String totalScore(State.Feed f, State.User child) {
        double sum = 0;
        Map<String, String> mine = f.scores.get(child.id);
        for (String subject : f.subjects) {
            try {
                sum += Double.parseDouble(mine.get(subject));
            } catch (RuntimeException e) {
                // a missing score adds nothing
            }
        }
        return num(sum);
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** SubinfoBean of a survey for one child. */
    static JsonObject subInfo(Backend b, State.Feed f, State.User child, State.User parent) {
        State.Receipt rc = receipt(b, f, child);
        State.SurveyEntry entry = null;
        for (State.SurveyEntry e : b.state.surveyEntries) {
            if (e.id.equals(rc.surveyEntryId)) {
                entry = e;
            }
        }
        String submitter = "";
        if (rc.surveyBy != null) {
            submitter = child.name + "的" + b.relationName(child, rc.surveyBy);
        }
        return o("info", o("ann_status", f.status), "survey", nz(f.surveyId), "subrelation", submitter, "anony", f.anony,
                "hassub", entry != null ? 1 : 0, "subuid", nz(rc.surveyBy), "subid", entry == null ? "" : entry.id,
                "mymark", child.name, "myrelation", b.relationName(child, parent.id), "jwt", entry == null ? "" : nz(entry.jwt),
                "childinfo", o("realname", child.name, "pnum", String.valueOf(child.parents.size())));
    }

    /** SurveyInfoEntity for the survey page. */
    static JsonObject surveyInfo(Backend b, State.Feed f, State.User child, State.User parent) {
        State.User teacher = b.userById(f.publisherId);
        State.Receipt rc = receipt(b, f, child);
        return o("info", o("ann_id", String.valueOf(f.id), "ann_type", String.valueOf(f.type), "ann_title", nz(f.title),
                        "ann_content", nz(f.content), "ann_status", f.status, "nb_status", rc.deleted ? 3 : 0,
                        "ann_survey", nz(f.surveyId), "ann_anony", String.valueOf(f.anony),
                        "realname", teacher == null ? "" : teacher.name, "subject", teacher == null ? "" : nz(teacher.subject)),
                "childinfo", o("realname", child.name, "pnum", String.valueOf(child.parents.size())),
                "subinfo", subInfo(b, f, child, parent));
    }

    static List<State.ScoreRecord> scoreRecords(Backend b, Req r) {
        State.User child = b.myChild(r, r.need("child_id", "孩子"));
        String teacher = r.s("teacher_id");
        long[] range = timeRange(r.i("time", 1));
        List<State.ScoreRecord> list = new ArrayList<>();
        for (State.ScoreRecord s : b.state.scoreRecords) {
            if (s.childId.equals(child.id) && (teacher.isEmpty() || "0".equals(teacher) || teacher.equals(s.teacherId))
                    && (r.s("class_id").isEmpty() || r.s("class_id").equals(s.classId))
                    && s.time >= range[0] && s.time < range[1]) {
                list.add(s);
            }
        }
        list.sort((x, y) -> Long.compare(y.id, x.id));
        return list;
    }

    /** [start, end) of: 0 today, 1 this week, 2 last week, 3 this month, 4 last month, 5 the last year. */
    static long[] timeRange(int time) {
        LocalDate today = LocalDate.now(ZONE);
        LocalDate from;
        LocalDate to = today.plusDays(1);
        switch (time) {
            case 0:
                from = today;
                break;
            case 2:
                to = today.minusDays(today.getDayOfWeek().getValue() - 1);
                from = to.minusDays(7);
                break;
            case 3:
                from = today.withDayOfMonth(1);
                break;
            case 4:
                to = today.withDayOfMonth(1);
                from = to.minusMonths(1);
                break;
            case 5:
                from = today.minusYears(1);
                break;
            default:
                from = today.minusDays(today.getDayOfWeek().getValue() - 1);
        }
        return new long[]{from.atStartOfDay(ZONE).toEpochSecond(), to.atStartOfDay(ZONE).toEpochSecond()};
    }

    /**
     * The "files" parameter: Base64 of "name:size:ext:address:seconds" entries joined by "||";
     * each address must be a file uploaded to this server.
     */
    static List<State.FileItem> parseFiles(Backend b, String param) {
        List<State.FileItem> list = new ArrayList<>();
        if (param == null || param.isEmpty()) {
            return list;
        }
        String text = new String(Base64.getMimeDecoder().decode(param), StandardCharsets.UTF_8);
        for (String entry : text.split("\\|\\|")) {
            String[] p = entry.split(":");
            if (p.length < 5) {
                throw new ApiError(1005, "附件格式不正确");
            }
            StringBuilder address = new StringBuilder(p[3]);
            for (int i = 4; i < p.length - 1; i++) {
                address.append(':').append(p[i]);
            }
            String url = address.toString();
            String path = url.startsWith(b.base) ? url.substring(b.base.length()) : url;
            if (!b.state.objects.containsKey(path)) {
                throw new ApiError(1006, "附件未上传：" + p[0]);
            }
            State.FileItem x = new State.FileItem();
            x.id = String.valueOf(b.state.newId());
            x.title = p[0];
            x.url = path;
            x.size = Backend.num(p[1]);
            x.length = (int) Backend.num(p[p.length - 1]);
            String ext = p[2].toLowerCase();
            x.type = Pages.typeOf(ext);
            if ("video".equals(x.type)) {
                x.thumb = "/files/thumb/" + x.id + ".png";
                Pages.hold(b, x.thumb);
            }
            list.add(x);
        }
        return list;
    }
}
