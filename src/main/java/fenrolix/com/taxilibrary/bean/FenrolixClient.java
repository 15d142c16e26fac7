/*
 * Names the three app client kinds and picks one from an Android package name.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 返回app的客户端类型
 */
public enum FenrolixClient {
    /**
     * TAXI_PASSENGER:出租车乘客端
     * BUS_PASSENGER:接驳车乘客端
     * TAXI_DRIVER:驾车司机端
     */
    TAXI_PASSENGER,TAXI_DRIVER,BUS_PASSENGER;

    /**
     * Compares exact package strings. Any unmatched name falls back to BUS_PASSENGER, and a null
     * argument throws NullPointerException.
     */
    public static FenrolixClient getClient(String packge){
        return packge.equals("fenrolix.com.taxipassenger")?TAXI_PASSENGER:packge.equals("fenrolix.com.taxidriver")?TAXI_DRIVER:packge.equals("fenrolix.com.buspassenger")?BUS_PASSENGER:BUS_PASSENGER;
    }
}
