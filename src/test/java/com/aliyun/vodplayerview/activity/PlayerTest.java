/*
 * serve starts a MockWebServer whose dispatcher answers by the characterId in the request body.
 * open goes through JsHost as JS does and builds the player from the intent it started. take reads
 * the next request and await waits for worker-thread results. Static state outlives a test, so
 * reset restores the video type, upPage and the server after each test, and once per loop turn in
 * the tap test. serve has to come before open, which reads server.url.
 */
package com.aliyun.vodplayerview.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayerview.adapter.ListAdapter;
import com.elrano.app.JsHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Character 101 has types 1 and 2 while 102 has only type 2, the one-type case that hides the
     * type buttons.
     */
    private static final String WORD = "{\"charaList\":["
            + "{\"characterId\":101,\"character\":\"好\",\"characterType\":1,\"characterVideoType\":[\"1\",\"2\"]},"
            + "{\"characterId\":102,\"character\":\"女\",\"characterType\":2,\"characterVideoType\":[\"2\"]}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    /** The app's server: the video of a character, or code 3 for character 0. */
    private void serve() {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // clone reads the body without draining it, so take can still read the same
                // RecordedRequest's body afterwards.
                int id = JSON.parseObject(request.getBody().clone().readUtf8()).getIntValue("characterId");
                // Character 0 gets code 3 with message "expired", which the failure test expects
                // as a toast; any other id gets "v" and "a" plus the id, so 101 gives v101 and
                // a101.
                return new MockResponse().setBody(id == 0 ? "{\"code\":3,\"msg\":\"expired\"}"
                        : "{\"code\":0,\"data\":{\"videoID\":\"v" + id + "\",\"playAuth\":\"a" + id + "\"}}");
            }
        });
    }

    /** JS sets the base URL and opens the player; Android starts the screen. */
    private AliyunPlayerSkinActivity open(String word, String upPage) throws Exception {
        // A plain current activity: MainActivity's splash timer would outlive the test.
        JsHost js = new JsHost(Robolectric.buildActivity(Activity.class).setup().get());
        js.call("CommonModule.initBaseUrl", "[\"" + server.url("/api") + "\"]");
        // The arguments after the word are the token, then wifi, first, upPage and explainButton,
        // as the first test reads them back.
        js.call("rnConnect.toPlay", JSON.toJSONString(new String[] {word, "tok", "1", "0", upPage, "1"}));
        // Robolectric records the started intent rather than launching it, so the test builds the
        // activity from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AliyunPlayerSkinActivity.class, intent).setup().get();
    }

    private JSONObject take(String path) throws InterruptedException {
        // A request not sent within 5 seconds gives null, and the test fails on the next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api" + path, request.getPath());
        assertEquals("tok", request.getHeader("Authorization"));
        return JSON.parseObject(request.getBody().readUtf8());
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 s, idling the main looper each time so handler
     * messages and toasts from worker threads run; the final assert fails if the condition never
     * held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void reset() throws Exception {
        // 2 is the type the first request carries without a button press, as the second test
        // expects.
        ListAdapter.characterVideoTypes = 2;
        AliyunPlayerSkinActivity.upPage = 0;
        server.shutdown();
    }

    @Test
    public void toPlayStoresTokenAndFlagsAndStartsThePlayerWithTheWord() throws Exception {
        serve();
        AliyunPlayerSkinActivity player = open(WORD, "2");
        assertEquals(WORD, player.getIntent().getStringExtra("word"));
        assertEquals("tok", AliyunPlayerSkinActivity.TOKEN);
        // From "1", "0", "2", "1": wifi 1, first 0, upPage 2 and explainButton 1.
        assertArrayEquals(new Integer[] {1, 0, 2, 1}, new Integer[] {AliyunPlayerSkinActivity.wifi,
                AliyunPlayerSkinActivity.first, AliyunPlayerSkinActivity.upPage, AliyunPlayerSkinActivity.explainButton});
    }

    @Test
    public void playerListsTheCharactersAndPlaysTheFirstOnesVideo() throws Exception {
        serve();
        AliyunPlayerSkinActivity player = open(WORD, "0");
        JSONObject body = take("/video/getVideo");
        // The first character's own id and characterType, with the default videoType 2.
        assertEquals(JSON.parseObject("{\"characterId\":101,\"characterType\":1,\"videoType\":2}"), body);
        await(() -> "v101".equals(player.player.vid));
        assertEquals("a101", player.player.playAuth);
        assertEquals("好", ((TextView) player.findViewById(com.aliyun.vodplayer.R.id.video_title)).getText().toString());
        RecyclerView list = player.findViewById(com.aliyun.vodplayer.R.id.character_list);
        assertEquals("女", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void aFailedVideoRequestShowsTheServersMessage() throws Exception {
        serve();
        // Turns the first character's id into 0, so the server answers code 3 and the message
        // should show as a toast.
        open(WORD.replace("101", "0"), "0");
        await(() -> "expired".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTapPlaysThatCharacterAndRecordsStudyByUpPage() throws Exception {
        String[] upPages = {"1", "2", "0"};
        // upPage 1 records a study event, 2 a study length, 0 neither.
        String[] recorded = {"/api/study/record", "/api/study/length", null};
        for (int i = 0; i < 3; i++) {
            serve();
            AliyunPlayerSkinActivity player = open(WORD, upPages[i]);
            // Takes the first character's request so only the requests the tap causes are left.
            take("/video/getVideo");
            ((RecyclerView) player.findViewById(com.aliyun.vodplayer.R.id.character_list)).getChildAt(1).performClick();
            await(() -> "v102".equals(player.player.vid));
            Map<String, String> requests = new HashMap<>();
            // Collects until 700 ms pass with no request; keying by path means two requests to one
            // path count once.
            for (RecordedRequest r; (r = server.takeRequest(700, TimeUnit.MILLISECONDS)) != null; ) {
                assertEquals("tok", r.getHeader("Authorization"));
                requests.put(r.getPath(), r.getBody().readUtf8());
            }
            // With upPage 1 the tap gives getVideo and study/record, so 2; with upPage 0 only
            // getVideo, so 1.
            assertEquals(recorded[i] == null ? 1 : 2, requests.size());
            assertEquals(102, JSON.parseObject(requests.get("/api/video/getVideo")).getIntValue("characterId"));
            if (recorded[i] != null) {
                assertEquals("{\"characterId\":102}", requests.get(recorded[i]));
            }
            // Needed per turn because the next serve makes a new server and upPage is static.
            reset();
        }
    }

    @Test
    public void typeButtonsSwitchTheVideoTypeAndHideForOneType() throws Exception {
        serve();
        AliyunPlayerSkinActivity player = open(WORD, "0");
        take("/video/getVideo");
        AliyunPlayerSkinActivity.button1.performClick();
        assertEquals(1, take("/video/getVideo").getIntValue("videoType"));
        AliyunPlayerSkinActivity.button2.performClick();
        assertEquals(2, take("/video/getVideo").getIntValue("videoType"));
        // Character 101 offers two types, so the buttons stay visible.
        assertEquals(View.VISIBLE, AliyunPlayerSkinActivity.button1.getVisibility());
        ((RecyclerView) player.findViewById(com.aliyun.vodplayer.R.id.character_list)).getChildAt(1).performClick();
        assertEquals(102, take("/video/getVideo").getIntValue("characterId"));
        // Awaited, since the buttons change only after character 102's answer reaches the main
        // thread.
        await(() -> AliyunPlayerSkinActivity.button1.getVisibility() == View.INVISIBLE
                && AliyunPlayerSkinActivity.button2.getVisibility() == View.INVISIBLE);
    }
}
