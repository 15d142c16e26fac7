/*
 * Gives this package's resources a second name of the same shape: each nested class matches one R
 * type and each field copies one R id, so callers can write AppResource.layout.time_layout where
 * they would write R.layout.time_layout. Every field name must match a resource that exists in R
 * or the class does not compile, so renaming or deleting a resource means changing its line here.
 * The values are resource ids, not the resources; they go through Context or Resources to give
 * text, colours, sizes or views.
 */
package fenrolix.com.taxiui;

/**
 * The taxiui screens' own resource ids, grouped like R (AppResource.id.x, AppResource.layout.x ...).
 * Each value is taken from the generated R of this package, so it always matches the build.
 */
public final class AppResource {

    /**
     * View ids, taken wherever an R.id value is, such as findViewById; names stay exactly as R
     * spells them.
     */
    public static final class id {
        public static final int btn_car_cancel = R.id.btn_car_cancel;
        public static final int btn_car_sure = R.id.btn_car_sure;
        public static final int btn_datetime_cancel = R.id.btn_datetime_cancel;
        public static final int btn_datetime_sure = R.id.btn_datetime_sure;
        public static final int btn_next_start = R.id.btn_next_start;
        public static final int btn_regist_start = R.id.btn_regist_start;
        public static final int btn_regist_test = R.id.btn_regist_test;
        public static final int day = R.id.day;
        public static final int ed_set_password = R.id.ed_set_password;
        public static final int ed_sure_password = R.id.ed_sure_password;
        public static final int et_regist_phone = R.id.et_regist_phone;
        public static final int et_regist_testnumber = R.id.et_regist_testnumber;
        public static final int gv_selecct_type = R.id.gv_selecct_type;
        public static final int iv_ui_image = R.id.iv_ui_image;
        public static final int listview = R.id.listview;
        public static final int lv_car_color = R.id.lv_car_color;
        public static final int month = R.id.month;
        public static final int pickerscrollview_area = R.id.pickerscrollview_area;
        public static final int pickerscrollview_city = R.id.pickerscrollview_city;
        public static final int pickerscrollview_pro = R.id.pickerscrollview_pro;
        public static final int textView = R.id.textView;
        public static final int tv_add_type = R.id.tv_add_type;
        public static final int tv_car_color = R.id.tv_car_color;
        public static final int tv_driver_type = R.id.tv_driver_type;
        public static final int tv_image = R.id.tv_image;
        public static final int tv_regist_noget = R.id.tv_regist_noget;
        public static final int tv_regist_statement = R.id.tv_regist_statement;
        public static final int tv_select_name = R.id.tv_select_name;
        public static final int up_image = R.id.up_image;
        public static final int year = R.id.year;
    }

    /**
     * Layout ids, taken wherever an R.layout id is, such as for inflating a view.
     */
    public static final class layout {
        public static final int activity_car_message = R.layout.activity_car_message;
        public static final int activity_pass_wod = R.layout.activity_pass_wod;
        public static final int activity_recruit_driver = R.layout.activity_recruit_driver;
        public static final int activity_short_sms = R.layout.activity_short_sms;
        public static final int bank_picker_layout = R.layout.bank_picker_layout;
        public static final int car_color_item = R.layout.car_color_item;
        public static final int image_layout = R.layout.image_layout;
        public static final int recruit_driver_item = R.layout.recruit_driver_item;
        public static final int spiner_item_layout = R.layout.spiner_item_layout;
        public static final int spiner_window_layout = R.layout.spiner_window_layout;
        public static final int time_layout = R.layout.time_layout;
    }

    /**
     * Drawable ids, ten of them under the shared cl_ico_ prefix.
     */
    public static final class drawable {
        public static final int cl_ico_bk = R.drawable.cl_ico_bk;
        public static final int cl_ico_bl = R.drawable.cl_ico_bl;
        public static final int cl_ico_gd = R.drawable.cl_ico_gd;
        public static final int cl_ico_gr = R.drawable.cl_ico_gr;
        public static final int cl_ico_gy = R.drawable.cl_ico_gy;
        public static final int cl_ico_ot = R.drawable.cl_ico_ot;
        public static final int cl_ico_rd = R.drawable.cl_ico_rd;
        public static final int cl_ico_sl = R.drawable.cl_ico_sl;
        public static final int cl_ico_wh = R.drawable.cl_ico_wh;
        public static final int cl_ico_yw = R.drawable.cl_ico_yw;
        public static final int common_toast_icon_info = R.drawable.common_toast_icon_info;
    }

    /**
     * String ids; Resources.getString or Context.getString turns them into text for the current
     * locale.
     */
    public static final class string {
        public static final int remind = R.string.remind;
        public static final int verify_code_going = R.string.verify_code_going;
        public static final int voice_code_going = R.string.voice_code_going;
    }

    public static final class color {
        /**
         * A colour id, not an ARGB value: passing it where a colour is expected draws the wrong
         * colour, so resolve it through Resources first.
         */
        public static final int pamap_divider_color = R.color.pamap_divider_color;
    }

    public static final class dimen {
        /**
         * A dimension id; Resources.getDimension or getDimensionPixelSize turns it into pixels for
         * the current display.
         */
        public static final int text_xlarge = R.dimen.text_xlarge;
    }

    public static final class xml {
        /**
         * Names an XML file under res/xml, which Resources.getXml opens as a parser.
         */
        public static final int city = R.xml.city;
    }
}
