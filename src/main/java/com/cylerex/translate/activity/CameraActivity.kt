/*
 * Hosts the camera translation screen. It picks a theme, makes sure every permission in
 * PermissionList is granted, puts a CameraFragment into the container and, when started with a
 * screenshot, hands that image to the fragment. If permissions are missing, it requests them first
 * and repeats the setup in onRequestPermissionsResult. If free storage is low, it shows a
 * non-cancelable DiskUsageDialog, and confirming that dialog closes the screen. Launcher builds
 * the intents and stores the screenshot id and path under PhotoTranslateController's extra keys,
 * which loadScreenshot reads back.
 */
package com.cylerex.translate.activity

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RestrictTo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.photo.translation.R
import com.cylerex.PhotoTranslateController
import com.cylerex.translate.camera.CameraFragment
import dialog.DiskUsageDialog
import java.io.File
import java.util.Locale
import permission.PermissionList
import util.DeviceUtils
import util.EventLogger

class CameraActivity : AppCompatActivity(), DiskUsageDialog.ConfirmListener {
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("Camera", "onCreate")
        // The theme is set before setContentView so that the layout inflated below picks it up.
        if (DeviceUtils.isHiOsDevice()) {
            setTheme(R.style.Camera)
        } else {
            setTheme(R.style.CameraXOs)
        }

        // If any permission is missing, the request goes out with code 100 and onCreate stops with
        // no content view; onRequestPermissionsResult finishes the setup.
        if (!PermissionList.permissions.all {
                ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
            }) {
            ActivityCompat.requestPermissions(this, PermissionList.permissions, 100)
            return
        }
        setContentView(R.layout.activity_camerax)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing CameraFragment and a second replace would discard it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, CameraFragment())
                .commitNow()
        }
        // Runs after commitNow so findFragmentById can already see the CameraFragment, and is posted
        // so the fragment's view, created only once the activity starts, exists when it runs.
        window.decorView.post { loadScreenshot() }
        // 30 * 1024 KB is 30 MB of free space. Below that the dialog is shown and the
        // intent-action logging below is skipped, but the camera fragment has already been added.
        if (DeviceUtils.getAvailableStorageKb() < 30 * 1024) {
            val fragment = DiskUsageDialog()
            fragment.isCancelable = false
            fragment.show(supportFragmentManager, "DiskAlertDialog")
            return
        }
        // Logs which entry opened the screen, based on the intent action; any other action logs
        // nothing.
        if (intent.action == "com.cylerex.translate.CAMERA_PENDING") {
            EventLogger.logEvent(
                this,
                "NT_notification_click",
                hashMapOf("opt" to "3")
            )
        } else if (intent.action == "com.cylerex.translate.ACTION_FOR_CARMERA") {
            EventLogger.logEvent(
                this,
                "FE_menu_tools",
                hashMapOf("type" to "pt")
            )
        }
    }

    /**
     * Closes the screen when the low-storage dialog is confirmed.
     */
    override fun onConfirm() {
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Code 100 matches the request sent in onCreate. Success is judged by checking every
        // permission again rather than reading grantResults, and if any permission is still
        // missing the screen closes.
        if (requestCode == 100) {
            if (PermissionList.permissions.all {
                    ContextCompat.checkSelfPermission(applicationContext, it) == PackageManager.PERMISSION_GRANTED
                }) {
                // Repeats the content setup that onCreate skipped; on this path the storage check
                // and the action logging are not run.
                setContentView(R.layout.activity_camerax)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, CameraFragment())
                    .commitNow()
                loadScreenshot()
            } else {
                finish()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val languageCode: String =
            resources.configuration.locale.language
        // An empty language code leaves the resources unchanged.
        if (!TextUtils.isEmpty(languageCode)) {
            resources.apply {
                //强制指定resource的locale，这样后面resources拿到的string都基于这个指定的locale进行适配获取
                configuration.apply {
                    setLocale(Locale.forLanguageTag(languageCode))
                    resources.updateConfiguration(this, resources.displayMetrics)
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Camera", "onDestroy")
    }

    override fun onResume() {
        super.onResume()
        Log.d("Camera", "onResume")

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)


    }

    override fun onPause() {
        super.onPause()
        Log.d("Camera", "onPause")

    }

    override fun finish() {
        super.finish()
        // Logs a stack trace taken at the finish call, so the log shows which path closed the
        // screen.
        Log.i("MOL_SDK", "camera_finish:" + Log.getStackTraceString(Throwable()))
    }

    /**
     * Picks the screenshot source by API level: from 29 on it reads the MediaStore id extra, and
     * below that it reads the file path extra. Either way the Uri goes to the CameraFragment in
     * the container with screenshot mode on. When the extra is absent or the container holds no
     * CameraFragment, it does nothing.
     */
    fun loadScreenshot() {
        if (Build.VERSION.SDK_INT >= 29) {
            // -1 is the default when no id extra exists, as with startForResult; an id of 42
            // becomes the external images content Uri with 42 appended.
            val id = intent.getLongExtra(PhotoTranslateController.SCREENSHOT_ID, -1)
            if (id != -1L) {
                val fragment = supportFragmentManager.findFragmentById(
                    R.id.container
                ) as? CameraFragment
                if (fragment != null) {
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    fragment.setScreenShotMode(true)
                    fragment.setImageFromShot(uri)
                }
            }
        } else {
            val path = intent.getStringExtra(PhotoTranslateController.SCREENSHOT_PATH)
            if (!TextUtils.isEmpty(path)) {
                val fragment = supportFragmentManager.findFragmentById(
                    R.id.container
                ) as? CameraFragment
                if (fragment != null) {
                    // path was already checked as non-empty above, so the ?: return only satisfies
                    // the nullable type.
                    val file = File(path ?: return)
                    // From API 24 on, a content Uri from the packageName + ".fileProvider"
                    // authority is used instead of a file Uri; getUriForFile throws if no provider
                    // with that authority is declared.
                    val uri =
                        if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(
                            this, packageName + ".fileProvider", file
                        ) else Uri.fromFile(file)
                    fragment.setScreenShotMode(true)
                    fragment.setImageFromShot(uri)
                }
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    object Launcher {
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {

            // This intent carries no extras, so loadScreenshot finds neither an id nor a path and
            // the camera opens empty.
            val intent = Intent(activity, CameraActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startWithScreenshot(context: Context, screenShotPath: String, id: Long) {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtra(PhotoTranslateController.SCREENSHOT_PATH, screenShotPath)
            intent.putExtra(PhotoTranslateController.SCREENSHOT_ID, id)
            // NEW_TASK lets a non-Activity context, such as an application or service context,
            // start the activity. Both extras are always put, and loadScreenshot uses only the one
            // that fits the API level.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmField
        var requestCode = 0
    }
}
