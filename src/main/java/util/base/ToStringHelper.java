/*
 * Formats a name followed by the values of a singly linked node list as "name{v1, v2}". head is an
 * empty sentinel, so toString starts at head.next, and a list with no nodes after it prints
 * "name{}".
 */
package util.base;

import java.util.Arrays;

public final class ToStringHelper {

    public final String name;

    public ToStringHelper(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(32).append(name).append('{');
        String separator = "";
        for (Node node = head.next; node != null; node = node.next) {
            Object value = node.value;
            builder.append(separator);
            // arrays are printed by content, without the surrounding brackets of the wrapper array
            if (value != null && value.getClass().isArray()) {
                String arrayString = Arrays.deepToString(new Object[] { value });
                // For int[]{1, 2}, deepToString gives "[[1, 2]]", and dropping the first and last
                // characters leaves "[1, 2]".
                builder.append(arrayString, 1, arrayString.length() - 1);
            } else {
                builder.append(value);
            }
            separator = ", ";
        }
        return builder.append('}').toString();
    }

    public final Node head = new Node();
    /**
     * tail starts at the sentinel, so in an empty list head and tail are the same node.
     */
    public Node tail = head;

    public static class Node {
        public Object value;
        public Node next;
    }
}
