/*
 * Holds a version check result: an int state plus a VersionInfo with a description, a path, a
 * force-update int, a version code and a version name, all behind plain getters and setters.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 版本信息解析类
 */
public class VersionResponse {
    private VersionInfo item;
    /**
     * Primitive, so 0 until set.
     */
    private int state;

    public VersionInfo getItem() {
        return item;
    }

    public int getState() {
        return state;
    }

    public void setItem(VersionInfo item) {
        this.item = item;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class VersionInfo {
        private String description;
        private String path;
        /**
         * Kept as an int, not a boolean; its allowed values are not checked here, and its
         * accessors are spelled getUpdateforce/setUpdateforce.
         */
        private int updateForce;
        private int vcode;//版本对应的code码
        private String vname;

        public String getDescription() {
            return description;
        }
        public String getPath() {
            return path;
        }
        public int getUpdateforce() {
            return updateForce;
        }
        public int getVcode() {
            return vcode;
        }
        public String getVname() {
            return vname;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public void setPath(String path) {
            this.path = path;
        }
        public void setUpdateforce(int updateForce) {
            this.updateForce = updateForce;
        }
        public void setVcode(int vcode) {
            this.vcode = vcode;
        }
        public void setVname(String vname) {
            this.vname = vname;
        }

    }

}
