package me.hgj.jetpackmvvm.base.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Stand-in for the MVVM library's base view model (the library is not served): a plain ViewModel
 * that a screen can create without arguments.
 */
public class BaseViewModel extends ViewModel {
}
