/*
 * Turns position codes sent by AnchoredPopupWindow.showAtPosition into showAtLocation calls. It
 * uses the anchor's size, left offset and screen location and the popup's measured size, all
 * stored just before the message is sent. The message is handled on the handler's looper, after
 * showAtPosition returns.
 */
package com.melverel.forumtools.common.popupmenu;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

/**
 * Handler to show popup window at the position selected by the message code,
 * computed from the anchor's bounds and location on screen
 */
final class PopupPositionHandler extends Handler {

	final AnchoredPopupWindow popup;

	PopupPositionHandler(AnchoredPopupWindow popup) {

		super();
		this.popup = popup;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes without a case show nothing.
		switch (msg.what) {

		case 1:
			// Code 1: centred on the anchor, one anchor height above its top. E.g. anchor x=100,
			// width 80, popup width 40: x = 40 - 20 + 100 = 120.
			popup.showAtLocation(popup.anchor, Gravity.NO_GRAVITY, popup.anchorWidth
					/ 2 - popup.popupWidth / 2 + popup.anchorScreenX,
					popup.anchorScreenY - popup.anchorHeight);
			break;

		case 2:
			// Code 2: left-aligned, bottom edge on the anchor's top.
			popup.showAtLocation(popup.anchor, Gravity.TOP | Gravity.LEFT,
					popup.anchorScreenX, popup.anchorScreenY - popup.popupHeight);
			break;

		case 3:
			// Code 3: right edges aligned, one anchor height above the anchor's top.
			popup.showAtLocation(popup.anchor, Gravity.TOP | Gravity.LEFT,
					popup.anchorScreenX + popup.anchorWidth - popup.popupWidth,
					popup.anchorScreenY - popup.anchorHeight);
			break;

		case 4:
			popup.showAtLocation(popup.anchor, Gravity.DISPLAY_CLIP_VERTICAL
					| Gravity.TOP | Gravity.LEFT, popup.anchorWidth
					/ 2 - popup.popupWidth / 2 + popup.anchorScreenX,
					popup.anchorScreenY + popup.anchorHeight);
			break;

		case 5:
			popup.showAtLocation(popup.anchor, Gravity.DISPLAY_CLIP_VERTICAL
					| Gravity.TOP | Gravity.LEFT,
					popup.anchorScreenX, popup.anchorScreenY + popup.anchorHeight);
			break;

		case 6:
			popup.showAtLocation(popup.anchor, Gravity.DISPLAY_CLIP_VERTICAL
					| Gravity.TOP | Gravity.LEFT,
					popup.anchorScreenX + popup.anchorWidth - ( popup.popupWidth+20),
					popup.anchorScreenY + popup.anchorHeight);
			break;

		case 7:
			// Code 7: x uses anchorLeft, the offset within the parent rather than the screen x;
			// bottom edges aligned.
			popup.showAtLocation(popup.anchor, Gravity.TOP | Gravity.LEFT,
					popup.anchorWidth + popup.anchorLeft,
					popup.anchorScreenY - popup.popupHeight + popup.anchorHeight);
			break;

		case 8:
			popup.showAtLocation(popup.anchor, Gravity.DISPLAY_CLIP_VERTICAL
					| Gravity.TOP | Gravity.LEFT,
					popup.anchorWidth + popup.anchorLeft, popup.anchorScreenY);
			// falls through
		case 9:
			// With RIGHT gravity, x counts in from the screen's right edge.
			popup.showAtLocation(popup.anchor, Gravity.TOP | Gravity.RIGHT,
					popup.anchorLeft + popup.anchorWidth,
					popup.anchorScreenY - popup.popupHeight + popup.anchorHeight);
			break;

		case 16:
			popup.showAtLocation(popup.anchor, Gravity.DISPLAY_CLIP_VERTICAL
					| Gravity.TOP | Gravity.RIGHT,
					popup.anchorLeft + popup.anchorWidth, popup.anchorScreenY);
			break;

		// FirstLoadTipPopup's code: centred with no offset.
		case Gravity.CENTER:

			popup.showAtLocation(popup.anchor, Gravity.CENTER, 0, 0);
			
			break;

		}
	}
}
