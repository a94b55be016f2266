/*
 * Backend stand-in (not the real server): the in-memory state of the app's backend stand-in, loaded
 * from stubs/backend/seed.json. Plain classes with public fields, so tests can read and change them
 * (Backend.state()). Times are seconds; in the seed a non-zero time below 1e9 is an offset from the
 * start (e.g. -86400: a day before).
 */
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    /** A token older than this answers the log-out errorcode. */
    public long tokenTtlSeconds = 30L * 24 * 3600;
    public Map<String, User> users = new LinkedHashMap<>();
    /** token -> session */
    public Map<String, Session> tokens = new HashMap<>();
    /** mobile -> the last SMS code sent to it */
    public Map<String, Sms> smsCodes = new HashMap<>();
    /** page tokens given by the work-code endpoint -> user id */
    public Map<String, String> workCodes = new HashMap<>();
    public Map<String, SchoolClass> classes = new LinkedHashMap<>();
    public List<Feed> feeds = new ArrayList<>();
    /** feedId + "_" + childId -> what that child's parents did with the item */
    public Map<String, Receipt> receipts = new HashMap<>();
    public List<Reply> replies = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Like> likes = new ArrayList<>();
    public List<Album> albums = new ArrayList<>();
    public List<Leave> leaves = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<ScoreRecord> scoreRecords = new ArrayList<>();
    public List<HelpVideo> helpVideos = new ArrayList<>();
    public List<Lesson> lessons = new ArrayList<>();
    public List<Talk> talks = new ArrayList<>();
    public List<SurveyEntry> surveyEntries = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    /** N5 what Bugly uploaded */
    public List<CrashUpload> crashUploads = new ArrayList<>();
    public List<Chat> chats = new ArrayList<>();
    public List<String> relations = new ArrayList<>();
    public List<String> avatars = new ArrayList<>();
    public Version version = new Version();
    /** stored bytes by path ("/bucket/key" for OSS uploads, "/attendance/..." for faces) */
    public Map<String, Blob> objects = new HashMap<>();
    /** signatures the sign endpoints gave out -> what they signed; an upload must carry one */
    public Map<String, String> ossSigned = new HashMap<>();
    public String ossAccessKeyId = "STANDIN";
    public String ossSecret = "stand-in-oss-secret";
    public List<String> buckets = new ArrayList<>();
    public long nextId = 100000;

    public synchronized long newId() {
        return ++nextId;
    }

    public static class User {
        public String id;
        /** 1 teacher, 2 child, 3 parent */
        public int role;
        public String name;
        public String mobile;
        public String password;
        public String avatar;
        /** 0 unknown, 1 male, 2 female */
        public int gender;
        public String subject;
        public String imToken;
        public String wechatOpenId;
        /** child: its class ("" when it has none) */
        public String classId;
        /** child: its parents */
        public List<Relation> parents = new ArrayList<>();
        /** child: the face photo stored for attendance */
        public String faceImg;
        /** the account was deleted */
        public boolean deleted;
    }

    public static class Relation {
        public String parentId;
        /** 1-based index into State.relations */
        public int code;
        public String name;

        public Relation() {
        }

        public Relation(String parentId, int code, String name) {
            this.parentId = parentId;
            this.code = code;
            this.name = name;
        }
    }

    public static class Session {
        public String userId;
        public long issuedAt;
    }

    public static class Sms {
        public String code;
        public long time;
    }

    public static class SchoolClass {
        public String id;
        public String name;
        public String code;
        public String grade;
        public String ownerId;
        public String schoolId;
        public String schoolName;
        public List<String> teacherIds = new ArrayList<>();
    }

    public static class FileItem {
        public String id;
        public String title;
        /** image, video, audio, pdf, word, excel, ppt, txt */
        public String type;
        public String url;
        public String thumb;
        public long size;
        public int length;

        public String ext() {
            String u = url == null ? "" : url;
            int q = u.indexOf('?');
            if (q >= 0) {
                u = u.substring(0, q);
            }
            int dot = u.lastIndexOf('.');
            return dot >= 0 && dot > u.lastIndexOf('/') ? u.substring(dot + 1).toLowerCase() : "";
        }
    }

    public static class Option {
        public String id;
        public String content;
    }

    public static class Question {
        public String id;
        public String title;
        /** choices; empty for a text question */
        public List<String> options = new ArrayList<>();
    }

    public static class Feed {
        public long id;
        /** 1 notice, 2 task, 3 survey, 4 clock-in, 6 score form, 7 banner */
        public int type;
        public String title;
        public String content;
        public String publisherId;
        public List<String> classIds = new ArrayList<>();
        public long createTime;
        /** deadline (seconds, 0 none) */
        public long fixTime;
        /** 1: the item asks for a reply (receipt, answer) */
        public int reply;
        /** 3: withdrawn by the teacher */
        public int status = 1;
        public List<FileItem> files = new ArrayList<>();
        public List<FileItem> panfiles = new ArrayList<>();
        public FileItem link;
        public FileItem kele;
        /** notice: the choices of its receipt question */
        public List<Option> selects = new ArrayList<>();
        /** survey */
        public String surveyId;
        public int anony;
        public List<Question> questions = new ArrayList<>();
        /** clock-in: number of daily rounds, whether the class sees each other's records */
        public int days;
        public int isPublic = 1;
        /** score form */
        public List<String> subjects = new ArrayList<>();
        /** childId -> subject -> score */
        public Map<String, Map<String, String>> scores = new LinkedHashMap<>();
        public boolean showMax = true;
        public boolean showMin = true;
        public boolean showMid = true;
        public boolean showAve = true;
        /** the form has a total score (each child's sum) */
        public boolean showTotal;
        /** banner */
        public String image;
        public String routeUrl;
        public int routeType;
    }

    public static class Receipt {
        public long feedId;
        public String childId;
        public boolean read;
        public long readTime;
        /** removed from this child's feed */
        public boolean deleted;
        /** notice receipt: the chosen option */
        public String selectId;
        public String selectBy;
        public long selectTime;
        /** survey: the entry submitted */
        public String surveyEntryId;
        public String surveyBy;
        public long surveyTime;
    }

    public static class Reply {
        public long id;
        public long feedId;
        public String childId;
        public String parentId;
        /** clock-in round (1-based); 0 for a task answer */
        public int round;
        public String content;
        public List<FileItem> files = new ArrayList<>();
        public long time;
        /** 2: edited after the first submission */
        public int status = 1;
        public String teacherComment;
        public String commentBy;
        public long commentTime;
        public boolean excellent;
    }

    public static class Comment {
        public long id;
        /** 1 clock-in record, 2 task answer */
        public int targetType;
        public String targetId;
        public long parentId;
        public String userId;
        public String replyUserId;
        public String content;
        public long time;
    }

    public static class Like {
        public long id;
        public int targetType;
        public String targetId;
        public String userId;
        public long time;
    }

    public static class Album {
        public long id;
        public String classId;
        public String creatorId;
        public String content;
        public long time;
        public List<FileItem> files = new ArrayList<>();
        public String coverId;
        public List<String> likes = new ArrayList<>();
    }

    public static class Leave {
        public long id;
        public String childId;
        public String parentId;
        public String classId;
        public String teacherId;
        /** 1 personal, 2 sick */
        public int type;
        public String content;
        public long start;
        public long end;
        public long date;
        /** 1 pending, 2 approved, 3 rejected */
        public int status = 1;
        public String reply;
    }

    public static class Message {
        public long id;
        public long rowId;
        public String userId;
        public String childId;
        public String classId;
        /** m_type: 1 notice, 2 task, 3 survey, 4 leave, 5 album, 10 score form, 13 clock-in */
        public int type;
        public String title;
        public String action;
        public String result;
        public String h5url;
        public String goid;
        public int gocode;
        public long time;
    }

    public static class ScoreRecord {
        public long id;
        public String childId;
        public String classId;
        public String teacherId;
        public String option;
        public String optionIcon;
        /** positive for praise, negative for "to improve" */
        public int score;
        public long time;
    }

    public static class HelpVideo {
        public String title;
        public String video;
    }

    public static class Lesson {
        public long id;
        public String title;
        public String img;
        public long time;
        public String body;
    }

    public static class Talk {
        public long id;
        public String name;
        public String classId;
        public String ownerId;
        public String theme;
        public long themeTime;
        /** member user ids (teachers and parents) */
        public List<String> members = new ArrayList<>();
        /** members who left the group themselves */
        public List<String> left = new ArrayList<>();
        /** userId -> nickname in the group */
        public Map<String, String> nicks = new HashMap<>();
        /** a discussion group made by hand (not the class's own group): its members may leave it */
        public boolean manual;
    }

    /** A seed conversation: messages the server delivers when it starts. */
    public static class Chat {
        /** "private" or "group" */
        public String type;
        /** the sender's user id */
        public String from;
        /** the receiver's user id ("private") or the talk id ("group") */
        public String to;
        public String text;
    }

    public static class SurveyEntry {
        public String id;
        public String surveyId;
        public long feedId;
        public String childId;
        public String userId;
        public long time;
        /** question id -> answer */
        public Map<String, String> answers = new LinkedHashMap<>();
        public String jwt;
    }

    public static class CrashUpload {
        /** Bugly's Cmd header: the kind of upload */
        public String cmd;
        public byte[] body;
    }

    public static class Feedback {
        public String userId;
        public String content;
        public long time;
    }

    public static class Version {
        public String version = "";
        public String minVersion = "";
        public String log = "";
        public String apk = "/files/app/update.apk";
        public int apkSize = 256 * 1024;
    }

    public static class Blob {
        public String type;
        public byte[] bytes;

        public Blob() {
        }

        public Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Reads the seed file; times below 1e9 become offsets from now. */
    public static State load(String path) throws IOException {
        State state;
        if (Files.exists(Paths.get(path))) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
                state = new Gson().fromJson(reader, State.class);
            }
        } else {
            throw new IOException("seed file not found: " + Paths.get(path).toAbsolutePath());
        }
        long now = System.currentTimeMillis() / 1000;
        for (Feed f : state.feeds) {
            f.createTime = abs(f.createTime, now);
            f.fixTime = abs(f.fixTime, now);
        }
        for (Receipt r : state.receipts.values()) {
            r.readTime = abs(r.readTime, now);
            r.selectTime = abs(r.selectTime, now);
            r.surveyTime = abs(r.surveyTime, now);
        }
        for (Reply r : state.replies) {
            r.time = abs(r.time, now);
            r.commentTime = abs(r.commentTime, now);
        }
        for (Comment c : state.comments) {
            c.time = abs(c.time, now);
        }
        for (Like l : state.likes) {
            l.time = abs(l.time, now);
        }
        for (Album a : state.albums) {
            a.time = abs(a.time, now);
        }
        for (Leave l : state.leaves) {
            l.start = abs(l.start, now);
            l.end = abs(l.end, now);
            l.date = abs(l.date, now);
        }
        for (Message m : state.messages) {
            m.time = abs(m.time, now);
        }
        for (ScoreRecord s : state.scoreRecords) {
            s.time = abs(s.time, now);
        }
        for (Lesson l : state.lessons) {
            l.time = abs(l.time, now);
        }
        for (Talk t : state.talks) {
            t.themeTime = abs(t.themeTime, now);
        }
        for (SurveyEntry e : state.surveyEntries) {
            e.time = abs(e.time, now);
        }
        for (Session s : state.tokens.values()) {
            s.issuedAt = abs(s.issuedAt, now);
        }
        return state;
    }

    private static long abs(long t, long now) {
        return t != 0 && Math.abs(t) < 1000000000L ? now + t : t;
    }
}
