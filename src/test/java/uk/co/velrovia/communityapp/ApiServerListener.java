package uk.co.velrovia.communityapp;

import apiserver.ApiServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the API server stand-in once for the whole test run, outside Robolectric's sandbox and
 * before Robolectric installs its security providers (set as surefire's listener).
 */
public class ApiServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        ApiServer.start();
    }
}
