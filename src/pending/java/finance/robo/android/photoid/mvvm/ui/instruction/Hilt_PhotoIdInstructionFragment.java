/*
 * Base class for the photo ID instruction fragment that supplies its Hilt wiring: a context
 * wrapper, a holder for the component that is created once, and a one-time injector call on
 * attach. onAttach first lets the parent attach, then wraps the parent's context, then fetches the
 * injector through c0 and runs it. Later calls to getContext return the wrapper, and layout
 * inflation goes through a fresh wrapper tied to this fragment.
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

import finance.robo.android.core.mvvm.base.AFragment;

import robot.zaimer.ru.R;

public abstract class Hilt_PhotoIdInstructionFragment extends AFragment implements b {
  /**
   * Holds the wrapper around the parent's context; it is set once and never cleared here.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * Stays false until initContextWrapper runs; getContext uses it to decide whether a missing
   * parent context means returning null.
   */
  public boolean hasDirectContext;

  public volatile d generatedComponent;

  /**
   * Lock used only for creating generatedComponent, so it is final and never exposed for other
   * synchronisation.
   */
  public final Object componentLock = new Object();

  /**
   * Starts false and is set before the injector call, so injection happens at most once per
   * instance.
   */
  public boolean injected = false;

  public Hilt_PhotoIdInstructionFragment() {
    super();
  }

  public Hilt_PhotoIdInstructionFragment(int id) {
    // the given id is ignored, this fragment always uses its own layout
    super(R.layout.fragment_photoid_instruction);
  }

  /**
   * Because of the null guard, repeated attaches cannot replace the wrapper; the check in
   * onAttach(Activity) is what catches a changed activity.
   */
  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      hasDirectContext = com.microsoft.clarity.xc.a.a(super.getContext());
    }
  }

  @Override
  public final Object c0() {
    // Example: two threads call c0 at once; both see null, one enters the lock and assigns, and
    // the other finds it set on the inner check.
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
    // The parent context is null before attach; in that case the wrapper is created only if
    // hasDirectContext is already true.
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
    // The condition is true on first attach (no wrapper yet) and on re-attach when d.b of the old
    // wrapper equals the new activity, false otherwise.
    com.microsoft.clarity.ab.b.g(componentContext == null || d.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.ng.d injector = (com.microsoft.clarity.ng.d) c0();
      PhotoIdInstructionFragment fragment = (PhotoIdInstructionFragment) this;
      injector.a();
    }
  }

  @Override
  public final void onAttach(Context context) {
    // The parent attach must complete first so that initContextWrapper wraps a non-null context.
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      com.microsoft.clarity.ng.d injector = (com.microsoft.clarity.ng.d) c0();
      PhotoIdInstructionFragment fragment = (PhotoIdInstructionFragment) this;
      injector.a();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Wrapping the inflater makes views inflated for this fragment resolve their context through
    // the fragment's wrapper.
    return result.cloneInContext(new ViewComponentManager.FragmentContextWrapper(result, this));
  }

  @Override
  public final y.b getDefaultViewModelProviderFactory() {
    super.getDefaultViewModelProviderFactory();
    com.microsoft.clarity.zc.a.a(this);
    throw null;
  }
}
