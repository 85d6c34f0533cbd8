// Part of the stand-in for the app's PHP backend (stubs/server): one PHP script, given the
// request's parameters ($_REQUEST) and answering the text the script would print.
package stubserver;

import java.util.Map;

public interface Script {
    String run(Map<String, String> p) throws Exception;
}
