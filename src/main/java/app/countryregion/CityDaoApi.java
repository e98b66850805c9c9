/*
 * Declares the Room data access contract for city rows mapped to GeoName, as an interface rather
 * than an abstract class. It covers bulk insert and single update, a delete-all and a visited
 * reset, counts per country and overall, and lookups by geoname id or alternate name. It also has
 * one-shot and LiveData searches within a map rectangle given by tlLat, tlLng, brLat and brLng
 * with a row limit.
 */
package app.countryregion;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import au.com.beldefen.travelmapper.model.CountryVisitSummary;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.search.CountryPlace;

import java.util.List;

/**
 * Queries on the City table; CityDao implements them.
 */
@Dao
public interface CityDaoApi {
  List<Long> insertCities(List<GeoName> cities);

  int updateCity(GeoName city);

  LiveData<List<CountryPlace>> observeQuery(SupportSQLiteQuery query);

  int countDistinctRegionsByCountry(String countryCode);

  int deleteAll();

  int countVisitedByCountry(String countryCode);

  List<CountryVisitSummary> getCountryVisitSummaries();

  /**
   * getVisibleCities and observeVisibleSearchResults take the same visited flag, rectangle and
   * limit. The first returns GeoName rows at once, the second a LiveData of CountryPlace.
   */
  List<GeoName> getVisibleCities(boolean visited, double tlLat, double tlLng, double brLat,
      double brLng, int limit);

  LiveData<List<CountryPlace>> observeVisibleSearchResults(boolean visited, double tlLat,
      double tlLng, double brLat, double brLng, int limit);

  List<GeoName> getVisitedCities();

  int countVisited();

  List<String> getVisitedCountryCodes();

  int clearVisited();

  GeoName findByGeonameId(String geonameId);

  GeoName findByAltName(String altName);

  List<visit.VisitRecord> getVisitRecords();

  List<GeoName> getVisitedCitiesWithFlag();

  int countAll();

  LiveData<List<CountryPlace>> observeVisitedSearchResults();

  int countVisitedRegions();
}
