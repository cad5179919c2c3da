/*
 * Runs EZServerUpdateContents through XCUpdateContentsTest.run against a local PortalServer. It
 * checks that the download sends only the live-streams request and stores those streams' ids in
 * stored order. The server starts on a free port before the test and stops after it.
 */
package com.synolix.tvmaster.updatecontents;

import static org.junit.Assert.assertEquals;

import app.listeners.database.DatabaseHelper;

import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PortalServer;

/** The EZ-server download: ContentTask's TaskLauncher starts a DownloadTask that fetches and stores its list. */
@RunWith(RobolectricTestRunner.class)
public class EZServerUpdateContentsTest {
    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadTaskFetchesItsUrlAndStoresTheStreams() throws Exception {
        EZServerUpdateContents activity = XCUpdateContentsTest.run(EZServerUpdateContents.class, server.baseUrl());
        // Exactly one request, with the demo credentials stored by run().
        assertEquals(List.of("/player_api.php?username=demo&password=demo&action=get_live_streams"), server.requests());
        assertEquals(List.of("101", "102", "103", "104"),
                XCUpdateContentsTest.column(activity.database, DatabaseHelper.LIVE_STREAMS, "stream_id"));
    }
}
