/*
 * Wraps an existing Dialog in a support DialogFragment so the fragment manager can show it, and
 * forwards cancel events to an optional listener. The static factory a removes the dialog's own
 * cancel and dismiss listeners and stores the dialog. onCreateDialog then hands back that same
 * dialog, and onCancel passes the event to the stored listener.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.internal.ah;

public class f extends DialogFragment {
   private Dialog dialog = null;
   private DialogInterface.OnCancelListener cancelListener = null;

   public static f a(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
      f fragment = new f();
      Dialog checkedDialog = (Dialog)ah.a(dialog, "Cannot display null dialog");
      checkedDialog.setOnCancelListener(null);
      checkedDialog.setOnDismissListener(null);
      fragment.dialog = checkedDialog;
      if(cancelListener != null) {
         fragment.cancelListener = cancelListener;
      }

      return fragment;
   }

   @Override
   public void show(FragmentManager manager, String tag) {
      super.show(manager, tag);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // With no stored dialog, showsDialog is switched off so the fragment does not try to display
      // a null dialog.
      if(this.dialog == null) {
         this.setShowsDialog(false);
      }

      return this.dialog;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      if(this.cancelListener != null) {
         this.cancelListener.onCancel(dialogInterface);
      }

   }
}
