// Stand-in for Kotlin Android Extensions' synthetic view accessors of activity_layout_detail,
// which kotlin-maven-plugin does not generate: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_layout_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.bs.bus.knowing.R

/**
 * Each read calls findViewById again, unlike Kotlin Android Extensions, which caches the views it
 * finds per activity.
 */
val Activity.fy_lygl_detaitl: FrameLayout get() = findViewById(R.id.fy_lygl_detaitl)
val Activity.rl_lygl_details_top: RelativeLayout get() = findViewById(R.id.rl_lygl_details_top)
val Activity.iv_lygl_details_back: ImageView get() = findViewById(R.id.iv_lygl_details_back)
val Activity.sv_lygl_details: ScrollView get() = findViewById(R.id.sv_lygl_details)
val Activity.fy_detail_one: FrameLayout get() = findViewById(R.id.fy_detail_one)
val Activity.fy_detail_two: FrameLayout get() = findViewById(R.id.fy_detail_two)
val Activity.fy_detail_three: FrameLayout get() = findViewById(R.id.fy_detail_three)
val Activity.fy_detail_four: FrameLayout get() = findViewById(R.id.fy_detail_four)
val Activity.fy_detail_five: FrameLayout get() = findViewById(R.id.fy_detail_five)
val Activity.fy_detail_six: FrameLayout get() = findViewById(R.id.fy_detail_six)
