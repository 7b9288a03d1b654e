/*
 * Calls the socket client directly. Commands go out only while the control connection is up, a
 * responds thread hands each answer to a listener, the busy flag follows the timing of the answer,
 * and parseConfig fills the cached config entries. Answers are collected in a blocking queue, so
 * the test thread can wait, with a timeout, for results from the responds thread.
 */
package com.ObneNo;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.AerialVdieo.communication.RequestRespondsFinished;
import com.ObneNo.config.ConfigKeyValue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class SocketClientTest extends AppTestBase {

    /** Keeps what the responds thread hands on. */
    private static class Answers extends RequestRespondsFinished {
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        Answers() {
            // Passes null to the parent constructor. Nothing in these overrides uses what the
            // parent holds.
            super(null);
        }

        @Override
        public void onRespondsFinished(int cmd, int rval, String param) {
            got.add(cmd + " " + rval + " " + param);
        }

        @Override
        public void onRespondsFailed(int cmd) {
            got.add(cmd + " failed");
        }
    }

    @Test
    public void aCommandAndItsAnswerOnlyWhileConnected() throws Exception {
        // Before ControlSock connects, sendCommand refuses with -1.
        assertEquals(-1, client.sendCommand(270, null));
        client.ControlSock();
        assertTrue(client.getConnectState());
        Answers answers = new Answers();
        client.setRespondsListener(answers);
        assertEquals(0, client.sendCommand(270, null));
        client.startRespondsThread(270);
        // The zoom-in answer carries rval 0 and the new zoom level, 2, up from 1.
        assertEquals("270 0 2", answers.got.poll(5, SECONDS));
        // The receive status clears once the answer has been delivered.
        assertFalse(client.getResReceiveStatus());

        // A command that was not sent has no answer to wait for.
        client.startRespondsThread(331);
        assertFalse(client.getResReceiveStatus());

        client.detachConnect();
        assertFalse(client.getConnectState());
        assertEquals(-1, client.sendCommand(270, null));
        Thread.sleep(200);
        // The zoom is still 2 after the wait, so the refused second zoom-in never reached the
        // camera.
        assertEquals(2, camera.zoom());

        // Dropping the connection closes it, so the camera sees it end.
        try (ScriptedCamera held = new ScriptedCamera()) {
            client.ControlSock();
            client.sendCommand(270, null);
            assertEquals("270", held.nextCommand());
            client.detachConnect();
            assertNull(held.nextCommand());
        }
    }

    @Test
    public void theBusyFlagClearsOnlyAfterItIsSet() throws Exception {
        // The camera answers at once, before the flag is set.
        client.ControlSock();
        client.sendCommand(305, "video_fov_nar");
        // The config cache changes only once the camera's answer has been handled, so this wait
        // marks the point where the answer has been processed.
        waitFor("the new config", () -> client.getConfigValue("video_fov") != null
                && client.getConfigValue("video_fov").stateVal.equals("video_fov_nar"));
        Thread.sleep(200);
        client.setCurrBusyFlag(true);
        // The answer was already handled, so setting the flag now leaves it reading false.
        assertFalse(client.getCurrBusyFlag());

        // The camera answers after the flag is set.
        try (ScriptedCamera held = new ScriptedCamera()) {
            client.ControlSock();
            client.sendCommand(305, "video_fov_med");
            assertEquals("305 video_fov_med", held.nextCommand());
            client.setCurrBusyFlag(true);
            Thread.sleep(200);
            // With no answer yet, the flag stays set.
            assertTrue(client.getCurrBusyFlag());
            held.answer("305 0");
            waitFor("the flag to clear", () -> !client.getCurrBusyFlag());
        }
    }

    @Test
    public void parseConfigFillsTheEntries() {
        // Clears the result first, so the true result that follows proves parseConfig set it.
        client.setConfigresult(false);
        client.parseConfig("version=1.0.3\nvideo_fov=video_fov_med|video_fov_wid|video_fov_med\nno value here\n");
        assertTrue(client.getConfigResult());
        ConfigKeyValue fov = client.getConfigValue("video_fov");
        assertEquals("video_fov", fov.name);
        assertEquals("video_fov_med", fov.stateVal);
        // The text before the first '|' is the current value and the rest are the options. A line
        // without '=' is skipped, and a key that is absent gives null.
        assertArrayEquals(new String[] {"video_fov_wid", "video_fov_med"}, fov.option);
        // "version" has no '|' parts, so its option list is empty rather than null.
        assertEquals(0, client.getConfigValue("version").option.length);
        assertNull(client.getConfigValue("photo_size"));
    }
}
