/*
 * Collects the view callbacks for group chat settings requests. Each nested interface follows the
 * same shape: a start notice before the request, then either a success carrying the generic
 * payload R or a failure carrying an error code and message. Presenters hold one of these views
 * and call it from their ApiObserver callbacks. EditGroupInfoView is the only one that adds an int
 * type to every callback.
 */
package com.velrorix.lib.reconsitution.present.im;

/**
 * 群聊设置相关
 */
public interface GroupSettingContract {

    /**
     * 获取群成员信息
     */
    public interface GroupMemberInfoView<R> {
        /**
         * GroupMemberInfoPresenter drives these callbacks with R as ChatDetailEntity.
         */
        public void onStartGetInfo();

        public void onGetInfoSuccess(R data);

        public void onGetInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * 获取群成员列表
     */
    public interface GroupMembersView<R> {
        /**
         * GroupMembersPresenter drives these callbacks with R as AllGroupMemberModel.
         */
        public void onStartGetMembers();

        public void onGetMembersSuccess(R data);

        public void onGetMembersFailed(int errorCode, String errorMsg);
    }

    /**
     * 添加群成员
     */
    public interface GroupAddMembersView<R> {
        public void onStartAdd();

        public void onAddSuccess(R data);

        public void onAddFailed(int errorCode, String errorMsg);
    }

    /**
     * 退出群聊
     */
    public interface GroupExitView<R> {
        /**
         * ExitGroupPresenter passes the server's reply string to onExitSuccess.
         */
        public void onStartExit();

        public void onExitSuccess(R data);

        public void onExitFailed(int errorCode, String errorMsg);
    }

    /**
     * 解散群聊
     */
    public interface DisbandGroupView<R> {
        public void onStartDisband();

        public void onDisbandSuccess(R data);

        public void onDisbandFailed(int errorCode, String errorMsg);
    }

    /**
     * 创建群聊USE_CASE
     */
    public interface CreateGroupView<R> {
        public void onStartCreateGroup();

        public void onCreateGroupSuccess(R data);

        public void onCreateGroupFailed(int errorCode, String errorMsg);
    }

    /**
     * 编辑群聊USE_CASE:
     */
    public interface EditGroupInfoView<R> {
        /**
         * type is handed back unchanged in the success and failure callbacks, so the view can
         * match each outcome to the edit it started.
         */
        public void onStartEdit(int type);

        public void onEditSuccess(int type, R data);

        public void onEditFailed(int type, int errorCode, String errorMsg);
    }

    /**
     * 判断用户是否在群中(群主或是群成员)
     */
    public interface isGroupMasterView<R> {
        public void onStartGet();

        public void onGetIsMasterSuccess(R data);

        public void onGetIsMasterFailed(int errorCode, String errorMsg);
    }

    /**
     * 获取群详情
     */
    public interface GroupSettingDetailView<R> {
        /**
         * GroupInfoPresenter drives these callbacks with R as GroupDetailEntity.
         */
        public void onStartGetDetail();

        public void onGetDetailSuccess(R data);

        public void onGetDetailFailed(int errorCode, String errorMsg);
    }

    /**
     * GroupInfosPresenter drives these callbacks with R as List<GroupDetailEntity>.
     */
    public interface IGroupInfosView<R> {
        public void onStartGetGroupsInfo();
        public void onGetGroupsInfoSuccess(R data);
        public void onGetGroupsInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * 获取群主题
     */
    public interface IGetGroupTopicView<R> {
        /**
         * GroupTopicPresenter drives these callbacks with R as CreateGroupModel.
         */
        public void onStartGetGroupTopic();
        public void onGetGroupTopicSuccess(R data);
        public void onGetGroupTopicFailed(int errorCode, String errorMsg);
    }

    /**
     * EditGroupNicknamePresenter passes the GroupMemberEntity returned by the PUT to the success
     * callback.
     */
    public interface IEditGroupNicknameView<R> {
        public void onStartEditGroupNickname();
        public void onEditGroupNicknameSuccess(R data);
        public void onEditGroupNicknameFailed(int errorCode, String errorMsg);
    }

    /**
     * EditRemarkNamePresenter's success callback carries the mark_name that was submitted, not the
     * server's reply.
     */
    public interface IEditRemarkNameView<R> {
        public void onStartEditRemarkName();
        public void onEditRemarkNameSuccess(R data);
        public void onEditRemarkNameFailed(int errorCode, String errorMsg);
    }

}
