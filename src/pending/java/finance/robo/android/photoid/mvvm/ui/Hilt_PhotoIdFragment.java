/*
 * Base class that gives the photo ID fragment Hilt dependency injection by wrapping its context.
 * On the first attach it wraps the host context, builds the component holder once under a lock,
 * and runs the injector fetched from it. Whichever onAttach overload runs first does the
 * injection, and the injected flag keeps it from running again. getContext and the layout inflater
 * both return wrappers bound to this fragment, so callers and inflated views see the wrapped
 * context instead of the raw host.
 */
package finance.robo.android.photoid.mvvm.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import finance.robo.android.core.mvvm.navigation.ANavigationFragment;

import robot.zaimer.ru.R;

public abstract class Hilt_PhotoIdFragment extends ANavigationFragment implements b {
  /**
   * Built once by initContextWrapper and then returned by getContext for as long as the fragment
   * lives.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean hasDirectContext;

  /**
   * Volatile, so a thread that sees a non-null value also sees a fully built object; it is written
   * only inside c0 while componentLock is held.
   */
  public volatile d generatedComponent;

  public final Object componentLock = new Object();

  /**
   * Set before the injector runs, so the injection step runs once even if both onAttach overloads
   * are called.
   */
  public boolean injected = false;

  public Hilt_PhotoIdFragment(int id) {
    // the given id is ignored, this fragment always uses its own layout
    super(R.layout.fragment_photo_container_with_progress_and_error);
  }

  public Hilt_PhotoIdFragment() {
    super();
  }

  /**
   * Only the first call builds the wrapper, and it must come after super.onAttach so the parent
   * already has a context; hasDirectContext is read from that same context.
   */
  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      hasDirectContext = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Object c0() {
    // Double-checked locking: the outer test skips the lock once the holder exists, and the inner
    // test stops two racing threads from each creating one.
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
    // Returns null while the parent has no context and hasDirectContext is false; once
    // hasDirectContext is true, the stored wrapper is returned even if the parent later reports
    // none.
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
    // The condition holds when no wrapper exists yet, or when d.b of the existing wrapper is this
    // same activity; re-attaching to another activity makes it false.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.lg.d injector = (com.microsoft.clarity.lg.d) c0();
      PhotoIdFragment fragment = (PhotoIdFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.lg.d injector = (com.microsoft.clarity.lg.d) c0();
      PhotoIdFragment fragment = (PhotoIdFragment) this;
      injector.a();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Builds a new wrapper around the inflater on every call, so views inflated through it carry a
    // context tied to this fragment.
    return result.cloneInContext(new ViewComponentManager.FragmentContextWrapper(result, this));
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    throw null;
  }
}
