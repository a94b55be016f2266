/*
 * Carries one feed or notice item as public fields that are read and written directly, with two
 * derived views. getTag turns ann_type into a label, and getSelectBean converts the ReceiptBean
 * options in selects into NoticeDetailEntity.SelectBean objects. The nested ExtClockBean and
 * ExtBannerBean are separate types from the same-named classes in DynamicBean, so values move
 * between them field by field.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.CommUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园通动态或动态
 */
public class HomeBean {

    public String relationname;
    public String feeds_user_id;// 用于判断动态是否待办
    public String realname;
    public String avatar;
    public int readnum;
    public String nj_fbuid;// 用于判断动态是否待办
    public int alltimes;
    public int nowtimes;
    public boolean isEnded;
    public int ann_dateline;
    public int ann_createtime;
    public boolean nj_read;
    public boolean nb_read;
    public boolean nb_feedback;
    public int stunum;
    public ArrayList<ReceiptBean> selects;// 问卷列表
    public int teacher_read_count;//年级老师反馈数目
    public int stu_read_count;//学生反馈数目
    public int ann_autocon;
    public int ann_stunum;
    public int ann_curnum;
    public int operational_steps = 0;  // 运营位步骤 (注意：运营位不是真实数据)
    public long nj_marktime;
    public String ann_survey;

    /**
     * The source form of one option: getSelectBean maps id, content and num onto s_id, s_content
     * and s_num.
     */
    public static class ReceiptBean {
        public String id;
        public int num;// 该项被选的次数
        public String content;// 选择项内容
    }

    /**
     * Uses the same ann_type chain as DynamicBean.getTag: 1, 2, 3, 4 and 6 get their own labels,
     * and anything else gets 動态 replaced by 动态.
     */
    public String getTag() {
        return ann_type == 1 ? "通知" : (ann_type == 2 ? "教学拓展" : (ann_type == 3 ? "调查" : (ann_type == 4 ? "打卡活动" : (ann_type == 6 ? "成绩单" : "动态"))));
    }

    public ArrayList<NoticeDetailEntity.SelectBean> getSelectBean() {
        // A null selects returns null, while an empty selects returns a new empty list. Each call
        // builds new SelectBean objects in the original order, so for example an entry with id "7"
        // and num 3 becomes s_id "7" and s_num 3. Edits to the result never reach selects, and a
        // null element throws NullPointerException when its id is read.
        ArrayList<NoticeDetailEntity.SelectBean> beans = null;
        if (selects != null) {
            beans = new ArrayList<>();
            for (int i = 0; i < selects.size(); i++) {
                ReceiptBean receiptBean = selects.get(i);
                NoticeDetailEntity.SelectBean selectBean = new NoticeDetailEntity.SelectBean();
                selectBean.s_id = receiptBean.id;
                selectBean.s_content = receiptBean.content;
                selectBean.s_num = receiptBean.num;
                beans.add(selectBean);
            }
        }
        return beans;
    }

    public String title;
    public int reply;// 是否允许回复
    public int fixtime;// 是否定时发布
    public ExtClockBean ext_clock;// 打卡班级通知属性
    public ExtBannerBean ext_banner;
    public int putuid;
    public int status; // 是否为草稿
    public CommUserEntity user;
    public int ann_id; // 通知id
    public long ann_sendtime; // 通知发送时间
    public int ann_type;
    public String ann_title;
    public String ann_content;
    public int ann_reply;//是否允许回复
    public int ann_replynum;
    public int ann_makefix;//是否定时发布
    public int ann_status;
    public long ann_fixtime;//定时发布时间
    public int ann_readnum;//阅读数量
    public long wartime;//警告时间
    public String subject;// 科目
    public int over;//老师端是否结束
    public int feed_id;
    public List<NoticeDetailEntity.FilesBean> files;//上传文件
    public List<NoticeDetailEntity.FilesBean> imgfiles;//上传文件
    public boolean is_top;//是否置顶
    public boolean is_receive;//判断是否接收 老师端使用

    public static class ExtClockBean {
        public int conduct_code;//打卡类型 1 固定打卡窗口期  2设置多个打卡频率
        public int first_call_time;//第一次提醒时间
        public int all_num;//总打卡人数
        public int call_num;//应打卡人数
        public int another_time;
    }

    public static class ExtBannerBean {
        public int route_type;
        public String image;
        public String route_url;
    }
}
