/*
 * Reports a page count through getCount; implementers decide what is counted.
 */
package com.melverel.forumtools.ui.view;

public interface PageCountProvider
{
	int getCount() ;
}
