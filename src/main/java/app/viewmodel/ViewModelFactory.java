/*
 * Creates view models from a map of class to provider, the lookup ViewModelProvider calls when it
 * needs a new instance. An exact class match is tried first; otherwise the first entry whose class
 * is a subtype of the requested one is taken, so with several matching subtypes the choice follows
 * the map's iteration order.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;
import javax.inject.Provider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider> creators;

    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider> creators) {
        this.creators = creators;
    }

    @Override
    public ViewModel create(Class cls, CreationExtras creationExtras) {
        return create(cls);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider creator = creators.get(modelClass);
        if (creator == null) {
            for (Map.Entry<Class<? extends ViewModel>, Provider> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        // A class with neither an exact nor a subtype match raises IllegalArgumentException naming
        // it.
        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        // Any exception from the provider is wrapped in a RuntimeException; the result is cast
        // unchecked to the requested type.
        try {
            return (T) creator.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
