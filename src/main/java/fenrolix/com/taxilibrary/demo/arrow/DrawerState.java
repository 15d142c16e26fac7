package fenrolix.com.taxilibrary.demo.arrow;

/**
 * State of the demo drawer. NavigationDrawerFragment makes one but keeps nothing in it yet.
 */
public class DrawerState {
}
