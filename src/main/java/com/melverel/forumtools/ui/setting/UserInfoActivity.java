/*
 * Sets up a user profile screen with a nickname field, a gender radio group and two row layouts.
 * onCreate inflates the layout, looks up the views and attaches listeners, but every handler body
 * is empty and dispatchData sends nothing, so no input is read or saved.
 */
package com.melverel.forumtools.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;

public class UserInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	
	private EditText nameEdit;// 昵称显示
	private RadioGroup genderGroup; // 性别单选框
	private Context context;
	private RelativeLayout checkboxLayoutA,checkboxLayoutB;
	

	
	
	@Override
	public final void setupViews() {
		
		checkboxLayoutA=(RelativeLayout) findViewById(R.id.check_layout_a);
		checkboxLayoutB=(RelativeLayout) findViewById(R.id.check_layout_b);
		
		nameEdit = (EditText) findViewById(R.id.nickname_input);
		genderGroup = (RadioGroup) findViewById(R.id.gender_sel);
		

	}

	@Override
	public final void onLoadData() {
		checkboxLayoutA.setOnClickListener(this);
		checkboxLayoutB.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * No case matches, so clicks on either row do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Overrides the base dispatch with an empty body, so no request is sent from this screen.
	 */
	@Override
	public final void dispatchData(Object... params) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Views are looked up before onLoadData attaches listeners to them. context is set
		// afterwards and is not used by either method.
		setupViews();
		onLoadData();
		context=this;
	}



	/**
	 * Gender changes are received here and ignored.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}

}
