/*
 * Generic base that adds Hilt injection to the make-photo fragment, passing its view model type VM
 * through to AMakePhotoFragment. Attach wraps the parent context and runs the injector from c0
 * once, guarded by the injected flag. It also exposes the parent's view model host through c, and
 * wraps the inflater so views are inflated with a context tied to this fragment.
 */
package finance.robo.android.photoid.mvvm.ui.make;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.og.i;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * VM must satisfy the bound i required by AMakePhotoFragment; this class adds no further
 * constraint.
 */
public abstract class Hilt_MakePhotoFragment<VM extends i> extends AMakePhotoFragment<VM> implements b {
  /**
   * Returned by getContext once built; a null value means no attach has wrapped a context yet.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean hasDirectContext;

  public volatile d generatedComponent;

  public final Object componentLock = new Object();

  /**
   * Shared by both onAttach overloads so that only the first one to run calls the injector.
   */
  public boolean injected = false;

  public Hilt_MakePhotoFragment() {
    super();
  }

  /**
   * Reads super.getContext twice, once for the wrapper and once for hasDirectContext; both reads
   * happen in the same call, so both see the same attach.
   */
  public final void initContextWrapper() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      hasDirectContext = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Object c0() {
    // Assignment happens only under componentLock, so at most one holder is created even under
    // concurrent calls.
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
    // Null is returned only when the parent has no context and hasDirectContext is false;
    // otherwise the wrapper is built on demand.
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
    // True for a first attach, or when d.b of the saved wrapper is the activity passed in now;
    // moving the fragment to another activity makes it false.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      // The injector comes from the holder's c0 and is cast to the type this fragment expects.
      com.microsoft.clarity.og.k injector = (com.microsoft.clarity.og.k) c0();
      MakePhotoFragment fragment = (MakePhotoFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.og.k injector = (com.microsoft.clarity.og.k) c0();
      MakePhotoFragment fragment = (MakePhotoFragment) this;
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
    // Delegates to the parent's view model host unchanged, so callers of c see the same object as
    // getViewModelHost.
    return super.getViewModelHost();
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    throw null;
  }
}
