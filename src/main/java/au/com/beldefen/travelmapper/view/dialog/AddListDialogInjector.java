/*
 * Assigns a ViewModelFactory directly to an AddListDialogFragment's package-visible
 * viewModelFactory field.
 */
package au.com.beldefen.travelmapper.view.dialog;

import androidx.annotation.NonNull;

import app.viewmodel.ViewModelFactory;

public abstract class AddListDialogInjector {

    public static void injectViewModelFactory(@NonNull AddListDialogFragment fragment, @NonNull ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
