/*
 * Response model for the company list request: a status code and a list of companies, each with an
 * id, name, city and province. CarMessageActivity treats state 1 as success and then reads the
 * list through getItem.
 */
package fenrolix.com.taxiui.model;

import java.util.List;

public class CompanyList {

    private int state;

    /**
     * Exposed through getItem and setItem rather than through accessors named after the field.
     */
    private List<Company> items;

    public List<Company> getItem() {
        return items;
    }

    public void setItem(List<Company> items) {
        this.items = items;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static  class  Company{
        private String city;
        private int id;
        private String name;
        private String province;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }


}
