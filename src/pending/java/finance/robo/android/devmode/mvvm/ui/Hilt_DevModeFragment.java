/*
 * Wires Hilt injection into DevModeFragment and fixes its layout. The first onAttach wraps the
 * host context in a FragmentContextWrapper, then fetches the injector from a manager that c0
 * builds lazily under a lock and calls it; the injected flag stops it from running again.
 * getContext serves the cached wrapper, and onGetLayoutInflater clones the inflater with a new
 * wrapper, so views see this fragment's context.
 */
package finance.robo.android.devmode.mvvm.ui;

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

public abstract class Hilt_DevModeFragment extends AFragment implements b {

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
   * Public here, so code beyond the attach path can force the one-time setup; once
   * componentContext is set, further calls leave it and the flag untouched.
   */
  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Before attach the base context is null and disableGetContextFix false, so null is returned;
    // once set true, the cached wrapper survives a null base context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call makes its own wrapper instead of reusing componentContext.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    // Never returns normally.
    throw null;
  }

  // The layout is always the dev mode layout, whatever is passed.
  public Hilt_DevModeFragment(int layoutResId) {
    super(R.layout.fragment_dev_mode);
  }

  public Hilt_DevModeFragment() {
    super();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // The flag is set before the injector is called, so a later attach through either overload
    // does not inject twice.
    if (!injected) {
      injected = true;
      com.microsoft.clarity.uf.b injector = (com.microsoft.clarity.uf.b) c0();
      DevModeFragment fragment = (DevModeFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
    // Passes on a first attach, or when d.b on the existing wrapper gives back this same activity;
    // a retained fragment moved to another activity fails.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.uf.b injector = (com.microsoft.clarity.uf.b) c0();
      DevModeFragment fragment = (DevModeFragment) this;
      injector.a();
    }
  }
}
