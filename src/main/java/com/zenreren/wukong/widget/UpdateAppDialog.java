/*
 * Reads updateMsg, updateNewApkPath and updateForce from the arguments; the update button hands
 * the path to ApkDownloader, and in forced mode the dialog stays open after that tap.
 */
package com.zenreren.wukong.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.wukong.R;
import com.zenreren.wukong.utils.ApkDownloader;

/**
 * 版本更新框。updateForce 为 1 时是强制更新：没有取消按钮，也不能关闭。
 */
public class UpdateAppDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_update_app, container, false);
        Bundle bundle = getArguments();
        // Missing arguments or keys give an empty message and path and a non-forced dialog.
        String updateMsg = bundle == null ? "" : bundle.getString("updateMsg", "");
        final String apkPath = bundle == null ? "" : bundle.getString("updateNewApkPath", "");
        final boolean force = bundle != null && bundle.getInt("updateForce", 0) == 1;

        // Not cancelable blocks both the back key and taps outside the dialog.
        setCancelable(!force);
        ((TextView) root.findViewById(R.id.update_dialog_message)).setText(updateMsg);
        root.findViewById(R.id.update_dialog_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, and the download is skipped
                // then.
                if (getActivity() != null) {
                    new ApkDownloader(getActivity()).download(apkPath, "wukong_update.apk");
                }
                // In forced mode the dialog stays up after the tap, so the update button can be
                // pressed again.
                if (!force) {
                    dismissAllowingStateLoss();
                }
            }
        });
        View cancel = root.findViewById(R.id.update_dialog_cancel);
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
