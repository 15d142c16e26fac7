/*
 * Holds the settings for one HTTP request: the method flag, a JSON body, form parameters, the
 * target URL (kept in `host`), headers, a timeout, a retry flag and a range-resume flag with start
 * and end positions. A caller fills an instance through setters or the add methods, and a
 * requester implementation reads it back when it builds and sends the request. The no-argument
 * constructor yields a GET with a 60 000 ms timeout and no retry.
 */
package fenrolix.com.taxilibrary.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestConfig {

    private boolean post;
    private JSONObject paramsJson;
    /**
     * Both maps start empty and `addParams`/`addHeader` write into whichever map is current, so
     * after `setParamsMap(null)` or `setHeaderMap(null)` the matching add method throws
     * NullPointerException.
     */
    private Map<String, String> paramsMap  = new HashMap();
    private String host;
    private Map<String, String> headerMap  = new HashMap();

    /**
     * Timeout in milliseconds; the default constructor stores 60 * 1000, and the Volley requester
     * passes it as the initial socket timeout of its retry policy.
     */
    private int timeout; // 请求超时时间

    // 断点续传使用
    boolean breakPoint = false; // 是否断点续传
    /**
     * Both positions stay -1 until a setter changes them; nothing in this class checks them
     * against each other or against the resume flag.
     */
    private int startPos = -1;
    private int endPos = -1;

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public JSONObject getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(JSONObject paramsJson) {
        this.paramsJson = paramsJson;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public void addParams(String key, String value){
        paramsMap.put(key, value);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public void addHeader(String key, String value){
        headerMap.put(key, value);
    }

    public boolean isBreakPoint() {
        return breakPoint;
    }

    /**
     * This setter and `setBreakPoint` write the same field, and `isBreakPoint` and
     * `getIsBreakPoint` read it, so either pair can be used.
     */
    public void setIsBreakPoint(boolean breakPoint) {
        this.breakPoint = breakPoint;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public boolean getIsBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(boolean breakPoint) {
        this.breakPoint = breakPoint;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Declared below the accessors but still set by the three-argument constructor before any call
     * can read it.
     */
    private boolean retry = false;// 是否需要重试

    public RequestConfig(){
        this(false, 60 * 1000, false);
    }
    public RequestConfig(boolean post, int timeout, boolean retry){
        this.post = post;
        this.timeout = timeout;
        this.retry = retry;
    }

    /**
     * In the Volley requester this flag picks between Volley's default maximum retry count and
     * zero retries.
     */
    public void setReTry(boolean retry) {
        this.retry = retry;
    }

    public boolean isReTry() {
        return retry;
    }
}
