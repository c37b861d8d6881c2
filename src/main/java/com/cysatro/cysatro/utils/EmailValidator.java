/*
 * Returns true only for a non-null string that the platform's email pattern fully matches.
 */
package com.cysatro.cysatro.utils;

import android.util.Patterns;

public class EmailValidator {

    public static boolean validate(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
