package app.settings.ui;

import android.content.Intent;
import android.view.View;

import app.adapter.MultiTypeAdapter;
import app.core.PackageInfo2;

import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.Packages;

/**
 * The buttons of a package row on the Packages screen: mode 0 opens EditPackage for the package's
 * commissions (request 2222), mode 1 opens CreatePackage to rename it (request 3333). Packages
 * reloads its list when either returns RESULT_OK.
 */
public final class PackageActionListener implements View.OnClickListener {

    public final MultiTypeAdapter adapter;
    public final PackageInfo2 packageInfo;
    public final int mode;

    public PackageActionListener(MultiTypeAdapter adapter, PackageInfo2 packageInfo, int mode) {
        this.adapter = adapter;
        this.packageInfo = packageInfo;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        Packages packages = (Packages) adapter.host;
        Intent intent;
        switch (mode) {
            case 0:
                intent = new Intent(packages, EditPackage.class);
                intent.putExtra("Package", packageInfo);
                packages.startActivityForResult(intent, 2222);
                break;
            default:
                intent = new Intent(packages, CreatePackage.class);
                intent.putExtra("Package", packageInfo);
                intent.putExtra("isEdit", true);
                packages.startActivityForResult(intent, 3333);
                break;
        }
    }
}
