/*
 * Wires Hilt injection into FeatureToggleFragment and pins its layout. The first onAttach, through
 * either overload, wraps the host context in a FragmentContextWrapper, then fetches the injector
 * from a manager that c0 creates lazily under a lock and calls it. The injected flag guards that
 * call so it runs only once. getContext and onGetLayoutInflater expose wrappers bound to this
 * fragment, so views inflated here see the wrapped context.
 */
package finance.robo.android.devmode.mvvm.featuretoggle.ui;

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

public abstract class Hilt_FeatureToggleFragment extends AFragment implements b {

  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile d componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object c0() {
    // The volatile field lets later calls skip the lock, while the second null check inside it
    // keeps a single manager when two threads race on the first call.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new d(this);
        }
      }
    }
    return componentManager.c0();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Returns null only while the base context is null and disableGetContextFix is false, as
    // before the first attach; otherwise the wrapper is built if needed and returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made on every call rather than reusing componentContext, and cloneInContext
    // yields an inflater whose views get that wrapper.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    // Never returns normally.
    throw null;
  }

  // The layout is always the feature toggle layout, whatever is passed.
  public Hilt_FeatureToggleFragment(int layoutResId) {
    super(R.layout.fragment_feature_toggle);
  }

  public Hilt_FeatureToggleFragment() {
    super();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Setting the flag before the injector runs means a second attach skips injection, whichever
    // overload it comes through.
    if (!injected) {
      injected = true;
      com.microsoft.clarity.sf.a injector = (com.microsoft.clarity.sf.a) c0();
      FeatureToggleFragment fragment = (FeatureToggleFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
    // The check passes on a first attach, when no wrapper exists yet, or when the wrapper's base
    // from d.b is the same activity; reattaching to a different activity fails it.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.sf.a injector = (com.microsoft.clarity.sf.a) c0();
      FeatureToggleFragment fragment = (FeatureToggleFragment) this;
      injector.a();
    }
  }
}
