/*
 * Wraps a TripDao that stores CountryList records, and most methods forward to it, lowercasing
 * names before each name lookup or count. saveCustomList merges an incoming list with the stored
 * one found by name. A missing custom list is inserted, a stored custom list takes only the
 * incoming color, and a stored non-custom list is left alone.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.countryregion.TripDao;

import au.com.beldefen.travelmapper.model.CountryList;

import java.util.List;

public class CustomListViewModel extends ViewModel {
    private TripDao repository;

    public CustomListViewModel(TripDao tripDao) {
        this.repository = tripDao;
    }

    public LiveData getAllLists() {
        return this.repository.observeTrips();
    }

    public List getListsByCountries(List list) {
        return this.repository.insertAll(list);
    }

    public List getListsByFlag(boolean editable) {
        return this.repository.getTripsByFlag(editable);
    }

    public Long insertCustomList(CountryList countryList) {
        return this.repository.insertTrip(countryList);
    }

    /**
     * Returns 1 after a successful insert and the DAO update count after a color update. It
     * returns 0 for null input, a stored non-custom list, an incoming non-custom list with no
     * stored match, or an insert id of 0 or less.
     */
    public int saveCustomList(CountryList customList) {
        if (customList != null) {
            CountryList storedList = findCustomList(customList.getName());
            if (storedList == null) {
                if (customList.isCustomList()) {
                    // The uid is already taken: insert a copy under a new uid
                    if (countByUid(customList.getUid()) > 0) {
                        // Only name, color and editable are carried over to the copy.
                        CountryList newList = new CountryList();
                        newList.setName(customList.getName());
                        newList.setColor(customList.getColor());
                        newList.setEditable(customList.isEditable());
                        customList = newList;
                    }
                    Long id = insertCustomList(customList);
                    if (id > 0) {
                        return 1;
                    }
                    logging.Logger2.d("Custom list does not exist yet on user db (could be new data from other device), adding new custom list [%s], count [%d]",
                            customList.getName(), id);
                }
                return 0;
            } else if (!storedList.isCustomList()) {
                return 0;
            } else {
                // The stored record keeps everything but the color, which comes from the incoming
                // list.
                storedList.setColor(customList.getColor());
                return updateCustomList(storedList);
            }
        } else {
            return 0;
        }
    }

    public int deleteCustomList(long uid) {
        return this.repository.deleteById(uid);
    }

    public int updateCustomList(CountryList countryList) {
        return this.repository.update(countryList);
    }

    public CountryList findCustomList(String name) {
        return this.repository.findTrip(name.toLowerCase());
    }

    public int countCustomLists() {
        return this.repository.countTrips();
    }

    public int countByName(String name) {
        return this.repository.countByName(name.toLowerCase());
    }

    public int countByFlag(boolean editable) {
        return this.repository.countByFlag(editable);
    }

    public int countByUid(long uid) {
        return this.repository.countById(uid);
    }
}
