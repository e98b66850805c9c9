/*
 * Accepts only names that start with the prefix plus a hyphen and end in ".apk". With prefix
 * "maps", "maps-1.apk" passes but "maps.apk" fails.
 */
package assetpack;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkNameFilter implements FilenameFilter {
    public final String prefix;

    public ApkNameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        String prefix = this.prefix;
        return name.startsWith(String.valueOf(prefix).concat("-")) && name.endsWith(".apk");
    }
}
