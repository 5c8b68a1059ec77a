/*
 * A bottom sheet of share buttons set up from fragment arguments: "shareText" replaces the
 * layout's text when non-empty, and "share_qq_flag" controls the QQ button. A tap maps the button
 * id to a target string, hands it to the listener and closes the dialog; the strings are the ones
 * AndroidJsUtils.share compares.
 */
package com.zenreren.wukong.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.wukong.R;

/**
 * 底部分享面板：微信好友、朋友圈，以及 share_qq_flag 为 "1" 时的 QQ。
 * 点击后把分享目标（"wechat"、"wxcircle"、"qq"）交给 OnShareBoardClickListener。
 */
public class ShareBottomDialog extends DialogFragment implements View.OnClickListener {

    public interface OnShareBoardClickListener {
        void onShareTargetClick(View view, String target);
    }

    /**
     * Optional; without it a tap only closes the dialog.
     */
    private OnShareBoardClickListener onShareBoardClickListener;

    public void setOnShareBoardClickListener(OnShareBoardClickListener listener) {
        this.onShareBoardClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share_bottom, container, false);
        Bundle bundle = getArguments();
        String shareText = bundle == null ? null : bundle.getString("shareText");
        String qqFlag = bundle == null ? null : bundle.getString("share_qq_flag");

        TextView textView = (TextView) root.findViewById(R.id.share_dialog_text);
        if (shareText != null && !"".equals(shareText)) {
            textView.setText(shareText);
        }
        root.findViewById(R.id.share_dialog_wechat).setOnClickListener(this);
        root.findViewById(R.id.share_dialog_moments).setOnClickListener(this);
        View qq = root.findViewById(R.id.share_dialog_qq);
        // Only the exact string "1" shows QQ; null or any other value hides it.
        qq.setVisibility("1".equals(qqFlag) ? View.VISIBLE : View.GONE);
        qq.setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is sized here, once it exists, to sit at the bottom at full screen
        // width.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        String target;
        int id = v.getId();
        // Only these three views get this listener, so any id besides the two WeChat buttons is
        // the QQ one.
        if (id == R.id.share_dialog_wechat) {
            target = "wechat";
        } else if (id == R.id.share_dialog_moments) {
            target = "wxcircle";
        } else {
            target = "qq";
        }
        if (onShareBoardClickListener != null) {
            onShareBoardClickListener.onShareTargetClick(v, target);
        }
        // Dismissing with state loss allowed still works after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
