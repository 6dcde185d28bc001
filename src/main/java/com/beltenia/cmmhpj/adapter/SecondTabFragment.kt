/*
 * Lists city groups. setupViews attaches the adapter to a vertical RecyclerView, and initContent
 * then parses the raw JSON into groups for it. groupAdapter is lateinit, so initContent relies on
 * BaseFragment running setupViews first.
 */
package com.beltenia.cmmhpj.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.data.bean.CityGroup
import com.app.main.base.BaseFragment
import com.bs.bus.knowing.R
import com.google.gson.Gson

/**
 * City groups with their tags, read from res/raw/city_groups.json.
 */
class SecondTabFragment : BaseFragment() {
    private lateinit var groupAdapter: GroupAdapter

    override fun getLayoutId(): Int = R.layout.fragment_second

    override fun setupViews() {
        groupAdapter = GroupAdapter(requireContext())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_groups)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = groupAdapter
    }

    override fun initContent() {
        val json = resources.openRawResource(R.raw.city_groups).bufferedReader().use { it.readText() }
        // Gson fills CityGroup's private fields by name, so the JSON keys must be title, tags and
        // date.
        groupAdapter.setList(Gson().fromJson(json, Array<CityGroup>::class.java).toList())
    }
}
