package com.melverel.forumtools.ui.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.StringUtil;

public final class ImagePreviewFragment extends HCBaseFragment implements View.OnClickListener {

    /**
     * The local factory leaves "show_right_btn" unset, so the delete button keeps its default and
     * is shown.
     */
    public static ImagePreviewFragment newInstance(String imagePath) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString("image_path", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The server factory hides the right button, so a server image can't be deleted from this
     * screen.
     */
    public static ImagePreviewFragment newServerInstance(String imagePath) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString("server_image_path", imagePath);
        args.putBoolean("show_right_btn", false);

        fragment.setArguments(args);
        return fragment;
    }

    private String imagePath;
    private String serverImagePath;
    /**
     * True unless the arguments hold "show_right_btn".
     */
    private boolean showRightButton = true;
    private ImageView imageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or with keys missing, both paths stay null and onViewCreated loads no
        // image.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("image_path")) {
                imagePath = args.getString("image_path");
            }
            if (args.containsKey("server_image_path")) {
                serverImagePath = args.getString("server_image_path");
            }
            if (args.containsKey("show_right_btn")) {
                showRightButton = args.getBoolean("show_right_btn", true);
            }
        }


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DeleteImageFragement");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DeleteImageFragement");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelper.setTitleResource(view, R.string.title_image_preview);
        ViewHelper.setupLeftButton(view, this);
        if (showRightButton) {
            ViewHelper.showRightButton(view, this).setText(R.string.action_delete);
        }
        imageView = (ImageView) view.findViewById(R.id.imageView);
        // a local file takes precedence over a server image
        if (!StringUtil.isEmpty(imagePath)) {
            ImageLoader.getInstance().displayImage(("file://" + imagePath), imageView);
        } else if (!StringUtil.isEmpty(serverImagePath)) {
            ImageLoader.getInstance().displayImage(serverImagePath, imageView, MainApp.getDisplayOptions());
        }
    }

    /**
     * The left button goes through the activity's back handling, while the right button ends the
     * screen through finishWithResult.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.base_left_btn) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.base_right_btn) {
            finishWithResult(null);
        }
    }


}
