/*
 * Shows six city images and opens DetailActivity with a city key when one is tapped, routing each
 * tap through LayoutUtils.proceedWith first. Views are found through a cache keyed by view ID,
 * which onDestroyView empties. setupViews sets the "is_lygl" preference flag, and onResume clears
 * it and fills the fy_lygl container, so that load happens once per setupViews run.
 */
package com.beltenia.cmmhpj.detail

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bs.bus.knowing.R
import com.app.main.base.BaseFragment
import common.ui.core.LayoutUtils
import common.util.helper.ImageClickBinder
import common.util.helper.PreferenceStore
import common.util.helper.ShareManager

/**
 * 城市图页面
 */
class CityMapFragment : BaseFragment() {
    // 缓存查找结果（key = View ID）
    private val viewCache = mutableMapOf<Int, View>()
    override fun getLayoutId(): Int {
        return R.layout.page_city_map
    }
    // 通用缓存查找方法
    private fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        var view = viewCache[id] as? T
        if (view == null) {
            // getView() is null when no view exists. The method then returns null without caching,
            // and the !! callers throw.
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Every lookup here uses !!, so all six image IDs and rl_lygl_top must be in page_city_map.
     */
    override fun setupViews() {
        // Read and reset in onResume. Setting it here arms the one-time container load.
        PreferenceStore["is_lygl"] = true
        ShareManager.showailgAdEndVideo(requireActivity(), findCachedView<ImageView>(R.id.rl_lygl_top)!!)
        ShareManager.loadBanner(requireActivity(), true)
        ImageClickBinder.setClickAction(findCachedView<ImageView>(R.id.iv_lygl_bj)!!, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                // Starting DetailActivity happens only inside the block handed to proceedWith.
                LayoutUtils.proceedWith(requireActivity()) {
                    DetailActivity.start(requireActivity(), "beijing")
                }
            }
        })
        ImageClickBinder.setClickAction(findCachedView<ImageView>(R.id.iv_lygl_sh)!!, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                LayoutUtils.proceedWith(requireActivity()) {
                    DetailActivity.start(requireActivity(), "shanghai")
                }
            }
        })
        ImageClickBinder.setClickAction(findCachedView<ImageView>(R.id.iv_lygl_cd)!!, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                LayoutUtils.proceedWith(requireActivity()) {
                    DetailActivity.start(requireActivity(), "chengdu")
                }
            }
        })

        ImageClickBinder.setClickAction(findCachedView<ImageView>(R.id.iv_lygl_hz)!!, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                LayoutUtils.proceedWith(requireActivity()) {
                    DetailActivity.start(requireActivity(), "hangzhou")
                }
            }
        })
        ImageClickBinder.setClickAction(findCachedView<ImageView>(R.id.iv_lygl_xian)!!, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                LayoutUtils.proceedWith(requireActivity()) {
                    DetailActivity.start(requireActivity(), "xian")
                }
            }
        })
        ImageClickBinder.setClickAction(findCachedView<ImageView>(R.id.iv_lygl_cq)!!, object : ImageClickBinder.ClickListener {
            override fun onClick() {
                LayoutUtils.proceedWith(requireActivity()) {
                    DetailActivity.start(requireActivity(), "chongqing")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // 初始化后首次恢复时只加载一次
        if (PreferenceStore["is_lygl"]) {
            // Cleared before the load, so later resumes skip it until setupViews sets the flag
            // again.
            PreferenceStore["is_lygl"] = false
            LayoutUtils.loadIntoContainer(requireActivity(), findCachedView<FrameLayout>(R.id.fy_lygl)!!, 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Without clearing, a recreated view would
        // get the old instances back.
        clearViewCache()
    }

    override fun initContent() {
    }
}
