/*
 * Gives the UI access to Continent rows by passing each call straight to the ContinentDao given at
 * construction. It keeps no state of its own and adds no logic, so results, ordering and null
 * handling are whatever the DAO returns.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import au.com.beldefen.travelmapper.model.Continent;
import app.countryregion.ContinentDao;

import java.util.List;

public class AirportViewModel extends ViewModel {

    private ContinentDao repository;

    // Constructor
    public AirportViewModel(ContinentDao repository) {
        this.repository = repository;
    }

    public List<Continent> getAllContinents() {
        return repository.getAll();
    }

    public List<Continent> getContinentsByCode(String code) {
        return repository.getByCode(code);
    }

    public List<Continent> getContinentsByCountry(String country) {
        return repository.getByCountry(country);
    }

    public List<Continent> getContinentsByRegion(String regionCode, String countryCode) {
        return repository.getByRegion(regionCode, countryCode);
    }

    public Continent findContinent(String code) {
        return repository.findByName(code);
    }

    /**
     * The returned ids come from the DAO's filter method, which receives the whole list unchanged.
     */
    public List<Long> insertContinents(List<Continent> allContinents) {
        return repository.filter(allContinents);
    }

    public int countContinents() {
        return repository.count();
    }

    public int countVisitedContinents() {
        return repository.countVisited();
    }

}
