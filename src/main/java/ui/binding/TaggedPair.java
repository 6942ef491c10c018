/*
 * A two-slot holder whose behavior depends on kind. The no-arg constructor sets kind 1, where
 * equals, hashCode and toString treat first and second as strings. The ComposeView constructor
 * sets kind 0, where all three fall back to Object's identity-based versions.
 */
package ui.binding;

import androidx.compose.ui.platform.ComposeView;

public final class TaggedPair {
    public final int kind;
    public Object first;
    public Object second;

    public TaggedPair() {
        this.kind = 1;
    }

    @Override
    public boolean equals(Object o) {
        int i = this.kind;
        if (i != 1) {
            return super.equals(o);
        }
        if (!(o instanceof TaggedPair)) {
            return false;
        }
        TaggedPair p = (TaggedPair) o;
        Object otherFirst = p.first;
        // With kind 1, first and second must be String or null, or these casts throw
        // ClassCastException. The comparison is null-safe: two null slots count as equal.
        String first = (String) this.first;
        if (otherFirst == first || (otherFirst != null && otherFirst.equals(first))) {
            String second = (String) this.second;
            Object otherSecond = p.second;
            return otherSecond == second || (otherSecond != null && otherSecond.equals(second));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.kind;
        if (i != 1) {
            return super.hashCode();
        }
        // A null slot hashes as 0. With first "a" and second "b" the result is 97 ^ 98 = 3.
        // Swapping the two values gives the same hash, even though equals then returns false.
        int hashCode = ((String) this.first) == null ? 0 : ((String) this.first).hashCode();
        return hashCode ^ (((String) this.second) != null ? ((String) this.second).hashCode() : 0);
    }

    @Override
    public String toString() {
        int i = this.kind;
        if (i != 1) {
            return super.toString();
        }
        // Produces, for example, Pair{a b}, or Pair{null null} when both slots are empty.
        return "Pair{" + ((String) this.first) + " " + ((String) this.second) + "}";
    }

    public TaggedPair(ComposeView composeView, ComposeView composeView1) {
        this.kind = 0;
        this.first = composeView;
        this.second = composeView1;
    }
}
