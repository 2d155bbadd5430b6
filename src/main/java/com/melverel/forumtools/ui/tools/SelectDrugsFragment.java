/*
 * Drug picker screen built on ItemSelectFragment. It first populates the list with common drugs
 * from a string array, then requests a drug list remotely and populates again with the returned
 * titles. The OK button joins the typed name and the selected items into one comma-separated
 * string, which it passes to returnSelection.
 */
package com.melverel.forumtools.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.DrugsData;
import com.melverel.forumtools.bean.ForumTitle;
import com.melverel.forumtools.ui.fragment.ItemSelectFragment;
import com.melverel.forumtools.ui.fragment.SingleTextEditor;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SelectDrugsFragment extends ItemSelectFragment<String>{

	private EditText textInput;
	
	/**
	 * The arguments carry select type "2" and the previous selection.
	 */
	public static SelectDrugsFragment newInstance(String selectedText) {
		Bundle bundle = new Bundle();
		bundle.putString("select_type", "2");
		bundle.putString("selected_text", selectedText);
		SelectDrugsFragment f = new SelectDrugsFragment();
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String[] drugsOften = getResources().getStringArray(R.array.drugs_often_use);		
		populate(Arrays.asList(drugsOften));
		receiveData(42);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.base_right_btn:
			// Typed text goes first, then each selected item, with a comma only between entries.
			// Input "A" with selections B and C gives "A,B,C"; no input with only B gives "B";
			// nothing gives an empty string.
			StringBuilder builder = new StringBuilder();
			int total = 0;
			String input = textInput.getText().toString().trim();
			if(!StringUtil.isEmpty(input)) {
				builder.append(input);
				total++;
			}
			
			List<String> list = getSelectedItems();
			if(list != null && !list.isEmpty()) {
				for(String title: list) {
					if(total>0) builder.append(",");
					builder.append(title);
					total++;
				}
			}
						
			returnSelection(builder.toString());
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void onMessageReceived(int what, Object data) {
		// Hides the loading dialog shown in onDataReceived. A null result or an empty drug list
		// still calls populate, with an empty list.
		dismissProgress();
		
		DrugsData drugsData = (DrugsData) data;
		List<ForumTitle> titleList = null;
		if(drugsData != null) {
			titleList = drugsData.getDrugList();
		}
		
		List<String> dataList = new ArrayList<String>();
		if(titleList != null && !titleList.isEmpty()) {
			for(ForumTitle title: titleList) {
				dataList.add(title.getTitle());
			}
		}
		populate(dataList);
	}
	
	@Override
	protected int getLayoutResId() {		
		return R.layout.fragment_more_drug_select;
	}	
	
	@Override
	protected void onDataReceived(Object... params) {
		showLoadingDialog(getString(R.string.data_loading));
		// params[0] must be an Integer, or the cast throws. The current time in milliseconds is
		// sent as version_time.
		HashMap<String, String> requestMap = buildParams((Integer)params[0], "2");
		requestMap.put("version_time", String.valueOf(System.currentTimeMillis()));
		createRequest().sendRequest(requestMap);
	}

	@Override
	protected void onRequestFailed() {
		// Only hides the loading dialog; no further populate call is made.
		dismissProgress();
	}
		
	@Override
	protected String getFooterText() {
		return getString(R.string.add_more_drugs);
	}

	@Override
	protected boolean hasFooter() {
		return false;
	}
		
	
	@Override
	protected void onFooterClick() {
		// Opens a single-line editor for a new drug name with request code 0.
		Intent intent = SingleTextEditor.createIntent(getActivity(), getString(R.string.add_drug_header),  getString(R.string.drug_name_not_empty));
		startActivityForResult(intent, 0x00);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewHelper.setTitleResource(view, R.string.other_drugs);
		// The right button is the OK button handled in onClick.
		TextView bottomText = ViewHelper.showRightButton(view, this);
		bottomText.setText(R.string.ok);
		
		textInput = (EditText) view.findViewById(R.id.edt_input);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume bracket the page under the same name for analytics timing.
		MobclickAgent.onPageEnd("SelectDrugsFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectDrugsFragment");
	}
	
}
