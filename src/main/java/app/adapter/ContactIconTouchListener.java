/*
 * Handles touches on the mobile number field of a MobilePrepaid screen and reacts only when a
 * finger is lifted over the field's right-hand drawable. At that point it either requests the
 * contacts permission or, if the permission is already granted, starts the screen's contact
 * picker. Only mode 7 does this work; any other mode consumes every touch.
 */
package app.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import com.fennotro.home.MobilePrepaid;

import app.permission.PermissionHelper;
import app.permission.PermissionChecker;

public final class ContactIconTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Must be a MobilePrepaid instance whenever mode is 7, because it is cast to that type without
     * a check.
     */
    public final androidx.appcompat.app.AppCompatActivity target;

    public ContactIconTouchListener(androidx.appcompat.app.AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 7:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float touchX = event.getX();
                    MobilePrepaid activity = (MobilePrepaid) target;
                    // Touch released on the right-hand drawable of the number field
                    if (touchX >= (activity.mobileNumberInput.getWidth() - activity.mobileNumberInput.getCompoundDrawables()[2].getBounds().width())) {
                        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale result is discarded, so the request below goes ahead
                            // either way. Request code 6571 tags the permission result that
                            // returns to the activity.
                            PermissionHelper.shouldShowRationale(activity, Manifest.permission.READ_CONTACTS);
                            PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 6571);
                            return true;
                        } else {
                            activity.pickContact();
                            return true;
                        }
                    }
                }
                // Returning false leaves taps elsewhere in the field to normal handling, such as
                // cursor placement.
                return false;
            default:
                return true;
        }
    }
}
