package com.lannedor.controller

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

// class to change title of tabs and fragment from viewpager2
class CustomViewPagerAdapter(activity: FragmentActivity, pages: String, charTitle: Array<CharSequence>) : FragmentStateAdapter(
    activity
) {
    // title on the tab of each fragment
    lateinit var tabTitles: Array<CharSequence>
    /**
     * Built once. createFragment returns these same instances rather than new ones.
     */
    private val mFragmentList: MutableList<Fragment> = ArrayList()

    // constructor
    init {
        // "power" gives 2 pages and "color" gives 3. Any other string leaves the list empty and
        // tabTitles uninitialised, so reading it throws.
        if (pages == "power") {
            mFragmentList.add(Power1Fragment())
            mFragmentList.add(Power2Fragment())
            tabTitles = charTitle
        } else if (pages == "color") {
            mFragmentList.add(Color1Fragment())
            mFragmentList.add(Color2Fragment())
            mFragmentList.add(Color3Fragment())
            tabTitles = charTitle
        }
        // After a recreation the pager shows the fragments restored under its tags "f0", "f1", ...,
        // so those are kept in place of the new ones.
        for (i in mFragmentList.indices) {
            activity.supportFragmentManager.findFragmentByTag("f$i")?.let { mFragmentList[i] = it }
        }
    }

    override fun getItemCount(): Int {
        return mFragmentList.size
    }

    /**
     * position must be below getItemCount().
     */
    override fun createFragment(position: Int): Fragment {
        return mFragmentList[position]
    }
}
