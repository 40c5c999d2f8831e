/*
 * Sends one of two server requests and parses the reply, using mode to decide both. Mode 0
 * requests ApiUrls.CIRCLES, builds Circle objects from the JSON array and hands them to a
 * CircleListCallback target. Any other mode requests ApiUrls.ACCESS_CODES, turns the returned
 * access codes into four flags on a SettingsFragment target, and then redraws its service grid.
 * loadCircles passes this object as the request's StatusCallback, so the reply comes back through
 * onStateChanged using the same mode. The target must have the type that the mode expects, or the
 * cast in onStateChanged throws.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.ui.SettingsFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiResponseHandler implements StatusCallback {
    /**
     * Zero selects the circles request and parse; every other value selects access codes. Keep the
     * request branch and the parse branch in step.
     */
    public final int mode;
    public final Context context;
    public final Activity activity;
    /**
     * Cast to CircleListCallback when mode is 0 and to SettingsFragment otherwise.
     */
    public final Object target;

    public ApiResponseHandler(Context context, Activity activity, Object target, int mode) {
        this.mode = mode;
        this.context = context;
        this.target = target;
        this.activity = activity;
    }

    public final void loadCircles() {
        switch (mode) {
            case 0:
                // An empty parameter map is sent, and this handler receives the reply.
                new ServerRequest(context, activity, ApiUrls.CIRCLES, new HashMap(), (StatusCallback)ApiResponseHandler.this, Boolean.TRUE).send();
                break;
            default:
                new ServerRequest(context, activity, ApiUrls.ACCESS_CODES, new HashMap(), (StatusCallback)ApiResponseHandler.this, Boolean.TRUE).send();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        int mode = this.mode;
        Object target = this.target;
        int i = 0;
        switch (mode) {
            case 0:
                // Results are delivered only when hasError is false; a true hasError leaves the target
                // untouched.
                if (!hasError) {
                    // The list is created outside the try, so a parse error still delivers what
                    // was read before it. If the third element lacks "circle_name", the first two
                    // circles are delivered; if the response is not a JSON array, an empty list is
                    // delivered.
                    ArrayList circleList = new ArrayList();

                    try {
                        JSONArray array = new JSONArray(response);

                        while (i < array.length()) {
                            JSONObject object = array.getJSONObject(i);
                            String circleId = object.getString("circle_id");
                            String circleName = object.getString("circle_name");
                            Circle circle = new Circle(circleId, circleName);
                            circleList.add(circle);
                            ++i;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    ((CircleListCallback) target).onCirclesLoaded(circleList);
                }
                return;
            default:
                if (!hasError) {
                    // Each flag starts false and only becomes true when its code appears. A code
                    // that repeats sets the same flag again, which changes nothing.
                    Boolean debitFundEnabled = Boolean.FALSE;
                    Boolean debitFundOverride = Boolean.FALSE;
                    Boolean packageCreationEnabled = Boolean.FALSE;
                    Boolean packageCreationOverride = Boolean.FALSE;

                    // A response of "1" leaves every access flag off
                    if (!response.equals("1")) {
                        try {
                            JSONArray array = new JSONArray(response);

                            int i2 = 0;

                            while (i2 < array.length()) {
                                JSONObject object = array.getJSONObject(i2);

                                String code = object.getString("access_code");

                                // Each element's access_code is compared with the string form of
                                // each RequestCodes constant. A code that matches none of the four
                                // flag codes leaves every flag as it was.
                                if (code.equals(RequestCodes.Status201.toString())) {
                                    debitFundEnabled = Boolean.TRUE;
                                } else if (code.equals(RequestCodes.Status202.toString())) {
                                    debitFundOverride = Boolean.TRUE;
                                } else if (code.equals(RequestCodes.Status73.toString())) {
                                    packageCreationEnabled = Boolean.TRUE;
                                } else if (code.equals(RequestCodes.Status72.toString())) {
                                    packageCreationOverride = Boolean.TRUE;
                                } else if (!code.equals(RequestCodes.Status217.toString()) && !code.equals(RequestCodes.Status216.toString()) && !code.equals(RequestCodes.Status253.toString()) && !code.equals(RequestCodes.Status264.toString())) {
                                    code.equals(RequestCodes.Status265.toString());
                                }

                                ++i2;
                            }
                        } catch (Exception ex) {
                            // After a parse failure, flags set by earlier elements stay true and
                            // the rest stay false.
                            ex.printStackTrace();
                        }
                    }

                    SettingsFragment settingsFragment = (SettingsFragment) target;

                    // When the fragment's context field is null, the parsed flags are dropped and
                    // the grid is not rebuilt.
                    if (settingsFragment.context != null) {
                        settingsFragment.debitFundEnabled = debitFundEnabled;
                        settingsFragment.debitFundOverride = debitFundOverride;
                        settingsFragment.packageCreationEnabled = packageCreationEnabled;
                        settingsFragment.packageCreationOverride = packageCreationOverride;
                        // This runs after all four flags are assigned, so the grid is built from
                        // the new values.
                        settingsFragment.populateServiceGrid();
                    }
                }
        }
    }
}
