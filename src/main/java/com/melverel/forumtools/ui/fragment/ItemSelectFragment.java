/*
 * Picks one or several strings from a list and hands the choice back to the caller. onViewCreated
 * reads the preselected text, the id and the select type, and sets single or multiple choice.
 * onActivityCreated builds the adapter and seeds it with the preselected text. Loaded strings then
 * go through populate, which merges them in and checks the matching row. A single tap returns the
 * text at once, while multiple picks are read through getSelectedItems.
 */
package com.melverel.forumtools.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemSelectFragment<T> extends BaseListFragment<String> {
    protected List<T> data;
    private List<String> checkedItems;
    
    // 带进来的数据
    protected String selectType;
    protected String selectedId;
    protected String selectedText;
    /**
     * Backing list of the adapter; populate fills it, and onDestroyView clears it and sets it to
     * null.
     */
    protected ArrayList<String> items;
    
    protected SelectableItemAdapter<String> adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkedItems = new ArrayList<String>();
        adapter = new SelectableItemAdapter<String>(getActivity(), !hasFooter());
        
        if (!StringUtil.isEmpty(selectedText)) {
            items = new ArrayList<String>();
            items.add(selectedText);
            adapter.setItems(items);
        }

        final ListView listView = getListView();
        listView.setAdapter(adapter);
        // The seeded preselected text is the only row, so it is checked at the first position
        // after any headers.
        if (null != items && !adapter.isEmpty()) {
            listView.setItemChecked(listView.getHeaderViewsCount(), true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are read before super.onViewCreated so these fields are already set when
        // the base setup calls the overridable hasFooter and getFooterText.
        Bundle args = getArguments();
        selectedText = args.getString("selected_text");
        selectedId = args.getString("selected_id");
        selectType = args.getString("select_type");
        super.onViewCreated(view, savedInstanceState);
        if ("2".equals(selectType)) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }

    @SuppressWarnings("unchecked")
    protected final void populate(List<T> data) {
        this.data = data;

        if (null != data && !data.isEmpty()) {
            int pos = 0;
            final ListView listView = getListView();
            
            if (null == items) {
                items = new ArrayList<String>();
                adapter.setItems(items);
            }
            // Without a selected id, each loaded string first removes an equal entry so the seeded
            // text is not listed twice: seed [B] plus data [A,B,C] gives [A,B,C].
            final boolean useId = StringUtil.isEmpty(selectedId);
            final List<String> items = (List<String>) data;
            for (String item : items) {
                if (useId) {
                    this.items.remove(item);
                }
                this.items.add(item);
            }
            final ArrayList<String> allItems = this.items;
            // The sizes match only when there was no seed or the seed was merged away. Otherwise
            // the seed still sits at index 0: seed X plus [A,B,C] gives [X,A,B,C], which is then
            // moved to [A,B,C,X].
            final boolean allLoaded = allItems.size() == items.size();
            // The first entry is the preselected text; move it behind the loaded items
            if (!allLoaded) {
                allItems.add(allItems.remove(0));
            }
            adapter.notifyDataSetChanged();
            
            // With a selected id and no seed, the row whose string equals the id is checked.
            // Otherwise the selected text is searched for in the merged list, for example B at
            // index 1 or X at index 3 above.
            if (allLoaded && !useId) {
                pos = 0;
                for (final T value : this.data) {
                    final String text = (String) value;
                    if (selectedId.equals(text)) {
                        listView.setItemChecked(pos + listView.getHeaderViewsCount(), true);
                        break;
                    }
                    pos++;
                }
                return;
            } else if (!StringUtil.isEmpty(selectedText)) {
                pos = 0;
                for (final String item : allItems) {
                    if (selectedText.equals(item)) {
                        listView.setItemChecked(pos + listView.getHeaderViewsCount(), true);
                        break;
                    }
                    pos++;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final String title = (String) parent.getItemAtPosition(position);
        // In multiple-choice mode a tap only toggles the row's check, and the choices are
        // collected later through getSelectedItems.
        if (!"2".equals(selectType)) {
            returnSelection(title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != items) {
            try {
                this.items.clear();
            } catch (final Exception e) {
            }
            this.items = null;
        }
        if (null != data) {
            try {
                this.data.clear();
            } catch (final Exception e) {
            }
            this.data = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // Request code 0 takes the "text" extra, the key under which
                    // TextEditorFragment returns its edited text, and uses it as the selection.
                    returnSelection(data.getStringExtra("text"));
                    break;
                }
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected final void returnSelection(String s) {
        Intent intent = new Intent();
        intent.putExtra("selected_text", s);
        finishWithResult(intent);
    }

    /**
     * getSelectedItems:获取多选list. <br/>
     */
    protected final List<String> getSelectedItems() {
        if (null == this.checkedItems) {
            this.checkedItems = new ArrayList<String>();
        }
        this.checkedItems.clear();
        final ListView listView = getListView();
        int count = listView.getCount();
        // Walks every position counted by getCount, header and footer rows included, and keeps
        // only the checked rows with non-empty text, in list order.
        for (int i = 0; i < count; i++) {
            boolean checked = listView.isItemChecked(i);
            String item = (String) listView.getItemAtPosition(i);
            if (checked && !StringUtil.isEmpty(item)) {
                this.checkedItems.add(item);
            } else {
                this.checkedItems.remove(item);
            }
        }
        return this.checkedItems;
    }
}
