/*
 * Backend stand-in (not the real server): accounts, children and classes, the profile, WeChat
 * binding, account deletion, the app config, OSS signing and the update check (jobs A, B, K, M).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.Backend.ApiError;
import backend.Backend.Req;

import static backend.Backend.a;
import static backend.Backend.now;
import static backend.Backend.nz;
import static backend.Backend.o;

class AccountApi {

    static void register(Backend b) {
        State st = b.state;

        // A1 server clock (seconds)
        b.route("GET", "/v1/api/common/time", false, r -> String.valueOf(now()));

        // A5, A8, A9, K5 SMS code
        b.route("POST", "/v2/global/account/code/SMS", false, r -> {
            String mobile = mobile(r);
            if ("2".equals(r.s("type")) && findByMobile(st, mobile) == null) {
                throw new ApiError(20001, "该手机号未注册");
            }
            b.sendSms(mobile);
            return new Backend.Msg("验证码已发送", "");
        });

        // A6 password log in
        b.route("POST", "/v2/global/account/login", false, r -> {
            State.User u = findByMobile(st, mobile(r));
            if (u == null) {
                throw new ApiError(20001, "账号不存在");
            }
            if (u.password == null || u.password.isEmpty()) {
                throw new ApiError(20004, "账号未设置密码，请用验证码登录");
            }
            if (!u.password.equals(r.s("password"))) {
                throw new ApiError(20002, "密码错误");
            }
            return o("token", b.issueToken(u.id));
        });

        // A5 SMS log in; a new number gets a new parent account
        b.route("POST", "/v2/global/account/login/phone", false, r -> {
            String mobile = mobile(r);
            b.checkSms(mobile, r.need("code", "验证码"));
            State.User u = findByMobile(st, mobile);
            if (u == null) {
                u = newParent(b, mobile);
            }
            return o("token", b.issueToken(u.id));
        });

        b.route("GET", "/v2/users/current", true, r -> userInfo(b, r.user, Backend.tokenOf(r)));

        // A7 WeChat log in: a linked identity gets a token, an unknown one is to be linked (A8)
        b.route("POST", "/v2/global/wechat/login", false, r -> {
            String openId = r.need("open_id", "open_id");
            r.need("access_token", "access_token");
            State.User u = findByOpenId(st, openId);
            if (u == null) {
                return o("id", 0, "type", 0);
            }
            return o("token", b.issueToken(u.id), "id", Backend.num(u.id), "user_id", Backend.num(u.id),
                    "user", userInfo(b, u, ""), "type", 1, "last_login", String.valueOf(now()),
                    "created_at", String.valueOf(now()));
        });

        // A8, K6 link WeChat to the signed-in account
        b.route("POST", "/v2/global/wechat/bind", true, r -> {
            String openId = r.need("open_id", "open_id");
            r.need("access_token", "access_token");
            State.User other = findByOpenId(st, openId);
            if (other != null && other != r.user) {
                throw new ApiError(20005, "该微信已绑定其他账号");
            }
            r.user.wechatOpenId = openId;
            return o("token", Backend.tokenOf(r), "id", Backend.num(r.user.id), "user_id", Backend.num(r.user.id),
                    "user", userInfo(b, r.user, Backend.tokenOf(r)), "type", 1);
        });

        // K6 WeChat link state (GET) and unlink (DELETE)
        b.route("GET", "/v2/global/account/bind", true, r -> r.user.wechatOpenId == null ? o("type", 0)
                : o("type", 1, "user", userInfo(b, r.user, ""), "user_id", Backend.num(r.user.id)));
        b.route("DELETE", "/v2/global/account/bind", true, r -> {
            if (r.user.wechatOpenId == null) {
                throw new ApiError(20006, "未绑定微信");
            }
            r.user.wechatOpenId = null;
            return o("type", 0);
        });

        // A9, K5 set a password with an SMS code
        b.route("POST", "/v2/global/account/password/reset", false, r -> {
            String mobile = mobile(r);
            String password = r.need("password", "密码");
            if (password.length() < 6 || password.length() > 16 || password.contains(" ")) {
                throw new ApiError(1002, "密码应为6-16位字符，不能包含空格");
            }
            State.User u = findByMobile(st, mobile);
            if (u == null) {
                throw new ApiError(20001, "该手机号未注册");
            }
            b.checkSms(mobile, r.need("code", "验证码"));
            u.password = password;
            return new Backend.Msg("密码设置成功", "");
        });

        // K2, K3, K4, B7 profile
        b.route("PUT", "/v2/global/account/profile", true, r -> {
            if (r.p.containsKey("real_name")) {
                String name = r.s("real_name");
                if (name.isEmpty() || name.length() > 20) {
                    throw new ApiError(1002, "姓名应为1-20个字");
                }
                r.user.name = name;
            }
            if (!r.s("avatar").isEmpty()) {
                r.user.avatar = uploaded(b, r.s("avatar"));
            }
            if (!r.s("gender").isEmpty()) {
                r.user.gender = r.i("gender", 0);
            }
            if (!r.s("subject").isEmpty()) {
                r.user.subject = r.s("subject");
            }
            return "";
        });

        // K11 account deletion: an SMS code to the account's number, then the deletion
        b.route("POST", "/v2/bb/account/cancellation/check", true, r -> {
            b.sendSms(r.user.mobile);
            return new Backend.Msg("验证码已发送至" + mask(r.user.mobile), o());
        });
        b.route("POST", "/v2/bb/account/cancellation", true, r -> {
            b.checkSms(r.user.mobile, r.need("code", "验证码"));
            State.User u = r.user;
            u.deleted = true;
            st.users.remove(u.id);
            st.tokens.values().removeIf(s -> s.userId.equals(u.id));
            for (State.User child : st.users.values()) {
                child.parents.removeIf(rel -> rel.parentId.equals(u.id));
            }
            for (State.Talk t : st.talks) {
                t.members.remove(u.id);
            }
            return new Backend.Msg("账号已注销", "");
        });

        // B3, B16, I1 my children
        b.route("GET", "/v2/bb/account/children", true, r -> {
            JsonArray list = new JsonArray();
            for (State.User child : b.childrenOf(r.user)) {
                JsonObject c = b.childEntity(child, r.user.id);
                c.addProperty("todoCount", FeedApi.todos(b, child).size());
                list.add(c);
            }
            return list;
        });

        b.route("GET", "/v2/bb/children/{id}", true, r -> b.childEntity(b.myChild(r, r.var("id")), r.user.id));

        // B10, B11, B12 the child's name, gender or avatar
        b.route("POST", "/v1/api/userstep/alterchinfo", true, r -> {
            State.User child = b.myChild(r, r.need("chid", "孩子"));
            if (r.p.containsKey("chname")) {
                String name = r.s("chname");
                if (name.isEmpty() || name.length() > 20) {
                    throw new ApiError(1002, "姓名应为1-20个字");
                }
                child.name = name;
            }
            if (!r.s("gender").isEmpty()) {
                child.gender = r.i("gender", 0);
            }
            if (!r.s("avatar").isEmpty()) {
                child.avatar = uploaded(b, r.s("avatar"));
            }
            return "";
        });

        // B13 the child leaves its class
        b.route("POST", "/v1/api/group/exitclass", true, r -> {
            State.User child = b.myChild(r, r.need("uid", "孩子"));
            if (!r.s("cid").equals(child.classId)) {
                throw new ApiError(30003, "孩子不在该班级");
            }
            child.classId = "";
            SocialApi.syncTalks(b);
            return new Backend.Msg("已退出班级", "");
        });

        // B14 unlink a child
        b.route("DELETE", "/v2/bb/account/children/{id}", true, r -> {
            State.User child = b.myChild(r, r.var("id"));
            child.parents.removeIf(rel -> rel.parentId.equals(r.user.id));
            SocialApi.syncTalks(b);
            return "";
        });

        // B7, B8 find a class by its code
        b.route("GET", "/v2/bb/classes/code_{code}", true, r -> {
            for (State.SchoolClass c : st.classes.values()) {
                if (c.code.equals(r.var("code"))) {
                    return b.classEntity(c);
                }
            }
            throw new ApiError(30001, "班级不存在，请核对班级号");
        });

        b.route("GET", "/v1/api/userstep/relations", true, r -> a(st.relations));

        // B7 children of the class with this name (to pick an existing one)
        b.route("GET", "/v2/global/classes/{cid}/students/name_{name}", true, r -> {
            JsonArray list = new JsonArray();
            for (State.User child : b.studentsOf(r.var("cid"))) {
                if (child.name.equals(r.var("name"))) {
                    list.add(b.childEntity(child, r.user.id));
                }
            }
            return list;
        });

        b.route("GET", "/v2/users/avatars", true, r -> {
            List<String> list = new ArrayList<>();
            for (String path : st.avatars) {
                list.add(b.url(path));
            }
            return list;
        });

        // B7 a new child linked to me
        b.route("POST", "/v2/global/account/children", true, r -> {
            String name = r.need("child_name", "孩子姓名");
            int code = relationCode(st, r);
            State.User child = new State.User();
            child.id = String.valueOf(st.newId());
            child.role = 2;
            child.name = name;
            child.gender = r.i("child_gender", 0);
            child.avatar = r.s("avatar").isEmpty() ? "" : uploaded(b, r.s("avatar"));
            child.classId = "";
            child.parents.add(new State.Relation(r.user.id, code, st.relations.get(code - 1)));
            st.users.put(child.id, child);
            return o("user_id", child.id);
        });

        // B7 link an existing child of the class
        b.route("POST", "/v2/global/account/children/bind", true, r -> {
            State.User child = b.userById(r.need("child_id", "孩子"));
            if (child == null || child.role != 2) {
                throw new ApiError(30002, "孩子不存在");
            }
            int code = relationCode(st, r);
            if (Backend.relation(child, r.user.id) != null) {
                throw new ApiError(30004, "你已关联该孩子");
            }
            for (State.Relation rel : child.parents) {
                if (rel.code == code) {
                    throw new ApiError(30005, "该孩子的" + rel.name + "已存在");
                }
            }
            child.parents.add(new State.Relation(r.user.id, code, st.relations.get(code - 1)));
            SocialApi.syncTalks(b);
            return "";
        });

        // B7, B8 put the child in a class (join or move)
        b.route("POST", "/v2/global/classes/{cid}/parents", true, r -> {
            State.SchoolClass c = st.classes.get(r.var("cid"));
            if (c == null) {
                throw new ApiError(30001, "班级不存在");
            }
            State.User child = b.myChild(r, r.need("child_id", "孩子"));
            // a classmate just linked (B7) is already in the class: joining again keeps it there
            child.classId = c.id;
            SocialApi.syncTalks(b);
            return new Backend.Msg("已加入" + c.name, "");
        });

        // B15 the child's face photo for attendance
        b.route("GET", "/v1/api/third/faceimginfo", true, r -> {
            State.User child = b.myChild(r, r.need("chid", "孩子"));
            return child.faceImg == null ? "" : b.url(child.faceImg);
        });
        b.route("POST", "/v1/api/third/faceimg", true, r -> {
            State.User child = b.myChild(r, r.need("chid", "孩子"));
            String avatar = r.need("avatar", "照片");
            String path = avatar.startsWith(b.base) ? avatar.substring(b.base.length()) : avatar;
            if (!st.objects.containsKey(path)) {
                throw new ApiError(1003, "照片未上传");
            }
            child.faceImg = path;
            return "";
        });

        // B17 class teachers
        b.route("GET", "/v2/classes/{cid}/members/count", true, r -> {
            State.SchoolClass c = klass(st, r.var("cid"));
            int role = r.i("class_role", 1);
            int count = role == 1 ? c.teacherIds.size() : b.studentsOf(c.id).size();
            return o("count", count, "class_name", c.name, "school_name", nz(c.schoolName));
        });
        b.route("GET", "/v2/classes/{cid}/teachers", true, r -> {
            State.SchoolClass c = klass(st, r.var("cid"));
            JsonArray list = new JsonArray();
            for (String id : c.teacherIds) {
                State.User t = b.userById(id);
                if (t != null) {
                    JsonObject e = b.commUser(t);
                    e.addProperty("title", id.equals(c.ownerId) ? "班主任" : t.subject + "老师");
                    e.addProperty("class_id", c.id);
                    // class_role 1: the head teacher (the list marks them)
                    e.addProperty("class_role", id.equals(c.ownerId) ? 1 : 2);
                    list.add(e);
                }
            }
            return list;
        });

        // N6 remote config: micro-course site, OSS, survey pages
        b.route("GET", "/v2/common/config", false, r -> {
            JsonArray buckets = new JsonArray();
            for (String bucket : st.buckets) {
                buckets.add(o("name", bucket, "host", b.base));
            }
            return o("weike", b.base + "/weike/home",
                    "file_config", o("endpoint", "http://127.0.0.1:" + b.oss.port(), "buckets", buckets),
                    "jsj", o("sub_form", b.base + "/survey/f/", "sub_detail", b.base + "/survey/f/",
                            "detail", b.base + "/survey/f/"));
        });

        // L8 OSS: the server signs the SDK's string to sign with its secret
        b.route("POST", "/v2/global/file/upload/sign", true, r -> {
            String content = r.need("sign_content", "sign_content");
            if (!content.startsWith("PUT\n") && !content.startsWith("POST\n") && !content.startsWith("GET\n")) {
                throw new ApiError(1004, "签名内容不合法");
            }
            String sign = "OSS " + st.ossAccessKeyId + ":" + hmac(st.ossSecret, content);
            st.ossSigned.put(sign, content);
            return o("sign", sign);
        });

        // L1, L2, L4 download signature (appended as ?sign= to file addresses)
        b.route("GET", "/v1/api/common/sign", true, r -> {
            String content = "download:" + r.user.id + ":" + now();
            String sign = hmac(st.ossSecret, content);
            st.ossSigned.put(sign, content);
            return o("sign", sign, "bucketName", st.buckets.isEmpty() ? "" : st.buckets.get(0));
        });

        // M1, M2 update check (under the update URL setting, /update/): hasupdate "4" up to date,
        // "1" newer version, "0" forced
        b.route("GET", "/update/api/firewares/upware", false, r -> {
            State.Version v = st.version;
            String current = r.s("buildversion");
            boolean older = compareVersions(current, v.version) < 0;
            boolean forced = older && !current.isEmpty() && compareVersions(current, v.minVersion) < 0;
            return o("version", v.version, "hasupdate", !older ? "4" : forced ? "0" : "1",
                    "forceupdate", forced ? 1 : 0, "firewareurl", older ? b.url(v.apk) : "",
                    "firewarelog", older ? v.log : "", "fromApp", r.s("productmodel"));
        });
        // M3 the background check (RequestService)
        b.route("POST", "/update/api/firewares/upwarenew", false, r -> {
            State.Version v = st.version;
            String current = r.s("buildversion");
            boolean older = compareVersions(current, v.version) < 0;
            return o("version", older ? v.version : current, "firewareurl", older ? b.url(v.apk) : "",
                    "forceupdate", older && !current.isEmpty() && compareVersions(current, v.minVersion) < 0, "firewarelog", v.log);
        });
    }

    static JsonObject userInfo(Backend b, State.User u, String token) {
        boolean hasChild = !b.childrenOf(u).isEmpty();
        return o("user_id", u.id, "token", token, "real_name", nz(u.name), "avatar", b.url(u.avatar),
                "mobile", u.mobile, "user_step", hasChild ? "2" : "1", "gender", String.valueOf(u.gender),
                "subject", nz(u.subject), "grade", "", "password_unsettled", u.password == null || u.password.isEmpty() ? 1 : 0,
                "has_child", hasChild, "rc", o("rc_user_id", Backend.imId(u), "rc_token", u.imToken),
                "school", o("name", b.teacherSchool(u)), "virtualClassId", "", "ketang_uid", u.id,
                "upload_prefix", "u" + u.id, "edu", o("edu_authentication", true, "cert_url", ""));
    }

    static State.User newParent(Backend b, String mobile) {
        State.User u = new State.User();
        u.id = String.valueOf(b.state.newId());
        u.role = 3;
        u.mobile = mobile;
        u.name = "";
        u.imToken = "im-" + u.id + "-" + Long.toHexString(b.random.nextLong());
        b.state.users.put(u.id, u);
        b.im.addUser(u.imToken, Backend.imId(u));
        return u;
    }

    /** An address of a file on this server must be one that was uploaded (or a served file). */
    static String uploaded(Backend b, String url) {
        if (url.startsWith(b.base)) {
            String path = url.substring(b.base.length());
            if (!b.state.objects.containsKey(path)) {
                throw new ApiError(1006, "图片未上传");
            }
        }
        return url;
    }

    static String mobile(Req r) {
        String mobile = r.need("mobile", "手机号码");
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            throw new ApiError(1002, "请输入正确的11位手机号码");
        }
        return mobile;
    }

    static State.User findByMobile(State st, String mobile) {
        for (State.User u : st.users.values()) {
            if (u.role != 2 && !u.deleted && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    static State.User findByOpenId(State st, String openId) {
        for (State.User u : st.users.values()) {
            if (!u.deleted && openId.equals(u.wechatOpenId)) {
                return u;
            }
        }
        return null;
    }

    static State.SchoolClass klass(State st, String id) {
        State.SchoolClass c = st.classes.get(id);
        if (c == null) {
            throw new ApiError(30001, "班级不存在");
        }
        return c;
    }

    static int relationCode(State st, Req r) {
        int code = r.i("relation", 0);
        if (code < 1 || code > st.relations.size()) {
            throw new ApiError(1002, "请选择与孩子的关系");
        }
        return code;
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? nz(mobile) : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    static String hmac(String secret, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions ("3.1.9" < "3.2.0"); a missing one counts as 0. */
    static int compareVersions(String x, String y) {
        String[] p = nz(x).split("\\D+");
        String[] q = nz(y).split("\\D+");
        for (int i = 0; i < Math.max(p.length, q.length); i++) {
            long a = i < p.length ? Backend.num(p[i]) : 0;
            long c = i < q.length ? Backend.num(q[i]) : 0;
            if (a != c) {
                return Long.compare(a, c);
            }
        }
        return 0;
    }
}
