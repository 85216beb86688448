/*
 * Wires Hilt injection into DevModePasswordFragment and fixes its layout. On the first onAttach it
 * wraps the host context in a FragmentContextWrapper, gets the injector from a lazily created
 * manager and calls it once, with the injected flag blocking repeats across both onAttach
 * overloads. getContext returns that cached wrapper once attached, and each inflater it builds
 * carries a fresh wrapper for this fragment.
 */
package finance.robo.android.devmode.mvvm.password;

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

public abstract class Hilt_DevModePasswordFragment extends AFragment implements b {

  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile d componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object c0() {
    // First call builds the manager under componentLock; the volatile field and repeated null
    // check keep it to one instance, and every call returns the manager's own c0 result.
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
      // The wrapper and the flag are read from the same base context at the same moment, and only
      // on the first call that finds componentContext null.
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With no base context yet and the flag false, callers get null instead of a wrapper around a
    // null context.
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
    // The base factory is requested first and its result dropped; this fragment is then passed on.
    com.microsoft.clarity.zc.a.a(this);
    // Never returns normally.
    throw null;
  }

  // The layout is always the dev mode password layout, whatever is passed.
  public Hilt_DevModePasswordFragment(int layoutResId) {
    super(R.layout.fragment_dev_mode_password);
  }

  public Hilt_DevModePasswordFragment() {
    super();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.tf.b injector = (com.microsoft.clarity.tf.b) c0();
      DevModePasswordFragment fragment = (DevModePasswordFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
    // Holds only on a first attach or when the wrapper's base from d.b is this activity, so a
    // fragment kept across a new activity is caught here.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();
    // Injection runs once: the flag is flipped before the injector's a() is called.
    if (!injected) {
      injected = true;
      com.microsoft.clarity.tf.b injector = (com.microsoft.clarity.tf.b) c0();
      DevModePasswordFragment fragment = (DevModePasswordFragment) this;
      injector.a();
    }
  }
}
