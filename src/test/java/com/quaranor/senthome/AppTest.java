package com.quaranor.senthome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaranor.senthome.activity.HomeActivity;
import com.quaranor.senthome.activity.LoginActivity;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import homeshop.HomeShopServer;

/**
 * Runs the app under Robolectric against the home-shop API stand-in on 127.0.0.1:30000, with
 * real graphics so that pictures can be told apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        HomeShopServer.load();
        HomeShopServer.start();
    }

    /** The app sets Picasso's instance on each start, as a process would once. */
    @After
    public void forgetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper until the condition holds: replies come from OkHttp's threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <A extends Activity> A start(Class<A> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Waits for the activity to start another one, and returns its intent. */
    static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static ActivityController<HomeActivity> homeController;

    /** Logs in on the login screen as a user does, and opens the home screen it starts. */
    static HomeActivity login() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.input_phone, "13800000000");
        type(login, R.id.input_pwd, "123456");
        click(login, R.id.btn_login);
        homeController = Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup();
        final HomeActivity home = homeController.get();
        waitFor(() -> rows(home, R.id.recycler) > 0);
        return home;
    }

    /** The rows of a list, without its load-more footer. */
    static int rows(Activity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        return ((SwipeAdapterWrapper) recycler.getAdapter()).getOriginAdapter().getItemCount();
    }

    /** Binds row position of a list into a new row view, as the list does when it shows it. */
    static View row(Activity activity, int id, int position) {
        return row((RecyclerView) activity.findViewById(id), position);
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter() instanceof SwipeAdapterWrapper
                ? ((SwipeAdapterWrapper) recycler.getAdapter()).getOriginAdapter() : recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The word shown over an image button. */
    static String word(View image) {
        return ((TextView) ((ViewGroup) image.getParent()).getChildAt(1)).getText().toString();
    }

    /** Waits for Picasso, which delivers in batches every 200 ms, to show a picture of this colour at its middle. */
    static void waitForPicture(final ImageView view, final int colour) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
            return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == colour;
        });
    }

    /** The stand-in's order in memory. */
    static JsonObject order(int orderId) {
        for (Object order : HomeShopServer.orders()) {
            if (((JsonObject) order).get("orderId").getAsInt() == orderId) {
                return (JsonObject) order;
            }
        }
        throw new AssertionError(orderId);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the confirm button of the dialog in front. */
    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
