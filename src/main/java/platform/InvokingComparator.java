/*
 * Orders two objects by the int value of the Number that z_2.y returns for them.
 */
package platform;

import H0.z_2;

import java.util.Comparator;

public final class InvokingComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((Number) z_2.y.invoke(first, second)).intValue();
    }
}
