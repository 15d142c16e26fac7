/*
 * Holds a list of car groups with an int state; each group has an id, a parent name and its own
 * list of CarType entries, each pairing a type string with an int id, so data nests response, then
 * group, then type.
 */
package fenrolix.com.taxilibrary.bean;

import java.util.List;

public class CarGroupResponse {
    /**
     * Null until setItem is called; an empty list and a null one are different cases for callers
     * iterating it.
     */
    private List<CarGroup> item;
    private int state;
    public List<CarGroup> getItem() {
        return item;
    }
    public int getState() {
        return state;
    }
    public void setItem(List<CarGroup> item) {
        this.item = item;
    }
    public void setState(int state) {
        this.state = state;
    }

    public static class CarGroup {
        private int id;
        private List<CarType> carTypes;// 车型列表
        private String parentName;
        /**
         * Static nested, so instances can be made without a CarGroup.
         */
        public static class CarType {
            private String carType;
            private int carId;
            public String getCarType() {
                return carType;
            }
            /**
             * Accessors are spelled getCarid/setCarid for the field carId.
             */
            public int getCarid() {
                return carId;
            }
            public void setCarType(String carType) {
                this.carType = carType;
            }
            public void setCarid(int carId) {
                this.carId = carId;
            }
        }
        public List<CarType> getCarTypes() {
            return carTypes;
        }
        public int getId() {
            return id;
        }
        public String getParentName() {
            return parentName;
        }
        public void setCarTypes(List<CarType> carTypes) {
            this.carTypes = carTypes;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

    }
}
