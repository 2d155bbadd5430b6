/*
 * Lets a user write a question with content text, age, sex and attached pictures, and uploads the
 * pending pictures before posting it. The right title button checks that the content has at least
 * 10 characters and that the age is filled in, then calls receiveData. onDataReceived shows a
 * loading dialog and either starts one multipart upload per pending picture or submits at once.
 * Each upload reply reaches onMessageReceived, which joins the returned URLs into imagePaths and
 * submits when uploadedCount equals the pending count; the submit reply closes the screen. Grid
 * taps open a picture chooser or a delete screen, and onActivityResult adds or removes the item.
 */
package com.melverel.forumtools.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.UploadImageInfo;
import com.melverel.forumtools.common.membergrid.MemberGridController;
import com.melverel.forumtools.common.membergrid.OnGridItemClickListener;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.view.CountEditTextView;
import com.melverel.forumtools.ui.view.DefaultGridAdapter;
import com.melverel.forumtools.ui.view.HCMediaGrid;
import com.melverel.forumtools.ui.view.ItemListAdapter;
import com.melverel.forumtools.ui.view.MemberGridListener;
import com.melverel.forumtools.ui.view.RecordItem;
import com.melverel.forumtools.util.ImageUtils;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.IoUtils;
import com.melverel.healthlibrary.client.KeyboardUtil;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.PictureUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;

import java.io.File;
import java.util.HashMap;

public class AddQuestionFragment extends HCBaseFragment implements View.OnClickListener, OnGridItemClickListener {

    public static AddQuestionFragment newInstance() {
        return new AddQuestionFragment();
    }

    /**
     * Public editor for the question text, read by getContentText and submitQuestion.
     */
    public CountEditTextView contentView;
    private RadioButton maleRadio, femaleRadio;
    private EditText ageEdit;
    private HCMediaGrid mediaGrid;
    private ScrollView scrollView;
    /**
     * Kept so onActivityResult can pass the same chooser intent, together with the returned data,
     * to PictureUtil.getImagePath.
     */
    private Intent chooserIntent;
    /**
     * Holds the attached pictures as RecordItems. The grid uses it as its data source, and
     * uploadImages and countPendingImages read its items in state 0.
     */
    protected ItemListAdapter uploader;

    protected int getLayoutId() {
        return R.layout.fragment_act_question_add;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected final void onRequestFailed() {
        dismissProgress();
        // a failed request ends the upload round: the next tap uploads every picture again
        imagePaths = null;
        uploadedCount = 0;
        imagePathBuilder = new StringBuilder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name for analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("AddQuestionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddQuestionFragment");
    }

    /**
     * Read by onViewCreated for the title bar; getHintText below labels the right button.
     */
    protected String getTitleText() {
        return getStringSafe(R.string.menu_add_question);
    }

    protected String getHintText() {
        return getStringSafe(R.string.action_publish);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewHelper.setTitleText(view, getTitleText());
        ViewHelper.setupLeftButton(view, this);
        // The right button's clicks come back to onClick here as base_right_btn.
        ViewHelper.showRightButton(view, this).setText(getHintText());

        mediaGrid = (HCMediaGrid) view.findViewById(R.id.media_grid);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        contentView = (CountEditTextView) view.findViewById(R.id.editText_question_content);
        contentView.reset();
        contentView.setCountUp();
        contentView.setFilterEnabled();
        contentView.setHalfWidthLimit(1000);
        contentView.setScrollView(scrollView);
        contentView.setMaxLength(-50);
        ageEdit = (EditText) view.findViewById(R.id.editText_age);

        maleRadio = (RadioButton) view.findViewById(R.id.radioButton_male);
        femaleRadio = (RadioButton) view.findViewById(R.id.radioButton_female);
        // A new adapter for each view. The grid's data source and the MemberGridListener share
        // this one instance, so pictures added in onActivityResult show up in the grid.
        uploader = new ItemListAdapter(getActivity());

        mediaGrid.expand();
        mediaGrid.setItemViewFactory(new DefaultGridAdapter());
        // The listener is given this fragment as its OnGridItemClickListener, so onGridItemClick
        // below handles the chooser and delete taps.
        MemberGridListener memberGridListener = new MemberGridListener(getActivity(), mediaGrid, uploader, this);
        mediaGrid.setItemClickHandler(memberGridListener);

        mediaGrid.setDataSource(uploader);
        mediaGrid.setFlags(1);
    }

    /**
     * Trimmed content, so leading and trailing spaces don't count toward the 10-character minimum
     * in onClick.
     */
    public final String getContentText() {
        return contentView.getEditText().getText().toString().trim();
    }

    /**
     * These ids are passed to receiveData and come back as the what of replies; the upload id is
     * also sent as each upload's "index" parameter.
     */
    private static final int MESSAGE_SUBMIT_QUESTION = 25;
    private static final int MESSAGE_UPLOAD_IMAGE = 24;

    @Override
    protected void onMessageReceived(int what, Object obj) {
        super.onMessageReceived(what, obj);
        switch (what) {
            case MESSAGE_UPLOAD_IMAGE: {
                // The pending count is read again on each reply and compared with uploadedCount
                // after the increment. For example, with two pending pictures the first reply
                // makes uploadedCount 1 and nothing is submitted, and the second makes it 2 and
                // submits.
                int count = countPendingImages();
                UploadImageInfo data = (UploadImageInfo) obj;
                // A null reply adds no path but still counts toward the submit check, so the
                // question goes out with the pictures that did upload.
                if (data != null) {
                    // The paths so far decide the separator. For example, the first URL gives "a"
                    // and the second gives "a,b".
                    imagePaths = appendImagePath(imagePathBuilder, imagePathBuilder.length(), data.getPicFileUrl());
                }
                uploadedCount++;

                // submit once every pending image has been uploaded
                if (count == uploadedCount) {
                    Logger.debug("AddQuestionFragment", " upload all image path = " + imagePaths);
                    submitQuestion();
                }
            }
            break;
            case MESSAGE_SUBMIT_QUESTION:
                dismissProgress();
                // Hides the keyboard with the view's window token before the screen finishes.
                KeyboardUtil.hideKeyboard(getActivity(), getView().getWindowToken());
                finishWithResult(null);
                break;
        }
    }

    @Override
    protected void onDataReceived(Object... params) {
        // params[0] is the message id that onClick passed to receiveData.
        int msgId = (Integer) params[0];
        // The dialog is shown on both paths and dismissed by the submit reply or by
        // onRequestFailed.
        showLoadingDialog(getStringSafe(R.string.submit_tip));
        switch (msgId) {
            case MESSAGE_UPLOAD_IMAGE:
                uploadImages(msgId);

                break;
            case MESSAGE_SUBMIT_QUESTION:
                submitQuestion();
                break;

        }
    }

    /**
     * Starts one multipart request for each item in state 0. Each request sends that item's path
     * split on commas as files under "pic_file". The requests start one after another without
     * waiting, and onMessageReceived counts their replies.
     */
    protected void uploadImages(int id) {
        RecordItem[] itemArray = null;
        if (uploader != null) {
            itemArray = uploader.getItemsArray();
        }

        if (itemArray != null &&
                itemArray.length > 0) {
            for (int i = 0; i < itemArray.length; i++) {
                // state 0: not uploaded yet
                if (itemArray[i].getState() == 0) {
                    RequestTask task = createRequest();
                    HashMap<String, String> params = new HashMap<>();
                    // "index" carries the id argument, which onDataReceived gives as
                    // MESSAGE_UPLOAD_IMAGE.
                    params.put("index", String.valueOf(id));
                    params.put("reqtype", "2");
                    String[] strings = itemArray[i].getPath().split(",");
                    Logger.warn("AddQuestionFragment", "urls may be empty.urils = " + strings);
                    task.startMultipart(params, strings, "pic_file");
                }
            }
        }
    }

    /**
     * Upload round state, cleared when a request fails. The builder is made in onActivityCreated
     * and dropped in onDestroyView. imagePaths stays null until the first URL is appended.
     */
    protected String imagePaths;
    protected int uploadedCount;
    protected StringBuilder imagePathBuilder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onDestroyView sets the builder to null, so the upload replies depend on this running
        // again before a new round starts.
        imagePathBuilder = new StringBuilder();
    }

    /**
     * Adds a comma only when the count argument is positive, then adds the path, and returns the
     * whole joined string. The caller passes the builder's length, so a non-empty builder gets a
     * separator: builder "a" with path "b" gives "a,b".
     */
    protected static String appendImagePath(StringBuilder imagePathBuilder, int uploadedCount, String path) {
        if (uploadedCount > 0) {
            imagePathBuilder.append(",");
        }
        imagePathBuilder.append(path);
        return imagePathBuilder.toString();
    }

    /**
     * "arr_pic" is null when no picture was uploaded. Sex is "1" (male, as the question's detail
     * reads it) only when the male button is checked and "2" otherwise, including when neither is checked.
     */
    protected void submitQuestion() {
        // Starts from the shared parameters for the submit id, then adds the question fields.
        HashMap<String, String> params = buildParams(MESSAGE_SUBMIT_QUESTION, "2");

        params.put("ask_id", "0");
        params.put("sex", maleRadio.isChecked() ? "1" : "2");
        params.put("content", contentView.getEditText().getText().toString().trim());
        params.put("age", ageEdit.getText().toString().trim());
        params.put("arr_pic", imagePaths);
        createRequest().start(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_right_btn:
                // The content and age checks run only when ViewHelper.requireLogin returns false.
                if (!ViewHelper.requireLogin(getActivity())) {
                    String content = getContentText();
                    // A trimmed text such as "hello" (5 characters) shows the length tip and
                    // nothing is sent.
                    if (StringUtil.isEmpty(content) || content.length() < 10) {
                        showToast(R.string.tip_content_len);
                    } else {
                        if (StringUtil.isEmpty(ageEdit.getText().toString().trim())) {
                            showToast(R.string.tip_dest_member);
                            return;
                        }
                        // If any picture is in state 0, the upload path runs first. Otherwise the
                        // question is submitted at once with imagePaths as it stands.
                        int pendingCount = countPendingImages();
                        if (pendingCount > 0) {
                            receiveData(MESSAGE_UPLOAD_IMAGE);
                        } else {
                            receiveData(MESSAGE_SUBMIT_QUESTION);
                        }
                    }
                }
                break;
            case R.id.base_left_btn:
                // The left button closes the screen with no result and uploads nothing.
                KeyboardUtil.hideKeyboard(getActivity(), getView().getWindowToken());
                finishWithResult(null);
                break;
        }
    }

    /**
     * Counts the items in state 0 and returns 0 when the uploader, or its array, is null or empty.
     * onClick uses it to choose a path, and each upload reply uses it for the submit check.
     */
    protected final int countPendingImages() {
        int count = 0;
        RecordItem[] itemArray = null;
        if (uploader != null) {
            itemArray = uploader.getItemsArray();
        }

        if (itemArray != null &&
                itemArray.length > 0) {
            for (int i = 0; i < itemArray.length; i++) {
                if (itemArray[i].getState() == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the attachments unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picture chosen from the chooser
                case 0: {
                    String sourcePath = PictureUtil.getImagePath(getActivity(), chooserIntent, data);
                    if (StringUtil.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                        Logger.warn("AddQuestionFragment", "sourcePath empty or not exists.");
                    } else {
                        // The picture is copied to storage. The grid item gets the copy's path and
                        // size but the source file's name.
                        String path = ImageUtils.copyImageToStorage(getActivity(), sourcePath);
                        if (StringUtil.isEmpty(path) || !new File(path).exists()) {
                            Logger.warn("AddQuestionFragment", "path empty or not exists.");
                        } else {
                            File file = new File(sourcePath);
                            Logger.info("AddQuestionFragment", "path = " + path);
                            // The grid is told about the change only when addItemWithTime returns
                            // true.
                            if (uploader.addItemWithTime(path.trim(), new File(path).length(), file.getName())) {
                                mediaGrid.notifyItemsChanged();

                            }
                        }
                    }
                }
                break;
                // attached picture removed
                case 1: {
                    // pendingItem is the item tapped in onGridItemClick; if it is null, there is
                    // nothing to remove.
                    if (pendingItem != null) {
                        RecordItem item = pendingItem;
                        String path = item.getPath();
                        String name = item.getName();
                        // Deletes the files at both the item's path and its name before removing
                        // the item from the uploader's list and refreshing the grid.
                        IoUtils.deleteFile(path);
                        IoUtils.deleteFile(name);

                        uploader.getItems().remove(item);
                        mediaGrid.refresh();
                        mediaGrid.notifyItemsChanged();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the upload round. The builder stays null until onActivityCreated runs again, and
        // the uploader is asked to delete its item files.
        imagePaths = null;
        uploadedCount = 0;
        imagePathBuilder = null;
        if (uploader != null) {
            uploader.deleteItemFiles();
        }
    }

    /**
     * Set by a tap on grid position 3 and read when request code 1 returns.
     */
    private RecordItem pendingItem;

    @Override
    public final boolean onGridItemClick(MemberGridController controller, int position, View view, Object value) {
        switch (position) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                chooserIntent = Intent.createChooser(intent, null);
                startActivityForResult(chooserIntent, 0);
            }
            break;
            case 3: {
                RecordItem item = (RecordItem) value;
                if (item != null) {
                    pendingItem = item;
                    Intent intent = PostOrAddQuestionActivity.createDeleteImageIntent(getActivity(), item.getPath());
                    startActivityForResult(intent, 1);

                }
            }
            break;
        }
        return false;
    }


}
