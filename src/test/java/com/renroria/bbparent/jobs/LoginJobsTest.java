/*
 * Covers the ways of logging in: SMS or voice code, password, WeChat, linking a phone to a WeChat
 * identity, and resetting a forgotten password. Most tests start from loginScreen, which calls
 * returningUser, launches the app and asserts it opened on LoginPwdActivity. sendCode taps the SMS
 * button and reads the issued code from backend.state().smsCodes, so a test never has to guess a
 * code. agreeAndLogIn ticks the agreement box before tapping log-in, and nextAfterLogIn waits
 * until some activity has been started before taking it. Outcomes are checked in the shared
 * preferences and in the backend's users and tokens.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.login.EnterClassActivity;
import com.renroria.bbparent.activitys.login.LoginPwdActivity;
import com.renroria.bbparent.activitys.login.WXBindPhoneActivity;
import com.renroria.bbparent.activitys.userinfo.PwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.State;

/** Jobs A5-A9: log in by SMS code, by password and by WeChat, link a phone to WeChat, reset the password. */
public class LoginJobsTest extends AppTestCase {
    /**
     * The WeChat identity the log-in yields: A7 links it to user 1001 beforehand, and A8 expects
     * it to be passed to the link screen.
     */
    private static final String OPEN_ID = "oLocalWechatParent0001";

    /** A5: the SMS code the stand-in sends logs the parent in; the button counts down 30 s. */
    @Test
    public void a5LoginWithSmsCode() {
        Activity login = loginScreen();
        type(login, R.id.input_phone, PARENT_MOBILE);
        String code = sendCode(login, PARENT_MOBILE);
        // Sending the code starts a countdown from 30, which shows 29s after its first tick.
        assertEquals("29s", text(login, R.id.tv_sms_btn));
        type(login, R.id.input_vericode, code);
        agreeAndLogIn(login);
        assertEquals(MainActivity.class, nextAfterLogIn(login).getClass());
        // A successful log-in stores the phone under user_phone_numb.
        assertEquals(PARENT_MOBILE, SharedPreferencesUtil.getStringValue(app, "user_phone_numb", ""));
    }

    /** A5: a new number logs in by SMS code as a new account, which goes on to add a child. */
    @Test
    public void a5NewNumberGoesToAddAChild() {
        Activity login = loginScreen();
        // A number that no seeded user has.
        type(login, R.id.input_phone, "13312345678");
        // The voice-code button first asks for confirmation in a dialog.
        login.findViewById(R.id.btn_audio_code).performClick();
        pass(Duration.ofMillis(100));
        assertTrue(dialogText().contains("获取语音验证码"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Voice codes are kept in the same smsCodes map as SMS codes.
        waitUntil("the voice code", () -> backend.state().smsCodes.containsKey("13312345678"));
        type(login, R.id.input_vericode, backend.state().smsCodes.get("13312345678").code);
        agreeAndLogIn(login);
        // A new account has no class yet, so the app goes to EnterClassActivity instead of the
        // main screen.
        assertEquals(EnterClassActivity.class, nextAfterLogIn(login).getClass());
        // Logging in created a user with this mobile.
        assertTrue(backend.state().users.values().stream().anyMatch(u -> "13312345678".equals(u.mobile)));
    }

    /** A5: a wrong code is refused with the server's message and the screen stays. */
    @Test
    public void a5WrongCodeIsRefused() {
        Activity login = loginScreen();
        type(login, R.id.input_phone, PARENT_MOBILE);
        String code = sendCode(login, PARENT_MOBILE);
        // Picks a code sure to differ from the issued one: 000000, unless that happens to be the
        // real code, then 111111.
        type(login, R.id.input_vericode, code.equals("000000") ? "111111" : "000000");
        agreeAndLogIn(login);
        waitUntil("the refusal", () -> dialogText().contains("验证码错误"));
        // No started activity means the screen stayed where it was.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A6: phone and password log the parent in to the main screen. */
    @Test
    public void a6LoginWithPassword() {
        MainActivity main = loginAsParent();
        assertEquals(PARENT_MOBILE, SharedPreferencesUtil.getStringValue(app, "user_phone_numb", ""));
        // The stored token must be one the backend issued.
        assertTrue(backend.state().tokens.containsKey(SharedPreferencesUtil.getStringValue(app, "user_token", "")));
        assertEquals(MainActivity.class, main.getClass());
    }

    /** A6: a wrong password is refused. */
    @Test
    public void a6WrongPasswordIsRefused() {
        returningUser();
        Activity login = launch();
        // Switches the screen to password mode; input_vericode then takes the password, as the
        // 密码错误 refusal shows.
        login.findViewById(R.id.login_veri_btn).performClick();
        // A full second lets the mode switch settle before typing.
        pass(Duration.ofSeconds(1));
        type(login, R.id.input_phone, PARENT_MOBILE);
        type(login, R.id.input_vericode, "wrong123");
        agreeAndLogIn(login);
        waitUntil("the refusal", () -> dialogText().contains("密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A7: a linked WeChat identity logs straight in. */
    @Test
    public void a7LinkedWechatLogsIn() {
        // Links the identity to user 1001 before log-in, so the backend finds an account for it.
        backend.state().users.get("1001").wechatOpenId = OPEN_ID;
        Activity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.ck_check)).setChecked(true);
        login.findViewById(R.id.btn_login_wx).performClick();
        // WeChat log-in finishes asynchronously, so this waits for the next screen to be started.
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals(PARENT_MOBILE, SharedPreferencesUtil.getStringValue(app, "user_phone_numb", ""));
    }

    /** A7: WeChat log-in needs the agreement box ticked. */
    @Test
    public void a7WechatNeedsTheAgreement() {
        Activity login = loginScreen();
        // The agreement box is left unticked.
        login.findViewById(R.id.btn_login_wx).performClick();
        pass(Duration.ofSeconds(1));
        assertEquals("请阅读隐私协议，用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A7: a WeChat identity not linked yet goes to linking a phone; A8: linking a phone number by SMS code to it logs in to the main screen. */
    @Test
    public void a8LinkPhoneToWechat() {
        Activity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.ck_check)).setChecked(true);
        login.findViewById(R.id.btn_login_wx).performClick();
        waitUntil("the link screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = next(login);
        assertEquals(WXBindPhoneActivity.class, bind.getClass());
        // The link screen receives the WeChat identity under open_id.
        assertEquals(OPEN_ID, bind.getIntent().getStringExtra("open_id"));
        type(bind, R.id.input_phone, PARENT_MOBILE);
        // The code for the linking step comes from the same smsCodes map.
        type(bind, R.id.input_vericode, sendCode(bind, PARENT_MOBILE));
        bind.findViewById(R.id.login_btn).performClick();
        waitUntil("the main screen", () -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, next(bind).getClass());
        // After linking, user 1001 carries the identity.
        assertEquals(OPEN_ID, backend.state().users.get("1001").wechatOpenId);
    }

    /** A9: a forgotten password is reset by SMS code; the new one logs in. */
    @Test
    public void a9ResetForgottenPassword() {
        Activity login = loginScreen();
        login.findViewById(R.id.forgot_pwd).performClick();
        Activity pwd = next(login);
        assertEquals(PwdActivity.class, pwd.getClass());
        type(pwd, R.id.input_phonenum, PARENT_MOBILE);
        String code = sendCode(pwd, PARENT_MOBILE);
        type(pwd, R.id.input_vericode, code);
        type(pwd, R.id.input_pwd, "newpass88");
        pwd.findViewById(R.id.finish_btn).performClick();
        // The reset screen closes itself only on success.
        waitUntil("the reset", () -> pwd.isFinishing());
        assertEquals("newpass88", backend.state().users.get("1001").password);
        // Logging in again from the same screen with the new password proves the change took
        // effect.
        assertTrue(login(login, PARENT_MOBILE, "newpass88") instanceof MainActivity);
    }

    /** A9: a wrong code leaves the password as it was. */
    @Test
    public void a9WrongCodeKeepsThePassword() {
        Activity login = loginScreen();
        login.findViewById(R.id.forgot_pwd).performClick();
        Activity pwd = next(login);
        type(pwd, R.id.input_phonenum, PARENT_MOBILE);
        String code = sendCode(pwd, PARENT_MOBILE);
        // Same choice of a code sure to be wrong as in a5WrongCodeIsRefused.
        type(pwd, R.id.input_vericode, code.equals("000000") ? "111111" : "000000");
        type(pwd, R.id.input_pwd, "newpass88");
        pwd.findViewById(R.id.finish_btn).performClick();
        waitUntil("the refusal", () -> toastText().contains("验证码错误或已过期"));
        // The password is still the seeded one.
        assertEquals(PARENT_PASSWORD, backend.state().users.get("1001").password);
    }

    private Activity loginScreen() {
        returningUser();
        Activity login = launch();
        assertEquals(LoginPwdActivity.class, login.getClass());
        return login;
    }

    /** Taps the SMS button and returns the code the stand-in sent. */
    private String sendCode(Activity activity, String mobile) {
        activity.findViewById(R.id.sms_btn).performClick();
        // Waits until the backend holds a code for this number, then gives the response 100 ms to
        // reach the screen, so the countdown has started before the caller goes on.
        waitUntil("the SMS code", () -> backend.state().smsCodes.containsKey(mobile));
        pass(Duration.ofMillis(100));
        State.Sms sms = backend.state().smsCodes.get(mobile);
        return sms.code;
    }

    private void agreeAndLogIn(Activity login) {
        ((CheckBox) login.findViewById(R.id.ck_check)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        pass(Duration.ofMillis(100));
    }

    private Activity nextAfterLogIn(Activity login) {
        // The log-in reply arrives asynchronously, so this polls for a started activity before
        // next() takes it.
        waitUntil("the screen after log-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }
}
