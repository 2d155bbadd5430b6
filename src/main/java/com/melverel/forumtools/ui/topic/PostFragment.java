/*
 * Screen for writing a new thread with a subject, body text and optional images, built on
 * AddQuestionFragment. Pressing send validates the input, then either uploads pending images with
 * code 33 or submits directly with code 32. receiveData leads to onDataReceived, which shows the
 * sending dialog and starts the chosen step. Each upload response appends the returned attachment
 * ids to imagePaths, and once the responses counted in uploadedCount reach countPendingImages, the
 * post is submitted with those ids in its files field. The submit response deletes the uploader's
 * files and closes the screen.
 */
package com.melverel.forumtools.ui.topic;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.PostUploadData;
import com.melverel.forumtools.bean.UploadedPic;
import com.melverel.forumtools.ui.view.RecordItem;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.ByteLengthFilter;
import com.melverel.healthlibrary.client.KeyboardUtil;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.HashMap;
import java.util.List;

public final class PostFragment extends AddQuestionFragment {
	private EditText subjectInput;
	private ScrollView scrollView;

    public static PostFragment newInstance() {
		return new PostFragment();
	}

	/**
	 * Trimmed subject, so a subject of only spaces counts as empty in onClick.
	 */
	private String getSubject() {
		return subjectInput.getText().toString().trim();
	}

	@Override
	protected void onMessageReceived(int what, Object data) {
        switch (what) {
            // 33: image upload finished, 32: post submitted
            case 33:
                // Each 33 response adds its uploaded ids, and uploadedCount counts the responses,
                // a failed upload's empty one too. Submission happens when that count equals the
                // pending image count.
                int numFiles = countPendingImages();
                PostUploadData uploadData = (PostUploadData) data;
                List<UploadedPic> pics = uploadData != null ? uploadData.getData() : null;
                if (pics != null && !pics.isEmpty()) {
                    for (UploadedPic pic : pics) {
                        if (pic != null) {
                            // the ids so far decide the separator
                            imagePaths = appendImagePath(imagePathBuilder, imagePathBuilder.length(), String.valueOf(pic.getAid()));
                        }
                    }
                }
                uploadedCount++;
                if (numFiles == uploadedCount) {
                    Logger.debug("PostFragment", " upload all image path = " + imagePaths);
                    submitQuestion();
                }
                break;

            case 32:
                // Deletes the uploaded items' files, then dismisses the dialog, hides the keyboard
                // and finishes with no result data.
                uploader.deleteItemFiles();
                dismissProgress();
                KeyboardUtil.hideKeyboard(getActivity(), getView().getWindowToken());
                finishWithResult(null);
                break;
        }
	}

	@Override
    protected int getLayoutId() {
		return R.layout.square_post_layout;
	}

	@Override
	protected void onDataReceived(Object... args) {
		Integer what = (Integer) args[0];
        // Shown once for either path; in the upload path, submitQuestion is later called from
        // onMessageReceived rather than through here, so no second dialog opens.
        showLoadingDialog(getStringSafe(R.string.posts_sending));

        switch (what) {
            case 33:
                uploadImages(what);
                break;

            case 32:
                submitQuestion();
                break;
        }
	}

    /**
     * Sends one request per waiting item, each with that item's path split on commas as the file
     * list under the field name "filedata"; with no uploader or no items, nothing is sent.
     */
    @Override
    protected void uploadImages(int msgId) {
        int numFiles = 0;
        RecordItem[] itemArr = null;
        if (uploader != null) {
            itemArr = uploader.getItemsArray();
        }
        numFiles = itemArr != null ? itemArr.length : 0;
        if (numFiles > 0) {
            for (int i = 0; i < numFiles; i++) {
                RecordItem item = itemArr[i];
                // only items still waiting for upload
                if (item.getState() == 0) {
                    HashMap<String, String> params = buildParams(msgId,
                            "2");
                    getApiRequest().send(params, item.getPath().split(","), "filedata");
                }
            }
        }
    }

    @Override
	protected String getTitleText() {
		return getStringSafe(R.string.posts_title);
	}

    @Override
	protected String getHintText() {
		return getStringSafe(R.string.posts_hint);
	}

    /**
     * Used directly for text-only posts and after the last upload response; files carries the
     * collected attachment ids.
     */
    @Override
    protected void submitQuestion() {
        HashMap<String, String> params = buildParams(32, "2");
        params.put("subject", getSubject());
        params.put("message", getContentText());
        params.put("files", imagePaths);
        getApiRequest().send(params);
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.base_left_btn:
				KeyboardUtil.hideKeyboard(getActivity(), getView()
						.getWindowToken());
				finishWithResult(null);
				break;

			// Checks run in order: login, a non-empty subject, then a body of at least 10
			// characters, and each failure shows the same toast and stops. Example: a 9-character
			// body is rejected, a 10-character one passes.
			case R.id.base_right_btn:
				if (ViewHelper.requireLogin(getActivity())) {
					break;
				}

				String subject = getSubject();
				if (StringUtil.isEmpty(subject)) {
					showToast(R.string.posts_content_error);
					break;
				}

				String content = getContentText();
				int minLen = 10;
				if (StringUtil.isEmpty(content) || content.length() < minLen) {
					showToast(R.string.posts_content_error);
					break;
				}

				// Pending images decide whether uploading comes before submitting.
				int count = countPendingImages();
				if (count > 0) {
					receiveData(33);
				}
				else {
					receiveData(32);
				}

				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PostFragment");
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		subjectInput = (EditText) v.findViewById(R.id.posts_subject_input);
		// The subject input is limited by a ByteLengthFilter with maximum length 80.
		ByteLengthFilter subjectFilter = new ByteLengthFilter();
		subjectFilter.setMaxLength(80);
		subjectInput.setFilters(new InputFilter[] { subjectFilter });

		scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
		// contentView comes from the base class; it is reset first, then given its counting,
		// filtering and length settings and the scroll view.
		this.contentView.reset();
		this.contentView.setCountUp();
		this.contentView.setFilterEnabled();
		this.contentView.setHalfWidthLimit(1000);
		this.contentView.setScrollView(scrollView);
		this.contentView.setMaxLength(150);
	}
}
