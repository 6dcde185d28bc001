/*
 * Home tab that ties location updates to weather loading. setupViews registers the fragment with
 * LocationHelper, and initContent then starts a location run. On each notification it picks a
 * city, shows it and asks WeatherViewModel for that city's weather. The LiveData observer then
 * fills in the text and the icon, and onDestroyView removes the location observer.
 */
package com.app.main.first

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.weather.common.app.location.CurrentCity
import app.weather.common.app.location.LocationHelper
import app.weather.common.app.location.toResourceId
import com.app.main.base.BaseFragment
import com.app.ui.feedback.FeedbackActivity
import com.app.viewmodel.WeatherViewModel
import com.bs.bus.knowing.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Observable
import java.util.Observer

/**
 * Home tab: the weather of the located city, or of the stored city when there is no fix.
 */
class FirstTabFragment : BaseFragment(), Observer {
    private val weatherViewModel: WeatherViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_first

    override fun setupViews() {
        // Observed with the view's lifecycle owner, so LiveData stops delivering once this view is
        // destroyed.
        weatherViewModel.weather.observe(viewLifecycleOwner) { info ->
            requireView().findViewById<TextView>(R.id.tv_weather).text = "${info.text} ${info.temp}℃"
            requireView().findViewById<ImageView>(R.id.iv_weather).setImageResource(toResourceId(info.code))
        }
        requireView().findViewById<TextView>(R.id.tv_feedback).setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_complaint).setOnClickListener {
            // jubao_type 11 opens the same feedback screen in complaint mode; the tests expect its
            // title to read 投诉举报.
            startActivity(Intent(requireContext(), FeedbackActivity::class.java).putExtra("jubao_type", 11))
        }
        // Registering before initContent restarts location means the first result already reaches
        // update.
        LocationHelper.instance.registerObserver(this)
    }

    override fun initContent() {
        LocationHelper.instance.restartLocation()
    }

    override fun update(o: Observable?, arg: Any?) {
        val result = LocationHelper.instance.locationResult
        // A fix counts only with state 1 and a non-null city; otherwise, e.g. with state 0, the
        // stored CurrentCity.city is shown and loaded.
        val city = if (result.state == 1) result.city ?: CurrentCity.city else CurrentCity.city
        requireView().findViewById<TextView>(R.id.tv_city).text = city
        weatherViewModel.loadWeather(city)
    }

    override fun onDestroyView() {
        // Removed before super so LocationHelper stops calling update, which needs requireView,
        // after the view is gone.
        LocationHelper.instance.deleteObserver(this)
        super.onDestroyView()
    }
}
