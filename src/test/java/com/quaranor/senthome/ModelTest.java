/*
 * Tests the request layer on its own. DataModel.request builds a model of the given kind, sends it
 * and turns the reply into onSucceed with the data part or onFailure with a message, posting a
 * LoginEvent for an expired session. Replies come from a MockWebServer started for each request,
 * or from the local home-shop server where a signed request is needed. Two further tests cover the
 * user observer list and a database upgrade that keeps the stored user.
 */
package com.quaranor.senthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.bean.User;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.event.LoginEvent;
import com.quaranor.senthome.helper.MyOpenHelper;
import com.quaranor.senthome.model.BaseModel;
import com.quaranor.senthome.model.DataModel;
import com.quaranor.senthome.model.OrderModel;
import com.quaranor.senthome.model.StringGetModel;
import com.quaranor.senthome.model.StringPostModel;
import com.quaranor.senthome.observe.user.UserOberver;
import com.quaranor.senthome.observe.user.UserServer;
import com.quaranor.senthome.utils.MD5Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class ModelTest extends AppTest {

    /** What a request handed to its callback, and the LoginEvents posted, in order. */
    public static class Outcome implements Callback<Object> {
        /**
         * Callback results and events go into one list, so a test checks their order as well as
         * their text.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onSucceed(Object result) {
            seen.add("data " + result);
        }

        @Override
        public void onFailure(String msg) {
            seen.add("failure " + msg);
        }

        @Subscribe
        public void onLoginEvent(LoginEvent event) {
            seen.add("LoginEvent");
        }
    }

    private static List<String> post(MockResponse reply, int settle) throws Exception {
        return post(StringPostModel.class, reply, settle);
    }

    /**
     * settle is how many entries to wait for. Unregistering and shutting the server down in
     * finally leaves neither behind when the wait times out.
     */
    private static List<String> post(Class<? extends BaseModel> model, MockResponse reply, int settle) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(reply);
        server.start();
        final Outcome outcome = new Outcome();
        EventBus.getDefault().register(outcome);
        try {
            // Every request sends param a=1 to /x and gets back whatever reply was queued.
            DataModel.request(model).url(server.url("/x").toString()).params("a", 1).execute(outcome);
            waitFor(() -> outcome.seen.size() >= settle);
        } finally {
            EventBus.getDefault().unregister(outcome);
            server.shutdown();
        }
        return outcome.seen;
    }

    @Test
    public void replyCodesReachTheCallback() throws Exception {
        // Code 200 passes the data part as text. Code 1025, even as a string, fails with its
        // message and then posts LoginEvent. Other codes fail with the message, or with null when
        // there is none. A missing data or resultList (for OrderModel), a body that is not JSON
        // and an HTTP 500 each fail with their own text.
        assertEquals(Arrays.asList("data {\"n\":1}"), post(new MockResponse().setBody("{\"code\":200,\"data\":{\"n\":1}}"), 1));
        assertEquals(Arrays.asList("failure 登录失效", "LoginEvent"), post(new MockResponse().setBody("{\"code\":\"1025\",\"message\":\"登录失效\"}"), 2));
        assertEquals(Arrays.asList("failure 出错了"), post(new MockResponse().setBody("{\"code\":500,\"message\":\"出错了\"}"), 1));
        assertEquals(Arrays.asList("failure null"), post(new MockResponse().setBody("{\"code\":400}"), 1));
        assertEquals(Arrays.asList("failure No value for data"), post(new MockResponse().setBody("{\"code\":200}"), 1));
        assertEquals(Arrays.asList("failure No value for resultList"), post(OrderModel.class, new MockResponse().setBody("{\"code\":200,\"data\":{}}"), 1));
        assertEquals(Arrays.asList("failure json Object is null"), post(new MockResponse().setBody("<html>"), 1));
        assertEquals(Arrays.asList("failure Server Error"), post(new MockResponse().setResponseCode(500), 1));
    }

    @Test
    public void transportFailureReachesTheCallback() throws Exception {
        // Starting and then shutting down a server gives a URL with nothing listening, so the call
        // fails before any reply.
        MockWebServer down = new MockWebServer();
        down.start();
        String url = down.url("/x").toString();
        down.shutdown();
        final Outcome outcome = new Outcome();
        DataModel.request(StringPostModel.class).url(url).execute(outcome);
        waitFor(() -> outcome.seen.size() == 1);
        assertTrue(outcome.seen.get(0).startsWith("failure Failed to connect"));
    }

    /** GET sends each kind of param as a query value: the server checks them against the sign. */
    @Test
    public void getRequestSendsParamsAsQueryValues() throws Exception {
        login();
        long time = System.currentTimeMillis();
        // The sign is the MD5 of these pairs joined with &, in name order. accessKey and token are
        // not passed as params here, so the request succeeds only if the model adds them and every
        // value reaches the server as the same query text.
        String[] pairs = {"accessKey=YOUR_ACCESS_KEY", "appid=YOUR_APP_ID", "flag=true", "orderId=1017",
                "rate=0.5", "ratio=2.5", "timestamp=" + time, "token=" + UserCenter.getToken()};
        final Outcome outcome = new Outcome();
        DataModel.request(StringGetModel.class)
                .url("http://api.homeshop.example:30000/home-shop/shop/queryOrderById")
                .params("sign", MD5Utils.md5Decode(MD5Utils.splicingElement(pairs, "&")))
                .params("appid", "YOUR_APP_ID").params("timestamp", String.valueOf(time))
                .params("orderId", 1017).params("flag", true).params("rate", 0.5).params("ratio", 2.5f)
                .execute(outcome);
        waitFor(() -> outcome.seen.size() == 1);
        // The reply text is used as the assertion message, so a failure shows what came back.
        assertTrue(outcome.seen.get(0), outcome.seen.get(0).startsWith("data {\"orderId\":1017,"));
    }

    @Test
    public void userObserversAreNotifiedUntilRemoved() {
        final List<String> seen = new ArrayList<>();
        UserOberver first = user -> seen.add("first " + user.getModilePhone());
        UserOberver second = user -> seen.add("second " + user.getModilePhone());
        UserServer server = new UserServer();
        server.registerObserver(first);
        server.registerObserver(second);
        server.notify(new User(1L, "t", "13800000000", null));
        // Observers are told in the order they registered; after removal, only the second one sees
        // the next user.
        server.removeObserver(first);
        server.notify(new User(1L, "t", "13900000000", null));
        assertEquals(Arrays.asList("first 13800000000", "second 13800000000", "second 13900000000"), seen);
    }

    @Test
    public void upgradeKeepsTheStoredUser() {
        MyOpenHelper helper = new MyOpenHelper(RuntimeEnvironment.getApplication(), "old.db");
        Database db = helper.getWritableDb();
        // The USER table is rebuilt without a PHOTO column and given row 7. onUpgrade from 1 to 2
        // must keep that row and add PHOTO, so the query naming PHOTO succeeds.
        db.execSQL("DROP TABLE USER");
        db.execSQL("CREATE TABLE USER (_id INTEGER PRIMARY KEY, TOKEN TEXT, MODILE_PHONE TEXT)");
        db.execSQL("INSERT INTO USER VALUES (7, 'abc', '13800000000')");
        helper.onUpgrade(db, 1, 2);
        Cursor cursor = db.rawQuery("SELECT _id, TOKEN, MODILE_PHONE, PHOTO FROM USER", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(7, cursor.getLong(0));
        assertEquals("abc", cursor.getString(1));
        assertEquals("13800000000", cursor.getString(2));
        assertNotNull(cursor.getColumnName(3));
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
