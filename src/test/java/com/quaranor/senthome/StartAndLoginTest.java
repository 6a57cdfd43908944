/*
 * Robolectric tests of app start and the login screen. They check which screen the launcher opens
 * before and after login, what a successful login stores, and how the screen handles a wrong
 * password, no network, the password toggle, the remember box and Back. Most tests drive
 * LoginActivity through its views and check toasts, stored values and started activities.
 */
package com.quaranor.senthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.quaranor.senthome.activity.HomeActivity;
import com.quaranor.senthome.activity.LauncherActivity;
import com.quaranor.senthome.activity.LoginActivity;
import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTest {

    /** Starts the launcher that the manifest names, as Android does. */
    private static Intent launch() throws Exception {
        // Builds LauncherActivity with the manifest's launch intent and returns the intent it
        // starts next, so each call shows where a cold start leads.
        Context context = RuntimeEnvironment.getApplication();
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return nextStarted(Robolectric.buildActivity(LauncherActivity.class, main).setup().get());
    }

    @Test
    public void startOpensLoginUntilLoggedInThenHome() throws Exception {
        // The same launch gives LoginActivity before login() and HomeActivity after it, so the
        // launcher's choice follows the state that login() leaves.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        login();
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Push is stopped first so that the isPushStopped check shows login switched it back on;
        // the token must also land in OkGo's common headers under "token" and the LOGIN flag in
        // the Mall prefs.
        JPushInterface.stopPush(context);
        HomeActivity home = login();
        assertNotNull(UserCenter.getToken());
        assertEquals("13800000000", UserCenter.getUser().getModilePhone());
        assertEquals(UserCenter.getToken(), OkGo.getInstance().getCommonHeaders().get("token"));
        assertTrue(SharedPrefsUtil.getValue(context, "Mall", "LOGIN", false));
        assertFalse(JPushInterface.isPushStopped(context));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(home, R.id.recycler));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        assertEquals(View.GONE, login.findViewById(R.id.tv_hint).getVisibility());
        type(login, R.id.input_phone, "13800000000");
        // 654321 is not the password 123456 that logs in elsewhere here; tv_hint starts GONE and
        // must show the server's message, with no user stored.
        type(login, R.id.input_pwd, "654321");
        click(login, R.id.btn_login);
        waitFor(() -> login.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", text(login.getWindow().getDecorView(), R.id.tv_hint));
        assertTrue(UserCenter.getUser() == null);
    }

    @Test
    public void noNetworkShowsToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the toast is read right after the click, without waitFor, so the
        // check must come on the click itself.
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.btn_login);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordStateButtonShowsAndHidesPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText pwd = login.findViewById(R.id.input_pwd);
        assertEquals("显示", word(login.findViewById(R.id.login_input_pwd_state)));
        click(login, R.id.login_input_pwd_state);
        // Each click flips the input type: shown is TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144)
        // alone, hidden again is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, 1 | 128 = 129.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(login, R.id.login_input_pwd_state);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
    }

    @Test
    public void rememberedLoginFillsTheNextLoginScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.input_phone, "13800000000");
        type(login, R.id.input_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.ck_rememb)).setChecked(true);
        click(login, R.id.btn_login);
        // Taking the activity started by the login shows it went through; a fresh LoginActivity
        // must then come up filled with the remembered phone, password and checked box.
        nextStarted(login);
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("13800000000", text(again.getWindow().getDecorView(), R.id.input_phone));
        assertEquals("123456", text(again.getWindow().getDecorView(), R.id.input_pwd));
        assertTrue(((CheckBox) again.findViewById(R.id.ck_rememb)).isChecked());
    }

    @Test
    public void backOnLoginEndsTheApp() {
        LoginActivity login = start(LoginActivity.class, null);
        // Back on the login screen must finish it.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
