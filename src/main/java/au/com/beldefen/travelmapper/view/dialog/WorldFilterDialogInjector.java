/*
 * Assigns a ViewModelFactory directly to WorldFilterDialogFragment's package-visible field; it
 * must run before that fragment's onCreateView.
 */
package au.com.beldefen.travelmapper.view.dialog;

import androidx.annotation.NonNull;

import app.viewmodel.ViewModelFactory;

public abstract class WorldFilterDialogInjector {

    public static void injectViewModelFactory(@NonNull WorldFilterDialogFragment fragment, @NonNull ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
