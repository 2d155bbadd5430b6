/*
 * Scrolls a ScrollView down to the end of its CountEditTextView content, but only when the edit
 * text's cursor sits at the end of its text.
 */
package com.melverel.forumtools.ui.view;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable 
{
	final ScrollView scrollView ;
	final View content ;
	
	ScrollToBottomRunnable(ScrollView scrollView, View content)  
	{
		this.scrollView = scrollView; 
		this.content =content; 
	}
	
	public final void run() 
	{
		int textLength = ((CountEditTextView) content).getEditText().length();
		int cursorPos = ((CountEditTextView) content).getEditText().getSelectionStart();
		
		if (((textLength - 100) <= cursorPos) && (textLength == cursorPos))
		{
        	final ScrollView view = this.scrollView ;
            if((view != null) && (this.content != null))
            {
            	// The target is content height minus viewport height, floored at 0, plus the
            	// view's maxLength; e.g. 900 and 600 give 300 + maxLength.
            	int expectedScrollTo = this.content.getMeasuredHeight() - view.getMeasuredHeight();
            	
                if(expectedScrollTo < 0)
                {
                	expectedScrollTo = 0 ;
                }
                view.scrollTo(0, expectedScrollTo + ((CountEditTextView) content).maxLength);
            }
		}
	}
}
