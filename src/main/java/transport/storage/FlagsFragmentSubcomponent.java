/*
 * Holds five collaborators in package-visible final fields, set once in the constructor; the two
 * ConfigContext values are kept apart as first and second.
 */
package transport.storage;

import javax.inject.Provider;

import settings.ConfigContext;

/** What ProcessorFactory builds from its five providers. */
public class FlagsFragmentSubcomponent {
    final ConfigContext first;
    final ConfigContext second;
    final Clock clock;
    final Worker worker;
    final Provider provider;

    public FlagsFragmentSubcomponent(ConfigContext first, ConfigContext second, Clock clock, Worker worker, Provider provider) {
        this.first = first;
        this.second = second;
        this.clock = clock;
        this.worker = worker;
        this.provider = provider;
    }
}
