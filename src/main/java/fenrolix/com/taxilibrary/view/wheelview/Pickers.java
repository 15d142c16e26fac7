package fenrolix.com.taxilibrary.view.wheelview;

/**
 * One row of a PickerScrollView: the text it shows and its index in the list it came from.
 */
public class Pickers {
    /**
     * Stored as given; neither value is checked, so the text may be null.
     */
    private String showConetnt;
    private int showId;

    public Pickers(String showConetnt, int showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public int getShowId() {
        return showId;
    }
}
