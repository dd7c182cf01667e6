package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.photo.translation.R;

/**
 * Binding for the activity_user_guide layout (UserGuideActivity): the back button and, where the
 * layout has one, the scroll view holding the guide.
 */
public final class ContrastResultItem implements ViewBinding {
  /**
   * Typed LinearLayout because bind() casts the root to it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView backButton;

  @Nullable
  public final ScrollView scrollView;

  public ContrastResultItem(@NonNull LinearLayout root, @NonNull ImageView backButton,
      @Nullable ScrollView scrollView) {
    this.root = root;
    this.backButton = backButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ContrastResultItem inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent; the caller sets the root as the content view.
    View root = inflater.inflate(R.layout.activity_user_guide, null, false);
    return bind(root);
  }

  /**
   * Only back_button is required.
   */
  @NonNull
  public static ContrastResultItem bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Optional: a layout without it binds with a null scrollView.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new ContrastResultItem((LinearLayout) rootView, backButton, scrollView);
    }
    // Reached only when back_button is missing, so id is always R.id.back_button here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
