/*
 * Moves the scroll view to the next page, wrapping to page 0 after the last, then reposts itself
 * on the view's handler so paging repeats every autoScrollDelay.
 */
package com.melverel.forumtools.ui.view;

final class AutoScrollTask implements Runnable {

    final ImageScrollView scrollView;

    AutoScrollTask(ImageScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // With 3 children, page 2 goes to (2 + 1) % 3 = 0; the view needs at least one child for
        // the modulo.
        scrollView.scrollToPage((scrollView.currentPage + 1) % scrollView.getChildCount());
        scrollView.handler.postDelayed(scrollView.autoScrollTask, scrollView.autoScrollDelay);
    }
}
