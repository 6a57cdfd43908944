/*
 * Robolectric tests that drive the order search and order details screens through their views,
 * logged in first, against HomeShopServer or, in one test, a MockWebServer. Each test opens a
 * screen, waits for fetched data to reach the views, then checks rows, texts, visibilities and
 * toasts. The two arrays are read together by status code, and details() is the usual way in.
 */
package com.quaranor.senthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quaranor.senthome.activity.OrderDetailsActivity;
import com.quaranor.senthome.activity.SearchActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import homeshop.HomeShopServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class SearchAndDetailsTest extends AppTest {

    /**
     * Status text for each status code 0 to 11, read in step with ORDER_OF_STATUS; index 4 is 已发货
     * and 10 is 已完成退款退货, the texts the ship and refund tests wait for.
     */
    private static final String[] STATUS_TEXTS = {"已取消", "待付款", "待出库", "待发货", "已发货", "已完成",
            "退货退款中", "退款中", "同意退货退款", "订单已删除", "已完成退款退货", "订单已过期"};
    /** The shipped data's order for each status 0 to 11. */
    private static final int[] ORDER_OF_STATUS = {1016, 1020, 1001, 1002, 1013, 1015, 1017, 1021, 1022, 1023, 1019, 1024};

    /**
     * Blocks until R.id.order_num shows the requested id, so callers assert on the fetched order,
     * not the empty layout; a missing order never gets there, so that test starts the screen
     * itself.
     */
    private static OrderDetailsActivity details(int orderId) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", orderId);
        final OrderDetailsActivity details = start(OrderDetailsActivity.class, open);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_num).equals(String.valueOf(orderId)));
        return details;
    }

    private static String text(OrderDetailsActivity details, int id) {
        return text(details.getWindow().getDecorView(), id);
    }

    @Test
    public void searchFindsOrdersAndOpensOne() throws Exception {
        login();
        final SearchActivity search = start(SearchActivity.class, null);
        // The unfiltered list has 10 rows; the name 王芳 must narrow it to the single order 1002.
        waitFor(() -> rows(search, R.id.recycler) == 10);
        type(search, R.id.name_search_input, "王芳");
        click(search, R.id.tv_search);
        waitFor(() -> rows(search, R.id.recycler) == 1);
        View row = row(search, R.id.recycler, 0);
        assertEquals("1002", text(row, R.id.order_num));
        assertEquals("王芳", text(row, R.id.tv_name));
        assertEquals("浙江省 杭州市 西湖区 人民路2号", text(row, R.id.tv_address));

        // With the server down the search ends on no_search; after a restart the same search
        // brings back the recycler with its one row.
        HomeShopServer.stop();
        click(search, R.id.tv_search);
        waitFor(() -> search.findViewById(R.id.no_search).getVisibility() == View.VISIBLE);
        HomeShopServer.start();
        click(search, R.id.tv_search);
        waitFor(() -> search.findViewById(R.id.recycler).isShown() && rows(search, R.id.recycler) == 1);

        type(search, R.id.name_search_input, "不存在");
        click(search, R.id.tv_search);
        waitFor(() -> search.findViewById(R.id.no_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recycler).getVisibility());

        // Clearing the input reloads all 10 rows without a click on tv_search; the first row is
        // order 1001, which a tap must pass to OrderDetailsActivity as orderId.
        type(search, R.id.name_search_input, "");
        waitFor(() -> rows(search, R.id.recycler) == 10);
        assertEquals(View.VISIBLE, search.findViewById(R.id.recycler).getVisibility());
        search.<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1001, open.getIntExtra("orderId", -1));
    }

    @Test
    public void emptySearchAsksForText() throws Exception {
        login();
        SearchActivity search = start(SearchActivity.class, null);
        // The toast is read right after the click with no waitFor, so the empty input must be
        // caught on the click itself.
        click(search, R.id.tv_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowEachStatusWithItsButtonsAndCountdown() throws Exception {
        login();
        // For each status s, order ORDER_OF_STATUS[s] must show STATUS_TEXTS[s]; shipments and
        // order_refund appear only for 2 and 3, confirm_receipt only for 6, the tv_order_time
        // countdown only for 4 and 6. Example: s = 4 opens 1013, expects 已发货, the countdown shown
        // and both actions GONE.
        for (int status = 0; status < 12; status++) {
            OrderDetailsActivity details = details(ORDER_OF_STATUS[status]);
            assertEquals(STATUS_TEXTS[status], text(details, R.id.tv_order_status));
            int actions = status == 2 || status == 3 ? View.VISIBLE : View.GONE;
            assertEquals(actions, details.findViewById(R.id.shipments).getVisibility());
            assertEquals(actions, details.findViewById(R.id.order_refund).getVisibility());
            assertEquals(status == 6 ? View.VISIBLE : View.GONE, details.findViewById(R.id.confirm_receipt).getVisibility());
            assertEquals(status == 4 || status == 6 ? View.VISIBLE : View.GONE, details.findViewById(R.id.tv_order_time).getVisibility());
        }
    }

    @Test
    public void detailsShipAndFoldProducts() throws Exception {
        login();
        final OrderDetailsActivity details = details(1001);
        assertEquals("张伟", text(details, R.id.tv_name));
        assertEquals("广东省 深圳市 南山区 人民路1号", text(details, R.id.tv_address));
        assertEquals("¥60.00", text(details, R.id.tv_actual_payment));
        click(details, R.id.tv_fold);
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_recycler).getVisibility());
        assertEquals("有机大米1kg", text(row(details, R.id.order_recycler, 0), R.id.tv_trade_name));

        // After confirm() the order turns 已发货 and a 48-hour countdown starts, reading 48时0分0秒 if
        // no whole second has passed yet and 47时59分59秒 once one has; 4[78] accepts both.
        click(details, R.id.shipments);
        confirm();
        waitFor(() -> "已发货".equals(text(details, R.id.tv_order_status)));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(details, R.id.tv_order_time).matches("距自动确认收货还剩4[78]时\\d+分\\d+秒"));
    }

    @Test
    public void foldDoesNothingWhileTheOrderIsMissing() throws Exception {
        login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", 9999);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, open);
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(details, R.id.tv_fold);
        assertEquals(View.GONE, details.findViewById(R.id.order_recycler).getVisibility());
    }

    /** A shipped order past its 48 hours, as a server that has not moved it on yet sends it. */
    @Test
    public void aShippedOrderPastItsWindowIsFetchedOnce() throws Exception {
        login();
        // 1013 is the shipped order (status 4); deepCopy keeps the blank deliverTime off the
        // object that order() returned.
        JsonObject order = order(1013).deepCopy();
        order.addProperty("deliverTime", "");
        final String reply = "{\"code\":200,\"data\":" + order + "}";
        HomeShopServer.stop();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(reply);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 30000);
        try {
            details(1013);
            // The sleep and idle() give any further request from the screen time to arrive; a
            // count of 1 means the order was fetched once and not again.
            Thread.sleep(500);
            idle();
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void confirmRefundOnAReturnRefundsIt() throws Exception {
        login();
        final OrderDetailsActivity details = details(1017);
        // 1017 is status 6 (退货退款中), where confirm_receipt reads 确认退款; confirming must move it to
        // status 10 and toast 退款成功.
        assertEquals("确认退款", text(details, R.id.confirm_receipt));
        click(details, R.id.confirm_receipt);
        confirm();
        waitFor(() -> "已完成退款退货".equals(text(details, R.id.tv_order_status)));
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
    }
}
