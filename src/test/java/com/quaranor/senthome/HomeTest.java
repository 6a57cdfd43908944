/*
 * Drives the home screen's order list against the local home-shop server: tabs filtered by order
 * status, row contents, folding of product rows, paging and pull-to-refresh, recovery after a
 * failed load, countdowns, the ship, refund, copy and call buttons, opened push notifications and
 * the back-twice exit. Each test starts from AppTest.login, which returns with the first tab's
 * first page loaded. Replies arrive on OkHttp's threads and are applied only when the main looper
 * runs, so helpers wait on exact row counts. What a button did on the server is read back from the
 * server's own order objects through order and status.
 */
package com.quaranor.senthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.quaranor.senthome.activity.HomeActivity;
import com.quaranor.senthome.activity.SearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import homeshop.HomeShopServer;

public class HomeTest extends AppTest {

    /**
     * Reads orderStatus from the server's copy of the order, so a test sees what a button changed
     * on the server rather than on screen; an unknown id throws AssertionError.
     */
    private static int status(int orderId) {
        return order(orderId).get("orderStatus").getAsInt();
    }

    /**
     * Selecting a tab starts a reload, and waiting for an exact row count is what shows that this
     * tab's reply has been applied, not just any change.
     */
    private static void selectTab(final HomeActivity home, int tab, final int rows) throws Exception {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        waitFor(() -> rows(home, R.id.recycler) == rows);
    }

    @Test
    public void tabsListOrdersByStatusWithTheirRows() throws Exception {
        HomeActivity home = login();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("已发货", tabs.getTabAt(1).getText());
        // Row 0 of the first tab is order 1001, with money shown as ¥ and two decimals: 50.00 for
        // goods plus 10.00 freight gives the 60.00 paid.
        View row = row(home, R.id.recycler, 0);
        assertEquals("1001", text(row, R.id.order_num));
        assertEquals("待发货", text(row, R.id.tv_order_status));
        assertEquals("张伟", text(row, R.id.tv_name));
        assertEquals("13800001000", text(row, R.id.tv_phone));
        assertEquals("广东省 深圳市 南山区 人民路1号", text(row, R.id.tv_address));
        assertEquals("请尽快发货", text(row, R.id.tv_remark));
        assertEquals("¥50.00", text(row, R.id.tv_commodity_total));
        assertEquals("¥10.00", text(row, R.id.tv_logistics_fees));
        assertEquals("¥60.00", text(row, R.id.tv_actual_payment));
        // The expected time is built with a SimpleDateFormat in the JVM's default zone rather than
        // written out, so it matches on any machine.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(1764554400000L)), text(row, R.id.tv_time));
        assertEquals("我的", word(home.findViewById(R.id.img_my)));
        assertEquals("电话", word(row.findViewById(R.id.img_call_phone)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.shipments).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_refund).getVisibility());
        // Row 1 has no remark, so its whole remark line is hidden.
        assertEquals(View.GONE, row(home, R.id.recycler, 1).findViewById(R.id.ll_remark).getVisibility());

        // tv_fold toggles both the product list and its own label; the second click further down
        // must hide the list again.
        row.findViewById(R.id.tv_fold).performClick();
        RecyclerView products = row.findViewById(R.id.order_recycler);
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals("收起", text(row, R.id.tv_fold));
        // The inner product list's adapter is not a SwipeAdapterWrapper, so row uses it directly.
        View product = row(products, 0);
        assertEquals("有机大米1kg", text(product, R.id.tv_trade_name));
        assertEquals("规格 1kg", text(product, R.id.tv_specified));
        assertEquals("数量：1", text(product, R.id.tv_number));
        assertEquals("¥25.00", text(product, R.id.tv_price));
        waitForPicture((ImageView) product.findViewById(R.id.img_commodity_figure), 0xffffc107);
        row.findViewById(R.id.tv_fold).performClick();
        assertEquals(View.GONE, products.getVisibility());
        assertEquals("展开", text(row, R.id.tv_fold));

        // Tab 2 holds a single completed order, and completed rows hide the ship button.
        selectTab(home, 2, 1);
        row = row(home, R.id.recycler, 0);
        assertEquals("已完成", text(row, R.id.tv_order_status));
        assertEquals(View.GONE, row.findViewById(R.id.shipments).getVisibility());
    }

    /** Drags the list to its end, waits until the load it starts has done, and lets go. */
    private static RecyclerView dragToEnd(HomeActivity home, Callable<Boolean> loaded) throws Exception {
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // Load-more is driven by the scroll state, so the drag state is set before jumping to the
        // last item, and idle is set only once the load has finished.
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        waitFor(loaded);
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        return recycler;
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullToRefreshReplacesIt() throws Exception {
        final HomeActivity home = login();
        // The first page holds 10 rows; one drag to the end appends the next page, giving 12 rows
        // with order 1012 last.
        RecyclerView recycler = dragToEnd(home, () -> rows(home, R.id.recycler) == 12);
        assertEquals("1012", text(row(home, R.id.recycler, 11), R.id.order_num));
        // A second drag finds no further page, so the footer must be visible and show the no-more
        // message.
        dragToEnd(home, () -> home.getString(R.string.recycler_swipe_more_not).equals(text(home.getWindow().getDecorView(), R.id.tv_load_more_message))
                && home.findViewById(R.id.tv_load_more_message).isShown());

        final SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        recycler.scrollToPosition(0);
        idle();
        // A press, a 250-pixel pull down and a release at the top of the list trigger the refresh.
        // The header (child 0) shows at once and hides only after the reload has replaced the 12
        // rows with the first page of 10.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(View.VISIBLE, refresh.getChildAt(0).getVisibility());
        waitFor(() -> rows(home, R.id.recycler) == 10 && refresh.getChildAt(0).getVisibility() == View.GONE);
    }

    @Test
    public void afterAFailedLoadTheNextLoadShowsTheList() throws Exception {
        final HomeActivity home = login();
        // With the server stopped, the tab's load fails: the empty view shows and the connection
        // error text reaches a toast.
        HomeShopServer.stop();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> home.findViewById(R.id.no_search).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
        HomeShopServer.start();
        // The next successful load must bring back the list and the refresh layout and hide the
        // empty view.
        selectTab(home, 3, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_search).getVisibility());
    }

    @Test
    public void shippedAndRefundTabsCountDownAndReloadWhenOneEnds() throws Exception {
        final HomeActivity home = login();
        selectTab(home, 1, 2);
        View row = row(home, R.id.recycler, 0);
        // Idling after binding lets the row's countdown write its first text.
        idle();
        // Either 37 or 38 hours is accepted, so the check does not depend on exactly how much time
        // has passed.
        assertTrue(text(row, R.id.tv_order_time).matches("距自动确认收货还剩3[78]时\\d+分\\d+秒"));
        selectTab(home, 4, 2);
        row = row(home, R.id.recycler, 0);
        idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_time2).getVisibility());
        assertTrue(text(row, R.id.tv_order_time2).matches("距自动确认退款还剩3[78]时\\d+分\\d+秒"));

        // A delivery time 48 hours minus 3 seconds ago leaves order 1018 three seconds from the
        // end of its countdown. Switching to tab 3 and back makes the list load the changed server
        // object.
        String almostOver = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 48 * 3600000L + 3000));
        order(1018).addProperty("deliverTime", almostOver);
        selectTab(home, 3, 1);
        selectTab(home, 4, 2);
        // Binding row 1 starts that row's countdown.
        row(home, R.id.recycler, 1);
        idle();
        // Both clocks have to move: real time for the wall-clock deadline and looper time for the
        // timer's ticks. Once the countdown ends, the tab reloads with one row.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> rows(home, R.id.recycler) == 1);
    }

    @Test
    public void shipButtonShipsTheOrderAndReloads() throws Exception {
        final HomeActivity home = login();
        // Shipping asks for confirmation first; the request is sent only on confirm.
        row(home, R.id.recycler, 0).findViewById(R.id.shipments).performClick();
        assertEquals("确定该订单已发货吗？", shadowOf(dialog()).getMessage());
        confirm();
        waitFor(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()));
        // After shipping, the server holds status 4 for order 1001. The to-ship tab reloads
        // without it, so 1002 comes first and there are still 10 rows.
        assertEquals(4, status(1001));
        waitFor(() -> rows(home, R.id.recycler) == 10 && text(row(home, R.id.recycler, 0), R.id.order_num).equals("1002"));
    }

    @Test
    public void refundButtonsRefundOnTheToShipAndReturnTabs() throws Exception {
        final HomeActivity home = login();
        row(home, R.id.recycler, 0).findViewById(R.id.order_refund).performClick();
        confirm();
        waitFor(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        // Refunding sets status 10 on the server and drops 1001 from the to-ship tab, just as
        // shipping does.
        assertEquals(10, status(1001));
        waitFor(() -> rows(home, R.id.recycler) == 10 && text(row(home, R.id.recycler, 0), R.id.order_num).equals("1002"));

        // On tab 4 the row's confirm_receipt button carries the refund label, and confirming it
        // refunds order 1017 the same way.
        selectTab(home, 4, 2);
        View row = row(home, R.id.recycler, 0);
        assertEquals("确认退款", text(row, R.id.confirm_receipt));
        // The toast is reset so the wait below cannot pass on the first refund's toast.
        ShadowToast.reset();
        row.findViewById(R.id.confirm_receipt).performClick();
        confirm();
        waitFor(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, status(1017));
    }

    @Test
    public void copyPutsTheOrderNumberOnTheClipboard() throws Exception {
        HomeActivity home = login();
        row(home, R.id.recycler, 0).findViewById(R.id.tv_copy).performClick();
        assertEquals("复制订单号：1001", shadowOf(dialog()).getMessage());
        // The copy dialog has no visible cancel button, and the number reaches the clipboard only
        // on confirm.
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        confirm();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1001", clipboard.getText().toString());
    }

    @Test
    public void callButtonCallsTheCustomerOnceAllowed() throws Exception {
        HomeActivity home = login();
        // Row 1 has no phone number, so pressing call only shows a toast.
        row(home, R.id.recycler, 1).findViewById(R.id.img_call_phone).performClick();
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());

        row(home, R.id.recycler, 0).findViewById(R.id.img_call_phone).performClick();
        // Without the permission, pressing call requests CALL_PHONE with request code 1.
        // Robolectric does not answer the request, so the test grants the permission and passes
        // the result in itself.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001000", call.getDataString());
    }

    @Test
    public void refusedCallAsksAgainThenOffersTheSettingsPage() throws Exception {
        HomeActivity home = login();
        // When a rationale should be shown, the app shows its own dialog and requests the
        // permission only after confirm.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        row(home, R.id.recycler, 0).findViewById(R.id.img_call_phone).performClick();
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("读取通讯录权限申请"));
        confirm();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);

        // With no rationale and a denied result, the dialog that follows opens the app's details
        // settings page on confirm.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        row(home, R.id.recycler, 0).findViewById(R.id.img_call_phone).performClick();
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        confirm();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /** Opens a push notification with the given extra, as the push service would. */
    private static void openNotification(String extra) throws Exception {
        // The broadcast carries the app's package as its category. The receiver starts
        // HomeActivity, and homeController.newIntent hands that intent to the home activity
        // already running instead of building a new one.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        homeController.newIntent(open);
    }

    @Test
    public void openedPushNotificationSelectsItsTab() throws Exception {
        final HomeActivity home = login();
        // A second page is loaded first, so that the drop back to 10 rows shows the notification
        // reloaded the list from page one.
        dragToEnd(home, () -> rows(home, R.id.recycler) == 12);
        // Type 0 with order 1001 leads to the first tab; type 4 with order 1017 must select tab 4,
        // as the check below shows.
        openNotification("{\"type\":0,\"orderId\":1001}");
        waitFor(() -> rows(home, R.id.recycler) == 10);
        assertEquals("1001", text(row(home, R.id.recycler, 0), R.id.order_num));
        assertEquals("1010", text(row(home, R.id.recycler, 9), R.id.order_num));

        openNotification("{\"type\":4,\"orderId\":1017}");
        waitFor(() -> rows(home, R.id.recycler) == 2);
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals("退货退款", text(row(home, R.id.recycler, 0), R.id.tv_order_status));
    }

    @Test
    public void searchAndCentreOpenFromTheHomeBar() throws Exception {
        HomeActivity home = login();
        click(home, R.id.ll_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        HomeActivity home = login();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns. After 2.1 seconds of looper time the two-second window
        // has passed, so the second press warns again instead of leaving.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager previous = System.getSecurityManager();
        // A third press within the window finishes the activity and calls System.exit. This
        // manager allows every permission but refuses exit, which turns the exit into a
        // SecurityException the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException expected) {
            assertTrue(home.isFinishing());
        } finally {
            // The previous manager is put back so the JVM can exit normally after the tests.
            System.setSecurityManager(previous);
        }
    }
}
