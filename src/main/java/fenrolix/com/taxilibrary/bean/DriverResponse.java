/*
 * Wraps one driver position: an int state and a DriverLocation that pairs a DriverEntity with a
 * list of location strings.
 */
package fenrolix.com.taxilibrary.bean;

import java.util.List;

/**
 * 司机坐标信息解析类
 */
public class DriverResponse {
    private DriverLocation item;
    private int state;

    public DriverLocation getItem() {
        return item;
    }

    public int getState() {
        return state;
    }

    public void setItem(DriverLocation item) {
        this.item = item;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class DriverLocation {
        private DriverEntity driver;
        /**
         * Coordinates stay as strings in a list; nothing here checks their count, order or numeric
         * form.
         */
        private List<String> loc;

        public DriverEntity getDriver() {
            return driver;
        }

        public List<String> getLoc() {
            return loc;
        }

        public void setDriver(DriverEntity driver) {
            this.driver = driver;
        }

        public void setLoc(List<String> loc) {
            this.loc = loc;
        }
    }

}
