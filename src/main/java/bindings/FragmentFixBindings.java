package bindings;

import java.util.Collections;
import java.util.Set;

/**
 * No module disables Hilt's fragment getContext() fix, so the set is empty.
 */
public final class FragmentFixBindings {
    public static final Set<Boolean> disableContextFixSet = Collections.emptySet();
}
