/*
 * Groups the view callback interfaces for the class assessment screens. Each one has a start
 * notification, a success callback carrying a result of type R, and a failure callback with an
 * error code and message. The presenters shown call start before sending the request, then exactly
 * one of success or failure from the observer. Some success callbacks also hand back context from
 * the request, such as the behaviour entity, a class list id, paging or refresh flags, or batch
 * flags. This lets the view tell which request has finished.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.entity.ClassBehaviourEntity;

public class AssessmentContract {
    // 获取小组
    public interface IGetGroupsView<R> {
        void onStartGetGroups();

        void onGetGroupsSuccess(R data);

        void onGetGroupsFailed(int errorCode, String errorMsg);
    }

    // 创建修改删除小组成员
    public interface ICreateGroupsView<R> {
        void onStartCreateGroups();

        void onCreateGroupsSuccess(R data);

        void onCreateGroupsFailed(int errorCode, String errorMsg);
    }

    // 行为规范
    public interface IFetchClassBehaviourView<R> {
        void onStartFetchClassBehaviour();

        void onFetchClassBehaviourSuccess(R data);

        void onFetchClassBehaviourFailed(int errorCode, String errorMsg);
    }

    // 行为规范 加 减 分
    public interface IScoreView<R> {
        void onStartScore();

        /**
         * AssessmentScorePresenter returns here the same ClassBehaviourEntity it received in
         * goToScore, untouched.
         */
        void onScoreSuccess(R data, ClassBehaviourEntity behaviourEntity);

        void onScoreFailed(int errorCode, String errorMsg);
    }

    // 添加学生
    public interface IAddStudentView<R> {
        void onStartAddStudent();

        void onAddStudentSuccess(R data);

        void onAddStudentFailed(int errorCode, String errorMsg);
    }

    // 重置班级分数
    public interface IResetScoreView<R> {
        void onStartResetScore();

        /**
         * Carries a class list id alongside the result, so the view knows which class was reset.
         */
        void onAddResetScoreSuccess(R data, int st_class_list_id);

        void onAddResetScoreFailed(int errorCode, String errorMsg);
    }


    // 获取班级周期报告数据
    public interface IClassReportListView<R> {
        void onClassReportList();

        /**
         * The isLoadMore flag comes with both success and failure, so the view can treat a first
         * page and a further page differently.
         */
        void onClassReportListSuccess(R data, boolean isLoadMore);

        void onClassReportListFailed(int errorCode, String errorMsg, boolean isLoadMore);
    }

    // 获取班级周期报告详情数据
    public interface IClassReportDetailView<R> {
        void onClassReportDetail();

        /**
         * Like the report list, success and failure both carry isLoadMore.
         */
        void onClassReportDetailSuccess(R data, boolean isLoadMore);

        void onClassReportDetailFailed(int errorCode, String errorMsg, boolean isLoadMore);
    }

    // 删除班级周期报告详情数据
    public interface IClassReportDeleteView<R> {
        void onClassReportDelete();

        void onClassReportDeleteSuccess(R data);

        void onClassReportDeleteFailed(int errorCode, String errorMsg);
    }

    // 评分排行榜
    public interface IRankTopView<R> {
        void onStartRankTop();

        void onRankTopSuccess(R data);

        void onRankTopFailed(int errorCode, String errorMsg);
    }

    // 行为管理
    public interface IBehaviourManagerView<R> {
        void onStartBehaviourManager();

        /**
         * The refresh flag comes back with the data; failure carries no flag.
         */
        void onBehaviourManagerSuccess(R data, boolean refresh);

        void onBehaviourManagerFailed(int errorCode, String errorMsg);
    }

    // 修改预设行为
    public interface IChangeBehaviourView<R> {
        void onStartChangeBehaviour();

        void onChangeBehaviourSuccess(R data);

        void onChangeBehaviourFailed(int errorCode, String errorMsg);
    }

    // 行为图片
    public interface IBehaviourImgView<R> {
        void onStartBehaviourImg();

        void onBehaviourImgSuccess(R data);

        void onBehaviourImgFailed(int errorCode, String errorMsg);
    }

    // 班级评分详情
    public interface IBehaviourDetailView<R> {
        void onStartBehaviourDetail();

        void onBehaviourDetailSuccess(R data);

        void onBehaviourDetailFailed(int errorCode, String errorMsg);
    }


    // 删除单个行为
    public interface IDeleteBehaviourView<R> {
        void onStarDeleteBehaviour();

        void onDeleteBehaviourSuccess(R data);

        void onDeleteBehaviourFailed(int errorCode, String errorMsg);
    }

    // 添加单个行为
    public interface IAddBehaviourView<R> {
        void onStarAddBehaviour();

        void onAddBehaviourSuccess(R data);

        void onAddBehaviourFailed(int errorCode, String errorMsg);
    }

    // 修改单个行为
    public interface IModifyBehaviourView<R> {
        void onStarModifyBehaviour();

        void onModifyBehaviourSuccess(R data);

        void onModifyBehaviourFailed(int errorCode, String errorMsg);
    }

    // 批量添加行为
    public interface IBatchBehaviourView<R> {
        void onStarBatchBehaviour();

        /**
         * BatchBehaviourPresenter passes isOnly and isSame back exactly as the caller gave them;
         * they are never sent to the server.
         */
        void onBatchBehaviourSuccess(R data, boolean isOnly, boolean isSame);

        void onBatchBehaviourFailed(int errorCode, String errorMsg);
    }

    public interface IReverseEvaluateView<R> {
        void onStarReverseEvaluate();

        void onBatchReverseEvaluateSuccess(R data);

        void onBatchReverseEvaluateFailed(int errorCode, String errorMsg);
    }

    // 获取小组成员
    public interface IFetchGroupMemberView<R> {
        void onStarFetchGroupMember();

        void onFetchGroupMemberSuccess(R data);

        void onFetchGroupMemberFailed(int errorCode, String errorMsg);
    }
}
