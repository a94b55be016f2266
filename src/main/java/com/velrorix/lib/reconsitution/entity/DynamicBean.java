/*
 * Holds one feed item as a mutable bean. Most fields are private with a getter and setter, and a
 * few are public and read or written directly. getTag and getDefaultTitle derive display strings
 * from ann_type alone. The conversion methods build a NoticeDetailEntity or a
 * ClockInTemplateEntity from a nested DynamicBean template, not from this bean's own fields.
 * Identity rests on feed_id only, since equals and hashCode both use it, so hash-based collections
 * and List.contains treat two beans with the same feed_id as the same item.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.CommUserEntity;

import java.util.ArrayList;
import java.util.List;

public class DynamicBean {
    private int reply;
    private boolean nj_feedback;//年级老师是否反馈过了
    private boolean nj_read;//年级老师是否看过了
    private String title;
    private long wartime;
    private int putuid;
    private int status;
    private String subject;
    private CommUserEntity user;
    private int ann_id;
    private long ann_sendtime;
    private int ann_type;
    private String ann_title;
    private int ann_putuid;
    private int ann_status;
    private int ann_readnum;
    private String ann_content;
    private boolean is_receive;
    private boolean nb_read;
    private long ann_fixtime;
    private int reply_num;
    private int ann_makefix;
    private int ann_reply;
    private int ann_replynum;
    private int feed_id;
    private int over;
    /**
     * fixtime is an int and ann_fixtime is a long, and they are separate fields: no method here
     * copies one into the other.
     */
    private int fixtime;
    /**
     * Uses this class's own ExtClockBean, which is a different type from HomeBean.ExtClockBean
     * even though both have the same field names, so values cannot be assigned across them
     * directly.
     */
    private ExtClockBean ext_clock;
    /**
     * The conversion methods never read this bean's own files. They copy the files list of the
     * template instead.
     */
    private List<NoticeDetailEntity.FilesBean> files;
    private boolean is_top;
    private int teacher_read_count;//年级老师反馈数目
    private int stu_read_count;//学生反馈数目
    /**
     * This public selects list is separate from the private select field, which is the one the
     * conversions copy. Nothing here keeps the two in sync.
     */
    public ArrayList<NoticeDetailEntity.SelectBean> selects;//答题人选择
    /**
     * untreated and hasTreated are independent public flags. No method here keeps them opposite,
     * so both can be true, or both false, at the same time.
     */
    public boolean untreated;//未处理
    public boolean hasTreated;//已处理
    private ExtBannerBean ext_banner;//banner数据
    private int ann_freqtype;//打卡频度
    private String ann_freq;//打卡频度说明
    private int ann_days;//打卡天数
    /**
     * A single PanfilesBean, which the notice conversions pass on as NoticeDetailEntity.kele.
     */
    private NoticeDetailEntity.PanfilesBean kele;
    public int members_count;//打卡人数
    //打卡活动下的模板，存的是打卡模板的参数
    private DynamicBean ext_template;
    public int operational_steps = 0;  // 运营位步骤 (注意：运营位不是真实数据)
    private ArrayList<NoticeDetailEntity.PanfilesBean> panfiles;//投票
    private ArrayList<NoticeDetailEntity.SelectBean> select;//问卷

    public void setKele(NoticeDetailEntity.PanfilesBean kele) {
        this.kele = kele;
    }

    public void setPanfiles(ArrayList<NoticeDetailEntity.PanfilesBean> panfiles) {
        this.panfiles = panfiles;
    }

    public void setSelect(ArrayList<NoticeDetailEntity.SelectBean> select) {
        this.select = select;
    }

    public ArrayList<NoticeDetailEntity.PanfilesBean> getPanfiles() {
        return panfiles;
    }

    public ArrayList<NoticeDetailEntity.SelectBean> getSelect() {
        return select;
    }

    public NoticeDetailEntity.PanfilesBean getKele() {
        return kele;
    }

    public ExtBannerBean getExt_banner() {
        return ext_banner;
    }

    public void setExt_banner(ExtBannerBean ext_banner) {
        this.ext_banner = ext_banner;
    }

    /**
     * Holds image, route_type and route_url with accessors only; nothing checks that route_type
     * and route_url agree.
     */
    public static class ExtBannerBean {
        private String image;
        private int route_type;
        private String route_url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getRoute_type() {
            return route_type;
        }

        public void setRoute_type(int route_type) {
            this.route_type = route_type;
        }

        public String getRoute_url() {
            return route_url;
        }

        public void setRoute_url(String route_url) {
            this.route_url = route_url;
        }
    }

    /**
     * Tests ann_type against 1, 2, 3, 4 and 6 in turn, and any other value, including 0, 5 or a
     * negative, falls through to 动态. For example, ann_type 6 fails the first four tests and
     * returns 成绩单.
     */
    public String getTag(){
        return ann_type == 1 ? "通知":(ann_type == 2 ? "教学拓展":(ann_type == 3 ? "调查":(ann_type == 4 ? "打卡活动":(ann_type == 6 ? "成绩单" : "动态"))));
    }

    /**
     * Uses the same chain as getTag, except that type 1 yields 班级通知 instead of 通知, so a new type
     * added to one chain needs adding to the other to stay consistent.
     */
    public String getDefaultTitle(){
        return ann_type == 1 ? "班级通知":(ann_type == 2 ? "教学拓展":(ann_type == 3 ? "调查":(ann_type == 4 ? "打卡活动":(ann_type == 6 ? "成绩单" : "动态"))));
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public boolean isNj_feedback() {
        return nj_feedback;
    }

    public void setNj_feedback(boolean nj_feedback) {
        this.nj_feedback = nj_feedback;
    }

    public boolean isNj_read() {
        return nj_read;
    }

    public void setNj_read(boolean nj_read) {
        this.nj_read = nj_read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getWartime() {
        return wartime;
    }

    public void setWartime(long wartime) {
        this.wartime = wartime;
    }

    public int getPutuid() {
        return putuid;
    }

    public void setPutuid(int putuid) {
        this.putuid = putuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public CommUserEntity getUser() {
        return user;
    }

    public void setUser(CommUserEntity user) {
        this.user = user;
    }

    public int getAnn_id() {
        return ann_id;
    }

    public void setAnn_id(int ann_id) {
        this.ann_id = ann_id;
    }

    public long getAnn_sendtime() {
        return ann_sendtime;
    }

    public void setAnn_sendtime(long ann_sendtime) {
        this.ann_sendtime = ann_sendtime;
    }

    public int getAnn_type() {
        return ann_type;
    }

    public void setAnn_type(int ann_type) {
        this.ann_type = ann_type;
    }

    public String getAnn_title() {
        return ann_title;
    }

    public void setAnn_title(String ann_title) {
        this.ann_title = ann_title;
    }

    public int getAnn_putuid() {
        return ann_putuid;
    }

    public void setAnn_putuid(int ann_putuid) {
        this.ann_putuid = ann_putuid;
    }

    public int getAnn_status() {
        return ann_status;
    }

    public void setAnn_status(int ann_status) {
        this.ann_status = ann_status;
    }

    public int getAnn_readnum() {
        return ann_readnum;
    }

    public void setAnn_readnum(int ann_readnum) {
        this.ann_readnum = ann_readnum;
    }

    public String getAnn_content() {
        return ann_content;
    }

    public void setAnn_content(String ann_content) {
        this.ann_content = ann_content;
    }

    public boolean isIs_receive() {
        return is_receive;
    }

    public void setIs_receive(boolean is_receive) {
        this.is_receive = is_receive;
    }

    public boolean isNb_read() {
        return nb_read;
    }

    public void setNb_read(boolean nb_read) {
        this.nb_read = nb_read;
    }

    public long getAnn_fixtime() {
        return ann_fixtime;
    }

    /**
     * Both setAnn_fixtime overloads write the same long field. An int argument is widened without
     * loss, an int-typed call resolves to this overload, and a long-typed call resolves to the one
     * further down.
     */
    public void setAnn_fixtime(int ann_fixtime) {
        this.ann_fixtime = ann_fixtime;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getAnn_makefix() {
        return ann_makefix;
    }

    public void setAnn_makefix(int ann_makefix) {
        this.ann_makefix = ann_makefix;
    }

    public int getAnn_reply() {
        return ann_reply;
    }

    public void setAnn_reply(int ann_reply) {
        this.ann_reply = ann_reply;
    }

    public int getAnn_replynum() {
        return ann_replynum;
    }

    public void setAnn_replynum(int ann_replynum) {
        this.ann_replynum = ann_replynum;
    }

    public int getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getFixtime() {
        return fixtime;
    }

    public void setFixtime(int fixtime) {
        this.fixtime = fixtime;
    }

    public ExtClockBean getExt_clock() {
        return ext_clock;
    }

    public void setExt_clock(ExtClockBean ext_clock) {
        this.ext_clock = ext_clock;
    }

    public List<NoticeDetailEntity.FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<NoticeDetailEntity.FilesBean> files) {
        this.files = files;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public void setStu_read_count(int stu_read_count) {
        this.stu_read_count = stu_read_count;
    }

    public int getTeacher_read_count() {
        return teacher_read_count;
    }

    public void setTeacher_read_count(int teacher_read_count) {
        this.teacher_read_count = teacher_read_count;
    }

    public int getStu_read_count() {
        return stu_read_count;
    }

    public void setAnn_fixtime(long ann_fixtime) {
        this.ann_fixtime = ann_fixtime;
    }

    /**
     * Holds five int values with accessors and no logic.
     */
    public static class ExtClockBean {
        private int conduct_code;
        private int first_call_time;
        private int all_num;
        private int call_num;
        private int another_time;

        public int getConduct_code() {
            return conduct_code;
        }

        public void setConduct_code(int conduct_code) {
            this.conduct_code = conduct_code;
        }

        public int getFirst_call_time() {
            return first_call_time;
        }

        public void setFirst_call_time(int first_call_time) {
            this.first_call_time = first_call_time;
        }

        public int getAll_num() {
            return all_num;
        }

        public void setAll_num(int all_num) {
            this.all_num = all_num;
        }

        public int getCall_num() {
            return call_num;
        }

        public void setCall_num(int call_num) {
            this.call_num = call_num;
        }

        public int getAnother_time() {
            return another_time;
        }

        public void setAnother_time(int another_time) {
            this.another_time = another_time;
        }
    }

    /**
     * change DynamicBean to NoticeDetailEntity
     */
    public NoticeDetailEntity changeToNoticeDetailEntity() {
        // The values come from ext_template, not from this bean, so this bean's own ann_title,
        // ann_content and files are ignored here.
        NoticeDetailEntity noticeDetailEntity = new NoticeDetailEntity();
        if (ext_template != null) {
            // Lists and beans are assigned by reference, not copied, so the returned entity and
            // the template share the same files, panfiles, select and kele objects, and a change
            // through one is visible through the other.
            noticeDetailEntity.files = ext_template.files;
            // info is replaced with a new InfoBean, and only its ann_content, ann_title and
            // ann_fixtime are written here.
            noticeDetailEntity.info = new NoticeDetailEntity.InfoBean();
            noticeDetailEntity.info.ann_content = ext_template.ann_content;
            noticeDetailEntity.info.ann_title = ext_template.ann_title;
            noticeDetailEntity.info.ann_fixtime = ext_template.ann_fixtime;
            noticeDetailEntity.panfiles = ext_template.panfiles;
            noticeDetailEntity.select = ext_template.select;
            noticeDetailEntity.kele = ext_template.kele;
        }
        return noticeDetailEntity;
    }

    /**
     * change DynamicBean to ClockInTemplateEntity
     */
    public ClockInTemplateEntity changeToClockInTemplateEntity() {
        // Reads only the template, like the notice conversion, but passes values through setters.
        // Only files, ann_title, ann_content, ann_freq, ann_days and ann_freqtype are handed over,
        // so panfiles, select and kele do not reach the result.
        ClockInTemplateEntity clockInTemplateEntity = new ClockInTemplateEntity();
        if (ext_template != null) {
            clockInTemplateEntity.setFiles(ext_template.files);
            clockInTemplateEntity.setAnn_title(ext_template.ann_title);
            clockInTemplateEntity.setAnn_content(ext_template.ann_content);
            clockInTemplateEntity.setAnn_freq(ext_template.ann_freq);
            clockInTemplateEntity.setAnn_days(ext_template.ann_days);
            clockInTemplateEntity.setAnn_freqtype(ext_template.ann_freqtype);
        }
        return clockInTemplateEntity;
    }

    /**
     * change DynamicBean to NoticeDetailEntity
     */
    public NoticeDetailEntity changeToNoticeDetailEntity(DynamicBean ext_template) {
        // The parameter shadows the field of the same name, so this overload reads only its
        // argument and never this.ext_template. Passing null returns the same bare entity as the
        // no-argument form does with a null field.
        NoticeDetailEntity noticeDetailEntity = new NoticeDetailEntity();
        if (ext_template != null) {
            noticeDetailEntity.files = ext_template.files;
            noticeDetailEntity.info = new NoticeDetailEntity.InfoBean();
            noticeDetailEntity.info.ann_content = ext_template.ann_content;
            noticeDetailEntity.info.ann_title = ext_template.ann_title;
            noticeDetailEntity.info.ann_fixtime = ext_template.ann_fixtime;
            noticeDetailEntity.panfiles = ext_template.panfiles;
            noticeDetailEntity.select = ext_template.select;
            noticeDetailEntity.kele = ext_template.kele;

        }
        return noticeDetailEntity;
    }

    /**
     * change DynamicBean to ClockInTemplateEntity
     */
    public ClockInTemplateEntity changeToClockInTemplateEntity(DynamicBean ext_template) {
        // Here too the argument shadows the field. The body matches the no-argument version step
        // for step, so the set of copied values must be changed in both for them to stay
        // consistent.
        ClockInTemplateEntity clockInTemplateEntity = new ClockInTemplateEntity();
        if (ext_template != null) {
            clockInTemplateEntity.setFiles(ext_template.files);
            clockInTemplateEntity.setAnn_title(ext_template.ann_title);
            clockInTemplateEntity.setAnn_content(ext_template.ann_content);
            clockInTemplateEntity.setAnn_freq(ext_template.ann_freq);
            clockInTemplateEntity.setAnn_days(ext_template.ann_days);
            clockInTemplateEntity.setAnn_freqtype(ext_template.ann_freqtype);
        }
        return clockInTemplateEntity;
    }

    @Override
    public int hashCode() {
        // Returns feed_id, which is consistent with equals. Two beans whose feed_id was never set
        // both hold 0, so they hash and compare equal and count as one element in a HashSet, even
        // if every other field differs.
        return feed_id;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal. Otherwise any DynamicBean or subclass with the same feed_id
        // is equal, and null or any other type is not equal, because instanceof is false for null.
        return this == obj ? true : (obj instanceof DynamicBean ? this.feed_id == ((DynamicBean) obj).feed_id : false);
    }
}
