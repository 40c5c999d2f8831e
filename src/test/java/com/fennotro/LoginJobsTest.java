package com.fennotro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void experiment() throws Exception {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = (LoginActivity) AppRun.start(new Intent(context, LoginActivity.class)).get();
        LocationRequest r = new LocationRequest();
        Task<?> t = LocationServices.getSettingsClient(login).checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(r).build());
        AppRun.waitFor(t::isComplete);
        System.out.println("EXP settings complete=" + t.isComplete() + " ok=" + (t.isComplete() && t.isSuccessful()) + " ex=" + (t.isComplete() ? t.getException() : null));
        Task<?> l = login.fusedLocationClient.getLastLocation();
        AppRun.waitFor(l::isComplete);
        System.out.println("EXP last complete=" + l.isComplete() + " ex=" + (l.isComplete() ? l.getException() : null));
        System.out.println("EXP lat=" + login.latitude);
    }
}
