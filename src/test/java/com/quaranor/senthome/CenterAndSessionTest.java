/*
 * Checks the user centre screen and the two ways a session ends: pressing exit, and a request made
 * after HomeShopServer.load() is called again. Each test logs in through AppTest.login, drives the
 * activities from there, then checks what the app clears: the stored user, the LOGIN preference
 * and, on exit, the push service.
 */
package com.quaranor.senthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.quaranor.senthome.activity.CenterActivity;
import com.quaranor.senthome.activity.HomeActivity;
import com.quaranor.senthome.activity.LoginActivity;
import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.bean.User;
import com.quaranor.senthome.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import homeshop.HomeShopServer;

public class CenterAndSessionTest extends AppTest {

    @Test
    public void centreShowsTheUserAndLogsOut() throws Exception {
        HomeActivity home = login();
        click(home, R.id.img_my);
        // Clicking the "my" image only records the intent, so the centre activity is built from
        // that recorded intent.
        CenterActivity centre = start(CenterActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("13800000000", text(centre.getWindow().getDecorView(), R.id.tv_user_phone));
        ViewGroup title = centre.findViewById(R.id.titleview);
        assertEquals("返回", word(((ViewGroup) title.getChildAt(0)).getChildAt(0)));
        ImageView photo = centre.findViewById(R.id.img_user_head);
        // The middle pixel proves the photo arrived; the corner is checked on its own because it
        // must stay transparent, so the photo is not drawn edge to edge.
        waitForPicture(photo, 0xff8e24aa);
        assertEquals(Color.TRANSPARENT, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));

        User user = UserCenter.getUser();
        // Storing a user with another photo address and opening a fresh centre screen checks that
        // the photo is taken from the stored user, not from the first screen.
        UserCenter.insertUser(new User(user.getId(), user.getToken(), user.getModilePhone(), "http://api.homeshop.example:30000/home-shop/img/none.png"));
        waitForPicture((ImageView) start(CenterActivity.class, null).findViewById(R.id.img_user_head), 0xff1e88e5);
        // Exit is pressed on the first centre screen. It must start login and finish itself, clear
        // the user, set LOGIN to false (the true passed as default would otherwise come back) and
        // stop push.
        click(centre, R.id.btn_exit);
        assertEquals(LoginActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        assertTrue(centre.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        assertNull(UserCenter.getUser());
        assertFalse(SharedPrefsUtil.getValue(context, "Mall", "LOGIN", true));
        assertTrue(JPushInterface.isPushStopped(context));
    }

    @Test
    public void expiredSessionBringsLoginBack() throws Exception {
        HomeActivity home = login();
        // Calling load again after login is what makes the next request come back as an expired
        // session, and selecting tab 1 is what sends that request.
        HomeShopServer.load();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(UserCenter.getUser());
        assertFalse(SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "Mall", "LOGIN", true));
    }
}
