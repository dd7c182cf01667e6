/*
 * Holds the toolbar, its menu button and the list of one inflated layout. bind finds each by id
 * and throws on the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.photo.translation.R;

/**
 * Binding for the contrast_sentence_fragment layout: the toolbar, its menu button (id menu) and
 * the list of source/translation pairs.
 */
public final class ContrastFragmentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Bound from the view with id menu.
   */
  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  public ContrastFragmentBinding(@NonNull View rootView, @NonNull ImageView menuButton,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContrastFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup leaves id set to the missing view's id and breaks out; only complete lookups
    // reach the return.
    missingId: {
      id = R.id.menu;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ContrastFragmentBinding(rootView, menuButton, recyclerView, toolbar);
    }
    // The name, in "package:id/name" form, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
