/*
 * Turns a finger lift on the right-hand compound drawable of a text field into a contact-pick
 * action. On ACTION_UP it checks whether the touch x-coordinate falls inside a strip at the right
 * edge, as wide as that drawable. Inside the strip it either requests READ_CONTACTS or, if the
 * permission is already granted, calls service.openContactPicker. Any other touch returns false,
 * so the EditText handles it as usual.
 */
package app.home;

import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fennotro.home.Service;

import app.permission.PermissionHelper;
import app.permission.SelfPermissionChecker;

public final class ContactPickerTouchListener implements View.OnTouchListener {
    public final Service service;
    public final EditText editText;

    public ContactPickerTouchListener(Service service, EditText editText) {
        this.service = service;
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            float touchX = motionEvent.getX();
            EditText editText = this.editText;
            // Touch released over the end drawable of the field
            if (touchX >= editText.getWidth() - editText.getCompoundDrawables()[2].getBounds().width()) {
                Service service = this.service;
                if (SelfPermissionChecker.checkSelfPermission(service, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    boolean shouldShowRequestPermissionRationale = PermissionHelper.shouldShowRationale(service, "android.permission.READ_CONTACTS");
                    String[] strArr = {"android.permission.READ_CONTACTS"};
                    if (shouldShowRequestPermissionRationale) {
                        // Request code 6571 marks this request when the permission result comes
                        // back; the rationale flag leads to the same call either way.
                        PermissionHelper.requestPermission(service, strArr, 6571);
                    } else {
                        PermissionHelper.requestPermission(service, strArr, 6571);
                    }
                } else {
                    service.openContactPicker();
                }
                // Returning true consumes the release, so the field does not also process it.
                return true;
            }
        }
        return false;
    }
}
