package com.dalrotra.pidgenius;

import com.dalrotra.pidgenius.stub.StubServer;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener (pom.xml, surefire's "listener" property): starts the back-end stand-in
 * (stubs/server/java) once per test JVM, before the first test, so before Robolectric puts
 * Conscrypt first among the security providers. With -Dstub.external=true it starts nothing and
 * the tests use a server already running (see README).
 */
public class StubServerListener extends RunListener {
    private StubServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (!Boolean.getBoolean("stub.external")) server = StubServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) server.stop();
    }
}
