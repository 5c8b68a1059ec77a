/*
 * Covers the login screens. The WeChat button only shows a toast when no WeChat client is
 * installed, and the phone button opens the phone login screen. Phone login rejects an empty
 * number with a toast; with a number, it stores that number as the user code, starts MainActivity
 * and finishes itself.
 */
package com.zenreren.wukong.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    @Test
    public void weChatNeedsTheWeChatAppAndPhoneOpensPhoneLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_wechat_button).performClick();
        assertEquals("您还未安装微信客户端", lastToast());
        activity.findViewById(R.id.login_phone_button).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void phoneNumberBecomesTheUserCodeAndMainOpens() {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        activity.findViewById(R.id.phone_login_button).performClick();
        // With the field still empty, the click must only show the prompt toast and not proceed.
        assertEquals("请输入手机号", lastToast());

        ((EditText) activity.findViewById(R.id.phone_login_number)).setText("13800000000");
        activity.findViewById(R.id.phone_login_button).performClick();
        // The entered phone number itself becomes the user code, without any server step shown
        // here.
        assertEquals("13800000000", UserUtils.getUserCode());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), startedClass(next));
        assertTrue(finished(activity));
    }
}
