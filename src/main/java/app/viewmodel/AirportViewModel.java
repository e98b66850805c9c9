package app.viewmodel;

import androidx.lifecycle.ViewModel;

import au.com.beldefen.travelmapper.model.Continent;
import app.countryregion.ContinentDao;

import java.util.List;

/**
 * Thin pass-through to ContinentDao. Every method returns the DAO's result unchanged, and the view
 * model keeps no state of its own.
 */
public class AirportViewModel extends ViewModel {

    private ContinentDao repository;

    // Constructor
    public AirportViewModel(ContinentDao repository) {
        this.repository = repository;
    }

    public List<Continent> getAllAirports() {
        return repository.getAll();
    }

    public List<Continent> getAirportsByCode(String code) {
        return repository.getByCode(code);
    }

    public List<Continent> getAirportsByCountry(String country) {
        return repository.getByCountry(country);
    }

    public List<Continent> getAirportsByRegion(String regionCode, String countryCode) {
        return repository.getByRegion(regionCode, countryCode);
    }

    /**
     * The code argument is passed to findByName as it stands.
     */
    public Continent findAirport(String code) {
        return repository.findByName(code);
    }

    public List<Long> filterAirports(List<Continent> allAirports) {
        return repository.filter(allAirports);
    }

    public int countAirports() {
        return repository.count();
    }

    public int countVisitedAirports() {
        return repository.countVisited();
    }

}
