/*
 * Gives typed access to a two-sided language tab: a left and a right panel, each with a source
 * text and a title text. inflate builds the layout, attaches it to the given parent and hands it
 * to bind. bind looks up the six children in order and raises an error naming the first one
 * missing; otherwise it casts the root and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.photo.translation.R;

public final class LanguageChooseTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Left and right sides mirror each other: each is a ConstraintLayout holding a source TextView
   * and a title TextView.
   */
  @NonNull
  public final ConstraintLayout leftSide;

  @NonNull
  public final TextView leftSource;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final ConstraintLayout rightSide;

  @NonNull
  public final TextView rightSource;

  @NonNull
  public final TextView rightTitle;

  public LanguageChooseTabBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout leftSide, @NonNull TextView leftSource,
      @NonNull TextView leftTitle, @NonNull ConstraintLayout rightSide,
      @NonNull TextView rightSource, @NonNull TextView rightTitle) {
    this.root = root;
    this.leftSide = leftSide;
    this.leftSource = leftSource;
    this.leftTitle = leftTitle;
    this.rightSide = rightSide;
    this.rightSource = rightSource;
    this.rightTitle = rightTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LanguageChooseTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root rather than
    // parent, then added explicitly. parent supplies layout params and must be non-null.
    View root = inflater.inflate(R.layout.language_choose_tab, parent, false);
    parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static LanguageChooseTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every break leaves this block with id still holding the failed lookup, so only a complete
    // set of views reaches the return below.
    missingId: {
      id = R.id.left_side;
      ConstraintLayout leftSide = ViewBindings.findChildViewById(rootView, id);
      if (leftSide == null) {
        break missingId;
      }

      id = R.id.left_source;
      TextView leftSource = ViewBindings.findChildViewById(rootView, id);
      if (leftSource == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.right_side;
      ConstraintLayout rightSide = ViewBindings.findChildViewById(rootView, id);
      if (rightSide == null) {
        break missingId;
      }

      id = R.id.right_source;
      TextView rightSource = ViewBindings.findChildViewById(rootView, id);
      if (rightSource == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      // The root is cast unchecked, so a layout whose root is not a ConstraintLayout fails with
      // ClassCastException.
      return new LanguageChooseTabBinding((ConstraintLayout) rootView, leftSide, leftSource,
          leftTitle, rightSide, rightSource, rightTitle);
    }
    // Reached only through a break. The resource name of the last id tried goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
