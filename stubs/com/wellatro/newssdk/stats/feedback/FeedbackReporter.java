// Stand-in for the news SDK's FeedbackReporter (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.stats.feedback;

import com.peltenor.tool.Config;
import com.wellatro.newssdk.exportui.NewsPortalFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the feed service that a reader did not want a card, with the reasons chosen (a JSON array
 * of their texts, null for none); the service leaves the card out of the feed from then on. Sent
 * in the background; a failure is dropped as the feedback is not needed by the reader.
 */
public class FeedbackReporter {

    public static void report(final String sourceId, final String reasons) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(
                            Config.serverUrl(NewsPortalFragment.SERVICE + "feedback")).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    String body = "id=" + URLEncoder.encode(sourceId == null ? "" : sourceId, "UTF-8")
                            + "&reasons=" + URLEncoder.encode(reasons == null ? "" : reasons, "UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
