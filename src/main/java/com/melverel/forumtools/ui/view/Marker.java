/*
 * Empty interface with no methods, used only as a type tag.
 */
package com.melverel.forumtools.ui.view;

public interface Marker {
}
