/*
 * Wraps a MotionLayout root, such as the camera screen's progress child, and exposes it through
 * getRoot and getMotionLayout, which return the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.photo.translation.R;

public final class MotionLayoutBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout rootView;

  public MotionLayoutBinding(@NonNull androidx.constraintlayout.motion.widget.MotionLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout getMotionLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MotionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // imageView6 is required but not kept; bind only checks that it exists before accepting the
      // root.
      id = R.id.imageView6;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // The cast comes after the child check, so a missing child is reported before a wrong root
      // type.
      androidx.constraintlayout.motion.widget.MotionLayout root = (androidx.constraintlayout.motion.widget.MotionLayout) rootView;
      return new MotionLayoutBinding(root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
