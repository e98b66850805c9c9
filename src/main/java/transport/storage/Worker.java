/*
 * Bundles a context, a name and a number into package-visible final fields for
 * FlagsFragmentSubcomponent, with no behaviour of its own.
 */
package transport.storage;

import android.content.Context;

/** The work a FlagsFragmentSubcomponent is given: a context, a name and a number. */
public class Worker {
    final Context context;
    final String name;
    final int number;

    public Worker(Context context, String name, int number) {
        this.context = context;
        this.name = name;
        this.number = number;
    }
}
