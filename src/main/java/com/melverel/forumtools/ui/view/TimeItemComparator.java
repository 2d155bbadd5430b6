/*
 * Orders TimeItems by comparing their content strings character by character, so "10" sorts before
 * "9".
 */
package com.melverel.forumtools.ui.view;

import java.util.Comparator;

final class TimeItemComparator implements Comparator 
{
	final AddTimeView view;

	TimeItemComparator(AddTimeView view)
	{
		this.view = view;
	}

	public final int compare(Object obj1, Object obj2)
	{
		TimeItem item1 = (TimeItem)obj1;
		TimeItem item2 = (TimeItem)obj2;
		// A null first content is compared as the text "null".
		return String.valueOf(item1.getContent()).compareTo(item2.getContent());
	}

	public final boolean equals(Object obj) 
	{
		return false;
	}
}
