/*
 * Backend stand-in (not the real server): what is not the JSON API: the files the state holds (the
 * seed's get generated small images, voice, video and documents, or the APK; with Range support), the
 * objects that oss-android-sdk uploads (OssServer takes the PUTs; they are served here at /<key>), the
 * attendance server's face upload, and simple HTML pages (agreements, login help, survey form and
 * results, parent-class lessons, micro-course site).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonElement;

import backend.Backend.ApiError;
import backend.Backend.Raw;
import backend.Backend.Req;

import static backend.Backend.now;
import static backend.Backend.nz;
import static backend.Backend.o;

class Pages {

    static void register(Backend b) {
        State st = b.state;

        // the files the state holds: the seed's get their bytes now; an uploaded object is served as stored
        holdFiles(b, Backend.GSON.toJsonTree(st));
        hold(b, SocialApi.GROUP_AVATAR);
        b.route("GET", "/files/*", false, r -> {
            if (!r.s("sign").isEmpty() && !st.ossSigned.containsKey(r.s("sign"))) {
                return new Raw(403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
            }
            State.Blob blob = st.objects.get(r.path);
            if (blob == null) {
                return new Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return bytes(r, blob);
        });

        // uploaded objects, at the address the app makes of them: the bucket's host (this server),
        // "/" and the key, <upload_prefix>/m/<date>/<name>
        b.route("GET", "/{prefix}/m/*", false, r -> ossGet(b, r));

        // B15 the attendance server (UploadFaceUtil): {code, message, result}
        b.route("POST", "/attendance/integrate/business/uploadStudentFeatureImg", false, r -> {
            State.User child = b.userById(r.s("student_uid"));
            State.User parent = b.userById(r.s("user_id"));
            if (child == null || parent == null || Backend.relation(child, parent.id) == null) {
                return Raw.json(o("code", -1, "message", "学生信息不正确"));
            }
            byte[] img = decodeImage(r.s("img"));
            if (img == null) {
                return Raw.json(o("code", -2, "message", "图片不合格"));
            }
            String path = "/attendance/faces/" + child.id + "_" + st.newId() + ".jpg";
            st.objects.put(path, new State.Blob("image/jpeg", img));
            return Raw.json(o("code", 0, "message", "ok", "result", b.base + path));
        });
        b.route("POST", "/attendance/integrate/business/uploadUserFeatureImg", false, r -> {
            State.User u = b.userById(r.s("uid"));
            byte[] img = decodeImage(r.s("img"));
            if (u == null || img == null) {
                return Raw.json(o("code", -2, "message", "图片不合格"));
            }
            String path = "/attendance/faces/" + u.id + "_" + st.newId() + ".jpg";
            st.objects.put(path, new State.Blob("image/jpeg", img));
            u.faceImg = path;
            return Raw.json(o("code", 0, "message", "ok", "result", o("status", "1", "feature_img", b.base + path, "errorMsg", "")));
        });
        b.route("POST", "/attendance/integrate/business/getUserFeatureImg", false, r -> {
            State.User u = b.userById(r.s("uid"));
            boolean has = u != null && u.faceImg != null;
            return Raw.json(o("code", 0, "message", "ok", "result", o("status", has ? "1" : "0",
                    "feature_img", has ? b.url(u.faceImg) : "", "errorMsg", "")));
        });
        b.route("GET", "/attendance/faces/*", false, r -> {
            State.Blob blob = st.objects.get(r.path);
            return blob == null ? new Raw(404, "text/plain", new byte[0]) : bytes(r, blob);
        });

        // A2, A10, K15 agreements and login help (the part after "#" stays in the page)
        b.route("GET", "/agreement/user", false, r -> Raw.html(page("用户协议",
                "<p>欢迎使用班班家长。使用本应用即表示你同意本协议。</p><p>你应妥善保管账号和密码，不得将账号借与他人使用。</p>")));
        b.route("GET", "/agreement/privacy", false, r -> Raw.html(page("隐私政策",
                "<p>我们只为提供班级服务收集必要的信息：手机号码、孩子的姓名与班级、你提交的作答和打卡内容。</p>"
                        + "<p>你可以在“设置-注销账号”中删除你的账号。</p>")));
        b.route("GET", "/discover/*", false, r -> Raw.html(page("登录帮助",
                "<p>1. 忘记密码：在登录页点击“忘记密码”，用短信验证码重新设置。</p>"
                        + "<p>2. 收不到验证码：请确认手机号码正确，或点击“语音验证码”。</p>")));
        b.route("GET", "/weike/home", false, r -> Raw.html(page("微课", "<ul><li>如何陪孩子阅读</li><li>学习习惯养成</li></ul>")));
        b.route("GET", "/parentclass/lesson/{id}", false, r -> {
            for (State.Lesson l : st.lessons) {
                if (String.valueOf(l.id).equals(r.var("id"))) {
                    return Raw.html(page(l.title, "<p>" + esc(nz(l.body)) + "</p><video id=\"v\"></video>"
                            + "<script>function video_pause(){var v=document.getElementById('v');if(v)v.pause();}</script>"));
                }
            }
            return new Raw(404, "text/html; charset=utf-8", page("未找到", "").getBytes(StandardCharsets.UTF_8));
        });
        // L6 courseware pages: the token (base64 of {uid, token, from}) must carry a work code the
        // workcode endpoint gave to that user; a slide page shows the courseware of that id
        b.route("GET", "/mobi/teacher/banban/*", false, r -> {
            String uid = "";
            String code = "";
            try {
                String json = new String(Base64.getMimeDecoder().decode(r.s("token").replace(' ', '+')), StandardCharsets.UTF_8);
                com.google.gson.JsonObject t = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
                uid = t.get("uid").getAsString();
                code = t.get("token").getAsString();
            } catch (RuntimeException e) {
                // no token, or not one the app builds
            }
            if (uid.isEmpty() || !uid.equals(st.workCodes.get(code))) {
                return new Raw(403, "text/html; charset=utf-8", page("登录已失效", "<p>请重新打开课件</p>").getBytes(StandardCharsets.UTF_8));
            }
            String rest = r.var("rest");
            String title = "课件";
            for (State.Feed f : st.feeds) {
                if (f.kele != null && rest.equals("slide/" + f.kele.id)) {
                    title = f.kele.title;
                }
            }
            return Raw.html(page(title, "<p>课件：" + esc(rest) + "</p>"));
        });
        // banners, links, the online classroom (WebViewActivity may load them with a POST body)
        Backend.Handler simplePage = r -> Raw.html(page(r.var("name").equals("banner") ? bannerTitle(b, r.var("id")) : "班班",
                "<p>" + esc(r.var("name")) + " " + esc(r.var("id")) + "</p>"
                        + "<script>function backAuth(a){document.body.setAttribute('data-token',a&&a.token);}function goback(){history.back();}</script>"));
        b.route("GET", "/pages/{name}/{id}", false, simplePage);
        b.route("POST", "/pages/{name}/{id}", false, simplePage);

        // E2, E3 the survey page: form, submission (answers the entry id the page hands to
        // NativeApi.CsubSurvey), one entry, all entries
        b.route("GET", "/survey/f/{sid}", false, r -> Raw.html(surveyForm(b, survey(b, r.var("sid")), r)));
        b.route("POST", "/survey/f/{sid}", false, r -> {
            State.Feed f = survey(b, r.var("sid"));
            if (FeedApi.over(f)) {
                throw new ApiError(10025, "调查已截止");
            }
            State.SurveyEntry e = new State.SurveyEntry();
            for (State.Question q : f.questions) {
                String answer = r.s(q.id);
                if (answer.isEmpty() && !q.options.isEmpty()) {
                    throw new ApiError(1001, "请回答：" + q.title);
                }
                if (!q.options.isEmpty() && !q.options.contains(answer)) {
                    throw new ApiError(1002, "选项不存在：" + answer);
                }
                e.answers.put(q.id, answer);
            }
            e.id = "e" + st.newId();
            e.surveyId = f.surveyId;
            e.feedId = f.id;
            e.time = now();
            e.jwt = UUID.randomUUID().toString().replace("-", "");
            st.surveyEntries.add(e);
            return o("subid", e.id);
        });
        b.route("GET", "/survey/f/{sid}/entry-public-search/{sub}", false, r -> {
            State.Feed f = survey(b, r.var("sid"));
            for (State.SurveyEntry e : st.surveyEntries) {
                if (e.id.equals(r.var("sub")) && e.surveyId.equals(f.surveyId)) {
                    if (!nz(e.jwt).equals(r.s("jwt_token"))) {
                        return new Raw(403, "text/html; charset=utf-8", page("无权查看", "").getBytes(StandardCharsets.UTF_8));
                    }
                    StringBuilder html = new StringBuilder("<p>已提交</p><dl>");
                    for (State.Question q : f.questions) {
                        html.append("<dt>").append(esc(q.title)).append("</dt><dd>").append(esc(nz(e.answers.get(q.id)))).append("</dd>");
                    }
                    return Raw.html(page(f.title, html + "</dl>"));
                }
            }
            return new Raw(404, "text/html; charset=utf-8", page("未找到", "").getBytes(StandardCharsets.UTF_8));
        });
        b.route("GET", "/survey/f/{sid}/(entries:entries)", false, r -> {
            State.Feed f = survey(b, r.var("sid"));
            StringBuilder html = new StringBuilder();
            for (State.Question q : f.questions) {
                html.append("<h3>").append(esc(q.title)).append("</h3><ul>");
                for (String op : q.options) {
                    int n = 0;
                    for (State.SurveyEntry e : st.surveyEntries) {
                        n += e.surveyId.equals(f.surveyId) && op.equals(e.answers.get(q.id)) ? 1 : 0;
                    }
                    html.append("<li>").append(esc(op)).append("：").append(n).append("</li>");
                }
                html.append("</ul>");
            }
            return Raw.html(page(f.title, html.toString()));
        });
    }

    // ---- OSS

    static Object ossGet(Backend b, Req r) {
        State.Blob blob = b.state.objects.get(r.path);
        return blob == null ? ossError(404, "NoSuchKey", "The specified key does not exist.") : bytes(r, blob);
    }

    /** Stores an upload signed by the sign endpoint for this PUT and this object. */
    static Object ossPut(Backend b, Req r) throws Exception {
        String signed = b.state.ossSigned.get(nz(r.headers.getFirst("Authorization")));
        // OSS checks the Authorization header by recomputing the signature from the secret key and
        // the request itself; this stub only looks the header up among the strings the sign
        // endpoint stored, and then checks just that the stored text starts with "PUT\n" and ends
        // with the object path.
        if (signed == null || !signed.startsWith("PUT\n") || !signed.endsWith(r.path)) {
            return ossError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match.");
        }
        String md5Header = r.headers.getFirst("Content-MD5");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(r.body);
        if (md5Header != null && !md5Header.isEmpty() && !md5Header.equals(Base64.getEncoder().encodeToString(md5))) {
            return ossError(400, "InvalidDigest", "The Content-MD5 you specified is not valid.");
        }
        String type = r.headers.getFirst("Content-Type");
        b.state.objects.put(r.path, new State.Blob(type == null || type.isEmpty() ? "application/octet-stream" : type, r.body));
        Raw raw = new Raw(200, null, new byte[0]);
        raw.headers.put("ETag", "\"" + hex(md5).toUpperCase() + "\"");
        raw.headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        raw.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(r.body)));
        raw.headers.put("Content-MD5", Base64.getEncoder().encodeToString(md5));
        return raw;
    }

    static Raw ossError(int status, String code, String message) {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        Raw raw = new Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        raw.headers.put("x-oss-request-id", requestId);
        return raw;
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), the checksum OSS sends in x-oss-hash-crc64ecma. */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte x : data) {
            crc ^= x & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    // ---- files

    /** Serves bytes, honouring a Range header ("bytes=start-" or "bytes=start-end"). */
    static Raw bytes(Req r, State.Blob blob) {
        byte[] all = blob.bytes;
        String range = r.headers.getFirst("Range");
        // Only a "start-" or "start-end" range is read: a suffix range such as "bytes=-500" leaves
        // p[0] empty, so parseLong throws and the whole object comes back with 200, whereas OSS
        // answers that range with the last 500 bytes.
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", 2);
            try {
                long start = Long.parseLong(p[0].trim());
                long end = p.length > 1 && !p[1].trim().isEmpty() ? Long.parseLong(p[1].trim()) : all.length - 1;
                end = Math.min(end, all.length - 1);
                if (start > end || start >= all.length) {
                    Raw raw = new Raw(416, "text/plain", new byte[0]);
                    raw.headers.put("Content-Range", "bytes */" + all.length);
                    return raw;
                }
                byte[] part = new byte[(int) (end - start + 1)];
                System.arraycopy(all, (int) start, part, 0, part.length);
                Raw raw = new Raw(206, blob.type, part);
                raw.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
                raw.headers.put("Accept-Ranges", "bytes");
                return raw;
            } catch (NumberFormatException e) {
                // not a range we read: the whole file
            }
        }
        Raw raw = new Raw(200, blob.type, all);
        raw.headers.put("Accept-Ranges", "bytes");
        return raw;
    }

    static String typeOf(String ext) {
        switch (ext.toLowerCase()) {
            case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp":
                return "image";
            case "mp4": case "mov": case "3gp": case "avi": case "m4v":
                return "video";
            case "mp3": case "wav": case "amr": case "aac": case "m4a":
                return "audio";
            case "pdf":
                return "pdf";
            case "doc": case "docx":
                return "word";
            case "xls": case "xlsx":
                return "excel";
            case "ppt": case "pptx":
                return "ppt";
            default:
                return "txt";
        }
    }

    /** Gives every "/files/..." path in the tree bytes of its kind. */
    static void holdFiles(Backend b, JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                holdFiles(b, entry.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                holdFiles(b, item);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            hold(b, e.getAsString());
        }
    }

    /** Gives a file the state refers to generated bytes of its kind, unless it has bytes already. */
    static void hold(Backend b, String path) {
        try {
            if (!b.state.objects.containsKey(path)) {
                b.state.objects.put(path, generate(b, path));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Small generated bytes of the file's kind; the same path always gives the same bytes. */
    static State.Blob generate(Backend b, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        int seed = path.hashCode();
        if (path.equals(b.state.version.apk)) {
            return new State.Blob("application/vnd.android.package-archive", apk(b.state.version));
        }
        switch (typeOf(ext)) {
            case "image":
                return new State.Blob("image/png", png(64, 64, 0x404040 | (seed & 0xBFBFBF)));
            case "audio":
                return new State.Blob("audio/wav", wav(440 + Math.abs(seed % 400)));
            case "video":
                return new State.Blob("video/mp4", mp4());
            case "pdf":
                return new State.Blob("application/pdf", pdf(name));
            case "txt":
                return new State.Blob("text/plain; charset=utf-8", ("文件 " + name + "\n").getBytes(StandardCharsets.UTF_8));
            default:
                return new State.Blob("application/octet-stream", zip(name, ("文件 " + name).getBytes(StandardCharsets.UTF_8)));
        }
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int shade = (x / 8 + y / 8) % 2 == 0 ? 0 : 0x202020;
                int c = rgb ^ shade;
                raw.write((c >> 16) & 0xFF);
                raw.write((c >> 8) & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >>> (8 * i));
        }
    }

    /** One second of a tone, 8 kHz 16-bit mono WAV. */
    static byte[] wav(int hz) {
        int samples = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + samples * 2, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 16000, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        le(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            le(out, (int) (Math.sin(2 * Math.PI * hz * i / 8000.0) * 6000), 2);
        }
        return out.toByteArray();
    }

    /** An ISO media header box and a little padding (the player here is a stand-in). */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int32(out, 24);
        for (byte x : "ftypisom".getBytes(StandardCharsets.US_ASCII)) {
            out.write(x);
        }
        int32(out, 0x200);
        for (byte x : "isommp41".getBytes(StandardCharsets.US_ASCII)) {
            out.write(x);
        }
        int32(out, 8 + 1024);
        for (byte x : "free".getBytes(StandardCharsets.US_ASCII)) {
            out.write(x);
        }
        out.write(new byte[1024], 0, 1024);
        return out.toByteArray();
    }

    static byte[] pdf(String title) {
        String text = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R>>endobj\n"
                + "4 0 obj<</Length 44>>stream\nBT /F1 12 Tf 20 100 Td (" + title.replaceAll("[^A-Za-z0-9._-]", "_")
                + ") Tj ET\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry(name + ".txt");
            entry.setTime(1577836800000L); // a fixed time, so that the same path gives the same bytes
            z.putNextEntry(entry);
            z.write(content);
            z.closeEntry();
        }
        return out.toByteArray();
    }

    /** The update's bytes: a zip of the size the state names (deterministic, so Range resumes work). */
    static byte[] apk(State.Version v) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.setLevel(Deflater.NO_COMPRESSION);
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(1577836800000L); // a fixed time: the entry would otherwise carry the current one
            z.putNextEntry(manifest);
            byte[] filler = new byte[Math.max(0, v.apkSize - 200)];
            for (int i = 0; i < filler.length; i++) {
                filler[i] = (byte) (i * 31 + v.version.hashCode());
            }
            z.write(filler);
            z.closeEntry();
        }
        return out.toByteArray();
    }

    static byte[] decodeImage(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            return bytes.length > 0 ? bytes : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- pages

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String bannerTitle(Backend b, String id) {
        for (State.Feed f : b.state.feeds) {
            if (String.valueOf(f.id).equals(id)) {
                return nz(f.title);
            }
        }
        return "班班";
    }

    static State.Feed survey(Backend b, String sid) {
        for (State.Feed f : b.state.feeds) {
            if (f.type == 3 && sid.equals(f.surveyId)) {
                return f;
            }
        }
        throw new ApiError(40004, "问卷不存在");
    }

    /** The form posts its answers here, then hands the entry id to NativeApi.CsubSurvey. */
    static String surveyForm(Backend b, State.Feed f, Req r) {
        StringBuilder html = new StringBuilder("<p>" + esc(f.content) + "</p><p>填写人：" + esc(r.s("x_field_1")) + "</p>");
        if (!r.s("hassubperson").isEmpty()) {
            html.append("<p>已填写：").append(esc(r.s("hassubperson"))).append("</p>");
        }
        html.append("<form id=\"f\">");
        for (State.Question q : f.questions) {
            html.append("<fieldset><legend>").append(esc(q.title)).append("</legend>");
            if (q.options.isEmpty()) {
                html.append("<textarea name=\"").append(q.id).append("\"></textarea>");
            }
            for (String op : q.options) {
                html.append("<label><input type=\"radio\" name=\"").append(q.id).append("\" value=\"").append(esc(op))
                        .append("\">").append(esc(op)).append("</label>");
            }
            html.append("</fieldset>");
        }
        html.append("<button type=\"submit\">提交</button></form><p id=\"msg\"></p><script>"
                + "document.getElementById('f').onsubmit=function(e){e.preventDefault();"
                + "var body=new URLSearchParams(new FormData(this));"
                + "fetch(location.pathname,{method:'POST',body:body}).then(function(x){return x.json();}).then(function(j){"
                + "if(j.success){window.NativeApi&&NativeApi.CsubSurvey(j.data.subid);}else{document.getElementById('msg').textContent=j.message;}});};"
                + "</script>");
        return page(f.title, html.toString());
    }
}
