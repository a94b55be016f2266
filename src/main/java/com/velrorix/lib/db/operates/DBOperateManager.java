/*
 * Runs database operations away from the caller's thread using two blocking deques. Query
 * operators go to a deque drained by three worker tasks that the constructor starts in a fixed
 * thread pool. Other operators go to a second deque drained by a single thread that addOperator
 * starts when needed and starts again if it has ended. Each worker takes an operator, calls
 * execute, and prints any DBOperatorException or RuntimeException so that its loop keeps going.
 */
package com.velrorix.lib.db.operates;

import com.velrorix.lib.utils.HhixLog;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class DBOperateManager {
    private static DBOperateManager instance;
    private static String TAG = "DBOperateManager";
    private Thread mThread = null;
    private DBOperateThread mRunnable = new DBOperateThread();
    private boolean operateLoop = false;
    private BlockingDeque<IDBOperator> operatorBlockingDeque = new LinkedBlockingDeque<>();
    private BlockingDeque<IDBOperator> queryOperateBlockingDeque = new LinkedBlockingDeque<>();

    /**
     * Five threads, three of which are taken by the endless query loops started in the
     * constructor.
     */
    private ExecutorService queryService = Executors.newFixedThreadPool(5);

    private DBOperateManager() {
        // The three consumers share one deque, so up to three queries run at once and can finish
        // in a different order than they were queued.
        queryService.execute(new QueryDBOperateThread());
        queryService.execute(new QueryDBOperateThread());
        queryService.execute(new QueryDBOperateThread());
    }

    /**
     * Created on first call, which is also when the query workers start.
     */
    public static DBOperateManager getInstance() {
        if (instance == null) {
            instance = new DBOperateManager();
        }
        return instance;
    }

    public boolean getOperateLoop() {
        return this.operateLoop;
    }

    /**
     * 加入查询的操作类
     *
     * @param operator operator
     */
    public synchronized  void addQueryOperator(IQueryOperator operator) {
        // The deque is unbounded, so add does not block; the operator joins the tail and a waiting
        // worker's take returns it.
        queryOperateBlockingDeque.add(operator);
        HhixLog.d("clark time queryOperate" + operator.toString() + "size : " + queryOperateBlockingDeque.size());
    }


    public synchronized void addOperator(IDBOperator operator) {
        //加入操作队列
        operatorBlockingDeque.add(operator);
        HhixLog.d("clark time operator" + operator.toString() + " size : " + operatorBlockingDeque.size());
        //检查线程是退出，如果退出再启动。
        if (mThread == null || !mThread.isAlive()) {
            startOperateThread();
        }
    }


    public void startOperateThread() {
        if (mThread == null || !mThread.isAlive()) {
            // mRunnable is reused, so a new thread runs the same loop on the same deque and still
            // picks up operators queued while no thread was alive.
            mThread = new Thread(mRunnable, "dbOperateThread");
            mThread.start();
        }
    }

    class QueryDBOperateThread implements Runnable {
        @Override
        public void run() {
            HhixLog.d("start query database operator thread");
            while (true) {
                if (!getOperateLoop()) {
                    try {
                        // take blocks until an operator is available, so an idle worker waits
                        // without spinning.
                        IDBOperator operator = queryOperateBlockingDeque.take();
                        if (operator != null) {
                            operator.execute();
                            HhixLog.d(TAG, "execute a query DB operate : " + operator.getClass().getSimpleName());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (DBOperatorException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    class DBOperateThread implements Runnable {

        @Override
        public void run() {
            HhixLog.d("start database operator thread");
            while (true) {
                // operateLoop is private and never set to true in this class, so this check always
                // passes.
                if (!getOperateLoop()) {
                    try {
                        // With a single writer thread, operators on this deque run one at a time
                        // in the order they were added.
                        IDBOperator operator = operatorBlockingDeque.take();
                        if (operator != null) {
                            operator.execute();
                            HhixLog.d(TAG, "execute a DB operate : " + operator.getClass().getSimpleName());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (DBOperatorException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
