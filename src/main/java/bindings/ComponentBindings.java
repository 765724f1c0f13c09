package bindings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The small immutable maps the components hand to Hilt's view-model factories.
 */
public final class ComponentBindings {
    public static final Map defaultBindings = Collections.emptyMap();

    /**
     * keysAndValues holds n key/value pairs in a row.
     */
    public static Map createBindings(int n, Object[] keysAndValues, Object builder) {
        Map map = new LinkedHashMap();
        for (int i = 0; i < n; i++) {
            map.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return Collections.unmodifiableMap(map);
    }
}
