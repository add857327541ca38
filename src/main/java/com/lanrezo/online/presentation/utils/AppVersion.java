/*
 * Parses dotted numeric version strings and orders them part by part as integers, with missing
 * trailing parts counted as zero, so 1.2 equals 1.2.0 and 1.10 sorts after 1.9. Any text from the
 * first hyphen onward is dropped before validation.
 */
package com.lanrezo.online.presentation.utils;

/**
 * Wrapper class to support comparing version of the App.
 */
public class AppVersion implements Comparable<AppVersion> {
    private final String version;

    public final String get() {
        return this.version;
    }

    public AppVersion(String version) throws IllegalArgumentException {
        if (version == null)
            throw new IllegalArgumentException("AppVersion can not be null");
        int index = version.indexOf("-");
        // Only a hyphen after the first character is cut, so 1064-M4 becomes 1064, while a leading
        // hyphen stays and then fails the format check.
        if (index > 0) {
            // This is to strip off patch version like 1064-M4, we only consider 1064 part
            version = version.substring(0, index);
        }
        // Accepts runs of digits separated by single dots, such as 7 or 1.2.3; letters, empty
        // parts and a trailing dot are rejected.
        if (!version.matches("[0-9]+(\\.[0-9]+)*"))
            throw new IllegalArgumentException("Invalid version format: " + version);
        this.version = version;
    }

    @Override public int compareTo(AppVersion that) {
        // Any version orders above null.
        if (that == null) {
            return 1;
        }
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            // Parts are compared as numbers; a part beyond the int range makes parseInt throw
            // NumberFormatException.
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart)
                return -1;
            if (thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that)
            return true;
        if (that == null)
            return false;
        if (this.getClass() != that.getClass())
            return false;
        return this.compareTo((AppVersion) that) == 0;
    }

    @Override
    public int hashCode() {
        String[] parts = this.get().split("\\.");
        int end = parts.length;
        // Trailing zero parts and leading zeros are stripped so that versions compareTo treats as
        // equal also hash alike, e.g. 1.02.0 and 1.2 both hash the parts 1 and 2.
        while (end > 0 && parts[end - 1].matches("0+"))
            end--;
        int hash = 1;
        for (int i = 0; i < end; i++)
            hash = 31 * hash + parts[i].replaceFirst("^0+(?!$)", "").hashCode();
        return hash;
    }

}
