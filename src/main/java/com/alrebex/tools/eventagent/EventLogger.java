/*
 * Records analytics events and delivers them to a stats endpoint, sending each event at once and
 * falling back to an on-disk log when that send fails. The public log methods add unit, offer,
 * request and user fields, turn the map into JSON and hand it to EventSendTask on a background
 * runner. A failed send comes back through recordEvent, which appends one JSON line per event to
 * the temp log file. After each append, rotateIfDue renames that file to an "_unsend_" file and
 * uploads it once 20 events are cached or ten minutes have passed, and init sweeps leftover
 * "_unsend_" files at most every five minutes. init must run first, since it sets the context,
 * paths and current file that all later steps share.
 */
package com.alrebex.tools.eventagent;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.Const;
import com.alrebex.RXSDK;
import com.alrebex.http.HttpHelper;
import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.tools.AsyncRunner;
import com.alrebex.rcommonlib.utils.SharedPrefsUtils;
import com.alrebex.tools.PrefsUtils;
import com.alrebex.tools.RequestParamsBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {

    private static final String NEW_USER_KEY = "newuser-1";
    private static final String USER_PREF_NAME = "rx_user";
    /**
     * True only when the stored new-user flag was still 0 at init; every logged event sends it as
     * new_user 1 or 0.
     */
    private static boolean isNewUser = false;

    /**
     * Base names joined to logDir in init; the temp file takes the appends, and each rotation
     * renames it to the curr name plus "_unsend_" and a millisecond time.
     */
    private static String TEMP_LOG_FILE_NAME = "temp_log_file";
    private static String CURR_LOG_FILE_NAME = "curr_log_file";
    // 每五分钟判断 有没有没发送出去的日志文件；
    private static final long UNSEND_RETRY_INTERVAL = 5 * 60 * 1000L;
    // 每十分钟判断是否应该发送事件；
    private static final long MAX_SEND_INTERVAL = 10 * 60 * 1000L;
    // 最大保存20条事件
    private static final long MAX_CACHED_EVENTS = 20;

    /**
     * Set by init to the app's files directory plus log/ with a trailing separator, so file names
     * can be appended directly; empty until then.
     */
    private static String logDir = "";
    /**
     * Appends to the temp file take the write lock and uploads take the read lock, so an upload
     * never reads while an append is in progress, yet several uploads may read at once.
     */
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static Lock readLock = rwLock.readLock();
    private static Lock writeLock = rwLock.writeLock();
    /*
     * 初始化
     */
    public static void init(Context context, String appId) {
        // do sdk init actions
        EventLogger.appId = appId;
        // appContext is read later for the send-time preferences, so it must be set before
        // checkUnsentLogs runs below.
        appContext = context;
        logDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator;

        EventLogger.tempLogPath = logDir + EventLogger.TEMP_LOG_FILE_NAME;
        EventLogger.currLogPath = logDir + EventLogger.CURR_LOG_FILE_NAME;

        if(null == cachedCount){
            cachedCount = new AtomicInteger(0);
        }

        // Only when no file is set yet are the log directory and an empty temp file created; if
        // the create fails, the next append's FileWriter can still create the file.
        if(null == currentLogFile){
            currentLogFile = new File(EventLogger.tempLogPath);
            if (!currentLogFile.getParentFile().exists()) {
                currentLogFile.getParentFile().mkdirs();
            }
            if (!currentLogFile.exists()) {
                try {
                    currentLogFile.createNewFile();
                } catch (IOException e) {
                    if(Const.DebugConfig.debug){
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs before the new-user flag is read, with appContext and the paths already set for its
        // rotation.
        checkUnsentLogs();
        // A stored 0, the default when the key is missing, marks a new user; storing 1 makes every
        // later init report an existing user, e.g. the first launch logs new_user 1 and the next
        // logs 0.
        int newUser =  SharedPrefsUtils.getInt2(context, USER_PREF_NAME,NEW_USER_KEY,0);
        isNewUser = newUser==0?true:false;
        if (isNewUser) {
            SharedPrefsUtils.putInt(context, USER_PREF_NAME, NEW_USER_KEY, 1);
        }
    }


    public static String appId = "";
    public static Context appContext = null;


    /**
     * 记录最后一次的发送时间的key，
     * */

    public static String MAX_SEND_LAST_TIME_KEY = "SPU_MAX_SEND_INTERNAL_LASTTIME";
    /**
     * Stamped by checkUnsentLogs to space its init-time sweeps, while MAX_SEND_LAST_TIME_KEY is
     * stamped by rotateIfDue; both live in EVENT_PREF_NAME.
     */
    public static String SDK_INIT_SEND_LAST_TIME_KEY = "SPU_MIN_SDKINIT_SEND_INTERVAL_LASTTIME";

    /**
     * 记录事件日志的sharedpreferences的文件名；
     * */
    public static String EVENT_PREF_NAME = "REvent_SPU_NAME";

    /**
     * Full paths built by init; empty strings until then.
     */
    public static String tempLogPath = "";
    public static String currLogPath = "";
    /**
     * The file appends go to; rotation renames it away and points this at a new File for the temp
     * path that does not exist yet.
     */
    public static File currentLogFile = null;

    /**
     * Number of events appended since the last rotation; the write task increments it and
     * rotateLogFile resets it to 0.
     */
    private static AtomicInteger cachedCount = new AtomicInteger();


    /**
     * unit_id is always put, even when empty; the other strings only when non-empty. No agent map
     * is passed, so nothing is merged into the request parameters.
     */
    public static void logEventWithReason(String event, String unitId, String temId, String offerId, String reqId, int reqTimes, String reason) {

        Map params = new HashMap();
        params.put("unit_id",unitId);
        if(!TextUtils.isEmpty(offerId)) {
            params.put("offer_id", offerId);
        }
        if(!TextUtils.isEmpty(reqId)) {
            params.put("request_id", reqId);
        }
        if(!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        if(!TextUtils.isEmpty(temId)) {
            params.put("tem_id", temId);
        }
        params.put("req_times",reqTimes);
        logEvent(event,params);
    }
    /**
     * Reuses and changes the caller's map, overwriting any unit_id, offer_id, request_id, tem_id
     * and req_times entries. unitParam becomes the first agent map, whose entries EventSendTask
     * copies into the request parameters, so unit_id is sent both inside the event and beside it.
     */
    public  static void logEventWithParams(String event, String unitId, String temId, String offerId, String reqId, int reqTimes, Map<String, Object> params) {

        if(params == null){
            params = new HashMap<>();
        }
        params.put("unit_id",unitId);
        if(!TextUtils.isEmpty(offerId)) {
            params.put("offer_id", offerId);
        }
        if(!TextUtils.isEmpty(reqId)) {
            params.put("request_id", reqId);
        }
        if(!TextUtils.isEmpty(temId)) {
            params.put("tem_id", temId);
        }
        params.put("req_times",reqTimes);

        HashMap<String, Object> unitParam = new HashMap<>();
        unitParam.put("unit_id",unitId);
        logEvent(event,params,unitParam);
    }

    /**
     * Every event path through here gains new_user and rxuid; a null map is replaced so these two
     * keys are still sent.
     */
    public static void logEvent(String eventName, Map<String, Object> params, Map<String, Object>... preferEventAgents) {
        if(null == params){
            params = new HashMap<>();
        }
        params.put("new_user",EventLogger.isNewUser?1:0);
        params.put("rxuid", RXSDK.INSTANCE.getRXUid());
        EventLogger.reportEvent(eventName, params, preferEventAgents);
    }

    /**
     * Moves the work off the caller's thread; the task posts the single event and falls back to
     * recordEvent on failure.
     */
    public static void sendEventAsync(String eventName, JSONObject props, Map<String, Object>... eventAgents) {
        AsyncRunner.execute(new EventSendTask(eventName,props,eventAgents));
    }

    public static Lock getWriteLock() {
        return writeLock;
    }

    public static AtomicInteger getCachedCount() {
        return cachedCount;
    }





    /*
     * 检查并在合适的时候上报消息日志
     *
     */
    private static void checkUnsentLogs(){
        // On first run the default is 0, so rotation and upload happen at once; after that the
        // 5-minute window starts from the stored time.
        Long now = System.currentTimeMillis();
        // For example, if the stamp is 120000 ms old, delta 120000 is below 300000, so nothing is
        // rotated or uploaded on this init.
        Long minSdkInitlastTime = PrefsUtils.getLongPref(appContext,EVENT_PREF_NAME, SDK_INIT_SEND_LAST_TIME_KEY, 0L);
        Long delta = now - minSdkInitlastTime;
        // 判断是否超过了最小的间隔；
        if (delta >= UNSEND_RETRY_INTERVAL) {
            // Listed before the rotation, whose own upload takes the file it renames.
            final File[] unsentFiles = new File(EventLogger.getLogDir()).listFiles();
            //轮转一次日志文件；
            rotateLogFile();
            // The stamp is saved only when a sweep runs, so skipped inits do not push the next
            // sweep back.
            PrefsUtils.putLongPref(appContext,EVENT_PREF_NAME, SDK_INIT_SEND_LAST_TIME_KEY, now);
            // 开启一个线程去做上报。
            AsyncRunner.execute(new Runnable() {
                @Override
                public void run() {
                        // Rotated files are named from currLogPath, e.g. curr_log_file_unsend_
                        // plus millis, so indexOf returns 13 and they match, while the temp file
                        // never does.
                        for(File file: unsentFiles){
                            if(file.getName().indexOf("_unsend_") > 0){
                                uploadLogFile(file);
                            }
                        }
                }
            });
        }

    }

    /**
     * 轮转日志文件
     * */
    private static void rotateLogFile(){
        // 首先将文件重命名
        String fileName = currLogPath+"_unsend_"+System.currentTimeMillis();
        // The lock is taken on the class, so rotations run one at a time even though the field is
        // reassigned inside the block.
        synchronized (EventLogger.class) {
            // The renamed file is uploaded at once; if that upload's reply is not ok, it stays on
            // disk as an _unsend_ file for a later init sweep.
            File renameTo = new File(fileName);
            currentLogFile.renameTo(renameTo);
            // 重新指向新的临时日志文件；
            EventLogger.currentLogFile = new File(tempLogPath);
            if(null != cachedCount){
                // Resetting here makes the 20-event limit count only events in the new file.
                cachedCount.getAndSet(0);
            }
            uploadCachedFile(renameTo);
        }

    }

    /**
     * 每次写事件到日志文件的时候触发调用
     * */
    private static void rotateIfDue() {
        // Rotates when 20 or more events are cached, or when ten minutes have passed since the
        // last stamp. Inside the outer check the count is already below 20, so the inner test
        // reduces to the time check: 5 events with the last rotation 3 minutes ago gives 180000 <
        // 600000 and returns, 5 events after 12 minutes rotate, and 20 events rotate at any time.
        // A stored 0 makes the gap huge, so the first call rotates.
        Long now = System.currentTimeMillis();
        // 先判断事件数量是否超过最大缓存事件条数；
        if (null == cachedCount || cachedCount.get() < MAX_CACHED_EVENTS) {

            // 判断最后发送的时间；
            Long lastSendTime = PrefsUtils.getLongPref(appContext,EVENT_PREF_NAME, MAX_SEND_LAST_TIME_KEY, 0L);
            // 未超过发送间隔则不轮转；
            if((lastSendTime != 0L || null == cachedCount || cachedCount.get() < MAX_CACHED_EVENTS) && now - lastSendTime < MAX_SEND_INTERVAL){
                return;
            }
        }
        // 轮转日志文件；
        rotateLogFile();
        // Stamped after the rotation, so the ten-minute window restarts from each rotation,
        // including those forced by the 20-event limit.
        PrefsUtils.putLongPref(appContext,EVENT_PREF_NAME, MAX_SEND_LAST_TIME_KEY, now);

    }


    public static String getLogDir() {
        return logDir;
    }

    public static Lock getReadLock() {
        return readLock;
    }

    private static void tryWriteEvent(String ev, JSONObject props){
        // Appends are skipped entirely before init, when no file is set.
        if(currentLogFile != null){
            writeEventToFile(ev, props);
        }
    }

    private static JSONObject createEventJson(String ev, JSONObject props){
        JSONObject eventJson = new JSONObject();
        try {
            // The event is stored as key and value, where value is the props serialized to a
            // string, not a nested object; with null props only key is set.
            eventJson.put("key", ev);
            if(null!=props) {
                String timestampStr = String.valueOf(System.currentTimeMillis() / 1000L);
                // The caller's props object itself gains timestamp, in whole seconds as a string,
                // e.g. 12345678 ms gives "12345"; a later call on the same props, such as the file
                // fallback, overwrites it with the newer time.
                props.put("timestamp", timestampStr);
                JSONObject valueObj = new JSONObject(props.toString());
                eventJson.put("value", valueObj.toString());
            }
        } catch (JSONException e) {
            if(Const.DebugConfig.debug){
                e.printStackTrace();
            }
        }
        return eventJson;
    }


    private static void writeEventToFile(String ev, JSONObject props){
        // The JSON, timestamp included, is built on the caller's thread before the append is
        // queued.
        final JSONObject eventJson = createEventJson(ev, props);
        if(currentLogFile == null){
            try {
                currentLogFile = new File(tempLogPath);
                currentLogFile.createNewFile();
            } catch (IOException e) {
                if(Const.DebugConfig.debug){
                    e.printStackTrace();
                }
                // If the file cannot be created, the event is sent directly instead of written.
                EventLogger.sendEventAsync(ev,props);
                // 直接发送事件，不写入数据
                return;
            }
        }

        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Uploads take the read lock, so they cannot read while this line is appended.
                EventLogger.getWriteLock().lock();
                Writer fileWriter = null;
                try {
                    fileWriter = new FileWriter(EventLogger.currentLogFile,true);
                    // One JSON object per line is the format uploadCachedFile parses back line by
                    // line.
                    fileWriter.append(eventJson.toString());
                    fileWriter.append("\n");
                    fileWriter.flush();
                    fileWriter.close();
                    // Counted only after a successful flush, so failed appends do not count toward
                    // the 20-event rotation.
                    EventLogger.getCachedCount().incrementAndGet();
                } catch (Exception e){
                    if(Const.DebugConfig.debug){
                        e.printStackTrace();
                    }
                }catch(OutOfMemoryError e){
                    System.gc();
                } catch (StackOverflowError e) {
                    System.gc();
                } catch (Error e) {
                    if(Const.DebugConfig.debug){
                        e.printStackTrace();
                    }
                }
                finally{
                    if(fileWriter != null){
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            if(Const.DebugConfig.debug){
                                e.printStackTrace();
                            }
                        }
                    }
                    EventLogger.getWriteLock().unlock();
                }
                // Runs after every append, whether or not it succeeded, once the write lock is
                // released.
                EventLogger.rotateIfDue();
            }
        });

    }

    /**
     * 上报缓存的日志文件
     * @param targetFile 待上报的日志文件 */

    private static void uploadCachedFile(File targetFile) {
        // Null and directory targets are ignored; a missing file makes the FileInputStream open
        // throw, which is caught below.
        if(null == targetFile){
            return;
        }
        if(targetFile.isDirectory()){
            return;
        }

        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The read lock lets several uploads read at once but waits for any append that
                // holds the write lock.
                EventLogger.getReadLock().lock();

                FileInputStream fis = null;
                BufferedReader reader = null;
                try {
                    fis = new FileInputStream(targetFile);
                    // Construct BufferedReader from InputStreamReader
                    reader = new BufferedReader(new InputStreamReader(fis));

                    JSONArray logArr = new JSONArray();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each line must be one JSON object; a malformed line is skipped so the
                        // rest of the file is still uploaded.
                        try {
                            JSONObject json = new JSONObject(line);
                            logArr.put(json);
                        } catch (JSONException e) {
                            if(Const.DebugConfig.debug){
                                e.printStackTrace();
                            }
                        }
                    }
                    // All parsed lines go in one request as a JSON array string; an empty file
                    // still posts an empty array.
                    HttpHelper.post("https://sdk-stat.example/sdk_analytics", RequestParamsBuilder.INSTANCE.buildErrorParams(logArr.toString()),
                            new HttpListener<String>(){

                                @Override
                                public void onRequestFailed(int i, Response<String> httpResponse) {

                                }

                                @Override
                                public void onCodeError(int i, Response<String> httpResponse) {

                                }

                                @Override
                                public void onRequestSucceed(int i, Response<String> httpResponse) {
                                    String resp = httpResponse.get();
                                    // Any other reply, a failure or a code error leaves the file
                                    // in place for a later init sweep.
                                    if("ok".equalsIgnoreCase(resp)){
                                        // The file is removed as soon as the server accepts it,
                                        // so it is not picked up and uploaded again.
                                        targetFile.delete();
                                    }
                                }
                    });
                } catch (IOException e) {
                    if(Const.DebugConfig.debug){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    if(Const.DebugConfig.debug){
                        e.printStackTrace();
                    }
                }
                finally {
                    try {
                        if(fis != null){
                            fis.close();
                        }
                        if(reader != null){
                            reader.close();
                        }
                    } catch (IOException e) {
                        if(Const.DebugConfig.debug){
                            e.printStackTrace();
                        }
                    }
                    // Released in finally, so an exception while reading cannot leave appends
                    // blocked.
                    EventLogger.getReadLock().unlock();
                }


            }
        });
    }

    /**
     * Lets EventSendTask build the same key and value shape that the file uploads send.
     */
    public static JSONObject buildEventJson(String eventName, JSONObject props){
        return  EventLogger.createEventJson(eventName,props);
    }

    /*
     * 上报日志文件
     * @params logFile 待上报的日志文件
     */
    public static void uploadLogFile(File logFile) {
        // Called by the init sweep for each leftover _unsend_ file.
        EventLogger.uploadCachedFile(logFile);
    }

    /*
     * 上报消息日志
     *
     */
    public static void reportEvent(String ev, Map<String, Object> props, Map<String, Object>... preferEventAgents){
        // Each map entry is copied into a fresh JSONObject; a JSONException stops the copy, but
        // finally still sends whatever entries were copied.
        JSONObject propsJsonObject = new JSONObject();
        try{
            if(props != null){
                if(props.size() > 0){
                    Set<String> keys = props.keySet();
                    for(String key: keys){
                        propsJsonObject.put(key, props.get(key));
                    }
                }
            }
        }catch (JSONException e){
            if(Const.DebugConfig.debug) {
                e.printStackTrace();
            }
        }finally {
            EventLogger.sendEventAsync(ev,propsJsonObject,preferEventAgents);
        }
    }

    public static void recordEvent(String ev, JSONObject props){
        // Entry point for failed sends from EventSendTask and SendResultCallback.
        EventLogger.tryWriteEvent(ev, props);
    }

    /*
     * 检查是否需要轮转并上报日志
     */
    public static void flushEvents(){
        // Runs only the same due check; fewer than 20 events within ten minutes of the last
        // rotation stay in the file.
        EventLogger.rotateIfDue();
    }

}
