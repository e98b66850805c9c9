package transport.storage;

/** A time source handed to FlagsFragmentSubcomponent. */
public interface Clock {
}
