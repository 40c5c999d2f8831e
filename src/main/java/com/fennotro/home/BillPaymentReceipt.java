/*
 * Shows one bill-payment transaction, passed in as the serialized "Transaction" extra, as a
 * receipt screen, and lets the user save it as a PDF or print it from the options menu. Each menu
 * choice records what should happen next in pendingAction, then calls
 * checkStoragePermissionAndSave. That method either saves at once or asks for storage permission,
 * and onRequestPermissionsResult resumes the save once access is granted. saveReceiptAsPdf
 * snapshots receiptLayout into a bitmap and writes it as a one-page PDF to the Documents folder.
 * It then reads pendingAction to open the file in a viewer or pass its URI to printPdf.
 */
package com.fennotro.home;

import app.core.ActionCodes;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.Transaction;
import app.core.UriPrintAdapter;
import app.permission.PermissionHelper;
import app.permission.PermissionChecker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.skyonlinerechargeservices.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class BillPaymentReceipt extends AppCompatActivity {

    /**
     * Filled once in onCreate from the layout; saveReceiptAsPdf later reads the consumer number
     * and transaction ID back from these views to name the PDF.
     */
    public TextView amountView, dateView, operatorNameView, consumerNumberView, serviceView, statusView, transactionIdView,  operatorReferenceView, messageView,consumerNameView;
    public ImageView operatorImage;
    /**
     * Holds the latest snapshot of receiptLayout; saveReceiptAsPdf replaces it with a copy scaled
     * to the page size before drawing.
     */
    public Bitmap receiptBitmap;
    public LinearLayout receiptLayout,consumerNameLayout;
    /**
     * Stays 0 until a menu item is chosen; 1 opens the saved PDF, 2 prints it, and any other value
     * saves without a follow-up step.
     */
    public int pendingAction = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_receipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        dateView = findViewById(R.id.tvDate);
        operatorImage = findViewById(R.id.ivOperatorImage);
        operatorNameView = findViewById(R.id.tvOperatorName);
        consumerNumberView = findViewById(R.id.tvConsumerNumber);
        serviceView = findViewById(R.id.tvService);
        statusView = findViewById(R.id.tvStatus);
        transactionIdView = findViewById(R.id.tvTransactionID);
        operatorReferenceView = findViewById(R.id.tvOperatorReference);
        messageView = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);
        consumerNameView=findViewById(R.id.tvConsumerName);
        consumerNameLayout=findViewById(R.id.consumerNameLayout);

        // Without the "Transaction" extra every view keeps its layout text and no status colour is
        // set.
        Intent intent = getIntent();
        if (intent.hasExtra("Transaction")) {
            Transaction transaction = (Transaction) intent.getSerializableExtra("Transaction");

            dateView.setText(transaction.date);
            AppUtils.loadImage(this, operatorImage, ApiUrls.IMAGE_URL + transaction.operatorImage);
            operatorNameView.setText(transaction.operatorName);
            consumerNumberView.setText(transaction.number);
            serviceView.setText(transaction.service);
            transactionIdView.setText(transaction.transactionId);
            operatorReferenceView.setText(transaction.operatorReference);
            messageView.setText(transaction.message);
            consumerNameView.setText(transaction.consumerName);
            amountView.setText(transaction.amount);

            // The status is matched against the string form of each ActionCodes constant; a status
            // that matches none leaves the status view with its layout defaults.
            if (transaction.status.equals(ActionCodes.SUCCESS.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setText(R.string.success);
            } else if (transaction.status.equals(ActionCodes.FAILED.toString())) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
            } else if (transaction.status.equals(ActionCodes.PENDING.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusView.setText(R.string.pending);
            } else if (transaction.status.equals(ActionCodes.REFUND.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusView.setText(R.string.refund);
            } else if (transaction.status.equals(ActionCodes.REQUEST.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusView.setText(R.string.request);
            }
            // An empty consumer name hides the whole name row rather than showing a blank label.
            if (transaction.consumerName.equals("")){
                consumerNameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after the receipt has been laid out, because the bitmap takes receiptLayout's
     * current width and height and Bitmap.createBitmap rejects a zero size.
     */
    public final void saveReceiptAsPdf() {
        Bitmap bitmap = Bitmap.createBitmap(receiptLayout.getWidth(), receiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        receiptLayout.draw(canvas);
        receiptBitmap = bitmap;

        PdfDocument pdfDocument = null;
        OutputStream fos = null;
        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The page keeps the receipt's aspect ratio at screen width
            int pageWidth = displayMetrics.widthPixels;
            // The int cast truncates, so on a 1080-pixel-wide screen a 720 by 1440 layout gives a
            // ratio of 2.0 and a 1080 by 2160 page.
            int pageHeight = (int) (pageWidth * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));

            pdfDocument = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();
            pdfCanvas.drawPaint(paint);
            // The snapshot is stretched to exactly the page size so that it fills the page when
            // drawn at the origin.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, pageWidth, pageHeight, true);
            paint.setColor(Color.BLUE);
            pdfCanvas.drawBitmap(receiptBitmap, 0, 0, paint);
            pdfDocument.finishPage(page);

            String prefix = consumerNumberView.getText().toString().trim();
            // The name is built from the displayed values, so consumer number "123" and
            // transaction ID "A1" give "123 (A1)", with ".pdf" added below.
            String fileName = prefix + " (" + transactionIdView.getText().toString().trim() + ")";
            Uri uri = null;

            // From Android 10 the file goes through MediaStore into Documents/<app name>/, which
            // needs no storage permission. The URI it returns is both the write target and the one
            // later viewed or printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");

                uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                fos = contentResolver.openOutputStream(Objects.requireNonNull(uri));
            } else {
                // Before Android 10 the file is written directly under the public Documents
                // directory, and the app-named folder is created first if it is missing.
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File file = new File(imagesDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File image = new File(imagesDir, fileName + ".pdf");

                fos = new FileOutputStream(image);

                // The FileProvider URI, under the package name plus ".provider" authority, is what
                // lets the viewer or print framework read this file path.
                uri = FileProvider.getUriForFile(BillPaymentReceipt.this, getPackageName() + ".provider", image);
            }

            // The document and the stream are closed here so the file is complete before it is
            // viewed or printed; the finally block repeats the closes for paths that throw before
            // this point.
            pdfDocument.writeTo(fos);
            Objects.requireNonNull(fos).close();
            pdfDocument.close();

            // pendingAction was set by the menu handler, possibly before a permission prompt, so
            // it still says what to do with the file once saving finishes.
            if (pendingAction == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    AppUtils.showToast(this, getResources().getString(R.string.no_application_available_to_view_pdf));
                }
            } else if (pendingAction == 2) {
                printPdf(uri);
            }
        } catch (Exception e) {
            // A failure while saving is only logged: the user sees no message, and neither view
            // nor print is started.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (pdfDocument != null) {
                pdfDocument.close();
            }
        }

    }

    /**
     * Hands the saved PDF's URI to the system print dialog through UriPrintAdapter, with default
     * print attributes and a job name built from the app name.
     */
    public final void printPdf(Uri uri) {
        try {
            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);

            String jobName = getString(R.string.app_name) + " Document";

            PrintDocumentAdapter printDocumentAdapter = new UriPrintAdapter(this, uri);

            PrintAttributes printAttributes = new PrintAttributes.Builder().build();
            printManager.print(jobName, printDocumentAdapter, printAttributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The action is stored before the permission check because the save may run later, from
        // onRequestPermissionsResult, and must still know whether to view or print.
        if (item.getItemId() == R.id.miDownloadReceipt) {
            pendingAction = 1;
            checkStoragePermissionAndSave();
        } else if (item.getItemId() == R.id.miPrintReceipt) {
            pendingAction = 2;
            checkStoragePermissionAndSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1234 is the request code passed in checkStoragePermissionAndSave, so only that request
        // resumes the save.
        switch (requestCode) {
            case 1234: {
                // Only the first result, for the write permission, decides whether the save goes
                // ahead; an empty result array, which Android delivers when the request is
                // cancelled, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveReceiptAsPdf();
                } else {
                    AppUtils.showToast(BillPaymentReceipt.this, getResources().getString(R.string.permission_denied));
                }
                break;
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * On Android 10 and later this saves immediately. On older versions it saves only if write
     * storage permission is already granted; otherwise it requests write and read access under
     * code 1234 and leaves onRequestPermissionsResult to continue.
     */
    public final void checkStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveReceiptAsPdf();
        }else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveReceiptAsPdf();
                } else {
                    if (PermissionHelper.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionHelper.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                    } else {
                        PermissionHelper.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                    }
                }
            }
        }
    }
}
