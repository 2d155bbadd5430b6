/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.melverel.forumtools.util;

public final class EmptyHolder {
}
