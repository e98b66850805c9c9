/*
 * Injection factory for SiteViewModel: get() builds a new view model on each call, while the
 * factory itself is one shared instance created when the holder class is first used.
 */
package app.viewmodel;

import dagger.internal.Factory;

public final class SiteViewModelFactory implements Factory<SiteViewModel> {
    public static SiteViewModelFactory getInstance() {
        return SharedHolder.getInstance();
    }

    public static SiteViewModel createViewModel() {
        return new SiteViewModel();
    }

    @Override
    public SiteViewModel get() {
        return createViewModel();
    }

    private static abstract class SharedHolder {
        private static final SiteViewModelFactory instance = new SiteViewModelFactory();

        static SiteViewModelFactory getInstance() {
            return instance;
        }
    }
}
