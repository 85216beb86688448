/*
 * Base dialog fragment that gives its subclass a Hilt FragmentContextWrapper and injects it once.
 * Whichever onAttach overload runs first wraps the host context and, guarded by injectedFlag,
 * calls a() on the jf.d object returned by c0(). c0() builds one d under componentLock and
 * forwards to its c0(). getContext() and onGetLayoutInflater() expose wrapped contexts, so dialog
 * views inflated here see the fragment's wrapper.
 */
package finance.robo.android.datacollection.mvvm.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import finance.robo.android.core.mvvm.base.ADialogFragment;

public abstract class Hilt_DataCollectDialog extends ADialogFragment implements b {
    public ViewComponentManager.FragmentContextWrapper componentManager;
    /**
     * Read without the lock in c0(), so volatile is needed to safely publish the d built inside
     * it.
     */
    public volatile d generatedComponent;
    public final Object componentLock = new Object();
    /**
     * Set before injection so that both onAttach overloads running on one instance trigger a()
     * only once.
     */
    public boolean injectedFlag = false;

    public boolean injected;

    /**
     * Builds the wrapper on first use only; it keeps the context that was current at that moment.
     */
    private void ensureComponentManager() {
        if (this.componentManager == null) {
            this.componentManager =
                    new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // Kept for getContext(): when there is no host context, a false value makes it return
            // null.
            this.injected = com.microsoft.clarity.xc.a.a(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((com.microsoft.clarity.jf.d) c0()).a();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.componentManager;
        // Satisfied on a first attach or when d.b of the existing wrapper is the same activity; a
        // different activity produces false for ab.b.g.
        com.microsoft.clarity.ab.b.g(contextWrapper == null || d.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((com.microsoft.clarity.jf.d) c0()).a();
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.injected) {
            return null;
        }

        ensureComponentManager();
        return componentManager;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Uses a new wrapper built from the inflater, not componentManager, on every call.
        return inflater.cloneInContext(
                new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object c0() {
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    // Rechecked under the lock so two threads that both saw null in the outer
                    // check still create only one d.
                    generatedComponent = new d(this);
                }
            }
        }
        return generatedComponent.c0();
    }

    @Override
    public final y.b getDefaultViewModelProviderFactory() {
        super.getDefaultViewModelProviderFactory();
        com.microsoft.clarity.zc.a.a(this);
        throw null;
    }
}
