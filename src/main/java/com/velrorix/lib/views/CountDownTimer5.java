package com.velrorix.lib.views;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on the Handler's thread; stop time is fixed at start() from elapsedRealtime, so
 * ticks stay anchored to one deadline and clock changes or sleep drift don't shift it.
 */
public abstract class CountDownTimer5 {

    /**
     * 总时间
     */
    private final long mMillisInFuture;

    /**
     * 间隔时间
     */
    private final long mCountdownInterval;

    private long mStopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     * 是否已取消
     */
    private boolean mCancelled = false;

    /**
     * @param millisInFuture
     *            The number of millis in the future from the call to {@link #start()}
     *            until the countdown is done and {@link #onFinish()}
     *            is called.
     *            倒数总时间
     * @param countDownInterval
     *            The interval along the way to receive
     *            {@link #onTick(long)} callbacks.
     *            回调时间
     */
    public CountDownTimer5(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     * 表示取消
     */
    public final void cancel() {
        // Pending messages are dropped, but a handleMessage already running can still call onTick;
        // mCancelled then stops it from rescheduling.
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }

    /**
     * Start the countdown.
     * 开始、启动
     */
    public synchronized final CountDownTimer5 start() {
        // A zero or negative duration finishes at once, synchronously on the caller's thread, and
        // never posts a message.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            // Deadline is recomputed on every start(), so restarting resets the full duration
            // rather than resuming.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            // Cleared after the first message is queued; handleMessage runs later on the looper,
            // so it still sees false.
            mCancelled = false;
        }
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished
     *            The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        // 当Handler被创建会关联到创建它的当前线程的消息队列
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer5.this) {
                /**
                 * 首先获取到剩余时间 millisLeft = 结束时间-系统运行时间
                 */
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                // 剩余时间小于等于0，联动执行onFinish()方法
                if (millisLeft <= 0) {
                    onFinish();
                }
                // 当剩余时间已经小于间隔时间（1500ms<2000ms) ，那么发送一条延时的剩余时间的消息
                else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                }
                // 剩余时间大于间隔时间（2500ms>2000ms）
                else {
                    // 记录此时的开始时间
                    long lastTickStart = SystemClock.elapsedRealtime();
                    // 执行onTick()方法，传递剩余时间
                    onTick(millisLeft);
                    // 计算延时时间（扣除onTick()耗费的时间）
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    // onTick()耗时超过间隔时间时，跳到下一个间隔
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    // 延时发送一条执行消息
                    if (!mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
