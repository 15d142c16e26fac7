/*
 * Shows an animated splash screen while deciding whether the driver goes to the login page or the
 * home page. initViews builds a path of Bezier points scaled to the screen and a pool of 15 hidden
 * car views. It also starts two handlers: one moves every active car one path point every 16 ms,
 * and the other periodically starts an idle car at the head of the path. At the same time
 * loadLoginState either settles the destination at once or asks the server for ongoing travel,
 * filling toLogin, order and passenger. check() then keeps the splash up for at least 1500 ms from
 * startTime before goToNextPage starts the next activity and finishes this one.
 */
package fenrolix.com.taxidriver.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.bean.OngoingTravelBean;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.FloatPair;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.bean.PathPoint;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private Activity activity;
    boolean ready = true;
    /**
     * Chooses the destination in goToNextPage. It starts as true, so the login page is the
     * default.
     */
    private boolean toLogin = true;
    /**
     * Frame interval in milliseconds for the car animation, set to 16 in initViews.
     */
    private int carDelay;
    private RelativeLayout carLayout;
    /**
     * Cars currently moving. Each view's tag holds its current index into carPath.
     */
    private Vector<ImageView> activeCars;
    /**
     * The whole pool of car views, moving ones included. A view is free to reuse only while its
     * visibility is GONE.
     */
    private Vector<ImageView> idleCars;
    private FloatPair screenSize;
    private Handler carHandler;
    private Handler spawnHandler;
    /**
     * Points of the three curves joined end to end, built by initPaths.
     */
    private Vector<PathPoint> carPath;
    private ArrayList<Integer> carImages = new ArrayList<>();
    /**
     * check() navigates only once this is true, so a failed request leaves the splash on screen.
     */
    private boolean dataLoaded = false;
    /**
     * Set in loadLoginState and used by check to enforce the minimum splash time.
     */
    private long startTime;
    private OngoingTravelBean ongoingTravel;
    private PassengerEntity passenger;
    private OrderEntity order;

    /**
     * Registered only when the ongoing-travel request fails, and unregistered in onDestroy.
     */
    private ChangeObserver networkObserver;


    // appends the points of a cubic Bezier curve (with heading angle) to carPath
    private void computeBezier(int from, int to, int totalStep, FloatPair startP, FloatPair contrl1, FloatPair contrl2, FloatPair endP) {
        // rs is the curve parameter t. It grows by 1/totalStep before each point, so the first
        // point lies at t = 1/totalStep, not at startP.
        float rs = 0;
        FloatPair last1;
        last1 = new FloatPair(startP.first, startP.second);
        // For example, totalStep 300 gives a step of about 0.00333.
        float deltaStep = ((float) 1 / (float) totalStep);

        // from and to only set how many points are added (to - from), and those points are
        // appended after whatever carPath already holds. The first call in initPaths asks for 302
        // points with totalStep 300, so t runs up to 302/300, slightly past endP.
        for (int i = from; i < to; i++) {
            rs += deltaStep;
            PathPoint bez = new PathPoint();
            // Cubic Bezier formula (1-t)^3 P0 + 3(1-t)^2 t P1 + 3(1-t) t^2 P2 + t^3 P3, applied to
            // x here and to y below.
            bez.x = (float) (Math.pow(1 - rs, 3) * startP.first
                    + 3 * Math.pow(1 - rs, 2) * rs * contrl1.first
                    + 3 * (1 - rs) * rs * rs * contrl2.first
                    + rs * rs * rs * endP.first);

            bez.y = (float) (Math.pow(1 - rs, 3) * startP.second
                    + 3 * Math.pow(1 - rs, 2) * rs * contrl1.second
                    + 3 * (1 - rs) * rs * rs * contrl2.second
                    + rs * rs * rs * endP.second);

            // Heading in degrees from the previous point. atan2(dx, dy) measures from the +y axis,
            // so moving straight down gives 180, moving right gives 90 and moving up gives 0.
            bez.angle = (float) (180 - Math.atan2(bez.x - last1.first, bez.y - last1.second) * 180 / Math.PI);
            carPath.add(bez);
            // Remembers this point so the next heading is taken from it. The first heading is
            // taken from startP.
            last1 = new FloatPair(bez.x, bez.y);
        }
    }

    private void initPlaceholder() {

    }


    /**
     * Builds the car animation. carPath must exist before createCarImage reads its first point and
     * before either handler runs, which is why initPaths comes first.
     */
    private void initViews() {
        carLayout = (RelativeLayout) findViewById(R.id.rl);
        // 16 ms is roughly 60 frames per second.
        carDelay = 16;
        activeCars = new Vector<>();
        idleCars = new Vector<>();

        screenSize = new FloatPair(0f, 0f);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenSize.first = dm.widthPixels;
        screenSize.second = dm.heightPixels;
        // Car drawables picked at random by obtainIdleImage, which favours index 0.
        carImages.add(R.drawable.ic_car_taxi_red);
        carImages.add(R.drawable.ic_car_taxi_blue);
        carImages.add(R.drawable.ic_car_special_luxury);
        carImages.add(R.drawable.ic_car_taxi_disablity);
        carImages.add(R.drawable.ic_car_taxi_green);
        carImages.add(R.drawable.ic_car_special_compact);
        carImages.add(R.drawable.ic_car_special_mpv);

        // initialize car paths
        initPaths();

        // schedule car animation
        Random rand = new Random();
        // Created on the UI thread in onCreate, so its runnables run on the main looper and may
        // touch views directly.
        carHandler = new Handler();
        carHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Places each active car centred on its current path point, rotates it to the
                // heading and advances its tag by one.
                for (int i = 0; i < activeCars.size(); i++) {
                    ImageView rv = activeCars.elementAt(i);
                    // Parsing through toString accepts both the String "0" set by createCarImage
                    // and the Integer tags set elsewhere.
                    int pathindex = Integer.valueOf(rv.getTag().toString());
                    // A car past the last point is hidden and dropped from activeCars, which makes
                    // it reusable by obtainIdleImage.
                    if (pathindex >= carPath.size()) {
                        rv.setVisibility(ImageView.GONE);
                        activeCars.remove(i);
                        continue;
                    } else {
                        PathPoint bez = carPath.elementAt(pathindex);
                        // Before the first layout pass getWidth and getHeight are 0, so until then
                        // the view's corner sits on the point rather than its centre.
                        rv.setX((float) (bez.x - (float) rv.getWidth() * 0.5));
                        rv.setY((float) (bez.y - (float) rv.getHeight() * 0.5));
                        rv.setRotation(bez.angle);
                        rv.setTag(Integer.valueOf(pathindex + 1));
                    }
                }
                // Reposts itself every frame (16 ms) and moves every active car one path point
                // per message until the splash is destroyed.
                carHandler.postDelayed(this, carDelay);
            }
        }, carDelay);

        // schedule spawning of new cars
        int npcratio = rand.nextInt(1200) + 1200;
        spawnHandler = new Handler();
        spawnHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns null when all 15 views are moving, and the result is not used here.
                // Every later spawn also waits a random 1200 to 2399 ms.
                SplashActivity.this.obtainIdleImage();
                Random r = new Random();
                spawnHandler.postDelayed(this, r.nextInt(1200) + 1200);
            }
        }, npcratio);

        // The pool size caps how many cars can be on screen at once.
        for (int i = 0; i < 15; i++) {
            createCarImage();
        }

        // The first car starts at index 0 and is forced to drawable 0.
        ImageView v = obtainIdleImage();
        v.setImageResource(carImages.get(0));
        // Between 4 and 9 extra cars are spread along the path. bcr is the spacing between them.
        int bc = rand.nextInt(6) + 1 + 3;
        // Example: carPath holds 302 + 300 + 400 = 1002 points. With bc = 4, bcr = 200, so the
        // cars start near 200, 400, 600 and 800, each with a random extra offset of 0 to 99.
        int bcr = (int) (carPath.size() / (bc + 1));
        for (int i = 0; i < bc; i++) {
            v = obtainIdleImage();
            if (v != null) {
                v.setTag(Integer.valueOf((i + 1) * bcr + rand.nextInt((int) (bcr * 0.5))));
            }
        }
        // Decor views are added after the cars, so they are drawn on top of them.
        addDecorImages();
    }

    /**
     * The 1500 ms minimum splash time in check is measured from the startTime set here.
     */
    private void loadLoginState() {
        Log.e("SplashActivity", "initData");
        startTime = System.currentTimeMillis();

        // Without a saved login, no request is made and check navigates to the login page.
        if (!AppConfig.isLogin) {
            Logger.d("SplashActivity", "not login yeat");
            dataLoaded = true;
            toLogin = true;
            check();
        } else {
            fetchOngoingTravel();
        }
    }


    private void fetchOngoingTravel() {
        TimeUtils.getCurrentTime();
        ApiService.getInstance().driverOngoingTravelList(new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String msg) {
                ToastUtils.showLong("网络连接不可用，请稍后重试。");
                Logger.e("SplashActivity", "driverOngoingTravelList error : " + msg);
                networkObserver = new ChangeObserver() {
                    @Override
                    public void onChange(String topic, byte[] payload) {

                    }
                };
                ObserverRegistry.getInstance().registerObserver(networkObserver, "SYSTEM_NETWORK_OK");
            }

            @Override
            public void onResponse(JSONObject rs) {
                Logger.sd("SplashActivity", "driverOngoingTravelList: " + rs.toString());
                // Set before branching so that check() in every branch below goes on to navigate.
                dataLoaded = true;
                // The server reported that the session needs a login, so the login flag is cleared
                // and the driver goes to the login page.
                if (OrderStateUtils.checkNeedLogin(rs)) {
                    AppConfig.getInstance().setIsLogin(false);
                    toLogin = true;
                    check();
                } else if (OrderStateUtils.checkState(rs)) {
                    AppConfig.getInstance().setIsLogin(true);
                    HostManager.getInstance().getHost();
                    ongoingTravel = JSON.parseObject(rs.toString(), OngoingTravelBean.class);
                    if (ongoingTravel != null && ongoingTravel.getItem() != null) {
                        List<OngoingTravelBean.ItemEntity.TaxiinstantEntity> taxiinstant = ongoingTravel.getItem().getTaxiinstant();
                        List<OngoingTravelBean.ItemEntity.SpecialcarinstantEntity> specialcarinstant = ongoingTravel.getItem().getSpecialcarinstant();
                        // The last entry of each list is used. The special-car list is checked
                        // second, so if both lists have entries its order and passenger win. If
                        // both lists are empty, order and passenger stay null.
                        if (taxiinstant != null && taxiinstant.size() > 0) {
                            order = taxiinstant.get(taxiinstant.size() - 1).getOrder();
                            passenger = taxiinstant.get(taxiinstant.size() - 1).getPassenger();
                        }
                        if (specialcarinstant != null && specialcarinstant.size() > 0) {
                            order = specialcarinstant.get(specialcarinstant.size() - 1).getOrder();
                            passenger = specialcarinstant.get(specialcarinstant.size() - 1).getPassenger();
                        }
                    }
                    dataLoaded = true;
                    toLogin = false;
                    check();
                } else {
                    // An unrecognised reply sends the driver to the login page.
                    ToastUtils.showLong("未知错误，请稍后重试。");
                    toLogin = true;
                    check();
                }

            }
        });
    }

    private void initEvents() {
        Log.e("SplashActivity", "initEvent");
    }

    /**
     * Opens the login page with LOGIN_BACKABLE set, or the home page with the ongoing passenger
     * and order as extras (either may be null). finish() removes the splash so Back cannot return
     * to it.
     */
    private void goToNextPage() {
        Log.e("SplashActivity", "tonext");
        if (toLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("LOGIN_BACKABLE", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
            intent.putExtra("ONGOING_ORDER_ENTITY", order);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Creates an image of the given size centred on atPoint and adds it to carLayout.
     */
    @SuppressLint("NewApi")
    protected ImageView addImageAt(FloatPair imageSize, FloatPair atPoint) {
        ViewGroup.LayoutParams igLParam;
        ImageView ig = new ImageView(this);
        igLParam = new ViewGroup.LayoutParams((int) imageSize.first, (int) imageSize.second);
        ig.setLayoutParams(igLParam);
        ig.setX((int) (atPoint.first - imageSize.first * 0.5));
        ig.setY((int) (atPoint.second - imageSize.second * 0.5));
        carLayout.addView(ig);
        return ig;
    }

    /**
     * Sizes are fractions of the screen width, so images stay square. Positions are fractions of
     * the width and height. The logo is 47% of the width, centred at 50% across and 22% down.
     */
    protected void addDecorImages() {
        ImageView ig = addImageAt(new FloatPair((int) (screenSize.first * 0.47), (int) (screenSize.first * 0.47)), new FloatPair((int) (screenSize.first * 0.5), (int) (screenSize.second * 0.22)));//logo
        ig.setImageResource(R.drawable.logo);

        addImageAt(new FloatPair((int) (screenSize.first * 0.09), (int) (screenSize.first * 0.09)), new FloatPair((int) (screenSize.first * 0.46875f), (int) (screenSize.second * 0.4032599f))).setImageResource(R.drawable.bj1);
        //all bj is 0.09 x 0.09
        addImageAt(new FloatPair((int) (screenSize.first * 0.09), (int) (screenSize.first * 0.09)), new FloatPair((int) (screenSize.first * 0.0859375f), (int) (screenSize.second * 0.621145374f))).setImageResource(R.drawable.bj1);
        addImageAt(new FloatPair((int) (screenSize.first * 0.09), (int) (screenSize.first * 0.09)), new FloatPair((int) (screenSize.first * 0.13559376f), (int) (screenSize.second * 0.658145374f))).setImageResource(R.drawable.bj1);
        addImageAt(new FloatPair((int) (screenSize.first * 0.09), (int) (screenSize.first * 0.09)), new FloatPair((int) (screenSize.first * 0.78559375f), (int) (screenSize.second * 0.788145374f))).setImageResource(R.drawable.bj1);
    }

    /**
     * Takes the first pool view whose visibility is GONE, gives it a car image, restarts it at
     * path index 0 and adds it to activeCars. It returns null when no view is free.
     */
    protected ImageView obtainIdleImage() {
        ImageView rv;
        for (int i = 0; i < idleCars.size(); i++) {
            rv = idleCars.elementAt(i);
            if (rv.getVisibility() != ImageView.GONE) {
                continue;
            }
            Random rand = new Random();
            // There is a 1 in 4 chance of drawable 0, and otherwise a uniform pick from all 7,
            // which can also be 0. That makes drawable 0 come up about 1/4 + 3/4 × 1/7 ≈ 36% of
            // the time.
            int rrand = rand.nextInt(4);
            if (rrand == 0) {
                rrand = 0;
            } else {
                rrand = rand.nextInt(carImages.size());//random
            }
            rv.setImageResource(carImages.get(rrand));
            rv.setVisibility(ImageView.VISIBLE);
            rv.setTag(Integer.valueOf(0));
            activeCars.add(rv);
            return rv;
        }
        return null;
    }

    /**
     * Builds one hidden pool view, square at 9% of the screen width and placed on the first path
     * point. It needs carPath to be non-empty.
     */
    @SuppressLint("NewApi")
    protected ImageView createCarImage() {
        ViewGroup.LayoutParams igLParam;
        ImageView ig = new ImageView(this);
        igLParam = new ViewGroup.LayoutParams((int) (screenSize.first * 0.09), (int) (screenSize.first * 0.09));
        ig.setLayoutParams(igLParam);
        ig.setTag(Integer.toString(0));
        PathPoint bez;
        bez = carPath.elementAt(Integer.valueOf(ig.getTag().toString()));
        // A pivot at the centre makes setRotation turn the car around its middle.
        ig.setPivotX((float) (igLParam.width * 0.5));
        ig.setPivotY((float) (igLParam.height * 0.5));
        ig.setX((float) (bez.x - (float) ig.getWidth() * 0.5));
        ig.setY((float) (bez.y - (float) ig.getHeight() * 0.5));
        ig.setRotation(bez.angle);
        carLayout.addView(ig);
        ig.setVisibility(ImageView.GONE);
        idleCars.add(ig);
        return ig;
    }

    /**
     * Does nothing until dataLoaded is true. Otherwise it waits out the rest of 1500 ms since
     * startTime; for example, a reply after 400 ms delays navigation by 1100 ms.
     */
    public void check() {
        Log.e("SplashActivity", "check");
        if (dataLoaded) {
            long curTime = System.currentTimeMillis();

            if (curTime - startTime < 1500) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SplashActivity", "check to next");
                        goToNextPage();
                    }
                }, 1500 - (curTime - startTime));
            } else {
                goToNextPage();
            }
        }
    }

    /**
     * Joins three curves into carPath. The first ends where the second begins, and the third ends
     * at 1.12963 times the width, past the right edge. All points are fractions of the screen, so
     * the path scales with it.
     */
    protected void initPaths() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenSize = new FloatPair(0f, 0f);
        screenSize.first = dm.widthPixels;
        screenSize.second = dm.heightPixels;
        carPath = new Vector<>();
        computeBezier(0, 302, 300, new FloatPair(screenSize.first * 0.5f, screenSize.second * 0.308642f), new FloatPair(screenSize.first * 0.703704f, screenSize.second * 0.469136f), new FloatPair(screenSize.first * -0.064815f, screenSize.second * 0.382716f), new FloatPair(screenSize.first * 0.055556f, screenSize.second * 0.580247f));//1
        computeBezier(300, 600, 300, new FloatPair(screenSize.first * 0.055556f, screenSize.second * 0.580247f), new FloatPair(screenSize.first * 0.157407f, screenSize.second * 0.753086f), new FloatPair(screenSize.first * 0.703704f, screenSize.second * 0.5f), new FloatPair(screenSize.first * 1f, screenSize.second * 0.444444f));//2
        computeBezier(600, 1000, 400, new FloatPair(screenSize.first * 1f, screenSize.second * 0.623457f), new FloatPair(screenSize.first * 0.555556f, screenSize.second * 0.802469f), new FloatPair(screenSize.first * 0.944444f, screenSize.second * 0.864198f), new FloatPair(screenSize.first * 1.12963f, screenSize.second * 0.845679f));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(fenrolix.com.taxidriver.R.layout.activity_splash);
        activity = this;

        initPlaceholder();
        initViews();
        loadLoginState();
        initEvents();
        // Refreshes the analytics library's online configuration and turns on encryption for its
        // reports.
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);

        // Converts a fixed location with gcjLocation only to log the result, which is used nowhere
        // else.
        MyLocation myLocation = new MyLocation(113.95715950273568, 22.546926818532082, 2);
        MyLocation gcjLocation = myLocation.gcjLocation();
        Logger.e("SplashActivity", "=====================" + gcjLocation.getLat() + "," + gcjLocation.getLon());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops the two self-reposting runnables, which would
        // otherwise keep running after the activity is gone.
        carHandler.removeCallbacksAndMessages(null);
        spawnHandler.removeCallbacksAndMessages(null);
        if (null != networkObserver) {
            ObserverRegistry.getInstance().removeObserver(networkObserver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the lifecycle calls so the session is counted
        // correctly.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
