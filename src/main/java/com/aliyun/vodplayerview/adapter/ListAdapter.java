/*
 * Shows the entries of a MaterialDTO as text rows in a RecyclerView and fetches playback
 * credentials for the chosen entry. The constructor loads the asset config and starts a request
 * for the first entry. A tap copies that entry's fields into static state, restarts the request on
 * a new thread, and may also send one reporting post, chosen by AliyunPlayerSkinActivity.upPage.
 * The request posts JSON with the token header to BASE_URL plus a configured path. On code 0 it
 * fills PlayParameter and sends empty message 0 to the handler; otherwise it shows the server's
 * msg in a Toast. Per-entry state is static and shared by all instances and threads, so a later
 * construction or tap replaces what earlier requests read.
 */
package com.aliyun.vodplayerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.dto.CharaListDTO;
import com.aliyun.vodplayerview.dto.MaterialDTO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder>{
    private final LayoutInflater inflater;
    /**
     * Video type list of the selected entry; videoRequest looks only at whether it is null and at
     * its length.
     */
    private static String[] characterVideoType;
    /**
     * Static, so each new adapter replaces it; getProp uses it to open assets and the error Toast
     * uses it for display.
     */
    private static Context context;
    private static MaterialDTO material;
    /**
     * Always sent as "videoType" in the video request, whichever branch videoRequest takes.
     */
    public static int characterVideoTypes = 2;
    /**
     * characterId, characterType and characterName describe the selected entry. initFirstVid and
     * the click handler write them, and the request runnables read them on their own threads.
     */
    private static Integer characterId;
    private static Integer characterType;
    private static String characterName;   // 视频名称（用于自定义的视频播放器头部展示）
    private static String playAuth;
    private static String videoID;
    /**
     * Holds the raw body of the most recent video response.
     */
    private static String strRes;
    static MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
    /**
     * Null until getProp first runs; the video and progress requests read paths from it.
     */
    static Properties proper = null;
    /**
     * Comes from the constructor; it receives message 0 on success and runs the UI posts.
     */
    static Handler changeVidHandler = null;
    /**
     * Full address for the study length post, rebuilt on every getProp call from BASE_URL and
     * stuStudyLengthURI.
     */
    static String url = null;
    /**
     * Nothing here assigns it, so it must be set before the adapter is built or every request
     * address starts with "null".
     */
    public static String BASE_URL = null;
    /**
     * While this is null, taps do nothing at all, not even the video request.
     */
    private OnItemClickListener onItemClickListener;

    private final static String TAG = ListAdapter.class.getName();

    /**
     * 上传学生学习时长
     */
    Runnable studentStudyLength = new Runnable() {
        @Override
        public void run() {
            // Sends {characterId} as JSON to url and closes the response unread, so the outcome
            // shows only as an IOException stack trace.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("characterId",characterId);
                Log.i(TAG,"埋点数据:"+url);
                // Each call builds a new client with a read timeout of 1000 seconds.
                OkHttpClient.Builder okHttp = new OkHttpClient.Builder().readTimeout(1000, TimeUnit.SECONDS);
                RequestBody body = RequestBody.create(mediaType, JSONObject.toJSONString(jsonObject));
                Request request = new Request.Builder()
                        .post(body)
                        .header("Authorization", AliyunPlayerSkinActivity.TOKEN)
                        .url(url)
                        .build();
                // execute blocks until the server answers, which is why this runs on its own
                // thread.
                okHttp.build().newCall(request).execute().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 上传学习进度
     */
    Runnable studyProgressRecord = new Runnable() {
        @Override
        public void run() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("characterId",characterId);
                // getProp is not called here, so the path comes from the last load. The broad
                // catch means any failure, a missing key included, only logs.
                String studyURI = proper.getProperty("studyURI");
                OkHttpClient.Builder okHttp = new OkHttpClient.Builder().readTimeout(1000, TimeUnit.SECONDS);
                RequestBody body = RequestBody.create(mediaType, JSONObject.toJSONString(jsonObject));
                Request request = new Request.Builder()
                        .header("Authorization", AliyunPlayerSkinActivity.TOKEN)
                        .post(body)
                        .url(BASE_URL+studyURI)
                        .build();
                okHttp.build().newCall(request).execute().close();
            } catch (Exception e) {
                Log.e(TAG,"学习进度 , 调用失败!");
            }
        }
    };

    /**
     * 读取配置文件
     */
    public static void getProp(){
        // Reloads appConfig.properties from assets on every call and rebuilds url. If BASE_URL is
        // unset, string concatenation makes the URL start with "null". If the file can't be read,
        // proper becomes empty and getProperty returns null. proper is replaced only once loaded,
        // so the request threads that read it meanwhile see the previous copy, not an empty one.
        Log.i(TAG,"执行了获取配置文件方法");
        // Loads into a fresh Properties so that a failed read leaves proper empty rather than half
        // filled.
        Properties loaded = new Properties();
        try {

            // Needs the static context, so getProp only works after an adapter has been
            // constructed; a null context is not caught by the IOException handler.
            InputStream inputStream = context.getApplicationContext().getAssets().open("appConfig.properties");
            loaded.load(inputStream);
            inputStream.close();
            String studyLengthURI = loaded.getProperty("stuStudyLengthURI");
            url= BASE_URL+studyLengthURI;
            Log.i("TAG", "获取URL: "+BASE_URL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        proper = loaded;
    }


    /**
     * context must be assigned before getProp(), which reads it, and material before
     * initFirstVid(), which starts the request for the first item.
     */
    public ListAdapter(Context context, MaterialDTO material, Handler changeVidHandler) {
        this.changeVidHandler = changeVidHandler;
        this.context = context;
        this.material = material;
        inflater = LayoutInflater.from(context);
        getProp();
        initFirstVid();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one row without attaching it; ViewHolder finds its TextView by
        // android.R.id.text1.
        return new ViewHolder(inflater.inflate(R.layout.video_character_list_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the entry's name is shown; the id and types are read at tap time.
        holder.bindData(material.getCharaList().get(position).getCharacter());
    }

    @Override
    public int getItemCount() {

        // The row count is the list size, so getCharaList must be non-null while the adapter is
        // attached.
        return material.getCharaList().size();
    }

    /**
     * 初始化获取第一个Vid
     */
    public static void initFirstVid(){
        // A null material, a null list or an empty list skips the request and keeps the previous
        // static values.
        if (material != null && material.getCharaList() != null && material.getCharaList().size() > 0){
            CharaListDTO charaListDTO = material.getCharaList().get(0);
            characterId = charaListDTO.getCharacterId();
            characterType = charaListDTO.getCharacterType();
            characterVideoType = charaListDTO.getCharacterVideoType();
            characterName = charaListDTO.getCharacter();
            // Runs on a new thread because the OkHttp call blocks, and Android does not allow
            // network work on the main thread.
            new Thread(videoRequest).start();
        }
    }

    /**
     * 获取视频信息
     */
    public static Runnable videoRequest = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = new JSONObject();
            // A missing or single-entry type list hides the two switch buttons, on the UI thread
            // through the handler, as views may only be touched there. videoType is the same in
            // both branches.
            if (characterVideoType == null || characterVideoType.length == 1) {
                changeVidHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AliyunPlayerSkinActivity.button1.setVisibility(View.INVISIBLE);
                        AliyunPlayerSkinActivity.button2.setVisibility(View.INVISIBLE);
                    }
                });
                jsonObject.put("videoType",characterVideoTypes);
            } else {
                jsonObject.put("videoType",characterVideoTypes);
            }

            // For example, with characterId 5 and characterType 1 the body carries videoType 2,
            // characterId 5 and characterType 1.
            jsonObject.put("characterId",characterId);
            jsonObject.put("characterType",characterType);
            // Reloading here rebuilds url too and picks up the current videoURI before the address
            // is formed.
            getProp();
            String videoURI = proper.getProperty("videoURI");   // 视频获取信息URI
            Log.i(TAG,"BASE_URL="+BASE_URL+videoURI);

            OkHttpClient.Builder okHttp = new OkHttpClient.Builder().readTimeout(1000, TimeUnit.SECONDS);
            RequestBody body = RequestBody.create(mediaType, JSONObject.toJSONString(jsonObject));
            Request request = new Request.Builder()
                    .header("Authorization", AliyunPlayerSkinActivity.TOKEN)
                    .post(body)
                    .url(BASE_URL+videoURI)
                    .build();
            Response response = null;
            try {
                response = okHttp.build().newCall(request).execute();
                // string() reads the whole body at once, and it can be read only once, so the text
                // is kept in strRes.
                strRes = response.body().string();
                Log.i(TAG,"返回的视频数据:"+strRes);
                JSONObject result = JSONObject.parseObject(strRes);
                // Without a "code" key this yields null, which falls through to the error branch.
                Integer code = (Integer) result.get("code");
                Log.i(TAG,"code:"+code);
                // Success looks like {"code":0,"data":{"videoID":...,"playAuth":...}}; any other
                // code goes to the Toast.
                if (code != null && code.equals(0)) {
                    JSONObject data = (JSONObject) result.get("data");
                    videoID = (String) data.get("videoID");
                    playAuth = (String) data.get("playAuth");
                    // PlayParameter is filled before message 0 is sent, so the values are already
                    // in place when the handler gets it.
                    PlayParameter.PLAY_PARAM_VID = videoID;
                    PlayParameter.PLAY_AUTH = playAuth;
                    PlayParameter.PLAY_TITLE = characterName;
                    Log.i(TAG, "视频播放参数 : videoID："+videoID+"    playAuth:"+playAuth);
                    changeVidHandler.sendEmptyMessage(0);
                }else {
                    Log.i(TAG, "msg:"+result.get("msg"));
                    // The Toast is shown on the UI thread through the handler, and this thread ends.
                    final String msg = String.valueOf(result.get("msg"));
                    changeVidHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * An inner class rather than a static one, so clicks can reach the adapter's
     * onItemClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView text1 ;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reads the entry at click time through getAdapterPosition, so it matches
                        // the row's current place in the list.
                        CharaListDTO data = material.getCharaList().get(getAdapterPosition());
                        Log.i("点击事件数据","data=="+data.toString());
                        Log.i("点击位置的ID", "ID :"+data.getCharacterId());
                        // The listener gets the entry's name before the static fields change and
                        // the request starts.
                        onItemClickListener.onItemClick(v, data.getCharacter());
                        // Copies the tapped item into the shared static state that videoRequest reads.
                        characterId = data.getCharacterId();
                        characterType = data.getCharacterType();
                        characterVideoType = data.getCharacterVideoType();
                        characterName = data.getCharacter();
                        new Thread(videoRequest).start();
                        // upPage 1 records progress and 2 records study length; any other value
                        // sends neither.
                        if (AliyunPlayerSkinActivity.upPage == 1) {
                            new Thread(studyProgressRecord).start();
                        }
                        if(AliyunPlayerSkinActivity.upPage == 2){
                            new Thread(studentStudyLength).start();
                        }
                    }
                }
            });
        }

        public void bindData(String string){
            text1.setText(string);
        }
    }

    // 点击事件接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped row's view and the entry's name string.
         */
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
