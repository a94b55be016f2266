/*
 * Maps between Rong's UserInfo and the app's UserBean in both directions, copying id, name and
 * extra and turning the portrait between Uri and String with StringUriUtil.
 */
package online.talberex.kim.serviceimpl.rc;

import android.support.annotation.NonNull;

import io.rong.imlib.model.UserInfo;

import online.talberex.kim.bean.UserBean;
import online.talberex.kim.service.IConvertService;
import online.talberex.kim.util.StringUriUtil;

public class RcUserInfoConvertServiceImpl implements IConvertService<UserBean, UserInfo> {
    @Override
    public UserBean convert(@NonNull UserInfo userInfo) {
        return new UserBean(userInfo.getUserId(), userInfo.getName(), StringUriUtil.getStringFromUri(userInfo.getPortraitUri()), userInfo.getExtra());
    }

    @Override
    public UserInfo reverseConvert(@NonNull UserBean userBean) {
        UserInfo userInfo = new UserInfo(userBean.getId(), userBean.getName(), StringUriUtil.getUriFromString(userBean.getPortraitUrl()));
        // The UserInfo constructor takes no extra, so it is set after construction.
        userInfo.setExtra(userBean.getExtra());
        return userInfo;
    }
}
