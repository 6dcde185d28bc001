/*
 * Shows a detail screen for one city. start records the city and launches the activity, and
 * initView sets up the top bar, the status bar and the back button. initData then resolves the
 * city from the Intent, fills the scroll container with that city's content layout and loads a
 * matching frame. Unknown city values fall back to the Beijing layout and the first frame. Two
 * preference flags are also written, one during setup and one on every pause.
 */
package com.beltenia.cmmhpj.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bs.bus.knowing.R
import com.app.main.base.BaseActivity
import common.ui.core.LayoutUtils.attachLayout
import common.ui.core.LayoutUtils.loadLayout
import common.util.helper.PreferenceStore
import common.util.helper.ShareManager
import common.util.helper.ImageClickBinder
import kotlinx.android.synthetic.main.activity_layout_detail.*

class DetailActivity : BaseActivity() {
    companion object{
        /**
         * This is held statically and also passed in the Intent, which initData reads again, so a
         * recreated activity keeps its city after the process restarts.
         */
        private var city: String = "beijing"

        fun start(activity: Activity, city: String) {
            this.city = city

            activity.startActivity(
                Intent(
                    activity, DetailActivity::class.java
                ).putExtra("city", city)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_layout_detail


    override fun initView(savedInstanceState: Bundle?) {

        attachLayout(fy_lygl_detaitl)
        PreferenceStore.put("is_lygl", true)

        ShareManager.initTopBar(this, rl_lygl_details_top)
        ShareManager.setStatusBar(this, true)

        // The back icon calls finish on this activity only, returning to whatever launched it.
        ImageClickBinder.setClickAction(iv_lygl_details_back, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                finish()
            }

        })
    }

    override fun initData() {
        // The Intent extra takes priority. When it is absent, the static value is kept, which is
        // the last city passed to start or the default.
        city = intent.getStringExtra("city") ?: city
        // Both loaders read the city resolved above, so they must run after that assignment.
        loadContentLayout()
        loadCityLayout()
    }


    private fun loadCityLayout() {
        // Maps the city to one of six frames and passes it to loadLayout with a fixed 1. For
        // example, "chengdu" gives fy_detail_three and "paris" gives fy_detail_one.
        loadLayout(getCityLayoutByType(city), 1)
    }

    // Inflates the full-size content layout for the given city; unknown cities fall back to Beijing
    private fun createCityView(city: String): View {
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        val inflater = LayoutInflater.from(this)
        val cityView: View = when (city) {
            "shanghai" -> {
                inflater.inflate(R.layout.lygl_shanghai_detail_content_view, null, false)
            }
            "beijing" -> {
                inflater.inflate(R.layout.lygl_beijing_detail_content_view, null, false)
            }
            "xian" -> {
                inflater.inflate(R.layout.lygl_xian_detail_content_view, null, false)
            }
            "hangzhou" -> {
                inflater.inflate(R.layout.lygl_hangzhou_detail_content_view, null, false)
            }
            "chengdu" -> {
                inflater.inflate(R.layout.lygl_chengdu_detail_content_view, null, false)
            }
            "chongqing" -> {
                inflater.inflate(R.layout.lygl_chongqing_detail_content_view, null, false)
            }
            else -> {
                inflater.inflate(R.layout.lygl_beijing_detail_content_view, null, false)
            }
        }

        // Inflating with a null root leaves the view without parent layout params, so they are set
        // here. MATCH_PARENT makes the view fill its container.
        cityView.layoutParams = layoutParams

        return cityView
    }


    private fun loadContentLayout() {
        sv_lygl_details.addView(createCityView(city))
    }

    // Picks the container used for the given city; unknown cities use the first one
    private fun getCityLayoutByType(city: String): FrameLayout {
        return when (city) {
            "beijing" -> {
                fy_detail_one
            }
            "shanghai" -> {
                fy_detail_two
            }
            "chengdu" -> {
                fy_detail_three
            }
            "hangzhou" -> {
                fy_detail_four
            }
            "xian" -> {
                fy_detail_five
            }
            "chongqing" -> {
                fy_detail_six
            }
            else -> {
                fy_detail_one
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // The flag is set on every pause, including when the back button finishes the activity.
        PreferenceStore.put("isFirst", true)
    }
}
