/*
 * Runnable with two behaviours picked by kind. Kind 0 acknowledges a received notification: it
 * sends the message id, and the product id when present, as an IpcMessage through the shared
 * IpcClient, then counts down a latch when that task completes. Kind 1 logs that an upload request
 * was processed and passes the JobParameters to the job service's d2_2. The no-argument
 * constructor sets only kind 1, so service, state and latch must be assigned before run.
 */
package app.ipc;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

import m5.W_2;
import m5.a2_2;
import m5.d2_2;

/**
 * A {@link Runnable} that acknowledges a received message through the {@link IpcClient} and counts
 * down the latch once the request completes.
 */
public final class MessageHandlerTask implements Runnable {
  public Object service;
  public Object state;
  public Object latch;
  public final int kind;

  public MessageHandlerTask(Context context, NotificationIntent notificationIntent, CountDownLatch countDownLatch) {
    this.kind = 0;
    this.service = context;
    this.state = notificationIntent;
    this.latch = countDownLatch;
  }

  public MessageHandlerTask() {
    this.kind = 1;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        NotificationIntent notificationIntent = (NotificationIntent) state;
        Intent intent = notificationIntent.intent;
        // The id is read from "google.message_id" first, and "message_id" is the fallback.
        String stringExtra = intent.getStringExtra("google.message_id");
        if (stringExtra == null) {
          stringExtra = intent.getStringExtra("message_id");
        }
        q5.y_2 task;
        // With no id there is nothing to acknowledge. The task from q5.l_2.e(null) is used instead
        // of an IPC call, so the latch callback below is still attached.
        if (TextUtils.isEmpty(stringExtra)) {
          task = q5.l_2.e(null);
        } else {
          Bundle bundle = new Bundle();
          String stringExtra2 = notificationIntent.intent.getStringExtra("google.message_id");
          if (stringExtra2 == null) {
            stringExtra2 = notificationIntent.intent.getStringExtra("message_id");
          }
          bundle.putString("google.message_id", stringExtra2);
          intent = notificationIntent.intent;
          Integer productId = null;
          // The product id is copied only when the extra exists, because getIntExtra would
          // otherwise return its default of 0.
          if (intent.hasExtra("google.product_id")) {
            productId = Integer.valueOf(intent.getIntExtra("google.product_id", 0));
          }
          if (productId != null) {
            bundle.putInt("google.product_id", productId.intValue());
          }
          bundle.putBoolean("supports_message_handled", true);
          IpcClient instance = IpcClient.getInstance((Context) service);
          int id;
          // Ids are taken under the client's lock so that concurrent handlers each get a distinct
          // id; for example, nextId 5 yields 5 and leaves 6.
          synchronized (instance) {
            id = instance.nextId;
            instance.nextId = id + 1;
          }
          task = instance.enqueue(new IpcMessage(id, 2, bundle));
        }
        // InlineExecutor runs the LatchCallback on whichever thread completes the task, without a
        // thread hop.
        task.b(InlineExecutor.INSTANCE, new LatchCallback((CountDownLatch) latch));
        break;

      // Kind 1 reuses the fields: service is the job service, state the measurement object, latch
      // the JobParameters.
      default:
        a2_2 appMeasurementJobService = (a2_2) service;
        W_2 measurement = (W_2) state;
        measurement.M.c("AppMeasurementJobService processed last upload request.");
        ((d2_2) appMeasurementJobService.a).b((JobParameters) latch);
        break;
    }
  }
}
