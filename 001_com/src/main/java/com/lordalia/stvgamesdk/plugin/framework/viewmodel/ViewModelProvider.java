/*
 * Gives each page one view model per class, made on the first request and kept in the page's map
 * after that.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import com.lordalia.stvgamesdk.plugin.core.BaseFragment;

/**
 * Gives a page its view model of a class: the same one each time, made on the first ask.
 */
public class ViewModelProvider {
    private final BaseFragment owner;

    public ViewModelProvider(BaseFragment owner) {
        this.owner = owner;
    }

    public <T extends ViewModel> T get(Class<T> cls) {
        // The lookup uses the exact class, so a subclass and its parent each get their own
        // instance.
        ViewModel viewModel = owner.getViewModels().get(cls);
        if (viewModel == null) {
            try {
                // The class needs an accessible no-argument constructor; otherwise the failure
                // becomes an IllegalArgumentException.
                viewModel = cls.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("no view model " + cls, e);
            }
            owner.getViewModels().put(cls, viewModel);
        }
        return cls.cast(viewModel);
    }
}
