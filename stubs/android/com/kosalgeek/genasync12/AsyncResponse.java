// Stand-in for the kosalgeek GenAsync library (not served here): receives the server's answer.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String output);
}
