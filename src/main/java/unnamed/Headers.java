package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Header fields of an HTTP message, as alternating names and values.
 */
public final class Headers {
    public static final class HeadersBuilder {
        final List<String> namesAndValues = new ArrayList<>(20);

        /**
         * Adds a header line without validating it, for headers received from the network.
         */
        HeadersBuilder addLenient(String line) {
            int index = line.indexOf(':', 1);
            if (index != -1) {
                return addLenient(line.substring(0, index), line.substring(index + 1));
            } else if (line.startsWith(":")) {
                return addLenient("", line.substring(1));
            } else {
                return addLenient("", line);
            }
        }

        /**
         * Adds a field without validating its name or value.
         */
        HeadersBuilder addLenient(String name, String value) {
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }
    }
}
