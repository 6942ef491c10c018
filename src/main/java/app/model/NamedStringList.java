/*
 * AutoValue value type pairing a title with a list of strings.
 */
package app.model;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class NamedStringList {
    public abstract List<String> items();

    public abstract String title();
}
