package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

/**
 * A page's data and requests, kept by the page (ViewModelProvider) while it lives.
 */
public abstract class ViewModel {
}
