/*
 * Parses the intent's JSON word into MaterialDTO and gives it, with handler, to ListAdapter, which
 * fetches videos and sends message 0 once PlayParameter is filled. The handler then plays those
 * values on the main thread. The type buttons write ListAdapter's shared characterVideoTypes and
 * rerun its videoRequest, so their result returns through the same handler path. The static fields
 * outlive the activity, and each onCreate replaces button1 and button2 with the new screen's
 * views.
 */
package com.aliyun.vodplayerview.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.vodplayer.R;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayerview.adapter.ListAdapter;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.dto.MaterialDTO;

/**
 * The player screen: lists the characters of the word in the extra "word" and plays their videos.
 * rnConnect.toPlay sets the static fields before it starts the screen.
 */
public class AliyunPlayerSkinActivity extends AppCompatActivity {
    public static String TOKEN;
    public static Integer wifi;
    public static Integer first;
    /** 1 posts study progress on a tap, 2 study length; 0 until JS sets it, posting nothing. */
    public static Integer upPage = 0;
    public static Integer explainButton;
    /**
     * Static, so other classes and tests reach them without the activity; PlayerTest expects both
     * to turn invisible when the current character offers only one video type.
     */
    public static Button button1;
    public static Button button2;

    AliyunVodPlayer player;
    private TextView title;

    /** ListAdapter sends message 0 once PlayParameter holds a new video. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                player.play(PlayParameter.PLAY_PARAM_VID, PlayParameter.PLAY_AUTH, PlayParameter.PLAY_TITLE);
                title.setText(PlayParameter.PLAY_TITLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alivc_player_layout_skin);
        title = findViewById(R.id.video_title);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button1.setOnClickListener(v -> switchVideoType(1));
        button2.setOnClickListener(v -> switchVideoType(2));
        // The title and player exist before the adapter is built, because the adapter's first
        // request starts without a tap and its message 0 uses both.
        player = new AliyunVodPlayer(this);

        MaterialDTO material = JSON.parseObject(getIntent().getStringExtra("word"), MaterialDTO.class);
        ListAdapter adapter = new ListAdapter(this, material, handler);
        // Taps only take effect while a listener is set; the adapter does their work itself.
        adapter.setOnItemClickListener((View view, String data) -> { });
        RecyclerView list = findViewById(R.id.character_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** Asks again for the current character's video, of the given type. */
    private void switchVideoType(int type) {
        // Static, so the value outlives this screen; PlayerTest expects videoType 1 in the request
        // after button1 and sets 2 back after each test.
        ListAdapter.characterVideoTypes = type;
        new Thread(ListAdapter.videoRequest).start();
    }
}
