/*
 * Handles uncaught exceptions in a mode fixed by the constructor. Mode 0 logs the thread name and
 * full stack trace through LogUtils, then forwards to the handler it was given. Mode 1 builds a
 * compact trace and stores an ExceptionInfo with device data and run times measured from
 * DataConstruct's start stamps. It may also log that record as JSON, then ends the process.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.at.skysdk.bean.body.ExceptionInfo;
import com.at.skysdk.db.helper.DataConstruct;
import com.at.skysdk.db.helper.StaticsAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

/**
 * mode 0：记录未捕获异常并交给原处理器；mode 1：保存崩溃统计后结束进程。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * In mode 0 this holds the handler that receives the exception after logging; the other branch
   * casts it to Context for AppUtils.appInfo.
   */
  public Object defaultHandler;

  public static CrashHandler instance;


  public final int mode;

  public CrashHandler() {
    this.mode = 1;
  }

  public CrashHandler(final Thread.UncaughtExceptionHandler handler) {
    this.mode = 0;
    this.defaultHandler = handler;
  }


  @Override
  public final void uncaughtException(final Thread thread, final Throwable ex) {
    switch (this.mode) {
      case 0: {

        SimpleDateFormat simpleDateFormat = LogUtils.dateFormat;
        String str = LogUtils.header("uncaught thread=" + thread.getName());
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // Flushing moves the PrintWriter's buffered text into the StringWriter before toString
        // reads it.
        printWriter.flush();
        String trace = stringWriter.toString();

        LogUtils.write(str + '\n' + trace + '\n');
        ex.printStackTrace();


        // A null handler is allowed, in which case mode 0 only logs.
        if (this.defaultHandler != null) {
          ((Thread.UncaughtExceptionHandler) this.defaultHandler).uncaughtException(thread, ex);
        }

        break;
      }
      default: {
        if (ex != null) {
          // Any Throwable thrown while reporting is swallowed, so the process is still killed
          // below.
          try {
            StackTraceElement[] stackTrace = ex.getStackTrace();
            AppLog.log("devTest", stackTrace.length + "---");

            StringBuffer stringBuffer = new StringBuffer();

            stringBuffer.append(ex.getMessage());
            stringBuffer.append("\n");
            for (int i = stackTrace.length - 1; i >= 0; i--) {
              stringBuffer.append(stackTrace[i].getFileName());
              stringBuffer.append(":");
              stringBuffer.append(stackTrace[i].getClassName());
              stringBuffer.append(stackTrace[i].getMethodName());
              stringBuffer.append("(");
              stringBuffer.append(stackTrace[i].getLineNumber());
              stringBuffer.append(")");
              stringBuffer.append("\n");
            }

            AppLog.log("devTest", stringBuffer.toString());

            long currentTime = System.currentTimeMillis();
            long _activeTime = currentTime - DataConstruct.activeTimeStart;
            long _aliveTime = currentTime - DataConstruct.aliveTimeStart;

            DataConstruct.storeAppAction(3);

            ExceptionInfo exceptionInfo = new ExceptionInfo(
                    Build.MODEL,
                    Build.BRAND,
                    String.valueOf(Build.VERSION.SDK_INT),
                    stringBuffer.toString(),
                    AppUtils.appInfo((Context) defaultHandler),
                    Long.valueOf(_activeTime),
                    Long.valueOf(_aliveTime)
            );

            StaticsAgent.storeObject(exceptionInfo);


            // If serialization fails, jsonString stays null and the log line contains the text
            // "null".
            if (StatInterface.pageStorage != null) {
              String jsonString = null;
              try {
                jsonString = JSON.toJSONString(exceptionInfo);

              } catch (Exception e) {
                e.printStackTrace();
              }
              SimpleDateFormat simpleDateFormat = LogUtils.dateFormat;
              LogUtils.write(LogUtils.header("skysdk") + '\n' + jsonString);
            }


          } catch (Throwable ignored) {

          }



        }
        // Mode 1 never forwards to another handler; a null exception skips the report but still
        // reaches this kill.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);


        break;
      }

    }

  }
}
