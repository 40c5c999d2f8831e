/*
 * Tests the request path that every screen shares. ServerRequest sends encrypted parameters, and
 * FlowHandler decrypts the reply. It then either hands the reply to the caller's StatusCallback or
 * acts on a numeric reply code. Most tests skip the network by passing an encrypted reply straight
 * to handleDecryptResult. One test goes through the StubServer, and one sends to localhost port 1.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;

import com.fennotro.AppRun;
import com.fennotro.EnterPIN;
import com.skyonlinerechargeservices.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** The request path every screen uses: ServerRequest, EncryptedRequest, FlowHandler's reply codes. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    private Activity activity;
    private final List<String> replies = new ArrayList<>();
    /**
     * Records each callback as reply|error, so an error with an empty reply is recorded as |true.
     */
    private final StatusCallback callback = (reply, error) -> replies.add(reply + "|" + error);

    @Before
    public void setUp() throws Exception {
        // The server is not used here, but the call cancels queued requests and clears any session
        // left by other tests.
        AppRun.server();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private void reply(String plain) {
        // Built against BALANCE with no parameters only to give FlowHandler a request and its
        // callback; nothing is sent.
        ServerRequest request = new ServerRequest(activity, activity, ApiUrls.BALANCE, new HashMap<>(), callback, false);
        new FlowHandler(request, 0).handleDecryptResult(AppUtils.encrypt(plain));
    }

    @Test
    public void aReplyGoesThroughTheServerAndBackToTheCaller() throws Exception {
        StubServer server = AppRun.server();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt("9876543210"));
        params.put("password", AppUtils.encrypt("secret123"));
        new ServerRequest(activity, activity, ApiUrls.LOGIN_URL, params, callback, true).send();
        assertTrue(AppRun.waitFor(() -> !replies.isEmpty()));
        assertTrue(replies.get(0), replies.get(0).startsWith("{") && replies.get(0).endsWith("|false"));
        assertTrue(replies.get(0).contains("\"customer_id\":\"101\""));
        // The server's record of the call holds the decrypted parameters, so encryption and
        // decryption agree.
        assertEquals("9876543210", new org.json.JSONObject(server.calls.get(0)[1]).getString("mobile_number"));
    }

    @Test
    public void replyCodesShowTheirMessagesOrLeadOn() {
        reply("10");
        assertEquals(activity.getString(R.string.invalid_request), ShadowToast.getTextOfLatestToast());
        reply("9");
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        reply("-9");
        assertEquals(activity.getString(R.string.ledger_error_msg), ShadowToast.getTextOfLatestToast());
        // Each of the three codes shows a toast, yet the callback runs only twice, both times as
        // an error.
        assertEquals(List.of("|true", "|true"), replies);

        reply("-10");
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPIN.class.getName(), pin.getComponent().getClassName());

        // Set first, so that its clearing after -11 can be seen.
        AppUtils.customerId = "101";
        // -11 asks to end the process, and AppRun.exits reports that request as true.
        assertTrue(AppRun.exits(() -> reply("-11")));
        assertEquals(activity.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.customerId);

        replies.clear();
        // A JSON reply is not a code and reaches the caller unchanged, with error false.
        reply("{\"status\":\"1\"}");
        assertEquals(List.of("{\"status\":\"1\"}|false"), replies);
    }

    @Test
    public void anUndecryptableReplyIsReportedInADialog() {
        ServerRequest request = new ServerRequest(activity, activity, ApiUrls.BALANCE, new HashMap<>(), callback, false);
        assertNull(ShadowDialog.getLatestDialog());
        // Text that does not decrypt opens a dialog and still reports an error to the caller.
        new FlowHandler(request, 0).handleDecryptResult("not encrypted at all");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("|true"), replies);
    }

    @Test
    public void aNetworkErrorReachesTheCallerAsAnError() {
        // Nothing is expected to answer on localhost port 1, so the request fails and the caller
        // gets an empty reply with error true.
        new ServerRequest(activity, activity, "http://localhost:1/balance", new HashMap<>(), callback, true).send();
        assertTrue(AppRun.waitFor(() -> !replies.isEmpty()));
        assertEquals(List.of("|true"), replies);
    }
}
