package com.renvaria.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception's stack trace to crash_time.txt in localPath, then passes the
 * exception on to the handler that was the default before this one (the application's, which
 * restarts the app).
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String localPath;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CustomizedExceptionHandler(String localPath, Context context) {
        this.localPath = localPath;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A screen created again installs a new handler; it takes over the old one's predecessor
        // so the trace is written once.
        if (current instanceof CustomizedExceptionHandler) {
            current = ((CustomizedExceptionHandler) current).previousHandler;
        }
        this.previousHandler = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(
                    new File(localPath, "crash_" + System.currentTimeMillis() + ".txt")));
            writer.println(new Date() + " in thread " + thread.getName());
            exception.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, exception);
        }
    }
}
