/*
 * Fetches and activates Firebase Remote Config as a WorkManager job, blocking its background
 * thread for at most 60 seconds. Network and timing failures ask WorkManager to retry, while other
 * fetch errors end the work as failed.
 */
package com.fennotro.data;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

public class RemoteConfigFetcherWorker extends Worker {
    public RemoteConfigFetcherWorker(Context c, WorkerParameters params){
        super(c, params);
    }

    @Override
    public final Result doWork() {

        try {
            // fetchAndActivate is awaited synchronously because doWork must return its result only
            // after the fetch completes or times out.
            Boolean fetched = Tasks.await(FirebaseRemoteConfig.getInstance().fetchAndActivate(), 60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {

            e.printStackTrace();

            // Network failures are retried; other fetch errors fail the work.
            if(e.getCause() instanceof FirebaseRemoteConfigClientException && e.getCause().getCause() instanceof IOException) {
                // A client exception wrapping an IOException means a network failure, so
                // WorkManager reschedules the work under its backoff policy.
                return Result.retry();
            } else {
                return Result.failure();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Interruption and the 60-second timeout are treated as transient failures and
            // retried.
            return Result.retry();
        } catch (TimeoutException e) {
            e.printStackTrace();
            return Result.retry();
        }

        // Success returns no output data.
        return Result.success(Data.EMPTY);
    }
}
