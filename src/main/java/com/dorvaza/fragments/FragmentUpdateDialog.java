/*
 * Builds the new-version dialog from its arguments: versionName fills the title, the update button
 * opens link, and forceUpdateExit decides what the other button does.
 */
package com.dorvaza.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import in.djbollywood.R;

public class FragmentUpdateDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = requireArguments();
    // Only the exact string "true" forces exit; a missing value or any other text gives a later
    // button that just dismisses the dialog.
    boolean exit = "true".equals(args.getString("forceUpdateExit"));
    return new AlertDialog.Builder(requireContext())
        .setTitle(getString(R.string.new_version, args.getString("versionName")))
        .setPositiveButton(R.string.update, (dialog, which) ->
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("link")))))
        .setNegativeButton(exit ? R.string.exit : R.string.later, (dialog, which) -> {
          if (exit) {
            requireActivity().finish();
          }
        }).create();
  }
}
