/*
 * Decides whether an order counts as a test order. The passenger's phone must be in a fixed list,
 * and the current time must fall inside a fixed date window. A lazily created single instance
 * holds the list and the window bounds.
 */
package fenrolix.com.taxidriver.core;

import android.text.TextUtils;

import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class TestOrderChecker {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private ArrayList<String> testPhones;

    private String testStartDate;
    private String testEndDate;

    private static TestOrderChecker instance;

    public static TestOrderChecker getInstance() {
        if (instance == null) {
            instance = new TestOrderChecker();
        }
        return instance;
    }

    private TestOrderChecker() {
        testPhones = new ArrayList<>();
        testPhones.add("13800000001");
        testPhones.add("13800000002");
        testPhones.add("13800000003");
        testPhones.add("13800000004");
        testPhones.add("13800000005");
        testPhones.add("13800000006");
        testStartDate = "2016-05-31";
        testEndDate = "2016-06-08";
    }

    public boolean isTestOrder(OrderEntity orderEntity, PassengerEntity passengerEntity) {
        boolean isTestOrder = false;
        // Either entity being null gives false without reading the clock.
        if (orderEntity != null && passengerEntity != null) {
            long testStartTime = -1;
            long testEndTime = -1;
            try {
                // If either date fails to parse, its time stays -1 and the window check below
                // passes, so only the phone decides.
                testStartTime = TimeUtils.dateTimeFormat.parse(testStartDate).getTime();
                testEndTime = TimeUtils.dateTimeFormat.parse(testEndDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long currentTime = TimeUtils.getCurrentTimeInLong();
            // Both window bounds are inclusive.
            if ((testStartTime == -1 || testEndTime == -1) || (currentTime >= testStartTime && currentTime <= testEndTime)) {
                // An empty phone is rejected before the list lookup.
                if (!TextUtils.isEmpty(passengerEntity.getPhone()) && testPhones.contains(passengerEntity.getPhone())) {
                    isTestOrder = true;
                }
            }
        }
        return isTestOrder;
    }


}
