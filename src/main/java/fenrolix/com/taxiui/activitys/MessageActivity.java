/*
 * Collects a driver's registration details on one Android screen, keeps them in a CarTypeEntity,
 * and submits that entity to the server. onCreate runs initViews, then setupPopups, then
 * bindListeners. initViews loads the entity from the intent and, when one exists, a draft stored
 * under its phone, then fills the widgets from that draft. Most clicks and editor actions first
 * call saveFields, which copies the widgets and cached picker values into the entity and stores it
 * again, so the draft follows the screen. Popups (date, region, province spinner, image source)
 * and child activities feed values back through ClickHandler and onActivityResult. Chosen photos
 * are downscaled, rotated, uploaded, and their returned URLs written into the entity.
 */
package fenrolix.com.taxiui.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.CarTypeSelectActivity;
import fenrolix.com.taxilibrary.activitys.bank.BankAddActivity;
import fenrolix.com.taxilibrary.bean.CarTypeEntity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.ImageUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.view.multi_image_selector.ImageSelector;
import fenrolix.com.taxilibrary.view.wheelview.WheelView;
import fenrolix.com.taxiui.R;
import fenrolix.com.taxiui.view.CircleImageView;
import fenrolix.com.taxiui.view.ImagePopupWindow;
import fenrolix.com.taxiui.view.picker.RegionPickerPopup;
import fenrolix.com.taxiui.view.picker.DateTimePopup;
import fenrolix.com.taxiui.view.spinner.SpinnerBaseAdapter.ItemClickListener;
import fenrolix.com.taxiui.view.spinner.SpinnerPopup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements ItemClickListener {
    /**
     * The entity being edited. It starts as the CAR_TYPE_ENTITY extra and is replaced by the
     * stored draft when one exists; saveFields and the upload callback write into it and store it
     * under its phone.
     */
    private CarTypeEntity carEntity;
    /**
     * The bank and area popups share the same confirm and cancel button ids. This flag records
     * which one was opened last: true for the bank popup, false for the area popup.
     */
    private boolean pickingBank = false;
    /**
     * The draft read from preferences under the extra's phone. It is non-null only when such a
     * draft exists, and fillFields populates the screen only in that case.
     */
    private CarTypeEntity savedEntity;
    /**
     * The root layout. Every popup is shown against it through findViewById(R.id.ui_linear).
     */
    private LinearLayout contentLayout;//父容器
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private DateTimePopup datePopup;
    private ImagePopupWindow imageSourcePopup;
    private RegionPickerPopup bankPopup;
    private RegionPickerPopup areaPopup;
    private ImageButton dropdownButton;
    private Button addButton;
    private SpinnerPopup provincePopup;
    private TextView provinceText;
    private TextView registDateText;
    private ImageView driverImage;
    private ImageView superviseImage;
    private ImageView drivingImage;
    private ImageView overlayImage;

    /**
     * The "item" value from the last upload response whose state was 1.
     */
    private String uploadedUrl;
    /**
     * The upload kind sent with the image and used as the saved file's name prefix. The value
     * "avatar" also selects the avatar placeholder when decoding fails.
     */
    private String imageType;
    // for imageselector
    private ArrayList<String> selectedImages;

    private EditText nameEdit;
    private EditText idNumberEdit;
    private EditText bankNameEdit;

    private EditText carNumberEdit;
    private TextView carTypeText;

    private ImageView driverCarImage;
    private CircleImageView headImage;

    private TextView carColorText;
    private TextView bankCardNumberText;
    private TextView companyText;
    private TextView workNumText;
    private TextView superviseStartText;
    private TextView completeText;
    private TextView makeMessageText;
    private TextView bankCardBelongText;
    private TextView carCityText;
    private TextView superviseCardText;

    private Context context;
    private ImageView driverMessageImage;
    private LinearLayout left_style1;
    private LinearLayout left_style2;

    private LinearLayout left_style4;
    private LinearLayout left_style5;
    private LinearLayout left_style6;
    private LinearLayout supervise_layout;
    private View line_gray1;
    private View line_gray2;
    private View line_gray4;
    private View line_gray5;
    private View line_gray6;
    /**
     * Taken from carEntity in initViews and sent as the phone parameter of every image upload.
     */
    private String phone;
    /**
     * The value "1" keeps the supervise-card rows visible; any other value, including null, hides
     * them and keeps the first two rows instead.
     */
    private String serviceType;

    /**
     * Filled from R.array.provinces in setupPopups. It is the spinner's data, and positions
     * reported by the spinner index into it.
     */
    private List<String> provinces = new ArrayList<String>();

    private ClickHandler clickHandler;
    /**
     * Entries 0 to 3 line up with image_resid and with imageIndex 0 to 3: supervise card, driver
     * licence, driving licence, driver with car.
     */
    private String[] image_tips = new String[]{"1.请按照示例图提交监督卡（正面）",
            "1.请按照示例图提交驾驶证（黑本）", "1.请按照示例图提交行驶证（蓝本）", "1.必须是人车正面合影照"};
    /**
     * Sample images shown in the image-source popup. Each one sits at the same index as its tip in
     * image_tips.
     */
    private int[] image_resid = new int[]{R.mipmap.img_jdc,
            R.mipmap.img_dl, R.mipmap.img_vl, R.mipmap.img_rc_car};
    /**
     * 日期目标取值
     */
    protected int pickerTarget = 0;
    /**
     * 待选取图片类型
     */
    protected int imageIndex = 0;

    /**
     * Resolves which entity to edit, binds all views, hides the rows that do not apply to the
     * service type, and then copies any draft into the widgets.
     */
    private void initViews() {
        actionBar.setTitle("招募司机");
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        if(getIntent()!=null){
            carEntity=(CarTypeEntity) getIntent().getSerializableExtra("CAR_TYPE_ENTITY");
        }
        // The extra is used to look up the draft saved under its phone. A stored draft then
        // replaces carEntity; with no draft the extra itself is kept.
        if(carEntity!=null){
            savedEntity=(CarTypeEntity)PreferencesUtils.getObject(carEntity.getPhone());
        }
        if(savedEntity!=null){
            carEntity=savedEntity;
        }
        // Only the draft or the extra can supply phone and serviceType. If neither exists, both
        // stay null.
        if(carEntity!=null){
            phone=carEntity.getPhone();
            serviceType=carEntity.getServiceType();
        }
        nameEdit = (EditText) findViewById(R.id.ui_editview_name);//姓名
        idNumberEdit = (EditText) findViewById(R.id.ui_editview_num);//身份证

        carNumberEdit = (EditText) findViewById(R.id.ui_editview_car_num);//车牌号
        carTypeText = (TextView) findViewById(R.id.ui_editview_cartype);//车型号
        registDateText = (TextView) findViewById(R.id.ui_editview_day);//注册日期

        superviseImage = (ImageView) findViewById(R.id.iv_ui_supervise);//监督照
        driverImage = (ImageView) findViewById(R.id.iv_ui_driver);//驾驶照
        drivingImage = (ImageView) findViewById(R.id.iv_ui_driving);//行驶照
        driverCarImage = (ImageView) findViewById(R.id.iv_ui_driver_car);//司机与车
        headImage = (CircleImageView) findViewById(R.id.bg_driver_head);//头像
        overlayImage = (ImageView) findViewById(R.id.overlay);

        addButton = (Button) findViewById(R.id.btn_ui_add);
        provinceText = (TextView) findViewById(R.id.tv_pro_value);
        dropdownButton = (ImageButton) findViewById(R.id.bt_dropdown);
        contentLayout = (LinearLayout) findViewById(R.id.ui_linear);
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        completeText = (TextView) findViewById(R.id.tv_line_iscomplete);//完善资料
        makeMessageText=(TextView)findViewById(R.id.tv_make_message);
        superviseStartText = (TextView) findViewById(R.id.supervise_start_time);//监督开始时间
        bankCardBelongText = (TextView) findViewById(R.id.bank_card_belong_password);//开户行归属地
        carCityText = (TextView) findViewById(R.id.ui_car_belong_city);//归属地
        carColorText = (TextView) findViewById(R.id.ui_editview_carcolor);//颜色

        superviseCardText = (TextView) findViewById(R.id.iv_supervise_card);
        bankCardNumberText = (TextView) findViewById(R.id.bank_card_tips_password);//储蓄卡号
        companyText = (TextView) findViewById(R.id.ui_car_belong_company);//公司
        workNumText = (TextView) findViewById(R.id.ui_editview_work_num);//工作证号
        bankNameEdit = (EditText) findViewById(R.id.bank_name_tips_password);//银行名字

        driverMessageImage=(ImageView)findViewById(R.id.iv_driver_message);
        left_style1 = (LinearLayout) findViewById(R.id.message_linelayout_style1);
        left_style2 = (LinearLayout) findViewById(R.id.message_linelayout_style2);
        left_style4 = (LinearLayout) findViewById(R.id.message_linelayout_style4);
        left_style5 = (LinearLayout) findViewById(R.id.message_linelayout_style5);
        left_style6 = (LinearLayout) findViewById(R.id.message_linelayout_style6);
        supervise_layout= (LinearLayout) findViewById(R.id.rl_supervise_message);

        line_gray1=(View)findViewById(R.id.line_gray1);
        line_gray2=(View)findViewById(R.id.line_gray2);
        line_gray4=(View)findViewById(R.id.line_gray4);
        line_gray5=(View)findViewById(R.id.line_gray5);
        line_gray6=(View)findViewById(R.id.line_gray6);
        // For example, serviceType "1" hides style rows 1 and 2 and their dividers. "2" or null
        // hides rows 4 to 6, the supervise layout, the supervise card text and image, and dividers
        // 4 to 6.
        if(TextUtils.equals(serviceType, "1")){
            left_style1.setVisibility(View.GONE);
            left_style2.setVisibility(View.GONE);
            line_gray1.setVisibility(View.GONE);
            line_gray2.setVisibility(View.GONE);
        }else{
            left_style4.setVisibility(View.GONE);
            left_style5.setVisibility(View.GONE);
            left_style6.setVisibility(View.GONE);
            supervise_layout.setVisibility(View.GONE);
            superviseCardText.setVisibility(View.GONE);
            superviseImage.setVisibility(View.GONE);
            line_gray4.setVisibility(View.GONE);
            line_gray5.setVisibility(View.GONE);
            line_gray6.setVisibility(View.GONE);
        }
        // Must come after every findViewById above, because fillFields writes straight into these
        // widgets.
        fillFields();
    }

    /**
     * Spinner callback target: shows the province at the chosen position as the plate prefix.
     * Negative positions are ignored.
     */
    private void showProvince(int whichProvince) {
        if (whichProvince < 0 || whichProvince > provinces.size()) return;

        String province = provinces.get(whichProvince);
        provinceText.setText(province);
    }

    /**
     * Saves the form first so the draft is stored before the network call. The bitmap is written
     * to a file named imageType plus the current millis plus ".jpg", for example
     * DRIVER_LICENSE<millis>.jpg. With a null bitmap nothing is uploaded and no dialog appears.
     */
    private void uploadImage(Bitmap bm) {
        saveFields();
        Logger.e(TAG, phone + "userInfo intent mBitmap " + imageType + ".jpg");
        if (bm != null) {
            File file = ImageUtils.saveBitmapFile(bm, imageType + System.currentTimeMillis() + ".jpg");
            showProgressDialog();
            ApiService.getInstance().uploadDriverImage(file, imageType, phone, new ApiService.Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String message) {
                    dismissProgressDialog();
                    ToastUtils.show("图片上传失败,请稍后重试");
                    Logger.e(TAG, "userInfo uploadHeadImage error :" + message);
                }

                @Override
                public void onResponse(JSONObject response) {
                    Logger.e(TAG, "userInfo uploadHeadImage: " + response.toString());
                    // State 1 is the success case. imageIndex picks the entity field for the URL:
                    // 0 supervise, 1 driver qualification, 2 driving licence, 3 car and person, 4
                    // avatar. It is read when the response arrives, not when the upload started.
                    if (response.optInt("state") == 1) {
                        uploadedUrl = response.optString("item");
                        switch (imageIndex) {
                            case 0:
                                carEntity.setTaxiSuperviseUrl(uploadedUrl);
                                break;
                            case 1:
                                carEntity.setDriverQualificationUrl(uploadedUrl);
                                break;
                            case 2:
                                carEntity.setDrivingLicenseUrl(uploadedUrl);
                                break;
                            case 3:
                                carEntity.setCarAndPersonUrl(uploadedUrl);
                                break;
                            case 4:
                                carEntity.setAvatar(uploadedUrl);
                                break;
                        }
                        // Stores the entity with the same false flag that saveFields uses, so the
                        // new URL joins the draft at once.
                        PreferencesUtils.putObject(carEntity.getPhone(), carEntity, false);
                        dismissProgressDialog();

                    } else {
                        // The progress dialog is dismissed on this branch as well.
                        dismissProgressDialog();
                        ToastUtils.show("图片上传失败,请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * Sends the entity to the registration endpoint. On state 1 it stores the entity with the flag
     * true and shows a dialog that cannot be cancelled; its only button finishes the activity. On
     * any error the user gets a toast and stays on the form, so they can retry.
     */
    private void submitRegist(final CarTypeEntity entity) {
        ApiService.getInstance().submitRegistMessage(entity, new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String message) {
                Logger.e("error", "error" + message);
                ToastUtils.show("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("success", response.toString());
                if (response.optInt("state") == 1) {
                    PreferencesUtils.putObject(entity.getPhone(), entity, true);
                    // Uses the activity saved in the context field as the dialog's owner.
                    new AlertDialog.Builder(context).setTitle("提示:")
                            .setMessage("请求已提交，三个工作日内将以短息通知,请注意查收")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setCancelable(false).show();
                } else {
                    ToastUtils.show("服务器异常，请稍后重试.如有疑问,请联系客服");
                }
            }
        });
    }

    /**
     * Changes the whole window's alpha: 0.45 while a popup is open, 1.0 when it closes. The
     * dim-behind flag is added on every call, including restores.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Runs only when a draft exists. It copies the draft into the widgets and into the cached
     * picker fields, because saveFields later writes those cached fields, not widget text, back
     * into the entity.
     */
    private void fillFields() {
        if (savedEntity != null) {
            // populate values
            nameEdit.setText(savedEntity.getName());     //姓名
            idNumberEdit.setText(savedEntity.getIdNumber());  //身份证号

            carNumberEdit.setText(savedEntity.getCarNumber());//车牌号
            carTypeText.setText(savedEntity.getCarType());    //车型
            registDateText.setText(savedEntity.getRegistRationDate());  //注册日期

            superviseStartText.setText(savedEntity.getTaxiSuperviseStartTime());//监督开始时间
            carColorText.setText(savedEntity.getCarColor());//车颜色
            bankCardNumberText.setText(savedEntity.getBankCard());//银行卡卡号
            companyText.setText(savedEntity.getTaxiCompanyName());//车管公司
            workNumText.setText(savedEntity.getTaxiServeNumber());//服务证号
            bankNameEdit.setText(savedEntity.getBankName());//银行名字
            // The car region text is built only when both parts are present, as province followed
            // by city.
            if (savedEntity.getCarProvince() != null && savedEntity.getCarCity() != null) {
                carCityText.setText(savedEntity.getCarProvince() + savedEntity.getCarCity());//车归属地
            }
            // Whenever savedEntity is non-null, initViews has already set carEntity to the same
            // object, so the city comes from the draft.
            if (savedEntity.getBankProvince() != null) {
                bankCardBelongText.setText(savedEntity.getBankProvince() + carEntity.getBankCity());//银行卡归属地
            }
            // The stored car number is the province prefix followed by the plate, and this splits
            // it again. For example, "X12345" puts "X" into provinceText and "12345" into the edit
            // box, replacing the full text set above.
            if(savedEntity.getCarNumber()!=null){
                carNumberEdit.setText(savedEntity.getCarNumber().substring(1));
                provinceText.setText(savedEntity.getCarNumber().substring(0,1));
            }
            // These cached values are what saveFields copies into the entity. Without them, the
            // next save would overwrite the draft's car type, color and id with null.
            carType=savedEntity.getCarType();
            carColor=savedEntity.getCarColor();
            carId=savedEntity.getCarId();
            bankCity=savedEntity.getBankCity();
            bankProvince=savedEntity.getBankProvince();
            carCity=savedEntity.getCarCity();
            carProvince=savedEntity.getCarProvince();
            carCityCode=savedEntity.getCarCityCode();

            // carEntity is the same object as savedEntity here, so these calls write back values
            // the entity already holds.
            carEntity.setBankCity(bankCity);
            carEntity.setBankProvince(bankProvince);
            carEntity.setCarCity(carCity);
            carEntity.setCarProvince(carProvince);
            carEntity.setCarCityCode(carCityCode);

            // Restores the company id so that saveFields keeps it.
            taxiCompany=savedEntity.getTaxiCompany();
        }
    }


    /**
     * Cached picker results. bankProvince, bankCity, carProvince, carCity and carCityCode are set
     * only by fillFields. carColor, carType, carId and taxiCompany are also set by
     * onActivityResult, and saveFields copies them into carEntity.
     */
    private String bankProvince;
    private String bankCity;
    private String carProvince;
    private String carCity;
    private String carCityCode;
    private String carColor;
    private String taxiCompany;
    private String companyName;
    private String carType;
    private String carId;
    /**
     * Copies the current screen into carEntity and stores it under its phone with the flag false.
     * It runs at the start of every ClickHandler click and after every editor action, so the
     * stored draft matches the last interaction. Some fields are set twice; the later call wins.
     */
    private void saveFields() {
        // Appending "" turns the Editable into a String. An empty field gives "", not null.
        carEntity.setName(nameEdit.getText() + "");//司机姓名
        carEntity.setIdNumber(idNumberEdit.getText() + "");//身份证号
        carEntity.setBankName(bankNameEdit.getText() + "");//开户银行
        carEntity.setTaxiServeNumber(workNumText.getText() + "");//工作证号

        carEntity.setRegistRationDate(registDateText.getText().toString());//注册日期
        carEntity.setTaxiSuperviseStartTime(superviseStartText.getText().toString());//监督卡开始时间
        carEntity.setCarColor(carColor);//车的颜色
        carEntity.setBankCard(bankCardNumberText.getText().toString());//银行卡卡号
        carEntity.setTaxiCompany(taxiCompany);//车管公司

        carEntity.setTaxiCompanyName(companyText.getText()+"");//车管公司

        carEntity.setCarId(carId);//车id
        carEntity.setCarType(carType);//车型
        carEntity.setCarColor(carColor);//车的颜色
        // Keeps the bank name only up to and including the first "银行". For example, "ABC银行XYZ"
        // gives index 3 and keeps substring(0,5), which is "ABC银行". Text without that word is kept
        // whole.
        int index=bankNameEdit.getText().toString().indexOf("银行");
        if(index==-1){
            carEntity.setBankName(bankNameEdit.getText().toString());//银行名字
        }else{
            if(bankNameEdit.getText().toString().length()>=index+2)
            carEntity.setBankName(bankNameEdit.getText().toString().substring(0,index+2));//银行名字
        }

        carEntity.setTaxiServeNumber(workNumText.getText().toString());//工作证号
        // Rebuilds the car number as the province prefix plus the upper-cased plate. For example,
        // "X" and "ab123" become "XAB123", the form that fillFields splits again.
        carEntity.setCarNumber(provinceText.getText().toString()+carNumberEdit.getText().toString().toUpperCase());

        PreferencesUtils.putObject(carEntity.getPhone(), carEntity, false);
    }

    /**
     * The order matters. initViews needs the layout and sets carEntity. setupPopups passes
     * carEntity and the views to the popups. bindListeners needs clickHandler and the popups that
     * setupPopups creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msmcode);
        this.context = this;
        initTitleBar();
        initViews();
        setupPopups();
        bindListeners();
    }

    /**
     * SpinnerPopup reports the chosen position here; it maps to the same index in provinces.
     */
    @Override
    public void onItemClick(int position) {
        showProvince(position);
    }


    /**
     * The single click listener for the form views and for the popup buttons, because every popup
     * is built with this same instance. Every branch runs after saveFields, so even opening a
     * picker stores the draft.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            saveFields();
            if (id == R.id.tv_pro_value || id == R.id.bt_dropdown) {
                // province
                showProvincePopup();
                // Hides the keyboard so it does not cover the spinner drop-down.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else if (id == R.id.ui_editview_day || id == R.id.supervise_start_time) {
                //下面的日期选择
                if (datePopup != null) {
                    setWindowAlpha(0.45f);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    datePopup.showAtLocation(findViewById(R.id.ui_linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    if (id == R.id.ui_editview_day) {
                        pickerTarget = 102;
                    }  else if (id == R.id.supervise_start_time) {
                        pickerTarget = 103;
                    }
                }

            } else if (id == R.id.btn_datetime_sure) {
                //日期选择确定
                if (datePopup != null) {
                    // setCompoundDrawables uses the drawable's existing bounds, so they are set
                    // from its minimum size first; without this the drawable has no size. It
                    // replaces any left icon on the filled text.
                    Drawable drawableProvice = getResources().getDrawable(R.mipmap.touming);
                    drawableProvice.setBounds(0, 0, drawableProvice.getMinimumWidth(), drawableProvice.getMinimumHeight());
                    // Saves again because the saveFields at the top of onClick ran before the new
                    // date text was set.
                    if (pickerTarget == 102) {
                        registDateText.setText(datePopup.getDay());
                        saveFields();
                    } else if (pickerTarget == 103) {
                        superviseStartText.setText(datePopup.getDay());
                        saveFields();
                        superviseStartText.setCompoundDrawables(drawableProvice, null, null, null);
                    }
                    setWindowAlpha(1.0f);
                }
            } else if (id == R.id.btn_datetime_cancel) {
                //日期确定取消
                if (datePopup != null) {
                    setWindowAlpha(1.0f);
                    datePopup.dismiss();
                }
            } else if (id == R.id.iv_ui_supervise || id == R.id.iv_ui_driver || id == R.id.iv_ui_driving
                    || id == R.id.iv_ui_driver_car) {
                //  影印件   监督卡 驾驶证 行驶证 司机车
                if (imageSourcePopup != null) {
                    String tip = "";
                    int resource = 0;
                    if (id == R.id.iv_ui_supervise) {
                        tip = image_tips[0];
                        resource = image_resid[0];
                        imageIndex = 0;
                        imageType = "SUPERVISE_CARD";
                    } else if (id == R.id.iv_ui_driver) {
                        tip = image_tips[1];
                        resource = image_resid[1];
                        imageIndex = 1;
                        imageType = "DRIVER_LICENSE";
                    } else if (id == R.id.iv_ui_driving) {
                        tip = image_tips[2];
                        resource = image_resid[2];
                        imageIndex = 2;
                        imageType = "DRIVING_LICENSE";
                    } else if (id == R.id.iv_ui_driver_car) {
                        tip = image_tips[3];
                        resource = image_resid[3];
                        imageIndex = 3;
                        imageType = "DRIVER_CAR";
                    }
                    setWindowAlpha(0.45f);
                    imageSourcePopup.setTips(tip, resource);
                    imageSourcePopup.showAtLocation(findViewById(R.id.ui_linear), Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                }

            } else if (id == R.id.up_image) {
                // 选取图片
                if (imageSourcePopup != null) {
                    setWindowAlpha(1.0f);
                    imageSourcePopup.dismiss();
                    ImageSelector.create(context)
                            .showCamera(true) // 是否显示拍摄图片
                            .single() // 单选
                            .origin(selectedImages) // 原始数据集
                            .start(MessageActivity.this, imageIndex);
                }
            } else if (id == R.id.ui_editview_cartype) {
                // The current entity goes to the car type picker, and its result returns under
                // request code 11000.
                Intent intent = new Intent(MessageActivity.this, CarTypeSelectActivity.class);
                intent.putExtra("CAR_TYPE_ENTITY",carEntity);
                startActivityForResult(intent, 11000);
            } else if (id == R.id.bank_card_belong_password) {
                // 开户行归属地
                if (bankPopup != null) {
                    setWindowAlpha(0.45f);
                    // Marks the bank popup as open so that the shared confirm and cancel buttons
                    // act on it.
                    pickingBank = true;
                    bankPopup.showAtLocation(findViewById(R.id.ui_linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } else if (id == R.id.btn_car_sure) {
                // 车/银行确定
                if (pickingBank) {
                    bankCardBelongText.setText(bankPopup.getData());
                    setWindowAlpha(1.0f);
                    bankPopup.dismiss();
                } else {
                    carCityText.setText(areaPopup.getData());
                    setWindowAlpha(1.0f);
                    areaPopup.dismiss();
                    Drawable drawableProvice1 = getResources().getDrawable(R.mipmap.touming);
                    drawableProvice1.setBounds(0, 0, drawableProvice1.getMinimumWidth(), drawableProvice1.getMinimumHeight());
                    carCityText.setCompoundDrawables(drawableProvice1, null, null, null);

                }
            } else if (id == R.id.btn_car_cancel) {
                // 关闭车/银行选择框
                if (pickingBank) {
                    if (bankPopup != null) {
                        setWindowAlpha(1.0f);
                        bankPopup.dismiss();
                    }
                } else if (areaPopup != null) {
                    setWindowAlpha(1.0f);
                    areaPopup.dismiss();
                }

            } else if (id == R.id.ui_car_belong_city) {
                // 归属地
                if (areaPopup != null) {
                    // Clears the flag so the shared buttons act on the area popup.
                    pickingBank = false;
                    setWindowAlpha(0.45f);
                    areaPopup.showAtLocation(findViewById(R.id.ui_linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if (id == R.id.ui_editview_carcolor) {

                // The color is returned under request code 11003. The company branch below starts
                // the same activity without this extra, under 11005.
                Intent intent = new Intent(context, CarMessageActivity.class);
                intent.putExtra("CAR_COLOR", 11003);
                startActivityForResult(intent, 11003);
            } else if (id == R.id.bg_driver_head) {
                // 司机头像
                imageIndex = 4;
                imageType = "avatar";
                ImageSelector.create(context)
                        .showCamera(true) // 是否显示拍摄图片
                        .single() // 单选
                        .origin(selectedImages) // 原始数据集
                        .start(MessageActivity.this, imageIndex);
            } else if (id == R.id.bank_card_tips_password) {
                // 储蓄卡号
                Intent rub = new Intent(context, BankAddActivity.class);
                rub.putExtra("DRIVER_REGIST", "DRIVER_REGIST");
                startActivityForResult(rub, 11004);
            } else if (id == R.id.btn_ui_add) {
                //提交
                submit();
            } else if (id == R.id.ui_car_belong_company) {
                Intent intent = new Intent(context, CarMessageActivity.class);
                startActivityForResult(intent, 11005);
            }



        }

    }

    /**
     * Shared by the five edit fields. For the ID field it checks the text with IsIDcard and shows
     * a toast when the check fails. For every field it saves the form.
     */
    class EditorActionHandler implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.ui_editview_num) {
                //身份证输入框
                Logger.e(TAG,carEntity.IsIDcard(idNumberEdit.getText().toString())+"");
                if(!carEntity.IsIDcard(idNumberEdit.getText().toString())){
                    ToastUtils.show("身份证输入有误");
                }
            }
			saveFields();
			// Returning false leaves the action to the system, so IME_ACTION_NEXT still moves
			// focus to the next field.
			return false;
        }
    }

    /**
     * Makes the drop-down as wide as the prefix text and anchors it below that view.
     */
    private void showProvincePopup() {
        if (provincePopup != null) {
            provincePopup.setWidth(provinceText.getWidth());
            provincePopup.showAsDropDown(provinceText);
        }
    }

    /**
     * Marks the progress header, loads the province list, and builds every popup around one shared
     * ClickHandler. The two RegionPickerPopup instances differ only in their type string, and both
     * receive carEntity.
     */
    private void setupPopups() {
        completeText.setBackgroundColor(context.getResources().getColor(R.color.make_message_color));
        makeMessageText.setTextColor(context.getResources().getColor(R.color.make_message_color));
        driverMessageImage.setImageResource(R.mipmap.sp_ico_info_done);
        String[] provinceArray = getResources().getStringArray(R.array.provinces);
        for (int i = 0; i < provinceArray.length; i++) {
            provinces.add(provinceArray[i]);
        }
        clickHandler = new ClickHandler();
        datePopup = new DateTimePopup(this, clickHandler);
        imageSourcePopup = new ImagePopupWindow(this, clickHandler);
        bankPopup = new RegionPickerPopup(this, clickHandler, "BANKCARD_TYPE", carEntity);
        areaPopup = new RegionPickerPopup(this, clickHandler, "AREA_TYPE", carEntity);

        provincePopup = new SpinnerPopup(this);
        // Loads the spinner with the province list, with position 0 passed as the selection.
        provincePopup.refreshData(provinces, 0);
        provincePopup.setItemListener(this);

    }

    /**
     * Attaches the shared handlers. NEXT is set on the inner fields and NONE on the last field;
     * for serviceType "2" the car number field also gets NONE.
     */
    private void bindListeners() {
        dropdownButton.setOnClickListener(clickHandler);
        provinceText.setOnClickListener(clickHandler);
        addButton.setOnClickListener(clickHandler);

        // fields
        registDateText.setOnClickListener(clickHandler);
        superviseImage.setOnClickListener(clickHandler);
        driverImage.setOnClickListener(clickHandler);
        drivingImage.setOnClickListener(clickHandler);
        carTypeText.setOnClickListener(clickHandler);
        superviseStartText.setOnClickListener(clickHandler);
        carCityText.setOnClickListener(clickHandler);
        driverCarImage.setOnClickListener(clickHandler);//司机车

        headImage.setOnClickListener(clickHandler);//司机头像
        carColorText.setOnClickListener(clickHandler);
        bankCardBelongText.setOnClickListener(clickHandler);

        bankCardNumberText.setOnClickListener(clickHandler);
        companyText.setOnClickListener(clickHandler);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        idNumberEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        bankNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        carNumberEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        workNumText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        if(TextUtils.equals("2",carEntity.getServiceType())){
            carNumberEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
        nameEdit.setOnEditorActionListener(new EditorActionHandler());
        idNumberEdit.setOnEditorActionListener(new EditorActionHandler());
        bankNameEdit.setOnEditorActionListener(new EditorActionHandler());
        carNumberEdit.setOnEditorActionListener(new EditorActionHandler());
        workNumText.setOnEditorActionListener(new EditorActionHandler());

        // These listeners also restore full alpha when a popup closes some other way, such as a
        // touch outside it, so the window does not stay dimmed.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        imageSourcePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

    }

    /**
     * Saves the form, then submits only when the check for the entity's service type passes:
     * getSpecialArgument for "2", getTaxiArgument for "1". Any other service type, or a null
     * entity, sends nothing.
     */
    private void submit() {
        saveFields();
        if (carEntity != null && "2".equals(carEntity.getServiceType())) {
            //特约
            if (carEntity.getSpecialArgument()) {
                submitRegist(carEntity);
            }
        } else if (carEntity != null && "1".equals(carEntity.getServiceType())) {
            //出租
            if (carEntity.getTaxiArgument()) {
                submitRegist(carEntity);
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored. imageIndex is always 0 to 4, so it never clashes
     * with the fixed codes 11000, 11003, 11004 and 11005 handled below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Same transparent left drawable as in ClickHandler, with its bounds set so
            // setCompoundDrawables can draw it.
            Drawable drawableProvice = getResources().getDrawable(R.mipmap.touming);
            drawableProvice.setBounds(0, 0, drawableProvice.getMinimumWidth(), drawableProvice.getMinimumHeight());
            if (requestCode == imageIndex) {
                Bitmap mBitmap = null;
                // The selector ran in single mode, so joining the list normally gives one path.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                for (String p : images) {
                    sb.append(p);
                }
                // The image is decoded at reduced size, then rotated by the angle ImageUtils reads
                // from the file, and uploaded only if a bitmap results. Otherwise a placeholder is
                // shown: sp_btn_add for documents, working_myimg for the avatar.
                mBitmap = revitionImageSize(sb.toString());
                int degree = ImageUtils.readPictureDegree(sb.toString());
                Bitmap xBitmap = ImageUtils.rotaingImageView(degree, mBitmap);
                if (xBitmap != null) {
                    uploadImage(xBitmap);
                } else {
                    if (!imageType.equals("avatar")) {
                        xBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sp_btn_add);
                    } else {
                        xBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.working_myimg);
                    }
                }
                // The view shows the picture at once, before the upload has answered.
                switch (imageIndex) {
                    case 0:
                        superviseImage.setImageBitmap(xBitmap);
                        break;
                    case 1:
                        driverImage.setImageBitmap(xBitmap);
                        break;
                    case 2:
                        drivingImage.setImageBitmap(xBitmap);
                        break;
                    case 3:
                        driverCarImage.setImageBitmap(xBitmap);
                        break;
                    case 4:
                        headImage.setImageBitmap(xBitmap);
                        break;
                }
            } else if (requestCode == 11003) {
                //车的颜色
                carColor=data.getStringExtra("CAR_COLOR").trim();
                saveFields();
                carColorText.setText(data.getStringExtra("CAR_COLOR"));
                carColorText.setCompoundDrawables(drawableProvice, null, null, null);

            } else if (requestCode == 11004) {
                //开户行和银行卡号
                saveFields();
                bankNameEdit.setText(data.getStringExtra("BANK_CARD_TYPE"));

                bankCardNumberText.setText(data.getStringExtra("BANK_CARD_NUMBER"));
                // Spaces are removed before the card check, so for example "6222 0000" is checked
                // as "62220000". The toast shows the check's result.
                String s = data.getStringExtra("BANK_CARD_NUMBER").replace(" ", "");
                ToastUtils.show("银行卡是否正确"+carEntity.checkBankCard(s));
                Logger.e(TAG, s+"------"+data.getStringExtra("BANK_CARD_NUMBER"));

            } else if (requestCode == 11005) {
                // 车管公司
                companyText.setText(data.getStringExtra("SELETE_BELONG_COMPANY"));
                companyName=companyText.getText().toString();
                // The company id arrives as an int and is cached as a string, for example 7 gives
                // "7"; a missing extra gives "0".
                taxiCompany=data.getIntExtra("SELETE_BELONG_COMPANY_ID",0)+"";
                saveFields();
                companyText.setCompoundDrawables(drawableProvice, null, null, null);
            } else if (requestCode == 11000) {
                //车型号
                carType=data.getStringExtra("carType");
                // The id is cached as a string in the same way, "0" when absent. saveFields then
                // copies the type and id into the entity.
                carId=data.getIntExtra("carId", 0)+"";
                saveFields();
                carTypeText.setText(carType);
                carTypeText.setCompoundDrawables(drawableProvice, null, null, null);
            }
        }
    }

    /**
     * Reads the file twice. The first pass reads only the dimensions; the second decodes with the
     * smallest power-of-two sample size that brings both sides to 1000 or less. For example,
     * 4000x3000 fails at i=0 and i=1 (2000x1500) but passes at i=2 (1000x750), so inSampleSize is
     * 4. A missing or unreadable file returns null.
     */
    public Bitmap revitionImageSize(String path) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;//只读边,不读内容
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int i = 0;
            while (true) {
                // Shifting right by i divides each dimension by 2 to the power i, which is the
                // size the sample factor below produces.
                if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                    in = new BufferedInputStream(
                            new FileInputStream(new File(path)));
                    options.inSampleSize = (int) Math.pow(2.0D, i);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    break;
                }
                i += 1;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
