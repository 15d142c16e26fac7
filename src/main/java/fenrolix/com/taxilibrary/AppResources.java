/*
 * Maps readable names to fixed int ids, sorted into nested holder classes named StringRes, Style,
 * Id, Drawable2, XmlRes, ArrayRes, Dimen, Attr, Anim, Color2 and Layout, so callers write
 * AppResources.Holder.name instead of a bare number. No method computes anything; the only runtime
 * work is class initialization. Most fields are literal compile-time constants, copied into each
 * caller when that caller compiles. Drawable2, XmlRes and ArrayRes assign some fields in static
 * blocks instead, and much of Id reads R.id. The final subclasses string and Drawable expose the
 * StringRes and Drawable2 fields under a second name through inherited static fields.
 */
package fenrolix.com.taxilibrary;

/**
 * Serves only as a namespace: it declares no fields of its own, and every id lives in a static
 * nested class. No instance is needed to reach a value, for example AppResources.Anim.fab_in.
 * Loading this outer class does not initialize any holder; each nested class is initialized on its
 * own, and only when one of its non-constant fields is first read.
 */
public final class AppResources {
    /**
     * Builds an empty object. There is no state to set up, and nothing in the holders depends on
     * an AppResources instance existing.
     */
    public AppResources() {
    }

    /**
     * Every field here has a literal initializer, so each is a compile-time constant. Callers get
     * the number copied into their own bytecode, and reading it does not even initialize this
     * class. Changing a number here therefore has no effect on an already compiled caller until
     * that caller is rebuilt. The class is left non-final because string extends it to offer the
     * same fields under a second name.
     */
    public static class StringRes {

        /**
         * String res
         */
        public static final int abc_action_bar_home_description = 2131230720;
        /**
         * The abc_ entries are listed by name, not by value. The line above holds 2131230720, this
         * one holds 2131230773, and abc_search_hint further down falls between them numerically.
         * Nothing reads these fields by position, so lines may be moved or regrouped freely; only
         * the pairing of each name with its number matters.
         */
        public static final int abc_action_bar_home_description_format = 2131230773;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230774;
        public static final int abc_action_bar_up_description = 2131230721;
        public static final int abc_action_menu_overflow_description = 2131230722;
        public static final int abc_action_mode_done = 2131230723;
        public static final int abc_activity_chooser_view_see_all = 2131230724;
        public static final int abc_activitychooserview_choose_application = 2131230725;
        /**
         * The five abc_searchview_description_ ids run from 2131230726 to 2131230730 in source
         * order, one apart. No code here relies on that run. Each value stands alone, so one id
         * cannot be computed by adding an offset to another.
         */
        public static final int abc_searchview_description_clear = 2131230726;
        public static final int abc_searchview_description_query = 2131230727;
        public static final int abc_searchview_description_search = 2131230728;
        public static final int abc_searchview_description_submit = 2131230729;
        public static final int abc_searchview_description_voice = 2131230730;
        public static final int abc_shareactionprovider_share_with = 2131230731;
        public static final int abc_shareactionprovider_share_with_application = 2131230732;
        public static final int abc_toolbar_collapse_description = 2131230776;
        /**
         * Declared after abc_toolbar_collapse_description even though its value, 2131230775, is
         * smaller. Lookup is by name, so where a field sits within the class has no effect on what
         * a caller receives.
         */
        public static final int abc_search_hint = 2131230775;
        public static final int action_settings = 2131230778;
        public static final int appbar_scrolling_view_behavior = 2131230781;
        /**
         * This field and the library_smoothprogressbar_ run below share a word in their names, but
         * they are separate fields with unrelated values. None of them is computed from another.
         */
        public static final int define_smoothprogressbar = 2131230812;
        /**
         * empty_, error_ and loading_ come as button and message pairs: empty_button 2131230816
         * with empty_message 2131230817, error_button 2131230818 with error_message 2131230820,
         * and loading_button 2131230840 with loading_message 2131230841. Each pair is two separate
         * constants, so a caller that needs both ids for one state must name each of them.
         */
        public static final int empty_button = 2131230816;
        public static final int empty_message = 2131230817;
        public static final int error_button = 2131230818;
        public static final int error_message = 2131230820;
        /**
         * et_hint is a StringRes id even though Id uses the same et_ prefix for fields such as
         * et_bankadd. The two holders are unrelated, so the prefix alone does not tell which class
         * a name belongs to.
         */
        public static final int et_hint = 2131230823;
        /**
         * The nine library_smoothprogressbar_ ids take the consecutive values 2131230831 to
         * 2131230839 in source order. Each is still an independent constant: renumbering one
         * leaves the others unchanged, and callers compiled against the old number keep it until
         * they are rebuilt.
         */
        public static final int library_smoothprogressbar_author = 2131230831;
        public static final int library_smoothprogressbar_authorWebsite = 2131230832;
        public static final int library_smoothprogressbar_isOpenSource = 2131230833;
        public static final int library_smoothprogressbar_libraryDescription = 2131230834;
        public static final int library_smoothprogressbar_libraryName = 2131230835;
        public static final int library_smoothprogressbar_libraryVersion = 2131230836;
        public static final int library_smoothprogressbar_libraryWebsite = 2131230837;
        public static final int library_smoothprogressbar_licenseId = 2131230838;
        public static final int library_smoothprogressbar_repositoryLink = 2131230839;
        public static final int loading_button = 2131230840;
        public static final int loading_message = 2131230841;
        /**
         * verify_code_going is 2131230920, and verify_code_fail, declared after it, is 2131230919.
         * voice_code_going and voice_code_fail follow the same pattern at 2131230922 and
         * 2131230921. Declaration order and numeric order disagree here, which changes nothing
         * because each name carries its own value.
         */
        public static final int verify_code_going = 2131230920;
        public static final int verify_code_fail = 2131230919;
        public static final int voice_code_going = 2131230922;
        /**
         * The missing space before the equals sign, here and on the next two lines, has no effect.
         * Each field is an ordinary literal constant like its neighbours.
         */
        public static final int voice_code_fail= 2131230921;
        public static final int remind= 2131230883;
        /**
         * login_fail, at 2131230842, comes numerically right after loading_message (2131230841),
         * although the two are declared far apart.
         */
        public static final int login_fail=2131230842;
        /**
         * Its value, 2131230888, is an id in the same number sequence as its neighbours, not a
         * speed itself. Whatever setting the name refers to is reached only through this id.
         */
        public static final int spb_default_speed = 2131230888;
        public static final int status_bar_notification_info_overflow = 2131230890;
        /**
         * The fifteen mis_ entries from here down to mis_tip_take_photo use each number from
         * 2131230849 to 2131230863 exactly once, but they are declared in a different order. For
         * example, mis_permission_dialog_cancel (2131230856) is declared after
         * mis_permission_dialog_ok (2131230857).
         */
        public static final int mis_action_button_string = 2131230849;
        public static final int mis_action_done = 2131230850;
        /**
         * The two rationale ids, 2131230859 and 2131230860, are separate fields. The
         * _write_storage one is not derived from the plain one.
         */
        public static final int mis_permission_rationale = 2131230859;
        public static final int mis_permission_rationale_write_storage = 2131230860;
        public static final int mis_folder_all = 2131230853;
        public static final int mis_photo_unit = 2131230861;
        public static final int mis_msg_amount_limit = 2131230854;
        public static final int mis_msg_no_camera = 2131230855;
        public static final int mis_preview = 2131230862;
        public static final int mis_error_image_not_exist = 2131230851;
        public static final int mis_permission_dialog_ok = 2131230857;
        public static final int mis_permission_dialog_cancel = 2131230856;
        public static final int mis_permission_dialog_title = 2131230858;
        public static final int mis_error_no_permission = 2131230852;
        public static final int mis_tip_take_photo = 2131230863;
        /**
         * A plain constant like the rest. A caller that writes AppResources.string.app_name gets
         * 2131230780 inlined, because the string subclass only re-exposes this inherited field and
         * adds no value of its own.
         */
        public static final int app_name = 2131230780;
        /**
         * navigation_drawer_open is 2131230871, and navigation_drawer_close, declared after it, is
         * 2131230870. The numeric order of this pair is the reverse of its declaration order.
         */
        public static final int navigation_drawer_open = 2131230871;
        public static final int navigation_drawer_close = 2131230870;
        /**
         * The twenty-five _error ids from Avatar_error to TaxiSuperviseUrl_error keep the
         * mixed-case spelling of their names. Java identifiers are case-sensitive, so a caller
         * must match every capital exactly. Their values increase in source order from 2131230733
         * to 2131230770, with some numbers skipped.
         */
        public static final int Avatar_error = 2131230733;
        public static final int BankCard_error = 2131230735;
        public static final int BankCity_error = 2131230736;
        public static final int BankName_error = 2131230737;
        public static final int BankProvince_error = 2131230738;
        public static final int CarAndPersonUrl_error = 2131230740;
        public static final int CarCityCode_error = 2131230741;
        public static final int CarCity_error = 2131230742;
        public static final int CarColor_error = 2131230743;
        public static final int CarId_error = 2131230744;
        public static final int CarNumber_error = 2131230745;
        /**
         * CarNumber_letter_error (2131230746) is its own id, declared next to CarNumber_error
         * (2131230745). Neither is built from the other.
         */
        public static final int CarNumber_letter_error = 2131230746;
        public static final int CarProvince_error = 2131230747;
        public static final int DriverQualificationUrl_error = 2131230749;
        public static final int DrivingLicenseUrl_error = 2131230750;
        public static final int IdNumber_error = 2131230753;
        public static final int Name_error = 2131230758;
        public static final int Phone_error = 2131230763;
        public static final int RegistRationDate_error = 2131230764;
        public static final int ServiceType_error = 2131230765;
        public static final int TaxiCompany_error = 2131230766;
        public static final int TaxiServeNumber_error = 2131230767;
        /**
         * TaxiSuperViseUrl_error here (2131230768) and TaxiSuperviseUrl_error two lines down
         * (2131230770) differ only in the case of one letter, yet they are two fields with two
         * values. Which number a caller gets depends on the exact capitalization it writes.
         * TaxiSuperviseStartTime_error, between them, holds 2131230769.
         */
        public static final int TaxiSuperViseUrl_error = 2131230768;
        public static final int TaxiSuperviseStartTime_error = 2131230769;
        public static final int TaxiSuperviseUrl_error = 2131230770;
    }

    /** The same ids under the name some callers use, AppResources.string. */
    public static final class string extends StringRes {
    }

    /**
     * Every field is a literal constant, so each can appear wherever Java requires a constant
     * expression, such as a switch case label, and its number is fixed into callers when they
     * compile. A misspelled name in a caller is caught at compile time as an unknown symbol. The
     * class is final and has no alias subclass, so these fields are reached only as
     * AppResources.Style.
     */
    public static final class Style {
        /**
         * AlertDialog_AppCompat and its _Light variant are two independent ids, 2131361909 and
         * 2131361910. A caller chooses between them by name; nothing in this class chooses one at
         * runtime.
         */
        public static final int AlertDialog_AppCompat = 2131361909;
        public static final int AlertDialog_AppCompat_Light = 2131361910;
        public static final int Animation_AppCompat_Dialog = 2131361912;
        public static final int Animation_AppCompat_DropDownUp = 2131361913;
        public static final int AppTheme = 2131361915;
        /**
         * The Base_ ids are separate fields from the unprefixed names further down.
         * Base_AlertDialog_AppCompat is 2131361916 while AlertDialog_AppCompat is 2131361909, so
         * adding or dropping the prefix in a caller selects a different number.
         */
        public static final int Base_AlertDialog_AppCompat = 2131361916;
        public static final int Base_AlertDialog_AppCompat_Light = 2131361917;
        public static final int Base_Animation_AppCompat_Dialog = 2131361918;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131361919;
        /**
         * Base_DialogWindowTitleBackground_AppCompat (2131361921) is declared ahead of
         * Base_DialogWindowTitle_AppCompat (2131361920). Declarations follow the names, not the
         * values.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131361921;
        public static final int Base_DialogWindowTitle_AppCompat = 2131361920;
        /**
         * Most Base_TextAppearance_ entries lie between 2131361840 and 2131361871. Some fall
         * outside that range: _Button is 2131361818, the _Inverse entries are 2131361796 to
         * 2131361801, and _SearchResult, _Widget_DropDownItem and _ExpandedMenu_Item are
         * 2131361922 to 2131361924. A neighbour's number therefore says nothing about the next
         * line's number.
         */
        public static final int Base_TextAppearance_AppCompat = 2131361840;
        public static final int Base_TextAppearance_AppCompat_Body1 = 2131361841;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2131361842;
        public static final int Base_TextAppearance_AppCompat_Button = 2131361818;
        public static final int Base_TextAppearance_AppCompat_Caption = 2131361843;
        public static final int Base_TextAppearance_AppCompat_Display1 = 2131361844;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2131361845;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2131361846;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2131361847;
        public static final int Base_TextAppearance_AppCompat_Headline = 2131361848;
        public static final int Base_TextAppearance_AppCompat_Inverse = 2131361796;
        public static final int Base_TextAppearance_AppCompat_Large = 2131361849;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131361797;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131361850;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131361851;
        public static final int Base_TextAppearance_AppCompat_Medium = 2131361852;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131361798;
        public static final int Base_TextAppearance_AppCompat_Menu = 2131361853;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131361922;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131361854;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131361855;
        public static final int Base_TextAppearance_AppCompat_Small = 2131361856;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131361799;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2131361857;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131361800;
        public static final int Base_TextAppearance_AppCompat_Title = 2131361858;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131361801;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131361859;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131361860;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131361861;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131361862;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131361863;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131361864;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131361865;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131361923;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131361866;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131361867;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131361868;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131361869;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131361924;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131361870;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131361871;
        /**
         * The Base_ThemeOverlay_ ids, 2131361934 to 2131361938, are declared before the
         * Base_Theme_ ids that follow, even though several of those are much smaller. For example,
         * Base_Theme_AppCompat_DialogWhenLarge is 2131361794.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131361934;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131361935;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131361936;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131361937;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131361938;
        /**
         * Base_Theme_AppCompat and each of its Light, Dialog, DialogWhenLarge, FixedSize and
         * MinWidth variants is a separate constant. A variant's number is not derived from its
         * base: Base_Theme_AppCompat is 2131361872 while Base_Theme_AppCompat_Dialog is
         * 2131361802.
         */
        public static final int Base_Theme_AppCompat = 2131361872;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131361925;
        public static final int Base_Theme_AppCompat_Dialog = 2131361802;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131361794;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131361926;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131361927;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131361928;
        public static final int Base_Theme_AppCompat_Light = 2131361873;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131361929;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131361803;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131361795;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131361930;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131361931;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131361932;
        /**
         * Base_Theme_DesignDemo sits among the AppCompat theme ids but is an independent entry
         * with the value 2131361933.
         */
        public static final int Base_Theme_DesignDemo = 2131361933;
        /**
         * The Base_V11_, Base_V12_, Base_V21_ and Base_V7_ groups each hold their own numbers. A
         * caller that names one gets exactly that id; nothing in this class picks among them.
         */
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131361804;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131361805;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131361814;
        public static final int Base_V12_Widget_AppCompat_EditText = 2131361815;
        public static final int Base_V21_Theme_AppCompat = 2131361874;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131361875;
        public static final int Base_V21_Theme_AppCompat_Light = 2131361876;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131361877;
        public static final int Base_V7_Theme_AppCompat = 2131361939;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131361940;
        public static final int Base_V7_Theme_AppCompat_Light = 2131361941;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131361942;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131361943;
        public static final int Base_V7_Widget_AppCompat_EditText = 2131361944;
        /**
         * Many Base_Widget_AppCompat_ names also appear without the Base_ prefix further down, but
         * each pair has two different numbers. For example, Base_Widget_AppCompat_Button is
         * 2131361883 while Widget_AppCompat_Button is 2131362061.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 2131361945;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131361946;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131361947;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131361878;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131361879;
        public static final int Base_Widget_AppCompat_ActionButton = 2131361880;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131361881;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131361882;
        public static final int Base_Widget_AppCompat_ActionMode = 2131361948;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131361949;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131361816;
        public static final int Base_Widget_AppCompat_Button = 2131361883;
        public static final int Base_Widget_AppCompat_ButtonBar = 2131361887;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131361951;
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131361884;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131361885;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131361950;
        public static final int Base_Widget_AppCompat_Button_Small = 2131361886;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131361888;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131361889;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131361952;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131361792;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131361953;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131361890;
        public static final int Base_Widget_AppCompat_EditText = 2131361817;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131361954;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131361955;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131361956;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131361891;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131361892;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131361893;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131361894;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131361895;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131361896;
        public static final int Base_Widget_AppCompat_ListView = 2131361897;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131361898;
        public static final int Base_Widget_AppCompat_ListView_Menu = 2131361899;
        public static final int Base_Widget_AppCompat_PopupMenu = 2131361900;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131361901;
        public static final int Base_Widget_AppCompat_PopupWindow = 2131361957;
        public static final int Base_Widget_AppCompat_ProgressBar = 2131361806;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131361807;
        public static final int Base_Widget_AppCompat_RatingBar = 2131361902;
        public static final int Base_Widget_AppCompat_SearchView = 2131361958;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131361959;
        public static final int Base_Widget_AppCompat_Spinner = 2131361808;
        public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131361903;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131361904;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131361905;
        public static final int Base_Widget_AppCompat_Toolbar = 2131361960;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131361906;
        /**
         * Base_Widget_Design_TabLayout (2131361961) is unrelated to Widget_Design_TabLayout
         * further down, which holds 2131361793.
         */
        public static final int Base_Widget_Design_TabLayout = 2131361961;
        /**
         * CardView, CardView_Dark and CardView_Light are three separate ids, 2131361962 to
         * 2131361964 in source order.
         */
        public static final int CardView = 2131361962;
        public static final int CardView_Dark = 2131361963;
        public static final int CardView_Light = 2131361964;
        public static final int LoginButton = 2131361966;
        public static final int LoginEditext = 2131361970;
        public static final int MIS_NO_ACTIONBAR = 2131361973;
        public static final int MyRatingBar = 2131361974;
        /**
         * The Platform_, Platform_V11_ and Platform_V14_ ids are fixed constants like the rest.
         * Choosing one is left to the code that names it, since this class holds no selection
         * logic.
         */
        public static final int Platform_AppCompat = 2131361809;
        public static final int Platform_AppCompat_Light = 2131361810;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131361907;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131361908;
        public static final int Platform_V11_AppCompat = 2131361811;
        public static final int Platform_V11_AppCompat_Light = 2131361812;
        public static final int Platform_V14_AppCompat = 2131361819;
        public static final int Platform_V14_AppCompat_Light = 2131361820;
        /**
         * The fourteen RtlOverlay_ entries use each number from 2131361826 to 2131361839 once.
         * Even so, _SearchView_MagIcon (2131361838) is declared before the _Search_DropDown_
         * entries, which are all smaller.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131361826;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131361827;
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131361828;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131361829;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131361830;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131361831;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131361832;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131361838;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131361833;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131361834;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131361835;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131361836;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131361837;
        public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation = 2131361839;
        /**
         * SPB (2131361813) and SmoothProgressBar (2131361975) are two different ids that happen to
         * sit next to each other. Putting one in place of the other in a caller changes the number
         * that caller uses.
         */
        public static final int SPB = 2131361813;
        public static final int SmoothProgressBar = 2131361975;
        /**
         * From here through TextAppearance_AppCompat_Widget_TextView_SpinnerItem the values rise
         * by exactly one per line, from 2131361976 to 2131362017. The _Design_ entries resume at
         * 2131362019, and the _StatusBar_ entries drop back to 2131361821.
         */
        public static final int TextAppearance_AppCompat = 2131361976;
        public static final int TextAppearance_AppCompat_Body1 = 2131361977;
        public static final int TextAppearance_AppCompat_Body2 = 2131361978;
        public static final int TextAppearance_AppCompat_Button = 2131361979;
        public static final int TextAppearance_AppCompat_Caption = 2131361980;
        public static final int TextAppearance_AppCompat_Display1 = 2131361981;
        public static final int TextAppearance_AppCompat_Display2 = 2131361982;
        public static final int TextAppearance_AppCompat_Display3 = 2131361983;
        public static final int TextAppearance_AppCompat_Display4 = 2131361984;
        public static final int TextAppearance_AppCompat_Headline = 2131361985;
        public static final int TextAppearance_AppCompat_Inverse = 2131361986;
        public static final int TextAppearance_AppCompat_Large = 2131361987;
        public static final int TextAppearance_AppCompat_Large_Inverse = 2131361988;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131361989;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131361990;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131361991;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131361992;
        public static final int TextAppearance_AppCompat_Medium = 2131361993;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131361994;
        public static final int TextAppearance_AppCompat_Menu = 2131361995;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131361996;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131361997;
        public static final int TextAppearance_AppCompat_Small = 2131361998;
        public static final int TextAppearance_AppCompat_Small_Inverse = 2131361999;
        public static final int TextAppearance_AppCompat_Subhead = 2131362000;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131362001;
        public static final int TextAppearance_AppCompat_Title = 2131362002;
        public static final int TextAppearance_AppCompat_Title_Inverse = 2131362003;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131362004;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131362005;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131362006;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131362007;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131362008;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131362009;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131362010;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131362011;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131362012;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131362013;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131362014;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131362015;
        public static final int TextAppearance_AppCompat_Widget_Switch = 2131362016;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131362017;
        public static final int TextAppearance_Design_Error = 2131362019;
        public static final int TextAppearance_Design_Hint = 2131362020;
        public static final int TextAppearance_Design_Snackbar_Action = 2131362021;
        public static final int TextAppearance_Design_Snackbar_Message = 2131362022;
        public static final int TextAppearance_Design_Tab = 2131362023;
        /**
         * The five TextAppearance_StatusBar_EventContent ids take 2131361821 to 2131361825, well
         * below the TextAppearance_ entries around them.
         */
        public static final int TextAppearance_StatusBar_EventContent = 2131361821;
        public static final int TextAppearance_StatusBar_EventContent_Info = 2131361822;
        public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131361823;
        public static final int TextAppearance_StatusBar_EventContent_Time = 2131361824;
        public static final int TextAppearance_StatusBar_EventContent_Title = 2131361825;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131362024;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131362025;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131362026;
        /**
         * The ThemeOverlay_ entries (2131362045 to 2131362049) are declared before the Theme_
         * entries, although every Theme_ value below is smaller.
         */
        public static final int ThemeOverlay_AppCompat = 2131362045;
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131362046;
        public static final int ThemeOverlay_AppCompat_Dark = 2131362047;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131362048;
        public static final int ThemeOverlay_AppCompat_Light = 2131362049;
        public static final int Theme_AppCompat = 2131362027;
        public static final int Theme_AppCompat_CompactMenu = 2131362028;
        public static final int Theme_AppCompat_Dialog = 2131362029;
        /**
         * Theme_AppCompat_DialogWhenLarge is 2131362032, numbered after _Dialog_Alert (2131362030)
         * and _Dialog_MinWidth (2131362031) even though it is declared before them.
         */
        public static final int Theme_AppCompat_DialogWhenLarge = 2131362032;
        public static final int Theme_AppCompat_Dialog_Alert = 2131362030;
        public static final int Theme_AppCompat_Dialog_MinWidth = 2131362031;
        public static final int Theme_AppCompat_Light = 2131362033;
        public static final int Theme_AppCompat_Light_DarkActionBar = 2131362034;
        public static final int Theme_AppCompat_Light_Dialog = 2131362035;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131362038;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131362036;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131362037;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131362039;
        public static final int Theme_AppCompat_NoActionBar = 2131362040;
        public static final int Theme_GoogleDesign = 2131362041;
        public static final int Theme_SmoothProgressBarDefaults = 2131362044;
        /**
         * The Widget_AppCompat_ and Widget_ entries from here through
         * Widget_Design_TextInputLayout use each number from 2131362050 to 2131362123 once.
         * Declaration order matches numeric order except in two places: _ButtonBar and
         * _ButtonBar_AlertDialog (2131362066, 2131362067) come before the _Button_ variants, which
         * are smaller, and Widget_Design_TabLayout lies outside the run.
         */
        public static final int Widget_AppCompat_ActionBar = 2131362050;
        public static final int Widget_AppCompat_ActionBar_Solid = 2131362051;
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131362052;
        public static final int Widget_AppCompat_ActionBar_TabText = 2131362053;
        public static final int Widget_AppCompat_ActionBar_TabView = 2131362054;
        public static final int Widget_AppCompat_ActionButton = 2131362055;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131362056;
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131362057;
        public static final int Widget_AppCompat_ActionMode = 2131362058;
        public static final int Widget_AppCompat_ActivityChooserView = 2131362059;
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131362060;
        public static final int Widget_AppCompat_Button = 2131362061;
        public static final int Widget_AppCompat_ButtonBar = 2131362066;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131362067;
        public static final int Widget_AppCompat_Button_Borderless = 2131362062;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131362063;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131362064;
        public static final int Widget_AppCompat_Button_Small = 2131362065;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131362068;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131362069;
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131362070;
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131362071;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131362072;
        public static final int Widget_AppCompat_EditText = 2131362073;
        public static final int Widget_AppCompat_Light_ActionBar = 2131362074;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131362075;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131362076;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131362077;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131362078;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131362079;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131362080;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131362081;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131362082;
        public static final int Widget_AppCompat_Light_ActionButton = 2131362083;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131362084;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131362085;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131362086;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131362087;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131362088;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131362089;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131362090;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131362091;
        public static final int Widget_AppCompat_Light_PopupMenu = 2131362092;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131362093;
        public static final int Widget_AppCompat_Light_SearchView = 2131362094;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131362095;
        public static final int Widget_AppCompat_ListPopupWindow = 2131362096;
        public static final int Widget_AppCompat_ListView = 2131362097;
        public static final int Widget_AppCompat_ListView_DropDown = 2131362098;
        public static final int Widget_AppCompat_ListView_Menu = 2131362099;
        public static final int Widget_AppCompat_PopupMenu = 2131362100;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131362101;
        public static final int Widget_AppCompat_PopupWindow = 2131362102;
        public static final int Widget_AppCompat_ProgressBar = 2131362103;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131362104;
        public static final int Widget_AppCompat_RatingBar = 2131362105;
        public static final int Widget_AppCompat_SearchView = 2131362106;
        public static final int Widget_AppCompat_SearchView_ActionBar = 2131362107;
        public static final int Widget_AppCompat_Spinner = 2131362108;
        public static final int Widget_AppCompat_Spinner_DropDown = 2131362109;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131362110;
        public static final int Widget_AppCompat_Spinner_Underlined = 2131362111;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131362112;
        public static final int Widget_AppCompat_Toolbar = 2131362113;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131362114;
        public static final int Widget_CardContent = 2131362115;
        public static final int Widget_Design_AppBarLayout = 2131362116;
        public static final int Widget_Design_CollapsingToolbar = 2131362117;
        public static final int Widget_Design_CoordinatorLayout = 2131362118;
        public static final int Widget_Design_FloatingActionButton = 2131362119;
        public static final int Widget_Design_NavigationView = 2131362120;
        public static final int Widget_Design_ScrimInsetsFrameLayout = 2131362121;
        public static final int Widget_Design_Snackbar = 2131362122;
        /**
         * Unlike its neighbours, this field holds 2131361793, far below the surrounding run. It is
         * unrelated to Base_Widget_Design_TabLayout, which is 2131361961.
         */
        public static final int Widget_Design_TabLayout = 2131361793;
        public static final int Widget_Design_TextInputLayout = 2131362123;
        /**
         * The lower-case entries from here down to unpay_rl_message_budil are Style ids like the
         * rest. Several of their names also exist in other holders with other numbers:
         * Style.jiantou is 2131362137 but Drawable2.jiantou is 2130837758, and Style.popupwindow
         * is 2131362148 but Layout.popupwindow is 2130968725. Only the holder class in a reference
         * tells them apart.
         */
        public static final int address_imagebtn = 2131362124;
        public static final int anim_popupwindow = 2131362125;
        public static final int btn_blue = 2131362126;
        public static final int btn_blue_bootom = 2131362127;
        public static final int btn_double_bottom = 2131362128;
        public static final int et_normal = 2131362134;
        public static final int icon_drawer_menu = 2131362135;
        public static final int img_share_type_item = 2131362136;
        public static final int jiantou = 2131362137;
        public static final int line_gray = 2131362138;
        public static final int linear_item = 2131362139;
        public static final int linear_item_selector = 2131362140;
        public static final int linear_rechargeselect = 2131362141;
        public static final int linear_rechargeselect_selector = 2131362142;
        public static final int linear_share_item = 2131362143;
        public static final int linear_travel_negative = 2131362144;
        public static final int listview_setting = 2131362145;
        public static final int popupwindow = 2131362148;
        public static final int radiobuuton = 2131362149;
        public static final int relative_drawer_menu = 2131362151;
        /**
         * text_large, text_mini and text_normal here are Style ids. Dimen also declares text_large
         * and text_normal, as 2131296366 and 2131296368, so AppResources.Style.text_large and
         * AppResources.Dimen.text_large cannot replace each other.
         */
        public static final int text_large = 2131362153;
        public static final int text_mini = 2131362154;
        public static final int text_normal = 2131362155;
        public static final int tv_address = 2131362158;
        public static final int tv_address_end = 2131362159;
        public static final int tv_address_start = 2131362160;
        public static final int tv_drawer_menu = 2131362161;
        public static final int tv_rechargeselect_right = 2131362162;
        public static final int tv_share_type_item = 2131362163;
        public static final int unpay_ll_message = 2131362169;
        public static final int unpay_message = 2131362170;
        /**
         * The last Style entries. unpay_ll_message, unpay_message and this field take 2131362169
         * to 2131362171 in source order.
         */
        public static final int unpay_rl_message_budil = 2131362171;

        /**
         * Lets code create a Style object, but every field is static, so such an object exposes
         * nothing that a static reference does not.
         */
        public Style() {
        }
    }

    /**
     * Takes its ids from two sources. The lines from action0 to wrap_content carry literal
     * numbers, while action_settings and every entry from bmapView onward copy the field of the
     * same name in R.id. A literal field is a compile-time constant. A copied field is a constant
     * only when its R.id source is one; otherwise it is read when Id is initialized and cannot be
     * used as a switch case label.
     */
    public static final class Id {
        /**
         * Copied from R.id instead of being written as a number, so it holds whatever
         * R.id.action_settings holds. Declaring it first has no effect on the literal entries that
         * follow.
         */
        public static final int action_settings = R.id.action_settings;
        /**
         * The literal entries are listed by name, and their values are scattered: action0 is
         * 2131690017 while action_bar is 2131689564. No entry is computed from another, so the id
         * for a new name cannot be worked out from its neighbours.
         */
        public static final int action0 = 2131690017;
        public static final int action_bar = 2131689564;
        public static final int action_bar_activity_content = 2131689472;
        public static final int action_bar_container = 2131689563;
        public static final int action_bar_root = 2131689559;
        public static final int action_bar_spinner = 2131689473;
        public static final int action_bar_subtitle = 2131689536;
        public static final int action_bar_title = 2131689535;
        public static final int action_context_bar = 2131689565;
        public static final int action_divider = 2131690021;
        public static final int action_keep = 2131690109;
        public static final int action_menu_divider = 2131689474;
        public static final int action_menu_presenter = 2131689475;
        public static final int action_mode_bar = 2131689561;
        public static final int action_mode_bar_stub = 2131689560;
        public static final int action_mode_close_button = 2131689537;
        public static final int activity_chooser_view_content = 2131689538;
        public static final int alertTitle = 2131689548;
        /**
         * always, beginning, never, ifRoom, withText and similar short words are ordinary int
         * fields here, each with its own number; for example, always is 2131689516 and never is
         * 2131689519. Nothing in this class combines them.
         */
        public static final int always = 2131689516;
        public static final int appbar = 2131689917;
        public static final int beginning = 2131689514;
        public static final int bottom = 2131689499;
        public static final int btn_back = 2131689999;
        public static final int btn_suggest_commit = 2131689707;
        public static final int buttonPanel = 2131689554;
        public static final int cancel_action = 2131690018;
        public static final int center = 2131689500;
        public static final int center_horizontal = 2131689501;
        public static final int center_vertical = 2131689502;
        public static final int checkbox = 2131689556;
        public static final int chronometer = 2131690024;
        public static final int city_layout = 2131689627;
        public static final int clip_horizontal = 2131689503;
        public static final int clip_vertical = 2131689504;
        public static final int collapseActionView = 2131689517;
        public static final int contentPanel = 2131689549;
        public static final int custom = 2131689553;
        public static final int customPanel = 2131689552;
        public static final int decor_content_parent = 2131689562;
        public static final int default_activity_button = 2131689541;
        public static final int dialog = 2131689525;
        public static final int disableHome = 2131689486;
        public static final int dropdown = 2131689526;
        public static final int edit_query = 2131689566;
        public static final int end = 2131689505;
        public static final int end_padder = 2131690029;
        public static final int enterAlways = 2131689493;
        public static final int enterAlwaysCollapsed = 2131689494;
        /**
         * The six et_bankverify_ ids from here to et_bankverify_number are literals.
         * et_bankverify_name and et_bankverify_phone further down come from R.id instead, so one
         * prefix spans both sources, and only those last two follow R.id.
         */
        public static final int et_bankverify_bankname = 2131689611;
        public static final int et_bankverify_city = 2131689609;
        public static final int et_bankverify_cvv2 = 2131689602;
        public static final int et_bankverify_date = 2131689601;
        public static final int et_bankverify_identity = 2131689605;
        public static final int et_bankverify_number = 2131689599;
        public static final int exitUntilCollapsed = 2131689495;
        public static final int expand_activities_button = 2131689539;
        public static final int expanded_menu = 2131689555;
        public static final int fill = 2131689506;
        public static final int fill_horizontal = 2131689507;
        public static final int fill_vertical = 2131689508;
        public static final int fixed = 2131689527;
        public static final int home = 2131689476;
        public static final int homeAsUp = 2131689487;
        public static final int icon = 2131689543;
        public static final int ifRoom = 2131689518;
        public static final int info = 2131690028;
        public static final int item_touch_helper_previous_elevation = 2131689477;
        public static final int iv = 2131689807;
        public static final int left = 2131689509;
        public static final int line1 = 2131690022;
        public static final int line3 = 2131690026;
        public static final int linear_bank_item_imagbg = 2131689590;
        /**
         * ll_bankverify_bankname and ll_bankverify_city are fixed literals, 2131689610 and
         * 2131689608. The other ll_bankverify_ names further down are copied from R.id.
         */
        public static final int ll_bankverify_bankname = 2131689610;
        public static final int ll_bankverify_city = 2131689608;
        /**
         * ll_login_noget (2131689801) and tv_login_noget (2131689790) share a suffix but are
         * separate literal ids.
         */
        public static final int ll_login_noget = 2131689801;
        public static final int ll_message = 2131689839;
        public static final int ll_suggest_root = 2131689706;
        public static final int ll_travelnews_root = 2131689838;
        public static final int ll_voucher_content = 2131689833;
        public static final int mainView = 2131689835;
        public static final int media_actions = 2131690020;
        public static final int middle = 2131689515;
        public static final int mini = 2131689513;
        public static final int multiply = 2131689530;
        public static final int never = 2131689519;
        public static final int none = 2131689488;
        public static final int normal = 2131689484;
        public static final int parallax = 2131689497;
        public static final int parentPanel = 2131689545;
        public static final int pin = 2131689498;
        public static final int progress_circular = 2131689478;
        public static final int progress_horizontal = 2131689479;
        public static final int pull_to_refresh_load_progress = 2131689995;
        public static final int pull_to_refresh_loadmore_text = 2131689996;
        public static final int radio = 2131689558;
        public static final int right = 2131689510;
        public static final int rl = 2131689806;
        public static final int screen = 2131689531;
        public static final int scroll = 2131689496;
        public static final int scrollView = 2131689550;
        public static final int scrollable = 2131689528;
        /**
         * The ten search_ ids together with submit_area further down use each number from
         * 2131689567 to 2131689577 once. Because they are declared by name, search_bar
         * (2131689567) follows search_badge (2131689568).
         */
        public static final int search_badge = 2131689568;
        public static final int search_bar = 2131689567;
        public static final int search_button = 2131689569;
        public static final int search_close_btn = 2131689574;
        public static final int search_edit_frame = 2131689570;
        public static final int search_go_btn = 2131689576;
        public static final int search_mag_icon = 2131689571;
        public static final int search_plate = 2131689572;
        public static final int search_src_text = 2131689573;
        public static final int search_voice_btn = 2131689577;
        public static final int section_label = 2131689909;
        public static final int select_dialog_listview = 2131689578;
        public static final int shortcut = 2131689557;
        public static final int showCustom = 2131689489;
        public static final int showHome = 2131689490;
        public static final int showTitle = 2131689491;
        public static final int snackbar_action = 2131689994;
        public static final int snackbar_text = 2131689993;
        /**
         * The four spb_interpolator_ ids take 2131689521 to 2131689524 in source order, each
         * independent of the others.
         */
        public static final int spb_interpolator_accelerate = 2131689521;
        public static final int spb_interpolator_acceleratedecelerate = 2131689522;
        public static final int spb_interpolator_decelerate = 2131689523;
        public static final int spb_interpolator_linear = 2131689524;
        public static final int split_action_bar = 2131689480;
        public static final int src_atop = 2131689532;
        public static final int src_in = 2131689533;
        public static final int src_over = 2131689534;
        public static final int start = 2131689511;
        public static final int status_bar_latest_event_content = 2131690019;
        public static final int submit_area = 2131689575;
        public static final int tabMode = 2131689485;
        public static final int text = 2131690027;
        public static final int text2 = 2131690025;
        public static final int textSpacerNoButtons = 2131689551;
        public static final int time = 2131690023;
        public static final int title = 2131689544;
        public static final int title_template = 2131689547;
        public static final int top = 2131689512;
        public static final int topPanel = 2131689546;
        /**
         * tv_callcar, tv_recharge, tv_onlien, tv_cancel and tv_confirm hold 2131690059 to
         * 2131690063 in that numeric order. They are declared by name instead, so they appear
         * scattered among the tv_ lines.
         */
        public static final int tv_callcar = 2131690059;
        public static final int tv_cancel = 2131690062;
        public static final int tv_cash = 2131689922;
        /**
         * The four tv_complete_travel_ ids are declared end, mile, start, time. Numerically the
         * order is time 2131689635, mile 2131689636, start 2131689637, end 2131689638.
         */
        public static final int tv_complete_travel_end = 2131689638;
        public static final int tv_complete_travel_mile = 2131689636;
        public static final int tv_complete_travel_start = 2131689637;
        public static final int tv_complete_travel_time = 2131689635;
        public static final int tv_confirm = 2131690063;
        public static final int tv_login_noget = 2131689790;
        public static final int tv_onlien = 2131690061;
        public static final int tv_recharge = 2131690060;
        public static final int tv_suggest_info = 2131689830;
        public static final int tv_travelnews_money = 2131689852;
        public static final int up = 2131689481;
        public static final int useLogo = 2131689492;
        public static final int view_offset_helper = 2131689482;
        public static final int withText = 2131689520;
        public static final int wrap_content = 2131689529;
        /**
         * From here to the end of Id every field copies the field of the same name in R.id. If a
         * name here has no matching R.id field, this class does not compile. These numbers change
         * with R.id, not with anything written in this file.
         */
        public static final int bmapView = R.id.bmapView;
        public static final int btn_bankadd = R.id.btn_bankadd;
        public static final int btn_bankverify = R.id.btn_bankverify;
        public static final int btn_shortmessage = R.id.btn_shortmessage;
        public static final int btn_shortmessage_test = R.id.btn_shortmessage_test;
        public static final int buttonEmpty = R.id.buttonEmpty;
        public static final int buttonError = R.id.buttonError;
        public static final int buttonLoading = R.id.buttonLoading;
        public static final int catalog = R.id.catalog;
        public static final int category_btn = R.id.category_btn;
        public static final int cb_bank_item = R.id.cb_bank_item;
        public static final int cb_industry_item = R.id.cb_industry_item;
        public static final int change_to_cash = R.id.change_to_cash;
        public static final int checkmark = R.id.checkmark;
        public static final int child_list = R.id.child_list;
        public static final int cityLetterListView = R.id.cityLetterListView;
        public static final int commit = R.id.commit;
        public static final int container = R.id.container;
        public static final int country_lvcountry = R.id.country_lvcountry;
        public static final int cover = R.id.cover;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int editText = R.id.editText;
        public static final int et_bankadd = R.id.et_bankadd;
        public static final int et_bankverify_name = R.id.et_bankverify_name;
        public static final int et_bankverify_phone = R.id.et_bankverify_phone;
        public static final int et_shortmessage_test = R.id.et_shortmessage_test;
        public static final int et_suggest_info_edit = R.id.et_suggest_info_edit;
        public static final int fl_web_content = R.id.fl_web_content;
        public static final int footer = R.id.footer;
        public static final int grid = R.id.grid;
        public static final int image = R.id.image;
        public static final int image_grid = R.id.image_grid;
        public static final int indicator = R.id.indicator;
        public static final int iv_bank_item_logo = R.id.iv_bank_item_logo;
        public static final int iv_bankadd_bankicon = R.id.iv_bankadd_bankicon;
        public static final int iv_detail_pay = R.id.iv_detail_pay;
        public static final int iv_message_next = R.id.iv_message_next;
        public static final int iv_message_potiont = R.id.iv_message_potiont;
        public static final int iv_unpay_call = R.id.iv_unpay_call;
        public static final int linear_bank_add = R.id.linear_bank_add;
        public static final int listMode = R.id.listMode;
        public static final int list_item = R.id.list_item;
        /**
         * These five ll_bankverify_ entries follow R.id, unlike ll_bankverify_bankname and
         * ll_bankverify_city above, which stay fixed at their literal values.
         */
        public static final int ll_bankverify_bank_bg = R.id.ll_bankverify_bank_bg;
        public static final int ll_bankverify_bankloc = R.id.ll_bankverify_bankloc;
        public static final int ll_bankverify_banktype = R.id.ll_bankverify_banktype;
        public static final int ll_bankverify_cardtype = R.id.ll_bankverify_cardtype;
        public static final int ll_bankverify_credit_bg = R.id.ll_bankverify_credit_bg;
        public static final int ll_child_type = R.id.ll_child_type;
        public static final int ll_message_bg = R.id.ll_message_bg;
        public static final int ll_message_top = R.id.ll_message_top;
        public static final int ll_price = R.id.ll_price;
        public static final int mask = R.id.mask;
        public static final int name = R.id.name;
        public static final int navigation_drawer = R.id.navigation_drawer;
        public static final int path = R.id.path;
        public static final int recyclerview = R.id.recyclerview;
        public static final int recyclerview_bank = R.id.recyclerview_bank;
        public static final int relative_bank_item_bg = R.id.relative_bank_item_bg;
        public static final int rl_call = R.id.rl_call;
        public static final int rl_track_info = R.id.rl_track_info;
        public static final int size = R.id.size;
        public static final int spb_web = R.id.spb_web;
        public static final int tablayout_message = R.id.tablayout_message;
        public static final int textViewMessage = R.id.textViewMessage;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_bank_item_name = R.id.tv_bank_item_name;
        public static final int tv_bank_item_number = R.id.tv_bank_item_number;
        public static final int tv_bank_item_type = R.id.tv_bank_item_type;
        public static final int tv_bankadd_bankname = R.id.tv_bankadd_bankname;
        public static final int tv_bankverify_bank = R.id.tv_bankverify_bank;
        public static final int tv_bankverify_cardtype = R.id.tv_bankverify_cardtype;
        public static final int tv_bankverify_deal = R.id.tv_bankverify_deal;
        public static final int tv_car_type = R.id.tv_car_type;
        public static final int tv_end_build = R.id.tv_end_build;
        public static final int tv_industry_item = R.id.tv_industry_item;
        public static final int tv_message_content = R.id.tv_message_content;
        public static final int tv_message_date = R.id.tv_message_date;
        public static final int tv_message_isread = R.id.tv_message_isread;
        public static final int tv_start_build = R.id.tv_start_build;
        public static final int tv_sugest_length = R.id.tv_sugest_length;
        public static final int tv_track_dis = R.id.tv_track_dis;
        public static final int tv_track_min = R.id.tv_track_min;
        public static final int tv_track_money = R.id.tv_track_money;
        public static final int tv_unpay_phone = R.id.tv_unpay_phone;
        public static final int viewpager_message = R.id.viewpager_message;

        /**
         * Like the other holders, Id can be instantiated but keeps no per-instance data. Reading a
         * field never requires an instance.
         */
        public Id() {
        }
    }

    /**
     * Assigns ids in two ways. Fields down to yellow_star get literal values at declaration and
     * are compile-time constants. Fields from common_toast_icon_info onward are declared without a
     * value and filled in by the static block below: they are read from this class at runtime, the
     * first read initializes the class, and they cannot be switch case labels. The class is not
     * final because Drawable extends it.
     */
    public static class Drawable2 {

        /**
         * The abc_ entries rise by exactly one per line, from 2130837504 to 2130837562. In this
         * block, unlike most others here, source order and numeric order agree.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
        public static final int abc_btn_borderless_material = 2130837505;
        public static final int abc_btn_check_material = 2130837506;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
        public static final int abc_btn_default_mtrl_shape = 2130837509;
        public static final int abc_btn_radio_material = 2130837510;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
        public static final int abc_cab_background_internal_bg = 2130837517;
        public static final int abc_cab_background_top_material = 2130837518;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
        public static final int abc_dialog_material_background_dark = 2130837520;
        public static final int abc_dialog_material_background_light = 2130837521;
        public static final int abc_edit_text_material = 2130837522;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
        public static final int abc_ic_clear_mtrl_alpha = 2130837524;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
        public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
        public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
        public static final int abc_item_background_holo_dark = 2130837535;
        public static final int abc_item_background_holo_light = 2130837536;
        public static final int abc_list_divider_mtrl_alpha = 2130837537;
        public static final int abc_list_focused_holo = 2130837538;
        public static final int abc_list_longpressed_holo = 2130837539;
        public static final int abc_list_pressed_holo_dark = 2130837540;
        public static final int abc_list_pressed_holo_light = 2130837541;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
        public static final int abc_list_selector_background_transition_holo_light = 2130837543;
        public static final int abc_list_selector_disabled_holo_dark = 2130837544;
        public static final int abc_list_selector_disabled_holo_light = 2130837545;
        public static final int abc_list_selector_holo_dark = 2130837546;
        public static final int abc_list_selector_holo_light = 2130837547;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
        public static final int abc_popup_background_mtrl_mult = 2130837549;
        public static final int abc_ratingbar_full_material = 2130837550;
        public static final int abc_spinner_mtrl_am_alpha = 2130837551;
        public static final int abc_spinner_textfield_background_material = 2130837552;
        public static final int abc_switch_thumb_material = 2130837553;
        public static final int abc_switch_track_mtrl_alpha = 2130837554;
        public static final int abc_tab_indicator_material = 2130837555;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
        public static final int abc_text_cursor_mtrl_alpha = 2130837557;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
        public static final int abc_textfield_default_mtrl_alpha = 2130837559;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
        public static final int abc_textfield_search_material = 2130837562;
        /**
         * From here down to mis_text_indicator the values keep rising line by line but skip
         * numbers. notification_template_icon_bg then jumps to 2130837861, order_ico_traffic drops
         * back to 2130837793, and the values rise again up to yellow_star.
         */
        public static final int blue_line_background = 2130837600;
        public static final int btn_blue_theme_selector = 2130837602;
        public static final int btn_change_theme_selector = 2130837605;
        public static final int btn_timer_background = 2130837610;
        public static final int btn_withe_theme_selector = 2130837611;
        public static final int car7 = 2130837613;
        public static final int car_type_color_selector = 2130837614;
        public static final int change_online_to_case = 2130837615;
        public static final int che = 2130837616;
        public static final int checkbox_carselect = 2130837617;
        public static final int clip_loading = 2130837628;
        public static final int complet_road = 2130837633;
        public static final int complet_time = 2130837635;
        public static final int corners_blue = 2130837636;
        public static final int corners_gray_selector = 2130837637;
        public static final int corners_red = 2130837638;
        public static final int corners_red_light = 2130837639;
        public static final int corners_white = 2130837640;
        public static final int default_travel = 2130837641;
        public static final int delete_softkeyboard_selector = 2130837643;
        public static final int detail_btn_blue = 2130837645;
        public static final int detail_ico_call = 2130837647;
        public static final int detail_ico_dis = 2130837648;
        public static final int detail_ico_end = 2130837649;
        public static final int detail_ico_line = 2130837650;
        public static final int detail_ico_mon = 2130837651;
        public static final int detail_ico_pass = 2130837652;
        public static final int detail_ico_pay = 2130837653;
        public static final int detail_ico_psc = 2130837654;
        public static final int detail_ico_start = 2130837656;
        public static final int detail_ico_time = 2130837657;
        public static final int drawer_menuitem_selector = 2130837660;
        public static final int driver_head = 2130837662;
        public static final int edit_main_radius = 2130837663;
        public static final int edit_text_background_focused = 2130837664;
        public static final int edit_text_background_normal = 2130837667;
        public static final int edit_text_background_selector = 2130837670;
        public static final int fab_background = 2130837678;
        public static final int food_rating_bar_full = 2130837680;
        public static final int gray_corners_selector = 2130837683;
        public static final int gray_selector = 2130837684;
        public static final int gray_star = 2130837685;
        public static final int ic_add = 2130837691;
        public static final int ic_address_end = 2130837693;
        public static final int ic_address_line = 2130837694;
        public static final int ic_address_start = 2130837695;
        public static final int ic_balance_large = 2130837698;
        /**
         * ic_bank_china, ic_bank_jianshe and ic_bank_zhaoshang are 2130837700 to 2130837702. They
         * are different ids from bank_jianshe (2130837578) and bank_zhaoshang (2130837590), which
         * are set in the static block. ic_bank, also set there, is 2130837699, just below this
         * trio.
         */
        public static final int ic_bank_china = 2130837700;
        public static final int ic_bank_jianshe = 2130837701;
        public static final int ic_bank_zhaoshang = 2130837702;
        /**
         * ic_car_special_compact, _luxury and _mpv take 2130837706 to 2130837708. The numbers
         * continue in the static block, where ic_car_taxi_blue, _disablity, _green and _red take
         * 2130837709 to 2130837712.
         */
        public static final int ic_car_special_compact = 2130837706;
        public static final int ic_car_special_luxury = 2130837707;
        public static final int ic_car_special_mpv = 2130837708;
        public static final int ic_empty = 2130837721;
        public static final int ic_error = 2130837722;
        public static final int ic_line = 2130837727;
        public static final int ic_map_marker = 2130837729;
        public static final int ic_menu = 2130837731;
        public static final int ic_menu_notify = 2130837732;
        public static final int ic_menu_system = 2130837733;
        public static final int ic_message_notify = 2130837735;
        public static final int ic_select = 2130837737;
        public static final int ic_setting_notify = 2130837739;
        public static final int ic_unselect = 2130837741;
        /**
         * image here is the Drawable2 id 2130837745. It is separate from Id.image, which copies
         * R.id.image; the holder named in a reference decides which one is meant.
         */
        public static final int image = 2130837745;
        /**
         * jiantou (2130837758) and jiantou1 (2130837759) are two ids, and neither is the Style
         * field of the same name, which holds 2131362137.
         */
        public static final int jiantou = 2130837758;
        public static final int jiantou1 = 2130837759;
        public static final int listitem_background_selector = 2130837762;
        public static final int loading_bg = 2130837763;
        public static final int loading_progress = 2130837764;
        public static final int logo = 2130837767;
        public static final int logo_blue = 2130837769;
        /**
         * The literal mis_ entries skip 2130837778, 2130837779 and 2130837782. Those three numbers
         * go to mis_btn_selected, mis_btn_unselected and mis_default_error in the static block, so
         * the mis_ fields of Drawable2 together cover 2130837774 to 2130837785 once each.
         */
        public static final int mis_action_btn = 2130837774;
        public static final int mis_asv = 2130837775;
        public static final int mis_asy = 2130837776;
        public static final int mis_btn_back = 2130837777;
        public static final int mis_default_check = 2130837780;
        public static final int mis_default_check_s = 2130837781;
        public static final int mis_ic_menu_back = 2130837783;
        public static final int mis_selector_indicator = 2130837784;
        public static final int mis_text_indicator = 2130837785;
        /**
         * At 2130837861 this is the largest value in Drawable2, yet it is declared mid-list, so
         * the rising order of the surrounding lines does not hold at this point.
         */
        public static final int notification_template_icon_bg = 2130837861;
        public static final int order_ico_traffic = 2130837793;
        public static final int order_ico_traffic2 = 2130837794;
        public static final int overlay_background = 2130837800;
        public static final int red = 2130837806;
        public static final int search_ico_search = 2130837809;
        public static final int smile = 2130837814;
        public static final int snackbar_background = 2130837815;
        public static final int splash_bg = 2130837824;
        public static final int splash_logo = 2130837825;
        public static final int touming = 2130837845;
        public static final int touming_100 = 2130837846;
        public static final int working_myimg = 2130837856;
        public static final int yellow_star = 2130837857;
        /**
         * From here to biaozhun the fields are declared without a value. Java requires each one to
         * be assigned exactly once in the static block below, so adding a name without an
         * assignment, or assigning one twice, stops compilation. They are not constant
         * expressions, so a caller that reads one triggers initialization of Drawable2 and
         * receives the value at runtime.
         */
        public static final int common_toast_icon_info;
        public static final int complet_end;
        public static final int complet_start;
        public static final int drawer_shadow;
        public static final int haohua;
        public static final int ic_back;
        public static final int ic_bank;
        public static final int ic_car_taxi_blue;
        public static final int ic_car_taxi_disablity;
        public static final int ic_car_taxi_green;
        public static final int ic_car_taxi_red;
        public static final int ic_clear;
        public static final int ic_drawer;
        public static final int mis_btn_selected;
        public static final int mis_btn_unselected;
        public static final int mis_default_error;
        public static final int red_point_messagecenter;
        public static final int shangwu;
        public static final int shihui;
        public static final int wheel_val;
        public static final int white_point_messagecenter;
        /**
         * The twenty-three fields from bank_bohai to banke_zhongguo take 2130837571 to 2130837593,
         * one per number and rising in declaration order. The static block assigns them in a
         * different order, which makes no difference because each assignment stands alone. The
         * space before the semicolon on some of these lines has no effect.
         */
        public static final int bank_bohai ;
        public static final int bank_dongya ;
        public static final int bank_gongshang ;
        public static final int bank_guangda ;
        public static final int bank_guangfa ;
        public static final int bank_huaxia ;
        public static final int bank_huifeng ;
        public static final int bank_jianshe ;
        public static final int bank_jiaotong ;
        public static final int bank_minsheng ;
        public static final int bank_nongye ;
        public static final int bank_nongyefazhan ;
        public static final int bank_pingan ;
        public static final int bank_pufa ;
        public static final int bank_renming ;
        public static final int bank_shanghai ;
        public static final int bank_xingye ;
        public static final int bank_youzheng ;
        public static final int bank_zhada ;
        public static final int bank_zhaoshang ;
        public static final int bank_zheshang ;
        public static final int bank_zhongxin;
        public static final int banke_zhongguo;
        /**
         * biaozhun is the last field to be filled by the static block, which gives it 2130837597.
         */
        public static final int biaozhun;
static {
    // Runs once, when Drawable2 is first initialized, including when a field is read through the
    // Drawable name. Each statement only stores a literal, so the order of statements does not
    // matter and need not match the declaration order above.
    shangwu = 2130837812;
    shihui = 2130837813;
    haohua = 2130837686;
    common_toast_icon_info = 2130837630;
    // Reading AppResources.Drawable.ic_bank resolves to this Drawable2 field and initializes only
    // Drawable2, the class that declares it, not Drawable. The caller therefore receives
    // 2130837699 from this assignment.
    ic_bank = 2130837699;
    ic_clear = 2130837713;
    // These four ic_car_taxi_ assignments, 2130837709 to 2130837712, continue straight on from the
    // literal ic_car_special_ ids, which end at 2130837708.
    ic_car_taxi_green = 2130837711;
    ic_car_taxi_disablity = 2130837710;
    ic_car_taxi_blue = 2130837709;
    ic_car_taxi_red = 2130837712;
    ic_drawer = 2130837720;
    ic_back = 2130837697;
    drawer_shadow = 2130837661;
    bank_zheshang = 2130837591;
    bank_shanghai = 2130837586;
    bank_minsheng = 2130837580;
    bank_renming = 2130837585;
    bank_zhaoshang = 2130837590;
    bank_zhada = 2130837589;
    bank_youzheng = 2130837588;
    bank_bohai = 2130837571;
    bank_gongshang = 2130837573;
    bank_dongya = 2130837572;
    bank_huifeng = 2130837577;
    bank_huaxia = 2130837576;
    bank_xingye = 2130837587;
    bank_jianshe = 2130837578;
    bank_nongyefazhan = 2130837582;
    bank_jiaotong = 2130837579;
    bank_zhongxin = 2130837592;
    bank_nongye = 2130837581;
    bank_guangda = 2130837574;
    bank_guangfa = 2130837575;
    bank_pufa = 2130837584;
    banke_zhongguo = 2130837593;
    bank_pingan = 2130837583;
    wheel_val = 2130837852;
    biaozhun = 2130837597;
    // complet_start (2130837634) and complet_end (2130837632) fill the gaps around the literal
    // complet_road (2130837633) and complet_time (2130837635). One numeric run is thus split
    // between the two ways of assigning.
    complet_start = 2130837634;
    complet_end = 2130837632;
    // red_point_messagecenter is 2130837807, one above the literal red field.
    // white_point_messagecenter is 2130837853, just after wheel_val at 2130837852.
    red_point_messagecenter = 2130837807;
    white_point_messagecenter = 2130837853;
    // These three assignments supply the numbers that the literal mis_ drawables skip: 2130837779,
    // 2130837778 and 2130837782.
    mis_btn_unselected = 2130837779;
    mis_btn_selected = 2130837778;
    mis_default_error = 2130837782;
}
    }

    /** The same ids under the name some callers use, AppResources.Drawable. */
    public static final class Drawable extends Drawable2 {
    }

    /**
     * Both fields are declared without a value and set in the static block, so neither is a
     * compile-time constant. Each read goes to this class at runtime, the first read initializes
     * it, and neither field can appear as a switch case label.
     */
    public final static class XmlRes {
        public static final int global;

        public static final int main;
        static {
            // Runs once at class initialization and must assign global and main exactly once each.
            // global gets 2131755011 and main gets 2131755012.
            global = 2131755011;
            main = 2131755012;
        }
    }

    /**
     * Splits initialization across two static blocks, one after each field's declaration. Java
     * runs static blocks in textual order during class initialization, so gplus_colors is set
     * before province, although neither value depends on the other.
     */
    public static final class ArrayRes {
        /**
         * A single id, 2131558400. It is distinct from the four Color2 fields gplus_color_1 to
         * gplus_color_4, and no code here links it to them.
         */
        public static final int gplus_colors;
        static {
            gplus_colors = 2131558400;
        }
        /**
         * Declared after the first static block and set by its own. A caller that reads province
         * initializes ArrayRes, which runs both blocks in order and yields 2131558402.
         */
        public static final int province;
        static {
            province = 2131558402;
        }
    }

    /**
     * Every field is a literal constant holding an id number, not a size or alpha.
     * abc_disabled_alpha_material_dark, for example, holds 2131296302, and nothing in this class
     * stores the quantity that id refers to.
     */
    public static final class Dimen {
        /**
         * The abc_ entries follow their names, so the values jump around:
         * abc_action_bar_content_inset_material is 2131296268, the next line is 2131296257, and
         * abc_alert_dialog_button_bar_height is 2131296256.
         */
        public static final int abc_action_bar_content_inset_material = 2131296268;
        public static final int abc_action_bar_default_height_material = 2131296257;
        public static final int abc_action_bar_default_padding_material = 2131296258;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131296281;
        public static final int abc_action_bar_navigation_padding_start_material = 2131296269;
        public static final int abc_action_bar_overflow_padding_end_material = 2131296270;
        public static final int abc_action_bar_overflow_padding_start_material = 2131296282;
        public static final int abc_action_bar_progress_bar_size = 2131296259;
        public static final int abc_action_bar_stacked_max_height = 2131296283;
        public static final int abc_action_bar_stacked_tab_max_width = 2131296284;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296285;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131296286;
        public static final int abc_action_button_min_height_material = 2131296287;
        public static final int abc_action_button_min_width_material = 2131296288;
        public static final int abc_action_button_min_width_overflow_material = 2131296289;
        public static final int abc_alert_dialog_button_bar_height = 2131296256;
        public static final int abc_button_inset_horizontal_material = 2131296290;
        public static final int abc_button_inset_vertical_material = 2131296291;
        public static final int abc_button_padding_horizontal_material = 2131296292;
        public static final int abc_button_padding_vertical_material = 2131296293;
        public static final int abc_config_prefDialogWidth = 2131296262;
        public static final int abc_control_corner_material = 2131296294;
        public static final int abc_control_inset_material = 2131296295;
        public static final int abc_control_padding_material = 2131296296;
        public static final int abc_dialog_list_padding_vertical_material = 2131296297;
        public static final int abc_dialog_min_width_major = 2131296298;
        public static final int abc_dialog_min_width_minor = 2131296299;
        public static final int abc_dialog_padding_material = 2131296300;
        public static final int abc_dialog_padding_top_material = 2131296301;
        public static final int abc_disabled_alpha_material_dark = 2131296302;
        public static final int abc_disabled_alpha_material_light = 2131296303;
        public static final int abc_dropdownitem_icon_width = 2131296304;
        public static final int abc_dropdownitem_text_padding_left = 2131296305;
        public static final int abc_dropdownitem_text_padding_right = 2131296306;
        public static final int abc_edit_text_inset_bottom_material = 2131296307;
        public static final int abc_edit_text_inset_horizontal_material = 2131296308;
        public static final int abc_edit_text_inset_top_material = 2131296309;
        public static final int abc_floating_window_z = 2131296310;
        public static final int abc_list_item_padding_horizontal_material = 2131296311;
        public static final int abc_panel_menu_list_width = 2131296312;
        public static final int abc_search_view_preferred_width = 2131296313;
        public static final int abc_search_view_text_min_width = 2131296263;
        public static final int abc_switch_padding = 2131296278;
        public static final int abc_text_size_body_1_material = 2131296314;
        public static final int abc_text_size_body_2_material = 2131296315;
        public static final int abc_text_size_button_material = 2131296316;
        public static final int abc_text_size_caption_material = 2131296317;
        public static final int abc_text_size_display_1_material = 2131296318;
        public static final int abc_text_size_display_2_material = 2131296319;
        public static final int abc_text_size_display_3_material = 2131296320;
        public static final int abc_text_size_display_4_material = 2131296321;
        public static final int abc_text_size_headline_material = 2131296322;
        public static final int abc_text_size_large_material = 2131296323;
        public static final int abc_text_size_medium_material = 2131296324;
        public static final int abc_text_size_menu_material = 2131296325;
        public static final int abc_text_size_small_material = 2131296326;
        public static final int abc_text_size_subhead_material = 2131296327;
        public static final int abc_text_size_subtitle_material_toolbar = 2131296260;
        public static final int abc_text_size_title_material = 2131296328;
        public static final int abc_text_size_title_material_toolbar = 2131296261;
        public static final int activity_horizontal_margin = 2131296280;
        public static final int activity_vertical_margin = 2131296329;
        public static final int appbar_elevation = 2131296330;
        public static final int cardview_compat_inset_shadow = 2131296332;
        public static final int cardview_default_elevation = 2131296333;
        public static final int cardview_default_radius = 2131296334;
        /**
         * The four dialog_fixed_ ids take 2131296264 to 2131296267 in source order.
         */
        public static final int dialog_fixed_height_major = 2131296264;
        public static final int dialog_fixed_height_minor = 2131296265;
        public static final int dialog_fixed_width_major = 2131296266;
        public static final int dialog_fixed_width_minor = 2131296267;
        /**
         * disabled_alpha_material_dark and _light (2131296335, 2131296336) are separate from the
         * abc_disabled_alpha_material_ pair above (2131296302, 2131296303).
         */
        public static final int disabled_alpha_material_dark = 2131296335;
        public static final int disabled_alpha_material_light = 2131296336;
        public static final int fab_border_width = 2131296337;
        public static final int fab_content_size = 2131296338;
        public static final int fab_elevation = 2131296339;
        public static final int fab_size_mini = 2131296341;
        public static final int fab_size_normal = 2131296342;
        public static final int fab_translation_z_pressed = 2131296343;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296344;
        public static final int mis_folder_cover_size = 2131296346;
        public static final int mis_image_size = 2131296347;
        public static final int mis_space_size = 2131296348;
        /**
         * The navigation_ entries rise by one from 2131296349 to 2131296355. The exception is
         * navigation_padding_top_default, which is 2131296279.
         */
        public static final int navigation_drawer_width = 2131296349;
        public static final int navigation_elevation = 2131296350;
        public static final int navigation_icon_padding = 2131296351;
        public static final int navigation_icon_size = 2131296352;
        public static final int navigation_max_width = 2131296353;
        public static final int navigation_padding_bottom = 2131296354;
        public static final int navigation_padding_top_default = 2131296279;
        public static final int navigation_separator_vertical_padding = 2131296355;
        public static final int notification_large_icon_height = 2131296356;
        public static final int notification_large_icon_width = 2131296357;
        public static final int notification_subtext_size = 2131296358;
        /**
         * The snackbar_ dimens come from two separate ranges. Six lie between 2131296271 and
         * 2131296276, and the elevation, padding and text-size entries lie between 2131296359 and
         * 2131296362.
         */
        public static final int snackbar_action_inline_max_width = 2131296271;
        public static final int snackbar_background_corner_radius = 2131296272;
        public static final int snackbar_elevation = 2131296359;
        public static final int snackbar_extra_spacing_horizontal = 2131296273;
        public static final int snackbar_max_width = 2131296274;
        public static final int snackbar_min_width = 2131296275;
        public static final int snackbar_padding_horizontal = 2131296360;
        public static final int snackbar_padding_vertical = 2131296361;
        public static final int snackbar_padding_vertical_2lines = 2131296276;
        public static final int snackbar_text_size = 2131296362;
        /**
         * spb_default_stroke_separator_length (2131296363) and spb_default_stroke_width
         * (2131296364) are Dimen ids. The Attr fields spb_stroke_separator_length and
         * spb_stroke_width, with names that differ by the default_ part, hold other numbers.
         */
        public static final int spb_default_stroke_separator_length = 2131296363;
        public static final int spb_default_stroke_width = 2131296364;
        public static final int tab_max_width = 2131296365;
        public static final int tab_min_width = 2131296277;
        /**
         * text_large to text_xxlarge rise by one per line, from 2131296366 to 2131296371.
         * text_minor here is a different name from text_mini, which is a Style field.
         */
        public static final int text_large = 2131296366;
        public static final int text_minor = 2131296367;
        public static final int text_normal = 2131296368;
        public static final int text_small = 2131296369;
        public static final int text_xlarge = 2131296370;
        public static final int text_xxlarge = 2131296371;

        public Dimen() {
        }
    }

    /**
     * Every field is a literal constant, declared by name. Several names also exist in other
     * holders with other numbers: Attr.colorPrimary is 2130772215 while Color2.colorPrimary is
     * 2131623964, and Attr.tabMode and Attr.icon differ from Id.tabMode and Id.icon. The holder in
     * each reference decides the value.
     */
    public static final class Attr {
        /**
         * The actionBar entries are declared by name, but their values run from 2130772146 to
         * 2130772158 in a different order. For example, actionBarTabStyle is 2130772146 and
         * actionBarDivider is 2130772157.
         */
        public static final int actionBarDivider = 2130772157;
        public static final int actionBarItemBackground = 2130772158;
        public static final int actionBarPopupTheme = 2130772151;
        public static final int actionBarSize = 2130772156;
        public static final int actionBarSplitStyle = 2130772153;
        public static final int actionBarStyle = 2130772152;
        public static final int actionBarTabBarStyle = 2130772147;
        public static final int actionBarTabStyle = 2130772146;
        public static final int actionBarTabTextStyle = 2130772148;
        public static final int actionBarTheme = 2130772154;
        public static final int actionBarWidgetTheme = 2130772155;
        public static final int actionButtonStyle = 2130772183;
        public static final int actionDropDownStyle = 2130772179;
        /**
         * actionLayout, actionViewClass and actionProviderClass are 2130772059, 2130772060 and
         * 2130772061. Name order puts actionProviderClass before actionViewClass.
         */
        public static final int actionLayout = 2130772059;
        public static final int actionMenuTextAppearance = 2130772159;
        public static final int actionMenuTextColor = 2130772160;
        public static final int actionModeBackground = 2130772163;
        public static final int actionModeCloseButtonStyle = 2130772162;
        public static final int actionModeCloseDrawable = 2130772165;
        public static final int actionModeCopyDrawable = 2130772167;
        public static final int actionModeCutDrawable = 2130772166;
        public static final int actionModeFindDrawable = 2130772171;
        public static final int actionModePasteDrawable = 2130772168;
        public static final int actionModePopupWindowStyle = 2130772173;
        public static final int actionModeSelectAllDrawable = 2130772169;
        public static final int actionModeShareDrawable = 2130772170;
        public static final int actionModeSplitBackground = 2130772164;
        public static final int actionModeStyle = 2130772161;
        public static final int actionModeWebSearchDrawable = 2130772172;
        public static final int actionOverflowButtonStyle = 2130772149;
        public static final int actionOverflowMenuStyle = 2130772150;
        public static final int actionProviderClass = 2130772061;
        public static final int actionViewClass = 2130772060;
        public static final int activityChooserViewStyle = 2130772191;
        public static final int alertDialogButtonGroupStyle = 2130772224;
        public static final int alertDialogCenterButtons = 2130772225;
        public static final int alertDialogStyle = 2130772223;
        public static final int alertDialogTheme = 2130772226;
        public static final int autoCompleteTextViewStyle = 2130772231;
        /**
         * background, backgroundStacked and backgroundSplit take 2130771980, 2130771981 and
         * 2130771982. backgroundTint and backgroundTintMode lie far away, at 2130772256 and
         * 2130772257.
         */
        public static final int background = 2130771980;
        public static final int backgroundSplit = 2130771982;
        public static final int backgroundStacked = 2130771981;
        public static final int backgroundTint = 2130772256;
        public static final int backgroundTintMode = 2130772257;
        public static final int barSize = 2130772049;
        public static final int behavior_overlapTop = 2130772075;
        public static final int borderWidth = 2130772054;
        public static final int borderlessButtonStyle = 2130772188;
        public static final int buttonBarButtonStyle = 2130772185;
        public static final int buttonBarNegativeButtonStyle = 2130772229;
        public static final int buttonBarNeutralButtonStyle = 2130772230;
        public static final int buttonBarPositiveButtonStyle = 2130772228;
        public static final int buttonBarStyle = 2130772184;
        public static final int buttonPanelSideLayout = 2130771999;
        public static final int buttonStyle = 2130772232;
        public static final int buttonStyleSmall = 2130772233;
        /**
         * The six card entries take 2130772007 to 2130772012, and contentPadding with its four
         * sides continues at 2130772013 to 2130772017. Naming splits these two runs apart in the
         * source.
         */
        public static final int cardBackgroundColor = 2130772007;
        public static final int cardCornerRadius = 2130772008;
        public static final int cardElevation = 2130772009;
        public static final int cardMaxElevation = 2130772010;
        public static final int cardPreventCornerOverlap = 2130772012;
        public static final int cardUseCompatPadding = 2130772011;
        public static final int checkboxStyle = 2130772234;
        public static final int checkedTextViewStyle = 2130772235;
        public static final int closeIcon = 2130772080;
        public static final int closeItemLayout = 2130771996;
        public static final int collapseContentDescription = 2130772250;
        public static final int collapseIcon = 2130772249;
        public static final int collapsedTitleTextAppearance = 2130772033;
        public static final int color = 2130772043;
        /**
         * The eight color entries from colorAccent to colorSwitchThumbNormal use each number from
         * 2130772215 to 2130772222 once. colorPrimary holds the lowest of them.
         */
        public static final int colorAccent = 2130772217;
        public static final int colorButtonNormal = 2130772221;
        public static final int colorControlActivated = 2130772219;
        public static final int colorControlHighlight = 2130772220;
        public static final int colorControlNormal = 2130772218;
        public static final int colorPrimary = 2130772215;
        public static final int colorPrimaryDark = 2130772216;
        public static final int colorSwitchThumbNormal = 2130772222;
        public static final int commitIcon = 2130772085;
        public static final int contentInsetEnd = 2130771991;
        public static final int contentInsetLeft = 2130771992;
        public static final int contentInsetRight = 2130771993;
        public static final int contentInsetStart = 2130771990;
        public static final int contentPadding = 2130772013;
        public static final int contentPaddingBottom = 2130772017;
        public static final int contentPaddingLeft = 2130772014;
        public static final int contentPaddingRight = 2130772015;
        public static final int contentPaddingTop = 2130772016;
        public static final int contentScrim = 2130772034;
        public static final int customNavigationLayout = 2130771983;
        public static final int defaultQueryHint = 2130772079;
        public static final int dialogPreferredPadding = 2130772177;
        public static final int dialogTheme = 2130772176;
        public static final int disableChildrenWhenDisabled = 2130772109;
        public static final int displayOptions = 2130771973;
        public static final int divider = 2130771979;
        public static final int dividerHorizontal = 2130772190;
        public static final int dividerPadding = 2130772057;
        public static final int dividerVertical = 2130772189;
        public static final int drawableSize = 2130772045;
        public static final int drawerArrowStyle = 2130771968;
        public static final int dropDownListViewStyle = 2130772207;
        public static final int dropdownListPreferredItemHeight = 2130772180;
        public static final int editTextBackground = 2130772197;
        public static final int editTextColor = 2130772196;
        public static final int editTextStyle = 2130772236;
        public static final int elevation = 2130771994;
        public static final int errorEnabled = 2130772134;
        public static final int errorTextAppearance = 2130772135;
        public static final int expandActivityOverflowButtonDrawable = 2130771998;
        public static final int expandedTitleMargin = 2130772027;
        public static final int expandedTitleMarginBottom = 2130772031;
        public static final int expandedTitleMarginEnd = 2130772030;
        public static final int expandedTitleMarginStart = 2130772028;
        public static final int expandedTitleMarginTop = 2130772029;
        public static final int expandedTitleTextAppearance = 2130772032;
        public static final int fabSize = 2130772052;
        public static final int gapBetweenBars = 2130772046;
        public static final int goIcon = 2130772081;
        public static final int headerLayout = 2130772067;
        public static final int height = 2130771969;
        public static final int hideOnContentScroll = 2130771989;
        public static final int hintTextAppearance = 2130772133;
        public static final int homeAsUpIndicator = 2130772182;
        public static final int homeLayout = 2130771984;
        public static final int icon = 2130771977;
        public static final int iconifiedByDefault = 2130772077;
        public static final int indeterminateProgressStyle = 2130771986;
        public static final int initialActivityCount = 2130771997;
        public static final int insetForeground = 2130772074;
        public static final int isLightTheme = 2130771970;
        public static final int itemBackground = 2130772066;
        public static final int itemIconTint = 2130772064;
        public static final int itemPadding = 2130771988;
        public static final int itemTextColor = 2130772065;
        public static final int keylines = 2130772037;
        public static final int layout = 2130772076;
        public static final int layoutManager = 2130772070;
        public static final int layout_anchor = 2130772040;
        public static final int layout_anchorGravity = 2130772042;
        public static final int layout_behavior = 2130772039;
        public static final int layout_collapseMode = 2130772025;
        public static final int layout_collapseParallaxMultiplier = 2130772026;
        public static final int layout_keyline = 2130772041;
        public static final int layout_scrollFlags = 2130772004;
        public static final int layout_scrollInterpolator = 2130772005;
        public static final int listChoiceBackgroundIndicator = 2130772214;
        public static final int listDividerAlertDialog = 2130772178;
        public static final int listItemLayout = 2130772003;
        public static final int listLayout = 2130772000;
        public static final int listPopupWindowStyle = 2130772208;
        public static final int listPreferredItemHeight = 2130772202;
        public static final int listPreferredItemHeightLarge = 2130772204;
        public static final int listPreferredItemHeightSmall = 2130772203;
        public static final int listPreferredItemPaddingLeft = 2130772205;
        public static final int listPreferredItemPaddingRight = 2130772206;
        public static final int logo = 2130771978;
        public static final int maxActionInlineWidth = 2130772105;
        public static final int maxButtonHeight = 2130772248;
        public static final int measureWithLargestChild = 2130772055;
        public static final int menu = 2130772063;
        public static final int middleBarArrowSize = 2130772048;
        public static final int multiChoiceItemLayout = 2130772001;
        public static final int navigationContentDescription = 2130772252;
        public static final int navigationIcon = 2130772251;
        public static final int navigationMode = 2130771972;
        public static final int overlapAnchor = 2130772068;
        public static final int paddingEnd = 2130772254;
        public static final int paddingStart = 2130772253;
        public static final int panelBackground = 2130772211;
        public static final int panelMenuListTheme = 2130772213;
        public static final int panelMenuListWidth = 2130772212;
        public static final int popupMenuStyle = 2130772194;
        public static final int popupPromptView = 2130772108;
        public static final int popupTheme = 2130771995;
        public static final int popupWindowStyle = 2130772195;
        public static final int preserveIconSpacing = 2130772062;
        public static final int pressedTranslationZ = 2130772053;
        public static final int progressBarPadding = 2130771987;
        public static final int progressBarStyle = 2130771985;
        public static final int prompt = 2130772106;
        public static final int queryBackground = 2130772087;
        public static final int queryHint = 2130772078;
        public static final int radioButtonStyle = 2130772237;
        public static final int ratingBarStyle = 2130772238;
        public static final int reverseLayout = 2130772072;
        public static final int rippleColor = 2130772051;
        public static final int searchHintIcon = 2130772083;
        public static final int searchIcon = 2130772082;
        public static final int searchViewStyle = 2130772201;
        public static final int selectableItemBackground = 2130772186;
        public static final int selectableItemBackgroundBorderless = 2130772187;
        public static final int showAsAction = 2130772058;
        public static final int showDividers = 2130772056;
        public static final int showText = 2130772116;
        public static final int singleChoiceItemLayout = 2130772002;
        public static final int spanCount = 2130772071;
        /**
         * The sixteen entries from spbStyle to spb_stroke_width use each number from 2130772089 to
         * 2130772104 once, though declared by name. spb_progressiveStart_activated (2130772101),
         * for example, comes well after spb_progressiveStart_speed (2130772095) numerically.
         */
        public static final int spbStyle = 2130772089;
        public static final int spb_background = 2130772102;
        public static final int spb_color = 2130772090;
        public static final int spb_colors = 2130772100;
        public static final int spb_generate_background_with_colors = 2130772103;
        public static final int spb_gradients = 2130772104;
        public static final int spb_interpolator = 2130772097;
        public static final int spb_mirror_mode = 2130772099;
        public static final int spb_progressiveStart_activated = 2130772101;
        public static final int spb_progressiveStart_speed = 2130772095;
        public static final int spb_progressiveStop_speed = 2130772096;
        public static final int spb_reversed = 2130772098;
        public static final int spb_sections_count = 2130772093;
        public static final int spb_speed = 2130772094;
        public static final int spb_stroke_separator_length = 2130772092;
        public static final int spb_stroke_width = 2130772091;
        public static final int spinBars = 2130772044;
        public static final int spinnerDropDownItemStyle = 2130772181;
        public static final int spinnerMode = 2130772107;
        public static final int spinnerStyle = 2130772239;
        public static final int splitTrack = 2130772115;
        public static final int stackFromEnd = 2130772073;
        public static final int state_above_anchor = 2130772069;
        public static final int statusBarBackground = 2130772038;
        public static final int statusBarScrim = 2130772035;
        public static final int submitBackground = 2130772088;
        public static final int subtitle = 2130771974;
        public static final int subtitleTextAppearance = 2130772242;
        public static final int subtitleTextStyle = 2130771976;
        public static final int suggestionRowLayout = 2130772086;
        public static final int switchMinWidth = 2130772113;
        public static final int switchPadding = 2130772114;
        public static final int switchStyle = 2130772240;
        public static final int switchTextAppearance = 2130772112;
        /**
         * The sixteen tab entries from tabBackground to tabTextColor use each number from
         * 2130772117 to 2130772132 once. tabIndicatorColor holds the lowest and tabPadding the
         * highest.
         */
        public static final int tabBackground = 2130772120;
        public static final int tabContentStart = 2130772119;
        public static final int tabGravity = 2130772122;
        public static final int tabIndicatorColor = 2130772117;
        public static final int tabIndicatorHeight = 2130772118;
        public static final int tabMaxWidth = 2130772124;
        public static final int tabMinWidth = 2130772123;
        public static final int tabMode = 2130772121;
        public static final int tabPadding = 2130772132;
        public static final int tabPaddingBottom = 2130772131;
        public static final int tabPaddingEnd = 2130772130;
        public static final int tabPaddingStart = 2130772128;
        public static final int tabPaddingTop = 2130772129;
        public static final int tabSelectedTextColor = 2130772127;
        public static final int tabTextAppearance = 2130772125;
        public static final int tabTextColor = 2130772126;
        public static final int textAllCaps = 2130772006;
        public static final int textAppearanceLargePopupMenu = 2130772174;
        public static final int textAppearanceListItem = 2130772209;
        public static final int textAppearanceListItemSmall = 2130772210;
        public static final int textAppearanceSearchResultSubtitle = 2130772199;
        public static final int textAppearanceSearchResultTitle = 2130772198;
        public static final int textAppearanceSmallPopupMenu = 2130772175;
        public static final int textColorAlertDialogListItem = 2130772227;
        public static final int textColorSearchUrl = 2130772200;
        public static final int theme = 2130772255;
        public static final int thickness = 2130772050;
        public static final int thumbTextPadding = 2130772111;
        public static final int title = 2130771971;
        /**
         * titleMargins and its four side variants take 2130772243 to 2130772247.
         * titleTextAppearance, at 2130772241, lies just below them.
         */
        public static final int titleMarginBottom = 2130772247;
        public static final int titleMarginEnd = 2130772245;
        public static final int titleMarginStart = 2130772244;
        public static final int titleMarginTop = 2130772246;
        public static final int titleMargins = 2130772243;
        public static final int titleTextAppearance = 2130772241;
        public static final int titleTextStyle = 2130771975;
        public static final int toolbarId = 2130772036;
        public static final int toolbarNavigationButtonStyle = 2130772193;
        public static final int toolbarStyle = 2130772192;
        public static final int topBottomBarArrowSize = 2130772047;
        public static final int track = 2130772110;
        public static final int voiceIcon = 2130772084;
        /**
         * The ten window entries use each number from 2130772136 to 2130772145 once. The
         * fixed-size ones interleave: windowFixedWidthMajor is 2130772140 but
         * windowFixedHeightMajor is 2130772143.
         */
        public static final int windowActionBar = 2130772136;
        public static final int windowActionBarOverlay = 2130772138;
        public static final int windowActionModeOverlay = 2130772139;
        public static final int windowFixedHeightMajor = 2130772143;
        public static final int windowFixedHeightMinor = 2130772141;
        public static final int windowFixedWidthMajor = 2130772140;
        public static final int windowFixedWidthMinor = 2130772142;
        public static final int windowMinWidthMajor = 2130772144;
        public static final int windowMinWidthMinor = 2130772145;
        public static final int windowNoTitle = 2130772137;

        public Attr() {
        }
    }

    /**
     * Every animation id is a literal constant, and source order matches numeric order throughout
     * the class.
     */
    public static final class Anim {


        /**
         * The twenty-five fields run from 2131034112 here to 2131034136 for translate_pin, rising
         * by exactly one per line.
         */
        public static final int abc_fade_in = 2131034112;
        public static final int abc_fade_out = 2131034113;
        public static final int abc_grow_fade_in_from_bottom = 2131034114;
        public static final int abc_popup_enter = 2131034115;
        public static final int abc_popup_exit = 2131034116;
        public static final int abc_shrink_fade_out_from_bottom = 2131034117;
        public static final int abc_slide_in_bottom = 2131034118;
        public static final int abc_slide_in_top = 2131034119;
        public static final int abc_slide_out_bottom = 2131034120;
        public static final int abc_slide_out_top = 2131034121;
        public static final int custom_cycle = 2131034122;
        public static final int fab_in = 2131034123;
        public static final int fab_out = 2131034124;
        public static final int in_right = 2131034125;
        public static final int no_change = 2131034126;
        public static final int out_right = 2131034127;
        public static final int popupwindow_in = 2131034128;
        public static final int popupwindow_out = 2131034129;
        public static final int shock = 2131034130;
        public static final int snackbar_in = 2131034131;
        public static final int snackbar_out = 2131034132;
        public static final int splash_in = 2131034133;
        public static final int splash_out = 2131034134;
        public static final int translate_anim = 2131034135;
        public static final int translate_pin = 2131034136;

        public Anim() {
        }
    }

    /**
     * Every field is a literal constant holding an id, not a colour value: colorPrimary reads as
     * 2131623964, and the colour itself is not stored here. The class is final and has no alias
     * subclass, so callers always write AppResources.Color2.
     */
    public static final class Color2 {
        /**
         * The abc_ colour ids come from two ranges. The selector and text entries lie between
         * 2131624039 and 2131624047, while abc_input_method_navigation_guard and the three
         * abc_search_url_text_ states take 2131623936 to 2131623939.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131624039;
        public static final int abc_background_cache_hint_selector_material_light = 2131624040;
        public static final int abc_input_method_navigation_guard = 2131623936;
        public static final int abc_primary_text_disable_only_material_dark = 2131624041;
        public static final int abc_primary_text_disable_only_material_light = 2131624042;
        public static final int abc_primary_text_material_dark = 2131624043;
        public static final int abc_primary_text_material_light = 2131624044;
        public static final int abc_search_url_text = 2131624045;
        public static final int abc_search_url_text_normal = 2131623937;
        public static final int abc_search_url_text_pressed = 2131623938;
        public static final int abc_search_url_text_selected = 2131623939;
        public static final int abc_secondary_text_material_dark = 2131624046;
        public static final int abc_secondary_text_material_light = 2131624047;
        public static final int accent_material_dark = 2131623940;
        public static final int accent_material_light = 2131623941;
        public static final int background_floating_material_dark = 2131623942;
        public static final int background_floating_material_light = 2131623943;
        public static final int background_gray = 2131623944;
        public static final int background_material_dark = 2131623945;
        public static final int background_material_light = 2131623946;
        public static final int bg_light_gray = 2131623947;
        public static final int blue_bar = 2131623948;
        public static final int blue_qq = 2131623949;
        public static final int blue_theme = 2131623950;
        public static final int blue_theme_dark = 2131623951;
        public static final int bright_foreground_disabled_material_dark = 2131623952;
        public static final int bright_foreground_disabled_material_light = 2131623953;
        public static final int bright_foreground_inverse_material_dark = 2131623954;
        public static final int bright_foreground_inverse_material_light = 2131623955;
        public static final int bright_foreground_material_dark = 2131623956;
        public static final int bright_foreground_material_light = 2131623957;
        public static final int button_material_dark = 2131623958;
        public static final int button_material_light = 2131623959;
        public static final int cardview_dark_background = 2131623960;
        public static final int cardview_light_background = 2131623961;
        public static final int cardview_shadow_end_color = 2131623962;
        public static final int cardview_shadow_start_color = 2131623963;
        public static final int colorPrimary = 2131623964;
        public static final int colorPrimaryDark = 2131623965;
        public static final int dark_gray = 2131623966;
        public static final int dark_gray_pressed = 2131623967;
        public static final int darker_gray = 2131623969;
        public static final int dim_foreground_disabled_material_dark = 2131623970;
        public static final int dim_foreground_disabled_material_light = 2131623971;
        public static final int dim_foreground_material_dark = 2131623972;
        public static final int dim_foreground_material_light = 2131623973;
        public static final int edit_gray = 2131623974;
        public static final int error_color = 2131623975;
        public static final int fab_stroke_end_inner_color = 2131623976;
        public static final int fab_stroke_end_outer_color = 2131623977;
        public static final int fab_stroke_top_inner_color = 2131623978;
        public static final int fab_stroke_top_outer_color = 2131623979;
        /**
         * gplus_color_1 to gplus_color_4 take 2131623980 to 2131623983 in order. No code in this
         * class ties them to ArrayRes.gplus_colors.
         */
        public static final int gplus_color_1 = 2131623980;
        public static final int gplus_color_2 = 2131623981;
        public static final int gplus_color_3 = 2131623982;
        public static final int gplus_color_4 = 2131623983;
        public static final int gray_background = 2131623984;
        public static final int gray_drawer_bg = 2131623985;
        public static final int gray_drawer_press = 2131623986;
        public static final int gray_text = 2131623987;
        public static final int green_text = 2131623988;
        public static final int highlighted_text_material_dark = 2131623989;
        public static final int highlighted_text_material_light = 2131623990;
        public static final int hint_foreground_material_dark = 2131623991;
        public static final int hint_foreground_material_light = 2131623992;
        public static final int light_gray = 2131623993;
        public static final int line_drivingrouteoverlay = 2131623995;
        public static final int line_gray = 2131623996;
        public static final int link_text_material_dark = 2131623997;
        public static final int link_text_material_light = 2131623998;
        public static final int make_message_color = 2131623999;
        public static final int material_blue_grey_800 = 2131624000;
        public static final int material_blue_grey_900 = 2131624001;
        public static final int material_blue_grey_950 = 2131624002;
        public static final int material_deep_teal_200 = 2131624003;
        public static final int material_deep_teal_500 = 2131624004;
        /**
         * The mis_ colour ids are not adjacent. mis_actionbar_color is 2131624005, while
         * mis_default_text_color and mis_folder_text_color are 2131624048 and 2131624049.
         */
        public static final int mis_actionbar_color = 2131624005;
        public static final int mis_default_text_color = 2131624048;
        public static final int mis_folder_text_color = 2131624049;
        public static final int pink = 2131624007;
        public static final int primary_dark_material_dark = 2131624008;
        public static final int primary_dark_material_light = 2131624009;
        public static final int primary_material_dark = 2131624010;
        public static final int primary_material_light = 2131624011;
        public static final int primary_text_default_material_dark = 2131624012;
        public static final int primary_text_default_material_light = 2131624013;
        public static final int primary_text_disabled_material_dark = 2131624014;
        public static final int primary_text_disabled_material_light = 2131624015;
        /**
         * radio_text_background_selector (2131624050) and the switch_thumb_material_ pair
         * (2131624051, 2131624052) belong to an upper range that starts at 2131624039, together
         * with the abc_ selectors and the two mis_ text colours. The other entries end at
         * window_background's 2131624037.
         */
        public static final int radio_text_background_selector = 2131624050;
        public static final int ripple_material_dark = 2131624016;
        public static final int ripple_material_light = 2131624017;
        public static final int secondary_text_default_material_dark = 2131624019;
        public static final int secondary_text_default_material_light = 2131624020;
        public static final int secondary_text_disabled_material_dark = 2131624021;
        public static final int secondary_text_disabled_material_light = 2131624022;
        public static final int shadow_end_color = 2131624023;
        public static final int shadow_mid_color = 2131624024;
        public static final int shadow_start_color = 2131624025;
        public static final int snackbar_background_color = 2131624026;
        public static final int spb_default_color = 2131624027;
        public static final int switch_thumb_disabled_material_dark = 2131624028;
        public static final int switch_thumb_disabled_material_light = 2131624029;
        public static final int switch_thumb_material_dark = 2131624051;
        public static final int switch_thumb_material_light = 2131624052;
        public static final int switch_thumb_normal_material_dark = 2131624030;
        public static final int switch_thumb_normal_material_light = 2131624031;
        public static final int text_default = 2131624032;
        public static final int text_gray = 2131624033;
        public static final int text_hint = 2131624034;
        public static final int text_red = 2131624035;
        public static final int window_background = 2131624037;
        /**
         * Declared last although its value, 2131624036, is one below window_background on the line
         * above. Position in the class has no effect on lookup.
         */
        public static final int tv_car_type_color = 2131624036;

        public Color2() {
        }
    }

    /**
     * The constructor comes before the fields, which changes nothing: static fields with literal
     * initializers are constants fixed at compile time wherever they appear in the class body.
     */
    public static final class Layout {
        public Layout() {
        }

        /**
         * The abc_ layouts rise by exactly one per line, from 2130968576 to 2130968600.
         */
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        /**
         * The activity_ ids are spread out. activity_bank to activity_bankverify take 2130968602
         * to 2130968605, and activity_message jumps to 2130968622. activity_arrow,
         * activity_citys_select and activity_suggest are declared at the end of the class.
         */
        public static final int activity_bank = 2130968602;
        public static final int activity_bankadd = 2130968603;
        public static final int activity_bankdelete = 2130968604;
        public static final int activity_bankverify = 2130968605;
        public static final int activity_message = 2130968622;
        public static final int activity_shortmessage = 2130968634;
        public static final int activity_splash = 2130968637;
        public static final int activity_textselectlist = 2130968643;
        public static final int activity_track = 2130968644;
        public static final int activity_webclient = 2130968650;
        /**
         * checkbox_carselect here is the layout id 2130968659, separate from
         * Drawable2.checkbox_carselect, which is 2130837617.
         */
        public static final int checkbox_carselect = 2130968659;
        public static final int design_navigation_item = 2130968661;
        public static final int design_navigation_item_header = 2130968662;
        public static final int design_navigation_item_separator = 2130968663;
        public static final int design_navigation_item_subheader = 2130968664;
        public static final int design_navigation_menu = 2130968665;
        public static final int include_appbarlayout = 2130968677;
        public static final int item_bank = 2130968684;
        public static final int item_bank_blue = 2130968685;
        public static final int item_track = 2130968695;
        public static final int layout_snackbar = 2130968699;
        public static final int layout_snackbar_include = 2130968700;
        public static final int listview_footer = 2130968704;
        public static final int mis_cmp_customer_actionbar = 2130968707;
        /**
         * The eight notification_ layouts take 2130968714 to 2130968721, rising by one per line.
         */
        public static final int notification_media_action = 2130968714;
        public static final int notification_media_cancel_action = 2130968715;
        public static final int notification_template_big_media = 2130968716;
        public static final int notification_template_big_media_narrow = 2130968717;
        public static final int notification_template_lines = 2130968718;
        public static final int notification_template_media = 2130968719;
        public static final int notification_template_part_chronometer = 2130968720;
        public static final int notification_template_part_time = 2130968721;
        /**
         * popupwindow here is 2130968725, while Style.popupwindow is 2131362148. The two share a
         * name only.
         */
        public static final int popupwindow = 2130968725;
        public static final int select_dialog_item_material = 2130968727;
        public static final int select_dialog_multichoice_material = 2130968728;
        public static final int select_dialog_singlechoice_material = 2130968729;
        public static final int support_simple_spinner_dropdown_item = 2130968733;
        public static final int windows_callcar = 2130968742;
        public static final int windows_version = 2130968743;
        /**
         * The entries from activity_arrow onward follow windows_version instead of being placed
         * among the others by name, and their values drop back below it: activity_arrow is
         * 2130968601, after windows_version at 2130968743. Lookup is by name, so where they are
         * declared makes no difference.
         */
        public static final int activity_arrow = 2130968601;
        public static final int activity_citys_select = 2130968609;
        public static final int activity_suggest = 2130968642;
        public static final int item = 2130968680;
        public static final int fragment_arrow = 2130968668;
        public static final int fragment_arrow_navigation_drawer = 2130968669;
        public static final int fragment_message = 2130968673;
        public static final int item_messagecenter = 2130968690;
        public static final int mis_activity_default = 2130968706;
        public static final int overlay = 2130968722;
        /**
         * view_empty, view_error and view_loading take 2130968738 to 2130968740. They are
         * unrelated to the StringRes fields of similar names, such as empty_message.
         */
        public static final int view_empty = 2130968738;
        public static final int view_error = 2130968739;
        public static final int view_loading = 2130968740;
        /**
         * The mis_ layouts are declared in three places. mis_activity_default is 2130968706,
         * mis_cmp_customer_actionbar is 2130968707, and these four take 2130968708 to 2130968711.
         */
        public static final int mis_fragment_multi_image = 2130968708;
        public static final int mis_list_item_camera = 2130968709;
        public static final int mis_list_item_folder = 2130968710;
        public static final int mis_list_item_image = 2130968711;
        /**
         * car_type_item (2130968658) and item_textcheck (2130968694) are the last two fields and
         * are unrelated to each other.
         */
        public static final int car_type_item = 2130968658;
        public static final int item_textcheck = 2130968694;
    }
}
