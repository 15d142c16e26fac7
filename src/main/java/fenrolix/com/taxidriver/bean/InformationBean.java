/*
 * Plain holder for one driver's profile, with each field kept as a String, including the score. It
 * has only getters and setters, so it suits mapping from a JSON item field by field.
 */
package fenrolix.com.taxidriver.bean;

/**
 * 司机信息（op 2002 的 item）
 */
public class InformationBean {
    private String name;
    private String sex;
    private String phone;
    private String code;
    private String carid;
    /**
     * The score is a String, so any arithmetic on it needs parsing first, and a missing value
     * stays null.
     */
    private String score;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
