/*
 * Hosts a bottom bar of four tabs that switch fragments inside the R.id.fl container and exits on
 * a second back press within two seconds. initView creates the first tab's fragment and then calls
 * setupDefaultTab, which adds it and highlights tab one. After that, each tab click runs the same
 * steps. It returns early if that tab's layout is already selected, then hides every created
 * fragment and resets all tab styles. It then adds or shows its own fragment, highlights itself
 * and commits. The isSelected flag on each tab layout is the only record of which tab is current.
 */
package com.beltenia.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.bs.bus.knowing.R
import com.gyf.immersionbar.ImmersionBar
import com.beltenia.cmmhpj.adapter.SecondTabFragment
import com.app.main.notebook.PhotoNotebookFragment
import com.beltenia.cmmhpj.detail.CityMapFragment
import com.app.main.base.BaseActivity
import com.app.main.first.FirstTabFragment
import common.util.helper.ToastUtils

@Suppress("DEPRECATION")
class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return 2131492942
    }

    /**
     * Each tab fragment stays null until its tab is first opened, and the instance is kept after
     * that. Later switches only hide or show it, so its state survives tab changes, and
     * hideAllFragments skips the ones still null.
     */
    var firstTabFragment: FirstTabFragment? = null
    var secondTabFragment: SecondTabFragment? = null
    var thirdTabFragment: PhotoNotebookFragment? = null
    var fourthTabFragment: CityMapFragment? = null

    // 为实现第一次按下时提示、第二次按下退出，提供一个全局变量用于保留第一次返回键被按下时的时间
    var lastBackPressTime: Long = 0
    private val mHandler = Handler()

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall", "UseCompatLoadingForDrawables")
    override fun onBackPressed() { // 2次退出程序
        // Because lastBackPressTime starts at 0, the first press always shows the toast. For
        // example, a press at 10000 stores 10000 and a press at 11500 gives 1500, which finishes
        // the activity. A press at 12500 instead gives 2500, so the toast shows again and the
        // window restarts.
        val newBackPressTime = System.currentTimeMillis()
        if (newBackPressTime - lastBackPressTime > 2000) {
            ToastUtils.show("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f")
            lastBackPressTime = newBackPressTime
        } else {
            // The activity ends through finish rather than the default back handling.
            finish()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This must run before setupDefaultTab, which dereferences firstTabFragment with !!.
        if (firstTabFragment == null) {
            firstTabFragment = FirstTabFragment()
        }
        setupDefaultTab()
        val tab1 = findViewById<LinearLayout>(R.id.ll_one)
        tab1.setOnClickListener { onFirstTabClick(it) }
        val tab2 = findViewById<LinearLayout>(R.id.ll_two)
        tab2.setOnClickListener { onSecondTabClick(it) }
        val tab3 = findViewById<LinearLayout>(R.id.ll_three)
        tab3.setOnClickListener { onThirdTabClick(it) }
        val tab4 = findViewById<LinearLayout>(R.id.ll_four)
        tab4.setOnClickListener { onFourthTabClick(it) }
    }

    override fun initData() {}

    /**
     * Only queues hide operations on the caller's transaction; nothing changes until the caller
     * commits it.
     */
    fun hideAllFragments(transaction: FragmentTransaction) {
        firstTabFragment?.let { transaction.hide(it) }
        secondTabFragment?.let { transaction.hide(it) }
        thirdTabFragment?.let { transaction.hide(it) }
        fourthTabFragment?.let { transaction.hide(it) }
    }

    /**
     * Marks tab one selected, so its click handler returns early until another tab is chosen.
     */
    fun setupDefaultTab() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Uses add rather than show because the fragment is not yet in the manager, and commits
        // its own transaction apart from any click handler.
        fragmentTransaction.add(R.id.fl, firstTabFragment!!).commit()
        val tvOne = findViewById<TextView>(R.id.tv_one)
        tvOne.setTextColor(resources.getColor(2131099698))
        val ivOne = findViewById<ImageView>(R.id.iv_one)
        ivOne.setImageResource(2131558564)
        val llOne = findViewById<LinearLayout>(R.id.ll_one)
        llOne.isSelected = true
    }

    private fun onFirstTabClick(v: View) {
        // Clicking the current tab does nothing, so its fragment is never added twice or hidden
        // and re-shown.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return // 如果已经选中了该tab，直接返回

        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        // Clears all four tabs before the chosen one is restyled below, so only the chosen tab
        // ends highlighted.
        resetTabs()

        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Since initView already creates this fragment, this usually takes the show branch; the
        // add branch covers a null field.
        if (firstTabFragment == null) {
            firstTabFragment = FirstTabFragment()
            transaction.add(R.id.fl, firstTabFragment!!)
        } else {
            transaction.show(firstTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_one)
            .setTextColor(resources.getColor(2131099698))
        findViewById<ImageView>(R.id.iv_one)
            .setImageResource(2131558564)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        transaction.commit()
    }

    private fun onSecondTabClick(v: View) {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return // 如果已经选中了该tab，直接返回

        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabs()

        // This is the only tab that turns the status bar's dark font off; the default tab and the
        // other three tabs turn it on.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        if (secondTabFragment == null) {
            secondTabFragment = SecondTabFragment()
            transaction.add(R.id.fl, secondTabFragment!!)
        } else {
            transaction.show(secondTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_two)
            .setTextColor(resources.getColor(2131099698))
        findViewById<ImageView>(R.id.iv_two)
            .setImageResource(2131558572)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        transaction.commit()
    }

    private fun onThirdTabClick(v: View) {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return // 如果已经选中了该tab，直接返回

        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabs()

        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (thirdTabFragment == null) {
            thirdTabFragment = PhotoNotebookFragment()
            transaction.add(R.id.fl, thirdTabFragment!!)
        } else {
            transaction.show(thirdTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_three)
            .setTextColor(resources.getColor(2131099698))
        findViewById<ImageView>(R.id.iv_three)
            .setImageResource(2131558570)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        transaction.commit()
    }

    private fun onFourthTabClick(v: View) {
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return // 如果已经选中了该tab，直接返回

        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabs()

        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (fourthTabFragment == null) {
            fourthTabFragment = CityMapFragment()
            transaction.add(R.id.fl, fourthTabFragment!!)
        } else {
            transaction.show(fourthTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_four)
            .setTextColor(resources.getColor(2131099698))
        findViewById<ImageView>(R.id.iv_four)
            .setImageResource(2131558566)
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        transaction.commit()
    }

    /**
     * Puts every tab in its unselected look: it clears isSelected, gives each label the same
     * colour resource and gives each icon its own unselected image.
     */
    fun resetTabs() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false

        findViewById<TextView>(R.id.tv_one)
            .setTextColor(resources.getColor(2131099714))
        findViewById<TextView>(R.id.tv_two)
            .setTextColor(resources.getColor(2131099714))
        findViewById<TextView>(R.id.tv_three)
            .setTextColor(resources.getColor(2131099714))
        findViewById<TextView>(R.id.tv_four)
            .setTextColor(resources.getColor(2131099714))

        findViewById<ImageView>(R.id.iv_one).setImageResource(2131558565)
        findViewById<ImageView>(R.id.iv_two).setImageResource(2131558573)
        findViewById<ImageView>(R.id.iv_three).setImageResource(2131558571)
        findViewById<ImageView>(R.id.iv_four).setImageResource(2131558567)
    }
}
