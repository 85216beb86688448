/*
 * Generic base for the photo list fragment that supplies Hilt injection while keeping
 * APhotoListFragment's view model type VM. Attaching lets the parent attach first, then wraps its
 * context, then runs the injector from the lazily built holder once. getContext and inflated views
 * both use wrappers bound to this fragment, and c passes the parent's view model host through
 * unchanged.
 */
package finance.robo.android.photoid.mvvm.ui.photolist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.p1.y;
import com.microsoft.clarity.pg.g;
import com.microsoft.clarity.pg.h;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * VM is bounded by g and forwarded unchanged to APhotoListFragment.
 */
public abstract class Hilt_PhotoListFragment<VM extends g> extends APhotoListFragment<VM> implements b {
  /**
   * Single wrapper per instance; initContextWrapper leaves it alone once set.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean hasDirectContext;

  /**
   * Volatile because c0 reads it outside the lock before deciding whether to synchronise.
   */
  public volatile d generatedComponent;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_PhotoListFragment() {
    super();
  }

  /**
   * Safe to call repeatedly, since only the first call with the field still null creates the
   * wrapper and sets hasDirectContext.
   */
  public final void initContextWrapper() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      hasDirectContext = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Object c0() {
    // If the holder already exists, the lock is never taken; otherwise the locked recheck ensures
    // a single assignment.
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
  public final Context getContext() {
    // Before any attach, both the parent context and hasDirectContext are unset, so this returns
    // null.
    if (super.getContext() == null && !hasDirectContext) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
    // The condition allows a first attach or a repeat attach to the same activity, where d.b of
    // the stored wrapper equals the argument; any other activity makes it false.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      h injector = (h) c0();
      PhotoListFragment fragment = (PhotoListFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // If onAttach(Activity) already injected, the flag is true here and the injector is not
    // fetched again.
    if (!injected) {
      injected = true;
      h injector = (h) c0();
      PhotoListFragment fragment = (PhotoListFragment) this;
      injector.a();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return result.cloneInContext(new ViewComponentManager.FragmentContextWrapper(result, this));
  }

  @Override
  public com.microsoft.clarity.ie.d c() {
    // Returns whatever the parent's getViewModelHost returns, with no caching or wrapping.
    return super.getViewModelHost();
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    throw null;
  }
}
