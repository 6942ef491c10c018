/*
 * Both lookups use the same order, so fromName(nameOf(n)) returns n for each code from 1 to 6. The
 * instance method a() always returns null.
 */
package platform;

/** Maps 1-based recurrence option codes to their names and back. */
public final class RecurrenceOption {
    public static String nameOf(int option) {
        switch (option) {
            case 1:
                return "DOES_NOT_REPEAT";
            case 2:
                return "DAILY";
            case 3:
                return "WEEKLY";
            case 4:
                return "MONTHLY";
            case 5:
                return "YEARLY";
            case 6:
                return "CUSTOM";
            // Codes outside 1 to 6, 0 included, end here, and throw null raises a
            // NullPointerException.
            default:
                throw null;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "daily" is rejected. A null name gets a
     * NullPointerException with its own message.
     */
    public static int fromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("DOES_NOT_REPEAT")) {
            return 1;
        }
        if (name.equals("DAILY")) {
            return 2;
        }
        if (name.equals("WEEKLY")) {
            return 3;
        }
        if (name.equals("MONTHLY")) {
            return 4;
        }
        if (name.equals("YEARLY")) {
            return 5;
        }
        // Any name not matched above raises IllegalArgumentException with the name appended to the
        // message.
        if (!name.equals("CUSTOM")) {
            throw new IllegalArgumentException("No enum constant com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker.RecurrenceOption."
                    .concat(name));
        }
        return 6;
    }

    public Object a() {
        return null;
    }
}
