/*
 * Holds the checked flag for a CheckableView and, on each real change, asks the view to refresh
 * its drawable state and mirrors the new value to an optional linked Checkable.
 */
package com.melverel.forumtools.ui.view;

import android.widget.Checkable;

/**
 * 自定义控件代理类
 */
public final class CheckableDelegate 
{
	
	private Checkable checkable;
	
	/**
	 * 默认状态
	 */
    private boolean checked = false;
    
    /**
     * 实现CheckableView接口的View实例，用于刷新Drawable状态
     */
    private CheckableView view;
    
    /**
     * 构造器
     */
    public CheckableDelegate(CheckableView view) 
    {
        this.view = view;
    }

    public void setCheckable(Checkable checkable) 
    {
        this.checkable = checkable;
    }

    /**
     * 设置checked状态
     * @param checked
     */
    public void setChecked(boolean checked) 
    {
        // Repeated values are ignored, so a first setChecked(false) does nothing because the flag
        // starts false, and the view is not refreshed.
        if (checked != this.checked) 
        {
            this.checked = checked;
            view.refreshDrawableState();
            
            if (checkable != null) 
            {
                checkable.setChecked(checked);
            }
        }
    }

    /**
     * 判断当前状态
     * @return checked状态标志
     */
    public boolean isChecked() 
    {
        return checked;
    }

    /**
     * 设置这个view的checked状态相反
     */
    public void toggle() 
    {
        setChecked(!checked);
    }
}
