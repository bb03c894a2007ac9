package com.torlanex.jgimaiqu.utils;

/**
 * Pattern checks of typed text: mobile numbers, e-mail addresses, identity card numbers.
 */
public class ZhengZeUtils {

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * country 0 is China: an 18-character resident identity number with a valid check character.
     * Other countries' numbers are not checked here.
     */
    public static boolean isidCards(String id, int country) {
        if (country != 0) {
            return true;
        }
        if (id == null || !id.matches("^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
