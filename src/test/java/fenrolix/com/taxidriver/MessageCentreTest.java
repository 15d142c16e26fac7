/*
 * Logs a driver in, opens the message centre from the home screen's drawer, and checks that its
 * list page shows the two messages the server has, with the first one's text and unread mark. It
 * then recreates the screen and waits for the same two rows on the new instance. AppDriver runs
 * the looper, clock and network between steps, and Records finds the list among the screen's
 * fragments.
 */
package fenrolix.com.taxidriver;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.MessageActivity;
import fenrolix.com.taxilibrary.activitys.MessageCenterFragment;

import static org.junit.Assert.assertEquals;

/** The system messages the server has for the driver show in the message centre, also once the screen turns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver and
     * its own list of launched screens.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Runs once before any test in the class, so the backend is up before login makes its HTTP and
     * SMS calls.
     */
    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void serverMessagesShowInTheMessageCentre() {
        driver.login("13800138304", "123456");
        Records.openFromDrawer(driver, R.id.nav_message);
        final MessageActivity messages = driver.next(MessageActivity.class);
        // The two messages of stubs/backend.json whose time span holds today.
        driver.waitFor("the messages", () -> !messages.getSupportFragmentManager().getFragments().isEmpty());
        // Records.tab throws if the fragment is not yet attached, which is why the wait above it
        // for a non-empty fragment list comes first.
        final RecyclerView list = (RecyclerView) Records.tab(messages, MessageCenterFragment.class);
        driver.waitFor("the messages", () -> list.getAdapter().getItemCount() == 2);
        TextView content = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(AppResources.Id.tv_message_content);
        assertEquals("平台每周二凌晨2:00-4:00例行维护，期间可能无法接单。", content.getText().toString());
        assertEquals("未读", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(AppResources.Id.tv_message_isread)).getText().toString());
        driver.save(messages);

        // turned, the screen keeps the messages
        final MessageActivity turned = (MessageActivity) driver.recreate();
        // After a recreate, the old list belongs to the destroyed instance, so each poll looks the
        // fragment up again on the new screen.
        driver.waitFor("the messages again", () -> ((RecyclerView) Records.tab(turned, MessageCenterFragment.class)).getAdapter().getItemCount() == 2);
    }
}
