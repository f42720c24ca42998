/*
 * Gives each page its own map from view model class to instance. ViewModelProvider reads and fills
 * the map, which lives as long as the page object does.
 */
package com.lordalia.stvgamesdk.plugin.core;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the user center: it keeps its view models (ViewModelProvider) and owns the observers
 * of their data (MutableLiveData.observe), which end when the page finishes.
 */
public class BaseFragment extends YTSFragment {
    private final Map<Class<?>, ViewModel> viewModels = new HashMap<>();

    public Map<Class<?>, ViewModel> getViewModels() {
        return viewModels;
    }
}
