/*
 * Gives fragments a main-thread coroutine scope and a connectivity broadcast receiver tied to the
 * fragment lifecycle. The constructor builds the scope and onCreate builds the receiver. onResume
 * registers the receiver for connectivity changes and onPause unregisters it, so it is registered
 * only between those two calls. onDestroy cancels the scope's job, ending any coroutines started
 * in uiScope.
 */
package app.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.home.HomeFragment;
import app.eldaza.reminder.ConnectivityReceiver;


public abstract class BaseFragment extends Fragment {
    public ConnectivityReceiver connectivityReceiver;
    public final CoroutineScope uiScope;

    public BaseFragment() {
        CompletableJob job = JobKt.Job(null);
        // The immediate main dispatcher runs work at once when the caller is already on the main
        // thread, instead of posting it.
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain().getImmediate();
        this.uiScope = CoroutineScopeKt.CoroutineScope(job.plus(mainDispatcher));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both callbacks cast the fragment to HomeFragment, so a subclass that is not a
        // HomeFragment throws ClassCastException when a connectivity broadcast arrives.
        this.connectivityReceiver = new ConnectivityReceiver(){

            @Override
            public void onInternetAvailable() {
                ((HomeFragment) BaseFragment.this).getClass();
            }

            @Override
            public void onInternetUnavailable() {
                ((HomeFragment) BaseFragment.this).getClass();
            }
        };
    }

    @Override
    public void onDestroy() {
        // The constructor always puts a Job in the scope, so the null branch can only be reached
        // if that setup changes.
        Job job = uiScope.getCoroutineContext().get(Job.Key);
        if (job == null) {
            String message = "Scope cannot be cancelled because it does not have a job: " + uiScope;
            throw new IllegalStateException(message);
        }
        // Cancelling the job stops every coroutine launched in uiScope, and the scope cannot start
        // new work afterwards.
        job.cancel((java.util.concurrent.CancellationException) null);
        super.onDestroy();
    }

    public void showLoading(boolean isLoading) {
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = this.getActivity();
        if (activity != null) {
            // onCreate has already built the receiver, so the object passed here is non-null; with
            // no attached activity nothing is unregistered.
            activity.unregisterReceiver(this.connectivityReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = this.getActivity();
        if (activity != null) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(this.connectivityReceiver, intentFilter);
        }
    }
}
