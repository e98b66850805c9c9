package au.com.beldefen.travelmapper.model.map;

import au.com.beldefen.travelmapper.model.Region2;

/**
 * A region read for its flag alone: only code, isoCode and flag are set.
 */
public class FlagInfo extends Region2 {
}
