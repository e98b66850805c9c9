/*
 * Describes a configuration source with an enabled flag, options and a timeout, plus a suspending
 * fetchConfig whose default returns Unit straight away.
 */
package flow.config;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import settings.Options;

public interface ConfigSource {

    // Default fetchConfig that does nothing and completes immediately.
    public static abstract class Defaults {
        public static Object fetchConfig(ConfigSource configSource, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }

    Boolean getEnabled();

    Options getOptions();

    Object fetchConfig(Continuation continuation);

    Double getTimeout();
}
