/*
 * Handles the reply to a single-event send: a success whose body is not ok, ignoring case, a
 * failed request and a code error each write the task's event to the file log through recordEvent,
 * so the event is uploaded later with a batch.
 */
package com.alrebex.tools.eventagent;

import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

class SendResultCallback extends HttpListener<String> {

    private final EventSendTask task;

    public SendResultCallback(EventSendTask eventSendTask) {
        task = eventSendTask;
    }

    @Override
    public void onRequestSucceed(int i, Response<String> httpResponse) {
       final String resp = httpResponse.get();
        if(!"ok".equalsIgnoreCase(resp)){
            EventLogger.recordEvent(task.eventName, task.props);
        }
    }

    @Override
    public void onRequestFailed(int i, Response<String> httpResponse) {
        EventLogger.recordEvent(task.eventName, task.props);
    }

    @Override
    public void onCodeError(int i, Response<String> httpResponse) {
        EventLogger.recordEvent(task.eventName, task.props);

    }
}
