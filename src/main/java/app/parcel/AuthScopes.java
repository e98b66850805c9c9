/*
 * Builds an AuthScope with the fixed first argument "Auth" followed by the given parameters.
 */
package app.parcel;

import auth.AuthScope;

public abstract class AuthScopes {
	public static AuthScope createAuthScope(String... params) {
		return new AuthScope("Auth", params);
	}
}
