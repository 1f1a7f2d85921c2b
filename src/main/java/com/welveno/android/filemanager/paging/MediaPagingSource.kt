/*
 * Pages file items for the Paging library by asking a QueryDelegate first for a total count and
 * then for slices by limit and offset, with keys being absolute item offsets. load moves the work
 * to the IO dispatcher and hands the cached count to loadPage. loadPage queries the count on first
 * use, turns the key into limit and offset via the companion helpers, and derives previous and
 * next keys plus placeholder counts. The count stays cached for the life of this source.
 */
package com.welveno.android.filemanager.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welveno.android.filemanager.model.FileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

class MediaPagingSource(
    private val queryDelegate: QueryDelegate
) : PagingSource<Int, FileItem>() {
    /**
     * Holds INITIAL_ITEM_COUNT until loadPage stores the delegate's count, so the count is queried
     * only while the sentinel is still present.
     */
    private val itemCount = AtomicInteger(INITIAL_ITEM_COUNT)

    override fun getRefreshKey(state: PagingState<Int, FileItem>) = getClippedRefreshKey(state)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileItem> {
        return withContext(Dispatchers.IO) {
            // Read once so limit, offset, keys and itemsAfter of one page all use the same count.
            val currentItemCount = itemCount.get()
            try {
                loadPage(params, currentItemCount)
            } catch (e: Exception) {
                // Any exception from the delegate becomes an Error result instead of escaping
                // load.
                LoadResult.Error(e)
            }
        }
    }

    fun loadPage(params: LoadParams<Int>, currentItemCount: Int): LoadResult<Int, FileItem> {
        var updatedItemCount = currentItemCount
        if (currentItemCount == INITIAL_ITEM_COUNT) {
            updatedItemCount = queryDelegate.queryItemCount().also {
                itemCount.set(it)
            }
        }
        val key = params.key ?: 0
        val limit = getLimit(params, key)
        val offset = getOffset(params, key, updatedItemCount)
        val data = queryDelegate.queryFileItems(limit, offset, updatedItemCount)
        val nextOffset = offset + data.size
        // Example: limit 20, offset 40, 20 rows, count 100 gives nextOffset 60 and nextKey 60; a
        // short page or reaching the count ends appending.
        val nextKey = if (data.isNotEmpty() && data.size >= limit && nextOffset < updatedItemCount) {
            nextOffset
        } else {
            null
        }
        // A prepend from this key reads the rows just before this offset, so the offset itself is
        // the previous key.
        val prevKey = if (offset > 0 && data.isNotEmpty()) {
            offset
        } else {
            null
        }
        return LoadResult.Page(
            data = data,
            prevKey = prevKey,
            nextKey = nextKey,
            itemsBefore = offset,
            itemsAfter = max(0, updatedItemCount - nextOffset)
        )
    }

    override val jumpingSupported: Boolean
        get() = true

    interface QueryDelegate {
        fun queryItemCount(): Int
        fun queryFileItems(limit: Int, offset: Int, total: Int): List<FileItem>
    }

    companion object {
        const val INITIAL_ITEM_COUNT = -1

        /**
         * A prepend near the start shrinks the limit to the key so it does not overlap loaded
         * rows, e.g. key 30 with loadSize 50 gives limit 30 from offset 0.
         */
        fun getLimit(params: LoadParams<Int>, key: Int) =
            if (params is LoadParams.Prepend && key < params.loadSize) {
                key
            } else {
                params.loadSize
            }

        fun getOffset(params: LoadParams<Int>, key: Int, count: Int) = when (params) {
            is LoadParams.Prepend ->
                if (key < params.loadSize) {
                    0
                } else {
                    key - params.loadSize
                }
            is LoadParams.Append -> key
            is LoadParams.Refresh ->
                if (key >= count) {
                    // A refresh key past the end loads the last full page, e.g. count 100,
                    // loadSize 60, key 120 gives offset 40.
                    max(0, count - params.loadSize)
                } else {
                    key
                }
        }

        fun <Value : Any> getClippedRefreshKey(state: PagingState<Int, Value>): Int? {
            // returned value will be passed as key to load()
            return state.anchorPosition?.let { anchorPosition ->
                val initialLoadSize = state.config.initialLoadSize
                // Centres the refresh window on the anchor, e.g. anchor 75 with initialLoadSize 60
                // gives 45; anchors near the top clip to 0.
                val start = anchorPosition - (initialLoadSize / 2)
                max(0, start)
            }
        }
    }
}
