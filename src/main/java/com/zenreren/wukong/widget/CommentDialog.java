/*
 * A no-title dialog fragment with a text box and a send button; a tap trims the input, rejects
 * empty text with a toast, and otherwise passes the caller's level and the text to the listener
 * and closes.
 */
package com.zenreren.wukong.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenreren.wukong.R;
import com.zenreren.wukong.utils.ToastUtils;

/**
 * 写评论 / 回复评论的输入框。发送时把评论级别和内容交给 SendListener。
 */
public class CommentDialog extends DialogFragment {

    public interface SendListener {
        void sendComment(int level, String content);
    }

    /**
     * Fixed at construction and passed back unchanged with each comment.
     */
    private int level;
    private String hint;
    private SendListener sendListener;

    public CommentDialog(int level, String hint, SendListener sendListener) {
        this.level = level;
        this.hint = hint;
        this.sendListener = sendListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_comment, container, false);
        final EditText editText = (EditText) root.findViewById(R.id.comment_dialog_edit);
        editText.setHint(hint);
        root.findViewById(R.id.comment_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String content = editText.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.showToast("评论内容不能为空");
                    return;
                }
                // Without a listener the text is dropped, but the dialog still closes.
                if (sendListener != null) {
                    sendListener.sendComment(level, content);
                }
                // Allowing state loss lets the dismissal go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
