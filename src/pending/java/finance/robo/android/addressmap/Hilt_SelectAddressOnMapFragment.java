/*
 * Base fragment that gives its subclass a Hilt ViewComponentManager.FragmentContextWrapper and a
 * one-time injection step. Either onAttach overload lazily wraps the host context and, on the
 * first attach only, calls a() on the object returned by c0(). c0() builds its d holder once,
 * using double-checked locking. getContext() and onGetLayoutInflater() both hand out wrapped
 * contexts instead of the raw host.
 */
package finance.robo.android.addressmap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import finance.robo.android.core.base.AFragment;

public abstract class Hilt_SelectAddressOnMapFragment extends AFragment implements b {
    public ViewComponentManager.FragmentContextWrapper componentManager;
    /**
     * volatile so the unlocked null check in c0() sees a fully constructed d published by another
     * thread.
     */
    public volatile d generatedComponent;
    public final Object componentLock = new Object();
    /**
     * Set before c0() runs, so whichever onAttach overload comes second skips the a() call.
     */
    public boolean injectedFlag = false;

    public boolean injected;

    /**
     * Only the first call creates the wrapper; later calls keep it even if the host context has
     * changed since.
     */
    private void ensureComponentManager() {
        if (this.componentManager == null) {
            this.componentManager =
                    new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // Stored for getContext(), which returns null only when there is no host context and
            // this is false.
            this.injected = com.microsoft.clarity.xc.a.a(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((com.microsoft.clarity.md.j) c0()).a();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.componentManager;
        // True when no wrapper exists yet or d.b of the existing wrapper is this same activity;
        // otherwise ab.b.g gets false with the message.
        com.microsoft.clarity.ab.b.g(contextWrapper == null || d.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments" +
                " should not be retained.");
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((com.microsoft.clarity.md.j) c0()).a();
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
        // Creates a fresh wrapper around the inflater on each call, not componentManager, so
        // inflated views see the fragment through it.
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

    @Override
    public final y.b getDefaultViewModelProviderFactory() {
        super.getDefaultViewModelProviderFactory();
        com.microsoft.clarity.zc.a.a(this);
        throw null;
    }
}
