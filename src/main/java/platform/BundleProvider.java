/*
 * Builds a Bundle from the key-to-list map returned by source.d(), storing each entry with
 * putParcelableArrayList; an empty map yields an empty Bundle.
 */
package platform;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BundleProvider implements y2.c_2.b_2 {
    public final e0.j_2 source;

    public BundleProvider(e0.j_2 source) {
        this.source = source;
    }

    @Override
    public final Bundle a() {
        final Map<String, List<Object>> snapshot = source.d();
        final Bundle result = new Bundle();
        for (Map.Entry<String, List<Object>> entry : snapshot.entrySet()) {
            final String key = entry.getKey();
            final List<Object> value = entry.getValue();
            // A list that is already an ArrayList is stored as it is. Any other list is copied,
            // because the Bundle call accepts only ArrayList.
            result.putParcelableArrayList(key, value instanceof ArrayList ? (ArrayList) value : new ArrayList(value));
        }
        return result;
    }
}
