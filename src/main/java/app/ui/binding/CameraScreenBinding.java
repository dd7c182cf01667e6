/*
 * Wraps the camera screen's views so callers reach them as typed fields instead of repeated
 * lookups. The static bind walks a fixed list of child ids under a given root, fails on the first
 * one absent, and then passes the found views to the constructor. The progress child is itself
 * wrapped by MotionLayoutBinding.bind, so that binding's own required child must exist too. Some
 * ids are looked up only to require their presence and are not kept. The root view fills both
 * rootLayout and contentLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.photo.translation.R;
import com.cylerex.lib.views.AutoElegantTextView;
import com.cylerex.translate.base.view.AutoConstraintLayout;
import com.cylerex.translate.camera.view.CameraCircleView;
import com.cylerex.translate.camera.view.CameraView;

public final class CameraScreenBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind sets it to the same object as contentLayout.
     */
    @NonNull
    public final AutoConstraintLayout rootLayout;

    /**
     * When built by bind, this is the same view as rootLayout: the cast root itself, not a child.
     */
    @NonNull
    public final AutoConstraintLayout contentLayout;

    /**
     * Holds the view found under the btn_control id.
     */
    @NonNull
    public final CameraCircleView cameraCircle;

    @NonNull
    public final LinearLayout failToastLayout;

    @NonNull
    public final AutoElegantTextView failToastText;

    @NonNull
    public final View infoClick;

    @NonNull
    public final AppCompatImageView exchangeIcon;

    @NonNull
    public final View exchangeClick;

    @NonNull
    public final AppCompatImageView previewIcon;

    /**
     * Found under mol_camera_iv_back_click. The back image itself is required by bind but not
     * stored.
     */
    @NonNull
    public final View backClick;

    @NonNull
    public final AppCompatImageView overlay;

    @NonNull
    public final CameraView previewContainer;

    /**
     * Nested binding around the progress child, built by MotionLayoutBinding.bind.
     */
    @NonNull
    public final MotionLayoutBinding progressBinding;

    @NonNull
    public final AutoElegantTextView sourceLanguageText;

    @NonNull
    public final AutoElegantTextView targetLanguageText;

    /**
     * Stores each view as given, with no checks. bind is the path that has already rejected any
     * missing view.
     */
    public CameraScreenBinding(
            @NonNull AutoConstraintLayout rootLayout,
            @NonNull AutoConstraintLayout contentLayout,
            @NonNull CameraCircleView cameraCircle,
            @NonNull LinearLayout failToastLayout,
            @NonNull AutoElegantTextView failToastText,
            @NonNull View infoClick,
            @NonNull AppCompatImageView exchangeIcon,
            @NonNull View exchangeClick,
            @NonNull AppCompatImageView previewIcon,
            @NonNull View backClick,
            @NonNull AppCompatImageView overlay,
            @NonNull CameraView previewContainer,
            @NonNull MotionLayoutBinding progressBinding,
            @NonNull AutoElegantTextView sourceLanguageText,
            @NonNull AutoElegantTextView targetLanguageText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.cameraCircle = cameraCircle;
        this.failToastLayout = failToastLayout;
        this.failToastText = failToastText;
        this.infoClick = infoClick;
        this.exchangeIcon = exchangeIcon;
        this.exchangeClick = exchangeClick;
        this.previewIcon = previewIcon;
        this.backClick = backClick;
        this.overlay = overlay;
        this.previewContainer = previewContainer;
        this.progressBinding = progressBinding;
        this.sourceLanguageText = sourceLanguageText;
        this.targetLanguageText = targetLanguageText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    /**
     * Looks up each required child in a fixed order and throws on the first one missing, so a
     * layout lacking several ids reports only the earliest. For example, if both camera_layout and
     * info are absent, the message names camera_layout.
     */
    @NonNull
    public static CameraScreenBinding bind(@NonNull View rootView) {
        int id;
        // Cast without a check: a root that is not an AutoConstraintLayout fails here with
        // ClassCastException before any lookup runs.
        AutoConstraintLayout contentLayout = (AutoConstraintLayout) rootView;

        id = R.id.btn_control;
        // The result type is inferred from the variable, so a view of another class under this id
        // fails with ClassCastException rather than with the missing-id error.
        CameraCircleView btnControl = ViewBindings.findChildViewById(rootView, id);
        if (btnControl == null) {
            throw missingId(rootView, id);
        }

        // camera_layout, dst_center_point, info, mol_camera_iv_back and src_center_point are
        // looked up only so that bind fails when they are absent; none of them reaches the
        // constructor.
        id = R.id.camera_layout;
        CameraCircleView cameraLayout = ViewBindings.findChildViewById(rootView, id);
        if (cameraLayout == null) {
            throw missingId(rootView, id);
        }

        id = R.id.dst_center_point;
        View dstCenterPoint = ViewBindings.findChildViewById(rootView, id);
        if (dstCenterPoint == null) {
            throw missingId(rootView, id);
        }

        id = R.id.fail_toast;
        LinearLayout failToastLayout = ViewBindings.findChildViewById(rootView, id);
        if (failToastLayout == null) {
            throw missingId(rootView, id);
        }

        id = R.id.fail_toast_text;
        AutoElegantTextView failToastText = ViewBindings.findChildViewById(rootView, id);
        if (failToastText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.info;
        ImageView info = ViewBindings.findChildViewById(rootView, id);
        if (info == null) {
            throw missingId(rootView, id);
        }

        id = R.id.info_click;
        View infoClick = ViewBindings.findChildViewById(rootView, id);
        if (infoClick == null) {
            throw missingId(rootView, id);
        }

        id = R.id.iv_exchange;
        AppCompatImageView ivExchange = ViewBindings.findChildViewById(rootView, id);
        if (ivExchange == null) {
            throw missingId(rootView, id);
        }

        id = R.id.iv_exchange_click;
        View ivExchangeClick = ViewBindings.findChildViewById(rootView, id);
        if (ivExchangeClick == null) {
            throw missingId(rootView, id);
        }

        id = R.id.iv_preview;
        AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
        if (ivPreview == null) {
            throw missingId(rootView, id);
        }

        id = R.id.mol_camera_iv_back;
        ImageView molCameraIvBack = ViewBindings.findChildViewById(rootView, id);
        if (molCameraIvBack == null) {
            throw missingId(rootView, id);
        }

        id = R.id.mol_camera_iv_back_click;
        View backClick = ViewBindings.findChildViewById(rootView, id);
        if (backClick == null) {
            throw missingId(rootView, id);
        }

        id = R.id.overlay;
        AppCompatImageView overlay = ViewBindings.findChildViewById(rootView, id);
        if (overlay == null) {
            throw missingId(rootView, id);
        }

        id = R.id.preview_container;
        CameraView previewContainer = ViewBindings.findChildViewById(rootView, id);
        if (previewContainer == null) {
            throw missingId(rootView, id);
        }

        id = R.id.progress;
        View progressView = ViewBindings.findChildViewById(rootView, id);
        if (progressView == null) {
            throw missingId(rootView, id);
        }
        // Runs after the null check so the nested bind gets a real view. It throws its own
        // missing-id error if the progress layout lacks imageView6, and fails on the cast if the
        // view is not a MotionLayout.
        MotionLayoutBinding progressBinding = MotionLayoutBinding.bind(progressView);

        id = R.id.src_center_point;
        View srcCenterPoint = ViewBindings.findChildViewById(rootView, id);
        if (srcCenterPoint == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_source_language;
        AutoElegantTextView tvSourceLanguage = ViewBindings.findChildViewById(rootView, id);
        if (tvSourceLanguage == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_target_language;
        AutoElegantTextView tvTargetLanguage = ViewBindings.findChildViewById(rootView, id);
        if (tvTargetLanguage == null) {
            throw missingId(rootView, id);
        }

        // Arguments follow the constructor's parameter order. The root goes in twice, filling
        // rootLayout and contentLayout.
        return new CameraScreenBinding(
                contentLayout,
                contentLayout,
                btnControl,
                failToastLayout,
                failToastText,
                infoClick,
                ivExchange,
                ivExchangeClick,
                ivPreview,
                backClick,
                overlay,
                previewContainer,
                progressBinding,
                tvSourceLanguage,
                tvTargetLanguage
        );
    }

    /**
     * Returns rather than throws, so each call site reads throw missingId(...) and the compiler
     * treats that branch as ending.
     */
    private static RuntimeException missingId(@NonNull View view, int id) {
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // An id unknown to the resources would throw Resources.NotFoundException here instead.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
