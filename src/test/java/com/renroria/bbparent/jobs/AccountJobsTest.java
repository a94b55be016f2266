/*
 * Runs the account-management jobs against the backend and checks both what the screens show and
 * what the backend records for the logged-in parent through me(). Most tests start from
 * openSecurity or openSettings after loginAsParent. Steps that depend on replies wait with
 * waitUntil on a backend or UI condition. Confirmation dialogs are pressed through clickOk after a
 * short clock advance. The wrong-code cases assert that the stored record is left exactly as it
 * was.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.login.LoginPwdActivity;
import com.renroria.bbparent.activitys.userinfo.PwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.rong.imlib.RongIMClient;

/** Jobs K5, K6, K10, K11: password, WeChat link, log out, account deletion. */
public class AccountJobsTest extends AppTestCase {
    /**
     * Reads the code the backend recorded for the parent's number. It throws a
     * NullPointerException if no code has been requested yet, which is why callers wait for the
     * key first.
     */
    private String sms() {
        return backend.state().smsCodes.get(PARENT_MOBILE).code;
    }

    /** Settings ▸ 账号与安全, with the WeChat link state loaded. */
    private Activity openSecurity() {
        Activity settings = openSettings(loginAsParent());
        settings.findViewById(R.id.tv_account).performClick();
        Activity security = next(settings);
        // The WeChat row counts as ready only once it is enabled. Every caller reads or clicks it
        // after this point.
        waitUntil("the WeChat state", () -> security.findViewById(R.id.layout_bind_wx).isEnabled());
        return security;
    }

    private void clickOk() {
        // Moving the clock 100 ms lets a dialog shown by posted work appear before the latest
        // dialog is looked up. Without it, the lookup could return an older dialog or none.
        pass(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
    }

    /** On the password screen: asks for the SMS code, types it (or another) and the new password, saves. */
    private void setPassword(Activity pwd, String code, String password) {
        pwd.findViewById(R.id.sms_btn).performClick();
        // Reading the code before the backend has stored it would make sms() throw.
        waitUntil("the SMS code", () -> backend.state().smsCodes.containsKey(PARENT_MOBILE));
        // A null code means the real code from the backend. Any other string is typed as given,
        // which is how the wrong-code test enters a bad one.
        type(pwd, R.id.input_vericode, code == null ? sms() : code);
        type(pwd, R.id.input_pwd, password);
        pwd.findViewById(R.id.finish_btn).performClick();
    }

    /** K5: Settings ▸ 账号与安全 ▸ 修改密码 with the SMS code; the new password logs in. */
    @Test
    public void changePassword() {
        Activity security = openSecurity();
        assertEquals("修改密码", text(security, R.id.tv_pwd_tips));
        security.findViewById(R.id.layout_modify_pwd).performClick();
        Activity pwd = next(security);
        assertEquals(PARENT_MOBILE, text(pwd, R.id.tv_phone));
        setPassword(pwd, null, "newpass88");
        // The password screen finishing is the sign that the save succeeded.
        waitUntil("the password saved", pwd::isFinishing);
        assertEquals("newpass88", me().password);
    }

    /** K5 mistake: a wrong SMS code is refused and the password stays. */
    @Test
    public void wrongCodeKeepsPassword() {
        Activity security = openSecurity();
        security.findViewById(R.id.layout_modify_pwd).performClick();
        Activity pwd = next(security);
        setPassword(pwd, "000000x", "newpass88");
        waitUntil("the refusal", () -> toastText().contains("验证码错误"));
        assertEquals(PARENT_PASSWORD, me().password);
    }

    /** K5: an account without a password must set one (type 3) before logging out. */
    @Test
    public void setFirstPasswordBeforeLogout() {
        // The stored password is cleared before the app starts, so the account logs in by SMS and
        // has no password when it tries to log out.
        me().password = null;
        returningUser();
        Activity login = launch();
        type(login, R.id.input_phone, PARENT_MOBILE);
        login.findViewById(R.id.sms_btn).performClick();
        waitUntil("the SMS code", () -> backend.state().smsCodes.containsKey(PARENT_MOBILE));
        type(login, R.id.input_vericode, sms());
        ((android.widget.CheckBox) login.findViewById(R.id.ck_check)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so next(login) can still take it.
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity settings = openSettings(next(login));

        settings.findViewById(R.id.btn_logout).performClick();
        pass(Duration.ofMillis(100));
        // dialogText() also serves as the failure message, so a mismatch prints what the dialog
        // actually said.
        assertTrue(dialogText(), dialogText().contains("是否先设置密码？"));
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok)).getText().toString());
        clickOk();
        Activity pwd = next(settings);
        assertEquals(PwdActivity.class, pwd.getClass());
        // The same PwdActivity is used to set a first password; only its title differs from the
        // change-password case.
        assertEquals("设置密码", ((TextView) pwd.findViewById(R.id.page_title_content_txt)).getText().toString());
        setPassword(pwd, null, "first123");
        waitUntil("the password set", pwd::isFinishing);
        assertEquals("first123", me().password);
    }

    /** K6: linking the local WeChat identity, then unlinking it. */
    @Test
    public void linkAndUnlinkWechat() {
        Activity security = openSecurity();
        assertEquals("未绑定", text(security, R.id.tv_bind_wx));
        security.findViewById(R.id.layout_bind_wx).performClick();
        waitUntil("the link", () -> me().wechatOpenId != null);
        assertEquals("oLocalWechatParent0001", me().wechatOpenId);
        waitUntil("the linked label", () -> text(security, R.id.tv_bind_wx).equals("已绑定"));

        // Tapping the row again while linked asks for confirmation before unlinking, hence
        // clickOk.
        security.findViewById(R.id.layout_bind_wx).performClick();
        clickOk();
        waitUntil("the unlink", () -> me().wechatOpenId == null);
        waitUntil("the unlinked label", () -> text(security, R.id.tv_bind_wx).equals("未绑定"));
    }

    /** K10: 退出登录 logs the IM out and returns to the login screen. */
    @Test
    public void logout() {
        Activity settings = openSettings(loginAsParent());
        // Waiting for a connected user first means the null checked after logout proves a
        // disconnect, not a connection that never happened.
        waitUntil("the IM connected", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        settings.findViewById(R.id.btn_logout).performClick();
        clickOk();
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }

    /** K11: 注销账号 with the SMS code deletes the account; logging in again fails. */
    @Test
    public void deleteAccount() {
        Activity settings = openSettings(loginAsParent());
        // tv_logout opens account deletion, which is a different path from btn_logout, the logout
        // button.
        settings.findViewById(R.id.tv_logout).performClick();
        Activity forever = next(settings);
        forever.findViewById(R.id.login_btn).performClick();
        waitUntil("the code step", () -> shadowOf(forever).peekNextStartedActivity() != null);
        Activity ensure = next(forever);
        type(ensure, R.id.et_yzm, sms());
        ensure.findViewById(R.id.logout_sure).performClick();
        clickOk();
        waitUntil("the deletion", () -> shadowOf(ensure).peekNextStartedActivity() != null);
        // me() returns null once the backend has removed the account.
        assertNull(me());
        Activity complete = next(ensure);
        // Pressing back on the completion screen starts the login screen.
        complete.onBackPressed();
        Activity login = next(complete);
        assertEquals(LoginPwdActivity.class, login.getClass());

        // The login form is switched and the clock moved one second before the fields are typed
        // into.
        login.findViewById(R.id.login_veri_btn).performClick();
        pass(Duration.ofSeconds(1));
        type(login, R.id.input_phone, PARENT_MOBILE);
        type(login, R.id.input_vericode, PARENT_PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.ck_check)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // The refusal is accepted whether it appears as a dialog or as a toast.
        waitUntil("the refusal", () -> dialogText().contains("账号不存在") || toastText().contains("账号不存在"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** K11 mistake: a wrong code deletes nothing. */
    @Test
    public void wrongCodeKeepsAccount() {
        Activity settings = openSettings(loginAsParent());
        settings.findViewById(R.id.tv_logout).performClick();
        Activity forever = next(settings);
        forever.findViewById(R.id.login_btn).performClick();
        waitUntil("the code step", () -> shadowOf(forever).peekNextStartedActivity() != null);
        Activity ensure = next(forever);
        type(ensure, R.id.et_yzm, "999999x");
        ensure.findViewById(R.id.logout_sure).performClick();
        clickOk();
        waitUntil("the refusal", () -> dialogText().contains("验证码错误"));
        // The record must both still exist and not be flagged as deleted.
        assertTrue(me() != null && !me().deleted);
    }
}
