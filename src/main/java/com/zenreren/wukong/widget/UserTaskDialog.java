/*
 * Loads picUrl from the arguments into the image with Glide and, on a tap, opens linkUrl through
 * IntentNavigator before closing.
 */
package com.zenreren.wukong.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenreren.wukong.R;
import com.zenreren.wukong.utils.IntentNavigator;

/**
 * 活动弹窗：一张图片，点击打开活动页面。
 */
public class UserTaskDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_user_task, container, false);
        Bundle bundle = getArguments();
        // Missing arguments or keys give an empty value; both keys are read once when the view is
        // built.
        final String linkUrl = bundle == null ? "" : bundle.getString("linkUrl", "");
        String picUrl = bundle == null ? "" : bundle.getString("picUrl", "");

        ImageView imageView = (ImageView) root.findViewById(R.id.user_task_image);
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the dialog
        // goes.
        Glide.with(this).load(picUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    IntentNavigator.getInstance().openWebViewKeepOpen(getActivity(), linkUrl);
                }
                // The dialog closes on every tap, even when no activity was attached to open the
                // link.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
