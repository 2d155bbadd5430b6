/*
 * Declares a final class with no members.
 */
package com.melverel.forumtools.common.popupmenu;

public final class PopupUtils {

}
