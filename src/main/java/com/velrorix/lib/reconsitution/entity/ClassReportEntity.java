/*
 * Read-only report summary: an int record count plus a nested ScoreTotalBean with positive and
 * negative totals. score_total stays null when it is never filled, while the int fields default to
 * 0.
 */
package com.velrorix.lib.reconsitution.entity;

/**
 * 点评报告汇总：记录数与表扬、待改进的总分。
 */
public class ClassReportEntity {
    private int record_count;
    private ScoreTotalBean score_total;

    public int getRecord_count() {
        return record_count;
    }

    public ScoreTotalBean getScore_total() {
        return score_total;
    }

    public static class ScoreTotalBean {
        private int positive;
        private int negative;

        public int getPositive() {
            return positive;
        }

        public int getNegative() {
            return negative;
        }
    }
}
