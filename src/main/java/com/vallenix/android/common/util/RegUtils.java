package com.vallenix.android.common.util;

import java.util.regex.Pattern;

/**
 * Patterns for account input: mobile numbers, e-mail addresses and names.
 */
public class RegUtils {

    public enum AccountType {
        EMAIL, MOBILE
    }

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5\\w-]+$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z·]+$");

    /**
     * EMAIL for input with an '@', MOBILE for digits only, null for anything else.
     */
    public static AccountType getAccountType(String account) {
        if (account == null) {
            return null;
        }
        if (account.contains("@")) {
            return AccountType.EMAIL;
        }
        return account.matches("\\d+") ? AccountType.MOBILE : null;
    }

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Chinese characters, letters, digits, '_' and '-'.
     */
    public static boolean isValidNickname(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    /**
     * A real name: Chinese characters or letters, with '·' between parts of a name.
     */
    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }
}
