/*
 * Wraps a PopupMenu anchored to a view and fed by a TextListAdapter: the constructor builds the
 * adapter and menu, setItems and refresh change the adapter's contents, and a selection is
 * reported to the OnItemUpdateListener along with this view. show only asks the menu to adjust its
 * list height, while dismiss closes it at once and hide uses the menu's delayed dismiss.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.popupmenu.MenuSelectListener;
import com.melverel.forumtools.common.popupmenu.PopupMenu;

import java.util.List;

/**
 * 弹出式菜单组件
 */
public class PopupMenuView<T> implements MenuSelectListener
{
    /**
     * model数据
     */
    private TextListAdapter<T> adapter;

    /**
     * 悬浮菜单
     */
    private PopupMenu popupMenu;

    /**
     * 监听事件，返回动作执行的记录
     */
    private OnItemUpdateListener listener;

    /**
     * popupmenu构造器
     *
     * @param context
     *            上下文环境
     * @param anchor
     *            目标按钮
     * @param listener
     *            监听事件
     */
    public PopupMenuView(Context context, View anchor, OnItemUpdateListener listener)
    {
        // 设置适配器
        adapter = createAdapter(context);

        // 构建悬浮菜单
        popupMenu = new PopupMenu(context, adapter, anchor, this, context.getResources().getDrawable(R.drawable.popup_arrow_up_down));

        // 设置监听事件
        this.listener = listener;

        // 设置动画样式
        popupMenu.setAnimationStyle(R.style.PopupToTop);
    }

    /**
     * Called from the constructor before any subclass field is initialised, so an override must
     * rely only on its argument.
     */
    protected TextListAdapter<T> createAdapter(Context context)
    {
        return new TextListAdapter<T>(context);
    }

    /**
     * 显示悬浮菜单
     */
    public final void show()
    {
        popupMenu.adjustListHeight();
    }

    /**
     * 点击某一个对象之后，对该行对应的事件进行处理
     *
     * @param position
     *            点击目标在动作列表中的位置索引
     */
    @Override
    public final void onMenuItemSelected(int position)
    {
        adapter.getItem(position);
        listener.onItemUpdated(this, position);
    }

    /**
     * 向菜单中添加项目
     *
     * @param items
     *            项目列表
     */
    public final void setItems(List<T> items)
    {
        // 向悬浮菜单的adapter中添加项目
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空弹出菜单
     */
    public final void refresh(boolean refresh)
    {
        // 清空菜单项
        adapter.clearItems() ;

        // With false the items are cleared but the list is not told, so it keeps showing the old
        // rows until a later notify such as the one in setItems.
        if(refresh)
        {
            // 界面刷新
            adapter.notifyDataSetChanged();
        }
    }

    public final T getItem(int i)
    {
        return adapter.getItem(i) ;
    }

    public final boolean isShowing()
    {
        return popupMenu.isShowing() ;
    }

    public final void dismiss()
    {
        popupMenu.dismiss();
    }

    public final void hide()
    {
        popupMenu.dismissDelayed();
    }

    public final void refreshItems()
    {
        refresh(true) ;
    }
}
