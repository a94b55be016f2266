package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.adapter.HomeTypeAdapter;
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.velrorix.lib.ui.activitys.scoreform.ScoreFormStudentDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import backend.State;

/** Jobs G1-G4: score forms and evaluation reports. */
@Config(qualifiers = "h1200dp")
public class ScoreFormJobsTest extends AppTestCase {
    /** G1: the child's score forms with the banner; a form the teacher withdrew can be removed. */
    @Test
    public void g1BrowseAndRemoveWithdrawnForm() {
        Activity list = openScoreForms();
        waitUntil("the withdrawn form", () -> screenText(list).contains("第二单元测验成绩 | 该内容已被删除"));
        assertTrue(screenText(list).startsWith("张小明的成绩单"));

        click(list, "删除");
        waitUntil("the withdrawn form gone", () -> !screenText(list).contains("第二单元测验成绩"));
        assertTrue(backend.state().receipts.get("61_2001").deleted);
        assertTrue(screenText(list).contains("期中成绩单"));
    }

    /** G1: removing the withdrawn form from a full first page fetches the next page once. */
    @Test
    public void g1RemovingFromAFullPageLoadsTheNextPageOnce() {
        for (int i = 1; i <= 25; i++) {
            State.Feed form = new State.Feed();
            form.type = 6;
            form.title = "单元练习" + i;
            form.publisherId = "5001";
            form.classIds.add("301");
            form.createTime = System.currentTimeMillis() / 1000 - 30 * 86400 + i;
            backend.publish(form);
        }
        Activity list = openScoreForms();
        click(list, "删除");
        waitUntil("the withdrawn form gone", () -> !screenText(list).contains("第二单元测验成绩"));
        pass(Duration.ofSeconds(2));
        List<String> titles = new ArrayList<>();
        for (HomeBean item : ((HomeTypeAdapter) ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter()).getDatas()) {
            titles.add(item.ann_title);
        }
        assertEquals(titles.toString(), 27, titles.size());
        assertEquals(27, new HashSet<>(titles).size());
    }

    /** G1: hiding the banner in the score-form list. */
    @Test
    public void g1HideBanner() {
        Activity list = openScoreForms();
        click(list, "广告");
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.rl_box).performClick();
        waitUntil("the banner gone", () -> !screenText(list).contains("家庭教育讲座"));
        assertTrue(backend.state().receipts.get("18_2001").deleted);
        assertTrue(screenText(list).contains("期中成绩单"));
    }

    /** G2: a form's subject scores with the class's highest, lowest, median and average, from the list. */
    @Test
    public void g2ReadScoreForm() {
        // a classmate's Chinese score changes before the parent opens the form
        backend.state().feeds.stream().filter(f -> f.id == 17).findFirst().get().scores.get("2003").put("语文", "60");
        Activity list = openScoreForms();
        click(list, "期中成绩单");
        Activity detail = next(list);
        waitUntil("the scores", () -> screenText(detail).contains("平均分:80.67"));
        String text = screenText(detail);
        assertTrue(text, text.contains("张小明的成绩单") && text.contains("语文 | 92 | 最高分:92 | 最低分:60 | 中位分:90 | 平均分:80.67")
                && text.contains("数学 | 88 | 最高分:97 | 最低分:76 | 中位分:88 | 平均分:87"));
        assertTrue(backend.state().receipts.get("17_2001").read);
    }

    /** G3: the personal score-form page, from the intent it reads, with the total. */
    @Test
    public void g3PersonalScoreForm() {
        loginAsParent();
        Activity page = show(ScoreFormStudentDetailActivity.class, new Intent(app, ScoreFormStudentDetailActivity.class)
                .putExtra("notify_id", "17").putExtra("child_uid", "2001").putExtra("child_name", "张小明"));
        waitUntil("the form", () -> screenText(page).contains("英语 | 95"));
        String text = screenText(page);
        assertTrue(text, text.contains("张小明的成绩单") && text.contains("期中成绩单") && text.contains("275")
                && text.contains("英语 | 95 | 最高分:95 | 最低分:78 | 中位分:88 | 平均分:87"));
    }

    /** G4: the evaluation report, this week by default, then over the last year. */
    @Test
    public void g4EvaluationReportByTime() {
        // two records made a minute ago, so that they fall in this week on any day
        for (State.ScoreRecord r : backend.state().scoreRecords) {
            r.time = r.id == 801 || r.id == 803 ? System.currentTimeMillis() / 1000 - 60 : r.time;
        }
        MainActivity main = loginAsParent();
        waitUntil("home", () -> screenText(main).contains("三年级(1)班"));
        main.findViewById(R.id.ll_performance_box).performClick();
        Activity report = next(main);
        waitUntil("this week's records", () -> screenText(report).contains("本周 所有老师点评") && screenText(report).contains("积极发言"));
        assertFalse(screenText(report).contains("帮助同学"));

        report.findViewById(R.id.filter_result_box).performClick();
        click(report, "近一年");
        report.findViewById(R.id.filter_finish).performClick();
        waitUntil("the year's records", () -> screenText(report).contains("帮助同学"));
        waitUntil("the year's totals", () -> screenText(report).contains(
                "张小明的报告 | 5 | 总分 | 表扬 | +6分 | 待改进 | -1分 | 点评记录 | 4 | 近一年 所有老师点评"));
    }

    private Activity openScoreForms() {
        MainActivity main = loginAsParent();
        waitUntil("home", () -> screenText(main).contains("三年级(1)班"));
        main.findViewById(R.id.ll_grade_box).performClick();
        Activity list = next(main);
        waitUntil("score forms", () -> screenText(list).contains("期中成绩单") && screenText(list).contains("家庭教育讲座"));
        return list;
    }
}
