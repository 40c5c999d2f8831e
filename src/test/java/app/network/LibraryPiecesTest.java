/*
 * Drives three app screens in Robolectric against the StubServer and checks what reaches the
 * libraries they use. The KYC test follows one picture from the gallery pick through the crop
 * screen into the Profile form and on to the server's image store. The camera test flips
 * CameraView's facing. The list test reads the signature from the Glide request behind an operator
 * icon. setUp resets the server and logs the member in without the login screen, so each screen
 * opens already signed in.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import app.core.ApiUrls;
import app.core.AppUtils;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.fennotro.AppRun;
import com.fennotro.profile.PhotoCameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.settings.DTHCustomerCare;
import com.otaliastudios.cameraview.controls.Facing;
import com.skyonlinerechargeservices.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import crop.CropOptions;

import java.io.File;
import java.io.FileOutputStream;

import keys.ObjectKey;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The renamed library pieces where a job reaches them: crop builder, CameraOptions, ObjectKey (loadImage). */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private StubServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
        // Sets AppUtils.customerId and the token straight from the server's login answer, as a
        // login would.
        AppRun.logIn(server, "9876543210", "secret123");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aPickedKycImageIsCroppedShownAndUploaded() throws Exception {
        Profile profile = (Profile) AppRun.start(new Intent(context, Profile.class)).get();
        // The form is filled from the server's profile reply; waiting for the first name ASHA
        // makes sure that reply has landed before anything is clicked.
        assertTrue(AppRun.waitFor(() -> "ASHA".equals(((EditText) profile.findViewById(R.id.txtFirstName)).getText().toString())));
        // The permission is granted before the click, so the test can expect the picker intent at
        // once.
        shadowOf(context).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        profile.findViewById(R.id.aadhaar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picked = new File(context.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands Profile a gallery result that points at a real 800x600 JPEG in the cache
        // directory.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // TaggedHolder kind 18: the crop screen gets the image and the document's 1000:500 ratio
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropOptions options = crop.intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE).getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        assertEquals(1000, options.dimensionX);
        assertEquals(500, options.dimensionY);
        assertFalse(options.flag);
        // Setting up the crop activity with Profile's intent runs the crop at once, and the
        // activity is expected to finish itself with a result.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(cropper.isFinishing());
        // Passes the cropper's own result code and intent back to Profile, as Android would on
        // return.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // the cropper cut the 800x600 picture to 2:1 (Robolectric's MediaStore then reads any image as 100x100)
        Bitmap cropped = BitmapFactory.decodeFile(((CropImage.ActivityResult) shadowOf(cropper).getResultIntent()
                .getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)).getUri().getPath());
        // A 2:1 ratio on an 800x600 picture keeps the full width, so the height is 800 / 2 = 400.
        assertEquals(800, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
        // After the crop, Profile shows the picture and hides the layout that was clicked to start
        // the upload.
        assertNotNull(((BitmapDrawable) profile.ivUploadAadhar.getDrawable()).getBitmap());
        assertEquals(View.GONE, profile.aadhaarLayout.getVisibility());

        // Every form field is filled before btnUpdate is clicked, so the update request carries a
        // complete profile.
        type(profile, R.id.txtBirthDate, "15/08/1990");
        type(profile, R.id.txtAddress, "12 Market Road");
        type(profile, R.id.txtPinCode, "411001");
        type(profile, R.id.txtCity, "Shivajinagar");
        type(profile, R.id.txtTaluka, "Haveli");
        type(profile, R.id.txtDistrict, "Pune");
        type(profile, R.id.txtState, "Maharashtra");
        type(profile, R.id.txtAadharNumber, "123412341234");
        type(profile, R.id.txtPANNumber, "ABCDE1234F");
        profile.findViewById(R.id.btnUpdate).performClick();
        String saved = context.getString(R.string.profile_updated_successfully);
        // The update is a network round trip delivered on the main looper, so the test polls for
        // the toast instead of reading it at once.
        assertTrue(AppRun.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        // The stored file name joins customer id 101 with the field name aadhaar_file.
        assertEquals("101_aadhaar_file.jpg", server.store.user("customer_id", "101").getString("aadhaar_file"));
        byte[] uploaded = server.store.images.get("101_aadhaar_file.jpg");
        assertNotNull(uploaded);
        // Java bytes are signed, so & 0xFF turns -1 into 255 before the compare. FF D8 opens every
        // JPEG file, which shows the upload is JPEG data.
        assertEquals(0xFF, uploaded[0] & 0xFF);
        assertEquals(0xD8, uploaded[1] & 0xFF);
    }

    @Test
    public void theFacingButtonsTurnTheCameraThroughCameraOptions() throws Exception {
        PhotoCameraActivity camera = (PhotoCameraActivity) AppRun.start(new Intent(context, PhotoCameraActivity.class)
                .putExtra("Title", "Photo").putExtra("Message", "Face the camera").putExtra("Photo", R.drawable.sample_photo)).get();
        camera.findViewById(R.id.frontButton).performClick();
        assertEquals(Facing.FRONT, camera.cameraView.getFacing());
        camera.findViewById(R.id.backButton).performClick();
        assertEquals(Facing.BACK, camera.cameraView.getFacing());
    }

    @Test
    public void operatorIconsAreLoadedUnderTheirUrlAsSignature() throws Exception {
        DTHCustomerCare care = (DTHCustomerCare) AppRun.start(new Intent(context, DTHCustomerCare.class)).get();
        ListView list = care.findViewById(R.id.listView);
        // The operator list arrives over the network, so the test waits until both rows are in the
        // adapter.
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Building row 0 starts its icon load, and Glide tags the ImageView with that request.
        ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.ivOperator);
        // A new target on the same view reads back the request Glide stored in the view's tag.
        Request request = new DrawableImageViewTarget(icon).getRequest();
        assertNotNull(request);
        // The Request interface exposes no options, so the test reads the private requestOptions
        // field of the concrete request by reflection.
        java.lang.reflect.Field field = request.getClass().getDeclaredField("requestOptions");
        field.setAccessible(true);
        BaseRequestOptions<?> options = (BaseRequestOptions<?>) field.get(request);
        // Equal ObjectKeys mean the icon was loaded with its full URL as its signature.
        assertEquals(new ObjectKey(ApiUrls.IMAGE_BASE_URL + "sky_dth.png"), options.getSignature());
    }
}
