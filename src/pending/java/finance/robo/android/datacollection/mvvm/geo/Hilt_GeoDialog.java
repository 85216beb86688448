/*
 * Wires Hilt injection into the GeoDialog dialog fragment. On the first onAttach it builds a
 * FragmentContextWrapper around the host context, then gets the injector from a lazily made,
 * lock-guarded manager and calls it once. The injected flag and the null check on componentContext
 * keep both steps to a single run across both onAttach overloads, and getContext and the layout
 * inflater hand out wrappers tied to this fragment.
 */
package finance.robo.android.datacollection.mvvm.geo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import finance.robo.android.core.mvvm.base.ADialogFragment;

public abstract class Hilt_GeoDialog extends ADialogFragment implements b {

  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile d componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object c0() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new d(this);
        }
      }
    }
    return componentManager.c0();
  }

  /**
   * Captures the wrapper and disableGetContextFix together from the current base context; later
   * calls change neither.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Before any attach the base context is null and the flag is still false, so null comes back;
    // once the flag is true, the cached wrapper is returned even after the base context turns
    // null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    // Never returns normally.
    throw null;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.kf.d injector = (com.microsoft.clarity.kf.d) c0();
      GeoDialog dialog = (GeoDialog) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
    // The condition holds only on a first attach, or when the wrapper's base, read through d.b, is
    // this same activity.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.kf.d injector = (com.microsoft.clarity.kf.d) c0();
      GeoDialog dialog = (GeoDialog) this;
      injector.a();
    }
  }
}
