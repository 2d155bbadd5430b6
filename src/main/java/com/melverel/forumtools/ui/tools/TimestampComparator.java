/*
 * Orders the string timestamps sorted in AlarmCursorAdapter.formatReminderTimes. String order
 * matches numeric order only for strings of equal length; for example, "900" sorts after "1000".
 */
package com.melverel.forumtools.ui.tools;

import java.util.Comparator;

/**
 * Orders timestamps given as strings by their string value.
 */
final class TimestampComparator implements Comparator {
    private final AlarmFragment fragment;

    TimestampComparator(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean equals(Object o) {
        return false;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return ((String) o1).compareTo((String) o2);
    }

}
