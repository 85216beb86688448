/*
 * Base for the data-collection fragment that supplies a Hilt FragmentContextWrapper and a one-shot
 * injection call. The first onAttach wraps the host context via ensureComponentManager and calls
 * a() on the if_.d object that c0() returns. c0() lazily creates one d under double-checked
 * locking and delegates to its own c0(). getContext() returns the shared wrapper, and
 * onGetLayoutInflater() clones the inflater with a new wrapper, so views see the fragment context.
 */
package finance.robo.android.datacollection.mvvm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import finance.robo.android.core.mvvm.base.AFragment;

import robot.zaimer.ru.R;

public abstract class Hilt_DataCollectFragment extends AFragment implements b {
    public ViewComponentManager.FragmentContextWrapper componentManager;
    /**
     * Marked volatile because c0() reads it outside the synchronized block; without it another
     * thread could see a partly built d.
     */
    public volatile d generatedComponent;
    public final Object componentLock = new Object();
    /**
     * Guards injection: set to true before calling c0(), so a repeat attach does nothing further.
     */
    public boolean injectedFlag = false;

    public boolean injected;

    /**
     * Creates the wrapper only when none exists, so both onAttach paths and getContext() share one
     * instance.
     */
    private void ensureComponentManager() {
        if (this.componentManager == null) {
            this.componentManager =
                    new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // Captured once with the wrapper; getContext() uses it to decide what to return when
            // the host context is gone.
            this.injected = com.microsoft.clarity.xc.a.a(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((com.microsoft.clarity.if_.d) c0()).a();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.componentManager;
        // Evaluates to true when no wrapper exists yet or d.b of the current wrapper is the same
        // activity now attaching.
        com.microsoft.clarity.ab.b.g(contextWrapper == null || d.b(contextWrapper) ==
                        activity, "onAttach called multiple times with different Context! Hilt Fragments" +
                " should not be retained.");
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((com.microsoft.clarity.if_.d) c0()).a();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when both conditions hold; if injected is true the wrapper is returned
        // even with no host context.
        if (super.getContext() == null && !this.injected) {
            return null;
        }

        ensureComponentManager();
        return componentManager;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // A new wrapper around the inflater per call, not the cached componentManager.
        return inflater.cloneInContext(
                new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object c0() {
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new d(this);
                }
            }
        }
        return generatedComponent.c0();
    }

    /**
     * Passes the fragment_data_collect layout resource up to AFragment; the no-argument
     * constructor below uses AFragment's default constructor instead.
     */
    public Hilt_DataCollectFragment(int contentLayoutId) {
        super(R.layout.fragment_data_collect);
    }

    public Hilt_DataCollectFragment() {
    }

    @Override
    public final y.b getDefaultViewModelProviderFactory() {
        super.getDefaultViewModelProviderFactory();
        com.microsoft.clarity.zc.a.a(this);
        throw null;
    }
}
