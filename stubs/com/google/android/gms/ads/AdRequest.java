/*
 * Stand-in for the ads library's request, which no registry here serves. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
}
