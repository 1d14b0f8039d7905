package com.renvaria.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the background web service calls. A subclass does its request in doInBackground and
 * reports through sendMessage; the Message goes to the handler given to the constructor, which
 * reads the result code from arg1 and the response text from obj. A task may send several
 * messages, and sending does not end it.
 */
public abstract class CommonService extends AsyncTask<Object, Void, String> {

    private final Handler handler;

    /**
     * The context is taken for the subclasses' sake; those that need it keep their own copy.
     */
    public CommonService(Handler handler, Context context) {
        this.handler = handler;
    }

    protected void sendMessage(int resultCode, String obj) {
        sendMessage(resultCode, 0, obj);
    }

    protected void sendMessage(int resultCode, int arg2, String obj) {
        Message msg = handler.obtainMessage();
        msg.arg1 = resultCode;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
