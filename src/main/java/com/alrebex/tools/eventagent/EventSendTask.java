/*
 * Sends one event to the stats endpoint as a single-element JSON array on a background thread, and
 * merges the first agent map's entries into the request parameters. The reply reaches
 * SendResultCallback, and any exception while building or posting writes the event to the file log
 * through recordEvent instead.
 */
package com.alrebex.tools.eventagent;

import com.alrebex.Const;
import com.alrebex.http.HttpHelper;
import com.alrebex.tools.RequestParamsBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class EventSendTask implements Runnable {

    public EventSendTask(String eventName, JSONObject props, Map<String, Object>[] preferEventAgents) {
        this.eventName = eventName;
        this.props = props;
        this.paramMaps = preferEventAgents;
    }

    public final String eventName;
    public final JSONObject props;
    public final Map<String, Object>[] paramMaps;

    @Override
    public final void run() {
        try {
            JSONObject eventJson = EventLogger.buildEventJson(eventName, props);
            JSONArray array = new JSONArray();
            array.put(eventJson);
            Map param = RequestParamsBuilder.INSTANCE.buildErrorParams(array.toString());
            // Only the first agent map is used and later maps are ignored; its keys override
            // request parameters of the same name.
            if(null != paramMaps && paramMaps.length > 0 && null != paramMaps[0] && paramMaps[0].size() > 0){
                Map<String, Object> params = paramMaps[0];
                for(String key: params.keySet()){
                    param.put(key, params.get(key));
                }
            }
            HttpHelper.post("https://sdk-stat.example/sdk_analytics", param, new SendResultCallback(this));
        }catch (Exception e){
            if(Const.DebugConfig.debug){
                e.printStackTrace();
            }
            EventLogger.recordEvent(eventName, props);
        }
    }
}
