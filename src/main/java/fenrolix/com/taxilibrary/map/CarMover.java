/*
 * Animates a map object from one location to another by splitting the straight line between them
 * into stepCount evenly spaced points. Those points go one every STEP_INTERVAL_MS on a main-thread
 * Handler to onPositionChanged, along with the current heading. Subclasses supply the distance
 * measure and the drawing callbacks. Each moveTo call replaces the pending points and cancels the
 * previous runnable, so only the latest move keeps running.
 */
package fenrolix.com.taxilibrary.map;

import android.app.Activity;
import android.os.Handler;

import fenrolix.com.taxilibrary.config.AppConstants;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.utils.basic.Logger;

import java.util.ArrayList;

public abstract class CarMover {

    private Handler handler;
    /**
     * Interpolated points still to show, consumed from the front by stepRunnable.
     */
    private ArrayList<MyLocation> pendingPoints;
    /**
     * 拆分小段的数目
     */
    protected int stepCount;
    protected Activity activity;
    private MyLocation targetLocation;
    private Runnable stepRunnable;
    protected float heading;

    public CarMover(Activity act) {
        handler = new Handler();
        pendingPoints = new ArrayList<>();
        this.activity = act;
        // Integer division spreads one move over about ten seconds; for example an interval of 100
        // ms gives 100 steps.
        stepCount = 10000 / AppConstants.STEP_INTERVAL_MS;
    }

    /**
     * 获取两点之间的距离
     * @param start
     * @param end
     * @return double
     */
    protected abstract double distance(MyLocation start, MyLocation end);


    /***---------------------------虚函数-----------------------------***/
    /**
     * 移动起始点
     */
    protected abstract void onMoveStart();
    /**
     * 改变方向
     * @param heading
     */
    protected abstract void onHeadingChanged(float heading);
    /**
     * 改变位置
     * @param location
     */
    protected abstract void onPositionChanged(MyLocation location);

    /**
     * 移动入口
     * @param fromLoc
     * @param toLoc
     */
    protected void moveTo(MyLocation fromLoc, MyLocation toLoc) {
        double latDiff = toLoc.getLat() - fromLoc.getLat();
        double lonDiff = toLoc.getLon() - fromLoc.getLon();
        double latSteps = latDiff / stepCount;
        double lonSteps = lonDiff / stepCount;

        pendingPoints.clear();
        //拆分光滑曲线
        for(int n = 1; n < stepCount + 1; n ++ ){
            double latNew = fromLoc.getLat() + n * latSteps;
            double lonNew = fromLoc.getLon() + n * lonSteps;
            pendingPoints.add(new MyLocation(lonNew, latNew, fromLoc.getType()));
        }

        // Once a target exists, heading and targetLocation change only when the move exceeds 10 in
        // the units distance returns, so small moves keep the previous heading.
        if(targetLocation != null) {
            //获取两点之间的距离
            double dis = distance(fromLoc, toLoc);
            Logger.d("IMoveCar", "dis=" + dis);
            if (dis > 10) {
                //计算并记录车头方向
                double angle = Math.atan2(latDiff, lonDiff);
                // atan2 measures the angle from east; subtracting 90 degrees makes north 0. A move
                // straight north (lonDiff 0, latDiff above 0) gives 90 - 90 = 0, and one straight
                // east gives -90.
                heading = (float) (180 * angle / Math.PI) - 90;
                targetLocation = toLoc;
            }
        }else {
            targetLocation = toLoc;
            double angle = Math.atan2(latDiff, lonDiff);
            heading = (float) (180 * angle / Math.PI) - 90;
        }

        //车按照各点地址进行轨迹移动
        if(stepRunnable != null)
            handler.removeCallbacks(stepRunnable);
        stepRunnable = new Runnable() {
            @Override
            public void run() {
                // When the list is empty nothing is reposted, which ends the animation.
                if (pendingPoints.size() > 0) {
                    final MyLocation location = pendingPoints.get(0);
                    if (location != null) {
                        onPositionChanged(location);
                        onHeadingChanged(heading);
                        if (pendingPoints.size() >= 0)
                            pendingPoints.remove(0);
                        if (stepRunnable != null)
                            handler.postDelayed(stepRunnable, AppConstants.STEP_INTERVAL_MS);
                    }
                }
            }
        };
        handler.post(stepRunnable);
    }

    /**
     * 清除地图
     */
    public abstract void clearMap();

    /**
     * 位置变化时调用
     * @param cur 当前点
     */
    public abstract void onLocationChange(MyLocation cur);
}
