/*
 * Ties a photo-instruction fragment into Hilt dependency injection. On attach, it wraps the host
 * context in a component-aware ContextWrapper and requests injection once. getContext, the layout
 * inflater and the default ViewModel factory all route through that wrapper or component. The
 * component manager is built lazily and shared by every caller of generatedComponent.
 */
package finance.robo.android.photoid.mvvm.ui.instruction;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import di.InstructionFragmentInjector;
import base.BaseViewModel;
import finance.robo.android.photoid.mvvm.ui.make.AMakePhotoFragment;

public abstract class Hilt_PhotoInstructionFragment<VM extends BaseViewModel> extends AMakePhotoFragment<VM> implements GeneratedComponentManagerHolder {
    
    /**
     * Stays null until the first ensureContextWrapper call, and after that it is kept for the life
     * of this instance.
     */
    public ContextWrapper contextWrapper;
    
    /**
     * Defaults to false, so it is only meaningful after ensureContextWrapper has read the flag
     * from the base context.
     */
    public boolean fragmentGetContextFixDisabled;
    
    /**
     * Declared volatile so the unlocked null check in generatedComponent sees a fully built
     * manager published under componentManagerLock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards inject so that repeated onAttach calls request injection only once.
     */
    public boolean injected = false;
    
    @Override
    public final Object generatedComponent()
    {
        // Lazily create the component manager with double-checked locking
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager.generatedComponent();
    }
    
    public final FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
    
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    
    public final void inject() {
        if (!injected) {
            // The flag is set before the component lookup, so a failed lookup is not retried on a
            // later attach.
            injected = true;
            InstructionFragmentInjector injector = (InstructionFragmentInjector) generatedComponent();
            PhotoInstructionFragment fragment = UnsafeCasts.unsafeCast(this);
            injector.injectPhotoInstructionFragment();
        }
    }
    
    @Override
    public final Context getContext() {
        // When the fragment is detached and the fix is enabled, this returns null rather than the
        // cached wrapper, which would still point at the old host.
        if (super.getContext() == null && !fragmentGetContextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws IllegalStateException if an existing wrapper belongs to a different activity,
        // which happens when a retained instance is reattached elsewhere.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
    
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through a clone bound to a component-aware wrapper lets views inflated for
        // this fragment reach its Hilt component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // Hilt's factory wraps the inherited factory, so ViewModels without Hilt bindings still
        // fall back to it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
