/*
 * Base class that adds Hilt injection to the photo ID instruction bottom sheet by wrapping the
 * dialog fragment's context. Attaching sets up the context wrapper, creates the component holder
 * on demand in c0, and runs the cast injector once. getContext and onGetLayoutInflater return
 * contexts wrapped around this sheet, so anything that asks for a context gets the wrapped one.
 */
package finance.robo.android.photoid.mvvm.ui.instruction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.microsoft.clarity.ad.d;
import com.microsoft.clarity.cd.b;
import com.microsoft.clarity.p1.y;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import finance.robo.android.core.mvvm.base.ABottomSheetDialogFragment;

public abstract class Hilt_PhotoIdInstructionBottomSheet extends ABottomSheetDialogFragment implements b {
  /**
   * Stays null until the first initContextWrapper call after attach, then is reused by getContext.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean hasDirectContext;

  /**
   * Read without the lock on the fast path in c0, which relies on this field being volatile.
   */
  public volatile d generatedComponent;

  public final Object componentLock = new Object();

  /**
   * Prevents a second injection when onAttach(Activity) and onAttach(Context) both run for the
   * same attach.
   */
  public boolean injected = false;

  public Hilt_PhotoIdInstructionBottomSheet() {
    super();
  }

  /**
   * Public but idempotent: extra calls do nothing once the wrapper exists. For this reason
   * hasDirectContext is also fixed from the first context seen.
   */
  public final void initContextWrapper() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      hasDirectContext = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Object c0() {
    // The first check avoids locking on every call; the second, made under componentLock, ensures
    // only one holder is ever assigned.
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
    // With no parent context and hasDirectContext false this returns null rather than building a
    // wrapper around a null context.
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
    // Passes when this is the first attach, or when d.b on the stored wrapper matches the activity
    // now given; a sheet attached again to a different activity fails the condition.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      // The cast assumes the holder's c0 result implements this injector type; the injected flag
      // was already set above, so a failure here is not retried.
      com.microsoft.clarity.ng.b injector = (com.microsoft.clarity.ng.b) c0();
      PhotoIdInstructionBottomSheet sheet = (PhotoIdInstructionBottomSheet) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.ng.b injector = (com.microsoft.clarity.ng.b) c0();
      PhotoIdInstructionBottomSheet sheet = (PhotoIdInstructionBottomSheet) this;
      injector.a();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made per call rather than reusing componentContext, because this one wraps
    // the inflater.
    return result.cloneInContext(new ViewComponentManager.FragmentContextWrapper(result, this));
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    throw null;
  }
}
