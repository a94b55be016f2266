/*
 * Base fragment for notice screens: onCreate reads the notice id, child id, type and class id from
 * its arguments, and a successful detail load stores the detail entity and works out the current
 * user's role. The fields are shared with subclasses. roleEnum starts as BROWSER and changes only
 * when onGetRoleType sees both detail info and a logged-in user. Most listener callbacks here are
 * no-ops; only detail loading and role resolution carry behavior.
 */
package com.pt.common.event;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.dialogs.ShareDialog;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.utils.HhixLog;
import com.pt.common.util.RoleType;

public abstract class PTEventFragment extends BaseContentFragment implements OnDataChangeListener {

    /**
     * Stays BROWSER until onGetRoleType resolves a role, and also when the detail info or the
     * current user is missing.
     */
    protected RoleType.RoleEnum roleEnum=RoleType.RoleEnum.BROWSER;
    protected String annId;
    protected String childId;
    protected String classId;
     protected String singleClassId;
    protected int type;
    /**
     * Null until onGetRoleType receives a non-null detail.
     */
    protected NoticeDetailEntity detailEntity;

    @Override
    public void onCommitClock(DynamicEvent dynamicEvent) {

    }

    @Override
    public void onRetryDetailData() {

    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        HhixLog.e("===>PTEventFragment==>" + isSuccess);
        // A failed load leaves detailEntity and roleEnum exactly as they were.
        if (isSuccess) {
            onGetRoleType(detailEntity);
        }
    }

    @Override
    public void onChangeOrder(int orderIndex) {

    }

    @Override
    public void onChangeWarnTime(long time) {

    }

    @Override
    public void endTime(long endTime) {

    }

    @Override
    public void modifyEndTime(long endTime) {

    }

    @Override
    public void endClock() {

    }

    @Override
    public void modifyCycle(int cycle) {

    }

    @Override
    public void onClock() {

    }

    @Override
    public void onChooseSelect() {
        HhixLog.e("===>onChooseSelect==>");
    }

    @Override
    public void onStartGetStatisticData() {

    }

    @Override
    public void onGetStatisticData(PTStatisticBean data) {

    }

    @Override
    public void onGetClockInStateData(ClassClockInEntity clockInEntity, int times) {

    }

    @Override
    public void onReCall() {

    }

    @Override
    public void onGetRoleType(NoticeDetailEntity detailEntity) {
        // Returning here keeps the previous detailEntity and roleEnum.
        if (detailEntity == null) {
            return;
        }
        // Stored even when info is null, so detailEntity can be set while roleEnum is still the
        // default.
        this.detailEntity=detailEntity;
        if (detailEntity.info != null && BaseApplication.getInstance().getUser_2() != null) {
            // The teacher flag comes from the app user type, and the creator check compares
            // ann_putuid with the user's user_id. For example, a teacher whose user_id equals
            // ann_putuid becomes CREATOR whatever is_receive says.
            roleEnum = RoleType.getRoleType(BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher, detailEntity.info.ann_putuid, BaseApplication.getInstance().getUser_2().user_id,detailEntity.is_receive);
        }
    }

    @Override
    public void showMore(boolean isPrimary,
                         boolean isPtCreater,
                         boolean isPublished,
                         boolean clockOver,
                         ShareDialog.ItemClick itemClick,
                         DialogInterface.OnDismissListener onDismissListener) {

    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// Without an arguments bundle, every id stays null and type stays 0.
if (getArguments()!=null){
        annId = getArguments().getString("notify_id");
        childId = getArguments().getString("child_uid");
        // Bundle.getInt returns 0 when the key is absent.
        type = getArguments().getInt("type");
        // classId is replaced only by a non-empty "cid", so an empty value leaves it null.
        if (!TextUtils.isEmpty(getArguments().getString("cid"))) {
            classId = getArguments().getString("cid");
        }
            HhixLog.e("annId==> "+annId+" childId==> "+childId+" type==> "+type);
}

    }
}
