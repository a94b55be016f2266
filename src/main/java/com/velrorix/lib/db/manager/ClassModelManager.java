/*
 * Stores class records (ExampleModel) in the class_model SQLite table and reads them back, keyed
 * by the userid and classid pair. Inserts open the writable database directly and close it
 * afterwards, while updates, deletes and queries go through SQLiteTemplate. fetcherClassList
 * queues a QueryAllClassOperator on DBOperateManager's query workers, and the result it produces
 * is passed through classCallback to the registered ClassCallback listeners on the main thread.
 * One lazily created instance is shared.
 */
package com.velrorix.lib.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.db.DataBaseHelper;
import com.velrorix.lib.db.SQLiteTemplate;
import com.velrorix.lib.db.callbacks.CallbackHelper;
import com.velrorix.lib.db.callbacks.ClassCallback;
import com.velrorix.lib.db.operates.DBOperateManager;
import com.velrorix.lib.db.operates.QueryAllClassOperator;
import com.velrorix.lib.entity.ExampleModel;

import java.util.List;

/**
 * 访问班级数据库
 */
public class ClassModelManager {
    /**
     * Static, but filled only by the constructor; every database method here reads it.
     */
    private static DataBaseHelper dataBaseHelper = null;
    private static ClassModelManager classModelManager = null;
    /**
     * Listeners registered here receive the list produced by fetcherClassList.
     */
    public CallbackHelper<ClassCallback> classCallback = new CallbackHelper<ClassCallback>();

    private ClassModelManager() {
        dataBaseHelper = DataBaseHelper.getInstance(BaseApplication.getInstance());

    }

    /**
     * Created on first call; creating it also sets dataBaseHelper for all later database calls.
     */
    public static ClassModelManager getInstance() {
        if (classModelManager == null) {
            classModelManager = new ClassModelManager();
        }
        return classModelManager;
    }


    /**
     * 插入班级信息集合到数据库
     *
     * @param datas
     */
    public void insertAllClassEntity(List<ExampleModel> datas) {
        SQLiteDatabase db = null;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // One transaction wraps all inserts: the rows commit only when
            // setTransactionSuccessful is reached; if any insert throws, endTransaction rolls all
            // of them back. A null list also throws here, is caught and printed.
            db.beginTransaction();
            for (ExampleModel entity : datas) {
                // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the table is
                // removed and the new row is written in its place.
                db.insertWithOnConflict("class_model", null, initValue(entity), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // db is null only when getWritableDatabase threw, so there is then nothing to end or
            // close.
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 插入单个班级信息到数据库
     *
     * @param entity
     */
    public void insertClassEntity(ExampleModel entity) {
        SQLiteDatabase db = null;

        try {
            db = dataBaseHelper.getWritableDatabase();
            // Single insert without a transaction, using the same replace-on-conflict rule as
            // insertAllClassEntity.
            db.insertWithOnConflict("class_model", null, initValue(entity), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    public void updateEntityName(ExampleModel entity) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);

        ContentValues values = new ContentValues();
        values.put("name", entity.name);

        // Rows are matched with teacher_id as userid and id as classid; appending "" turns the
        // numbers into selection arguments, e.g. teacher_id 7 and id 12 give {"7", "12"}.
        String whereClause = "userid=? and classid=?";
        st.update("class_model", values, whereClause, new String[]{entity.teacher_id + "", entity.id + ""});
    }

    public void updateEntityState(ExampleModel entity) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);

        ContentValues values = new ContentValues();
        // The model's code field is kept in the state column, which initClassEntity reads back
        // into code.
        values.put("state", entity.code);

        String whereClause = "userid=? and classid=?";
        st.update("class_model", values, whereClause, new String[]{entity.teacher_id + "", entity.id + ""});
    }

    /**
     * 删除单个班级消息
     *
     * @param userId userId
     * @param classId classId
     */
    public void deleteClassEntity(String userId, String classId) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        // Removes only the rows whose userid and classid both match.
        st.deleteByCondition("class_model", "userid=? and classid=?", new String[]{userId, classId});
    }

    /**
     * 查询同一userId下所有班级信息
     *
     * @param userId
     * @return
     */
    public List<ExampleModel> findAllClassEntitys(String userId) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        String sql = "select * from class_model where userid=?";
        // Each result row is turned into a model by rowMapper.
        return st.queryForList(rowMapper, sql, new String[]{userId});
    }

    /**
     * 查询班级消息
     *
     * @param entity entity
     * @return entity
     */
    public ExampleModel findOneClassEntity(ExampleModel entity) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        String sql = "select * from class_model where userid=? and classid=?";
        // Looks up a record by the same userid and classid pair that the update methods match on.
        return st.queryForObject(rowMapper, sql, new String[]{entity.teacher_id + "", entity.id + ""});
    }


    /**
     * 封装成ContentValues对象
     *
     * @param entity entity
     * @return ContentValues
     */
    private ContentValues initValue(ExampleModel entity) {
        // classid, userid and name are written; the queries filter by userid.
        ContentValues values = new ContentValues();
        values.put("classid", entity.id);
        values.put("userid", entity.teacher_id);
        values.put("name", entity.name);
        return values;
    }

    /**
     * 封装成ClassModel对象
     *
     * @param cursor cursor
     * @return entity
     */
    private ExampleModel initClassEntity(Cursor cursor) {
        // The columns written by initValue and updateEntityState are read back; every other field
        // keeps the value given by the constructor.
        ExampleModel entity = new ExampleModel();
        // getColumnIndex gives -1 for a column missing from the result, and reading index -1
        // throws, so a query must return all four columns; select * does.
        entity.id = cursor.getInt(cursor.getColumnIndex("classid"));
        entity.teacher_id = cursor.getInt(cursor.getColumnIndex("userid"));
        entity.name = cursor.getString(cursor.getColumnIndex("name"));
        entity.code = cursor.getInt(cursor.getColumnIndex("state"));
        return entity;
    }

    /**
     * 实现接口，获得班级列表
     */
    private SQLiteTemplate.RowMapper<ExampleModel> rowMapper = new SQLiteTemplate.RowMapper<ExampleModel>() {
        @Override
        public ExampleModel mapRow(Cursor cursor, int index) {
            // The row index is ignored because the cursor is already positioned on the row to
            // convert.
            return initClassEntity(cursor);
        }
    };

    /**
     * Returns at once; the query later runs on a DBOperateManager query thread and its result is
     * posted to the main thread, so listeners are called asynchronously.
     */
    public void fetcherClassList() {
        QueryAllClassOperator query = new QueryAllClassOperator();
        query.setQueryListener(new QueryAllClassOperator.IQueryCallback<ExampleModel>() {
            @Override
            public void queryCallback(List<ExampleModel> queryDataList) {
                // queryCallback runs on the query worker thread; broadcast moves the delivery to
                // the main thread.
                classCallback.broadcast(new CallbackHelper.Caller<ClassCallback>() {
                    @Override
                    public void call(ClassCallback cb) {
                        // Every listener receives the same list instance.
                        cb.getClassModelList(queryDataList);
                    }
                });
            }
        });
        // Goes to the query deque rather than the write deque, so one of the query workers started
        // in DBOperateManager's constructor runs it.
        DBOperateManager.getInstance().addQueryOperator(query);
    }

}
