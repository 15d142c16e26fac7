/*
 * Password step of a driver sign-up flow. The user types a password twice, and the matching value
 * is stored on the CarTypeEntity passed in the intent before moving on to MessageActivity. A
 * password saved earlier for the same phone number is loaded from preferences and prefilled. A
 * shared text watcher keeps the next button enabled only while both fields hold at least six
 * characters. Either the button or the keyboard's go action submits.
 */
package fenrolix.com.taxiui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.CarTypeEntity;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxiui.AppResource;

/**
 * 设置密码
 */

public class PassWodActivity extends BaseActivity {
    private Button nextButton;
    private EditText confirmEdit;
    private EditText passwordEdit;
    private PasswordTextWatcher watcher;
    /**
     * Arms the short-password toast: edits to the first field set it, and it is cleared once the
     * toast is shown from the confirm field.
     */
    private boolean hintShown;
    private CarTypeEntity carType;
    /**
     * The entry stored in preferences under the phone number, or null when none exists.
     */
    private CarTypeEntity savedCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResource.layout.activity_pass_wod);
        initTitleBar();
        initViews();
        addWatchers();
        bindListeners();
    }

    private void initViews() {
        actionBar.setTitle("设置密码");
        watcher = new PasswordTextWatcher();
        //返回上一界面
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        confirmEdit = (EditText) findViewById(AppResource.id.ed_sure_password);
        passwordEdit = (EditText) findViewById(AppResource.id.ed_set_password);
        nextButton = (Button) findViewById(AppResource.id.btn_next_start);
        if(getIntent() != null){
            carType = (CarTypeEntity) getIntent().getSerializableExtra("CAR_TYPE_ENTITY");
        }
        // carType must have arrived in the intent, since its phone number is used as the
        // preferences key.
        savedCarType = (CarTypeEntity)PreferencesUtils.getObject(carType.getPhone());
        if(savedCarType != null && savedCarType.getPwd() != null){
            // Prefilling happens before addWatchers runs in onCreate, so these setText calls do
            // not trigger the watcher or its toast.
            passwordEdit.setText(savedCarType.getPwd());
            confirmEdit.setText(savedCarType.getPwd());
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        }
    }

    private void addWatchers() {
        passwordEdit.addTextChangedListener(watcher);
        confirmEdit.addTextChangedListener(watcher);
        // The password field's IME key moves focus to the confirm field; the confirm field's go
        // key is handled in bindListeners.
        confirmEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    private void bindListeners() {
        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitPassword();
                    }
                });

        confirmEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO && nextButton.isEnabled())
                    submitPassword();

                // Returning false leaves the action unconsumed, so the default handling still runs
                // after the submit.
                return false;
            }
        });



    }

    private void submitPassword() {
        if (passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {

            if (carType != null) {
                carType.setPwd(confirmEdit.getText().toString());
            }
            //进行下一步
            Intent intent = new Intent(PassWodActivity.this, MessageActivity.class);
            intent.putExtra("CAR_TYPE_ENTITY", carType);
            startActivity(intent);
            // Preferences are written only when no entry was saved or the saved entry belongs to a
            // different phone. An existing entry for the same phone is left as it was.
            if (savedCarType == null || !TextUtils.equals(carType.getPhone(), savedCarType.getPhone())) {
                PreferencesUtils.putObject(carType.getPhone(), carType, false);
            }
            finish();

        } else {
            ToastUtils.show("输入的两个密码不匹配，请再次确认");
        }
    }


    /**
     * 输入密码与再次输入密码的监听器，修改「下一步」按钮的可用状态
     * 任一密码长度不足六位时不能进行下一步
     */

    class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The focused view decides which field was edited, since one watcher serves both
            // fields and the Editable alone does not tell them apart.
            View focus = getCurrentFocus();
            if (focus != null) {
                int id = focus.getId();
                int len1 = passwordEdit.getText().toString().length();
                int len2 = confirmEdit.getText().toString().length();
                s.toString();
                if (id == AppResource.id.ed_set_password) {

                    if (len1 >= 6 && len2 >= 6) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                    hintShown = true;
                }else if (id == AppResource.id.ed_sure_password) {
                    // Example: with a five-character password, each edit of the confirm field
                    // disables the button. The toast appears only on the first such edit after the
                    // password field was last changed.
                    if (len1 < 6) {
                        nextButton.setEnabled(false);
                        if (hintShown) {
                            ToastUtils.show("请至少输入6位密码");
                            hintShown = false;
                        }
                    } else if (len2 >= 6) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
            }
        }
    }


}
