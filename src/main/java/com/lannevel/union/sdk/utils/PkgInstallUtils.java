/*
 * Accepts a package name only when the ad's source is one of seven ids and the name is dotted
 * segments.
 */
package com.lannevel.union.sdk.utils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks the package name that an ad names.
 */
public final class PkgInstallUtils {
    private static final List<String> SOURCES = Arrays.asList("gdt", "tt", "ks", "ssp", "noah", "smb", "adx");
    /**
     * Example: "com.example.app" matches; "app" (one segment) and "1com.x" (starts with a digit)
     * do not.
     */
    private static final Pattern PACKAGE = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+");

    /** True for a well-formed package name of an ad from a known source. */
    public static boolean isMatchPkgName(String pkgName, String source) {
        return pkgName != null && SOURCES.contains(source) && PACKAGE.matcher(pkgName).matches();
    }
}
