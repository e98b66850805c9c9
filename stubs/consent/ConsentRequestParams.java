// Stand-in for the User Messaging Platform's ConsentRequestParameters.
package consent;

public class ConsentRequestParams {
    public static class Builder {
        /**
         * The flag is ignored and not stored.
         */
        public Builder setUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParams build() {
            return new ConsentRequestParams();
        }
    }
}
