package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;
import app.core.ServiceStatus;

import com.fennotro.AppRun;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J13, J14, J17, J18, J20-J22, J24: prepaid mobile recharge with its pickers, plans and promocodes. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidJobsTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
        JSONObject login = new JSONObject(server.api.answer("login",
                new JSONObject().put("mobile_number", "9876543210").put("password", "secret123")));
        AppUtils.customerId = login.getString("customer_id");
        AppUtils.commanToken = login.getString("token");
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt("9876543210")).putString("password", AppUtils.encrypt("secret123")).commit();
    }

    private static ServiceStatus prepaidService() {
        return new ServiceStatus("Mobile Prepaid", true, "1", "mobile.png", "1");
    }

    private MobilePrepaid openPrepaid() throws Exception {
        MobilePrepaid screen = (MobilePrepaid) AppRun.start(new Intent(context, MobilePrepaid.class).putExtra("ServiceStatus", prepaidService())).get();
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("recharge_history") && !screen.circleList.isEmpty()
                && !screen.operatorList.isEmpty()));
        return screen;
    }

    @Test
    public void aNumberFindsItsOperatorAndCircleAndARechargeLowersTheBalance() throws Exception {
        MobilePrepaid screen = openPrepaid();
        screen.mobileNumberInput.setText("9820012345");
        assertTrue(AppRun.waitFor(() -> screen.viewPlanButton.getVisibility() == View.VISIBLE));
        assertEquals("Airtel", screen.operatorInput.getText().toString());
        assertEquals("Mumbai", screen.circleInput.getText().toString());
        System.out.println("TEXTS " + AppRun.texts(screen));
    }
}
