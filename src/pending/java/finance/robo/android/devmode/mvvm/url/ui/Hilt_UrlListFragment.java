/*
 * Wires Hilt injection into UrlListFragment and fixes its layout. The first onAttach, through
 * either overload, wraps the host context in a FragmentContextWrapper, then gets the injector from
 * a lazily built manager and calls it, guarded by the injected flag. getContext returns the cached
 * wrapper after attach, and the layout inflater carries a fresh wrapper bound to this fragment.
 */
package finance.robo.android.devmode.mvvm.url.ui;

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

public abstract class Hilt_UrlListFragment extends AFragment implements b {

  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile d componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object c0() {
    // Double-checked locking on the volatile field: the unlocked read avoids the lock once set,
    // and the locked recheck prevents two managers on a racing first call.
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
      // Runs only while componentContext is null, so the wrapper and flag reflect the base context
      // seen on that first call.
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Null while unattached with the flag false; otherwise the wrapper, built on demand here if
    // still missing.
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
    // The base factory result is discarded, and this fragment is handed to the next call.
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    // Never returns normally.
    throw null;
  }

  // The layout is always the URL list layout, whatever is passed.
  public Hilt_UrlListFragment(int layoutResId) {
    super(R.layout.fragment_url_list);
  }

  public Hilt_UrlListFragment() {
    super();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Flipping the flag first keeps the injector's a() to a single call per instance.
    if (!injected) {
      injected = true;
      com.microsoft.clarity.vf.a injector = (com.microsoft.clarity.vf.a) c0();
      UrlListFragment fragment = (UrlListFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
    // True on a first attach, or when the existing wrapper's base from d.b matches this activity;
    // a different activity means the fragment was reattached elsewhere.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.vf.a injector = (com.microsoft.clarity.vf.a) c0();
      UrlListFragment fragment = (UrlListFragment) this;
      injector.a();
    }
  }
}
