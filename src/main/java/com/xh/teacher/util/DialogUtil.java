/*
 * Builds AlertDialogs that the back key or an outside touch cannot dismiss. There are three
 * shapes: a fixed-title notice with a "确定" button, a single-button dialog, and a two-button
 * confirm dialog. Each get* method only creates the dialog, so callers can keep it and show or
 * dismiss it themselves. Each show* method creates the matching dialog and shows it at once,
 * without returning it, so that dialog can only be closed through its buttons.
 */
package com.xh.teacher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 对话框工具
 * 
 * 
 */
public class DialogUtil {
    
    /**
     * Uses a fixed title and button text, and the button's listener closes the dialog.
     */
    public static Dialog getDialog(final Activity activity, final String paramString) {
    	AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setMessage(paramString);
        localBuilder.setTitle("温馨提示");
        // With cancelable set to false, pressing a button is the only way the user can close the
        // dialog.
        localBuilder.setCancelable(false);
        localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        });
        return localBuilder.create();
    }
    
    public static void showDialog(final Activity activity, final String paramString) {
        getDialog(activity, paramString).show();
    }

    /**
     * 显示按钮对话框
     * 
     * @param activity
     * @param title
     * @param message
     * @param btnString
     * @return
     */
    public static Dialog getDialog(final Activity activity, final String title, final String message,
                    final String btnString, final DialogInterface.OnClickListener clickListener) {
    	// The caller's listener is attached as it is, so that listener decides what a click does
    	// besides the button's default behavior.
    	AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setTitle(title);
        localBuilder.setMessage(message);
        localBuilder.setCancelable(false);
        localBuilder.setPositiveButton(btnString, clickListener);
        return localBuilder.create();
    }
    
    /**
     * 显示按钮对话框
     * @param activity
     * @param title
     * @param message
     * @param btnString
     * @param clickListener
     */
    public static void showDialog(final Activity activity, final String title, final String message,
                    final String btnString, final DialogInterface.OnClickListener clickListener) {
        // The Dialog is not returned, so the caller cannot dismiss it from code.
        getDialog(activity, title,  message, btnString, clickListener).show();
    }

    /**
     * 确认取消对话框
     * 
     * @param activity
     * @param message
     * @param positiveString
     * @param positiveListener
     * @param negativeString
     * @param negativeListener
     */
    public static Dialog getDialog(final Activity activity, final String title, final String message, final String positiveString,
                    final DialogInterface.OnClickListener positiveListener, final String negativeString,
                    final DialogInterface.OnClickListener negativeListener) {
    	AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setMessage(message);
        localBuilder.setCancelable(false);
        localBuilder.setTitle(title);
        // A null or empty label leaves that button out. If both labels are left out, the
        // non-cancelable dialog has no control the user can close it with.
        if (positiveString != null && !positiveString.equals("")) {
            localBuilder.setPositiveButton(positiveString, positiveListener);
        }

        if (negativeString != null && !negativeString.equals("")) {
            localBuilder.setNegativeButton(negativeString, negativeListener);
        }

        return localBuilder.create();
    }
    
    /**
     * 显示确认取消对话框
     * 
     * @param activity
     * @param message
     * @param positiveString
     * @param positiveListener
     * @param negativeString
     * @param negativeListener
     */
    public static void showDialog(final Activity activity, final String title, final String message, final String positiveString,
                    final DialogInterface.OnClickListener positiveListener, final String negativeString,
                    final DialogInterface.OnClickListener negativeListener) {
        // Creates and shows the confirm dialog without handing it back.
        getDialog(activity, title, message, positiveString, positiveListener, negativeString, negativeListener)
                        .show();
    }
    
    /**
     * 显示关闭按钮对话框
     * 
     * @param activity
     * @param title
     * @param message
     * @param btnString
     * @return
     */
    public static Dialog getDialogWithClose(final Activity activity, final String title, final String message,
                    final String btnString) {
        // The listener closes the dialog when the button is clicked, which is like the first
        // getDialog but with a caller-chosen title and button text.
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener(){
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
            
        };
        
    	AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setTitle(title);
        localBuilder.setMessage(message);
        localBuilder.setCancelable(false);
        localBuilder.setPositiveButton(btnString, closeListener);
        return localBuilder.create();
    }
    
    /**
     * 显示点击后关闭对话框
     * @param activity
     * @param title
     * @param message
     * @param btnString
     */
    public static void showDialogWithClose(final Activity activity, final String title, final String message,
                    final String btnString) {
        // Creates and shows at once; only the button closes it.
        getDialogWithClose(activity, title,  message, btnString).show();
    }
}
