/*
 * Covers helper code the app uses outside its screens. One test sends a request through the
 * service builder to a local HTTP server. Two others call static m helpers and read their effects
 * back from platform and widget objects.
 */
package com.evdefen.timebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import androidx.preference.PreferenceCategory$$ExternalSyntheticApiModelOutline0;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.Timestamp$$ExternalSyntheticApiModelOutline0;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {

    @Test
    public void createServiceMakesAWorkingServiceForTheBaseUrl() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Echoes the request path and the raw body. The body is spliced in as is, so the reply
            // parses only when the request body is JSON.
            byte[] answer = ("{\"path\":\"" + exchange.getRequestURI().getPath() + "\",\"got\":" + body + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            JsonObject card = new JsonObject();
            card.addProperty("User", "clerk");
            // The interface method is run synchronously with execute, so the reply is checked on
            // this thread.
            Response<JsonObject> response = serviceGenerator.createService(PostInterface.class, url)
                    .postRawJSON(card).execute();
            // The request went to workcard/submit under the base URL and carried the JSON object
            // unchanged.
            assertEquals("/workcard/submit", response.body().get("path").getAsString());
            assertEquals("clerk", response.body().getAsJsonObject("got").get("User").getAsString());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void preferenceCategoryOutlineWritesThePlatformField() {
        EditorInfo editorInfo = new EditorInfo();
        String[] types = {"image/png"};
        PreferenceCategory$$ExternalSyntheticApiModelOutline0.m(editorInfo, types);
        assertArrayEquals(types, editorInfo.contentMimeTypes);
    }

    @Test
    public void timestampOutlineReachesTheMaterialWidget() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The theme is set before the AppBarLayout is built, so the Material widget is created
        // against the app's theme.
        activity.setTheme(R.style.AppTheme);
        AppBarLayout appBarLayout = new AppBarLayout(activity);
        Timestamp$$ExternalSyntheticApiModelOutline0.m(appBarLayout, true);
        assertTrue(appBarLayout.isKeyboardNavigationCluster());
    }
}
