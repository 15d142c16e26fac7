package fenrolix.com.taxilibrary.request.http;

import android.graphics.Bitmap;

import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.request.RequestConfig;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Transport contract that ApiService hands each built RequestConfig to. Each method reports its
 * outcome through an ApiService.Callback, as a JSONObject, a Bitmap (optionally at a requested
 * width and height), an upload response or an InputStream.
 */
public interface Requester {

    void getJsonObject(RequestConfig config, ApiService.Callback<JSONObject> callback);

    void getImageBitmap(RequestConfig config, ApiService.Callback<Bitmap> callback);

    /**
     * 获取网络图片
     *
     * @param config
     * @param width    : 图片宽度
     * @param height   : 图片高度
     * @param callback ：返回请求回来的Bitmap
     */
    void getImageBitmap(RequestConfig config, int width, int height, ApiService.Callback<Bitmap> callback);

    void uploadImage(RequestConfig config, File imageFile, ApiService.Callback<JSONObject> callback);

    /**
     * Although named for string responses, it reports through a JSONObject callback; ApiService
     * uses it for the driver online-time calls.
     */
    void getString(RequestConfig config, ApiService.Callback<JSONObject> callback);

    void getFile(RequestConfig config, ApiService.Callback<InputStream> callback);
}
