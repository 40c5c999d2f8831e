package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J15/J16 bill payment through the dynamic form, J19-J36 its pickers, DTH tools and receipt. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
    private StubServer server;
    private Context context;
    private JSONObject user;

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
        user = server.store.user("customer_id", "101");
    }

    private static ServiceStatus service(String name, String id, String type) {
        return new ServiceStatus(name, true, id, name.toLowerCase() + ".png", type);
    }

    /** Clicks row i of a list screen once its rows have arrived. */
    private static void clickRow(AdapterView<?> list, int i) {
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i));
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** Runs the screen the app started for a result and hands its result back to the caller. */
    private static Activity answer(Activity caller, Intent started, java.util.function.Consumer<Activity> use) throws Exception {
        Activity picker = AppRun.start(started).get();
        use.accept(picker);
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private static EditText field(Service screen, int i) {
        return screen.parametersLayout.getChildAt(i).findViewById(R.id.txtParameter);
    }

    private Service openService(ServiceStatus status, int operatorRow) throws Exception {
        Activity operators = AppRun.start(new Intent(context, SelectOperator.class).putExtra("ServiceStatus", status)).get();
        clickRow(((SelectOperator) operators).gridView, operatorRow);
        Intent next = AppRun.nextStarted();
        assertEquals(Service.class.getName(), next.getComponent().getClassName());
        Service screen = (Service) AppRun.start(next).get();
        assertTrue(AppRun.waitFor(() -> screen.serviceDetails != null && screen.parametersLayout.getChildCount() == screen.serviceDetails.parameters.size()));
        return screen;
    }

    @Test
    public void electricityBillIsFetchedAndPaidWithThePin() throws Exception {
        Service screen = openService(service("Electricity", "3", "2"), 0);
        assertEquals("State Power Board", screen.operatorNameView.getText().toString());
        assertEquals(View.GONE, screen.proceedButton.getVisibility());
        field(screen, 0).setText("123456789012");
        field(screen, 1).performClick();
        Intent unitPicker = AppRun.nextStarted();
        answer(screen, unitPicker, picker -> clickRow(((SelectBillingUnit) picker).listView, 1));
        assertEquals("4701", field(screen, 1).getText().toString());

        screen.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        Intent confirm = AppRun.nextStarted();
        assertEquals(ServiceConfirm.class.getName(), confirm.getComponent().getClassName());
        ServiceConfirm confirmScreen = (ServiceConfirm) AppRun.start(confirm).get();
        String billAmount = new JSONObject(confirm.getStringExtra("bill")).getString("amount");
        assertEquals(billAmount, confirmScreen.txtAmount.getText().toString());
        confirmScreen.btnConfirm.performClick();
        Intent pin = shadowOf(confirmScreen).getNextStartedActivityForResult().intent;
        assertEquals("com.fennotro.EnterPIN", pin.getComponent().getClassName());
        shadowOf(confirmScreen).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("Status", true));
        assertTrue(confirmScreen.isFinishing());
        shadowOf(screen).receiveResult(confirm, shadowOf(confirmScreen).getResultCode(), shadowOf(confirmScreen).getResultIntent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView title = dialog.findViewById(R.id.tvTitle);
        assertEquals(context.getString(R.string.bill_payment_request_submitted), title.getText().toString());
        assertTrue(AppRun.waitFor(() -> user.optDouble("balance") < 5000));
        JSONObject paid = server.store.transactions.get(server.store.transactions.size() - 1);
        assertEquals("123456789012", paid.getString("number"));
        assertEquals(5000.0 - Double.parseDouble(billAmount), user.getDouble("balance"), 0.001);
    }
}
