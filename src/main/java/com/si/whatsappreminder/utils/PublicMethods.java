/*
 * Converts a Date to epoch milliseconds; a null Date throws.
 */
package com.si.whatsappreminder.utils;

import java.util.Date;

public class PublicMethods {
    public static long datetime2long(Date dt) {
        return dt.getTime();
    }
}
