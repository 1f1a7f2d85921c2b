/*
 * Feeds a list of ready-made Fragment instances to a ViewPager2 through FragmentStateAdapter. Each
 * page's stable id comes from getItemIdOfItem. createdId records the ids of fragments handed out
 * by createFragment, so containsItem can tell the pager which ids are still live. The addFrag,
 * addItem, deleteItem and setFragList methods each edit fragList and send the matching notify
 * call.
 */
package com.welveno.android.word.ui.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

open class ViewPagerFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    frags: List<Fragment>? = null,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Pages hosted in a fragment use its child fragment manager and lifecycle. The activity
     * constructor below uses the activity's support manager instead.
     */
    constructor(frag: Fragment, frags: MutableList<out Fragment>?) : this(
        frag.childFragmentManager,
        frag.lifecycle,
        frags
    )

    constructor(act: FragmentActivity, frags: MutableList<out Fragment>?) : this(
        act.supportFragmentManager,
        act.lifecycle,
        frags
    )

    val fragList = mutableListOf<Fragment>()

    val createdId = mutableListOf<Long>()

    init {
        if (frags != null) {
            fragList.addAll(frags)
        }
    }

    fun addFrag(frag: Fragment) {
        fragList.add(frag)
        notifyItemInserted(fragList.size - 1)
    }

    override fun getItemCount(): Int = fragList.size

    /**
     * Returns null instead of throwing for an out-of-range index.
     */
    fun getFragment(index: Int): Fragment? = fragList.getOrNull(index)

    override fun getItemId(position: Int): Long = getItemIdOfItem(fragList[position])

    /**
     * FragmentStateAdapter consults this after data changes to decide which held fragments to
     * keep. An id that was never created, or has been removed from createdId, answers false, so
     * its fragment is released.
     */
    override fun containsItem(itemId: Long): Boolean {
        return createdId.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        val frag = fragList[position]
        // Returns the stored instance rather than building a new one, and records its id on every
        // call.
        createdId.add(getItemIdOfItem(frag))
        return frag
    }

    /**
     * The default id is hashCode widened to Long, so two fragments with equal hash codes would
     * share an id.
     */
    open fun getItemIdOfItem(frag: Fragment): Long = frag.hashCode().toLong()

    open fun containsItem(frag: Fragment): Boolean {
        return fragList.contains(frag)
    }

    /**
     * The id is dropped before the notify call, so the pager's containsItem check already sees the
     * page as gone.
     */
    fun deleteItem(itemIndex: Int) {
        val frag = this.fragList.removeAt(itemIndex)
        this.createdId.remove(getItemIdOfItem(frag))
        notifyItemRemoved(itemIndex)
    }

    /**
     * No id is recorded here. It is added when the pager later calls createFragment for this
     * position.
     */
    fun addItem(itemIndex: Int, frag: Fragment) {
        this.fragList.add(itemIndex, frag)
        notifyItemInserted(itemIndex)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFragList(list: MutableList<out Fragment>) {
        // An empty list is ignored: the current pages stay and no notify is sent.
        if (list.isNotEmpty()) {
            this.fragList.clear()
            this.fragList.addAll(list)
            // Ids of the pages replaced go too, so FragmentStateAdapter removes their fragments.
            this.createdId.retainAll(list.map { getItemIdOfItem(it) })
            notifyDataSetChanged()
        }
    }
}
