package com.melverel.forumtools.ui.tools;

/**
 * Base of the reminder editors with their own form above the time slots: the slots, the hour
 * picker and the save steps come from AlarmEditFragment, the form and its checks from the subclass.
 */
public abstract class BaseAlarmFragment extends AlarmEditFragment {
}
