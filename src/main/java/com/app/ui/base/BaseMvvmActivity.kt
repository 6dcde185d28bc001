/*
 * Base activity whose onCreate fixes the order: set the layout, call createViewModel into
 * viewModel, then initData with the saved state, then observeData. viewModel is lateinit, so
 * reading it before onCreate throws.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

abstract class BaseMvvmActivity<VM : ViewModel> : AppCompatActivity() {
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    abstract fun getLayoutId(): Int

    abstract fun initData(bundle: Bundle?)

    abstract fun observeData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        viewModel = createViewModel()
        initData(savedInstanceState)
        observeData()
    }
}
