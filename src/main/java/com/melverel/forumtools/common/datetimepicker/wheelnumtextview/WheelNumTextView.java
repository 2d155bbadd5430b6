/*
 * Draws a vertical picker as a custom View. The adapter supplies item text by index, currentItem
 * picks the middle row, and scrollOffset shifts all rows while a finger drags. Touch steps go
 * through setCurrentItem, which wraps or clamps the index, and then through changeItem, the only
 * place that stores it, repaints and notifies the listener. Size and label setters request a new
 * layout because onMeasure derives the size from them; colour and alignment setters only repaint.
 */
package com.melverel.forumtools.common.datetimepicker.wheelnumtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of text items. The current item is drawn in the middle row with the label after it,
 * two neighbours above and below; dragging up or down moves the current item one row at a time
 * and tells the value listener. A cyclic wheel wraps from the last item to the first.
 */
public class WheelNumTextView extends View {

	/** 中间一行加上下各两行 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private WheelValueListener valueListener;
	/**
	 * Not clamped when an empty adapter is set, so it keeps its old value until items exist.
	 */
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;

	/**
	 * Used as pixels, since it goes straight to Paint.setTextSize; rows are 1.8 times this tall.
	 */
	private int textSize = 24;
	private int labelTextSize = 16;
	private int centerTextColor = Color.BLACK;
	private int itemTextColor = Color.GRAY;
	private int labelColor = Color.GRAY;

	/** 0 居中，1 靠左，2 靠右 */
	private int displayMode = 0;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float lastY;
	/**
	 * Pixel drift of the rows during a drag. onTouchEvent keeps it within half a row and zeroes it
	 * on press and release.
	 */
	private float scrollOffset;

	public WheelNumTextView(Context context) {
		super(context);
	}

	public WheelNumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter list keeps the wheel on its last item, and the listener hears of it.
		int count = getItemCount();
		if (count > 0 && currentItem >= count) {
			changeItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setValueListener(WheelValueListener valueListener) {
		this.valueListener = valueListener;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		requestLayout();
		invalidate();
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
		requestLayout();
		invalidate();
	}

	public void setCenterTextColor(int color) {
		centerTextColor = color;
		invalidate();
	}

	public void setItemTextColor(int color) {
		itemTextColor = color;
		invalidate();
	}

	public void setLabelColor(int color) {
		labelColor = color;
		invalidate();
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void setDefaultDisplayMode() {
		setDisplayMode(0);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps on a cyclic wheel and is clamped on the others.
	 */
	public void setCurrentItem(int index) {
		int count = getItemCount();
		if (count > 0) {
			if (index < 0 || index >= count) {
				// Example with 12 items: on a cyclic wheel -1 wraps to 11 and 12 to 0, while a
				// plain wheel clamps them to 0 and 11. The double modulo keeps negative indices
				// non-negative.
				index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
			}
		} else if (index < 0) {
			index = 0;
		}
		changeItem(index);
	}

	/**
	 * Setting the same index does nothing and sends no callback. The listener runs after the new
	 * index is stored, so getCurrentItem inside it already returns the new value.
	 */
	private void changeItem(int index) {
		int old = currentItem;
		if (old == index) {
			return;
		}
		currentItem = index;
		invalidate();
		if (valueListener != null) {
			valueListener.onValueChanged(this, old, index);
		}
	}

	private int getItemCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	private int getItemHeight() {
		// A 24 px text gives 43 px rows, because the float product 43.2 is cut toward zero.
		return (int) (textSize * 1.8f);
	}

	/** The text of row index, or null where a non-cyclic wheel has no item. */
	private String getText(int index) {
		int count = getItemCount();
		if (count <= 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			// Uses the same wrap as setCurrentItem, so on a 3-item cyclic wheel row -2 shows item
			// 1.
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(textSize);
		labelPaint.setTextSize(labelTextSize);
		// Item width is measured on the fixed text "0000", so it does not change when the adapter
		// does. The label adds its width with a leading space, and the height fits five rows.
		float textWidth = textPaint.measureText("0000");
		if (label != null) {
			textWidth += labelPaint.measureText(" " + label);
		}
		int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setTextSize(textSize);
		labelPaint.setTextSize(labelTextSize);
		labelPaint.setColor(labelColor);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f + scrollOffset;
		int half = VISIBLE_ITEMS / 2;
		// Paints one extra row past each visible edge (rows -3 to 3), so a row sliding in during a
		// drag is already drawn.
		for (int i = -half - 1; i <= half + 1; i++) {
			String text = getText(currentItem + i);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? centerTextColor : itemTextColor);
			float textWidth = textPaint.measureText(text);
			float labelWidth = (i == 0 && label != null) ? labelPaint.measureText(" " + label) : 0;
			float x;
			if (displayMode == 1) {
				x = getPaddingLeft();
			} else if (displayMode == 2) {
				x = getWidth() - getPaddingRight() - textWidth - labelWidth;
			} else {
				x = (getWidth() - textWidth - labelWidth) / 2f;
			}
			// Centres the text on its row: ascent is negative, so with ascent -22 and descent 6
			// the baseline moves 8 px below the row's middle.
			float baseline = centerY + i * itemHeight - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(text, x, baseline, textPaint);
			if (labelWidth > 0) {
				canvas.drawText(" " + label, x + textWidth, baseline, labelPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An empty wheel returns false so the touch goes to the views beneath it.
		if (getItemCount() <= 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollOffset = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag once it has started.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the earlier items into the middle.
			while (scrollOffset > itemHeight / 2f) {
				// At the first item of a non-cyclic wheel the drift is dropped, so the rows stay
				// put instead of sliding past the end.
				if (!cyclic && currentItem == 0) {
					scrollOffset = 0;
					break;
				}
				// Each step takes off one row height. With 43 px rows, a 100 px drag steps twice
				// (100 to 57 to 14) and leaves 14 px of drift.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f) {
				if (!cyclic && currentItem == getItemCount() - 1) {
					scrollOffset = 0;
					break;
				}
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger snaps straight to the current row, with no fling or animation.
			scrollOffset = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

}
