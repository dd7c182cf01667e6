package jobs

import android.widget.TextView
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.camera.ResultBottomSheetFragment
import com.photo.translation.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.*

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    @Test
    fun shutterTranslatesWhatTheCameraSees() {
        grantPermissions(); giveNetwork(); giveStorage(100); startTranslationServer()
        saveLanguages("en", "es")
        System.setProperty("camera.image", helloPicture.path)
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()

        tap(activity.findViewById(R.id.btn_control))

        var sheet: ResultBottomSheetFragment? = null
        idleUntil { sheet = activity.supportFragmentManager.findFragmentByTag("result") as? ResultBottomSheetFragment; sheet?.view != null }
        assertEquals("Hello world.\nThe house is big.", sheet!!.requireView().findViewById<TextView>(R.id.result_source).text.toString())
        assertEquals("Hola Mundo.\nLa casa es grande.", sheet!!.requireView().findViewById<TextView>(R.id.result_target).text.toString())
    }
}
