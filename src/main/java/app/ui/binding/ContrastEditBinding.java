/*
 * Holds already-inflated views of one layout as non-null fields. bind looks up each required child
 * of the root by id and either builds the binding or throws, naming the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.photo.translation.R;

/**
 * Binding for the contrast_edit_layout layout: the editable source with its copy button, the
 * translation with its copy button, the edit/translate button, the toolbar and the progress bar.
 */
public final class ContrastEditBinding implements ViewBinding {
  /**
   * The same view that bind received; getRoot returns it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView sourceCopy;

  @NonNull
  public final EditText sourceEdit;

  @NonNull
  public final ImageView targetCopy;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor makes no checks of its own; bind is the path that makes sure every view
   * exists.
   */
  public ContrastEditBinding(@NonNull View rootView, @NonNull ImageView editButton,
      @NonNull ProgressBar progressBar, @NonNull ImageView sourceCopy,
      @NonNull EditText sourceEdit, @NonNull ImageView targetCopy, @NonNull TextView targetText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.progressBar = progressBar;
    this.sourceCopy = sourceCopy;
    this.sourceEdit = sourceEdit;
    this.targetCopy = targetCopy;
    this.targetText = targetText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContrastEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id. A
    // successful bind returns inside the block, so the code after it runs only on failure.
    missingId: {
      // Lookups go in alphabetical order of id, so when several views are missing, edit_button is
      // reported first.
      id = R.id.edit_button;
      // The result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException.
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.source_copy;
      ImageView sourceCopy = ViewBindings.findChildViewById(rootView, id);
      if (sourceCopy == null) {
        break missingId;
      }

      id = R.id.source_edit;
      EditText sourceEdit = ViewBindings.findChildViewById(rootView, id);
      if (sourceEdit == null) {
        break missingId;
      }

      id = R.id.target_copy;
      ImageView targetCopy = ViewBindings.findChildViewById(rootView, id);
      if (targetCopy == null) {
        break missingId;
      }

      id = R.id.target_text;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ContrastEditBinding(rootView, editButton, progressBar, sourceCopy, sourceEdit,
          targetCopy, targetText, toolbar);
    }
    // getResourceName gives "package:id/name", which makes the message readable rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
