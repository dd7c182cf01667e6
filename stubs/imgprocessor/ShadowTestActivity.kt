// Stand-in for TestActivity's native imgprocessor and opencv_java4 libraries: a Robolectric shadow.
package imgprocessor

import android.graphics.Bitmap
import com.cylerex.translate.test.TestActivity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

@Implements(TestActivity::class)
class ShadowTestActivity : ShadowActivity() {
    /** Stands in for the native dealPicture: returns an unchanged copy of the picture. */
    @Implementation
    fun dealPicture(bitmap: Bitmap): Bitmap =
        bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
}
