/*
 * Base for the map-address fragment that attaches a Hilt FragmentContextWrapper and injects once
 * per instance. On attach, ensureComponentManager wraps the host context, and injectedFlag lets
 * only the first attach call a() on the e returned by c0(). c0() creates its d lazily under
 * componentLock, and both onAttach overloads share componentManager. getContext() and
 * onGetLayoutInflater() return wrapped contexts so callers and inflated views never see the host
 * directly.
 */
package finance.robo.android.addressmap.mvvm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.nd.e;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import finance.robo.android.core.mvvm.base.AFragment;

import robot.zaimer.ru.R;

public abstract class Hilt_SelectAddressOnMapFragment extends AFragment implements b {
    public ViewComponentManager.FragmentContextWrapper componentManager;
    /**
     * Written inside the lock but read without it in c0(), so volatile is what makes the
     * double-checked pattern see a complete object.
     */
    public volatile d generatedComponent;
    public final Object componentLock = new Object();
    /**
     * Flipped before injection starts, so calling both onAttach overloads on one instance still
     * injects only once.
     */
    public boolean injectedFlag = false;

    public boolean injected;

    /**
     * Idempotent: the null check means the first host context seen is the one wrapped for the life
     * of the instance.
     */
    private void ensureComponentManager() {
        if (this.componentManager == null) {
            this.componentManager =
                    new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // getContext() consults this flag when super.getContext() is null to choose between
            // null and the existing wrapper.
            this.injected = com.microsoft.clarity.xc.a.a(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((e) c0()).a();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.componentManager;
        // Passes when this is the first attach or the wrapper's d.b result equals the incoming
        // activity.
        com.microsoft.clarity.ab.b.g(contextWrapper == null || d.b(contextWrapper)
                == activity, "onAttach called multiple times with different Context! Hilt Fragments" +
                " should not be retained.");
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((e) c0()).a();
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
        // Wraps the inflater itself in a new wrapper each time, separate from componentManager.
        return inflater.cloneInContext(
                new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object c0() {
        if (generatedComponent == null) {
            synchronized (componentLock) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from building two d instances.
                if (generatedComponent == null) {
                    generatedComponent = new d(this);
                }
            }
        }
        return generatedComponent.c0();
    }

    /**
     * Hands the fragment_select_address_on_map layout resource to the AFragment constructor; the
     * no-argument constructor below relies on AFragment's default instead.
     */
    public Hilt_SelectAddressOnMapFragment(int contentLayoutId) {
        super(R.layout.fragment_select_address_on_map);
    }

    public Hilt_SelectAddressOnMapFragment() {
    }

    @Override
    public final y.b getDefaultViewModelProviderFactory() {
        super.getDefaultViewModelProviderFactory();
        com.microsoft.clarity.zc.a.a(this);
        throw null;
    }
}
