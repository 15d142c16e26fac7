/*
 * Collects the phone number and password, checks them locally, and passes them to
 * ShortMessageActivity as the extras "phone" and "pwd"; no request is made here. The phone field
 * is prefilled from AppConfig.phone when that is set. The other two links open the reset and
 * driver-recruitment screens.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxiui.activitys.RecruitDriverActivity;

/**
 * 登录：输入手机号和密码，交给短信验证页面完成登录
 */
@PageTrack(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetText;
    private TextView registerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("登录");
        phoneInput = (EditText) findViewById(R.id.login_phone);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        forgetText = (TextView) findViewById(R.id.login_forget);
        registerText = (TextView) findViewById(R.id.login_register);
        // AppConfig.phone holds the number last saved through setPhoneNumber, so a returning
        // driver sees it already filled in.
        if (!TextUtils.isEmpty(AppConfig.phone)) {
            phoneInput.setText(AppConfig.phone);
        }
        bindListeners();
    }

    private void bindListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is trimmed but the password is not, so spaces inside a password
                // are kept as typed.
                String phone = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                // Only the length and the first character are checked: 13800000000 passes, while
                // 12 digits, or 11 starting with 2, show the phone toast.
                if (phone.length() != 11 || !phone.startsWith("1")) {
                    ToastUtils.show("请输入正确的手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show("请输入密码");
                } else {
                    // Login completes after SMS verification in ShortMessageActivity, and this
                    // page stays open underneath it.
                    Intent intent = new Intent(LoginActivity.this, ShortMessageActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("pwd", password);
                    startActivity(intent);
                }
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetCodeActivity.class));
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RecruitDriverActivity.class));
            }
        });
    }
}
