package fenrolix.com.taxilibrary.view.cityview;

/**
 * A row of the letter-indexed list: its name and the letter it is sorted under ("#" for none).
 */
public class CityItem {
    private String name;
    /**
     * CityAdapter reads its first character, so it must not be empty; only exactly "#" sorts last.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
