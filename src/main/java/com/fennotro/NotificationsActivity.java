/*
 * Loads the notifications stored as a JSON array under "notif" in "notif_pref" and lists them
 * newest first with reformatted dates. It then rewrites the stored array with every entry's
 * "is_read" set to true, so opening this screen marks all notifications as read. A JSON error
 * stops the process before the list or the stored data is touched.
 */
package com.fennotro;

import app.core.NotificationItem;
import app.core.MultiTypeAdapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity  {

    public ListView notificationsListView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationsListView = findViewById(R.id.lvNotifications);
        RelativeLayout noDataLayout = findViewById(R.id.empty_view);
        // The empty view shows while no adapter is set, or when the adapter holds no items.
        notificationsListView.setEmptyView(noDataLayout);

        ArrayList<NotificationItem> notificationList = new ArrayList<>();
        SharedPreferences sp = getSharedPreferences("notif_pref", MODE_PRIVATE);
        if (sp.contains("notif")) {
            String notifications = sp.getString("notif", "");

            try {
                JSONArray jArray = new JSONArray(notifications);
                // Walks the array from its last entry to its first, so the last stored
                // notification appears at the top.
                for(int i = jArray.length() - 1; i >= 0; i--) {

                    // Each entry must contain all six keys with the right types; one missing key
                    // throws and aborts the whole list.
                    JSONObject jObject = jArray.getJSONObject(i);
                    String title = jObject.getString("notif_title");
                    String body = jObject.getString("notif_body");
                    String datetime = jObject.getString("notif_date");
                    Boolean isRead = jObject.getBoolean("is_read");
                    String imageURL = jObject.getString("image_url");
                    Boolean isCashbackShown = jObject.getBoolean("is_cashback_shown");

                    String datetimeString = "";
                    try {
                        // Parses a 12-hour timestamp with seconds and redisplays it with a short
                        // month name and without seconds, using the default locale. If parsing
                        // fails, the date stays empty and the item is still added.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        Date d = dateFormat.parse(datetime);

                        SimpleDateFormat formatFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                        datetimeString = formatFormat.format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    notificationList.add(new NotificationItem(datetimeString, title, body, imageURL));
                }

                MultiTypeAdapter adapter = new MultiTypeAdapter(
                        NotificationsActivity.this,
                        R.layout.notification_view, notificationList, 0
                );

                notificationsListView.setAdapter(adapter);

                // Copies every entry in its stored order with "is_read" forced to true. `commit`
                // writes the result synchronously.
                JSONArray markAsReadArray = new JSONArray();
                for (int j = 0; j < jArray.length(); j++) {
                    JSONObject jObject = jArray.getJSONObject(j);
                    jObject.put("is_read", true);
                    markAsReadArray.put(jObject);
                }

                String markAsRead = markAsReadArray.toString();

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("notif", markAsRead);
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves exactly like the Back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
