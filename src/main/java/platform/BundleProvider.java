package platform;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import androidx.savedstate.SavedStateRegistry;
import androidx.compose.runtime.saveable.SaveableStateRegistry;

/**
 * Builds a Bundle from source.d with one parcelable list per key; an empty map gives an empty
 * Bundle.
 */
public final class BundleProvider implements SavedStateRegistry.SavedStateProvider {
    public final SaveableStateRegistry source;

    public BundleProvider(SaveableStateRegistry source) {
        this.source = source;
    }

    @Override
    public final Bundle a() {
        final Map<String, List<Object>> snapshot = source.d();
        final Bundle result = new Bundle();
        for (Map.Entry<String, List<Object>> entry : snapshot.entrySet()) {
            final String key = entry.getKey();
            final List<Object> value = entry.getValue();
            // An ArrayList is stored as it is. Any other list is copied, because the Bundle needs
            // an ArrayList.
            result.putParcelableArrayList(key, value instanceof ArrayList ? (ArrayList) value : new ArrayList(value));
        }
        return result;
    }
}
