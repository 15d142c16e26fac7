package fenrolix.com.taxilibrary.view.cityview;

import java.util.Comparator;

/**
 * Orders rows by their sort letter, A to Z, with "#" last. Rows under the same letter keep their
 * order, since Collections.sort is stable.
 */
public class CityComparator implements Comparator<CityItem> {

    @Override
    public int compare(CityItem lhs, CityItem rhs) {
        boolean lhsOther = "#".equals(lhs.getSortLetters());
        boolean rhsOther = "#".equals(rhs.getSortLetters());
        if (lhsOther || rhsOther) {
            // Gives 1 when only lhs is "#", -1 when only rhs is, and 0 when both are.
            return (lhsOther ? 1 : 0) - (rhsOther ? 1 : 0);
        }
        // Plain String order is case-sensitive, so lower-case letters sort after every upper-case
        // one.
        return lhs.getSortLetters().compareTo(rhs.getSortLetters());
    }
}
