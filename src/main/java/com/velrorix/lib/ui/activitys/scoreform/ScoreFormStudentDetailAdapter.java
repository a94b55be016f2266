/*
 * Binds each ScoresBean row of the score form to a row layout with a rounded subject badge, the
 * subject name and score, up to four statistic lines and a bottom divider. The statistic strings
 * come ready-made in each row's scoreList, built by the activity's calculateScore before it calls
 * notifyDataSetChanged. This adapter only places those strings and hides the unused slots.
 */
package com.velrorix.lib.ui.activitys.scoreform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.StudentScoreFormEntity;
import com.velrorix.lib.views.RoundRectTextView;

import java.util.ArrayList;
import java.util.List;

public class ScoreFormStudentDetailAdapter extends CommonRecyclerAdapter<StudentScoreFormEntity.ScoresBean> {

    /**
     * Names matched exactly in onBind; each one gets a fixed badge character and the matching one
     * of the first three entries of StudentScoreFormEntity.colors.
     */
    private String[] subjects = {"语文", "数学", "英语"};

    public ScoreFormStudentDetailAdapter(Context mContext, List<StudentScoreFormEntity.ScoresBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ScoreFormStudentDetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.score_form_student_detail_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, StudentScoreFormEntity.ScoresBean data) {
        // A null row binds nothing, so a recycled holder keeps whatever it showed for its previous
        // row.
        if (data != null) {
            String subjectName = data.getSname();
            ((ScoreFormStudentDetailHolder) viewHolder).tvSubjectName.setText(subjectName);
            ((ScoreFormStudentDetailHolder) viewHolder).tvSubjectScore.setText(data.getCscore());
            if (TextUtils.equals(subjectName, subjects[0])) {
                ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setText("语");
                ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setmBgColor(StudentScoreFormEntity.colors[0]);
            } else if (TextUtils.equals(subjectName, subjects[1])) {
                ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setText("数");
                ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setmBgColor(StudentScoreFormEntity.colors[1]);
            } else if (TextUtils.equals(subjectName, subjects[2])) {
                ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setText("英");
                ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setmBgColor(StudentScoreFormEntity.colors[2]);
            } else {
                ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setmBgColor(StudentScoreFormEntity.colors[data.getBgColorIndex()]);
                // Any other name uses the row's own color index and the first character of the
                // name as the badge; an empty or null name gives a blank badge.
                if (TextUtils.isEmpty(subjectName)) {
                    ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setText("");
                } else {
                    ((ScoreFormStudentDetailHolder) viewHolder).tvSubject.setText(subjectName.substring(0, 1));
                }
            }
            // Only the last row hides the divider; with 5 rows, position 4 hides it. When mDatas
            // is null the comparison falls back to position 0.
            if (realPosition == (mDatas != null ? mDatas.size() - 1 : 0)) {
                ((ScoreFormStudentDetailHolder) viewHolder).lineBottom.setVisibility(View.GONE);
            } else {
                ((ScoreFormStudentDetailHolder) viewHolder).lineBottom.setVisibility(View.VISIBLE);
            }

            List<String> scoreList = data.getScoreList();

            if (scoreList != null && !scoreList.isEmpty()) {
                if (((ScoreFormStudentDetailHolder) viewHolder).scoreTypesList != null) {
                    // Lines fill the four views by position, not by type: with only min and
                    // average enabled, the min line goes into the max view, the average line goes
                    // into the min view, and the last two views are hidden. Hiding the leftover
                    // views matters because recycled holders may still show lines from an earlier
                    // row.
                    int viewSize = ((ScoreFormStudentDetailHolder) viewHolder).scoreTypesList.size();
                    int size = Math.min(scoreList.size(), viewSize);
                    for (int i = 0; i < size; i++) {
                        ((ScoreFormStudentDetailHolder) viewHolder).scoreTypesList.get(i).setVisibility(View.VISIBLE);
                        ((ScoreFormStudentDetailHolder) viewHolder).scoreTypesList.get(i).setText(scoreList.get(i));
                    }

                    if (size < viewSize) {
                        for (int i = size; i < viewSize; i++) {
                            ((ScoreFormStudentDetailHolder) viewHolder).scoreTypesList.get(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    ((ScoreFormStudentDetailHolder) viewHolder).tvScoreMax.setVisibility(View.GONE);
                    ((ScoreFormStudentDetailHolder) viewHolder).tvScoreMin.setVisibility(View.GONE);
                    ((ScoreFormStudentDetailHolder) viewHolder).tvScoreMedian.setVisibility(View.GONE);
                    ((ScoreFormStudentDetailHolder) viewHolder).tvScoreAverage.setVisibility(View.GONE);
                }
            } else {
                ((ScoreFormStudentDetailHolder) viewHolder).tvScoreMax.setVisibility(View.GONE);
                ((ScoreFormStudentDetailHolder) viewHolder).tvScoreMin.setVisibility(View.GONE);
                ((ScoreFormStudentDetailHolder) viewHolder).tvScoreMedian.setVisibility(View.GONE);
                ((ScoreFormStudentDetailHolder) viewHolder).tvScoreAverage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holds one row's views. scoreTypesList is created in the constructor and keeps the four
     * statistic views in max, min, median, average order, the same order calculateScore uses to
     * build its lines.
     */
    protected class ScoreFormStudentDetailHolder extends RecyclerView.ViewHolder {
        RoundRectTextView tvSubject;
        TextView tvSubjectName;
        TextView tvSubjectScore;
        TextView tvScoreMax;
        TextView tvScoreMin;
        TextView tvScoreMedian;
        TextView tvScoreAverage;
        RelativeLayout reContent;
        View lineBottom;
        private List<TextView> scoreTypesList;
        public ScoreFormStudentDetailHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvSubjectName = itemView.findViewById(R.id.tv_subject_name);
            tvSubjectScore = itemView.findViewById(R.id.tv_subject_score);
            tvScoreMax = itemView.findViewById(R.id.tv_score_max);
            tvScoreMin = itemView.findViewById(R.id.tv_score_min);
            tvScoreMedian = itemView.findViewById(R.id.tv_score_median);
            tvScoreAverage = itemView.findViewById(R.id.tv_score_average);
            reContent = itemView.findViewById(R.id.re_content);
            lineBottom = itemView.findViewById(R.id.line_bottom);
            scoreTypesList=new ArrayList<>();
            scoreTypesList.add(tvScoreMax);
            scoreTypesList.add(tvScoreMin);
            scoreTypesList.add(tvScoreMedian);
            scoreTypesList.add(tvScoreAverage);
        }
    }
}
