/*
 * Shows a bottom-style popup with three cyclic wheels for year, month and day, opens on today's
 * date and returns the chosen date as text. The constructor inflates the layout, binds the wheels
 * and buttons, then fills the wheels. Year index is always year minus minYear, month index is
 * month minus one, and day index is day minus one. Changing the year or month wheel rebuilds the
 * day wheel with 28, 29, 30 or 31 entries. The caller's click listener receives both buttons and
 * reads the result through getDay, which also closes the popup.
 */
package fenrolix.com.taxiui.view.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import fenrolix.com.taxilibrary.view.wheelview.NumericWheelAdapter;
import fenrolix.com.taxilibrary.view.wheelview.OnWheelChangedListener;
import fenrolix.com.taxilibrary.view.wheelview.WheelView;
import fenrolix.com.taxiui.AppResource;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 弹出时间选取控件popupwindow
 */
public class DateTimePopup extends PopupWindow {

    /**context*/
    private Context context;
    /**popup的view*/
    private View contentView;

    /**年轮*/
    private WheelView yearWheel;
    /**月轮*/
    private WheelView monthWheel;
    /**天轮*/
    private WheelView dayWheel;
    /**确定按钮*/
    private TextView sureButton;
    /**取消按钮*/
    private TextView cancelButton;

    /**
     * The year wheel spans these bounds inclusive, and every year index is an offset from minYear,
     * so changing minYear shifts all stored indices.
     */
    private static int minYear = 1970;
    private static int maxYear = 2100;

    /**
     * The same listener is attached to both the confirm and cancel buttons, so the caller must
     * tell them apart by view id.
     */
    public DateTimePopup(Activity context, View.OnClickListener itemListener) {
        super(context);
        this.context = context;
        LayoutInflater inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(AppResource.layout.time_layout, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击空白消失
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));

        // bindViews must run first because initWheels uses the wheel fields it assigns.
        bindViews(itemListener);
        initWheels();
    }

    /**
     * 绑定相应的控件
     * @param listener 监听器对象
     */
    private void bindViews(View.OnClickListener listener){
        yearWheel =(WheelView) contentView.findViewById(AppResource.id.year);//年
        monthWheel = (WheelView) contentView.findViewById(AppResource.id.month);//月
        dayWheel = (WheelView) contentView.findViewById(AppResource.id.day);//日
        sureButton = (TextView) contentView.findViewById(AppResource.id.btn_datetime_sure);
        cancelButton = (TextView) contentView.findViewById(AppResource.id.btn_datetime_cancel);
        sureButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    //初始化 轮子
    private void initWheels(){
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it can be used directly as the month wheel index; the
        // month lookups below add one to get the calendar month.
        int curMonth = c.get(Calendar.MONTH);// 月
        int curDay = c.get(Calendar.DAY_OF_MONTH);// 日
        // Month numbers are kept as strings because they are matched with String.valueOf(month);
        // February is in neither list and falls through to the leap-year check.
        final String str_month[] = {"1","3","5","7","8","10","12"};
        final  String str_30_month[] = {"4","6","9","11"};// 30 天的月
        final List<String> list_max = Arrays.asList(str_month);
        final List<String> list_30 = Arrays.asList(str_30_month);

        //加载年的选择
        yearWheel.setAdapter(new NumericWheelAdapter(minYear,maxYear));
        yearWheel.setCyclic(true);
        yearWheel.setLabel("年");
        // For example, a current year of 2000 gives index 2000 - 1970 = 30.
        yearWheel.setCurrentItem(curYear-minYear);

        //加载月的选择
        monthWheel.setAdapter(new NumericWheelAdapter(1,12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        monthWheel.setCurrentItem(curMonth);

        //加载天的选择
        dayWheel.setCyclic(true);
        if(list_max.contains(String.valueOf(curMonth+1))){  // 大月份
            dayWheel.setAdapter(new NumericWheelAdapter(1,31));
        }else {
            if(list_30.contains(String.valueOf(curMonth+1))){ // 小月份
                dayWheel.setAdapter(new NumericWheelAdapter(1,30)); // 30 天
            }else {
                // Gregorian leap rule: 2000 is leap (divisible by 400) and gets 29 days, while
                // 1900 is not (divisible by 100 but not 400) and gets 28.
                if(((curYear%4 == 0)&&(curYear%100 != 0))||(curYear%400 == 0)){
                    dayWheel.setAdapter(new NumericWheelAdapter(1,29)); // 29 天
                }else
                {
                    dayWheel.setAdapter(new NumericWheelAdapter(1,28)); // 28 天
                }
            }
        }

        dayWheel.setLabel("日");
        // Day of month is one-based while the wheel index is zero-based, so day 1 maps to index 0.
        dayWheel.setCurrentItem(curDay-1);

        // Runs on year changes, where newValue is the new year index; it reads the month wheel's
        // current item so that February tracks leap years.
        OnWheelChangedListener listener =new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                int n_year = minYear + newValue ;// 年份
                // 年改变的时候同时刷新日期 这里每月的天数不一样，2月还有闰年和非闰年的区别
                if(list_max.contains(String.valueOf(monthWheel.getCurrentItem()+1))){ //大月
                    dayWheel.setAdapter(new NumericWheelAdapter(1,31));
                }else {
                    if(list_30.contains(String.valueOf(monthWheel.getCurrentItem()+1))){ //小月
                        dayWheel.setAdapter(new NumericWheelAdapter(1,30));
                    }else {                                 //闰月 平月
                        if(((n_year % 4 == 0)&&(n_year % 100 != 0))||n_year % 400 == 0){
                            dayWheel.setAdapter(new NumericWheelAdapter(1,29));
                        }else
                        {
                            dayWheel.setAdapter(new NumericWheelAdapter(1,28));
                        }
                    }
                }

            }
        };

        // Runs on month changes, where newValue is the zero-based month index; it reads the year
        // wheel's current item for the February case.
        OnWheelChangedListener listener1 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                int n_month = newValue+1;
                //同样的刷新日数
                if(list_max.contains(String.valueOf(n_month))){ //大月
                    dayWheel.setAdapter(new NumericWheelAdapter(1,31));
                }else {
                    if(list_30.contains(String.valueOf(n_month))){ //小月
                        dayWheel.setAdapter(new NumericWheelAdapter(1,30));
                    }else {
                        if(((yearWheel.getCurrentItem() + minYear) % 4 == 0)&&((yearWheel.getCurrentItem() + minYear) % 100 != 0)||
                                (yearWheel.getCurrentItem() + minYear) % 400 == 0){
                            dayWheel.setAdapter(new NumericWheelAdapter(1,29));
                        }else
                        {
                            dayWheel.setAdapter(new NumericWheelAdapter(1,28));
                        }
                    }
                }
            }
        };

        // The day wheel has no listener, because no other wheel depends on the chosen day.
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener1);
        //设置字体大小
        int size = (int)context.getResources().getDimension(AppResource.dimen.text_xlarge);
        // textSize is a public field on WheelView and is assigned directly after the adapters are
        // in place.
        dayWheel.textSize = size;
        monthWheel.textSize = size;
        yearWheel.textSize=size;
    }


    /**
     * 返回选中的日期并关闭弹窗
     * @return yyyy-MM-dd 格式的日期
     */
    public String getDay(){
        // The "00" pattern pads month and day to two digits, so month index 2 and day index 8 give
        // "03" and "09"; years in the 1970–2100 range are always four digits.
        DecimalFormat format = new DecimalFormat("00");
        String returnDay = yearWheel.getCurrentItem()+minYear+"-"+
                format.format(monthWheel.getCurrentItem()+1)+"-"+
                format.format(dayWheel.getCurrentItem()+1);

        // Reading the result closes the popup, so the caller does not need to call dismiss itself.
        dismiss();
        return returnDay;
    }
}
