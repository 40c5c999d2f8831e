package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J11 home tab, J12 news, J79 notifications, J81 push messages, J83 app update. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.store.url", StubServer.baseUrl() + "store/");
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
        JSONObject login = new JSONObject(server.api.answer("login",
                new JSONObject().put("mobile_number", "9876543210").put("password", "secret123")));
        AppUtils.customerId = login.getString("customer_id");
        AppUtils.commanToken = login.getString("token");
    }

    @Test
    public void explore() throws Exception {
        Activity home = AppRun.start(new Intent(context, HomeActivity.class)).get();
        AppRun.idle(3000);
        System.out.println("TEXTS " + AppRun.texts(home));
        System.out.println("CALLS " + server.endpoints());
        System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
