/*
 * Turns the app's bundled reference data into model objects. Tab-separated rows from raw
 * resources, an asset or a file path become airports, cities, countries, regions, national parks
 * and heritage sites; continents are built in code, and flags come from a JSON resource read with
 * Gson. Each row loader splits lines on tabs while keeping empty fields, maps columns by fixed
 * position, and converts numbers and names through ParseUtils, so malformed values fall back to
 * defaults instead of failing. An IOException while reading is logged and yields null instead of a
 * partial list.
 */
package app.loader;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;
import au.com.beldefen.travelmapper.model.Airport;
import au.com.beldefen.travelmapper.model.City;
import au.com.beldefen.travelmapper.model.Continent;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.NationalPark;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.UnescoSite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import converters.ListConverter;

import com.google.gson.stream.JsonReader;

import logging.Logger2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static app.loader.ParseUtils.parseDoubleOr;
import static app.loader.ParseUtils.parseDoubleOrZero;
import static app.loader.ParseUtils.parseIntOr;
import static app.loader.ParseUtils.parseIntOrZero;
import static app.loader.ParseUtils.replaceSpecialLetters;
import static app.loader.ParseUtils.stripQuotes;
import static app.loader.ParseUtils.toAsciiName;

public abstract class DataLoader {

	public static String toJson(List<?> flagMap) {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(flagMap);
	}

	@Nullable public static List<Airport> loadAirports(Context context) {
		try {
			List<Airport> airports = new ArrayList<>();
            BufferedReader reader = new BufferedReader(
					new InputStreamReader(context.getResources().openRawResource(R.raw.arp)));
			for (String line; (line = reader.readLine()) != null; ) {
				// The -1 limit keeps trailing empty fields, so positions stay fixed. Each row must
				// still have at least twelve fields: a shorter row throws
				// ArrayIndexOutOfBoundsException, which this catch does not cover.
				String[] splitLine = line.split("\t", -1);

				// code	type	name	latitude	longitude	elevation	countryCode	regionCode	iataCode	wiki	country	region
				Airport ap = new Airport();
				ap.setVisited(false);
				ap.setCode(splitLine[0]);
				// Type and elevation parse to 0, and the coordinates to 0.0, when a field is empty
				// or malformed.
				ap.setType(parseIntOrZero(splitLine[1]));
				ap.setName(splitLine[2]);
				ap.setAsciiName(toAsciiName(splitLine[2]));
				ap.setLat(parseDoubleOrZero(splitLine[3]));
				ap.setLng(parseDoubleOrZero(splitLine[4]));
				ap.setElevation(parseIntOrZero(splitLine[5]));
				// Upper-casing with Locale.ENGLISH keeps the result independent of the device
				// locale.
				ap.setCountryCode(splitLine[6].toUpperCase(Locale.ENGLISH).trim());
				ap.setRegionIsoCode(splitLine[7].trim());
				ap.setIataCode(splitLine[8]);
				// stripQuotes removes one pair of surrounding double quotes and turns an empty
				// field into null. Both url and region pass through it.
				ap.setUrl(stripQuotes(splitLine[9]));
				ap.setCountry(splitLine[10]);
				ap.setRegion(stripQuotes(splitLine[11]));

				airports.add(ap);
			}

			return airports;
		} catch (IOException e) {
			Logger2.exception(e, "Could not read adata file");
			return null;
		}
	}

	/**
	 * Reads from a filesystem path instead of a resource. Each row needs fifteen tab fields: id,
	 * name, ascii name and alternate names, followed by the columns listed below.
	 */
	public static List<GeoName> loadCities(String filepath) {
		try {
			List<GeoName> cities = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new FileReader(filepath));
			for (String line; (line = reader.readLine()) != null; ) {
				String[] splitLine = line.split("\t", -1);
				GeoName city = new GeoName();
				city.setGeonameId(splitLine[0].trim());
				city.setName(splitLine[1].trim());

				// The emptiness test runs before trim, so a field of only spaces is kept and
				// stored as an empty string. Only a truly empty field falls back to an ASCII name
				// derived from column 1, for example "Zürich" to "Zurich".
				if (splitLine[2] != null && !splitLine[2].isEmpty()) {
					city.setAsciiName(splitLine[2].trim());
				} else {
					city.setAsciiName(replaceSpecialLetters(toAsciiName(splitLine[1].trim())));
				}

				if (splitLine[3] != null && !splitLine[3].isEmpty()) {
					city.setAltNames(splitLine[3].trim());
				} else {
					city.setAltNames(null);
				}

				// region	country	countryCode	regionCode	lat	lng	population	elevation	area	flag	wiki
				city.setRegion(splitLine[4].trim());
				city.setCountry(splitLine[5].trim());
				city.setCountryCode(splitLine[6].toUpperCase(Locale.ENGLISH).trim());

				if (splitLine[7] != null && !splitLine[7].isEmpty()) {
					city.setRegionCode(splitLine[7].trim());
				} else {
					city.setRegionCode(null);
				}
				city.setLat(parseDoubleOrZero(splitLine[8].trim()));
				city.setLng(parseDoubleOrZero(splitLine[9].trim()));
				city.setPopulation(parseIntOrZero(splitLine[10].trim()));

				// Elevation and area tell missing apart from malformed: an empty field gives null,
				// while text that fails to parse gives 0 through the OrZero helpers.
				if (splitLine[11] != null && !splitLine[11].isEmpty()) {
					city.setElevation(parseIntOrZero(splitLine[11].trim()));
				} else {
					city.setElevation(null);
				}

				if (splitLine[12] != null && !splitLine[12].isEmpty()) {
					city.setArea(parseDoubleOrZero(splitLine[12].trim()));
				} else {
					city.setArea(null);
				}

				if (splitLine[13] != null && !splitLine[13].isEmpty()) {
					city.setFlag(splitLine[13].trim());
				} else {
					city.setFlag(null);
				}

				if (splitLine[14] != null && !splitLine[14].isEmpty()) {
					city.setWiki(splitLine[14].trim());
				} else {
					city.setWiki(null);
				}

				cities.add(city);
			}
			return cities;
		} catch (IOException e) {
			Logger2.exception(e, "Could not read data file");
			return null;
		}
	}

	/**
	 * Builds a fixed hierarchy of 27 entries in five groups. Each top-level entry comes first and
	 * is followed by its subdivisions, whose third constructor argument repeats that top-level
	 * entry's name. The list order is set by the add calls below, not by the codes.
	 */
	public static List<Continent> loadContinents() {
		Continent europe = new Continent("150", "Europe");
		Continent northEurope = new Continent("154", "Northern Europe", "Europe");
		Continent westEurope = new Continent("155", "Western Europe", "Europe");
		Continent eastEurope = new Continent("151", "Eastern Europe", "Europe");
		Continent southEurope = new Continent("039", "Southern Europe", "Europe");
		Continent americas = new Continent("019", "Americas");
		Continent northAmerica = new Continent("021", "Northern America", "Americas");
		Continent caribbean = new Continent("029", "Caribbean", "Americas");
		Continent centralAmerica = new Continent("013", "Central America", "Americas");
		Continent southAmerica = new Continent("005", "South America", "Americas");
		Continent asia = new Continent("142", "Asia");
		Continent centralAsia = new Continent("143", "Central Asia", "Asia");
		Continent eastAsia = new Continent("030", "Eastern Asia", "Asia");
		Continent southAsia = new Continent("034", "Southern Asia", "Asia");
		Continent southEastAsia = new Continent("035", "South-Eastern Asia", "Asia");
		Continent westAsia = new Continent("145", "Western Asia", "Asia");
		Continent oceania = new Continent("009", "Oceania");
		Continent australiaNewZealand = new Continent("053", "Australia and New Zealand", "Oceania");
		Continent melanesia = new Continent("054", "Melanesia", "Oceania");
		Continent micronesia = new Continent("057", "Micronesia", "Oceania");
		Continent polynesia = new Continent("061", "Polynesia", "Oceania");
		Continent africa = new Continent("002", "Africa");
		Continent northernAfrica = new Continent("015", "Northern Africa", "Africa");
		Continent westAfrica = new Continent("011", "Western Africa", "Africa");
		Continent middleAfrica = new Continent("017", "Middle Africa", "Africa");
		Continent eastAfrica = new Continent("014", "Eastern Africa", "Africa");
		Continent southernAfrica = new Continent("018", "Southern Africa", "Africa");

		List<Continent> continents = new ArrayList<>();
		continents.add(europe);
		continents.add(northEurope);
		continents.add(westEurope);
		continents.add(eastEurope);
		continents.add(southEurope);
		continents.add(americas);
		continents.add(northAmerica);
		continents.add(caribbean);
		continents.add(centralAmerica);
		continents.add(southAmerica);
		continents.add(asia);
		continents.add(centralAsia);
		continents.add(eastAsia);
		continents.add(southAsia);
		continents.add(southEastAsia);
		continents.add(westAsia);
		continents.add(oceania);
		continents.add(australiaNewZealand);
		continents.add(melanesia);
		continents.add(micronesia);
		continents.add(polynesia);
		continents.add(africa);
		continents.add(northernAfrica);
		continents.add(westAfrica);
		continents.add(middleAfrica);
		continents.add(eastAfrica);
		continents.add(southernAfrica);

		return continents;
	}

	/**
	 * Reads countries.csv from assets through the application-wide context instead of a passed
	 * one. Rows are split on tabs like the other files, with fifteen fields per row.
	 */
	public static List<Country> loadCountries() {
		try {
			List<Country> countries = new ArrayList<>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(TravelMapperApp.getAppContext().getAssets().open("countries.csv")));
			for (String line; (line = reader.readLine()) != null; ) {
				String[] splitLine = line.split("\t", -1);

				// code	name	region	subregion	flag	wiki	population	area	altSpellings	capital	lat	lng	translations	languages	territory
				Country c = new Country();
				c.setVisited(false);
				c.setCode(splitLine[0]);
				c.setName(splitLine[1]);
				c.setRegion(splitLine[2]);
				c.setSubregion(splitLine[3]);
				c.setFlag(splitLine[4]);
				c.setWiki(splitLine[5]);
				c.setPopulation(parseIntOrZero(splitLine[6]));
				c.setArea(parseDoubleOrZero(splitLine[7]));
				// Optional text columns become null when empty instead of staying empty strings.
				// Territory is true only when the field is exactly "1".
				c.setAltSpellings(splitLine[8].isEmpty() ? null : splitLine[8]);
				c.setCapital(splitLine[9].isEmpty() ? null : splitLine[9]);
				c.setLat(parseDoubleOrZero(splitLine[10]));
				c.setLng(parseDoubleOrZero(splitLine[11]));
				c.setTranslations(splitLine[12].isEmpty() ? null : ListConverter.fromString(splitLine[12]));
				c.setLanguages(splitLine[13].isEmpty() ? null : splitLine[13]);
				c.setTerritory(splitLine[14].equals("1"));

				countries.add(c);
			}

			return countries;
		} catch (IOException e) {
			Logger2.exception(e, "Could not read cdata file");
			return null;
		}
	}

	/**
	 * Each row has six fields. altName, wiki and isoCode become null when empty, and the country
	 * code is upper-cased and trimmed as in the other loaders.
	 */
	public static List<Region2> loadRegions() {
		try {
			List<Region2> regions = new ArrayList<>();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(TravelMapperApp.getAppContext().getResources().openRawResource(R.raw.regions)));
			for (String line; (line = reader.readLine()) != null; ) {
				String[] splitLine = line.split("\t", -1);

				// code	name	altName	countryCode	wiki	isoCode
				Region2 r = new Region2();
				r.setCode(splitLine[0]);
				r.setName(splitLine[1]);
				r.setAltName(splitLine[2].isEmpty() ? null : splitLine[2]);
				r.setCountryCode(splitLine[3].toUpperCase(Locale.ENGLISH).trim());
				r.setWiki(splitLine[4].isEmpty() ? null : splitLine[4]);
				r.setIsoCode(splitLine[5].isEmpty() ? null : splitLine[5]);

				regions.add(r);
			}

			return regions;
		} catch (IOException e) {
			Logger2.exception(e, "Could not read rdata file");
			return null;
		}
	}

	@Nullable public static List<City> loadFlags() {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

		try {
			City[] flagMapArr = gson.fromJson(
					new JsonReader(new InputStreamReader(TravelMapperApp.getAppContext().getResources().openRawResource(R.raw.flags))), City[].class);
			if (flagMapArr != null)
				return Arrays.asList(flagMapArr);
		} catch (Resources.NotFoundException e) {
			Logger2.exception(e, "Could not read flags");
		}

		return null;
	}

	/**
	 * The country code, matched case-insensitively, picks the resource; any other country returns
	 * null without reading anything. Rows need twelve fields: eight shared columns, then four
	 * whose meaning depends on the country.
	 */
	@Nullable public static List<NationalPark> loadNationalParksUsGbDe(Context ctx, String countryCode) {
		Integer id = null;
		if (countryCode.equalsIgnoreCase("us"))
			id = R.raw.paus;
		else if (countryCode.equalsIgnoreCase("gb"))
			id = R.raw.pagb;
		else if (countryCode.equalsIgnoreCase("de"))
			id = R.raw.pade;

		if (id != null) {
			try {
				List<NationalPark> parks = new ArrayList<>();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(ctx.getResources().openRawResource(id)));
				for (String line; (line = reader.readLine()) != null; ) {
					String[] splitLine = line.split("\t", -1);

					// code	name	lat	lng	country	region	countryCode	regionCodes, then
					// US: category	url	freeEntry	stampLoc; others: elevation	area	url	nativeName

					NationalPark p = new NationalPark();
					p.setVisited(false);
					p.setCode(splitLine[0]);
					p.setName(splitLine[1]);
					p.setAsciiName(toAsciiName(splitLine[1]));
					p.setLat(parseDoubleOrZero(splitLine[2]));
					p.setLng(parseDoubleOrZero(splitLine[3]));
					p.setCountry(splitLine[4]);
					p.setRegion(splitLine[5]);
					p.setCountryCode(splitLine[6].toUpperCase(Locale.ENGLISH).trim());
					p.setRegionCodes(splitLine[7].trim());
					// US rows carry category, url, a free-entry flag that is true only for "1",
					// and an optional stamp location. GB and DE rows carry elevation, area, url
					// and native name instead, with elevation and area parsed to null when empty
					// or malformed.
					if (countryCode.equalsIgnoreCase("US")) {
						p.setCategory(splitLine[8]);
						p.setUrl(splitLine[9]);
						p.setFreeEntry(splitLine[10].equals("1"));
						p.setStampLoc(splitLine[11].isEmpty() ? null : splitLine[11]);
					} else {
						p.setElevation(parseIntOr(splitLine[8], null));
						p.setArea(parseDoubleOr(splitLine[9], null));
						p.setUrl(splitLine[10].isEmpty() ? null : splitLine[10]);
						p.setNativeName(splitLine[11].isEmpty() ? null : splitLine[11]);
					}

					parks.add(p);
				}

				return parks;
			} catch (IOException e) {
				Logger2.exception(e, "Could not read pa file - %s", countryCode);
			}
		}

		return null;
	}

	/**
	 * Here the country code comes from the argument instead of the file, upper-cased and trimmed.
	 * Only the first five fields are required.
	 */
	@Nullable public static List<NationalPark> loadNationalParksEsItFrCaMx(Context ctx, String countryCode) {
		Integer id = null;
		if (countryCode.equalsIgnoreCase("es"))
			id = R.raw.paes;
		else if (countryCode.equalsIgnoreCase("it"))
			id = R.raw.pait;
		else if (countryCode.equalsIgnoreCase("fr"))
			id = R.raw.pafr;
		else if (countryCode.equalsIgnoreCase("ca"))
			id = R.raw.paca;
		else if (countryCode.equalsIgnoreCase("mx"))
			id = R.raw.pamx;

		if (id != null) {
			try {
				List<NationalPark> parks = new ArrayList<>();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(ctx.getResources().openRawResource(id)));
				for (String line; (line = reader.readLine()) != null; ) {
					String[] splitLine = line.split("\t", -1);

					// code	name	lat	lng	regionCodes	nativeName	elevation	area	url

					NationalPark p = new NationalPark();
					p.setCountryCode(countryCode.toUpperCase(Locale.ENGLISH).trim());
					p.setVisited(false);
					p.setCode(splitLine[0]);
					p.setName(splitLine[1]);
					p.setAsciiName(toAsciiName(splitLine[1]));
					p.setLat(parseDoubleOrZero(splitLine[2]));
					p.setLng(parseDoubleOrZero(splitLine[3]));
					p.setRegionCodes(splitLine[4]);
					// The optional trailing columns are read only when present. For example, a row
					// of seven fields sets nativeName and elevation and leaves area and url unset.
					if (splitLine.length > 5)
						p.setNativeName(splitLine[5].isEmpty() ? null : splitLine[5]);
					if (splitLine.length > 6)
						p.setElevation(parseIntOr(splitLine[6], null));
					if (splitLine.length > 7)
						p.setArea(parseDoubleOr(splitLine[7], null));
					if (splitLine.length > 8)
						p.setUrl(splitLine[8].isEmpty() ? null : splitLine[8]);

					parks.add(p);
				}

				return parks;
			} catch (IOException e) {
				Logger2.exception(e, "Could not read pa file - %s", countryCode);
			}
		}

		return null;
	}

	/**
	 * Each row has ten fields. Inscribed becomes 0 when empty or malformed.
	 */
	public static List<UnescoSite> loadUnescoSites(Context ctx) {
		try {
			List<UnescoSite> sites = new ArrayList<>();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(ctx.getResources().openRawResource(R.raw.usit)));
			for (String line; (line = reader.readLine()) != null; ) {
				String[] splitLine = line.split("\t", -1);

				// code	name	lat	lng	country	countryCode	category	inscribed	area	danger

				UnescoSite us = new UnescoSite();
				us.setVisited(false);
				us.setCode(splitLine[0]);
				us.setName(splitLine[1]);
				us.setAsciiName(toAsciiName(splitLine[1]));
				us.setLat(parseDoubleOrZero(splitLine[2]));
				us.setLng(parseDoubleOrZero(splitLine[3]));
				us.setCountry(splitLine[4]);
				us.setCountryCode(splitLine[5].toUpperCase(Locale.ENGLISH).trim());
				us.setCategory(splitLine[6]);
				us.setInscribed(parseIntOrZero(splitLine[7]));
				// The parsed area is divided by 100, so "250" becomes 2.5. An empty or malformed
				// field stays null instead of becoming 0.
				Double areaDbl = parseDoubleOr(splitLine[8], null);
				us.setArea(areaDbl == null ? null : areaDbl / 100);
				us.setInDanger(splitLine[9].equals("1"));

				sites.add(us);
			}

			return sites;
		} catch (IOException e) {
			Logger2.exception(e, "Could not read usi file");
			return null;
		}
	}
}
