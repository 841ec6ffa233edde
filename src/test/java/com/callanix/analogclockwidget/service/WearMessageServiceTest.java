/*
 * Checks the settings channel between phone and watch. A settings change on the phone reaches the
 * watch service as a message path that carries the settings JSON. The watch applies only paths
 * that start with /message@. applyMessage restores exactly what toJson wrote. send() plays the
 * phone's part by messaging every connected node.
 */
package com.callanix.analogclockwidget.service;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.preferences.AppPreferences;
import com.callanix.analogclockwidget.ui.MainActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WearMessageServiceTest {

    private final AppPreferences settings = Appanalogclock.getInstance().getSettings();

    /** A watch node: the real service, whose received paths the test also records. */
    public static class RecordingWatch extends WearMessageService {
        /**
         * A copy-on-write list, because messages may be added on another thread while the test
         * thread polls it.
         */
        final List<String> paths = new CopyOnWriteArrayList<>();

        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            paths.add(messageEvent.getPath());
            // The path is recorded first, then the service's own handling runs unchanged.
            super.onMessageReceived(messageEvent);
        }
    }

    private static void send(String path) {
        // Each await() blocks until its call has completed, so the messages have gone out to every
        // node by the time send returns.
        GoogleApiClient phone = new GoogleApiClient.Builder(Appanalogclock.getInstance()).addApi(Wearable.API).build();
        phone.connect();
        for (Node node : Wearable.NodeApi.getConnectedNodes(phone).await().getNodes()) {
            Wearable.MessageApi.sendMessage(phone, node.getId(), path, new byte[0]).await();
        }
    }

    @Test
    public void settingsChangeOnPhoneSendsThemToEachWatch() throws Exception {
        RecordingWatch watch = Robolectric.setupService(RecordingWatch.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        settings.setLabel("Watch");
        // Polls up to 50 times at 50 ms, about 2.5 seconds in all, for the first message. If
        // nothing arrives, the list stays empty and get(0) throws.
        for (int i = 0; i < 50 && watch.paths.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The path is "/message@" followed directly by the settings JSON, so the settings travel
        // inside the path itself.
        assertEquals("/message@" + settings.toJson(), watch.paths.get(0));
    }

    @Test
    public void watchAppliesMessagePathsAndIgnoresOthers() throws Exception {
        Robolectric.setupService(WearMessageService.class);
        JSONObject sent = new JSONObject(settings.toJson());
        sent.put("Label", "Watch").put("Secondhand", false).put("Wearsize", 60).put("Fontstyle", 4);
        send("/other@" + sent);
        // A different prefix changes nothing, so the label keeps the value it already had.
        assertEquals("Notiflex", settings.getLabel());
        send("/message@" + sent);
        assertEquals("Watch", settings.getLabel());
        assertFalse(settings.isSecondHand());
        assertEquals(60, settings.getWearSize());
        assertEquals(4, settings.getFontStyle());
    }

    @Test
    public void applyMessageRestoresWhatToJsonWrote() throws Exception {
        settings.setLabel("Noon");
        settings.setSecondHand(false);
        settings.setDate(false);
        settings.setDialColor(0xFF102030);
        settings.setWearSize(70);
        String json = settings.toJson();
        // Clearing the stored preferences first means every value checked afterwards was written
        // by applyMessage.
        settings.getPreferences().edit().clear().commit();
        settings.applyMessage(json);
        // Getting equal JSON back after the round trip shows that every field toJson writes is
        // read back in.
        assertEquals(json, settings.toJson());
        assertEquals("Noon", settings.getLabel());
        assertFalse(settings.isSecondHand());
        assertFalse(settings.isDate());
        assertTrue(settings.isDigitalClock());

        // Input that can't be parsed leaves all settings as they were.
        settings.applyMessage("not json");
        assertEquals(json, settings.toJson());
    }
}
