package app.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.ServerRequest;

import app.core.EncryptedRequest;
import app.core.SelectionListener;
import app.ui.FlowHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;

/**
 * Two small requests. Kind 25 finds the device's IP address for a login and hands it to the
 * SelectionListener; the address is read from this machine's own network interfaces (no outside
 * service), the first non-loopback IPv4 address, else the loopback address. Kind 26 posts params to url
 * (EncryptedRequest type 0) without waiting for or reading the reply (recharge and service
 * requests).
 */
public final class RequestBody implements Response.Listener<String>, Response.ErrorListener {

    public final Context context;
    public final Activity activity;
    public final Object listener;
    public final String url;
    public final HashMap<String, String> params;
    public final int kind;
    public final int flags;

    public RequestBody(Context context, Activity activity, SelectionListener listener, int kind, int flags) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.url = null;
        this.params = new HashMap<>();
        this.kind = kind;
        this.flags = flags;
    }

    public RequestBody(Context context, String url, HashMap<String, String> params, int kind, int flags) {
        this.context = context;
        this.activity = null;
        this.listener = null;
        this.url = url;
        this.params = params;
        this.kind = kind;
        this.flags = flags;
    }

    public final void execute() {
        send();
    }

    public final void send() {
        if (kind == 25) {
            final String address = localAddress();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new FlowHandler(RequestBody.this, 6).handleDecryptResult(address);
                }
            });
        } else {
            ServerRequest.queue(context).add(new EncryptedRequest(this, url, this, this, 0));
        }
    }

    /** The lookup failed: the login goes on with an empty address. */
    public final void continueWithoutIp() {
        ((SelectionListener) listener).onSelected("");
    }

    @Override
    public final void onResponse(String reply) {
        // Fire-and-forget: the caller has already moved on; the result shows in the reports.
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        FirebaseCrashlytics.getInstance().log(url);
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    public static String localAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
