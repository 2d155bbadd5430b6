/*
 * Grid list of RecordItem images: items are added from a raw path or URL, bindView loads each
 * LOCAL item with Universal Image Loader, and deleteItemFiles removes the image and thumbnail
 * files recorded on the items. addItemWithTime skips paths already listed, and both add methods
 * create the list on first use.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.healthlibrary.client.ImageUtil;
import com.melverel.healthlibrary.client.IoUtils;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends BaseListAdapter<RecordItem>
{
	private Context context;
	
	public ItemListAdapter(Context context)
	{
		// Keeping the application context means the adapter holds no reference to the caller's own
		// context.
		this.context = context.getApplicationContext() ;
	}
	
	@Override
	public final int getItemViewType()
	{
		// Matches the single value returned by getSelectableViewTypes.
		return 3;
	}

	@Override
	protected final void bindView(ImageViewHolder holder, int position)
	{
		final RecordItem item = this.getItem(position) ;
		final int state = item.getState() ;

		switch(state)
		{
			case RecordItem.LOCAL :
			{
				String url = item.getPath();
				if (StringUtil.isEmpty(url))
				{
					url = item.getUrl();
				}
				else
				{
					url = "file://" + url;
				}
				
				if(!StringUtil.isEmpty(url))
				{
					ImageLoader.getInstance().displayImage(url, holder.image, MainApp.getDisplayOptions());
				}
			}
			break;
		}
	}
	
	public final boolean addItem(String path)
	{
		if(StringUtil.isEmpty(path))
		{
			return false ;
		}
		
		if(this.getItems() == null)
		{
			this.setItems(new ArrayList<RecordItem>());
		}
		
		RecordItem item = new RecordItem() ;
		item.markAsLocal();
		// The string goes into url, not path, so it is loaded as given and addItemWithTime's
		// duplicate check compares against this item's null path.
		item.setUrl(path);
		this.getItems().add(item);
		return true ;
	}
	
	public final boolean addItemWithTime(String path, long costTime, String tag)
	{
		final List<RecordItem> items = this.getItems() ;
		boolean hasItem = false ;
		if(items == null)
		{
			this.setItems(new ArrayList<RecordItem>());
		}
		else if(!items.isEmpty())
		{
			for(final RecordItem item : items)
			{
				if(StringUtil.isEqual(path , item.getPath()))
				{
					hasItem = true ;
					break ;
				}
			}
		}
		
		if(hasItem)
		{
			return false ;
		}
		
		RecordItem item = new RecordItem() ;
		item.setPath(path);
		// name holds the thumbnail path derived from the image path, which deleteItemFiles deletes
		// along with the image.
		item.setName(ImageUtil.getThumbPath(path));
		item.setTime(costTime);
		item.markAsLocal();
		item.setTag(tag);
		this.getItems().add(item);
		return true ;
	}
	
	@Override
	public final int[] getSelectableViewTypes()
	{
		return new int[] { 3 };
	}

	@Override
	protected final int getLayoutId(int position)
	{
		return super.getLayoutId(position);
	}
	
	public final RecordItem[] getItemsArray()
	{
		final List<RecordItem> items = this.getItems() ;
		
		if((items == null) || items.isEmpty())
		{
			return null ;
		}
		
		return items.toArray(new RecordItem[items.size()]);
	}
	
	public final void deleteItemFiles()
	{
		final List<RecordItem> items = this.getItems() ;
		
		if((items == null) || items.isEmpty())
		{
			return ;
		}
		
		for(RecordItem item : items)
		{
			IoUtils.delete(item.getPath());
			IoUtils.delete(item.getName());
		}
	}
}
