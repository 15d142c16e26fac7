/*
 * Walks new drivers through registration: the recruit screen's type grid, the code screen, the
 * password screen and the MessageActivity form, whose fields open picker activities or popups.
 * Pickers opened for a result are closed with driver.result(form, picker), which hands their
 * answer back to the form. Popups are reached as the application's most recent PopupWindow. Codes
 * come from driver.smsCode for the phone being used. Every picture is the same generated JPEG,
 * passed through the image picker. The first test goes on to log in with the new account. The
 * others check the taxi form's company and city pickers, and the refusal of a phone that already
 * has an account.
 */
package fenrolix.com.taxiui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.ShortMessageActivity;
import fenrolix.com.taxilibrary.activitys.CarTypeSelectActivity;
import fenrolix.com.taxilibrary.activitys.bank.BankAddActivity;
import fenrolix.com.taxilibrary.view.multi_image_selector.ImageSelectorActivity;
import fenrolix.com.taxiui.activitys.CarMessageActivity;
import fenrolix.com.taxiui.activitys.MessageActivity;
import fenrolix.com.taxiui.activitys.PassWodActivity;
import fenrolix.com.taxiui.activitys.RecruitDriverActivity;
import fenrolix.com.taxiui.activitys.ShortSMSActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driver registration, from the login screen's 注册成为司机 to the submitted form. The
 * pictures come through the image picker, which the system's chooser answers with a file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {
    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void specialCarDriverRegistersAndLogsIn() throws Exception {
        String phone = "13800138401";
        // Position 1 on the type grid leads to the special-car form; the taxi test uses position
        // 0.
        toCodeScreen(1);
        typeFocused(R.id.et_regist_phone, phone);
        driver.click(R.id.btn_regist_test);
        // The code is taken from the servers for this phone, so the test does not depend on a
        // fixed code.
        typeFocused(R.id.et_regist_testnumber, driver.smsCode(phone));
        driver.click(R.id.btn_regist_start);
        driver.next(PassWodActivity.class);
        typeFocused(R.id.ed_set_password, "112233");
        typeFocused(R.id.ed_sure_password, "112233");
        driver.click(R.id.btn_next_start);

        final MessageActivity form = driver.next(MessageActivity.class);
        driver.type(R.id.ui_editview_name, "赵小明");
        driver.type(R.id.ui_editview_num, "440301199001011234");
        driver.click(R.id.tv_pro_value);
        AdapterView<?> provinces = (AdapterView<?>) popup().getContentView().findViewById(R.id.listview);
        // Row 1 of the province popup sets the plate prefix to 京.
        provinces.performItemClick(provinces.getChildAt(1), 1, 1);
        assertEquals("京", driver.text(R.id.tv_pro_value));
        driver.type(R.id.ui_editview_car_num, "B6N88T");

        driver.click(R.id.ui_editview_cartype);
        Activity carTypes = driver.next(CarTypeSelectActivity.class);
        // The car types arrive in a server reply, so the test waits for a non-empty list before
        // picking from it.
        driver.waitFor("the car types (11006)", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ((AdapterView<?>) driver.current.findViewById(R.id.country_lvcountry)).getCount() > 0;
            }
        });
        // The group at position 1, then the first child under it, together give 专车-标准型, as
        // asserted below.
        driver.item(R.id.country_lvcountry, 1);
        driver.item(R.id.child_list, 0);
        driver.result(form, carTypes);
        assertEquals("专车-标准型", driver.text(R.id.ui_editview_cartype));

        driver.click(R.id.ui_editview_carcolor);
        Activity colours = driver.next(CarMessageActivity.class);
        // The colour at row 2; only the return to the form is checked, not the colour shown.
        driver.item(R.id.lv_car_color, 2);
        driver.result(form, colours);

        driver.click(R.id.ui_editview_day);
        // Confirms the date popup with whatever date it shows by default.
        popupClick(R.id.btn_datetime_sure);

        driver.click(R.id.bank_card_tips_password);
        Activity bank = driver.next(BankAddActivity.class);
        EditText card = (EditText) bank.findViewById(R.id.et_bankadd);
        // The card number is appended one digit at a time, like keystrokes, instead of being set
        // all at once. The bank name is filled in afterwards, so the test waits for it.
        card.requestFocus();
        for (char digit : "6222020200998877665".toCharArray()) {
            card.append(String.valueOf(digit));
        }
        driver.waitFor("the card's bank", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return driver.text(R.id.tv_bankadd_bankname).length() > 0;
            }
        });
        driver.click(R.id.btn_bankadd);
        driver.result(form, bank);
        driver.click(R.id.bank_card_belong_password);
        // Confirms this popup with its default selection.
        popupClick(R.id.btn_car_sure);

        // The same picture is used for all four uploads.
        File picture = picture();
        // The head photo opens the picker directly, while each of the other three images first
        // shows a popup whose up_image button opens the picker.
        driver.click(R.id.bg_driver_head);
        upload(form, picture);
        for (int id : new int[]{R.id.iv_ui_driver, R.id.iv_ui_driving, R.id.iv_ui_driver_car}) {
            driver.click(id);
            popupClick(R.id.up_image);
            upload(form, picture);
        }
        driver.save(form);
        driver.click(R.id.btn_ui_add);
        waitForDialog("请求已提交，三个工作日内将以短息通知,请注意查收");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.waitFor("the form to close", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return form.isFinishing();
            }
        });
        // back on the login screen, the new driver logs in with the password set while registering
        assertTrue(driver.current instanceof LoginActivity);
        driver.type(R.id.login_phone, phone);
        driver.type(R.id.login_password, "112233");
        driver.click(R.id.login_button);
        // Logging in with the new account goes through the code screen before reaching home.
        driver.next(ShortMessageActivity.class);
        driver.type(R.id.et_shortmessage_test, driver.smsCode(phone));
        driver.click(R.id.btn_shortmessage);
        driver.next(HomeActivity.class);
    }

    @Test
    public void taxiFormTakesTheCompanyAndTheCarsCity() {
        String phone = "13800138402";
        // Position 0 picks the taxi type, whose form has the company and city fields used below.
        toCodeScreen(0);
        typeFocused(R.id.et_regist_phone, phone);
        driver.click(R.id.btn_regist_test);
        typeFocused(R.id.et_regist_testnumber, driver.smsCode(phone));
        driver.click(R.id.btn_regist_start);
        driver.next(PassWodActivity.class);
        typeFocused(R.id.ed_set_password, "445566");
        typeFocused(R.id.ed_sure_password, "445566");
        driver.click(R.id.btn_next_start);
        MessageActivity form = driver.next(MessageActivity.class);

        driver.click(R.id.ui_car_belong_company);
        final Activity companies = driver.next(CarMessageActivity.class);
        // The company list also comes from a server reply, so row 2 is picked only after the list
        // has loaded.
        driver.waitFor("the companies (11005)", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ((AdapterView<?>) companies.findViewById(R.id.lv_car_color)).getCount() > 0;
            }
        });
        driver.item(R.id.lv_car_color, 2);
        driver.result(form, companies);
        // Row 2 of the loaded list is the company shown here.
        assertEquals("广州市羊城出租汽车有限公司", driver.text(R.id.ui_car_belong_company));

        driver.click(R.id.ui_car_belong_city);
        // The city popup is accepted as is, and its default gives the three-level place asserted
        // below.
        popupClick(R.id.btn_car_sure);
        assertEquals("浙江省杭州市上城区", driver.text(R.id.ui_car_belong_city));
    }

    @Test
    public void registeredPhoneIsRefused() {
        // This phone already has an account, so registering with it must be refused.
        String phone = "13800138000";
        final ShortSMSActivity sms = toCodeScreen(0);
        typeFocused(R.id.et_regist_phone, phone);
        driver.click(R.id.btn_regist_test);
        // the code is not read: 30 s later the screen offers a voice code (11004)
        driver.waitFor("the voice code link", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return sms.findViewById(R.id.tv_regist_noget).getVisibility() == View.VISIBLE;
            }
        });
        driver.click(R.id.tv_regist_noget);
        waitForDialog("语音验证码已发送，请注意接听来电");
        typeFocused(R.id.et_regist_testnumber, driver.smsCode(phone));
        driver.click(R.id.btn_regist_start);
        // The refusal closes the code screen and returns to login, showing the toast asserted
        // below.
        driver.waitFor("the answer (11002)", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return sms.isFinishing();
            }
        });
        assertEquals("账号已存在，请直接登陆", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof LoginActivity);
    }

    /** From the start to the recruit screen, where the driver type at this position is picked. */
    private ShortSMSActivity toCodeScreen(int driverType) {
        // Starts the app from scratch, so each test reaches the recruit screen by the same path.
        driver.start();
        driver.next(LoginActivity.class);
        driver.click(R.id.login_register);
        driver.next(RecruitDriverActivity.class);
        driver.item(R.id.gv_selecct_type, driverType);
        return driver.next(ShortSMSActivity.class);
    }

    /** Answers the picker's chooser with the picture and waits for its upload (11001). */
    private void upload(Activity form, File picture) {
        ImageSelectorActivity selector = driver.next(ImageSelectorActivity.class);
        // The picker starts the system chooser for a result. The test answers it directly with the
        // file's Uri, as if a picture had been chosen.
        Intent chooser = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(selector).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // After the result reaches the form, the latest dialog is taken to be the upload's
        // progress dialog, and the wait ends when it is no longer showing.
        driver.result(form, selector);
        final Dialog progress = ShadowDialog.getLatestDialog();
        driver.waitFor("the upload", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !progress.isShowing();
            }
        });
    }

    private File picture() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // A solid-colour 64×48 image written as a JPEG at quality 90. The try block closes the
        // stream before the file is returned.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private PopupWindow popup() {
        // Robolectric keeps the last PopupWindow shown anywhere in the app, so each call here must
        // come right after the click that opened the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void popupClick(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    /** Waits for the dialog shown last to tell this message. */
    private void waitForDialog(final String text) {
        driver.waitFor("the dialog " + text, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // If there is no dialog, or it has no standard message view, the check returns
                // false and the wait continues.
                TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                return message != null && text.equals(message.getText().toString());
            }
        });
    }

    private void typeFocused(int id, String text) {
        // The field is focused before the text goes in, so the field being typed into is the
        // focused one.
        driver.current.findViewById(id).requestFocus();
        driver.type(id, text);
    }
}
