/*
 * Static helpers that share plain text through the system chooser and show a long toast restyled
 * with white 16sp text on a custom background.
 */
package com.si.whatsappreminder.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.R;

public class Functions {

  /**
   * Sends an ACTION_SEND text/plain intent wrapped in a chooser titled "Share Via". The subject
   * extra is skipped only for an empty string, so a null subject is still put. The method always
   * returns true, and any exception from startActivity reaches the caller.
   */
  public static boolean share(Context context, String subject, String Content) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    if (!"".equals(subject)) {
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }
    intent.putExtra(Intent.EXTRA_TEXT, Content);
    context.startActivity(Intent.createChooser(intent, "Share Via"));
    return true;
  }

  /**
   * The body is the short description, a newline, then Consts.appStorePath followed by this
   * package name.
   */
  public static void shareApp(Context context) {
    String subject = context.getString(R.string.app_name);
    String Content = context.getString(stellar.whatsreminder.reminderforwhatsapp.R.string.app_short_desc) + "\n" + Consts.appStorePath + context.getPackageName();
    share(context, subject, Content);
  }


  public static void showToast(Context context, String msg){
    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

    // If getView is null or its layout is not a LinearLayout whose first child is a TextView, the
    // cast or call throws, the catch swallows it, and the toast shows unstyled.
    try {
      LinearLayout linearLayout = (LinearLayout) toast.getView();
      TextView messageTextView = (TextView) linearLayout.getChildAt(0);
      messageTextView.setTextSize(16);
      messageTextView.setTextColor(Color.WHITE);

      toast.getView().setBackgroundResource(stellar.whatsreminder.reminderforwhatsapp.R.drawable.toast_bg);

    } catch (Exception e) {

    }
    toast.show();


  }
}
