/*
 * Holds a state code and a reward detail whose records each carry an int cash value, a creation
 * time string, a remark and an int type. None of these classes implements Parcelable or
 * Serializable. They are plain field holders with getters and setters and no conversion logic.
 */
package fenrolix.com.taxidriver.bean;

import java.util.List;

public class RewardWrapper {
    private RewardDetail item;

    public RewardDetail getItem() {
        return item;
    }

    public void setItem(RewardDetail item) {
        this.item = item;
    }

    /**
     * Declared after item's accessors but otherwise an ordinary field; it stays 0 until setState
     * is called.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }



    public static class RewardDetail{
        private List<RewardRecord> driverReward;

        public List<RewardRecord> getDriverReward() {
            return driverReward;
        }

        public void setDriverReward(List<RewardRecord> driverReward) {
            this.driverReward = driverReward;
        }

        /**
         * cash holds whole numbers only since it is an int, and createTime is kept as an unparsed
         * string.
         */
        public static class RewardRecord{
            private int cash;
            private String createTime;
            private String remark;
            private int type;

            public int getCash() {
                return cash;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
