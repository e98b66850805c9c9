/*
 * Pairs a scope name with its parameter array; the varargs array is stored as passed, not copied.
 */
package auth;

/** A named group of sign-in scope parameters, as app.parcel.AuthScopes builds it. */
public class AuthScope {
    final String name;
    final String[] params;

    public AuthScope(String name, String... params) {
        this.name = name;
        this.params = params;
    }
}
