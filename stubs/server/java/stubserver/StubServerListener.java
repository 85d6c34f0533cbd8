// Part of the stand-in for the app's PHP backend (stubs/server): starts the server once, when a
// test run begins.
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }
}
