package app.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.IntentFilter;
import android.os.Bundle;

import e.a.a.p;
import e.a.b0;
import e.a.d0;
import e.a.g1;
import e.a.l1;
import e.a.m0;
import e.a.o1;
import e.a.t;

import app.home.HomeFragment;
import app.network.ConnectivityReceiver;

import h.l.f_2;

public abstract class BaseFragment extends Fragment {
    public ConnectivityReceiver connectivityReceiver;
    public final d0 scope;

    /**
     * The scope pairs a fresh job with the main dispatcher. onDestroy cancels it through that job.
     */
    public BaseFragment() {
        t job = f.c.a.b.c(null, 1);
        b0 defaultDispatcher = m0.a;
        o1 mainDispatcher = p.b_3.n();
        this.scope = f.c.a.b.b(f_2.a.a_2.d((l1) job, mainDispatcher));
    }

    @Override
    public void onCreate(Bundle bl) {
        super.onCreate((Bundle)bl);
        // Both callbacks cast this to HomeFragment. Any other subclass throws ClassCastException
        // when a connectivity change arrives.
        this.connectivityReceiver = new ConnectivityReceiver(){

            @Override
            public void onConnected() {
                ((HomeFragment) BaseFragment.this).getClass();
            }

            @Override
            public void onDisconnected() {
                ((HomeFragment) BaseFragment.this).getClass();
            }
        };
    }

    @Override
    public void onDestroy() {
        d0 scope = this.scope;
        // If the scope carries no job, onDestroy throws IllegalStateException before
        // super.onDestroy runs.
        g1 job = scope.A().get(g1.c);
        if (job == null) {
            String message = "Scope cannot be cancelled because it does not have a job: " + scope;
            throw new IllegalStateException(message);
        }
        job.a(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = this.getActivity();
        if (activity != null) {
            // Paired with registration in onResume. unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not currently registered.
            activity.unregisterReceiver(this.connectivityReceiver);
        }
    }

    @Override
    public void onResume() {
        android.content.IntentFilter intentFilter;
        super.onResume();
        Activity activity = this.getActivity();
        if (activity != null) {
        	intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            activity.registerReceiver(this.connectivityReceiver, intentFilter);
        }
    }
}
